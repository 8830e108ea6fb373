package com.sysatia.trainose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sysatia.trainose");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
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

    @Test
    public void typedTextFiltersStationsAndPickSetsTheButton() throws Exception {
        for (int button : new int[] {R.id.frombtn, R.id.tobtn}) {
            main.findViewById(button).performClick();
            Select_city city = Robolectric.buildActivity(Select_city.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ((SearchView) city.findViewById(R.id.searchView1)).setQuery(button == R.id.frombtn ? "Λάρ" : "θεσ", false);
            ListView list = (ListView) city.findViewById(R.id.listcities);
            for (int i = 0; i < 250 && list.getCount() == StationsCodes.stations.length; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the filtered list: "Λάρισα", "Κυψέλη Λάρισσας", ...; "Θεσσαλονίκη"
            assertEquals(button == R.id.frombtn ? 4 : 1, list.getCount());
            list.performItemClick(null, list.getCount() > 1 ? 1 : 0, 0);
            assertEquals(true, city.isFinishing());
        }
        assertEquals("Κυψέλη Λάρισσας", text(R.id.frombtn));
        assertEquals("Θεσσαλονίκη", text(R.id.tobtn));
        assertEquals("ΚΥΨΕ ΘΕΣΣ", Variables.selected_from + " " + Variables.selected_to);
        assertEquals("Κυψέλη Λάρισσας Θεσσαλονίκη", Variables.selected_from_txt + " " + Variables.selected_to_txt);
    }

    void pickDate(int button, int y, int m, int d) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datesAndReturnSwitch() {
        pickDate(R.id.setdate1, 2027, 2, 5);
        assertEquals("5 March 2027, μονή διαδρομή", text(R.id.setdate1));
        assertEquals("2027-3-5 2027-3-5", Variables.dep_date + " " + Variables.ret_date);

        main.findViewById(R.id.imageView2).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setdate2).getVisibility());
        assertEquals("Με Επιστροφή 5 Mar 2027 2", text(R.id.imageView2) + " " + text(R.id.setdate1) + " " + Variables.travel_type);
        assertEquals(R.drawable.minus, shadowOf(((TextView) main.findViewById(R.id.imageView2)).getCompoundDrawables()[0]).getCreatedFromResId());
        pickDate(R.id.setdate2, 2027, 2, 9);
        assertEquals("9 Mar 2027 2027-3-9", text(R.id.setdate2) + " " + Variables.ret_date);

        main.findViewById(R.id.imageView2).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.setdate2).getVisibility());
        assertEquals("Απλή Μετάβαση 5 March 2027, μονή διαδρομή 1", text(R.id.imageView2) + " " + text(R.id.setdate1) + " " + Variables.travel_type);
    }

    @Test
    public void recreatedScreenIsOneWayAgain() {
        main.findViewById(R.id.imageView2).performClick();
        main = controller.recreate().get();
        assertEquals("Απλή Μετάβαση 1", text(R.id.imageView2) + " " + Variables.travel_type);
        main.findViewById(R.id.imageView2).performClick();
        assertEquals("Με Επιστροφή 2", text(R.id.imageView2) + " " + Variables.travel_type);
    }

    @Test
    public void clearingHistoryAsksFirst() {
        Database db = new Database(main);
        db.insertData(new ContentValues());
        for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.findViewById(R.id.clearsearchdata).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, db.getAllData().getCount());
        assertEquals("Όλα τα δεδομένα διαγράφηκαν!", ShadowToast.getTextOfLatestToast());
    }
}
