/*
 * Shows saved searches from a database cursor as cards, newest first, and replays one when its
 * card is tapped. onBindViewHolder moves the shared cursor to the row for each position, reads six
 * columns by index and fills the card. The click listener writes those values back into the shared
 * Variables fields, then opens Results.
 */
package com.sysatia.trainose;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.HistoryViewHolder> {
    Cursor cursor;
    Context context;
    public RVAdapter(Cursor resultCursor,Context c){
        cursor=resultCursor;
        context=c;
        cursor.moveToLast();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        RelativeLayout cvLayout;
        TextView txtStart;
        TextView txtEnd;
        TextView txtDateStart;
        TextView txtDateEnd;

        HistoryViewHolder(View itemView){
            super(itemView);
            cv=(CardView)itemView.findViewById(R.id.cv);
            cvLayout=(RelativeLayout)itemView.findViewById(R.id.cvLayout);
            txtStart = (TextView)itemView.findViewById(R.id.res_apo);
            txtEnd=(TextView)itemView.findViewById(R.id.res_pros);
            txtDateStart=(TextView)itemView.findViewById(R.id.res_timeanax);
            txtDateEnd=(TextView)itemView.findViewById(R.id.res_timeafik);
        }
    }
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        // Οι πιο πρόσφατες αναζητήσεις εμφανίζονται πρώτες
        cursor.moveToPosition(cursor.getCount() - 1 - position);
        // With 5 rows, position 0 reads row 4 and position 4 reads row 0. Columns 1 to 6 are read
        // as data, start, end, travel type, departure date and return date, and column 0 is
        // skipped.
        final String data=cursor.getString(1);
        final String start=cursor.getString(2);
        final String end=cursor.getString(3);
        final String traveltype=cursor.getString(4);
        final String depdate=cursor.getString(5);
        final String retdate=cursor.getString(6);

        holder.txtStart.setText(start);
        holder.txtEnd.setText(end);
        holder.txtDateStart.setText(depdate);
        holder.txtDateEnd.setText(retdate);
            // Travel type 1 hides the return date but keeps its space. The else branch is needed
            // because holders are recycled and may arrive hidden.
            if(traveltype.equals("1"))
                 holder.txtDateEnd.setVisibility(View.INVISIBLE);
            else
                holder.txtDateEnd.setVisibility(View.VISIBLE);

        // Values are captured at each bind, so each card replays its own search.
        holder.cvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,Results.class);
                Variables.data=data;
                Variables.selected_from_txt=start;
                Variables.selected_to_txt=end;
                Variables.travel_type=traveltype;
                Variables.dep_date=depdate;
                Variables.ret_date=retdate;
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The cursor count sets the list size, so the cursor must stay open while the adapter is
        // in use.
        return cursor.getCount();
    }
}
