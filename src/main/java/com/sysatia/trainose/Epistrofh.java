/*
 * Lists the return-trip alternatives from the "epistrofh" array in Variables.data. Each
 * alternative becomes one map that sums up the whole journey. The map holds the total time, the
 * swapped endpoints and the number of changes. It takes the departure from the first segment and
 * the arrival from the last. It also keeps the raw alternative JSON, and all of this is bound
 * through LazyAdapter. When the value reads as "null" or the array is empty, a centred "no
 * results" TextView is added to the layout instead.
 */
package com.sysatia.trainose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Epistrofh extends Fragment {

    JSONObject data;
    JSONArray epistrofh_data;
    ListView list;
    LazyAdapter adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View epistrofh_frag = inflater.inflate(R.layout.fragment_epistrofh, container, false);
        
        LinearLayout layout = (LinearLayout) epistrofh_frag.findViewById(R.id.epistrofhlayout);
        
        ArrayList<HashMap<String, String>> epistrofhList = new ArrayList<HashMap<String, String>>();
        try {
            data = new JSONObject(Variables.data);
            // When the value reads as the string "null", no array is parsed and the larger white
            // message below is shown. A missing key throws a JSONException, which is only logged.
            if(!data.getString("epistrofh").equals("null")){
            epistrofh_data = data.getJSONArray("epistrofh"); 
            // An empty array shows the smaller default-colour message, and no adapter is set on
            // the list.
            if(epistrofh_data.length() == 0){
                TextView txt = new TextView(epistrofh_frag.getContext());
                txt.setText("Δεν βρέθηκαν αποτελέσματα");
                txt.setTextSize(15);
                txt.setGravity(Gravity.CENTER);
                layout.addView(txt); 
                }
            else
            {
                    for (int i = 0; i < epistrofh_data.length(); i++) {
                       HashMap<String, String> map = new HashMap<String, String>();
                       
                       JSONObject epistrofh_alt = epistrofh_data.getJSONObject(i);
                       
                       String ttt = epistrofh_alt.getString("ttt");
                       JSONArray segments = epistrofh_alt.getJSONArray("segments");
                       
                       // the return trip runs from the selected destination back to the origin
                       String apo = Variables.selected_to_txt;
                       String ews = Variables.selected_from_txt;
                       // The change count is the number of segments minus one, so 2 segments store
                       // "1".
                       String allages = (segments.length() - 1)+"";
                       
                       // These start as null. With zero segments the loop never runs, so the map
                       // receives "null:null" times and null dates.
                       String wra1_a = null, wra1_b = null,
                              wra2_a = null, wra2_b = null;
                       String date1 = null, date2 = null;
                                
                       
                       for (int j=0; j<segments.length(); j++)
                       {
                            JSONObject bilgiler=segments.getJSONObject(j);
                            
                            // Only the first segment supplies the departure, and only the last
                            // supplies the arrival. A single segment meets both conditions, so
                            // both blocks run on it.
                            if(j == 0) {
                                date1 = bilgiler.getString("date1");
                                // Characters 4–5 of the date string are the month and 6–7 the day.
                                // The month number is reduced by one for getMonthShort, so "03"
                                // becomes index 2.
                                String dateMonth = date1.substring(4, 6);
                                int dateMonthNum = Integer.parseInt(dateMonth);
                                String dateDay = date1.substring(6, 8);
                                date1 = dateDay+" "+ MainActivity.getMonthShort(dateMonthNum - 1);

                                // The hour is the part before the dot and an empty hour becomes
                                // "0". One minute digit is padded with a trailing zero, so "9.5"
                                // becomes "9:50", and a value with no dot gets "00".
                                String[] wra1_parts = bilgiler.getString("wra1").split("\\.");
                                if (wra1_parts.length > 1) {
                                        if(wra1_parts[0].equals("")) { 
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
                                        if(wra1_parts[0].equals("")) { 
                                            wra1_a = "0";
                                        } else { 
                                            wra1_a = wra1_parts[0];
                                        }
                                        wra1_b = "00";
                                }                           
                            }
                            
                            if(j == segments.length()-1)
                            {
                                date2 = bilgiler.getString("date2");
                                int dateMonthNum = Integer.parseInt(date2.substring(4, 6));
                                String dateDay = date2.substring(6, 8);
                                date2 = dateDay+" "+ MainActivity.getMonthShort(dateMonthNum - 1);

                                String[] wra2_parts = bilgiler.getString("wra2").split("\\.");
                                if (wra2_parts.length > 1) {
                                        if(wra2_parts[0].equals("")) { 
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
                                        if(wra2_parts[0].equals("")) { 
                                            wra2_a = "0";
                                        } else { 
                                            wra2_a = wra2_parts[0];
                                        }
                                        wra2_b = "00";
                                }                                                      
                            }
                       }                            
                       
                       // The whole alternative's JSON is kept as a string next to the display
                       // fields.
                       map.put("data", epistrofh_alt.toString());
                       // Rows built from this list are tagged with travel type "2".
                       map.put("travel_type", "2");
                       map.put("ttt", ttt);
                       map.put("apo", apo);
                       map.put("ews", ews);
                       map.put("allages", allages);
                       map.put("wra1map", wra1_a + ":" + wra1_b);
                       map.put("wra2map", wra2_a + ":" + wra2_b);
                       map.put("date1map", date1);
                       map.put("date2map", date2);
                       epistrofhList.add(map);
                    }

            // The list is looked up and bound only when there is at least one alternative.
            list=(ListView)epistrofh_frag.findViewById(R.id.list);
            adapter=new LazyAdapter(getActivity(), epistrofhList);        
            list.setAdapter(adapter);    
            }
        }else { 
            TextView txt = new TextView(epistrofh_frag.getContext());
            txt.setText("Δεν βρέθηκαν αποτελέσματα");
            txt.setTextSize(25);
            txt.setTextColor(getResources().getColor(R.color.white));
            txt.setGravity(Gravity.CENTER);
            layout.addView(txt);            
        }
        } catch (JSONException e) {
            // Only the stack trace is logged. The view is still returned with whatever was added
            // before the failure and no message.
            e.printStackTrace();
        }        
        return epistrofh_frag;
    }
}
