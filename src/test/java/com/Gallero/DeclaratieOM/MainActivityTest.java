/*
 * Robolectric tests of MainActivity opened by StartActivity's button_declaratie_22_05, so without
 * the bo20_05 extra. filled types every required field and ticks reason 1 with its three extra
 * texts; most tests start from it, then run the shared Forms checks with this screen's menu,
 * toggle and title bar ids. Tests that need two starts keep the first controller so they can pause
 * it. The pause stores the form before open() builds the second screen.
 */
package com.Gallero.DeclaratieOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> open() {
        // This button starts MainActivity with no extra, so the tests here cover only that launch.
        return Forms.open(R.id.button_declaratie_22_05, MainActivity.class);
    }

    /** Every required field typed, reason 1 checked with its three texts. */
    private static MainActivity filled() {
        // The controller is dropped, so a test using filled() cannot pause this screen.
        MainActivity form = open().get();
        Forms.type(form, R.id.editTextNume, "Popescu");
        Forms.type(form, R.id.editTextPrenume, "Ion");
        Forms.type(form, R.id.editTextDataNasteriiZii, "1");
        Forms.type(form, R.id.editTextDataNasteriiLuna, "2");
        Forms.type(form, R.id.editTextDataNasteriiAn, "1980");
        Forms.type(form, R.id.editTextAdresa, "Str. Lunga 1");
        Forms.type(form, R.id.editTextResedinta, "Str. Scurta 2");
        ((CheckBox) form.findViewById(R.id.radioButton1)).setChecked(true);
        // These three texts belong to reason 1. The field-check test shows they are required only
        // while reason 1 is ticked.
        Forms.type(form, R.id.editTextInteresprof1, "Firma SRL");
        Forms.type(form, R.id.editTextInteresprof2, "Str. Fabricii 3");
        Forms.type(form, R.id.editTextInteresprof3, "Depozit");
        return form;
    }

    @Test
    public void formComesBackOnNextStart() {
        ActivityController<MainActivity> first = open();
        // Only a few fields are typed, and reason 4 is ticked without other texts. Storing on
        // pause therefore does not need the form to pass its check.
        Forms.type(first.get(), R.id.editTextNume, "Popescu");
        Forms.type(first.get(), R.id.editTextInteresprof2, "Str. Fabricii 3");
        ((CheckBox) first.get().findViewById(R.id.radioButton4)).setChecked(true);
        Forms.sign(first.get(), true);
        first.pause();

        MainActivity form = open().get();
        assertEquals("Popescu", Forms.text(form, R.id.editTextNume));
        assertEquals("Str. Fabricii 3", Forms.text(form, R.id.editTextInteresprof2));
        assertTrue(((CheckBox) form.findViewById(R.id.radioButton4)).isChecked());
        // The signature drawn before the pause is shown again after the reopen.
        assertTrue(Forms.signed(form));
    }

    @Test
    public void signsOnPad() {
        Forms.assertSigning(open().get());
    }

    @Test
    public void savesPdfAndKeepsTypedTextsAsSuggestions() throws Exception {
        MainActivity form = filled();
        Forms.sign(form, true);
        // Filled and signed, the button starts the save picker.
        form.findViewById(R.id.buttonSemneaza).performClick();
        Forms.assertSavesPdf(form, R.id.linearLayout_PrintScreen);

        // After one save the field offers three suggestions on the next start, with the last typed
        // reason-1 text at index 2.
        ListAdapter hints = ((AutoCompleteTextView) open().get().findViewById(R.id.editTextInteresprof3)).getAdapter();
        assertEquals(3, hints.getCount());
        assertEquals("Depozit", hints.getItem(2));
    }

    @Test
    public void menuSaveWithCancelledPickerSavesNothing() {
        MainActivity form = filled();
        // Cancelling the picker opened from the menu must end in the not-saved toast.
        Forms.choose(form, R.id.button_menu, R.id.button_salveaza_declaratie_main);
        Forms.answerCreateDocument(form, null);
        assertEquals("ATENTIE! Declaratia nu a fost salvata", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldCheckStopsAtFirstEmptyFieldOrMissingReason() {
        MainActivity form = filled();
        Forms.sign(form, true);
        // The address is set to a space and the first name to empty. Only the address is flagged,
        // so the check reaches the address before the first name and stops there.
        Forms.type(form, R.id.editTextAdresa, " ");
        Forms.type(form, R.id.editTextPrenume, "");
        form.findViewById(R.id.buttonSemneaza).performClick();
        assertEquals("Nu ai completat acest camp!", ((EditText) form.findViewById(R.id.editTextAdresa)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.editTextPrenume)).getError());

        // the three texts are required with reason 1 only
        Forms.type(form, R.id.editTextAdresa, "Str. Lunga 1");
        Forms.type(form, R.id.editTextPrenume, "Ion");
        Forms.type(form, R.id.editTextInteresprof3, "");
        form.findViewById(R.id.buttonSemneaza).performClick();
        // With reason 1 ticked, an empty third text stops the check just like a main field.
        assertEquals("Nu ai completat acest camp!", ((EditText) form.findViewById(R.id.editTextInteresprof3)).getError().toString());

        ((CheckBox) form.findViewById(R.id.radioButton1)).setChecked(false);
        // With no reason ticked, the reason toast shows and no save picker starts.
        form.findViewById(R.id.buttonSemneaza).performClick();
        assertEquals("Te rog să selectezi un motiv ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void opensSavedPdf() {
        Forms.assertOpensPickedPdf(open().get(), R.id.button_menu, R.id.button_popup_menu_deschide_declaratii_pdf);
    }

    @Test
    public void changesDeclarationDate() {
        Forms.assertDateChange(open().get(), R.id.button_menu, R.id.button_schimba_data_declaratiei_main);
    }

    @Test
    public void fieldCheckTurnsOffAndOnAndIsKept() {
        // The open method itself is passed, so the helper can start the screen twice.
        Forms.assertFieldCheckToggle(MainActivityTest::open, R.id.button_menu, R.id.toggleButton_DorescVerificareDeclaratieMain);
    }

    @Test
    public void previewHidesMenuUntilBack() {
        // filled() is unsigned, which assertPreview needs for its refused first step.
        Forms.assertPreview(filled(), R.id.button_menu, R.id.button_vizualizeaza_declaratie_fara_salvare, R.id.layout_title_bar);
    }

    @Test
    public void savesModel() {
        MainActivity form = filled();
        Forms.sign(form, true);
        // The form is signed first, so the model gets a signature image.
        Forms.assertModelSaving(form, R.id.button_menu, R.id.buttonSalveazaModel);
    }

    @Test
    public void loadsAndDeletesModel() {
        MainActivity form = filled();
        Forms.sign(form, true);
        Forms.assertModelLoadAndDelete(form, R.id.button_menu, R.id.buttonSalveazaModel, R.id.buttonIncarcaModel);
        // Reason 1 is part of the model and comes back ticked after the load.
        assertTrue(((CheckBox) form.findViewById(R.id.radioButton1)).isChecked());
    }

    @Test
    public void resetClearsFieldsReasonsAndSignature() {
        MainActivity form = filled();
        Forms.sign(form, true);
        // Reset empties the fields, including reason 1's texts, unticks the reasons and removes
        // the signature.
        form.findViewById(R.id.buttonReinitializeazaDate).performClick();
        assertEquals("", Forms.text(form, R.id.editTextNume));
        assertEquals("", Forms.text(form, R.id.editTextInteresprof1));
        assertFalse(((CheckBox) form.findViewById(R.id.radioButton1)).isChecked());
        assertFalse(Forms.signed(form));
    }

    @Test
    public void backReturnsToStart() {
        // The form is filled so the stored name can be compared with the typed one.
        Forms.assertBackToStart(filled());
    }
}
