/*
 * Builds the list of outbound trips from the last search result kept in Variables.data and shows
 * it through LazyAdapter. The "metabash" entry of that JSON holds alternatives. Each one becomes a
 * string map with its duration text, the chosen station names, the change count, and departure and
 * arrival labels taken from its first and last segment. A JSON null entry or an empty array shows
 * a centred no-results message instead of the list. Every map is marked travel type 1, so a tapped
 * row opens the details in the outbound direction.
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

public class Metabash extends Fragment {
    ListView list;
    LazyAdapter adapter;
    JSONArray metabash_data;
    JSONObject data;

    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View metabash_frag=inflater.inflate(R.layout.fragment_metabash,container,false);
        LinearLayout layout = (LinearLayout)metabash_frag.findViewById(R.id.metabashlayout);

        ArrayList<HashMap<String, String>> metabashList = new ArrayList<HashMap<String, String>>();

        try {
          data = new JSONObject(Variables.data);

          // A JSON null value reads back as the text "null" here, which is how a missing outbound
          // list is told apart from an empty one.
          if(!data.getString("metabash").equals("null")){
            metabash_data=data.getJSONArray("metabash");

              if(metabash_data.length()==0)
              {
                  TextView txt=new TextView(metabash_frag.getContext());
                  txt.setText("Δεν βρέθηκαν αποτελέσματα");
                  txt.setTextSize(15);
                  txt.setGravity(Gravity.CENTER);
                  layout.addView(txt);
              }
              else
              {
                  for (int i = 0; i < metabash_data.length(); i++) {
                      HashMap<String, String> map = new HashMap<String, String>();

                      JSONObject metabash_alt = metabash_data.getJSONObject(i);

                      String ttt = metabash_alt.getString("ttt");

                      JSONArray segments=metabash_alt.getJSONArray("segments");

                      // If segments is empty these stay null, and the map then holds "null:null"
                      // times and null dates.
                      String date1 = null;
                      String date2 = null;
                      String apo = Variables.selected_from_txt;
                      String ews = Variables.selected_to_txt;
                      // Changes are one fewer than the segments: three segments give "2".
                      String allages = segments.length()-1+"";
                      String wra1_a = null;
                      String wra1_b = null;
                      String wra2_a = null;
                      String wra2_b = null;
                      for (int j = 0; j < segments.length(); j++) {
                          JSONObject bilgiler=segments.getJSONObject(j);

                          if(j==0)
                          {
                              date1 = bilgiler.getString("date1");
                              // Characters 4 to 5 hold the month and 6 to 7 the day. A value with
                              // "03" and "15" there gives "15" plus the short name of month index
                              // 2, since getMonthShort counts from zero.
                              int month = Integer.parseInt(date1.substring(4, 6));
                              String day = date1.substring(6, 8);
                              date1 = day + " " + MainActivity.getMonthShort(month-1);

                              String wra1_get_only_time=bilgiler.getString("wra1");
                              // Times come as hours and minutes split by a dot, and split drops
                              // trailing empty parts: "9.5" gives 9:50, ".45" gives 0:45, and "14"
                              // and "9." give 14:00 and 9:00.
                              String wra1[]=wra1_get_only_time.split("\\.");

                              if (wra1.length > 1) {
                                  if (wra1[0].equals(""))
                                      wra1_a = "0";
                                  else
                                      wra1_a = wra1[0];

                                  if (wra1[1].length() == 1)
                                      wra1_b = wra1[1] + "0";
                                  else
                                      wra1_b = wra1[1];

                              }
                              else
                              {
                                  if (wra1[0].equals(""))
                                      wra1_a = "0";
                                  else
                                      wra1_a = wra1[0];
                                  wra1_b="00";
                              }

                          }
                          // With a single segment, both this branch and the first-segment branch
                          // run on the same object.
                          if(j == segments.length()-1)
                          {
                              date2 = bilgiler.getString("date2");
                              int month = Integer.parseInt(date2.substring(4, 6));
                              String day = date2.substring(6, 8);
                              date2 = day + " " + MainActivity.getMonthShort(month-1);

                              String wra2_get_only_time=bilgiler.getString("wra2");
                              // Same parsing as the departure time, applied to the arrival time of
                              // the last segment.
                              String wra2[]=wra2_get_only_time.split("\\.");

                              if (wra2.length > 1) {
                                  if (wra2[0].equals(""))
                                      wra2_a = "0";
                                  else
                                      wra2_a = wra2[0];

                                  if (wra2[1].length() == 1)
                                      wra2_b = wra2[1] + "0";
                                  else
                                      wra2_b = wra2[1];

                              }
                              else
                              {
                                  if (wra2[0].equals(""))
                                      wra2_a = "0";
                                  else
                                      wra2_a = wra2[0];
                                  wra2_b="00";
                              }

                          }

                      }
                      // The whole alternative is kept as JSON text, which LazyAdapter later hands
                      // on through Variables.details_data.
                      map.put("data", metabash_alt.toString());
                      map.put("travel_type", "1");
                      map.put("ttt", ttt);
                      map.put("apo", apo);
                      map.put("ews", ews);
                      map.put("allages", allages);
                      map.put("wra1map", wra1_a+":" + wra1_b);
                      map.put("wra2map", wra2_a+":" + wra2_b);
                      map.put("date1map", date1);
                      map.put("date2map", date2);
                      metabashList.add(map);
                  }
                  // The adapter is set only after every alternative has parsed, so a JSONException
                  // on any one of them leaves the list without rows.
                  list = (ListView) metabash_frag.findViewById(R.id.list);
                  adapter = new LazyAdapter(this.getActivity(), metabashList);
                  list.setAdapter(adapter);
              }
          }
          else
          {
              // This message is larger and white, unlike the smaller one shown for an empty array.
              TextView txt=new TextView(metabash_frag.getContext());
              txt.setText("Δεν βρέθηκαν αποτελέσματα");
              txt.setTextSize(25);
              txt.setTextColor(getResources().getColor(R.color.white));
              txt.setGravity(Gravity.CENTER);
              layout.addView(txt);
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metabash_frag;
    }
}
