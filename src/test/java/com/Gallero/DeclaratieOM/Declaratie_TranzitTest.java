/*
 * Robolectric tests of Declaratie_Tranzit, opened through StartActivity's
 * button_declaratie_tranzit and driven with the shared Forms helpers, in the same pattern as the
 * other screens' tests. These tests tick no reason boxes, so the field check is tested only for
 * empty fields. The screen reuses several ids seen on MainActivity: the print area, the save and
 * date menu entries, the field-check toggle and the model buttons. The menu button and the title
 * bar have ids of their own.
 */
package com.Gallero.DeclaratieOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Declaratie_TranzitTest {

    /**
     * Each call builds a fresh StartActivity and screen, which acts as a new start of the form.
     */
    private static ActivityController<Declaratie_Tranzit> open() {
        return Forms.open(R.id.button_declaratie_tranzit, Declaratie_Tranzit.class);
    }

    /** Every required field typed. */
    private static Declaratie_Tranzit fill(Declaratie_Tranzit form) {
        Forms.type(form, R.id.editTextNume, "Popescu");
        Forms.type(form, R.id.editTextPrenume, "Ion");
        Forms.type(form, R.id.editTextDataNasteriiZii, "1");
        Forms.type(form, R.id.editTextDataNasteriiLuna, "2");
        Forms.type(form, R.id.editTextDataNasteriiAn, "1980");
        Forms.type(form, R.id.editTextAdresaTranzit, "Str. Lunga 1");
        Forms.type(form, R.id.editTextLocalitatiTranzitate, "Brasov, Sibiu");
        Forms.type(form, R.id.editTextLocalitateFinala, "Arad");
        return form;
    }

    private static Declaratie_Tranzit filled() {
        // The controller is dropped here, so tests that must pause and reopen call open()
        // directly.
        return fill(open().get());
    }

    @Test
    public void formComesBackOnNextStart() {
        ActivityController<Declaratie_Tranzit> first = open();
        Forms.sign(fill(first.get()), true);
        // The form is signed before the pause, so the stored state includes the signature the
        // second screen must show.
        first.pause();

        Declaratie_Tranzit form = open().get();
        assertEquals("Popescu", Forms.text(form, R.id.editTextNume));
        assertEquals("Brasov, Sibiu", Forms.text(form, R.id.editTextLocalitatiTranzitate));
        assertEquals("Arad", Forms.text(form, R.id.editTextLocalitateFinala));
        // The signature is checked the same way as the fields, through Forms.signed, after a
        // reopen.
        assertTrue(Forms.signed(form));
    }

    @Test
    public void signsOnPad() {
        Forms.assertSigning(open().get());
    }

    @Test
    public void savesPdf() throws Exception {
        Declaratie_Tranzit form = filled();
        Forms.sign(form, true);
        // Filled and signed, the button now starts the save picker.
        form.findViewById(R.id.buttonSemneaza).performClick();
        // The print area here has the id linearLayout_PrintScreen, the same id the MainActivity
        // test uses.
        Forms.assertSavesPdf(form, R.id.linearLayout_PrintScreen);
    }

    @Test
    public void menuSaveWithCancelledPickerSavesNothing() {
        Declaratie_Tranzit form = filled();
        // The save entry has the id button_salveaza_declaratie_main, under this screen's own menu
        // button.
        Forms.choose(form, R.id.button_menu_tranzit, R.id.button_salveaza_declaratie_main);
        Forms.answerCreateDocument(form, null);
        assertEquals("ATENTIE! Declaratia nu a fost salvata", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldCheckStopsAtFirstEmptyField() {
        Declaratie_Tranzit form = filled();
        Forms.sign(form, true);
        // A lone space in the first name counts as empty.
        Forms.type(form, R.id.editTextPrenume, " ");
        // The final place is left empty as well, but it stays without an error, because the check
        // stops at the first empty field it finds.
        Forms.type(form, R.id.editTextLocalitateFinala, "");
        form.findViewById(R.id.buttonSemneaza).performClick();
        assertEquals("Nu ai completat acest camp!", ((EditText) form.findViewById(R.id.editTextPrenume)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.editTextLocalitateFinala)).getError());
        // No save picker may start while a field is flagged.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void opensSavedPdf() {
        // The screen's own menu button is paired here with the shared id
        // button_popup_menu_deschide_declaratii_pdf.
        Forms.assertOpensPickedPdf(open().get(), R.id.button_menu_tranzit, R.id.button_popup_menu_deschide_declaratii_pdf);
    }

    @Test
    public void changesDeclarationDate() {
        Forms.assertDateChange(open().get(), R.id.button_menu_tranzit, R.id.button_schimba_data_declaratiei_main);
    }

    @Test
    public void fieldCheckTurnsOffAndOnAndIsKept() {
        Forms.assertFieldCheckToggle(Declaratie_TranzitTest::open, R.id.button_menu_tranzit, R.id.toggleButton_DorescVerificareDeclaratieMain);
    }

    @Test
    public void previewHidesMenuUntilBack() {
        // filled() leaves the form unsigned, which assertPreview needs for its refused first
        // preview.
        Forms.assertPreview(filled(), R.id.button_menu_tranzit, R.id.button_vizualizeaza_declaratie_fara_salvare,
                R.id.layout_title_bar_tranzit);
    }

    @Test
    public void savesModel() {
        Declaratie_Tranzit form = filled();
        // The model is saved from a signed form, so its signature image can be written as well.
        Forms.sign(form, true);
        Forms.assertModelSaving(form, R.id.button_menu_tranzit, R.id.buttonSalveazaModel);
    }

    @Test
    public void loadsAndDeletesModel() {
        Declaratie_Tranzit form = filled();
        Forms.sign(form, true);
        Forms.assertModelLoadAndDelete(form, R.id.button_menu_tranzit, R.id.buttonSalveazaModel, R.id.buttonIncarcaModel);
        // The final place survives the save, reset and load cycle.
        assertEquals("Arad", Forms.text(form, R.id.editTextLocalitateFinala));
    }

    @Test
    public void resetClearsFieldsAndSignature() {
        Declaratie_Tranzit form = filled();
        Forms.sign(form, true);
        // Reset empties the first and last typed fields and removes the signature.
        form.findViewById(R.id.buttonReinitializeazaDate).performClick();
        assertEquals("", Forms.text(form, R.id.editTextNume));
        assertEquals("", Forms.text(form, R.id.editTextLocalitateFinala));
        assertFalse(Forms.signed(form));
    }

    @Test
    public void backReturnsToStart() {
        Forms.assertBackToStart(filled());
    }
}
