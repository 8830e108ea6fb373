package com.sysatia.trainose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    static final String ONE_TRIP = "{\"metabash\": [{\"ttt\": \"1:00\", \"segments\": [{\"apo\": \"ΛΑΡΙ\", \"ews\": \"ΒΟΛΟ\","
            + " \"treno\": \"1590\", \"typos\": \"3\", \"date1\": \"20270305\", \"wra1\": \"11.3\", \"date2\": \"20270305\","
            + " \"wra2\": \"12.3\", \"seats\": {\"fa\": 0, \"fb\": 60}, \"cost\": {\"a\": {\"k\": 5.5, \"e\": 0}, \"b\": {\"k\": 3.7, \"e\": 0}}}]}],"
            + " \"epistrofh\": null}";

    /** Stores a search with the columns that MainActivity puts. */
    static void store(Database db, String data, String start, String end, String traveltype, String depdate, String retdate) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("start", start);
        values.put("end", end);
        values.put("traveltype", traveltype);
        values.put("depdate", depdate);
        values.put("retdate", retdate);
        db.insertData(values);
    }

    static String texts(View row) {
        return SearchTest.text(row, R.id.res_apo) + "|" + SearchTest.text(row, R.id.res_pros) + "|"
                + SearchTest.text(row, R.id.res_timeanax) + "|" + SearchTest.text(row, R.id.res_timeafik);
    }

    @Test
    public void historyListsNewestFirstAndReopensAStoredSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Database db = new Database(main);
        store(db, ONE_TRIP, "Λάρισα", "Βόλος", "1", "2027-3-5", "2027-3-5");
        store(db, "{\"metabash\": [], \"epistrofh\": []}", "Αθήνα", "Βόλος", "2", "2027-3-6", "2027-3-9");

        main.findViewById(R.id.lastsearch).performClick();
        Activity history = Robolectric.buildActivity(LastSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.rv);
        assertEquals(2, rv.getChildCount());
        View newest = rv.getChildAt(0), oldest = rv.getChildAt(1);
        assertEquals(Arrays.asList("Αθήνα|Βόλος|2027-3-6|2027-3-9", "Λάρισα|Βόλος|2027-3-5|2027-3-5"), Arrays.asList(texts(newest), texts(oldest)));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.res_timeafik).getVisibility());
        assertEquals(View.INVISIBLE, oldest.findViewById(R.id.res_timeafik).getVisibility());

        oldest.findViewById(R.id.cvLayout).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(Results.class.getName(), next.getComponent().getClassName());
        assertEquals("2027-3-5", Variables.dep_date);
        Activity results = Robolectric.buildActivity(Results.class, next).setup().get();
        ListView list = SearchTest.list(results, R.id.metabash);
        assertEquals("(1:00)", SearchTest.text(list.getAdapter().getView(0, null, list), R.id.res_ttt));
    }
}
