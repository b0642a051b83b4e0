/*
 * Shared test steps for the three form screens, built on Robolectric shadows. open goes the way
 * the app does, so each screen gets the intent StartActivity would send. The other methods either
 * perform one interaction (typing, signing, a menu choice, a model dialog, a picker answer) or
 * bundle a full check of one feature of a screen. The main looper is idled after actions that post
 * work, so dialogs, popups and restored state are in place before anything is read. Several checks
 * read the form's storage directly: shared preferences files and the private imageDir folder.
 */
package com.Gallero.DeclaratieOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

/** What the tests of the three screens share: StartActivity, the menu, the pad and the pickers. */
final class Forms {

    /** Opens a screen as the app does: StartActivity's button, then the intent it started. */
    static <T extends Activity> ActivityController<T> open(int startButton, Class<T> screen) {
        // Write access to external storage is granted before the screen is built, so it starts
        // with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // The button's click is the one under test, so a wrong button or target shows up in the
        // class name assertion below.
        start.findViewById(startButton).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The intent is cleared after it is read, so this StartActivity keeps no started intents
        // in its queue.
        shadowOf(start).clearNextStartedActivities();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent StartActivity sent, so any extras it carries
        // reach the screen. setup() runs the create, start and resume steps.
        ActivityController<T> form = Robolectric.buildActivity(screen, intent).setup();
        // Idling lets work that the screen posted during setup finish before tests read its views.
        idle();
        return form;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as dialog and popup display or list
        // filling, which a test would otherwise not see.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    static String text(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    static boolean signed(Activity form) {
        // Signed means both things at once: the button reads "Generează pdf", and the signature
        // text has a bottom compound drawable. Index 3 is the bottom in the left, top, right,
        // bottom order. Either one alone gives false.
        return text(form, R.id.buttonSemneaza).equals("Generează pdf")
                && ((TextView) form.findViewById(R.id.textViewSemntarura)).getCompoundDrawables()[3] != null;
    }

    /** "Semnează", then a stroke on the pad unless empty, then "Salvează". */
    static PopupWindow sign(Activity form, boolean draw) {
        form.findViewById(R.id.buttonSemneaza).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pad is expected as the first child of the popup's content view.
        View pad = ((ViewGroup) popup.getContentView()).getChildAt(0);
        if (draw) {
            // Down at (10,10), move to (60,40), up at (60,40). mySurfaceView draws a dot at
            // (10,10), a line to (60,40) and a dot there, so its bitmap is no longer fully
            // transparent.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        }
        // Salvează is pressed whether or not anything was drawn. The popup is returned so callers
        // can check whether it stayed open.
        popup.getContentView().findViewById(R.id.btn_salveaza_pop_up).performClick();
        idle();
        return popup;
    }

    /** Job 3: an empty pad is refused, cancel closes, a stroke signs. */
    static void assertSigning(Activity form) {
        // With nothing drawn, the save is refused with a toast and the popup stays open.
        PopupWindow empty = sign(form, false);
        assertEquals("Te rog să adaugi o semnatura valida! ", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        // Renunță closes the popup and leaves the form unsigned.
        empty.getContentView().findViewById(R.id.btn_renunta_pop_up).performClick();
        assertFalse(empty.isShowing());
        assertFalse(signed(form));

        assertFalse(sign(form, true).isShowing());
        assertTrue(signed(form));
        // The accepted signature is written as semnatura.jpg in the app's private imageDir, and
        // must not be empty.
        assertTrue(new File(form.getDir("imageDir", Activity.MODE_PRIVATE), "semnatura.jpg").length() > 0);
    }

    /** Opens the screen's menu and presses one of its buttons. */
    static void choose(Activity form, int menuButton, int item) {
        // The menu opens as a dialog, and the latest dialog is taken to be that menu. Nothing else
        // may show a dialog between the click and the lookup.
        form.findViewById(menuButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle();
    }

    /** Job 6: the date picker's choice becomes the label. */
    static void assertDateChange(Activity form, int menuButton, int item) {
        choose(form, menuButton, item);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month in updateDate is zero-based: (2030, 0, 15) is 15 January, so the label must
        // read 15/01/2030, with day and month in two digits.
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/01/2030", text(form, R.id.textViewDataNumber));
    }

    /** Job 5: the menu entry asks for a PDF, and the picked Uri goes to a viewer. */
    static void assertOpensPickedPdf(Activity form, int menuButton, int item) {
        choose(form, menuButton, item);
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The screen asks for a document with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri picked = Uri.parse("content://documents/declaratie.pdf");
        // The picked Uri is fed back as an OK result. The screen must hand it unchanged to an
        // ACTION_VIEW intent typed application/pdf.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(picked, view.getData());
        assertEquals("application/pdf", view.getType());
    }

    /** Answers the ACTION_CREATE_DOCUMENT picker with a file, or cancels it when file is null. */
    static void answerCreateDocument(Activity form, File file) {
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        // A cancel sends RESULT_CANCELED with a null data intent. An OK result carries a file Uri,
        // so the screen writes into that file.
        shadowOf(form).receiveResult(request.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                file == null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    /** Job 4: the picked file is a PDF whose page has the print area's size. */
    static void assertSavesPdf(Activity form, int printArea) throws IOException {
        // The file sits in the app cache, so the Uri sent back points at a place the test can
        // read.
        File file = new File(form.getCacheDir(), "declaratie.pdf");
        answerCreateDocument(form, file);
        assertEquals("Declaratia a fost salvata!", ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps each byte to one char, so the PDF header and the MediaBox text can be
        // searched as plain strings.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        View area = form.findViewById(printArea);
        assertTrue(pdf.startsWith("%PDF"));
        // The page size must equal the print area's width and height. For example, a 1080 by 2000
        // area gives "/MediaBox [0 0 1080 2000]".
        assertTrue(pdf.contains("/MediaBox [0 0 " + area.getWidth() + " " + area.getHeight() + "]"));
    }

    /** Menu "Salvează model" with the given name; gives the name dialog. */
    static Dialog saveModel(Activity form, int menuButton, int item, String name) {
        choose(form, menuButton, item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextSalveazaModel)).setText(name);
        dialog.findViewById(R.id.button_popup_salveaza_model).performClick();
        // The dialog is returned whether it stays open or closes, so callers can read its error or
        // check whether it was dismissed.
        return dialog;
    }

    /**
     * Job 9: an empty name, a name that is no file name (it holds a path separator) or an existing
     * name is refused; a new one writes the model and its signature.
     */
    static void assertModelSaving(Activity form, int menuButton, int item) {
        // A name of only spaces and a name holding '/' must both be refused. Each dialog is
        // cancelled so the next try opens a fresh one.
        for (String invalid : new String[] {"  ", "Acasa/Birou"}) {
            Dialog dialog = saveModel(form, menuButton, item, invalid);
            assertEquals("Te rog sa introduci un nume valid!",
                    ((EditText) dialog.findViewById(R.id.editTextSalveazaModel)).getError().toString());
            dialog.findViewById(R.id.button_popup_anuleaza_model).performClick();
        }
        // A valid name closes the dialog and stores the form in a preferences file of that name.
        // Its edNume key holds the typed name.
        assertFalse(saveModel(form, menuButton, item, "Acasa").isShowing());
        assertEquals(text(form, R.id.editTextNume),
                form.getSharedPreferences("Acasa", Activity.MODE_PRIVATE).getString("edNume", null));
        // The signature is also copied to imageDir under the model's name, here Acasa.jpg.
        assertTrue(new File(form.getDir("imageDir", Activity.MODE_PRIVATE), "Acasa.jpg").length() > 0);
        // "Acasa " with a trailing space is refused as an existing name, so names are compared
        // after trimming.
        Dialog existing = saveModel(form, menuButton, item, "Acasa ");
        assertEquals("Acest nume deja exista! Te rog sa introduci alt nume!",
                ((EditText) existing.findViewById(R.id.editTextSalveazaModel)).getError().toString());
    }

    /** The list of saved models, from the menu. */
    static ListView models(Activity form, int menuButton, int item) {
        choose(form, menuButton, item);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_viewIncarcaModele);
        // Idling after the lookup lets the list's adapter fill, so callers can read its children.
        idle();
        return list;
    }

    /** Long press on a model, then "Sterge". */
    static void delete(ListView list, int position) {
        // The long-press listener is called directly with the child view at that position, rather
        // than through a real touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup menu's Sterge item is clicked through its listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.Sterge));
    }

    /** Job 10: a model saved from the signed form loads back after a reset, then is deleted. */
    static void assertModelLoadAndDelete(Activity form, int menuButton, int saveItem, int loadItem) {
        // The name is noted before the reset, which empties the fields and the signature.
        String name = text(form, R.id.editTextNume);
        saveModel(form, menuButton, saveItem, "Acasa");
        form.findViewById(R.id.buttonReinitializeazaDate).performClick();
        assertFalse(signed(form));

        ListView list = models(form, menuButton, loadItem);
        // Tapping the first model must restore both the typed fields and the signature.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(name, text(form, R.id.editTextNume));
        assertTrue(signed(form));

        // The list is opened again, since the load closed the earlier one.
        list = models(form, menuButton, loadItem);
        delete(list, 0);
        // Deleting removes the list entry, the model's image and every key in its preferences
        // file.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(form.getDir("imageDir", Activity.MODE_PRIVATE), "Acasa.jpg").exists());
        assertTrue(form.getSharedPreferences("Acasa", Activity.MODE_PRIVATE).getAll().isEmpty());
    }

    /** Job 8: preview needs a signature, hides the title bar and buttons; Back shows them again. */
    static void assertPreview(Activity form, int menuButton, int item, int titleBar) {
        // A preview from an unsigned form is refused with a toast, and the title bar stays
        // visible.
        choose(form, menuButton, item);
        assertEquals("Te rog sa adaugi semnatura!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(titleBar).getVisibility());

        sign(form, true);
        choose(form, menuButton, item);
        // A signed preview hides the title bar and both action buttons.
        for (int id : new int[] {titleBar, R.id.buttonSemneaza, R.id.buttonReinitializeazaDate}) {
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
        // Back during a preview brings these views back and starts no activity, unlike Back from
        // the normal form.
        form.onBackPressed();
        for (int id : new int[] {titleBar, R.id.buttonSemneaza, R.id.buttonReinitializeazaDate}) {
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        }
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Job 1: Back saves the form and returns to StartActivity in a new task. */
    static void assertBackToStart(Activity form) {
        String name = text(form, R.id.editTextNume);
        // Back must store the fields before leaving. The name typed before Back is compared with
        // the saved_values file below.
        form.onBackPressed();
        Intent start = shadowOf(form).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
        assertEquals(name, form.getSharedPreferences("saved_values", Activity.MODE_PRIVATE).getString("edNume", null));
    }

    /** Job 7: the menu's toggle turns the field check off, which the next start keeps, then on again. */
    static void assertFieldCheckToggle(Supplier<ActivityController<? extends Activity>> open, int menuButton, int toggle) {
        ActivityController<? extends Activity> first = open.get();
        Activity form = first.get();
        sign(form, true);
        // The toggle is switched off on a signed form that has empty fields.
        choose(form, menuButton, toggle);
        assertEquals("Verificarea corectitudinii declaratiei este: INACTIVA !", ShadowToast.getTextOfLatestToast());
        // With the check off, the button goes straight to the save picker despite the empty
        // fields. The picker is cancelled, and the pause stores the choice.
        form.findViewById(R.id.buttonSemneaza).performClick();
        answerCreateDocument(form, null);
        first.pause();

        form = open.get().get();
        // On the second start one press gives ACTIVA, so the check was still off after the
        // restart.
        choose(form, menuButton, toggle);
        assertEquals("Verificarea corectitudinii declaratiei este: ACTIVA !", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.buttonSemneaza).performClick();
        // With the check back on, the empty name field is flagged first.
        assertEquals("Nu ai completat acest camp!", ((EditText) form.findViewById(R.id.editTextNume)).getError().toString());
    }

    private Forms() {}
}
