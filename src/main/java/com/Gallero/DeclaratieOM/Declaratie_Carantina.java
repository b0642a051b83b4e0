/*
 * Runs a one-screen form for a personal declaration: text fields for name, birth day, month and
 * year, address, place, time interval and caregiver data, sixteen reason checkboxes and a
 * hand-drawn signature. The form is stored field by field in SharedPreferences ("saved_values" by
 * default, or a file per named template) and the signature as an image in the app's private
 * "imageDir", so onCreate, onPause, the menu actions and onBackPressed all read or write the same
 * keys. Signing goes through inflateSemneaza, adaugaSemnatura and addSignatureToView. After that
 * the same button validates with boCanGenerate, optionally waits for an interstitial ad to close,
 * and calls createPdf. createPdf only opens a document picker; the page is drawn and written in
 * onActivityResult. Fields such as isSigned, path, bitmapSemnatura and pressed_button carry state
 * between these callbacks.
 */
package com.Gallero.DeclaratieOM;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Everything lives in this activity; the fields below are bound once in onCreate and then shared
 * by the listeners, the persistence helpers and the PDF writer.
 */
public class Declaratie_Carantina extends AppCompatActivity {
    //declarare variabile
    EditText edNume, edAdresa,
          edZiNastere, edLunaNastere, edAnNastere;


    /**
     * Reason boxes; each is persisted under key "checkBoxN_carantina", and when checking is on,
     * boCanGenerate refuses to generate unless at least one is ticked. checkBox13 also decides
     * whether the caregiver text is stored and restored.
     */
    CheckBox checkBox1,
            checkBox2,
            checkBox3,
            checkBox4,
            checkBox5,
            checkBox6,
            checkBox7,
            checkBox8,
            checkBox9,
            checkBox10,
            checkBox11,
            checkBox12,
            checkBox13,
            checkBox14,
            checkBox15,
            checkBox16;

    /**
     * All three fields share one suggestion adapter built over arrAutofilsHint, so a value
     * remembered from any of them is offered in all three.
     */
    AutoCompleteTextView edLoculDeplasarii, edIntervalulOrar, edDateIdentificarePersIngrijire;

    /**
     * Shows the declaration date: dd-MM-yyyy at startup, or dd/MM/yyyy after the change-date
     * picker.
     */
    TextView tvdataDeclaratiei;
    TextView tvSemnatura;
    LinearLayout layout_title_bar_carantina;
    Button btn_menu_carantina;
    Button btnsemneaza;
    Button btnReinitilizeazaDate;
    /**
     * Current signature image, either scaled from the drawing pad or decoded from imageDir; it is
     * what addSignatureToView shows and what every signature save writes out.
     */
    Bitmap bitmapSemnatura;
    ScrollView scrollView;
    /**
     * Directory string returned by saveSignatureToInternalStorage and persisted under "path"; file
     * lookups rebuild the imageDir location themselves.
     */
    String path;

    /**
     * Suggestion pool for the autocomplete fields; values are added only when not already present,
     * and the list is written as Gson JSON by every saveDate call.
     */
    ArrayList<String> arrAutofilsHint = new ArrayList<>();
    /**
     * Names of saved templates; each name is also a SharedPreferences file name and the base of an
     * image file "<name>.jpg".
     */
    ArrayList<String> arrModeleCarantina = new ArrayList<>();
    //static for print date width, heigth
    public static int print_Width, print_Heigth;

    /**
     * Reassigned on every load, save or delete to the file named by the caller, so it only means
     * something inside the method that just set it.
     */
    private SharedPreferences sharedPreferences;
    // trimite date către salvat
    private SharedPreferences.Editor editor;

    //Variabila ce anuleaza dialogul de verificare a declaratiei
    boolean boVerificareDeclaratieActiva = true;

    //variabila pt calendar
    Calendar myCalendar;
    //variabila de check semneaza
    boolean isSigned = false;
    /**
     * False while the form is shown in preview mode with the title bar and buttons hidden;
     * onBackPressed then restores them instead of leaving the activity.
     */
    boolean boMenuVisible = true;

    /**
     * Interstitial shown before saving a PDF or leaving preview; the action it delays is picked by
     * pressed_button in onAdClosed.
     */
    private InterstitialAd mInterstitialAd;
    // 3 = din button semneaza din pop up;pt 4 - din onBackButton
    private int pressed_button;

    /**
     * Sets up the window, the ad, the view bindings and the saved state. Then it registers the
     * menu, sign and reset listeners that drive the rest of the flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaratie__carantina);

        // trecem in fullScreen
        ActionBar actionBar = getSupportActionBar();
        // The colour is applied to the action bar, but the bar is hidden right after, so only the
        // fullscreen form is visible.
        final ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#008080"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.hide();
        // Fullscreen hides the status bar as well, leaving the whole height to the form layout
        // that is later captured into the PDF.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // No deferred action until a button sets 3 (save) or 4 (leave preview).
        pressed_button = 0;

        // Declaratiile Add
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // One interstitial object is reused for the whole activity; a load starts here so an ad
        // may be ready by the first save.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Only onAdClosed does work: it carries out the action that was postponed while the ad was
        // showing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                switch (pressed_button){
                    // Same steps as the no-ad branch of the save flows, so the user gets the same
                    // result whether or not an ad appeared; this branch also stores the returned
                    // directory in path.
                    case 3:
                        //Salvează automat declarația
                        createPdf();
                        //Salvam automat semnatura in telefon
                        path = saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");

                        //autofills
                        if(!arrAutofilsHint.contains(edLoculDeplasarii.getText().toString())) {
                            arrAutofilsHint.add(edLoculDeplasarii.getText().toString());
                        }
                        if(!arrAutofilsHint.contains(edIntervalulOrar.getText().toString())) {
                            arrAutofilsHint.add(edIntervalulOrar.getText().toString());
                        }
                        if(!arrAutofilsHint.contains(edDateIdentificarePersIngrijire.getText().toString())) {
                            arrAutofilsHint.add(edDateIdentificarePersIngrijire.getText().toString());
                        }
                        //Salvăm datele
                        saveDate("saved_values");
                        break;
                    // Preview was left with the back key while an ad was ready; the hidden
                    // controls come back only after the ad closes.
                    case 4:
                        //reafisam meniul
                        boMenuVisible = true;
                        layout_title_bar_carantina.setVisibility(View.VISIBLE);
                        btnsemneaza.setVisibility(View.VISIBLE);
                        btnReinitilizeazaDate.setVisibility(View.VISIBLE);
                        break;
                }

                // A shown interstitial cannot be shown again, so a new request is made after every
                // close for the next save or back press.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

        //cerem permisiuni
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 112 only tags the request; the call does not block, so setup below
            // continues whatever the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }
        //preluam dimensiunile ecranului
        getScreenDimensions();
        //luam data de astazi pentru a apare pe declaratie. dataAzi
        final String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        //Butonu pentru a semna
        btnsemneaza = findViewById(R.id.buttonSemneaza);
        //Butonul reinitilizeaza date
        btnReinitilizeazaDate = findViewById(R.id.buttonReinitializeazaDate);
        //Layoutul de title bar
        layout_title_bar_carantina = findViewById(R.id.layout_title_bar_carantina);
        //Butonul menu
        btn_menu_carantina = findViewById(R.id.button_menu_carantina);
        //Editeaza textul din editText
        edNume = findViewById(R.id.editTextNume);
        // The birth date is kept as three separate fields, and each is validated and persisted on
        // its own key.
        edZiNastere = findViewById(R.id.editTextDataNasteriiZii);
        edLunaNastere = findViewById(R.id.editTextDataNasteriiLuna);
        edAnNastere = findViewById(R.id.editTextDataNasteriiAn);
        edAdresa = findViewById(R.id.editTextAdresa);
        edLoculDeplasarii = findViewById(R.id.editTextLoculDeplasarii_carantina);
        edIntervalulOrar = findViewById(R.id.editText_carantina_interval_orar);
        edDateIdentificarePersIngrijire = findViewById(R.id.editTextDateIdentificarePersIngrijire_carantina);
        //editeaza data curenta din textDataAzi
        tvdataDeclaratiei = findViewById(R.id.textViewDataNumber);
        //Line semnatura
        tvSemnatura = findViewById(R.id.textViewSemntarura);

        //Scroll view
        scrollView = findViewById(R.id.scrollview);
        //mergem in sus
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // Bound before loadDate runs, because loadDate sets every checkbox and reads checkBox13 to
        // decide the caregiver text.
        checkBox1 = findViewById(R.id.radioButton1_carantina);
        checkBox2 = findViewById(R.id.radioButton2_carantina);
        checkBox3 = findViewById(R.id.radioButton3_carantina);
        checkBox4 = findViewById(R.id.radioButton4_carantina);
        checkBox5 = findViewById(R.id.radioButton5_carantina);
        checkBox6 = findViewById(R.id.radioButton6_carantina);
        checkBox7 = findViewById(R.id.radioButton7_carantina);
        checkBox8 = findViewById(R.id.radioButton8_carantina);
        checkBox9 = findViewById(R.id.radioButton9_carantina);
        checkBox10 = findViewById(R.id.radioButton10_carantina);
        checkBox11 = findViewById(R.id.radioButton11_carantina);
        checkBox12 = findViewById(R.id.radioButton12_carantina);
        checkBox13 = findViewById(R.id.radioButton13_carantina);
        checkBox14 = findViewById(R.id.radioButton14_carantina);
        checkBox15 = findViewById(R.id.radioButton15_carantina);
        checkBox16 = findViewById(R.id.radioButton16_carantina);

        // data declaratiei
        tvdataDeclaratiei.setText(date);
        // Citim date daca exista
        loadDate("saved_values");
        //incarcam arrayList-ul cu autofills
        loadArrOfHints();
        //incarcam arrayList cu modelele de carantina
        loadArrModeleCarantina();
        //Creeam un adapter cu autofills din arrayList
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,
                                                                        arrAutofilsHint);
        // se inchide tastatura cand apasam pe butonu de pe keyboard
        edAdresa.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The IME options choose the keyboard action key: Next moves on from the address, Done on
        // the place field is handled by the listener below to close the keyboard.
        edAdresa.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        edLoculDeplasarii.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edLoculDeplasarii.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // autofills
        edLoculDeplasarii.setAdapter(adapter);
        edIntervalulOrar.setAdapter(adapter);
        edDateIdentificarePersIngrijire.setAdapter(adapter);
        // isSigned comes from loadDate; when true, adaugaSemnatura decodes semnatura.jpg from
        // imageDir and addSignatureToView shows it and switches the button to generate mode.
        if(isSigned) {
            adaugaSemnatura();
            addSignatureToView("semnatura.jpg");
            btnsemneaza.setText("Generează pdf");
        }

        // Done only clears focus and hides the keyboard for the place field; Next on the address
        // is left to the system.
        edLoculDeplasarii.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_DONE){
                    edLoculDeplasarii.clearFocus();
                    hideKeybaord(v);
                }


                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after this.
                return false;
            }
        });

        // Opens the options menu as a dialog pinned to the top-left, 100 px from the top. Each
        // button inside closes it before starting its own action.
        btn_menu_carantina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(Declaratie_Carantina.this);
                alert.setCancelable(true);
                final AlertDialog alertDialog = alert.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.TOP | Gravity.LEFT;
                wmlp.x = 0;
                wmlp.y = 100;
                alertDialog.show();

                // The content is replaced after show(), once the dialog has installed its default
                // layout, so the findViewById calls below search the popup menu layout.
                alertDialog.getWindow().setContentView(R.layout.popup_menu_carantina);

                //deschide declaratii.pdf
                Button btn_deschide_declaratii_pdf = alertDialog.findViewById(R.id.button_popup_menu_deschide_declaratii_pdf_carantina);
                btn_deschide_declaratii_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        openFileLocation();
                    }
                });

                //Buton pentru a seta sau a opri mesajul de verificare a declaratiei
                final ToggleButton btn_verificareActiva = alertDialog.findViewById(R.id.toggleButton_DorescVerificareDeclaratieCarantina);

                // The toggle mirrors the current flag, which loadDate restored from preferences.
                if(boVerificareDeclaratieActiva)
                    btn_verificareActiva.setChecked(true);
                else
                    btn_verificareActiva.setChecked(false);

                btn_verificareActiva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the field changes here; the choice reaches preferences under
                        // "boVerificareDeclaratieActivaCarantina" at the next saveDate, for
                        // example on pause.
                        if (btn_verificareActiva.isChecked()) {
                            boVerificareDeclaratieActiva = true;
                            Toast.makeText(getApplicationContext(),
                                    "Verificarea corectitudinii declaratiei este: ACTIVA !",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            boVerificareDeclaratieActiva = false;
                            Toast.makeText(getApplicationContext(),
                                    "Verificarea corectitudinii declaratiei este: INACTIVA !",
                                    Toast.LENGTH_LONG).show();
                        }

                        alertDialog.dismiss();

                    }
                });

                //Salvare declaratie
                Button btn_salveaza_declaratie_carantina = alertDialog.findViewById(R.id.button_salveaza_declaratie_carantina);
                // Save from the menu: validate, then either show the ad and let onAdClosed (case
                // 3) finish, or do the same steps at once.
                btn_salveaza_declaratie_carantina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // boCanGenerate also hides the text cursors when it passes, before the
                        // form is captured.
                        if (boCanGenerate()) {
                            pressed_button = 3;
                            // When no ad is ready, a new load starts for next time and the
                            // declaration is saved without waiting.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                //Salvează automat declarația
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                                // Returns at once after starting the document picker; the PDF
                                // itself is drawn and written when onActivityResult receives
                                // request 1.
                                createPdf();
                                //Salvam automat semnatura in telefon
                                path = saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");

                                //autofills
                                if(!arrAutofilsHint.contains(edLoculDeplasarii.getText().toString())) {
                                    arrAutofilsHint.add(edLoculDeplasarii.getText().toString());
                                }
                                if(!arrAutofilsHint.contains(edIntervalulOrar.getText().toString())) {
                                    arrAutofilsHint.add(edIntervalulOrar.getText().toString());
                                }
                                if(!arrAutofilsHint.contains(edDateIdentificarePersIngrijire.getText().toString())) {
                                    arrAutofilsHint.add(edDateIdentificarePersIngrijire.getText().toString());
                                }
                                //Salvăm datele
                                saveDate("saved_values");
                            }
                        }

                    }
                });

                //Schimbă data declaratiei. dataAzi
                Button btn_schimba_data = alertDialog.findViewById(R.id.button_schimba_data_declaratiei);
                // Lets the user pick a different declaration date; the label is rewritten but the
                // date is not persisted.
                btn_schimba_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();

                        // A fresh Calendar each time, so the picker opens on the current day.
                        myCalendar = Calendar.getInstance();
                        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // DatePicker months are zero-based like Calendar.MONTH, so the
                                // value is stored unchanged; updateLabel then formats it as
                                // dd/MM/yyyy.
                                updateLabel(tvdataDeclaratiei);
                            }
                        };

                        DatePickerDialog dialog = new DatePickerDialog(Declaratie_Carantina.this,
                                date,
                                myCalendar.get(Calendar.YEAR),
                                myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));

                        // Using the current time as the minimum means only today or later can be
                        // chosen.
                        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                        dialog.show();

                    }
                });

                //Vizualizează declaratia fara a o salva
                Button btn_vizualizeaza_declaratie_fara_salvare = alertDialog.findViewById(R.id.button_vizualizeaza_declaratie_fara_salvare_carantina);
                // Preview mode: hides the title bar and both buttons so only the form shows. Only
                // the back key, through onBackPressed, brings them back.
                btn_vizualizeaza_declaratie_fara_salvare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        if(isSigned) {

                            if (boCanGenerate()) {

                                boMenuVisible = false;

                                // The form is saved before the controls are hidden, so the data is
                                // already stored while the user stays in preview.
                                saveDate("saved_values");

                                layout_title_bar_carantina.setVisibility(View.GONE);
                                btnsemneaza.setVisibility(View.GONE);
                                btnReinitilizeazaDate.setVisibility(View.GONE);
                            }
                        }
                        else {
                            // Without a signature, focus goes to the sign button and a toast asks
                            // the user to sign first.
                            btnsemneaza.requestFocus();
                            Toast.makeText(getApplicationContext(), "Te rog sa adaugi semnatura!", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                //Salvează un model de declaratie
                Button btn_salveaza_model = alertDialog.findViewById(R.id.buttonSalveazaModelCarantina);
                // Asks for a template name in a second dialog that cannot be cancelled from
                // outside, so only its two buttons close it.
                btn_salveaza_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        AlertDialog.Builder alert = new AlertDialog.Builder(Declaratie_Carantina.this);
                        alert.setCancelable(false);
                        final AlertDialog alertDialog_in = alert.create();
                        alertDialog_in.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        WindowManager.LayoutParams wmlp = alertDialog_in.getWindow().getAttributes();
                        wmlp.gravity = Gravity.CENTER;
                        wmlp.x = 0;
                        wmlp.y = 100;
                        alertDialog_in.show();

                        alertDialog_in.getWindow().setContentView(R.layout.layout_salveaza_model);

                        //permitem tastatura in dialog
                        alertDialog_in.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        alertDialog_in.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        //Buton anuleaza
                        Button btnAnuleaza_model = alertDialog_in.findViewById(R.id.button_popup_anuleaza_model);
                        btnAnuleaza_model.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog_in.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                alertDialog_in.dismiss();
                            }
                        });

                        Button btnSalveazaModel = alertDialog_in.findViewById(R.id.button_popup_salveaza_model);
                        btnSalveazaModel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The name becomes both a SharedPreferences file name and an image
                                // file name, so blank names and names containing the path
                                // separator are rejected.
                                EditText edSalveazaModel = alertDialog_in.findViewById(R.id.editTextSalveazaModel);
                                //verificam daca edittextul e liber sau are un separator de cale
                                if (edSalveazaModel.getText().toString().trim().isEmpty()
                                        || edSalveazaModel.getText().toString().contains(File.separator)) {
                                    edSalveazaModel.setError("Te rog sa introduci un nume valid!");
                                } else {
                                    //Verificam daca acest model deja exista
                                    if (arrModeleCarantina.contains(edSalveazaModel.getText().toString().trim())) {
                                        edSalveazaModel.setError("Acest nume deja exista! Te rog sa introduci alt nume!");
                                    } else {
                                        //salvam datele cu numele declui edittext
                                        String inTextSalveazaModel = edSalveazaModel.getText().toString().trim();
                                        //salvam semnatura cu denumirea inserata
                                        saveSignatureToInternalStorage(bitmapSemnatura, inTextSalveazaModel + ".jpg");
                                        //punem in array modelul salvat.
                                        arrModeleCarantina.add(inTextSalveazaModel);
                                        //salvam datele cu denumirea inserata
                                        saveDate(inTextSalveazaModel);
                                        //inchidem keyboardul
                                        alertDialog_in.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                        //inchidem dialog
                                        alertDialog_in.dismiss();
                                        //Afisam mesajul de salvare.
                                        Toast.makeText(getApplicationContext(), "Modelul " + inTextSalveazaModel + " a fost salvat cu succes!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                });

                //Incarca un model de declaratie
                Button btn_incarca_model = alertDialog.findViewById(R.id.buttonIncarcaModelCarantina);
                // Lists saved templates; a tap loads one into the form, a long press offers
                // deletion.
                btn_incarca_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        AlertDialog.Builder alert = new AlertDialog.Builder(Declaratie_Carantina.this);
                        alert.setCancelable(false);
                        final AlertDialog alertDialog_in = alert.create();
                        alertDialog_in.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        WindowManager.LayoutParams wmlp = alertDialog_in.getWindow().getAttributes();
                        wmlp.gravity = Gravity.CENTER;
                        wmlp.x = 0;
                        wmlp.y = 100;
                        alertDialog_in.show();

                        alertDialog_in.getWindow().setContentView(R.layout.layout_incarca_model);

                        //buton inchide
                        Button btn_inchide_si_nu_incarca = alertDialog_in.findViewById(R.id.button_inchide_incarcare_model);
                        btn_inchide_si_nu_incarca.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog_in.dismiss();
                            }
                        });

                        //lista cu modele
                        final ListView list_viewIncarcaModele = alertDialog_in.findViewById(R.id.list_viewIncarcaModele);
                        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getApplicationContext(),android.R.layout.simple_list_item_1,
                                arrModeleCarantina);
                        list_viewIncarcaModele.setAdapter(listAdapter);
                        list_viewIncarcaModele.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //punem numele fisierului
                                String numeFisier = arrModeleCarantina.get(position);
                                //incarcam datele
                                loadDate(numeFisier);

                                // date dataAzi
                                tvdataDeclaratiei.setText(date);

                                // load Signature
                                if(isSigned) {
                                    btnsemneaza.setText("Generează pdf");
                                    loadSignatureFromStorage(path, numeFisier + ".jpg");
                                    addSignatureToView(numeFisier + ".jpg");
                                } else {
                                    btnsemneaza.setText("Semnează");
                                    // An unsigned template only removes the shown drawable;
                                    // bitmapSemnatura keeps whatever it held before.
                                    tvSemnatura.setCompoundDrawables(null,null,null,null);
                                }

                                //inchidem dialogul
                                alertDialog_in.dismiss();
                                //Salvam semnatura
                                saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
                                //Salvam datele in "saved_values"
                                saveDate("saved_values");
                            }
                        });
                        // Deleting removes the template's image, clears its preferences keys and
                        // drops its name from the list, in that order, using the same position for
                        // each step.
                        list_viewIncarcaModele.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
                                popupMenu.getMenuInflater().inflate(R.menu.layout_popup_menu_sterge, popupMenu.getMenu());

                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {

                                        //Sterge
                                        if(item.getItemId() == R.id.Sterge) {
                                            ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                                            File mypath = new File(directory, arrModeleCarantina.get(position) +".jpg");
                                            // File.delete reports failure only through its return
                                            // value, which is not read, so a missing image leaves
                                            // nothing to remove.
                                            mypath.delete();

                                            deleteSharedPref(arrModeleCarantina.get(position));
                                            //Eliminam modelul din modelele salvate
                                            arrModeleCarantina.remove(position);
                                            //eliminam de pe list view id-ul deletat.
                                            listAdapter.notifyDataSetChanged();
                                        }
                                        // Returning true marks the menu click as handled.
                                        return true;
                                    }
                                });

                                popupMenu.show();

                                // Returning true consumes the long press, so the item-click
                                // listener does not also load the template.
                                return true;
                            }
                        });
                    }
                });

            }
        });

        // Buton Semneaza/Genereaza
        btnsemneaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to onClickBtnSemneaza, which either opens the signature pad or
                // generates the PDF, depending on isSigned.
                onClickBtnSemneaza(view);

            }
        });

        //buton reinitilizeaza text
        btnReinitilizeazaDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is hidden first so the cleared form is fully visible.
                hideKeybaord(view);

                stergDate();

            }
        });
    }

    /**
     * Formats myCalendar as dd/MM/yyyy in the default locale; myCalendar must have been set by the
     * date picker before this is called.
     */
    private void updateLabel(TextView aTextView) {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        aTextView.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Opens a picker limited to PDFs; request code 2 sends the chosen Uri to openFile from
     * onActivityResult.
     */
    private void openFileLocation() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, 2);
    }

    /**
     * Hands the picked PDF to a viewer app with temporary read access; NO_HISTORY keeps the viewer
     * out of the back stack. If no viewer exists, nothing happens.
     */
    private void openFile(Uri pickerInitialUri) {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setDataAndType(pickerInitialUri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The button has two roles. Unsigned, it opens the signature pad. Signed, it runs the same
     * validate, ad, PDF and save sequence as the menu's save button.
     */
    private void onClickBtnSemneaza(View v) {

        if (isSigned) {
            hideKeybaord(v);
            // Moving focus to the button takes it away from the text fields before the form is
            // validated and captured.
            btnsemneaza.requestFocus();

            if (boCanGenerate()) {
                pressed_button = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    //Salvează automat declarația
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    createPdf();
                    //Salvam automat semnatura in telefon
                    saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");

                    //autofills
                    if(!arrAutofilsHint.contains(edLoculDeplasarii.getText().toString())) {
                        arrAutofilsHint.add(edLoculDeplasarii.getText().toString());
                    }
                    if(!arrAutofilsHint.contains(edIntervalulOrar.getText().toString())) {
                        arrAutofilsHint.add(edIntervalulOrar.getText().toString());
                    }
                    if(!arrAutofilsHint.contains(edDateIdentificarePersIngrijire.getText().toString())) {
                        arrAutofilsHint.add(edDateIdentificarePersIngrijire.getText().toString());
                    }
                    //Salvăm datele
                    saveDate("saved_values");
                }
            }

        }
        else {
            // The form is saved as the pad opens, so typed data is already in "saved_values" while
            // the user signs.
            hideKeybaord(v);
            inflateSemneaza(v);

            saveDate("saved_values");
        }

    }

    /**
     * Resets the fields, checkboxes and the signed state on screen only; stored preferences and
     * images stay until the next saveDate writes this blank state.
     */
    public void stergDate() {

        edNume.setText("");
        edZiNastere.setText("");
        edLunaNastere.setText("");
        edAnNastere.setText("");
        edAdresa.setText("");
        edLoculDeplasarii.setText("");
        edIntervalulOrar.setText("");
        edDateIdentificarePersIngrijire.setText("");

        // With isSigned false, the next adaugaSemnatura takes the pad drawing instead of the
        // stored file.
        isSigned = false;
        btnsemneaza.setText("Semnează");
        // Removes the bottom drawable; bitmapSemnatura itself is left in memory.
        tvSemnatura.setCompoundDrawables(null,null,null,null);


        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
        checkBox6.setChecked(false);
        checkBox7.setChecked(false);
        checkBox8.setChecked(false);
        checkBox9.setChecked(false);
        checkBox10.setChecked(false);
        checkBox11.setChecked(false);
        checkBox12.setChecked(false);
        checkBox13.setChecked(false);
        checkBox14.setChecked(false);
        checkBox15.setChecked(false);
        checkBox16.setChecked(false);
    }

    // Print_Screen preluam marimea ecranului
    public void getScreenDimensions() {

        // Screen size in pixels goes into the static fields; getBitmapFromView uses print_Width as
        // the width of the capture bitmap.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        print_Heigth = metrics.heightPixels;
        print_Width = metrics.widthPixels;
    }

    /**
     * Returns a new ARGB bitmap aDesireWidth wide with the height scaled by the same ratio. For
     * example, 600x300 to 120 gives multiplier 0.2, height 60 and no padding. For 601x300, the
     * multiplier is about 0.19967, the height 59.90 is truncated to 59, and paddingTop becomes
     * -0.45, so the image shifts up by half the lost fraction.
     */
    private Bitmap scaleBitmap(Bitmap bm, int aDesireWidth) {
        float width = bm.getWidth();
        float height = bm.getHeight();

        float multiplier = aDesireWidth / width;

        float intermediateHeight = height * multiplier;

        int finalHeight = (int) (intermediateHeight);

        Bitmap output = Bitmap.createBitmap(aDesireWidth, finalHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();

        //centram vertical imaginea scalata
        float paddingTop = (finalHeight - intermediateHeight) / 2;

        // postTranslate then preScale builds translate·scale, so each pixel is scaled first and
        // then shifted by paddingTop.
        matrix.postTranslate(0, paddingTop);
        matrix.preScale(multiplier, multiplier);
        Paint paint = new Paint();
        // Filtering smooths the downscale instead of picking the nearest pixels.
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bm, matrix, paint);

        return output;
    }

    /**
     * Handles both pickers: request 1 is the save location from createPdf, request 2 is a PDF to
     * open from openFileLocation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Get the Uri of the document
                try {

                    // With RESULT_OK the intent carries the Uri the user chose for the new
                    // document.
                    Uri currentFileUri = intent.getData();

                    // Get the PDF as an OutputStream
                    OutputStream outputStream = getContentResolver().openOutputStream(currentFileUri);

                    //ne luam view-ul ce trb printat
                    View view = findViewById(R.id.linearLayout_PrintScreen_carantina);
                    //cream un document pdf
                    PdfDocument document = new PdfDocument();

                    //cream o pagina cu dimensiunile view-ului
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();

                    //stratu pa ce desenam
                    PdfDocument.Page page = document.startPage(pageInfo);

                    //canvas-ul pe ce desenam
                    Canvas canvas = page.getCanvas();

                    //bitmapul ce il punem pe canvas
                    Bitmap bitmap = getBitmapFromView(view);
                    //paint-ul se initializeaza si se pune in canvas
                    Paint paint = new Paint();

                    // Drawing onto a Canvas requires a premultiplied bitmap, so the flag is forced
                    // on before drawBitmap.
                    if (!bitmap.isPremultiplied()) {
                        bitmap.setPremultiplied(true);
                    }

                    // The capture bitmap is print_Width wide; drawing it into a rect of the view's
                    // size scales it to fill the whole page.
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, view.getWidth(), view.getHeight()), paint);

                    //terminam rularea documentului
                    document.finishPage(page);

                    // Write the document content
                    document.writeTo(outputStream);

                    // Close the document
                    outputStream.close();
                    // The stream is closed before the document; either close, like writeTo, can
                    // throw, and any IOException ends in the error toast.
                    document.close();

                    Toast.makeText(this, "Declaratia a fost salvata!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, "Eroare la scrierea fisierului", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Cancelling the save picker only shows a toast that the declaration was not
                // saved.
                Toast.makeText(this, "ATENTIE! Declaratia nu a fost salvata", Toast.LENGTH_SHORT).show();

            }
        }
        // Request 2 opens the chosen PDF only when the user picked one.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                openFile(intent.getData());
            }
        }
    }

    /**
     * Only asks the system for a place to create a PDF; request code 1 brings the answer to
     * onActivityResult, where the page is actually drawn.
     */
    private void createPdf() {

        Intent in = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        in.addCategory(Intent.CATEGORY_OPENABLE);
        in.setType("application/pdf");
        startActivityForResult(in, 1);


    }

    /**
     * Shows the signature pad layout in a focusable popup half the width and height of the base
     * layout, centred; focusable lets the back key dismiss it.
     */
    public void inflateSemneaza(View view) {
        ConstraintLayout baseLayout = findViewById(R.id.baseLayout_carantina);

        //pop window
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.pop_up_window_semneaza, null);

        Button btn_renunta_pop_up = popUpView.findViewById(R.id.btn_renunta_pop_up);
        Button btn_salveaza_pop_up = popUpView.findViewById(R.id.btn_salveaza_pop_up);

        final PopupWindow popupWindow_Semneaza = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Both halves are read from the laid-out base view, so this must run after layout, as it
        // does from a click.
        popupWindow_Semneaza.setHeight(baseLayout.getHeight()/2);
        popupWindow_Semneaza.setWidth(baseLayout.getWidth()/2);

        // display the popup in the center
        popupWindow_Semneaza.showAtLocation(baseLayout, Gravity.CENTER, 0, 0);

        //renuntam pop-up
        btn_renunta_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_Semneaza.dismiss();
            }
        });

        //salvam datele semnaturii
        btn_salveaza_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not yet signed, adaugaSemnatura scales the pad's bitmap
                // mySurfaceView.mBitmap to 120 px wide into bitmapSemnatura.
                adaugaSemnatura();

                // blankSignature is a second scale of the same drawing, wiped to fully transparent.
                // That gives a blank bitmap of exactly the same size as bitmapSemnatura. sameAs is
                // true only when the drawn signature has no visible pixel, so an empty pad is
                // rejected and the popup stays open.
                Bitmap blankSignature = scaleBitmap(mySurfaceView.mBitmap, 120);

                blankSignature.eraseColor(Color.TRANSPARENT);

                if (bitmapSemnatura.sameAs(blankSignature)) {
                    Toast.makeText(getApplicationContext(), "Te rog să adaugi o semnatura valida! ", Toast.LENGTH_LONG).show();
                } else {
                    // Only a non-blank signature is shown, marked as signed and written to
                    // semnatura.jpg, after which the popup closes.
                    addSignatureToView("semnatura.jpg");
                    popupWindow_Semneaza.dismiss();
                }
            }
        });
    }

    /**
     * Chooses the signature source: the stored semnatura.jpg when already signed, otherwise the
     * pad drawing scaled to 120 px wide.
     */
    protected void adaugaSemnatura() {

        if(isSigned) {
            loadSignatureFromStorage(path, "semnatura.jpg");
        } else {
            bitmapSemnatura = scaleBitmap(mySurfaceView.mBitmap, 120);
        }
    }

    /**
     * Shows bitmapSemnatura under the signature label, switches the button to generate mode and
     * writes the image as aName. With a null bitmap nothing changes and isSigned keeps its value.
     */
    protected void addSignatureToView(String aName) {

        if (bitmapSemnatura != null) {

            Drawable semnatura = new BitmapDrawable(this.getResources(), bitmapSemnatura);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the bitmap
            // size before attaching.
            semnatura.setBounds(0, 0, bitmapSemnatura.getWidth() , bitmapSemnatura.getHeight() );
            tvSemnatura.setCompoundDrawables(null,null,null,semnatura);
            isSigned = true;
            btnsemneaza.setText("Generează pdf");
            //Salvam semnatura cu numele aName
            saveSignatureToInternalStorage(bitmapSemnatura, aName);
        }

    }

    /**
     * Starts from an empty bitmap the size of the view scaled to print_Width. For example, a
     * 1000x2000 view on a 1080-wide screen gives 1080x2160. The view's background, or white, fills
     * it, and the view draws itself at its own size from the top-left.
     */
    protected Bitmap getBitmapFromView(View view) {

        Bitmap bitmap = scaleBitmap(
                Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888), print_Width);

        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;

    }

    /**
     * When checking is on, fields are tested in a fixed order. The first blank one, after
     * trimming, gets an error and focus, and false is returned, so only one error shows at a time.
     * The caregiver field is never checked, and birth values are not range-checked.
     */
    public boolean boCanGenerate() {

        if (boVerificareDeclaratieActiva) {
            if (edNume.getText().toString().trim().matches("")) {
                edNume.setError("Nu ai completat acest camp!");
                edNume.requestFocus();
                return false;

            } else {
                if (edZiNastere.getText().toString().trim().matches("")) {
                    edZiNastere.setError("Nu ai completat acest camp!");
                    edZiNastere.requestFocus();
                    return false;

                } else {
                    if (edLunaNastere.getText().toString().trim().matches("")) {
                        edLunaNastere.setError("Nu ai completat acest camp!");
                        edLunaNastere.requestFocus();
                        return false;

                    } else {
                        if (edAnNastere.getText().toString().trim().matches("")) {
                            edAnNastere.setError("Nu ai completat acest camp!");
                            edAnNastere.requestFocus();
                            return false;

                        } else {
                            if (edAdresa.getText().toString().trim().matches("")) {
                                edAdresa.setError("Nu ai completat acest camp!");
                                edAdresa.requestFocus();
                                return false;

                            } else {
                                if (edIntervalulOrar.getText().toString().trim().matches("")) {
                                    edIntervalulOrar.setError("Nu ai completat acest camp!");
                                    edIntervalulOrar.requestFocus();
                                    return false;

                                } else {
                                    if (edLoculDeplasarii.getText().toString().trim().matches("")) {
                                        edLoculDeplasarii.setError("Nu ai completat acest camp!");
                                        edLoculDeplasarii.requestFocus();
                                        return false;

                                    } else {
                                        // Reached only when all seven text fields are filled; a
                                        // toast rather than a field error reports that no reason
                                        // is ticked.
                                        if (!checkBox1.isChecked()
                                                && !checkBox2.isChecked()
                                                && !checkBox3.isChecked()
                                                && !checkBox4.isChecked()
                                                && !checkBox5.isChecked()
                                                && !checkBox6.isChecked()
                                                && !checkBox7.isChecked()
                                                && !checkBox8.isChecked()
                                                && !checkBox9.isChecked()
                                                && !checkBox10.isChecked()
                                                && !checkBox11.isChecked()
                                                && !checkBox12.isChecked()
                                                && !checkBox13.isChecked()
                                                && !checkBox14.isChecked()
                                                && !checkBox15.isChecked()
                                                && !checkBox16.isChecked()
                                        ) {
                                            // Returning false stops the caller before any ad, PDF
                                            // or save step.
                                            Toast.makeText(this, "Te rog să selectezi un motiv ", Toast.LENGTH_LONG).show();
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when validation passes or checking is off; the cursors are turned off before the
        // form is drawn into the PDF capture.
        if(edNume.isCursorVisible()) {
            edNume.setCursorVisible(false);
        }
        if(edAdresa.isCursorVisible()) {
            edAdresa.setCursorVisible(false);
        }
        if(edLoculDeplasarii.isCursorVisible()) {
            edLoculDeplasarii.setCursorVisible(false);
        }
        if(edIntervalulOrar.isCursorVisible()) {
            edIntervalulOrar.setCursorVisible(false);
        }
        if(edDateIdentificarePersIngrijire.isCursorVisible()) {
            edDateIdentificarePersIngrijire.setCursorVisible(false);
        }
        if(edZiNastere.isCursorVisible()) {
            edZiNastere.setCursorVisible(false);
        }
        if(edAnNastere.isCursorVisible()) {
            edAnNastere.setCursorVisible(false);
        }
        if(edLunaNastere.isCursorVisible()) {
            edLunaNastere.setCursorVisible(false);
        }

        // True means the caller may go on to create the PDF.
        return true;
    }

    //obtinem datele din SharedPreferences si le atribuim J-urilor
    public void loadDate(String aNumeFisier) {

        // Reads a named preferences file. A file that was never written, or was cleared, gives
        // empty fields, unchecked boxes, isSigned false, checking on and an empty path.
        sharedPreferences = getSharedPreferences(aNumeFisier, MODE_PRIVATE);

        edNume.setText(sharedPreferences.getString("edNume", ""));
        edZiNastere.setText(sharedPreferences.getString("edZiNastere", ""));
        edLunaNastere.setText(sharedPreferences.getString("edLunaNastere", ""));
        edAnNastere.setText(sharedPreferences.getString("edAnNastere", ""));
        edAdresa.setText(sharedPreferences.getString("edAdresa", ""));
        edIntervalulOrar.setText(sharedPreferences.getString("edIntervalulOrar", ""));
        edLoculDeplasarii.setText(sharedPreferences.getString("edLoculDeplasarii", ""));

        checkBox1.setChecked(sharedPreferences.getBoolean("checkBox1_carantina", false));
        checkBox2.setChecked(sharedPreferences.getBoolean("checkBox2_carantina", false));
        checkBox3.setChecked(sharedPreferences.getBoolean("checkBox3_carantina", false));
        checkBox4.setChecked(sharedPreferences.getBoolean("checkBox4_carantina", false));
        checkBox5.setChecked(sharedPreferences.getBoolean("checkBox5_carantina", false));
        checkBox6.setChecked(sharedPreferences.getBoolean("checkBox6_carantina", false));
        checkBox7.setChecked(sharedPreferences.getBoolean("checkBox7_carantina", false));
        checkBox8.setChecked(sharedPreferences.getBoolean("checkBox8_carantina", false));
        checkBox9.setChecked(sharedPreferences.getBoolean("checkBox9_carantina", false));
        checkBox10.setChecked(sharedPreferences.getBoolean("checkBox10_carantina", false));
        checkBox11.setChecked(sharedPreferences.getBoolean("checkBox11_carantina", false));
        checkBox12.setChecked(sharedPreferences.getBoolean("checkBox12_carantina", false));
        checkBox13.setChecked(sharedPreferences.getBoolean("checkBox13_carantina", false));

        // checkBox13 is set just above, so its restored state decides whether the stored caregiver
        // text or the placeholder "- - -" is shown.
        if(checkBox13.isChecked()) {
            edDateIdentificarePersIngrijire.setText(sharedPreferences.getString("edDateIdentificarePersIngrijire","- - -"));
        } else {
            edDateIdentificarePersIngrijire.setText("- - -");
        }

        checkBox14.setChecked(sharedPreferences.getBoolean("checkBox14_carantina", false));
        checkBox15.setChecked(sharedPreferences.getBoolean("checkBox15_carantina", false));
        checkBox16.setChecked(sharedPreferences.getBoolean("checkBox16_carantina", false));

        // These three values drive later behaviour: whether a signature is loaded, whether
        // validation runs, and the directory stored with the next save.
        isSigned = sharedPreferences.getBoolean("isSigned", false);
        boVerificareDeclaratieActiva = sharedPreferences.getBoolean("boVerificareDeclaratieActivaCarantina", true);
        path = sharedPreferences.getString("path", "");


    }

    //salveaza datele din J-uri in Shared Preferences
    public void saveDate(String aNumeFisier) {
        // Writes the whole form, the flags and both lists to the named file. Template files
        // therefore also carry copies of the lists, though only "saved_values" is read back for
        // them.
        sharedPreferences = getSharedPreferences(aNumeFisier, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //salvam jsonArrayul in stringuri
        Gson gson = new Gson();
        // Stored as a JSON string because SharedPreferences has no ordered list type;
        // loadArrOfHints turns it back into an ArrayList.
        String json = gson.toJson(arrAutofilsHint);
        editor.putString("arrAutofilsHint", json);

        //salvam jsonArrayul in stringuri
        json = gson.toJson(arrModeleCarantina);
        editor.putString("arrModeleCarantina", json);

        editor.putString("edNume", edNume.getText().toString());
        editor.putString("edZiNastere", edZiNastere.getText().toString());
        editor.putString("edLunaNastere", edLunaNastere.getText().toString());
        editor.putString("edAnNastere", edAnNastere.getText().toString());
        editor.putString("edAdresa", edAdresa.getText().toString());
        editor.putString("edIntervalulOrar", edIntervalulOrar.getText().toString());
        editor.putString("edLoculDeplasarii", edLoculDeplasarii.getText().toString());

        editor.putBoolean("isSigned", isSigned );
        editor.putBoolean("boVerificareDeclaratieActivaCarantina", boVerificareDeclaratieActiva );

        editor.putBoolean("checkBox1_carantina", checkBox1.isChecked());
        editor.putBoolean("checkBox2_carantina", checkBox2.isChecked());
        editor.putBoolean("checkBox3_carantina", checkBox3.isChecked());
        editor.putBoolean("checkBox4_carantina", checkBox4.isChecked());
        editor.putBoolean("checkBox5_carantina", checkBox5.isChecked());
        editor.putBoolean("checkBox6_carantina", checkBox6.isChecked());
        editor.putBoolean("checkBox7_carantina", checkBox7.isChecked());
        editor.putBoolean("checkBox8_carantina", checkBox8.isChecked());
        editor.putBoolean("checkBox9_carantina", checkBox9.isChecked());
        editor.putBoolean("checkBox10_carantina", checkBox10.isChecked());
        editor.putBoolean("checkBox11_carantina", checkBox11.isChecked());
        editor.putBoolean("checkBox12_carantina", checkBox12.isChecked());
        editor.putBoolean("checkBox13_carantina", checkBox13.isChecked());

        // The caregiver text is written only when box 13 is ticked; otherwise the value already in
        // the file stays, and loadDate ignores it while the box is unticked.
        if(checkBox13.isChecked()) {
            editor.putString("edDateIdentificarePersIngrijire", edDateIdentificarePersIngrijire.getText().toString());
        }

        editor.putBoolean("checkBox14_carantina", checkBox14.isChecked());
        editor.putBoolean("checkBox15_carantina", checkBox15.isChecked());
        editor.putBoolean("checkBox16_carantina", checkBox16.isChecked());

        // path may still be an empty string here when no signature has been saved since loading.
        editor.putString("path", path);

        // apply() queues the write in the background without reporting errors, so repeated calls
        // such as onPause right after a save are cheap.
        editor.apply();


    }

    /**
     * Removes every key from the named file; loadDate on that name afterwards yields only
     * defaults.
     */
    public void deleteSharedPref(String aNumeFisier) {

        sharedPreferences = getSharedPreferences(aNumeFisier, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Always reads from "saved_values". When the key is missing, Gson gets null and returns null,
     * so the list falls back to an empty ArrayList.
     */
    public void loadArrOfHints() {
        sharedPreferences = getSharedPreferences("saved_values", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("arrAutofilsHint",null);
        // The anonymous TypeToken keeps the generic element type, so Gson builds an ArrayList of
        // String rather than a raw list.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        arrAutofilsHint = gson.fromJson(json, type);

        if(arrAutofilsHint == null){
            arrAutofilsHint = new ArrayList<>();
        }
    }

    /**
     * Same fallback as the hint list: a missing key gives an empty template list, never null.
     */
    public void loadArrModeleCarantina() {
        sharedPreferences = getSharedPreferences("saved_values", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("arrModeleCarantina",null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        arrModeleCarantina = gson.fromJson(json, type);

        if(arrModeleCarantina == null){
            arrModeleCarantina = new ArrayList<>();
        }
    }

    /**
     * Writes bitmapImage as PNG into the private imageDir under aName, whatever extension the name
     * has; PNG ignores the quality 100. It returns the directory path, not the file path.
     */
    private String saveSignatureToInternalStorage(Bitmap bitmapImage, String aName){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory, aName);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            // Any exception, including one from compress, is only printed, and the method still
            // returns the directory path.
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released even when compress
            // fails.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Decodes "<aNumeFisier>" from imageDir into bitmapSemnatura. A missing file raises an
     * IOException that is printed, and the previous bitmap is kept.
     */
    private void loadSignatureFromStorage(String path, String aNumeFisier) {

        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // path to /data/data/yourapp/app_data/imageDir
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File f = new File(directory, aNumeFisier);

            FileInputStream fis = new FileInputStream(f);
            bitmapSemnatura = BitmapFactory.decodeStream(fis);
            fis.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saving on pause also covers the moments when the document picker or a viewer takes the
     * foreground, so the form is stored before control returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //savem datele pt ca ne-am mutat din aplicatie cand ne-a deschis
        saveDate("saved_values");
    }

    /**
     * Hides the soft keyboard through the view's window token; a null view does nothing.
     */
    private void hideKeybaord(View view) {
        //ascundem keyboard-u
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * From the normal screen, back saves the form and opens StartActivity in a new task that
     * replaces this one. From preview, it restores the hidden controls, after an ad when one is
     * ready.
     */
    @Override
    public void onBackPressed() {

        if(boMenuVisible) {
            saveDate("saved_values");
            Intent intent = new Intent(Declaratie_Carantina.this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {

            // Case 4 in onAdClosed restores the controls once the ad closes; without a ready ad
            // they are restored right away and a load starts.
            pressed_button = 4;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

                //reverificam meniul
                boMenuVisible = true;
                layout_title_bar_carantina.setVisibility(View.VISIBLE);
                btnsemneaza.setVisibility(View.VISIBLE);
                btnReinitilizeazaDate.setVisibility(View.VISIBLE);
            }
        }

    }

}
