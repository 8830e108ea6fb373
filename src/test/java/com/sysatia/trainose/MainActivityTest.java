package com.sysatia.trainose;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    @Before
    public void launch() {
        MainActivity.ArtiEksi = 0;
        Variables.travel_type = "1";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sysatia.trainose");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensTheMainScreen() {
        Calendar c = DatePickerFragments.c;
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + " " + MainActivity.getMonthFull(c.get(Calendar.MONTH)) + " "
                + c.get(Calendar.YEAR) + ", μονή διαδρομή", text(R.id.setdate1));
        assertEquals("από", text(R.id.frombtn));
        assertEquals("προς", text(R.id.tobtn));
    }
}
