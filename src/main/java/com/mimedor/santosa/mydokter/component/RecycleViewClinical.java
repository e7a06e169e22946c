/*
 * Shows a list of clinical lab orders as cards, each giving its number, order time, location and
 * clinician. onBindViewHolder hands each Clinical to MyViewHolder.bind, which formats the fields
 * and wires a card click back to the hosting ClinicalReportActivity.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.model.Clinical;
import com.mimedor.santosa.mydokter.view.ClinicalReportActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecycleViewClinical extends RecyclerView.Adapter<RecycleViewClinical.MyViewHolder> {

    private List<Clinical> list;
    /**
     * Kept for bind. It must be a ClinicalReportActivity, because the card click casts it to that
     * type.
     */
    private Context context;

    public RecycleViewClinical(Context context, List<Clinical> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinical, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.bind(context, list.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so a caller that changes it must notify the adapter itself.
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public TextView noLab, location, ordered, clinical;

        public MyViewHolder(View itemView) {

            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card_view);
            noLab = (TextView) itemView.findViewById(R.id.txt_no_lab);
            location = (TextView) itemView.findViewById(R.id.txt_location);
            ordered = (TextView) itemView.findViewById(R.id.txt_ordered);
            clinical = (TextView) itemView.findViewById(R.id.txt_doctor);

        }

        public void bind(Context ctx, final Clinical obj) {

            noLab.setText(Html.fromHtml("No. <b>" + obj.getID() + "</b"));
            // REQUEST_DT is read as a 14-digit yyyyMMddHHmmss value and shown as dd-MM-yyyy HH:mm.
            // For example, 14 digits ending in 093000 show a time of 09:30.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            Date dateOrdered = null;
            try {
                dateOrdered = sdf.parse(obj.getREQUEST_DT());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, dateOrdered stays null and the text shows "-" instead of a date.
            String ordr = dateOrdered != null ? sdf2.format(dateOrdered) : "-";
            ordered.setText("ordered : " + ordr);
            location.setText(obj.getSOURCE_NM());
            clinical.setText(obj.getCLINICIAN_NM());
            // A new listener is set on every bind, so a recycled card always opens the record it
            // currently shows.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ClinicalReportActivity) ctx).DataReportDetailNew(obj);
                }
            });
        }

    }
}
