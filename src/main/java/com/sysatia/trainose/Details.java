/*
 * Shows one chosen itinerary. It parses the JSON in Variables.details_data and fills the header
 * labels from intent extras and Variables. It adds each leg's class A and B prices into ticket and
 * web totals, and it builds one map per leg for DetAdapter. The intent extra "way" selects one-way
 * pricing ("0") or the round-trip branch. The multi-leg and single-leg paths share the same
 * pricing and formatting, and differ only in the change text and the "diadromes" value.
 */
package com.sysatia.trainose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Details extends Activity {

	JSONObject details_data;
	TextView apodet, prosdet, ttdet, date1det, date2det, allagesdet, pricedet, webpricedet;
	String apo, ews, way, tt;
	ListView list;
	DetAdapter adapter;

	/**
	 * These running totals start at zero and are only updated inside onCreate. discount_a and
	 * discount_b are scratch values that are reused within each leg.
	 */
	float total_price_a = 0, total_price_b = 0, web_total_price_a = 0, web_total_price_b = 0, discount_a = 0, discount_b = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);


		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Locale.US forces a dot as the decimal separator, which Float.parseFloat needs when the
		// formatted text is read back. Every value shows exactly one fractional digit, so 10.8
		// stays "10.8" and 12 becomes "12.0".
		NumberFormat df = NumberFormat.getInstance(Locale.US);
		df.setMaximumFractionDigits(1);
		df.setMinimumFractionDigits(1);

		Intent intent = getIntent();
		apo = intent.getStringExtra("apo");
		ews = intent.getStringExtra("ews");
		// The "way" extra must be supplied, because way.equals is called on it without a null
		// check.
		way = intent.getStringExtra("way");
		ArrayList<HashMap<String, String>> trainsList = new ArrayList<HashMap<String, String>>();

		try {
			// Variables.details_data must already hold the selected itinerary's JSON before this
			// activity starts.
			details_data = new JSONObject(Variables.details_data);
			tt = details_data.getString("ttt");
			JSONArray segments = details_data.getJSONArray("segments");

			apodet = (TextView) findViewById(R.id.apo_det);
			prosdet = (TextView) findViewById(R.id.pros_det);
			ttdet = (TextView) findViewById(R.id.tt_det);
			date1det = (TextView) findViewById(R.id.date1_det);
			date2det = (TextView) findViewById(R.id.date2_det);
			allagesdet = (TextView) findViewById(R.id.allages_det);
			pricedet = (TextView) findViewById(R.id.price_det);
			webpricedet = (TextView) findViewById(R.id.price_web_det);

			apodet.setText(apo);
			prosdet.setText(ews);
			ttdet.setText("Χρόνος: " + tt);
			date1det.setText(Variables.details_date1);
			date2det.setText(Variables.details_date2);

			// More than one segment means there are changes, and the count shown is segments minus
			// one: 3 segments show "2 αλλαγή/ές".
			if (segments.length() > 1) {

				allagesdet.setText(segments.length() - 1 + " αλλαγή/ές");

				for (int i = 0; i < segments.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject bilgiler = segments.getJSONObject(i);

					JSONObject seats = bilgiler.getJSONObject("seats");

					JSONObject costs = bilgiler.getJSONObject("cost");
					JSONObject costs_a = costs.getJSONObject("a");
					String costs_a_k = costs_a.getString("k");
					String costs_a_e = costs_a.getString("e");
					JSONObject costs_b = costs.getJSONObject("b");
					String costs_b_k = costs_b.getString("k");
					String costs_b_e = costs_b.getString("e");

					// web price is the ticket price less 10%
					discount_a = (float) ((Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e)) - (Float.parseFloat(costs_a_k) * 0.1 + Float.parseFloat(costs_a_e) * 0.1));
					discount_b = (float) ((Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e)) - (Float.parseFloat(costs_b_k) * 0.1 + Float.parseFloat(costs_b_e) * 0.1));
					// With costs k = 10 and e = 2, the ticket price is 12 and the web price is 12
					// - 1.2 = 10.8. In the one-way branch, the ticket total adds 12 and the web
					// total adds 10.8 after df rounds it. Each leg is therefore rounded to one
					// decimal before it is summed.
					if (way.equals("0")) {
						total_price_a = total_price_a + (Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e));
						total_price_b = total_price_b + (Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e));
						web_total_price_a = web_total_price_a + Float.parseFloat(df.format(discount_a));
						web_total_price_b = web_total_price_b + Float.parseFloat(df.format(discount_b));
					} else {
						// round trips get a further 15% off
						total_price_a = total_price_a + (Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e));
						total_price_b = total_price_b + (Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e));

						// The 15% is taken off the already reduced web price: 10.8 becomes 9.18,
						// which df rounds to 9.2 before it is added.
						discount_a = (float) (discount_a - (discount_a * 0.15));
						discount_b = (float) (discount_b - (discount_b * 0.15));

						web_total_price_a = web_total_price_a + Float.parseFloat(df.format(discount_a));
						web_total_price_b = web_total_price_b + Float.parseFloat(df.format(discount_b));
						// discount_a is reused here to hold 15% of the full price. For 12 that is
						// 1.8, so the ticket total for the leg ends at 12 - 1.8 = 10.2.
						discount_a = (float) ((Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e)) * 0.15);
						total_price_a = total_price_a - Float.parseFloat(df.format(discount_a));
						discount_b = (float) ((Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e)) * 0.15);
						total_price_b = total_price_b - Float.parseFloat(df.format(discount_b));
					}

					// The labels are rewritten after each leg, so the text left on screen shows
					// the sums over all legs.
					pricedet.setText("A: " + df.format(total_price_a) + " | B: " + df.format(total_price_b));
					webpricedet.setText("A: " + df.format(web_total_price_a) + " | B: " + df.format(web_total_price_b));

					String date1 = bilgiler.getString("date1");
					// date1 needs at least 8 characters: characters 4–5 hold the month and 6–7 the
					// day. A month of "03" becomes index 2 for getMonthShort, and the year is
					// dropped from the display.
					String dateMonth = date1.substring(4, 6);
					int dateMonthNum = Integer.parseInt(dateMonth);
					String dateDay = date1.substring(6, 8);
					date1 = dateDay + " " + MainActivity.getMonthShort(dateMonthNum - 1);

					String date2 = bilgiler.getString("date2");
					dateMonthNum = Integer.parseInt(date2.substring(4, 6));
					dateDay = date2.substring(6, 8);
					date2 = dateDay + " " + MainActivity.getMonthShort(dateMonthNum - 1);

					// The time is split at the dot into hour and minutes. A single minute digit
					// gets a trailing zero, so "9.5" becomes "9:50". An empty hour becomes "0", so
					// ".45" becomes "0:45", and a value with no dot gets ":00", so "14" becomes
					// "14:00".
					String[] wra1_parts = bilgiler.getString("wra1").split("\\.");
					String wra1_a, wra1_b;
					if (wra1_parts.length > 1) {
						if (wra1_parts[0].equals("")) {
							wra1_a = "0";
						} else {
							wra1_a = wra1_parts[0];
						}
						if (wra1_parts[1].length() == 1) {
							wra1_b = wra1_parts[1] + "0";
						} else {
							wra1_b = wra1_parts[1];
						}
					} else {
						if (wra1_parts[0].equals("")) {
							wra1_a = "0";
						} else {
							wra1_a = wra1_parts[0];
						}
						wra1_b = "00";
					}

					// The arrival time in wra2 is formatted by the same rules as wra1.
					String[] wra2_parts = bilgiler.getString("wra2").split("\\.");
					String wra2_a, wra2_b;
					if (wra2_parts.length > 1) {
						if (wra2_parts[0].equals("")) {
							wra2_a = "0";
						} else {
							wra2_a = wra2_parts[0];
						}
						if (wra2_parts[1].length() == 1) {
							wra2_b = wra2_parts[1] + "0";
						} else {
							wra2_b = wra2_parts[1];
						}
					} else {
						if (wra2_parts[0].equals("")) {
							wra2_a = "0";
						} else {
							wra2_a = wra2_parts[0];
						}
						wra2_b = "00";
					}

					// In this branch "diadromes" holds the number of legs, while the single-leg
					// branch stores 0.
					map.put("diadromes", segments.length() + "");
					map.put("apo", bilgiler.getString("apo"));
					map.put("ews", bilgiler.getString("ews"));
					map.put("treno", bilgiler.getString("treno"));
					map.put("typos", bilgiler.getString("typos"));
					map.put("seats_a", seats.getString("fa"));
					map.put("seats_b", seats.getString("fb"));
					map.put("date1", date1 + " " + wra1_a + ":" + wra1_b);
					map.put("date2", date2 + " " + wra2_a + ":" + wra2_b);

					trainsList.add(map);
				}
			} else {
				// A single segment is read at index 0. An empty segments array makes
				// getJSONObject(0) throw a JSONException, which the catch below handles.
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject bilgiler = segments.getJSONObject(0);

				JSONObject seats = bilgiler.getJSONObject("seats");

				JSONObject costs = bilgiler.getJSONObject("cost");
				JSONObject costs_a = costs.getJSONObject("a");
				String costs_a_k = costs_a.getString("k");
				String costs_a_e = costs_a.getString("e");
				JSONObject costs_b = costs.getJSONObject("b");
				String costs_b_k = costs_b.getString("k");
				String costs_b_e = costs_b.getString("e");
				discount_a = (float) ((Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e)) - (Float.parseFloat(costs_a_k) * 0.1 + Float.parseFloat(costs_a_e) * 0.1));
				discount_b = (float) ((Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e)) - (Float.parseFloat(costs_b_k) * 0.1 + Float.parseFloat(costs_b_e) * 0.1));
				if (way.equals("0")) {
					total_price_a = total_price_a + (Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e));
					total_price_b = total_price_b + (Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e));
					web_total_price_a = web_total_price_a + Float.parseFloat(df.format(discount_a));
					web_total_price_b = web_total_price_b + Float.parseFloat(df.format(discount_b));
				} else {
					total_price_a = total_price_a + (Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e));
					total_price_b = total_price_b + (Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e));

					discount_a = (float) (discount_a - (discount_a * 0.15));
					discount_b = (float) (discount_b - (discount_b * 0.15));

					web_total_price_a = web_total_price_a + Float.parseFloat(df.format(discount_a));
					web_total_price_b = web_total_price_b + Float.parseFloat(df.format(discount_b));

					discount_a = (float) ((Float.parseFloat(costs_a_k) + Float.parseFloat(costs_a_e)) * 0.15);
					total_price_a = total_price_a - Float.parseFloat(df.format(discount_a));
					discount_b = (float) ((Float.parseFloat(costs_b_k) + Float.parseFloat(costs_b_e)) * 0.15);
					total_price_b = total_price_b - Float.parseFloat(df.format(discount_b));
				}

				pricedet.setText("A: " + df.format(total_price_a) + " | B: " + df.format(total_price_b));
				webpricedet.setText("A: " + df.format(web_total_price_a) + " | B: " + df.format(web_total_price_b));
				// The change label is set only here in the single-leg path, while the multi-leg
				// path sets it before the loop.
				allagesdet.setText("χωρίς αλλαγή");

				String date1 = bilgiler.getString("date1");
				String dateMonth = date1.substring(4, 6);
				int dateMonthNum = Integer.parseInt(dateMonth);
				String dateDay = date1.substring(6, 8);
				date1 = dateDay + " " + MainActivity.getMonthShort(dateMonthNum - 1);

				String date2 = bilgiler.getString("date2");
				dateMonthNum = Integer.parseInt(date2.substring(4, 6));
				dateDay = date2.substring(6, 8);
				date2 = dateDay + " " + MainActivity.getMonthShort(dateMonthNum - 1);

				String[] wra1_parts = bilgiler.getString("wra1").split("\\.");
				String wra1_a, wra1_b;
				if (wra1_parts.length > 1) {
					if (wra1_parts[0].equals("")) {
						wra1_a = "0";
					} else {
						wra1_a = wra1_parts[0];
					}
					if (wra1_parts[1].length() == 1) {
						wra1_b = wra1_parts[1] + "0";
					} else {
						wra1_b = wra1_parts[1];
					}
				} else {
					if (wra1_parts[0].equals("")) {
						wra1_a = "0";
					} else {
						wra1_a = wra1_parts[0];
					}
					wra1_b = "00";
				}

				String[] wra2_parts = bilgiler.getString("wra2").split("\\.");
				String wra2_a, wra2_b;
				if (wra2_parts.length > 1) {
					if (wra2_parts[0].equals("")) {
						wra2_a = "0";
					} else {
						wra2_a = wra2_parts[0];
					}
					if (wra2_parts[1].length() == 1) {
						wra2_b = wra2_parts[1] + "0";
					} else {
						wra2_b = wra2_parts[1];
					}
				} else {
					if (wra2_parts[0].equals("")) {
						wra2_a = "0";
					} else {
						wra2_a = wra2_parts[0];
					}
					wra2_b = "00";
				}

				map.put("diadromes", 0 + "");
				map.put("apo", bilgiler.getString("apo"));
				map.put("ews", bilgiler.getString("ews"));
				map.put("treno", bilgiler.getString("treno"));
				map.put("typos", bilgiler.getString("typos"));
				map.put("seats_a", seats.getString("fa"));
				map.put("seats_b", seats.getString("fb"));
				map.put("date1", date1 + " " + wra1_a + ":" + wra1_b);
				map.put("date2", date2 + " " + wra2_a + ":" + wra2_b);

				trainsList.add(map);
			}

			// The list adapter is attached only after every leg has parsed, so an earlier
			// JSONException leaves the list without rows.
			list = (ListView) findViewById(R.id.listView1);
			adapter = new DetAdapter(Details.this, trainsList);
			list.setAdapter(adapter);

		} catch (JSONException e) {
			// Only JSONException is caught: the screen keeps whatever was set before the failure,
			// and a toast tells the user. Non-numeric cost, date or time text throws
			// NumberFormatException out of onCreate.
			e.printStackTrace();
			Toast.makeText(this, "Συγνώμη, τα στοιχεία της διαδρομής δεν βρέθηκαν.", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}
}
