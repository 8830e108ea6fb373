package com.sysatia.trainose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main search screen. It picks stations and dates, runs the search, and stores every shown result
 * in the history database.
 */
public class MainActivity extends Activity {

    // Κατάσταση επιλογής διαδρομής: 0 απλή μετάβαση, 1 με επιστροφή. Το plusminus δείχνει την τρέχουσα επιλογή.
    public static int ArtiEksi = 0;
    TextView plusminus;

    // Δέσμευση ορισμένων πλήκτρων προς ευκολότερη χρήση.
    public static Button setdate1;
    public static Button setdate2;
    public static Button searchbtn;
    public static Button frombtn;
    public static Button tobtn;
    AutoCompleteTextView ac_from;
    AutoCompleteTextView ac_to;
    TextView ret_date = null;
    ImageButton ret_date_set;
    TextView ret_date_txt;

    // Δήλωση μεταβλητών που έχουν να κάνουν με την επιλογή ημερομηνίας μέσω του πλήκτρου setdate -> date picker.
    DialogFragment newFragment = new DatePickerFragments();
    /**
     * The initial date comes from the picker's shared calendar. Calendar.MONTH is zero-based.
     */
    int year = DatePickerFragments.c.get(Calendar.YEAR);
    int month = DatePickerFragments.c.get(Calendar.MONTH);
    int day = DatePickerFragments.c.get(Calendar.DAY_OF_MONTH);
    Context context;
    int pos = 0;
    private Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics and Answers are set up first, so failures in the rest of onCreate are
        // reported.
        Fabric.with(this, new Answers(), new Crashlytics());
        setContentView(R.layout.activity_main);

        Typeface font = Typeface.createFromAsset(getAssets(), "latomed.ttf");// Ορίζουμε όλα τα επιμέρους Buttons της εφαρμογής να έχουν το ίδιο font

        db = new Database(this);

        // Δεσμεύουμε τα Button μέσα στη παλέτα της εφαρμογής και ορίζουμε το ίδιο font σε αυτά.
        frombtn = (Button) findViewById(R.id.frombtn);
        frombtn.setTypeface(font);
        tobtn = (Button) findViewById(R.id.tobtn);
        tobtn.setTypeface(font);
        setdate1 = (Button) findViewById(R.id.setdate1);
        setdate1.setTypeface(font);
        setdate2 = (Button) findViewById(R.id.setdate2);
        setdate2.setTypeface(font);
        searchbtn = (Button) findViewById(R.id.searchbtn);
        searchbtn.setTypeface(font);
        plusminus = (TextView) findViewById(R.id.imageView2);

        setdate1.setText(day + " " + getMonthFull(month) + " " + year + ", μονή διαδρομή");
        // One is added to the month because Calendar.MONTH is zero-based. Parts are not
        // zero-padded, so month index 2 and day 5 give "<year>-3-5".
        Variables.dep_date = year + "-" + (month + 1) + "-" + day;// Αποθηκεύουμε στα global/public Variables όλου του πακέτου
        // The return date starts equal to the departure date so that a one-way search still sends
        // a filled rtn_date.
        Variables.ret_date = year + "-" + (month + 1) + "-" + day;// Αποθηκεύουμε στα global/public Variables όλου του πακέτου
        // A new screen shows one-way, so the static mode starts there too, also when the activity
        // is recreated after a return trip was picked.
        ArtiEksi = 0;
        Variables.travel_type = "1";
    }


    /**
     * This only checks that an active network exists, not that the server is reachable. It returns
     * false when getActiveNetworkInfo gives null.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * month is a zero-based index (0 is January). An index outside the array throws. Month names
     * follow the default locale.
     */
    public static String getMonthFull(int month) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        return dfs.getMonths()[month];
    }

    public static String getMonthShort(int month) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        return dfs.getShortMonths()[month];
    }

    /**
     * Each tap creates a new task, because an AsyncTask instance can be executed only once.
     */
    public void search(View v) {
        new JSONParse().execute();
    }

    /**
     * Ασύγχρονη αναζήτηση δρομολογίων: κατεβάζει το JSON, το αποθηκεύει στο ιστορικό και ανοίγει τα αποτελέσματα.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        /**
         * The URL is built when the task object is created, so it captures Variables as they are
         * at tap time. The filter values are percent-encoded: %5B%5D is "[]" and 23%3A59 is
         * "23:59".
         */
        String url = "http://tickets.trainose.gr/dromologia/ajax.php" +
                "?c=dromologia" +
                "&op=vres_dromologia" +
                "&apo=" + Variables.selected_from +         // Ορίζεται η αφετηρία ώστε να παρθεί το JSON string αντίστοιχα.
                "&pros=" + Variables.selected_to +          // Ορίζεται ο προορισμός ώστε να παρθεί το JSON string αντίστοιχα.
                "&date=" + Variables.dep_date +             // Ορίζεται η ημ. αναχώρησης ώστε να παρθεί το JSON string αντίστοιχα.
                "&rtn_date=" + Variables.ret_date +         // Ορίζεται η ημ. επιστροφής ώστε να παρθεί το JSON string αντίστοιχα.
                "&travel_type=" + Variables.travel_type +   // Ορίζεται το είδος του ταξιδίου
                // (1 ή 2) αντίστοιχα μονή ή διπλή διαδρομή
                "&trena%5B%5D=apla&trena%5B%5D=ic" +
                "&trena%5B%5D=ice&trena%5B%5D=bed" +
                "&time=23%3A59" +
                "&time_type=anaxwrhsh" +
                "&rtn_time=23%3A59" +
                "&rtn_time_type=anaxwrhsh";


        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Αναζήτηση ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();                      // Κλήση κλάσης παραγωγής JSON
            JSONObject json = jParser.getJSONFromUrl(url);// Απόκτηση JSON απο το URL

            return json;


        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // Connectivity is checked only after the request has returned. With no network a
                // toast is shown instead of parsing.
                if (isNetworkAvailable()) {
                    // A failed request gives null; it is told to the user as an answer without data.
                    if (json == null)
                        throw new JSONException("Καμία απάντηση από " + url);
                    JSONObject data = json.getJSONObject("data");
                    // Buttons still showing their placeholder labels mean no station was chosen.
                    // In that case the downloaded result is dropped and nothing is stored.
                    if (frombtn.getText().toString().equals("από") || tobtn.getText().toString().equals("προς")) {// Ελεγχει
                        // αν δεν εχει επιλεγει αφετηρια ή προορισμός και προβαλει αντίστοιχα μήνυμα
                        Toast.makeText(getApplicationContext(), "Δεν επιλέξατε μια απο τις επιλογές ΑΠΟ ή ΠΡΟΣ.", Toast.LENGTH_SHORT).show();
                    } else {
                        // RVAdapter reads these history values back by column position: data,
                        // start, end, traveltype, depdate, retdate, after the id in column 0. The
                        // column order must stay the same on both sides.
                        ContentValues data_for_db = new ContentValues();// -> Αποθήκευση της αναζήτησης στο ιστορικό.
                        data_for_db.put("data", data.toString());
                        data_for_db.put("start", Variables.selected_from_txt);
                        data_for_db.put("end", Variables.selected_to_txt);
                        data_for_db.put("traveltype", Variables.travel_type);
                        data_for_db.put("depdate", Variables.dep_date);
                        data_for_db.put("retdate", Variables.ret_date);

                        db.insertData(data_for_db);

                        Intent intent = new Intent(MainActivity.this, Results.class);
                        // Metabash parses Variables.data when the results screen builds its list.
                        Variables.data = data.toString();// Ανατίθεται η παραγόμενη δομή στη μεταβλητή "data".
                        Log.d("LinkOfData:", url);// Εκτυπώνονται τα περιεχόμενα του URL
                        Log.d("Data:", data.toString());// Εκτυπώνονται τα περιεχόμενα των δεδομένων
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Συγνώμη, για την αναζήτηση πρέπει να συνδεθείτε στο Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {

                // A JSON error is printed, and a toast tells the user that the search failed.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Συγνώμη, η αναζήτηση απέτυχε. Δοκιμάστε ξανά.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setdate1(View v) {
        // The single picker fragment is shared by both buttons. date_btn tells it which date is
        // being set: 0 for departure, 1 for return.
        Variables.date_btn = 0;
        // -> Δηλώνει ότι επιλέγεται η ημερομηνία αναχώρησης.
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void setdate2(View v) {
        Variables.date_btn = 1;
        newFragment.show(getFragmentManager(), "datePicker");

    }

    /**
     * Toggles between one-way and return. The date is re-read from the picker calendar so the
     * label shows the last picked date.
     */
    public void testdate(View v) {
        year = DatePickerFragments.c.get(Calendar.YEAR);
        month = DatePickerFragments.c.get(Calendar.MONTH);
        day = DatePickerFragments.c.get(Calendar.DAY_OF_MONTH);

        Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);
        Animation push_right_out = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        Animation push_left_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        Animation push_right_in = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        v.startAnimation(push_right_out);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) setdate1.getLayoutParams();

        if (ArtiEksi == 0) {
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            setdate2.setVisibility(View.VISIBLE);
            plusminus.setText("Με Επιστροφή");
            plusminus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.minus, 0, 0, 0);
            setdate1.startAnimation(push_right_in);// set animation
            setdate2.startAnimation(push_left_in);// set animation
            setdate2.setText("επιστροφή");
            setdate2.setTextColor(getResources().getColor(R.color.gray));
            setdate1.setText(day + " " + getMonthShort(month) + " " + year);
            // travel_type "2" means a return trip. It is sent in the search URL and stored in
            // history, where RVAdapter uses it.
            Variables.travel_type = "2";
            ArtiEksi = 1;
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            setdate2.setVisibility(View.INVISIBLE);
            plusminus.setText("Απλή Μετάβαση");
            plusminus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus, 0, 0, 0);
            setdate2.startAnimation(push_right_out);// set animation
            setdate1.startAnimation(animAlpha);// set animation
            setdate1.setText(day + " " + getMonthFull(month) + " " + year + ", μονή διαδρομή");
            Variables.travel_type = "1";
            ArtiEksi = 0;
        }
        // The params object was changed in place. setLayoutParams is needed for the width change
        // to take effect.
        setdate1.setLayoutParams(params);
    }

    /**
     * Οι ακολουθούς δύο συναρτήσεις καλούν της activities που αφορούν την αναζήτηση αφετηρίας και προορισμού.
     */
    public void searchactivity_from(View v) {
        Intent intent = new Intent(this, Select_city.class);
        // "0" makes Select_city set the origin and "1" the destination.
        intent.putExtra("selection", "0");
        startActivity(intent);
    }

    public void searchactivity_to(View v) {
        Intent intent = new Intent(this, Select_city.class);
        intent.putExtra("selection", "1");
        startActivity(intent);
    }

    /**
     * Ανοίγει το ιστορικό αναζητήσεων.
     */
    public void lastsearch(View v) {
        Intent i = new Intent(this, LastSearchActivity.class);
        startActivity(i);
    }

    /**
     * Ζητά επιβεβαίωση και διαγράφει το ιστορικό αναζητήσεων, εμφανίζοντας αντίστοιχο μήνυμα.
     */
    public void clearsearchdata(View v) {
        new AlertDialog.Builder(this)
                .setTitle("Προσοχή")
                .setMessage("Είστε σίγουροι ότι θέλετε να διαγράψετε το ιστορικό αναζήτησης;")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // History is deleted only when the user confirms. Cancel leaves it
                        // untouched.
                        db.clearData();
                        Toast.makeText(MainActivity.this, "Όλα τα δεδομένα διαγράφηκαν!", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }
}
