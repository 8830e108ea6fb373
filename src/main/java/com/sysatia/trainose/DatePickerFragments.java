/*
 * Shows a date picker that opens on the date held in a shared static calendar. The chosen date is
 * written back to MainActivity's date labels and to the Variables date strings. Variables.date_btn
 * picks the field: 0 sets the departure date and 1 sets the return date.
 */
package com.sysatia.trainose;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

@SuppressLint("NewApi")
public class DatePickerFragments extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * The calendar is static and shared, so once a departure date is set, the next picker opens on
	 * it.
	 */
	public static Calendar c = Calendar.getInstance();
	public static int year, month, day;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int y, int m, int d) {
		if (Variables.date_btn == 0) {
			if (MainActivity.ArtiEksi == 0) {
				MainActivity.setdate1.setText(d + " " + MainActivity.getMonthFull(m) + " " + y + ", μονή διαδρομή");
			} else {
				MainActivity.setdate1.setText(d + " " + MainActivity.getMonthShort(m) + " " + y);
			}
			// Calendar months are zero-based, so m + 1 is stored and no zero padding is added: m =
			// 2, d = 5 gives "y-3-5".
			Variables.dep_date = y + "-" + (m + 1) + "-" + d;
			c.set(y, m, d);
			// Picking a departure also resets the return date to the same day.
			Variables.ret_date = y + "-" + (m + 1) + "-" + d;
		}
		if (Variables.date_btn == 1) {
			MainActivity.setdate2.setText(d + " " + MainActivity.getMonthShort(m) + " " + y);
			MainActivity.setdate2.setTextColor(getResources().getColor(R.color.darkgray));
			Variables.ret_date = y + "-" + (m + 1) + "-" + d;
		}
	}
}
