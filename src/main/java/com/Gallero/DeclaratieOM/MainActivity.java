/*
 * Fills in a Romanian night-time travel declaration, captures a hand-drawn signature in a popup,
 * and writes a picture of the form to a PDF at a location the user picks through the system
 * document picker. The form fields, checkboxes, signed flag, check switch and signature folder
 * path are kept in the SharedPreferences file "saved_values" through saveDate and loadDate. Each
 * named template ("model") gets its own preferences file and a signature image of the same name in
 * the private imageDir folder. Saving a PDF first passes boCanGenerate. Then either an
 * interstitial ad is shown and its close handler runs the steps chosen by pressed_button, or the
 * same steps run at once when no ad is loaded. createPdf only opens the picker; the page itself is
 * drawn in onActivityResult under request code 1, while request code 2 opens a chosen PDF in a
 * viewer.
 */
package com.Gallero.DeclaratieOM;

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

import androidx.annotation.Nullable;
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
 * Single-screen activity that keeps all form state in its fields. The bo20_05 extra from the
 * launching Intent picks which interval text is shown, and boMenuVisible records whether the form
 * is in preview mode, where the title bar and both buttons are hidden.
 */
public class MainActivity extends AppCompatActivity 
{

	/**
	 * Absolute path of the private imageDir folder as returned by saveSignatureToInternalStorage;
	 * saveDate stores it under the "path" key and loadDate reads it back, defaulting to an empty
	 * string.
	 */
	String path;
	CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
	/**
	 * isSigned is true once a signature bitmap has been accepted and saved; boMenuVisible is false
	 * only while preview mode is on; boVerificareDeclaratieActiva turns the required-field checks
	 * in boCanGenerate on or off; bo20_05 selects the 20:00 wording over the 22:00 wording.
	 */
	boolean isSigned = false,boMenuVisible = true, boVerificareDeclaratieActiva = true, bo20_05 = false;
	ScrollView scrollView;
	Button btnsemneaza, btnReinitilizeazaDate,btn_menu;
	/**
	 * Current signature image. It is set either by scaling the drawing-surface bitmap to 120 px
	 * wide or by decoding a file from imageDir, and it is written back under semnatura.jpg or
	 * under a template name.
	 */
	Bitmap bitmapSemnatura;
	/**
	 * Every load, save and delete method below reassigns this and the editor to whichever
	 * preferences file it targets, so both hold only the most recently used file.
	 */
	private SharedPreferences sharedPreferences ;
	private SharedPreferences.Editor editor ;		
	LinearLayout layout_title_bar ;
	EditText edNume, edPrenume,edZiNastere,edLunaNastere,edAnNastere,edAdresa,edResedinta;
	AutoCompleteTextView edInteresProf1,edInteresProf2,edInteresProf3; // autofills hints
	/**
	 * Suggestion list shared by all three AutoCompleteTextViews. It grows by each new distinct
	 * interest text whenever a PDF save runs, and saveDate serializes it as JSON into every
	 * preferences file it writes.
	 */
	ArrayList <String> arrAutofilsHint = new ArrayList<>();
	/**
	 * Names of the saved templates. Each name is also the name of a preferences file and, with
	 * ".jpg" appended, the name of a signature image in imageDir.
	 */
	ArrayList <String> arrModele_23_05 = new ArrayList<>();
	TextView tvdataDeclaratiei,tvSemnatura,tvTitleMainActivity,tvart326MainActivity;
	boolean boStergeDate_Req ;
	/**
	 * Created fresh each time the date-change menu item is used; updateLabel reads the date the
	 * picker writes into it.
	 */
	Calendar myCalendar ;
	/**
	 * Screen size in pixels, filled by getScreenDimensions; print_Width is the width
	 * getBitmapFromView scales the page bitmap to.
	 */
	public static  int print_Heigth,print_Width ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Builds the screen in this order: ads, storage permission, interval wording, view
		// lookups, the menu dialog with all its sub-dialogs, then restoring saved data. loadDate
		// must run before the isSigned check near the end, and loadArrOfHints must run before the
		// suggestion adapter is built, because it replaces the list object the adapter wraps.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
						
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008080"))); 
		// The action bar is hidden; the visible title comes from tvTitleMainActivity inside
		// layout_title_bar.
		mActionBar.hide();
		
		//pentru a ascunde status bar-ul
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Zero means no action is waiting for an ad, so an ad closed at that point only triggers a
		// reload.
		pressed_button =0;
		
		 //initializam SDK-ul de reclame
		MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

		//definim publicitatea full ad:
		 mInterstitialAd = new InterstitialAd(getApplicationContext());
		 mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	     // Loading starts at once so an ad may be ready by the first save or preview exit; at each
	     // of those points isLoaded decides between showing the ad and running the steps directly.
	     mInterstitialAd.loadAd(new AdRequest.Builder().build());
			
	        mInterstitialAd.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	            }

	            @Override
	            public void onAdFailedToLoad(LoadAdError adError) {
	            }

	            @Override
	            public void onAdOpened() {
	            }

	            @Override
	            public void onAdClicked() {
	            }

	            @Override
	            public void onAdClosed() {
	            	// pressed_button records which action was waiting for the ad: 3 runs the PDF
	            	// save steps and 4 leaves preview mode; any other value only reloads the ad.
	            	switch (pressed_button)
	            	{
	            	case 3:
						//generare pdf
	            		createPdf();
						// The signature is saved again as semnatura.jpg, and the returned folder
						// path is kept so that saveDate below stores it.
						path = saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg"); // salvez semnatura de fiecare data cand salvez pdf
						
						//aici adaug hinturile pentru AutoCompleteTextView
						if (!arrAutofilsHint.contains(edInteresProf1.getText().toString()))
							arrAutofilsHint.add(edInteresProf1.getText().toString());
						// Each of the three interest texts is added only if the list lacks it, so
						// repeated saves add no duplicates; an empty text is also added once if it
						// is not already there.
						if (!arrAutofilsHint.contains(edInteresProf2.getText().toString()))
							arrAutofilsHint.add(edInteresProf2.getText().toString());
						if (!arrAutofilsHint.contains(edInteresProf3.getText().toString()))
							arrAutofilsHint.add(edInteresProf3.getText().toString());
												//salvez toate datele de mai sus
						saveDate("saved_values");

	            		break;
	            	case 4:
	            	//am revenit de la vizualizare
	            		boMenuVisible = true;
	        			layout_title_bar.setVisibility(View.VISIBLE);
	        			btnsemneaza.setVisibility(View.VISIBLE);
	        			btnReinitilizeazaDate.setVisibility(View.VISIBLE);
	            		break;
	            		
	            	}
	            	
	            	// A shown interstitial cannot be shown a second time, so a new one is
	            	// requested after every close, whatever pressed_button was.
	            	mInterstitialAd.loadAd(new AdRequest.Builder().build());
             }
	        });
		// cer permisiunea pentru salvarea in memorie.
		if (ContextCompat.checkSelfPermission(this,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
		    != PackageManager.PERMISSION_GRANTED) {

		// Asked only when the permission is not yet granted; 112 is just the request code, and
		// nothing in onCreate waits for the answer.
		ActivityCompat.requestPermissions(this,
			  new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
			  112);
		}
		// Fills print_Width and print_Heigth before any PDF can be generated, since
		// getBitmapFromView scales the page to print_Width.
		getScreenDimensions(); //pentru pdf - pentru a incapea pe hartie
				

		//textview main activity
		tvTitleMainActivity = 	findViewById(R.id.textView_toolbar_titleMain);
		tvart326MainActivity = 	findViewById(R.id.textViewMoticulDeplasariiMain);		
				
		
	 	// A missing extra defaults to false, which gives the 22:00 – 05:00 title and text.
	 	bo20_05 = this.getIntent().getBooleanExtra("bo20_05", false);
	 	if(bo20_05)
	 	{
	 		tvTitleMainActivity.setText("   Declaratie orele 20:00 - 05:00");
	 		tvart326MainActivity.setText("declar pe proprie răspundere, cunoscând prevederile articolului 326 din Codul Penal privind falsul în declarații, că mă deplasez în afara locuinței, în intervalul orar 20.00 – 05.00, din următorul/următoarele motive:");
	 	}
	 	else
	 	{
	 		tvTitleMainActivity.setText("   Declaratie orele 22:00 - 05:00");
	 		tvart326MainActivity.setText("declar pe proprie răspundere, cunoscând prevederile articolului 326 din Codul Penal privind falsul în declarații, că mă deplasez în afara locuinței, în intervalul orar 22.00 – 05.00, din următorul/următoarele motive:");
	 	}
		
		
		// definesc data curenta
		String date_n = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
		
		//obiectele din main activity
        btnsemneaza =	findViewById(R.id.buttonSemneaza);
        btnReinitilizeazaDate = findViewById(R.id.buttonReinitializeazaDate);		
        layout_title_bar = findViewById(R.id.layout_title_bar);
        btn_menu = findViewById(R.id.button_menu);
        edNume =				findViewById(R.id.editTextNume);
        edPrenume =				findViewById(R.id.editTextPrenume);
        edZiNastere =			findViewById(R.id.editTextDataNasteriiZii);
        edLunaNastere =			findViewById(R.id.editTextDataNasteriiLuna);
        edAnNastere =			findViewById(R.id.editTextDataNasteriiAn);
        edAdresa =				findViewById(R.id.editTextAdresa);                
        edResedinta =			findViewById(R.id.editTextResedinta);  
        // tvdataDeclaratiei starts with date_n in dd-MM-yyyy form, while updateLabel writes
        // dd/MM/yyyy, so the label can show either format.
        tvdataDeclaratiei = 	findViewById(R.id.textViewDataNumber);
        tvSemnatura = 			findViewById(R.id.textViewSemntarura);

        //meniul principal
        btn_menu.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) 
    		{
    			// Builds a titleless dialog pinned to the top-left, 100 px down, whose layout
    			// popup_menu_main holds all menu buttons; back or tapping outside closes it
    			// because it is cancelable.
    			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
    			dialogBuilder.setCancelable(true);
    			
    			//creez obiect pt dialog
    			final AlertDialog alertDialog = dialogBuilder.create();
    			
    			//ascund titlul dialog-ului
    			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    			// The attributes object is changed in place, so gravity and offsets take effect
    			// when the dialog is shown.
    			WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
    			lp.gravity = Gravity.TOP|Gravity.LEFT;
    			lp.x = 0;
    			lp.y = 100;
    			alertDialog.show();
    			// The content view is set only after show(), so every findViewById on alertDialog
    			// below must come after this call or it would find nothing.
    			alertDialog.getWindow().setContentView(R.layout.popup_menu_main);

    			
    			 //buton pt deschidea declaratiilor in pdf
    			final Button button_popup_menu_deschide_declaratii_pdf = alertDialog.findViewById(R.id.button_popup_menu_deschide_declaratii_pdf);
    			// Closes the menu and opens a PDF picker; the chosen file comes back in
    			// onActivityResult under request code 2.
    			button_popup_menu_deschide_declaratii_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	 alertDialog.dismiss();
                    	 openFileLocation();
                    }
                });
    			
    			//salveaza pdf declaratie
    			final Button button_salveaza_declaratie_main = alertDialog.findViewById(R.id.button_salveaza_declaratie_main);
    			// Same save sequence as the main button once it is signed: validate, then either
    			// show the ad with pressed_button 3 or run the steps directly.
    			button_salveaza_declaratie_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	 alertDialog.dismiss();
                    	 
                    	 // verific daca se poate genera pdf-ul declaratiei
         				if(boCanGenerate())
         				{
         				// Set before show() so that onAdClosed knows to run the save steps once
         				// the ad is closed.
         				pressed_button =3;
         					// se invoca 3	
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else 
                            {
                            	// daca nu s-a incarcat publicitatea, va salva datele si path
		                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
		                        //creez pdf
		                        createPdf();
		        				// createPdf only starts the document picker, so the signature
		        				// file, hints and preferences below are written before the PDF
		        				// itself is written in onActivityResult.
		        				path = saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
		        				
		        				//aici adaug hinturile pentru AutoCompleteTextView
		        				if (!arrAutofilsHint.contains(edInteresProf1.getText().toString()))
		        					arrAutofilsHint.add(edInteresProf1.getText().toString());
		        				if (!arrAutofilsHint.contains(edInteresProf2.getText().toString()))
		        					arrAutofilsHint.add(edInteresProf2.getText().toString());
		        				if (!arrAutofilsHint.contains(edInteresProf3.getText().toString()))
		        					arrAutofilsHint.add(edInteresProf3.getText().toString());
		        								//salvez toate datele de mai sus
		        				saveDate("saved_values");
                            }            					
         				}
                 }});
    			
    			 //schimba data declaratiei
    			final Button button_schimba_data_declaratiei_main = alertDialog.findViewById(R.id.button_schimba_data_declaratiei_main);
    			button_schimba_data_declaratiei_main.setOnClickListener(new View.OnClickListener() 
    			 {
        			@Override
        			public void onClick(View v) 
        			{
        				alertDialog.dismiss();
        				// The picker opens on today's date, and setMinDate blocks every earlier
        				// day, so the declaration date can only be today or later.
        				myCalendar = Calendar.getInstance();
        	            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        	                @Override
        	                public void onDateSet(DatePicker view, int year, int monthOfYear,
        	                                      int dayOfMonth) {
        	                    myCalendar.set(Calendar.YEAR, year);
        	                    myCalendar.set(Calendar.MONTH, monthOfYear);
        	                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        	                    // Writes the chosen date into the declaration label as dd/MM/yyyy.
        	                    updateLabel(tvdataDeclaratiei);
        	                }
        	            };
        	            DatePickerDialog dpd = new DatePickerDialog(MainActivity.this, date, myCalendar
        	                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
        	                    myCalendar.get(Calendar.DAY_OF_MONTH));
        				dpd.getDatePicker().setMinDate(System.currentTimeMillis());
        				dpd.show();
        			}
    			});
    			
    			 //buton verificare activa toogle
    			final ToggleButton btn_verificareActiva = alertDialog.findViewById(R.id.toggleButton_DorescVerificareDeclaratieMain);
    			// The toggle shows the current flag; a change is kept only in memory until the
    			// next saveDate, for example from onPause.
    			btn_verificareActiva.setChecked(boVerificareDeclaratieActiva);// verifica daca e true sau false si inseteaza
    			btn_verificareActiva.setOnClickListener(new View.OnClickListener() {
     			 @Override
 				  public void onClick(View v) 
 				  {
 					 // activeaza sau dezactiveaza verificarea campurilor obligatorii
 		 			if(btn_verificareActiva.isChecked())
 		 			{
 		 				boVerificareDeclaratieActiva = true;
 		 				Toast.makeText(getApplicationContext(), "Verificarea corectitudinii declaratiei este: ACTIVA !", Toast.LENGTH_LONG).show();
 		 			}
 		 			else
 		 			{
 		 				boVerificareDeclaratieActiva = false;
 		 				Toast.makeText(getApplicationContext(), "Verificarea corectitudinii declaratiei este: INACTIVA !", Toast.LENGTH_LONG).show();
 		 			}
 		 			alertDialog.dismiss();
 				  }
     			});
    			
    			 //buton vizualizeaza declaratia
    			final Button button_vizualizeaza_declaratie_fara_salvare = alertDialog.findViewById(R.id.button_vizualizeaza_declaratie_fara_salvare);
    			// Preview mode needs a signature and a passing boCanGenerate. It saves the form,
    			// then hides the title bar and both buttons; onBackPressed is the way out of this
    			// mode.
    			button_vizualizeaza_declaratie_fara_salvare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// se poate genera declaratia
                    	alertDialog.dismiss();
                    	if(isSigned)
        				{
        					if(boCanGenerate())
        					{
        						boMenuVisible = false;
        						//salvez date actualizate
        						saveDate("saved_values");
        						// afiseaza modul declaratie
        						layout_title_bar.setVisibility(View.GONE);
        	        			btnsemneaza.setVisibility(View.GONE);
        	        			btnReinitilizeazaDate.setVisibility(View.GONE);
        					}
        				}
        				else
        				{
        					// With no signature yet, focus moves to the sign button and a toast
        					// asks the user to sign.
        					btnsemneaza.requestFocus();
        					Toast.makeText(getApplicationContext(), "Te rog sa adaugi semnatura!", Toast.LENGTH_LONG).show();
        					
        				}
                	
                 }
             });
    			
    			 //buton pt salvarea modelului
    			final Button buttonSalveazaModel = alertDialog.findViewById(R.id.buttonSalveazaModel);
    			buttonSalveazaModel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	alertDialog.dismiss();
         		   		// Opens a second dialog for the template name; it is not cancelable, so
         		   		// only its two buttons close it.
         		   		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        		  		
                        dialogBuilder.setCancelable(false);
                        //creez obiect pt dialog - adica un al doilea pop-pup
                        final AlertDialog alertDialog1 = dialogBuilder.create();
                        
                        //ascund titlul dialog-ului
                        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        WindowManager.LayoutParams lp = alertDialog1.getWindow().getAttributes();
                        lp.gravity = Gravity.CENTER|Gravity.CENTER;
                        lp.x = 0;
                        lp.y = 100;
                        alertDialog1.show();
                        alertDialog1.getWindow().setContentView(R.layout.layout_salveaza_model);
                        // Clearing these flags lets the dialog's EditText take focus and receive
                        // the keyboard, which the next line asks to show.
                        alertDialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        alertDialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        
                        //buton renunta
                        Button btn_renunta = alertDialog1.findViewById(R.id.button_popup_anuleaza_model);
                        btn_renunta.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                        		// The keyboard is hidden before dismissing so that it does not
                        		// stay open over the main screen.
                        		alertDialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                alertDialog1.dismiss();
                        	 }
                         });
                        
                        //buton pt salvare/confirmare
                        Button btn_salveaza_model = alertDialog1.findViewById(R.id.button_popup_salveaza_model);
                        btn_salveaza_model.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                        		
                               EditText editTextSalveazaModel = alertDialog1.findViewById(R.id.editTextSalveazaModel);
                        	   
                               // The name is trimmed before the empty and duplicate checks, and
                               // the trimmed form is the one stored. It names files, so a path
                               // separator makes it invalid.
                               if (editTextSalveazaModel.getText().toString().trim().isEmpty()
                                       || editTextSalveazaModel.getText().toString().contains(File.separator))
                            	   editTextSalveazaModel.setError("Te rog sa introduci un nume valid!");
                               else if (arrModele_23_05.contains(editTextSalveazaModel.getText().toString().trim()))
                            	   editTextSalveazaModel.setError("Acest nume deja exista! Te rog sa introduci alt nume!");
                               else
                               {
                                    // The signature image, the list entry and the preferences file
                                    // all use this trimmed name, and the load and delete handlers
                                    // rely on that match. The new name reaches the list stored in
                                    // "saved_values" only when saveDate("saved_values") next runs,
                                    // for example in onPause.
                                    String modelValidName =  editTextSalveazaModel.getText().toString().trim();
		                            // salvez semnatura modelului
		                            saveSignatureToInternalStorage(bitmapSemnatura, modelValidName+".jpg");
		                            // salvez modelul cu nou nume in array
									arrModele_23_05.add(modelValidName);
		                            //salvez datele cu nume de model
									saveDate(modelValidName);

									alertDialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
									alertDialog1.dismiss();
									Toast.makeText(getApplicationContext(), "Modelul " + modelValidName + " a fost salvat cu succes!", Toast.LENGTH_LONG).show();
                               }
                         }
                     });
                   
                 }
              });
    			
    			 //buton pt incarcarea modelului
    			final Button buttonIncarcaModel = alertDialog.findViewById(R.id.buttonIncarcaModel);
    			buttonIncarcaModel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    
                		// Opens a non-cancelable dialog listing the saved templates; a tap loads
                		// one, and a long press offers to delete it.
                		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                		
                        dialogBuilder.setCancelable(false);
                        //creez obiect pt dialog - adica un al doilea pop-pup
                        final AlertDialog alertDialog2 = dialogBuilder.create();
                        
                        //ascund titlul dialog-ului
                        alertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        WindowManager.LayoutParams lp = alertDialog2.getWindow().getAttributes();
                        lp.gravity = Gravity.CENTER|Gravity.CENTER;
                        lp.x = 0;
                        lp.y = 100;
                        alertDialog2.show();
                        alertDialog2.getWindow().setContentView(R.layout.layout_incarca_model);
                        
                        // buton inchide
                        Button button_popup_inchide_incarcare_model = alertDialog2.findViewById(R.id.button_inchide_incarcare_model);
                        button_popup_inchide_incarcare_model.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) 
                            {
	                           alertDialog2.dismiss();
                       	 }
                     	});
                        
                    	ListView listViewIncarcaModele = alertDialog2.findViewById(R.id.list_viewIncarcaModele);
                        // The adapter wraps arrModele_23_05 itself, not a copy, so removing an
                        // entry and calling notifyDataSetChanged updates the list on screen.
                        final ArrayAdapter <String> listAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrModele_23_05);
                        listViewIncarcaModele.setAdapter(listAdapter);
                        
                        // la click se incarca modelul ales
                        listViewIncarcaModele.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        	
        					@Override 
        					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        					{
        						// loadDate fills every field from the template's own file and also
        						// replaces isSigned, path and the check switch with the values
        						// stored there.
        						String  nume_model = arrModele_23_05.get(position);
        						// incarc datele salvate sub numele modelului
        						loadDate(nume_model);
        						// After loading, the declaration date is reset to today rather
        						// than kept from the template.
        						tvdataDeclaratiei.setText(date_n); // data curenta dupa incarcarea modelului
        						if(isSigned)
        						{
        							btnsemneaza.setText("Generează pdf");
        							// Reads the template's image into bitmapSemnatura;
        							// addSignatureToView then shows it and writes it back under
        							// the same template name.
        							loadSignatureFromStorage(path, nume_model+".jpg"); // jpg + nume modelului current
        							addSignatureToView(nume_model+".jpg");
        						}
        						else
        						{
        							btnsemneaza.setText("Semnează");
									// An unsigned template removes any signature drawable and
									// resets the button label.
									tvSemnatura.setCompoundDrawables(null, null, null, null);
        						}
        						
        						alertDialog2.dismiss();
   
        						// suprascriu semnatura.jpg cu semnatura modelului incarcat
        						saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
        						//salvez modelul
        						saveDate("saved_values");
        					}
        				});
                        // la click lung se poate sterge modelul
                        listViewIncarcaModele.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                                 // Returning true at the end consumes the long press, so the
                                 // item-click handler that loads a template does not also run.
                                 PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
                                 popupMenu.getMenuInflater().inflate(R.menu.layout_popup_menu_sterge, popupMenu.getMenu());
                                 popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                                 {
                                     @Override
                                     public boolean onMenuItemClick(MenuItem item) {
                                         switch(item.getItemId())
                                         {
                                             // Delete works in this order: the template's image
                                             // file, then its preferences file, then its list
                                             // entry. The list entry is removed last because the
                                             // file names come from that entry.
                                             case R.id.Sterge:
                                             	//sterg semnatura modelului
                                             	ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                                 File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                                                 File mypath=new File(directory, arrModele_23_05.get(position) +".jpg");
                                                 mypath.delete();
                                                 //sterg modelul ales
                                                 deleteSharedPref(arrModele_23_05.get(position));
                                                 // The shorter list is written to "saved_values" only
                                                 // on the next saveDate of that file.
                                                 arrModele_23_05.remove(position);
                                                 listAdapter.notifyDataSetChanged();  
                                                 break;
                                             default:
                                                 break;
                                         }
                                         return true;
                                     }
                                 });
                                 popupMenu.show();
                                 return true;
                            }
                        });
                        
                	   
                }
             });

        }});
        
		
	scrollView = findViewById(R.id.scrollview);
	// Starts the form scrolled to the top.
	scrollView.fullScroll(ScrollView.FOCUS_UP);		
	
    edInteresProf1 =	findViewById(R.id.editTextInteresprof1);                
    edInteresProf2 =	findViewById(R.id.editTextInteresprof2);             
    edInteresProf3 =	findViewById(R.id.editTextInteresprof3); 
    
    //checkbox-urile motivelor
    checkBox1 =	findViewById(R.id.radioButton1);
    checkBox2 =	findViewById(R.id.radioButton2);
    checkBox3 =	findViewById(R.id.radioButton3);
    checkBox4 =	findViewById(R.id.radioButton4);
    checkBox5 =	findViewById(R.id.radioButton5);
    
    // initializare data declaratiei:
    tvdataDeclaratiei.setText(date_n);
    
    //aici loadez toate datele completate
    loadDate("saved_values");
    //incarc toate hinturile adaugate
    loadArrOfHints();
    loadArrModele_23_05();
    // One adapter over the loaded hint list serves all three interest fields, so any saved hint is
    // suggested in each of them.
    ArrayAdapter <String> adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, arrAutofilsHint);
    edInteresProf1.setAdapter(adapter);
    edInteresProf1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    // Asks the keyboard to capitalize sentences in these free-text fields.
    edInteresProf1.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    edInteresProf2.setAdapter(adapter);
    edInteresProf2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    edInteresProf2.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    edInteresProf3.setAdapter(adapter);
    // The third field gets a Done action, which the listener below uses to close the keyboard.
    edInteresProf3.setImeOptions(EditorInfo.IME_ACTION_DONE);
    edInteresProf3.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    // pentru edAdresa si resedinta:
    edAdresa.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    edAdresa.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    edResedinta.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    edResedinta.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    
    //initializez semnatura daca exista una salvata
    if(isSigned)
    {
    	adaugaSemnatura();
    	addSignatureToView("semnatura.jpg"); // in cazul initial, este salvata sub acel nume

    	btnsemneaza.setText("Generează pdf");
    }
    // -------------------------------------------------------------  enter last reactie off  --------------------------------------------------
    edPrenume.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    if (actionId == EditorInfo.IME_ACTION_DONE) // const = 6
		    {
		    	edPrenume.clearFocus();
		    	hideKeybaord(v);
		        return false;
		    }
		    return false;
		}
	});
    
    edInteresProf3.setOnEditorActionListener(new EditText.OnEditorActionListener() {
    	  @Override
    	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	     if (actionId == EditorInfo.IME_ACTION_DONE) // const = 6
    	     {
				edInteresProf3.clearFocus();
		    	hideKeybaord(v);
    	         return false;
    	     }
    	     return false;
    	  }
    	});
    // ------------------------------------------- Butoane  -----------------------------------------------------------
    btnsemneaza.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          onClickBtnSemneaza(v);
      }
  });
    
    
    // buton pentru reinitializarea datelor
    btnReinitilizeazaDate.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) 
              {
          		hideKeybaord(v);
          		//aici sterg datele
          		stergDate();

              }
          });
} // end of onCreate()
	
	
	// pentru a afisa din calendar data aleasa:
	private void updateLabel(TextView tvDataSelectata) {
		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

		tvDataSelectata.setText(sdf.format(myCalendar.getTime()));
	}
	/**
	 * Lets the user pick an existing PDF; onActivityResult hands the returned Uri to openFile
	 * under request code 2.
	 */
	private void openFileLocation() {

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("application/pdf");
		startActivityForResult(i, 2);
	}
	/**
	 * Opens the PDF in an external viewer with read access granted. NO_HISTORY keeps the viewer
	 * off the back stack, and when no viewer app exists the exception is caught and nothing is
	 * shown.
	 */
	private void openFile(Uri fileLocation) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.setDataAndType(fileLocation, "application/pdf");
		try {
		 startActivity(i);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * When a signature exists, this hides the keyboard, validates, and then saves through the ad
	 * or directly. Otherwise it opens the signing popup.
	 */
	private void onClickBtnSemneaza(View v)
    {
    	
		if(isSigned)
		{
			hideKeybaord(v);
			btnsemneaza.requestFocus();
			if(boCanGenerate())
			{
				pressed_button=3;
					// se invoca 3	
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    
                } else 
                {
                	// daca nu s-a incarcat publicitatea, va salva datele
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                   //creez pdf
                    createPdf();
    				saveSignatureToInternalStorage(bitmapSemnatura, "semnatura.jpg");
    				
    				//aici adaug hinturile pentru AutoCompleteTextView
    				if (!arrAutofilsHint.contains(edInteresProf1.getText().toString()))
    					arrAutofilsHint.add(edInteresProf1.getText().toString());
    				if (!arrAutofilsHint.contains(edInteresProf2.getText().toString()))
    					arrAutofilsHint.add(edInteresProf2.getText().toString());
    				if (!arrAutofilsHint.contains(edInteresProf3.getText().toString()))
    					arrAutofilsHint.add(edInteresProf3.getText().toString());
    								//salvez toate datele de mai sus
    				saveDate("saved_values");
                }
			}
		}
		else
		{
			// ascund keyboardul atunci cand apasa pe semneaza
			hideKeybaord(v);
			inflateSemneaza(v);
			// Runs right after the popup opens, before anything is drawn, so it stores the form
			// with isSigned still false.
			saveDate("saved_values");
		}

    }
	/**
	 * Resets every field, checkbox and the signature display. bitmapSemnatura, the image files and
	 * the saved preferences stay as they are until the next save.
	 */
	public void stergDate() 
	{
		// cand se apasa butonul de reinitializare
		edNume.setText("");
		edPrenume.setText("");
		edZiNastere.setText("");
    	edLunaNastere.setText("");
        edAnNastere.setText("");
        edAdresa.setText("");
        edResedinta.setText("");
        edInteresProf1.setText("");
        edInteresProf2.setText("");
        edInteresProf3.setText("");
        isSigned = false;
        btnsemneaza.setText("Semnează");
        tvSemnatura.setCompoundDrawables(null, null, null, null);
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
		
	}// -------------------------------------------------------------  PDF  --------------------------------------------------
    //getting the screen dimensions
    public void getScreenDimensions(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        print_Heigth = displaymetrics.heightPixels;
        print_Width = displaymetrics.widthPixels;
    }
    
    /**
     * Scales the source to newWidth, keeping its aspect ratio, onto a new ARGB_8888 bitmap.
     * Example: 600x300 scaled to 120 gives a ratio of 0.2 and a 120x60 result. The height is
     * truncated to an int, so the translate only covers the sub-pixel difference; for 601x301 the
     * height is about 60.1, the bitmap is 60 tall, and the shift is about -0.05 px. A width or
     * resulting height of 0 makes createBitmap throw.
     */
    private Bitmap scaleBitmap(final Bitmap pBitmap, int newWidth) 
    {
    	int oldWidth = pBitmap.getWidth();
    	int oldHeigth =  pBitmap.getHeight();
    	float ratio = newWidth * 1.0f / oldWidth;

    	float newHeight = oldHeigth * ratio;

    	Bitmap newBitmap = Bitmap.createBitmap(newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
    	Canvas cv = new Canvas(newBitmap);

    	Matrix matrix = new Matrix();
    	matrix.postTranslate(0, (newBitmap.getHeight()-newHeight)/2);
    	// preScale applies before the earlier postTranslate, so the image is first scaled and then
    	// shifted.
    	matrix.preScale(ratio, ratio);

    	Paint paint = new Paint();
    	// Filtering smooths the scaled pixels instead of using nearest-neighbour sampling.
    	paint.setFilterBitmap(true);
    	cv.drawBitmap(pBitmap,	matrix, paint);	

    	return newBitmap;
    }
    
    /**
     * Request code 1 writes a one-page PDF to the Uri returned by ACTION_CREATE_DOCUMENT. The page
     * is the form view's width and height, and the bitmap from getBitmapFromView is stretched into
     * that rectangle. A write error shows a toast, and a cancelled picker shows a warning. Request
     * code 2 opens the picked PDF.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // here we get the uri and we need to write our pdf to this URI
                    Uri uri = data.getData();
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    View OM_declaratie= this.findViewById(R.id.linearLayout_PrintScreen);
                    PdfDocument pdfDocument = new PdfDocument();
                    
                    // Page size equals the view size in pixels, so the PDF page matches the
                    // on-screen layout of linearLayout_PrintScreen.
                    PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(OM_declaratie.getWidth(), OM_declaratie.getHeight(), 1).create(); //(int pageWidth, int pageHeight, int pageNumber)
                    PdfDocument.Page myPage = pdfDocument.startPage(myPageInfo);  
                    
                    Canvas canvas = myPage.getCanvas();   
                    
                    Bitmap bitPage = getBitmapFromView(OM_declaratie); //builds the bitmap of the view 
                    Paint paint = new Paint();
                    // The bitmap is marked premultiplied before it is drawn onto the PDF canvas.
                    if (!bitPage.isPremultiplied()) 
                        bitPage.setPremultiplied(true);
                    // A null source rectangle uses the whole bitmap, and the destination rectangle
                    // scales it to exactly fill the page.
                    canvas.drawBitmap(bitPage, null, new Rect(0, 0, OM_declaratie.getWidth(), OM_declaratie.getHeight()), paint);     
                    
                    // The page must be finished before writeTo, and the stream is closed before
                    // the document.
                    pdfDocument.finishPage(myPage);
                    pdfDocument.writeTo(outputStream);
                    outputStream.close();
                    pdfDocument.close();
                    Toast.makeText(this, "Declaratia a fost salvata!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, "Eroare la scrierea fisierului", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "ATENTIE! Declaratia nu a fost salvata", Toast.LENGTH_SHORT).show();
            }
        }
    	// Runs after the code 1 branch; a result from the "open declarations" picker is handed to
    	// openFile.
    	if (requestCode == 2 && resultCode == RESULT_OK)
			openFile(data.getData());
    }
	/**
	 * Only launches the system "create document" picker for a PDF; the PDF is written later in
	 * onActivityResult when request code 1 returns.
	 */
	private void createPdf() { //It will be called when we try to save our pdf.

		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/pdf"); //It will allow user to choose all os supported pdf apps.
		startActivityForResult(intent, 1);

	}
	// -------------------------------------------------------------  SEMNEAZA  --------------------------------------------------
	public void inflateSemneaza(View v)
	{
		//baselayout
		final ConstraintLayout baselayout = findViewById(R.id.baseLayout);

		LayoutInflater layoutInflater =
				(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.pop_up_window_semneaza, null);
		final Button btn_renunta = popupView.findViewById(R.id.btn_renunta_pop_up);
		Button btn_save = popupView.findViewById(R.id.btn_salveaza_pop_up);
		// Creating the PopupWindow
		final PopupWindow popupWindow_Semneaza = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,		LinearLayout.LayoutParams.WRAP_CONTENT, true); 
		popupWindow_Semneaza.setHeight(baselayout.getHeight()/2);
		popupWindow_Semneaza.setWidth(baselayout.getWidth()/2);
		popupWindow_Semneaza.showAtLocation(baselayout, Gravity.CENTER, 0, 0);
		btn_renunta.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// Dismiss the popup window
				popupWindow_Semneaza.dismiss();  
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				//var pt imaginea goala de comparat
				Bitmap blankSignature = null;
				//recuperam semnatura
				adaugaSemnatura();
				// construiesc o imagine goala de aceeasi marime pentru comparatie
					blankSignature = scaleBitmap(mySurfaceView.mBitmap, 120);
					blankSignature.eraseColor(Color.TRANSPARENT);
				if(bitmapSemnatura.sameAs(blankSignature))										
					{
						// nu salva nimic
						Toast.makeText(getApplicationContext(), "Te rog să adaugi o semnatura valida! ", Toast.LENGTH_LONG).show();
					}
				else 
				{
					// addSignatureToView sets isSigned and writes the file; the popup closes only
					// on this branch.
					addSignatureToView("semnatura.jpg");
					popupWindow_Semneaza.dismiss(); 	
					}
			}});
	}
    /**
     * Fills bitmapSemnatura: from semnatura.jpg when a signature was already saved, otherwise by
     * scaling the drawing-surface bitmap to 120 px wide.
     */
    protected void adaugaSemnatura()
    {
    	if (isSigned) // adica daca exista o semnatura salvata
    	{
    		loadSignatureFromStorage(path, "semnatura.jpg");
    	}
    	else
    	{
    		bitmapSemnatura = scaleBitmap(mySurfaceView.mBitmap, 120);
    	}

    }   
	
	// pentru a arata semnatura in main activity
	protected void addSignatureToView(String s)
	{
		if (bitmapSemnatura != null) {
			Drawable d = new BitmapDrawable(getResources(), bitmapSemnatura);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// bitmap's own size first.
			d.setBounds(0, 0, bitmapSemnatura.getWidth(), bitmapSemnatura.getHeight());
			tvSemnatura.setCompoundDrawables(null, null, null, d);
			isSigned = true;
			btnsemneaza.setText("Generează pdf");
			// salvam semnatura
			saveSignatureToInternalStorage(bitmapSemnatura, s);
		} 
	}
	//for pdf save
	  protected Bitmap getBitmapFromView(View view) {
	        Bitmap returnedBitmap = scaleBitmap(Bitmap.createBitmap(view.getWidth(), view.getHeight(), 
	                Bitmap.Config.ARGB_8888), print_Width);                 
	        Canvas canvas = new Canvas(returnedBitmap);
	        Drawable bgDrawable = view.getBackground();
	        if (bgDrawable != null) {
	            bgDrawable.draw(canvas);
	        } else {
	            // With no background drawable, the page is filled white first.
	            canvas.drawColor(Color.WHITE);
	        }
	        view.draw(canvas);
	        return returnedBitmap;
	    }
	  // ----------------------------------  verificare automata campurilor obligatorii  --------------------------------------------------
	  public boolean boCanGenerate()
     {
     	//verifica campurile automat
 		if(boVerificareDeclaratieActiva)
 		{
         	if (edNume.getText().toString().trim().matches(""))  
             {
         		edNume.setError("Nu ai completat acest camp!");
         		edNume.requestFocus();
         		return false;
             }  
         	else if(edAdresa.getText().toString().trim().matches(""))
             {
         		edAdresa.setError("Nu ai completat acest camp!");
         		edAdresa.requestFocus();
         		return false;
             }
         	else if(edResedinta.getText().toString().trim().matches(""))   
             {
         		edResedinta.setError("Nu ai completat acest camp!");
         		edResedinta.requestFocus();
         		return false;
             }
         	else if(edZiNastere.getText().toString().trim().matches("")) 
             {
         		edZiNastere.setError("Nu ai completat acest camp!");
         		edZiNastere.requestFocus();
         		return false;
             }
         	else if(edLunaNastere.getText().toString().trim().matches("")) 
             {
         		edLunaNastere.setError("Nu ai completat acest camp!");
         		edLunaNastere.requestFocus();
         		return false;
             }
         	else if(edAnNastere.getText().toString().trim().matches("")) 
             {
         		edAnNastere.setError("Nu ai completat acest camp!");
         		edAnNastere.requestFocus();
         		return false;
             }
         	else if(edPrenume.getText().toString().trim().matches("")) 
             {
         		edPrenume.setError("Nu ai completat acest camp!");
         		edPrenume.requestFocus();
         		return false;
             }
         	else if(checkBox1.isChecked() && edInteresProf1.getText().toString().trim().matches("")) 
             {
         		edInteresProf1.setError("Nu ai completat acest camp!");
         		edInteresProf1.requestFocus();
         		return false;
             }
         	else if(checkBox1.isChecked() && edInteresProf2.getText().toString().trim().matches("")) 
             {
         		edInteresProf2.setError("Nu ai completat acest camp!");
         		edInteresProf2.requestFocus();
         		return false;
             }
         	else if(checkBox1.isChecked() && edInteresProf3.getText().toString().trim().matches("")) 
             {
         		edInteresProf3.setError("Nu ai completat acest camp!");
         		edInteresProf3.requestFocus();
         		return false;
             }
         	else if(!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked() && !checkBox4.isChecked() && !checkBox5.isChecked())
         	{
         		Toast.makeText(this, "Te rog să selectezi un motiv ", Toast.LENGTH_LONG).show();
         		return false;
         	}
		}
         	
     	//anuleaza toate cursoarele pentru toate editextele
    	if(edNume.isCursorVisible()) edNume.setCursorVisible(false);     
    	if(edPrenume.isCursorVisible()) edPrenume.setCursorVisible(false);     
    	if(edAdresa.isCursorVisible()) edAdresa.setCursorVisible(false); 
    	if(edResedinta.isCursorVisible()) edResedinta.setCursorVisible(false); 
    	if(edZiNastere.isCursorVisible()) edZiNastere.setCursorVisible(false); 
    	if(edAnNastere.isCursorVisible()) edAnNastere.setCursorVisible(false); 
    	if(edLunaNastere.isCursorVisible()) edLunaNastere.setCursorVisible(false);      					
    	if(edInteresProf1.isCursorVisible())edInteresProf1.setCursorVisible(false);            					
    	if(edInteresProf2.isCursorVisible())edInteresProf2.setCursorVisible(false);      					
    	if(edInteresProf3.isCursorVisible())edInteresProf3.setCursorVisible(false);      					
		
			return true;
     }
	
	  // ----------------------------------  load/save data  --------------------------------------------------
    public void loadDate(String key_val)
	{
		 sharedPreferences = getSharedPreferences(key_val, Context.MODE_PRIVATE);
	      edNume.setText(sharedPreferences.getString("edNume", ""));
	      edPrenume.setText(sharedPreferences.getString("edPrenume", ""));
	      edZiNastere.setText(sharedPreferences.getString("edZiNastere", ""));
	      edLunaNastere.setText(sharedPreferences.getString("edLunaNastere", ""));
	      edAnNastere.setText(sharedPreferences.getString("edAnNastere", ""));
	      edAdresa.setText(sharedPreferences.getString("edAdresa", ""));
	      edResedinta.setText(sharedPreferences.getString("edResedinta", ""));
	      edInteresProf1.setText(sharedPreferences.getString("edInteresProf1", ""));
	      edInteresProf2.setText(sharedPreferences.getString("edInteresProf2", ""));
	      edInteresProf3.setText(sharedPreferences.getString("edInteresProf3", ""));
	      checkBox1.setChecked(sharedPreferences.getBoolean("checkBox1", false));
	      checkBox2.setChecked(sharedPreferences.getBoolean("checkBox2", false));
	      checkBox3.setChecked(sharedPreferences.getBoolean("checkBox3", false));
	      checkBox4.setChecked(sharedPreferences.getBoolean("checkBox4", false));
	      checkBox5.setChecked(sharedPreferences.getBoolean("checkBox5", false));
	      isSigned = sharedPreferences.getBoolean("isSigned", false);
	      boVerificareDeclaratieActiva = sharedPreferences.getBoolean("boVerificareDeclaratieActivaMain", true);
	      path = sharedPreferences.getString("path", "");
	}
	/**
	 * Writes the whole form plus both lists as JSON into the named file. The lists are read back
	 * only from "saved_values", so copies in template files are never loaded. apply() writes
	 * asynchronously.
	 */
	public void saveDate(String key_val)
	{
		sharedPreferences = getSharedPreferences(key_val, Context.MODE_PRIVATE);
	   	editor = sharedPreferences.edit();
		// salvez array-urile de hints si modele
		Gson gson=new Gson();
		// Gson turns each list into a JSON array string, for example ["a","b"].
		String hints=gson.toJson(arrAutofilsHint);
		editor.putString("arrAutofilsHint", hints);
		String modele=gson.toJson(arrModele_23_05);
		editor.putString("arrModele_23_05", modele);
		// salvez toate datele
	    editor.putString("edNume", edNume.getText().toString());
	    editor.putString("edPrenume", edPrenume.getText().toString());
	    editor.putString("edZiNastere",  edZiNastere.getText().toString());
	    editor.putString("edLunaNastere", edLunaNastere.getText().toString());
	    editor.putString("edAnNastere", edAnNastere.getText().toString());
	    editor.putString("edAdresa", edAdresa.getText().toString()); 
	    editor.putString("edResedinta", edResedinta.getText().toString());
	    editor.putString("edInteresProf1", edInteresProf1.getText().toString());
	    editor.putString("edInteresProf2", edInteresProf2.getText().toString());
	    editor.putString("edInteresProf3", edInteresProf3.getText().toString());
	    editor.putBoolean("checkBox1", checkBox1.isChecked());
	    editor.putBoolean("checkBox2", checkBox2.isChecked());
	    editor.putBoolean("checkBox3", checkBox3.isChecked());
	    editor.putBoolean("checkBox4", checkBox4.isChecked());
	    editor.putBoolean("checkBox5", checkBox5.isChecked());
	    editor.putBoolean("isSigned", isSigned); 
	    editor.putBoolean("boVerificareDeclaratieActivaMain", boVerificareDeclaratieActiva);
		editor.putString("path", path);
		editor.apply();
	}  
	
	
	/**
	 * Empties the named preferences file; the template's signature image is deleted separately by
	 * the caller.
	 */
	public void deleteSharedPref(String key_val)
	{ 
		sharedPreferences = getSharedPreferences(key_val,Context.MODE_PRIVATE);
	   	editor = sharedPreferences.edit();
	   	editor.clear();			
		editor.apply();					
	}
	/**
	 * Reads the hint list from "saved_values". Gson returns null for a missing (null) string, so a
	 * first run falls back to a new empty list, and the field then points to a new object.
	 */
	public void loadArrOfHints()
	{
		sharedPreferences = getSharedPreferences("saved_values",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String hints = sharedPreferences.getString("arrAutofilsHint", null);
        // The TypeToken keeps the generic ArrayList<String> type for Gson at runtime.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        arrAutofilsHint = gson.fromJson(hints, type);
        if(arrAutofilsHint==null)
                arrAutofilsHint = new ArrayList<String>();
	}
	
	/**
	 * Same pattern as loadArrOfHints, but for the template names.
	 */
	public void loadArrModele_23_05()
	{
		sharedPreferences = getSharedPreferences("saved_values",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String modele = sharedPreferences.getString("arrModele_23_05", null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        arrModele_23_05 = gson.fromJson(modele, type);
        if(arrModele_23_05==null)
        	arrModele_23_05 = new ArrayList<String>();
	}
	
	
	
	/**
	 * Writes the bitmap into imageDir under the given name and returns the folder's absolute path
	 * whether or not the write succeeded. The data is PNG even when the name ends in .jpg, and the
	 * quality value does not affect PNG output. A null bitmap makes compress throw inside the try;
	 * the exception is printed and the file is left empty.
	 */
	private String saveSignatureToInternalStorage(Bitmap bitmapImage, String nume_semnatura_model){

		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File mypath=new File(directory, nume_semnatura_model);

		FileOutputStream fos = null;
		try {           
		    fos = new FileOutputStream(mypath);

	   // Use the compress method on the BitMap object to write image to the OutputStream
		    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    // The stream is closed in finally so the file handle is released even when compress
		    // throws.
		    try {
		        if (fos != null) fos.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}

		return directory.getAbsolutePath();
	}

	/*in the case of loading the signature*/
	private void loadSignatureFromStorage(String path, String nume_semnatura_model) {
		try 
		{
			ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
		    File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
		    File f = new File(directory, nume_semnatura_model);
		    FileInputStream fis = new FileInputStream(f);
		    bitmapSemnatura = BitmapFactory.decodeStream(fis);
		    fis.close();
		} catch (IOException e) { e.printStackTrace(); }
	}
	
	/**
	 * Every pause saves the current form and both lists to "saved_values"; template-list changes
	 * made since the last save reach storage through this call.
	 */
	protected void onPause()
	{
		super.onPause();
		// salvez datele
		saveDate("saved_values");
	} 
	// pentru a ascunde tastatura
	private void hideKeybaord(@Nullable View view)
	{
		if (view != null)
		{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}
	// -------------------------------------------------------------  Butoanele UI  --------------------------------------------------
	// optiunea butonului back
	private InterstitialAd mInterstitialAd;
    /**
     * Action waiting for the ad to close: 3 means save the PDF, 4 means leave preview mode.
     */
    private int pressed_button;
	/**
	 * In normal mode, back saves the form and returns to StartActivity. In preview mode it leaves
	 * preview, showing the ad first when one is loaded and restoring the title bar and buttons
	 * from onAdClosed.
	 */
	public void onBackPressed()
	{					
		// daca meniul e vizibil se intoarce la StartActivity
   		if(boMenuVisible)
   		{
		// salvam datele curente in SharedPreferences
   		saveDate("saved_values");
		// definesc activitatea care sa ma duca inapoi
				Intent intent = new Intent(this, StartActivity.class);
				// CLEAR_TASK with NEW_TASK removes this activity from the task, so back from
				// StartActivity does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
   			}
   		else
   		{
		// iesire din vizualizare, cu publicitate
		pressed_button =4;
					// se invoca 4
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else 
                {
                	// daca nu s-a incarcat publicitatea, reafisez meniul
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    // Without a loaded ad, the hidden views come back at once, the same as case 4
                    // in onAdClosed.
                    boMenuVisible = true;
      			layout_title_bar.setVisibility(View.VISIBLE);
      			btnsemneaza.setVisibility(View.VISIBLE);
      			btnReinitilizeazaDate.setVisibility(View.VISIBLE);
                }
   		}
	}
}
