/*
 * Binds a list of string maps, one per train leg, to det_row views. Each row shows the train
 * number with its display type, the from and to station names looked up through
 * Variables.getNameCode, the departure and arrival text, and the free seats in classes A and B.
 */
package com.sysatia.trainose;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DetAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The inflater is static, so each new adapter replaces the one used by every instance.
	 */
	private static LayoutInflater inflater = null;
	private View vi;
	private HashMap<String, String> way;
	Context context;

	public DetAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
		activity = act;
		context = activity;
		data = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a null convertView inflates a new det_row.
		// The vi and way fields serve only as scratch space for the current call.
		vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.det_row, null);
		}

		way = data.get(position);

		TextView treno = (TextView) vi.findViewById(R.id.detlist_treno);
		TextView apo = (TextView) vi.findViewById(R.id.detlist_apo);
		TextView pros = (TextView) vi.findViewById(R.id.detlist_pros);
		TextView date1 = (TextView) vi.findViewById(R.id.detlist_timeanax);
		TextView date2 = (TextView) vi.findViewById(R.id.detlist_timeafik);
		TextView seats = (TextView) vi.findViewById(R.id.detlist_seats);

		// map the train type code to its display name
		String typos = way.get("typos");
		// The "typos" key must be present, because equals is called on its value. If no code in
		// types_codes matches, the raw code is shown unchanged.
		for (int i = 0; i < StationsCodes.types_codes.length; i++) {
			if (typos.equals(StationsCodes.types_codes[i])) {
				typos = StationsCodes.types[i];
			}
		}

		apo.setText(Variables.getNameCode(way.get("apo")));
		pros.setText(Variables.getNameCode(way.get("ews")));
		date1.setText(way.get("date1"));
		date2.setText(way.get("date2"));
		// The seats_a and seats_b values come from the legs' "fa" and "fb" seat fields.
		seats.setText("Α: " + way.get("seats_a") + " | Β: " + way.get("seats_b"));
		treno.setText(way.get("treno") + " (" + typos + ")");
		return vi;
	}

}
