/*
 * Shows a searchable list of station names and records the one the user taps as either the
 * departure or the arrival station. Typing in the search view filters the list. A tap maps the
 * chosen name back to its index in StationsCodes. It then writes the code and name into the static
 * fields of Variables, updates the matching MainActivity button and closes. The "selection" extra
 * of the launching intent chooses the side: "0" for departure and "1" for arrival.
 */
package com.sysatia.trainose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

public class Select_city extends Activity {

	ArrayList<String> cityList;
	ListView myList;
	Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_select_city);

		SearchView sv = (SearchView) findViewById(R.id.searchView1);
		// Keeps the search field expanded but unfocused when the screen opens.
		sv.setIconifiedByDefault(false);
		sv.clearFocus();

		ArrayAdapter<String> adapter;


		adapter = new ArrayAdapter<String>(this, R.layout.list,
				StationsCodes.stations);

		myList = (ListView) findViewById(R.id.listcities);
		myList.setAdapter(adapter);
		myList.setTextFilterEnabled(true);

		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			public boolean onQueryTextChange(String newText) {
				// An empty query clears the filter so the full station list returns; returning
				// true marks the change as handled.
				if (TextUtils.isEmpty(newText)) {
					myList.clearTextFilter();
				} else {
					myList.setFilterText(newText);
				}
				return true;
			}

		});

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				String scity = (String) parent.getItemAtPosition(position);
				// The position refers to the filtered list, so the array index is recovered by
				// name: with a filter showing one station, position is 0 whatever its real index.
				// If nothing matches, pos stays 0; with duplicate names, the last match wins.
				int pos = 0;
				for (int i = 0; i < StationsCodes.stations.length; i++) {
					if (StationsCodes.stations[i].equals(scity))
						pos = i;
				}
				Intent starter = getIntent();
				// The launching intent must carry a "selection" extra; any value other than "0" or
				// "1" leaves this screen open.
				if (starter.getStringExtra("selection").equals("0")) {

					Variables.selected_from = StationsCodes.codes[pos];
					Variables.selected_from_txt = StationsCodes.stations[pos];
					MainActivity.frombtn
							.setText(Variables.selected_from_txt);
					MainActivity.frombtn.setTextColor(getResources().getColor(
							R.color.darkgray));
					Select_city.this.finish();
				}

				if (starter.getStringExtra("selection").equals("1")) {

					Variables.selected_to = StationsCodes.codes[pos];
					Variables.selected_to_txt = StationsCodes.stations[pos];
					MainActivity.tobtn
							.setText(Variables.selected_to_txt);
					MainActivity.tobtn.setTextColor(getResources().getColor(
							R.color.darkgray));
					
					Select_city.this.finish();
				}

			}

		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same fade on the way back.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

}
