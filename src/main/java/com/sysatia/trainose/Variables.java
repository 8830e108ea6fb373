/*
 * Holds selection and search state in static fields shared across activities, plus a lookup from
 * station code to name.
 */
package com.sysatia.trainose;

public class Variables
{

	public static String selected_from;
	public static String selected_from_txt;
	public static String selected_to;
	public static String selected_to_txt;
	public static String travel_type = "1";
	public static String dep_date;
	public static String ret_date;
	public static String details_date1;
	public static String details_date2;
	public static String data;
	public static String details_data;

	public static int date_btn;

	/**
	 * Scans the parallel codes array and returns the name at the first matching index, or null if
	 * no code matches.
	 */
	public static String getNameCode(String Code)
	{
		for (int i = 0; i < StationsCodes.codes.length; i++)
			if (StationsCodes.codes[i].equals(Code))
				return StationsCodes.stations[i];

		return null;
	}

}
