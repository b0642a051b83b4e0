/*
 * Robolectric tests of the Declaratie_Carantina screen. Each one reaches the screen through
 * StartActivity's button_declaratie_carantina by way of Forms.open, then drives it with the shared
 * Forms helpers. fill sets the required fields and the care-person field on a given screen, and
 * filled does the same on a freshly opened one. The tests cover state kept across a pause and a
 * reopen, signing, PDF saving with suggestions, the field check, the menu entries, models, reset
 * and Back. Where a test pauses one controller and opens another, the form's state must live in
 * app storage between the two.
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
public class Declaratie_CarantinaTest {

    /**
     * Each call builds a new StartActivity and a new screen, so two calls in one test stand for
     * two separate starts of the form.
     */
    private static ActivityController<Declaratie_Carantina> open() {
        return Forms.open(R.id.button_declaratie_carantina, Declaratie_Carantina.class);
    }

    /** Every required field typed, reason 13 checked with the care person. */
    private static Declaratie_Carantina fill(Declaratie_Carantina form) {
        Forms.type(form, R.id.editTextNume, "Popescu Ion");
        Forms.type(form, R.id.editTextDataNasteriiZii, "1");
        Forms.type(form, R.id.editTextDataNasteriiLuna, "2");
        Forms.type(form, R.id.editTextDataNasteriiAn, "1980");
        Forms.type(form, R.id.editTextAdresa, "Str. Lunga 1");
        Forms.type(form, R.id.editText_carantina_interval_orar, "10:00 - 11:00");
        Forms.type(form, R.id.editTextLoculDeplasarii_carantina, "Farmacia");
        ((CheckBox) form.findViewById(R.id.radioButton13_carantina)).setChecked(true);
        // The care-person field is typed after reason 13 is ticked. The first test shows that the
        // field reads "- - -" on the next start once reason 13 is cleared.
        Forms.type(form, R.id.editTextDateIdentificarePersIngrijire_carantina, "Popescu Ana");
        return form;
    }

    private static Declaratie_Carantina filled() {
        // Only the activity is returned and the controller is dropped, so a test using this cannot
        // pause and reopen the same screen.
        return fill(open().get());
    }

    @Test
    public void formComesBackOnNextStartWithCarePersonFollowingReason13() {
        ActivityController<Declaratie_Carantina> first = open();
        Declaratie_Carantina form = fill(first.get());
        ((CheckBox) form.findViewById(R.id.radioButton16_carantina)).setChecked(true);
        Forms.sign(form, true);
        // Pausing the first controller stores the form, and the second open reads it back.
        first.pause();

        ActivityController<Declaratie_Carantina> second = open();
        form = second.get();
        assertEquals("Popescu Ion", Forms.text(form, R.id.editTextNume));
        assertEquals("Farmacia", Forms.text(form, R.id.editTextLoculDeplasarii_carantina));
        assertTrue(((CheckBox) form.findViewById(R.id.radioButton16_carantina)).isChecked());
        assertEquals("Popescu Ana", Forms.text(form, R.id.editTextDateIdentificarePersIngrijire_carantina));
        // The signature comes back too. Forms.signed checks it through the button label and the
        // drawable under the signature text.
        assertTrue(Forms.signed(form));

        ((CheckBox) form.findViewById(R.id.radioButton13_carantina)).setChecked(false);
        // Reason 13 is cleared and the screen paused again. The next start shows "- - -" instead
        // of the typed care-person text, so that text is tied to reason 13.
        second.pause();
        assertEquals("- - -", Forms.text(open().get(), R.id.editTextDateIdentificarePersIngrijire_carantina));
    }

    @Test
    public void signsOnPad() {
        Forms.assertSigning(open().get());
    }

    @Test
    public void savesPdfAndKeepsTypedTextsAsSuggestions() throws Exception {
        Declaratie_Carantina form = filled();
        Forms.sign(form, true);
        // With the form filled and signed, this click starts the document picker that
        // assertSavesPdf answers.
        form.findViewById(R.id.buttonSemneaza).performClick();
        Forms.assertSavesPdf(form, R.id.linearLayout_PrintScreen_carantina);

        // On the next start the interval field's suggestion list holds 3 entries, and entry 2 is
        // the care-person text. The list is therefore not limited to what was typed into the
        // interval field itself.
        ListAdapter hints = ((AutoCompleteTextView) open().get().findViewById(R.id.editText_carantina_interval_orar)).getAdapter();
        assertEquals(3, hints.getCount());
        assertEquals("Popescu Ana", hints.getItem(2));
    }

    @Test
    public void menuSaveWithCancelledPickerSavesNothing() {
        Declaratie_Carantina form = filled();
        Forms.choose(form, R.id.button_menu_carantina, R.id.button_salveaza_declaratie_carantina);
        // A null file makes the helper send RESULT_CANCELED with no data, which must end in the
        // not-saved toast.
        Forms.answerCreateDocument(form, null);
        assertEquals("ATENTIE! Declaratia nu a fost salvata", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldCheckStopsAtFirstEmptyFieldOrMissingReason() {
        Declaratie_Carantina form = filled();
        Forms.sign(form, true);
        // A single space is rejected like an empty field.
        Forms.type(form, R.id.editText_carantina_interval_orar, " ");
        // This field is left empty too, but it gets no error below, because the check stops at the
        // first empty field it meets: here, the interval field.
        Forms.type(form, R.id.editTextLoculDeplasarii_carantina, "");
        form.findViewById(R.id.buttonSemneaza).performClick();
        assertEquals("Nu ai completat acest camp!",
                ((EditText) form.findViewById(R.id.editText_carantina_interval_orar)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.editTextLoculDeplasarii_carantina)).getError());

        Forms.type(form, R.id.editText_carantina_interval_orar, "10:00 - 11:00");
        Forms.type(form, R.id.editTextLoculDeplasarii_carantina, "Farmacia");
        ((CheckBox) form.findViewById(R.id.radioButton13_carantina)).setChecked(false);
        // Every field is filled but no reason is ticked. The result is the reason toast, and no
        // save picker is started.
        form.findViewById(R.id.buttonSemneaza).performClick();
        assertEquals("Te rog să selectezi un motiv ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void opensSavedPdf() {
        Forms.assertOpensPickedPdf(open().get(), R.id.button_menu_carantina,
                R.id.button_popup_menu_deschide_declaratii_pdf_carantina);
    }

    @Test
    public void changesDeclarationDate() {
        Forms.assertDateChange(open().get(), R.id.button_menu_carantina, R.id.button_schimba_data_declaratiei);
    }

    @Test
    public void fieldCheckTurnsOffAndOnAndIsKept() {
        // The open method itself is passed, so the helper can start the screen twice and see
        // whether the toggle state survives.
        Forms.assertFieldCheckToggle(Declaratie_CarantinaTest::open, R.id.button_menu_carantina, R.id.toggleButton_DorescVerificareDeclaratieCarantina);
    }

    @Test
    public void previewHidesMenuUntilBack() {
        // filled() gives an unsigned form, which assertPreview needs for its first preview, the
        // one that is refused.
        Forms.assertPreview(filled(), R.id.button_menu_carantina, R.id.button_vizualizeaza_declaratie_fara_salvare_carantina,
                R.id.layout_title_bar_carantina);
    }

    @Test
    public void savesModel() {
        Declaratie_Carantina form = filled();
        // The form is signed first, because assertModelSaving expects a signature image stored
        // under the model's name.
        Forms.sign(form, true);
        Forms.assertModelSaving(form, R.id.button_menu_carantina, R.id.buttonSalveazaModelCarantina);
    }

    @Test
    public void loadsAndDeletesModel() {
        Declaratie_Carantina form = filled();
        Forms.sign(form, true);
        Forms.assertModelLoadAndDelete(form, R.id.button_menu_carantina, R.id.buttonSalveazaModelCarantina,
                R.id.buttonIncarcaModelCarantina);
        // The care-person field is among the values a loaded model restores.
        assertEquals("Popescu Ana", Forms.text(form, R.id.editTextDateIdentificarePersIngrijire_carantina));
    }

    @Test
    public void resetClearsFieldsReasonsAndSignature() {
        Declaratie_Carantina form = filled();
        Forms.sign(form, true);
        // Reset empties the typed fields and the care-person field, unticks reasons and drops the
        // signature.
        form.findViewById(R.id.buttonReinitializeazaDate).performClick();
        assertEquals("", Forms.text(form, R.id.editTextNume));
        assertEquals("", Forms.text(form, R.id.editTextDateIdentificarePersIngrijire_carantina));
        assertFalse(((CheckBox) form.findViewById(R.id.radioButton13_carantina)).isChecked());
        assertFalse(Forms.signed(form));
    }

    @Test
    public void backReturnsToStart() {
        // The form is filled so the helper can compare the stored name with the typed one.
        Forms.assertBackToStart(filled());
    }
}
