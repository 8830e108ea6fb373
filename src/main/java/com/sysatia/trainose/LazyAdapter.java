/*
 * Shows trip results, given as a list of string maps, as rows of the list_row layout and opens the
 * Details screen when a row is tapped. getView reads one map per position and writes the trimmed
 * upper-case station names, the joined date and time pairs and the ttt value in brackets. It also
 * hooks a click listener on the row layout. The listener copies the row's data and dates into the
 * shared Variables fields before starting Details, and it picks the direction extras from the
 * row's travel_type.
 */
package com.sysatia.trainose;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private FragmentActivity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so each new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater = null;
    private View vi;
    private HashMap<String, String> way;
    Context context;

    public LazyAdapter(FragmentActivity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        context = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        vi = convertView;
        // A recycled row is reused as it is and only a missing one is inflated, so every view
        // lookup below must find ids that exist in list_row.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row, null);

        RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.apopros_det);
        TextView apo = (TextView) vi.findViewById(R.id.res_apo);
        TextView pros = (TextView) vi.findViewById(R.id.res_pros);
        TextView wra_anax = (TextView) vi.findViewById(R.id.res_timeanax);
        TextView wra_afik = (TextView) vi.findViewById(R.id.res_timeafik);
        TextView ttt = (TextView) vi.findViewById(R.id.res_ttt);


        way = data.get(position);
        ttt.setText("(" + way.get("ttt") + ")");
        // Names are cut to at most 10 characters: a 12-letter name shows its first 10, and a
        // 6-letter one stays whole.
        apo.setText(way.get("apo").toUpperCase().substring(0, Math.min(way.get("apo").length(), 10)));
        pros.setText(way.get("ews").toUpperCase().substring(0, Math.min(way.get("ews").length(), 10)));
        wra_anax.setText(way.get("date1map") + " " + way.get("wra1map"));
        wra_afik.setText(way.get("date2map") + " " + way.get("wra2map"));
        // Captured as finals so the listener keeps this row's values after getView returns.
        final String data = way.get("data");
        final String details_date1=way.get("date1map") + " " + way.get("wra1map");
        final String details_date2=way.get("date2map") + " " + way.get("wra2map");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Variables.details_data = data;
                Variables.details_date1=details_date1;
                Variables.details_date2=details_date2;
                Intent intent = new Intent(context, Details.class);

                // Travel type 1 sends way 0 with the chosen origin and destination as they are;
                // any other value sends way 1 and swaps them.
                if (way.get("travel_type").equals("1")) {
                    intent.putExtra("way", "0");
                    intent.putExtra("apo", Variables.selected_from_txt);
                    intent.putExtra("ews", Variables.selected_to_txt);
                } else {
                    intent.putExtra("way", "1");
                    intent.putExtra("apo", Variables.selected_to_txt);
                    intent.putExtra("ews", Variables.selected_from_txt);
                }
                context.startActivity(intent);
            }
        });
        return vi;
    }
}
