package com.sysatia.trainose;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Αποτελέσματα αναζήτησης: μετάβαση (Metabash) και επιστροφή (Epistrofh), από το Variables.data.
 */
public class Results extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
    }
}
