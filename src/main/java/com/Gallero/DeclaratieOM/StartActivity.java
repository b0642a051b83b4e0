/*
 * Shows the launcher screen and sends each of its four buttons to a form screen. Two buttons open
 * MainActivity, and the second of them adds the boolean extra "bo20_05" set to true. The other two
 * open Declaratie_Carantina and Declaratie_Tranzit. No result comes back; each click only starts
 * its screen on top of this one.
 */
package com.Gallero.DeclaratieOM;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: offers the four declarations. Back from each form returns here.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Without it they find no
        // buttons, and setOnClickListener fails on null.
        setContentView(R.layout.activity_start);

        Button btn22_05 = findViewById(R.id.button_declaratie_22_05);
        Button btn20_05 = findViewById(R.id.button_declaratie_20_05);
        Button btnCarantina = findViewById(R.id.button_declaratie_carantina);
        Button btnTranzit = findViewById(R.id.button_declaratie_tranzit);

        btn22_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without the "bo20_05" extra, which is what tells this launch apart from
                // the next button's launch of the same activity class.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });
        btn20_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity picks the 20:00 - 05:00 text from this extra
                startActivity(new Intent(StartActivity.this, MainActivity.class).putExtra("bo20_05", true));
            }
        });
        btnCarantina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declaratie_Carantina and Declaratie_Tranzit get plain intents with no extras.
                startActivity(new Intent(StartActivity.this, Declaratie_Carantina.class));
            }
        });
        btnTranzit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, Declaratie_Tranzit.class));
            }
        });
    }
}
