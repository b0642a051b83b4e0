/*
 * Checks under Robolectric that the package's launcher entry resolves to StartActivity and that
 * its declaration buttons lead to the expected screens. It tells the two MainActivity variants
 * apart by their toolbar titles.
 */
package com.Gallero.DeclaratieOM;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherOpensEachDeclaration() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.Gallero.DeclaratieOM");
        // Only the first match is used. If no launcher activity is declared, the list is empty and
        // get(0) throws, which fails the test.
        ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(StartActivity.class.getName(), start.activityInfo.name);

        MainActivity night = Forms.open(R.id.button_declaratie_22_05, MainActivity.class).get();
        // The expected title keeps its three leading spaces, so a trimmed title would fail. Only
        // the hour range differs between the two variants.
        assertEquals("   Declaratie orele 22:00 - 05:00",
                ((TextView) night.findViewById(R.id.textView_toolbar_titleMain)).getText().toString());
        MainActivity evening = Forms.open(R.id.button_declaratie_20_05, MainActivity.class).get();
        assertEquals("   Declaratie orele 20:00 - 05:00",
                ((TextView) evening.findViewById(R.id.textView_toolbar_titleMain)).getText().toString());
        Forms.open(R.id.button_declaratie_carantina, Declaratie_Carantina.class);
        Forms.open(R.id.button_declaratie_tranzit, Declaratie_Tranzit.class);
    }
}
