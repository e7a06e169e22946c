/*
 * Lists radiology examinations as cards and opens a web view for the one tapped. onBindViewHolder
 * passes each PemeriksaanRadiologi to MyViewHolder.bind. bind treats a missing field or the
 * literal text "null" as "-", reformats the order date, and sets a click handler. The click starts
 * WebViewRadiologiActiviy with the record's modality and number as extras.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.model.PemeriksaanRadiologi;
import com.mimedor.santosa.mydokter.view.WebViewRadiologiActiviy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RecycleViewPemeriksaanRadiologi extends RecyclerView.Adapter<RecycleViewPemeriksaanRadiologi.MyViewHolder> {

    private List<PemeriksaanRadiologi> list;
    private Context context;

    public RecycleViewPemeriksaanRadiologi(Context context, List<PemeriksaanRadiologi> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pemeriksaan_radiologi, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.bind(context, list.get(position));
    }

    @Override
    public int getItemCount() {
        // Reads the list held by reference, so changes to it need an adapter notify from the
        // caller.
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public ImageView imageView;
        public TextView status, noorder, tanggal, desc, perujuk, pembaca;

        public MyViewHolder(View itemView) {

            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card_view);
            imageView = (ImageView) itemView.findViewById(R.id.img_view_browser);
            status = (TextView) itemView.findViewById(R.id.txt_status);
            noorder = (TextView) itemView.findViewById(R.id.txt_no_order);
            tanggal = (TextView) itemView.findViewById(R.id.txt_tanggal);
            desc = (TextView) itemView.findViewById(R.id.txt_desc);
            perujuk = (TextView) itemView.findViewById(R.id.txt_dokter_perujuk);
            pembaca = (TextView) itemView.findViewById(R.id.txt_dokter_pembaca);

        }

        public void bind(final Context ctx, final PemeriksaanRadiologi obj) {

            status.setText(Html.fromHtml("<b>" + obj.getStatusResult_Name() + "</b"));
            noorder.setText("No. Order: " + obj.gettNumber());

            // The server may send the text "null" rather than a real null, so both cases become
            // "-".
            String tanggal_order = obj.getTanggalOrder() != null && !obj.getTanggalOrder().equalsIgnoreCase("null") ? obj.getTanggalOrder() : "-";

            // Only a real date string is parsed, so "-" is shown as it is.
            if (!tanggal_order.equalsIgnoreCase("-")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                try {
                    // parse reads only the leading yyyy-MM-dd and ignores the rest. substring(11)
                    // then appends everything after the 10-character date and its separator. For a
                    // value in the yyyy-MM-dd HH:mm:ss form, the day and short month name are
                    // followed by HH:mm:ss. The month name follows the device locale.
                    tanggal_order = sdf2.format(sdf.parse(tanggal_order)) + " " + obj.getTanggalOrder().substring(11);
                } catch (ParseException e) {
                    // On a parse failure tanggal_order keeps the raw string, which is then shown
                    // unchanged.
                    e.printStackTrace();
                }
            }

            tanggal.setText(tanggal_order);
            desc.setText(obj.getDescription() != null && !obj.getDescription().equalsIgnoreCase("null") ? obj.getDescription() : "-");
            perujuk.setText(obj.getDokterPerujuk() != null && !obj.getDokterPerujuk().equalsIgnoreCase("null") ? obj.getDokterPerujuk() : "-");
            pembaca.setText(obj.getDokterPembaca() != null && !obj.getDokterPembaca().equalsIgnoreCase("null") ? obj.getDokterPembaca() : "-");

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras use the keys "modality" and "order", and the order value comes
                    // from getNumber rather than from the gettNumber getter used for the label.
                    Intent goFile = new Intent(ctx, WebViewRadiologiActiviy.class);
                    goFile.putExtra("modality", obj.getModality());
                    goFile.putExtra("order", obj.getNumber());
                    ctx.startActivity(goFile);
                }
            });
        }

    }
}
