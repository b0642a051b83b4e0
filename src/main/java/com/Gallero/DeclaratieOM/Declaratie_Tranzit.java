/*
 * Runs a single-screen transit declaration form: eight text fields, a date label and a signature
 * image that can be exported as a one-page PDF screenshot, previewed with the controls hidden, or
 * stored as named models. The working form state lives in the SharedPreferences file
 * "saved_values". Each model is kept in its own preferences file plus an image file "<name>.jpg"
 * in the private "imageDir" directory. PDF export is two-step: createPdf launches the system
 * document creator with request code 1, and onActivityResult later draws the screen layout into
 * the chosen file. An interstitial ad can sit in front of saving and of leaving preview;
 * pressed_button records which action onAdClosed must resume.
 */
package com.Gallero.DeclaratieOM;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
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

public class Declaratie_Tranzit extends AppCompatActivity {

    /**
     * Form inputs. saveDate persists all eight, loadDate restores them and stergDate clears them.
     * When verification is on, boCanGenerate requires every one to be non-blank.
     */
    EditText edNume,edPrenume, edZiNastere,edLunaNastere,edAnNastere, edAdresa, edLocalitatiTranzitate,edLocalitateFinala;
    Button btnsemneaza, btnReinitilizeazaDate, btn_menu;
    /**
     * Current signature image, 120 px wide once produced by adaugaSemnatura. It stays null until a
     * signature is captured or loaded, and addSignatureToView does nothing while it is null.
     */
    Bitmap bitmapSemnatura;
    TextView tvdataDeclaratiei, tvSemnatura;
    LinearLayout layout_title_bar;
    /**
     * Absolute path of the imageDir directory returned by saveSignatureToInternalStorage,
     * persisted under the "path" key.
     */
    String path;
    /**
     * Names of saved models. Each name is also a preferences file name and the base of an image
     * file name. saveDate serialises the list into whichever file it writes, but
     * loadarrModele_tranzit reads it only from "saved_values".
     */
    ArrayList<String> arrModele_tranzit = new ArrayList<>();

    /**
     * Reassigned on every load, save or delete call to point at the file named by that call, so no
     * value is carried between calls.
     */
    private SharedPreferences sharedPreferences ;
    private SharedPreferences.Editor editor ;
    /**
     * isSigned selects the signature button's mode and label. boMenuVisible is false only in
     * preview mode, where the title bar and both buttons are hidden. boVerificareDeclaratieActiva
     * turns the required-field checks in boCanGenerate on or off.
     */
    boolean isSigned = false, boMenuVisible = true, boVerificareDeclaratieActiva = true;
    /**
     * Screen size in pixels, filled by getScreenDimensions; print_Width sets the width of the
     * screenshot bitmap used for the PDF.
     */
    public static int print_Heigth, print_Width;
    private InterstitialAd mInterstitialAd;
    /**
     * Action to resume when the interstitial closes: 3 resumes saving the PDF, 4 resumes leaving
     * preview mode. Any other value, such as the initial 0, resumes nothing.
     */
    private int pressed_button;
    /**
     * Recreated on each date-change click, so the picker opens on today and updateLabel formats
     * whatever the picker last set.
     */
    Calendar myCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaratie__tranzit);

        ActionBar actionBar = getSupportActionBar();
        // The bar is coloured and then hidden; together with the full-screen flag below, the form
        // fills the whole display.
        ColorDrawable colorBackground = new ColorDrawable(Color.parseColor("#008080"));
        actionBar.setBackgroundDrawable(colorBackground);
        actionBar.hide();

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pressed_button = 0;
        //--TOTUL CU AD
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The first ad is requested at startup so it can already be loaded by the time the user
        // first saves or leaves preview.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                switch (pressed_button)
                {
                    // Resumes the save flow that was put off while the ad was showing. It launches
                    // the document creator, rewrites "semnatura.jpg" while keeping the directory
                    // path, and persists the working state.
                    case (3): {
                        createPdf();
                        path = saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
                        saveDate("saved_values");
                        break;
                    }
                    // Resumes leaving preview: brings back the controls that the preview action
                    // hid.
                    case (4):{
                        boMenuVisible = true;
                        layout_title_bar.setVisibility(View.VISIBLE);
                        btnsemneaza.setVisibility(View.VISIBLE);
                        btnReinitilizeazaDate.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // A fresh ad is requested after each close so a loaded one is available for the
                // next save or preview exit.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        // Request code 112 is passed along, but the rest of onCreate runs at once without waiting
        // for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Scrierea poate esua
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }
        getScreenDimensions();
        getIntent();
        // Today's date as dd-MM-yyyy. The model-load listener below captures this value, so
        // loading a model puts today's date back on the label even if a different date was picked
        // earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String date  = sdf.format(new Date());
        btnsemneaza = findViewById(R.id.buttonSemneaza);
        btnReinitilizeazaDate = findViewById(R.id.buttonReinitializeazaDate);
        layout_title_bar =findViewById(R.id.layout_title_bar_tranzit);
        btn_menu = findViewById(R.id.button_menu_tranzit);
        edNume=findViewById(R.id.editTextNume);
        edPrenume=findViewById(R.id.editTextPrenume);
        edZiNastere=findViewById(R.id.editTextDataNasteriiZii);
        edLunaNastere=findViewById(R.id.editTextDataNasteriiLuna);
        edAnNastere=findViewById(R.id.editTextDataNasteriiAn);
        edAdresa=findViewById(R.id.editTextAdresaTranzit);
        edLocalitatiTranzitate =findViewById(R.id.editTextLocalitatiTranzitate);
        edLocalitateFinala =findViewById(R.id.editTextLocalitateFinala);
        tvdataDeclaratiei = findViewById(R.id.textViewDataNumber);
        tvSemnatura = findViewById(R.id.textViewSemntarura);

        // Opens a dialog pinned to the top-left corner, 100 px down, holding every secondary
        // action. Each action dismisses the dialog first.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Declaratie_Tranzit.this);
                dialogBuilder.setCancelable(true);
                //finally creating the alert dialog and displaying it
                final AlertDialog alertDialog = dialogBuilder.create();
                // Must run before show(); the content layout is set after show(), and findViewById
                // on the dialog relies on that content being in place.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.TOP | Gravity.LEFT;
                wmlp.x = 0;   //x position
                wmlp.y = 100;   //y position
                alertDialog.show();
                alertDialog.getWindow().setContentView(R.layout.popup_menu_main);

                Button buttonPopUpPdfSalvate= alertDialog.findViewById(R.id.button_popup_menu_deschide_declaratii_pdf);
                buttonPopUpPdfSalvate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        openFileLocation();

                    }
                });

                Button buttonSalvateaza = alertDialog.findViewById(R.id.button_salveaza_declaratie_main);
                buttonSalvateaza.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Nothing happens unless validation passes. If an ad is loaded, the work
                        // is put off to onAdClosed case 3; otherwise a new ad is requested and the
                        // work runs now. Unlike the signature button's flow, this branch also
                        // stores the returned directory in path.
                        if(boCanGenerate()){
                            pressed_button = 3; //ce buton am apasat
                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else{
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                createPdf();
                                path = saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
                                saveDate("saved_values");
                            }
                        }
                    }
                });



                Button buttonSchimbaData= alertDialog.findViewById(R.id.button_schimba_data_declaratiei_main);
                buttonSchimbaData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        myCalendar= Calendar.getInstance();
                        // The chosen date is written into myCalendar and shown as dd/MM/yyyy. That
                        // is a different pattern from the dd-MM-yyyy label set at startup.
                        DatePickerDialog.OnDateSetListener datePicker=new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                myCalendar.set(Calendar.YEAR,year);
                                myCalendar.set(Calendar.MONTH,month);
                                myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                                updateLabel(tvdataDeclaratiei);
                            }
                        };

                        DatePickerDialog datePickerDialog =new DatePickerDialog(Declaratie_Tranzit.this,datePicker,myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
                        // Sets the earliest selectable day to now, so the declaration date cannot
                        // be moved into the past.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                        datePickerDialog.show();

                    }
                });

                ToggleButton btn_verificareActiva = alertDialog.findViewById(R.id.toggleButton_DorescVerificareDeclaratieMain);
                // The toggle opens on the current flag value. A change is persisted only when
                // saveDate next runs, for example in onPause.
                btn_verificareActiva.setChecked(boVerificareDeclaratieActiva);

                btn_verificareActiva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(btn_verificareActiva.isChecked()){
                            boVerificareDeclaratieActiva = true;
                            Toast.makeText(getApplicationContext(), "Verificarea corectitudinii declaratiei este: ACTIVA !", Toast.LENGTH_LONG).show();
                        }else{
                            boVerificareDeclaratieActiva = false;
                            Toast.makeText(getApplicationContext(), "Verificarea corectitudinii declaratiei este: INACTIVA !", Toast.LENGTH_LONG).show();
                        }
                        alertDialog.dismiss();
                    }
                });

                Button button_vizualized_declaratia= alertDialog.findViewById(R.id.button_vizualizeaza_declaratie_fara_salvare);
                button_vizualized_declaratia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Entering preview needs both a signature and passing validation.
                        // Validation also hides the text cursors, so the screen then looks like
                        // the exported page; the back button restores the controls.
                        if(isSigned) {
                            if(boCanGenerate()) {
                                boMenuVisible = false;
                                saveDate("saved_values");
                                layout_title_bar.setVisibility(View.GONE);
                                btnsemneaza.setVisibility(View.GONE);
                                btnReinitilizeazaDate.setVisibility(View.GONE);
                            }
                        }
                        else {
                            btnsemneaza.requestFocus();
                            Toast.makeText(getApplicationContext(), "Te rog sa adaugi semnatura!" , Toast.LENGTH_LONG).show();
                        }
                    }
                });




                Button buttonSalvezamodel = alertDialog.findViewById(R.id.buttonSalveazaModel);
                buttonSalvezamodel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                        AlertDialog.Builder dialogBuilder_in = new AlertDialog.Builder(Declaratie_Tranzit.this);

                        // Not cancelable, so only the two buttons can close the model-name dialog.
                        dialogBuilder_in.setCancelable(false);
                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog_in = dialogBuilder_in.create();
                        alertDialog_in.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        WindowManager.LayoutParams wmlp = alertDialog_in.getWindow().getAttributes();
                        wmlp.gravity = Gravity.CENTER | Gravity.CENTER;
                        wmlp.x = 0;   //x position
                        wmlp.y = 100;   //y position
                        alertDialog_in.show();
                        alertDialog_in.getWindow().setContentView(R.layout.layout_salveaza_model);

                        // The content is set on the window after show(), and the dialog window can
                        // carry flags that block the soft keyboard. Clearing those flags lets the
                        // name field get focus and show the keyboard.
                        alertDialog_in.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        alertDialog_in.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        Button buttonAnuleazaModel= alertDialog_in.findViewById(R.id.button_popup_anuleaza_model);
                        buttonAnuleazaModel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog_in.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                alertDialog_in.dismiss();
                            }
                        });

                        Button buttonSalveazaModel = alertDialog_in.findViewById(R.id.button_popup_salveaza_model);
                        buttonSalveazaModel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EditText edit = alertDialog_in.findViewById(R.id.editTextSalveazaModel);
                                // Blank names, names with a path separator and exact,
                                // case-sensitive duplicates are rejected. The name becomes both a
                                // preferences file name and an image file name.
                                if(edit.getText().toString().trim().isEmpty() || edit.getText().toString().contains(File.separator)){
                                    edit.setError("Te rog sa introduci un nume valid!");
                                }else {
                                    // The check uses the trimmed text. For example, "Acasa " trims
                                    // to "Acasa" and is rejected if "Acasa" is already in the
                                    // list.
                                    if (arrModele_tranzit.contains(edit.getText().toString().trim())){
                                        edit.setError("Acest nume deja exista! Te rog sa introduci alt nume!");
                                    }else{
                                        String sNume = edit.getText().toString().trim();
                                        // Writes the model's image, adds its name, then saves the
                                        // form and the updated list into the model's own file.
                                        // "saved_values" gets the new list only at its next
                                        // saveDate.
                                        saveSignatureToInternalStorage(bitmapSemnatura, sNume + ".jpg");
                                        arrModele_tranzit.add(sNume);
                                        saveDate(sNume);
                                        alertDialog_in.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                        alertDialog_in.dismiss();
                                        Toast.makeText(getApplicationContext(), "Modelul " + sNume + " a fost salvat cu succes!"  , Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });



                    }
                });

                Button buttonDeschideIncarcaModele= alertDialog.findViewById(R.id.buttonIncarcaModel);
                buttonDeschideIncarcaModele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                        AlertDialog.Builder dialogBuilder_in = new AlertDialog.Builder(Declaratie_Tranzit.this);

                        dialogBuilder_in.setCancelable(false);
                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog_in = dialogBuilder_in.create();
                        alertDialog_in.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        WindowManager.LayoutParams wmlp = alertDialog_in.getWindow().getAttributes();
                        wmlp.gravity = Gravity.CENTER | Gravity.CENTER;
                        wmlp.x = 0;   //x position
                        wmlp.y = 100;   //y position
                        alertDialog_in.show();
                        alertDialog_in.getWindow().setContentView(R.layout.layout_incarca_model);

                        Button buttonInchideIncarcareModel= alertDialog_in.findViewById(R.id.button_inchide_incarcare_model);
                        buttonInchideIncarcareModel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog_in.dismiss();
                            }
                        });

                        ListView listViewModele = alertDialog_in.findViewById(R.id.list_viewIncarcaModele);
                        // The adapter wraps the list object itself, so the removals made on long
                        // press show up after notifyDataSetChanged.
                        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrModele_tranzit);
                        listViewModele.setAdapter(adapter);
                        listViewModele.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                                // loadDate replaces the fields, isSigned, the verification flag
                                // and path, but not the model list. When the model is signed, its
                                // image is loaded and shown, and showing it writes "<model>.jpg"
                                // back again. Otherwise the label returns to "Semnează" and the
                                // drawable is removed.
                                String selectedModel = arrModele_tranzit.get(position);
                                loadDate(selectedModel);
                                tvdataDeclaratiei.setText(date);
                                if(isSigned){
                                    btnsemneaza.setText("Generează pdf");
                                    loadSignatureFromStorage(path, selectedModel+".jpg");
                                    addSignatureToView(selectedModel+".jpg");
                                }else{
                                    btnsemneaza.setText("Semnează");
                                    tvSemnatura.setCompoundDrawables(null, null, null, null);
                                }
                                alertDialog_in.dismiss();
                                // Copies the signature to "semnatura.jpg" and saves the loaded
                                // values as the working state, so they come back on the next
                                // launch.
                                saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
                                saveDate("saved_values");
                            }
                        });
                        listViewModele.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                PopupMenu popup = new PopupMenu(getApplicationContext(), view);
                                MenuInflater inflater = popup.getMenuInflater();
                                inflater.inflate(R.menu.layout_popup_menu_sterge, popup.getMenu());
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Deletes in this order: the model's image, its
                                        // preferences contents, then its list entry. The name is
                                        // read by position before the entry is removed.
                                        if(item.getItemId()==R.id.Sterge){
                                            //il sterg din locatia si memoria telefonului
                                            ContextWrapper cw_in = new ContextWrapper(getApplicationContext());
                                            // path to /data/data/yourapp/app_data/imageDir
                                            File directory_in = cw_in.getDir("imageDir", Context.MODE_PRIVATE);
                                            File myPath_in=new File(directory_in, arrModele_tranzit.get(position) +".jpg");
                                            myPath_in.delete();

                                            deleteSharedPref(arrModele_tranzit.get(position)); //Sterg datele din android
                                            arrModele_tranzit.remove(position);
                                            adapter.notifyDataSetChanged();

                                        }
                                        return true;
                                    }
                                });

                                popup.show();

                                return true;
                            }
                        });

                    }
                });


            }
        });




        // Startup order: today's date, the working form from "saved_values", then the model list.
        // If the saved state is signed, adaugaSemnatura reads "semnatura.jpg" (isSigned is already
        // true), and addSignatureToView shows it and writes it back.
        tvdataDeclaratiei.setText(date); //Setez data
        loadDate("saved_values");
        loadarrModele_tranzit();
        if(isSigned){
            adaugaSemnatura();          //Adaug semnatura pe bitmap, separat de a o adauga pe view
            addSignatureToView("semnatura.jpg"); // adaug semnatura pe view si pe bitmap
            btnsemneaza.setText("Generează pdf");
        }


        // Setez ce se intampla la apasarea butonului semneaza si reinitilizeaza
        btnsemneaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBtnSemneaza(view);
            }
        });
        btnReinitilizeazaDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeybaord(view);
                stergDate();
            }
        });


    }

    /**
     * Needs myCalendar to be set first; only the date picker's callback calls this.
     */
    private void updateLabel(TextView tv){
        String myFormat="dd/MM/yyyy";
        SimpleDateFormat dateformat=new SimpleDateFormat(myFormat, Locale.getDefault());
        tv.setText( dateformat.format(myCalendar.getTime()));
    }

    /**
     * Request code 2; onActivityResult passes the picked document to openFile.
     */
    private void openFileLocation(){

        Intent loadFile = new Intent(Intent.ACTION_GET_CONTENT);
        loadFile.addCategory(Intent.CATEGORY_OPENABLE);
        loadFile.setType("application/pdf");
        startActivityForResult(loadFile, 2);
    }
    /**
     * Read permission is granted to the viewer for this URI only. Because of NO_HISTORY, the
     * viewer is not kept on the back stack. If no app can show a PDF, the click does nothing.
     */
    private void openFile(Uri pickerInitialUri){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setDataAndType(pickerInitialUri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no application available to open the pdf
        }
    }

    /**
     * In signed mode the button generates the PDF through the same ad-gated path as the menu's
     * save action. In unsigned mode it opens the signature popup.
     */
    private void onClickBtnSemneaza(View view) {
        //Verifica daca semnatura este adaugata si implicit semneaza textul.
        if (isSigned) {
            hideKeybaord(view);
            btnsemneaza.requestFocus();
            if(boCanGenerate()){
                pressed_button = 3; //ce buton am apasat
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    createPdf();
                    saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
                    saveDate("saved_values");
                }
            }
        } else {
            hideKeybaord(view);
            inflateSemneaza(view);
            // The popup does not block, so this save runs before any signature is captured and
            // stores the form with isSigned still false.
            saveDate("saved_values");
        }

    }



    //Functie pentru a sterge datele completate. Adica pt butonul 'sterge tot'.
    public void stergDate(){
        edNume.setText("");
        edPrenume.setText("");
        edZiNastere.setText("");
        edLunaNastere.setText("");
        edAnNastere.setText("");
        edAdresa.setText("");
        edLocalitatiTranzitate.setText("");
        edLocalitateFinala.setText("");
        isSigned = false;
        btnsemneaza.setText("Semnează");
        tvSemnatura.setCompoundDrawables(null, null, null, null);
    }

    //Functie pentru obtinerea dimensiunilor ecranului cu care se va face si printul mai apoi
    public  void getScreenDimensions() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        print_Heigth = displayMetrics.heightPixels;
        print_Width =displayMetrics.widthPixels;
    }

    // Scales the bitmap to the given width, keeping its aspect ratio
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth) {
        final float originalWidth = bitmap.getWidth();
        final float originalHeight = bitmap.getHeight();

        final float scale = newWidth / originalWidth;
        final float newHeight = originalHeight * scale;
        final int newHeightInt = (int) newHeight;
        Bitmap output = Bitmap.createBitmap(newWidth, newHeightInt, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, (newHeightInt - newHeight) / 2);
        matrix.preScale(scale, scale);


        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix , paint);
        return output;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Request code 1 comes back from createPdf with the URI the user created. The page has the
        // layout's pixel size, and the screenshot is drawn stretched into that exact rectangle.
        // For example, a 1080x1500 view with print_Width 1080 is drawn 1:1.
        if (requestCode == 1) {
            try {
                if (resultCode == Activity.RESULT_OK) { // Verification of result
                    // Get the file's content URI from the incoming Intent.
                    Uri uri = resultData.getData();

                    // Get the content resolver
                    ContentResolver resolver = getContentResolver();
                    // Get the OutputStream to write to the file
                    OutputStream outputStream = resolver.openOutputStream(uri);

                    // Get the layout and take the screenshot
                    View screen = findViewById(R.id.linearLayout_PrintScreen);
                    Bitmap screenshot = getBitmapFromView(screen);

                    // Create a PdfDocument with a single page of the given dimensions
                    PdfDocument document = new PdfDocument();
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(screen.getWidth(), screen.getHeight(), 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    // Draw the bitmap of the screenshot onto the page
                    Paint paint = new Paint();
                    Canvas canvas = page.getCanvas();
                    // Android's Canvas refuses to draw bitmaps that are not premultiplied, so the
                    // flag is forced before drawing.
                    if (!screenshot.isPremultiplied()) {
                        screenshot.setPremultiplied(true);
                    }
                    canvas.drawBitmap(screenshot, null, new Rect(0, 0, screen.getWidth(), screen.getHeight()), paint);

                    // Finish the page
                    document.finishPage(page);
                    // Write the document content to a file on the device
                    document.writeTo(outputStream);

                    // Close the OutputStream and mark the PDF as finished
                    outputStream.close();
                    document.close();

                    // Notify the user that the PDF was created
                    Toast.makeText(this, "Declaratia a fost salvata!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "ATENTIE! Declaratia nu a fost salvata", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException ex) {
                // An error occurred while writing to the file
                Toast.makeText(this, "Eroare la scrierea fisierului", Toast.LENGTH_SHORT).show();
            }
        }
        // The user picked an existing PDF through openFileLocation; it is handed to an external
        // viewer.
        if (requestCode == 2  && resultCode == Activity.RESULT_OK) {
            Uri uri = resultData.getData();
            openFile(uri);
        }
    }


    /**
     * Only starts the system document creator. The PDF is written later in onActivityResult, so
     * callers that save right after this run before the user has picked a file.
     */
    private void createPdf(){
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, 1);
    }

    /**
     * Shows a focusable popup at half the width and half the height of baseLayout, centred on it.
     * baseLayout must already be laid out, or both sizes come out as 0.
     */
    public void inflateSemneaza(View view) {
        ConstraintLayout viewRoot = findViewById(R.id.baseLayout);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_window_semneaza, null);
        //create the view


        Button btnRenunta = popupView.findViewById(R.id.btn_renunta_pop_up);
        Button btnSalveaza = popupView.findViewById(R.id.btn_salveaza_pop_up);
        final PopupWindow popupWindow_Semneaza = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow_Semneaza.setHeight(viewRoot.getHeight() / 2);
        popupWindow_Semneaza.setWidth(viewRoot.getWidth() / 2);
        popupWindow_Semneaza.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);



        btnRenunta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_Semneaza.dismiss();
            }
        });
        btnSalveaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSigned is still false on this path, so adaugaSemnatura scales
                // mySurfaceView.mBitmap. A same-size transparent bitmap is then built from that
                // source; sameAs compares size, config and pixels, so an untouched surface counts
                // as no signature and the popup stays open.
                adaugaSemnatura();
                Bitmap blankSignature = scaleBitmap(mySurfaceView.mBitmap, 120); //Poza scalata la fel ca semnatura
                blankSignature.eraseColor(Color.TRANSPARENT);// Bitmap gol, pentru a detecta o semnatura goala
                if (bitmapSemnatura.sameAs(blankSignature)) {
                    Toast.makeText(getApplicationContext(), "Te rog să adaugi o semnatura valida! ", Toast.LENGTH_LONG).show();
                } else {
                    // Only a non-blank signature is shown, marked as signed and written to
                    // "semnatura.jpg" before the popup closes.
                    addSignatureToView("semnatura.jpg");
                    popupWindow_Semneaza.dismiss();
                }
            }
        });
    }

    /**
     * If a signature already exists it is reread from "semnatura.jpg", and the path argument is
     * passed through as stored. Otherwise a new one is taken from mySurfaceView.mBitmap at 120 px
     * wide.
     */
    protected void adaugaSemnatura() {
        if (isSigned) {
            // here we load the existing bitmap signature
            loadSignatureFromStorage(path, "semnatura.jpg");
        } else {
            //Cand se salveaza semnatura pentru prima data
            bitmapSemnatura = scaleBitmap(mySurfaceView.mBitmap, 120);
        }
    }


    //Parte cu semnatura
    protected void addSignatureToView(String sPathName) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to the
        // bitmap's size first. Showing the signature also sets isSigned, switches the button to
        // PDF mode and writes the image under the given file name.
        if (bitmapSemnatura != null) {
            Drawable draw = new BitmapDrawable(getResources(), bitmapSemnatura);
            draw.setBounds(0, 0, bitmapSemnatura.getWidth(), bitmapSemnatura.getHeight());
            tvSemnatura.setCompoundDrawables(null, null, null, draw);
            isSigned = true;
            btnsemneaza.setText("Generează pdf");
            saveSignatureToInternalStorage(bitmapSemnatura, sPathName);
        }
    }

    //Luare captura screen (asta pentru cum va arata declaratia printata) si stocarea ei in bitmap
    protected Bitmap getBitmapFromView(View view) {
        // A blank bitmap of the view's size is scaled to print_Width, which gives a blank bitmap
        // of the new size; the view is then drawn onto it at its own pixel size. Example: a
        // 1000x1400 view with print_Width 1080 gives a 1080x1512 canvas.
        final Bitmap bitmap = scaleBitmap(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888), print_Width);

        final Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * With verification on, fields are checked in this order: last name, address, day, month,
     * year, first name, transited localities, final locality. The first blank one gets an error
     * message and focus, and the method returns false. On success every text cursor is hidden so
     * it does not appear in the screenshot; nothing here shows the cursors again.
     */
    public boolean boCanGenerate(){

        if(boVerificareDeclaratieActiva) {
            if (edNume.getText().toString().trim().matches("")) {
                edNume.setError("Nu ai completat acest camp!");
                edNume.requestFocus();
                return false;
            }

            if (edAdresa.getText().toString().trim().matches("")) {
                edAdresa.setError("Nu ai completat acest camp!");
                edAdresa.requestFocus();
                return false;
            }
            if (edZiNastere.getText().toString().trim().matches("")) {
                edZiNastere.setError("Nu ai completat acest camp!");
                edZiNastere.requestFocus();
                return false;
            }

            if (edLunaNastere.getText().toString().trim().matches("")) {
                edLunaNastere.setError("Nu ai completat acest camp!");
                edLunaNastere.requestFocus();
                return false;
            }

            if (edAnNastere.getText().toString().trim().matches("")) {
                edAnNastere.setError("Nu ai completat acest camp!");
                edAnNastere.requestFocus();
                return false;
            }

            if (edPrenume.getText().toString().trim().matches("")) {
                edPrenume.setError("Nu ai completat acest camp!");
                edPrenume.requestFocus();
                return false;
            }
            if (edLocalitatiTranzitate.getText().toString().trim().matches("")) {
                edLocalitatiTranzitate.setError("Nu ai completat acest camp!");
                edLocalitatiTranzitate.requestFocus();
                return false;
            }
            if (edLocalitateFinala.getText().toString().trim().matches("")) {
                edLocalitateFinala.setError("Nu ai completat acest camp!");
                edLocalitateFinala.requestFocus();
                return false;
            }
        }
        if(edNume.isCursorVisible()){
            edNume.setCursorVisible(false);
        }
        if(edPrenume.isCursorVisible()){
            edPrenume.setCursorVisible(false);
        }
        if(edAdresa.isCursorVisible()){
            edAdresa.setCursorVisible(false);
        }
        if(edZiNastere.isCursorVisible()){
            edZiNastere.setCursorVisible(false);
        }
        if(edAnNastere.isCursorVisible()){
            edAnNastere.setCursorVisible(false);
        }
        if(edLunaNastere.isCursorVisible()){
            edLunaNastere.setCursorVisible(false);
        }
        if(edLocalitatiTranzitate.isCursorVisible()){
            edLocalitatiTranzitate.setCursorVisible(false);
        }
        if(edLocalitateFinala.isCursorVisible()){
            edLocalitateFinala.setCursorVisible(false);
        }
        //Putem printa
        return true;
    }

    /**
     * A missing file or key gives empty fields, isSigned false, verification on and an empty path.
     */
    public void loadDate(String sModel){
        sharedPreferences = getSharedPreferences(sModel, Context.MODE_PRIVATE);
        edNume.setText(sharedPreferences.getString("edNume",""));
        edPrenume.setText(sharedPreferences.getString("edPrenume",""));
        edZiNastere.setText(sharedPreferences.getString("edZiNastere",""));
        edLunaNastere.setText(sharedPreferences.getString("edLunaNastere",""));
        edAnNastere.setText(sharedPreferences.getString("edAnNastere",""));
        edAdresa.setText(sharedPreferences.getString("edAdresa",""));
        edLocalitatiTranzitate.setText(sharedPreferences.getString("edLocalitatiTranzitate",""));
        edLocalitateFinala.setText(sharedPreferences.getString("edLocalitateFinala",""));
        isSigned = sharedPreferences.getBoolean("isSigned",false );
        boVerificareDeclaratieActiva = sharedPreferences.getBoolean("boVerificareDeclaratieActivaTranzit",true );
        path = sharedPreferences.getString("path","");
    }

    /**
     * Writes the form, both flags, path and the JSON model list into the file named sModel.
     * apply() writes in the background, so a read made at once through the same preferences object
     * still sees the new values.
     */
    public void saveDate(String sModel){


        sharedPreferences = getSharedPreferences(sModel, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(arrModele_tranzit);
        editor.putString("arrModele_tranzit", json);
        editor.putString("edNume",edNume.getText().toString());
        editor.putString("edPrenume",edPrenume.getText().toString());
        editor.putString("edZiNastere",edZiNastere.getText().toString());
        editor.putString("edLunaNastere",edLunaNastere.getText().toString());
        editor.putString("edAnNastere",edAnNastere.getText().toString());
        editor.putString("edAdresa",edAdresa.getText().toString());
        editor.putString("edLocalitatiTranzitate",edLocalitatiTranzitate.getText().toString());
        editor.putString("edLocalitateFinala",edLocalitateFinala.getText().toString());
        editor.putBoolean("isSigned",isSigned);
        editor.putBoolean("boVerificareDeclaratieActivaTranzit",boVerificareDeclaratieActiva);
        editor.putString("path",path);
        editor.apply();

    }

    /**
     * Empties the named preferences file. The file itself is still there, but later loads of that
     * name return the defaults.
     */
    public void deleteSharedPref(String sModel){
        sharedPreferences = getSharedPreferences(sModel, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * If "saved_values" has no list, the key is missing, Gson returns null for a null input, and
     * an empty list is put in its place. This replaces the list object, so adapters created later
     * wrap the new one.
     */
    public void loadarrModele_tranzit(){
        sharedPreferences = getSharedPreferences("saved_values", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("arrModele_tranzit", null);

        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        arrModele_tranzit = gson.fromJson(json, type);

        if (arrModele_tranzit == null) {
            arrModele_tranzit = new ArrayList<String>();
        }
    }

    //Salveaza bitmap ul fiecarei semnaturi in locatia interna
    private String saveSignatureToInternalStorage(Bitmap bitmapImage,String fileName) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();// Returneaza locatia interna unde a fost stocat
    }

    //Functie pentru incarcarea bitmap-ului din memoria telefonului, mai precis a semnaturii
    private void loadSignatureFromStorage(String path, String fileName) {
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // Path to /data/data/yourapp/app_data/imageDir
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File mypath = new File(directory, fileName);
            FileInputStream fis = new FileInputStream(mypath);
            bitmapSemnatura = BitmapFactory.decodeStream(fis);
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Every time the screen leaves the foreground, the working state is saved to "saved_values".
     */
    @Override
    protected void onPause() {
        super.onPause();
        // putting data to shared preferences so they are not lost
        saveDate("saved_values");
    }

    /**
     * Does nothing for a null view; otherwise it hides the keyboard for that view's window.
     */
    private void hideKeybaord(View v) {
        if (v != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * In normal mode it saves and starts StartActivity in a cleared task, which removes this
     * screen. In preview mode back leaves preview instead, through the ad (case 4) when one is
     * loaded or directly otherwise. super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if(boMenuVisible) {
            saveDate("saved_values");
            Intent i = new Intent(this, StartActivity.class);
            // Start StartActivity in a fresh task
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        else{
            pressed_button = 4;
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                boMenuVisible=true;
                layout_title_bar.setVisibility(View.VISIBLE);
                btnsemneaza.setVisibility(View.VISIBLE);
                btnReinitilizeazaDate.setVisibility(View.VISIBLE);
            }
        }
    }
}
