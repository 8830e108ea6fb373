package com.sysatia.trainose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import timetable.TimetableServer;

/**
 * Searches from the main screen against the timetable stand-in. It starts one in this JVM unless
 * http.proxyHost and http.proxyPort already point at one.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            int port = TimetableServer.start(0, Paths.get(TimetableServer.DATA)).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
        }
    }

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a station button and picks the station by name in Select_city. */
    static void pick(Activity main, int button, String station) {
        main.findViewById(button).performClick();
        Activity city = Robolectric.buildActivity(Select_city.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int pos = Arrays.asList(StationsCodes.stations).indexOf(station);
        ((ListView) city.findViewById(R.id.listcities)).performItemClick(null, pos, pos);
    }

    /** Taps search and waits until the task has dismissed its progress dialog. */
    void search(String from, String to, boolean ret) throws InterruptedException {
        if (from != null) pick(main, R.id.frombtn, from);
        if (to != null) pick(main, R.id.tobtn, to);
        if (ret) main.findViewById(R.id.imageView2).performClick();
        main.findViewById(R.id.searchbtn).performClick();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Activity results() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Results.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Results.class, next).setup().get();
    }

    static ListView list(Activity results, int fragment) {
        return (ListView) results.findViewById(fragment).findViewById(R.id.list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void oneWaySearchStoresHistoryAndOpensResults() throws Exception {
        search("Αθήνα", "Βόλος", false);

        Cursor c = new Database(main).getAllData();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertTrue(c.getString(1).contains("\"metabash\""));
        assertEquals(Arrays.asList("Αθήνα", "Βόλος", "1", Variables.dep_date, Variables.dep_date),
                Arrays.asList(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
        results();
    }

    @Test
    public void searchWithoutStationsOnlyWarns() throws Exception {
        search(null, "Βόλος", false);

        assertEquals("Δεν επιλέξατε μια απο τις επιλογές ΑΠΟ ή ΠΡΟΣ.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Database(main).getAllData().getCount());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchWithoutNetworkWarns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        search("Αθήνα", "Βόλος", false);

        assertEquals("Συγνώμη, για την αναζήτηση πρέπει να συνδεθείτε στο Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Database(main).getAllData().getCount());
    }

    @Test
    public void searchWithTheServerDownWarns() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {
            search("Αθήνα", "Βόλος", false);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("Συγνώμη, η αναζήτηση απέτυχε. Δοκιμάστε ξανά.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Database(main).getAllData().getCount());
    }

    static String message(Activity results, int fragment) {
        return ((TextView) ((ViewGroup) results.findViewById(fragment)).getChildAt(1)).getText().toString();
    }

    @Test
    public void resultsListOutboundAlternativesAndNoReturn() throws Exception {
        search("Αθήνα", "Βόλος", false);
        Activity results = results();

        ListView out = list(results, R.id.metabash);
        assertEquals(3, out.getAdapter().getCount());
        View row = out.getAdapter().getView(0, null, out);
        assertEquals(Arrays.asList("ΑΘΉΝΑ", "ΒΌΛΟΣ", "(5:05)"), Arrays.asList(text(row, R.id.res_apo), text(row, R.id.res_pros), text(row, R.id.res_ttt)));
        assertTrue(text(row, R.id.res_timeanax).endsWith(" 7:20"));
        assertTrue(text(row, R.id.res_timeafik).endsWith(" 12:25"));
        assertEquals("Δεν βρέθηκαν αποτελέσματα", message(results, R.id.epistrofh));
    }

    @Test
    public void routeWithoutTrainsShowsTheMessage() throws Exception {
        search("Δράμα", "Αθήνα", false);
        assertEquals("Δεν βρέθηκαν αποτελέσματα", message(results(), R.id.metabash));
    }

    /** Taps the first row of a result list and opens the Details screen it starts. */
    static View details(Activity results, ListView list) {
        list.getAdapter().getView(0, null, list).findViewById(R.id.apopros_det).performClick();
        return Robolectric.buildActivity(Details.class, shadowOf(results).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
    }

    static void assertDetails(View details, String... texts) {
        assertEquals(Arrays.asList(texts), Arrays.asList(text(details, R.id.apo_det), text(details, R.id.allages_det),
                text(details, R.id.price_det), text(details, R.id.price_web_det)));
    }

    @Test
    public void returnSearchListsBothWaysAndRowsOpenDetails() throws Exception {
        search("Αθήνα", "Βόλος", true);
        Activity results = results();
        ListView out = list(results, R.id.metabash);
        ListView back = list(results, R.id.epistrofh);
        assertEquals(3, out.getAdapter().getCount());
        assertEquals(5, back.getAdapter().getCount());

        View details = details(results, out);
        assertDetails(details, "Αθήνα", "1 αλλαγή/ές", "A: 41.2 | B: 27.5", "A: 37.0 | B: 24.7");
        ListView segments = (ListView) details.findViewById(R.id.listView1);
        assertEquals(2, segments.getAdapter().getCount());
        View second = segments.getAdapter().getView(1, null, segments);
        assertEquals(Arrays.asList("1590 (ΑΠ)", "Λάρισα", "Βόλος", "Α: 0 | Β: 60"), Arrays.asList(text(second, R.id.detlist_treno),
                text(second, R.id.detlist_apo), text(second, R.id.detlist_pros), text(second, R.id.detlist_seats)));

        assertDetails(details(results, back), "Βόλος", "1 αλλαγή/ές", "A: 35.0 | B: 23.3", "A: 31.5 | B: 21.0");
    }

    @Test
    public void directTrainDetailsHaveNoChange() throws Exception {
        search("Αθήνα", "Θεσσαλονίκη", false);
        Activity results = results();
        assertDetails(details(results, list(results, R.id.metabash)), "Αθήνα", "χωρίς αλλαγή", "A: 51.2 | B: 34.1", "A: 46.1 | B: 30.7");
    }
}
