/*
 * Feeds a sticky-header list with one of four patient lists, chosen by the mode string given at
 * construction: inpatients (RANAP), outpatients (RAJAL), appointments (APPOINTMENT) or surgery
 * schedule rows (JADWALOP). The caller sets the list for that mode through the matching setter
 * before the list view asks for counts or views, and every other method reads only the list for
 * the current mode. getHeaderId groups rows by a per-mode key, and getHeaderView draws that key
 * and a patient count from the row at the given position. Tapping an inpatient or outpatient row
 * opens a dialog whose cards start the detail, radiology or clinical report screens.
 */
package com.mimedor.santosa.mydokter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.model.PasienAppointment;
import com.mimedor.santosa.mydokter.model.PasienRajal;
import com.mimedor.santosa.mydokter.model.PasienRanap;
import com.mimedor.santosa.mydokter.view.ClinicalReportActivity;
import com.mimedor.santosa.mydokter.view.ListPemeriksaanRadiologiActivity;
import com.mimedor.santosa.mydokter.view.PasienDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ListPasienAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<PasienRanap> listPasienRanap = null;
    private List<PasienRajal> listPasienRajal = null;
    private List<PasienAppointment> listPasienApp = null;
    /**
     * Surgery schedule rows are string maps; the keys read here are tgl, jumlah, nama, medrec,
     * waktu, no_book, diagnosa, gender, age, rencana_tindakan and penjamin.
     */
    private ArrayList<HashMap<String, String>> listPasienOP = null;
    /**
     * Must be RANAP, RAJAL, APPOINTMENT or JADWALOP. Most methods compare it ignoring case, but
     * the switch in getView matches only these exact upper-case spellings.
     */
    private String mPasien;
    private Context context;
    /**
     * Avatar resources by index: 0 for male, 1 for female, and 2 for a gender that is neither M
     * nor F, which only outpatient and appointment rows use.
     */
    private int[] fotoPasien = {R.drawable.profile_male, R.drawable.profile_female, R.drawable.profile_new};

    /**
     * The mode is fixed here and never changes, so one adapter serves one kind of list.
     */
    public ListPasienAdapter(Context context, String mPasien) {
        this.context = context;
        this.mPasien = mPasien;
    }

    /**
     * The setters only store the reference and send no change notification, so after replacing
     * data the caller must refresh the list view itself.
     */
    public void SetDataRanap(List<PasienRanap> pasien) {
        this.listPasienRanap = pasien;
    }

    public void SetDataRajal(List<PasienRajal> pasien) {
        this.listPasienRajal = pasien;
    }

    public void SetDataApp(List<PasienAppointment> pasien) {
        this.listPasienApp = pasien;
    }

    public void SetDataJadwalOP(ArrayList<HashMap<String, String>> pasien) {
        this.listPasienOP = pasien;
    }

    /**
     * The title and the count come from the row at position, not from a tally of the list, so the
     * count shown is whatever that row's jumlah field holds.
     */
    @Override
    public View getHeaderView(int position, View convertView, final ViewGroup parent) {
        final PasienRanap lRanap;
        final PasienRajal lRajal;
        final PasienAppointment lApp;
        final HashMap<String, String> hOP;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled header keeps its holder in its tag, so the views are looked up only once per
        // inflated header.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_header, null);

            holder.titleGroup = (TextView) convertView.findViewById(R.id.text);
            holder.jmlPasien = (TextView) convertView.findViewById(R.id.jml_pasien);
            holder.containerTitle = (LinearLayout) convertView.findViewById(R.id.container_title_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mPasien.equalsIgnoreCase("RANAP")) {
            lRanap = listPasienRanap.get(position);
            String ruang = "RUANGAN " + lRanap.getRuang();
            holder.titleGroup.setText(ruang);
            holder.jmlPasien.setText(lRanap.getJumlah() + " Pasien");
        } else if (mPasien.equalsIgnoreCase("RAJAL")) {
            lRajal = listPasienRajal.get(position);
            String session = lRajal.getSession();
            holder.titleGroup.setText("Session " + session);
            holder.jmlPasien.setText(lRajal.getJumlah() + " Pasien");
        } else if (mPasien.equalsIgnoreCase("APPOINTMENT")) {
            lApp = listPasienApp.get(position);
            String tgl = lApp.getTglAppointment();
            holder.titleGroup.setText(tgl);
            holder.jmlPasien.setText(lApp.getJumlah() + " Pasien");
        } else if (mPasien.equalsIgnoreCase("JADWALOP")) {
            hOP = listPasienOP.get(position);
            String tgl = hOP.get("tgl");
            holder.titleGroup.setText(tgl);
            // Only the surgery mode restyles the title and the count; the other modes keep the
            // layout's own styles, and since the mode is fixed per adapter, a header never
            // switches between the two looks.
            holder.titleGroup.setBackgroundResource(R.drawable.bg_header_group);

            holder.jmlPasien.setBackgroundResource(R.drawable.bg_right_title_header);
            holder.jmlPasien.setTextColor(ContextCompat.getColor(context, R.color.md_blue_grey_700));
            holder.jmlPasien.setAllCaps(false);
            // The size is in scaled pixels, the unit that setTextSize(float) uses.
            holder.jmlPasien.setTextSize(12);
            holder.jmlPasien.setText(hOP.get("jumlah") + " Pasien");
        }
        return convertView;
    }

    // The header id is the last 1-based position whose group key equals this item's key.
    @Override
    public long getHeaderId(int position) {
        // This scans the whole list on every call, so grouping costs O(n²). Keys must match
        // whole, so keys "A" and "AB" fall under two headers. An item always matches its own key,
        // so a header is always found.
        final PasienRanap lRanap;
        final PasienRajal lRajal;
        final PasienAppointment lApp;
        final HashMap<String, String> hOP;
        // Example: room keys [A, A, B] give ids 2, 2 and 3, because position 0 matches at i=1 and
        // at i=2 and keeps the later one. Rows that share a key but are not next to each other
        // also share an id: [A, B, A] gives 3, 2 and 3.
        Long headerId = null;
        int i = 0;
        if (mPasien.equalsIgnoreCase("RANAP")) {
            lRanap = listPasienRanap.get(position);
            for (PasienRanap pasien : listPasienRanap) {
                i++;
                if (pasien.getRuang().equals(lRanap.getRuang())) {
                    headerId = (long) i;
                }
            }
        } else if (mPasien.equalsIgnoreCase("RAJAL")) {
            lRajal = listPasienRajal.get(position);
            for (PasienRajal pasien : listPasienRajal) {
                i++;
                // Outpatients are grouped by session, the key their header shows.
                if (pasien.getSession().equals(lRajal.getSession())) {
                    headerId = (long) i;
                }
            }
        } else if (mPasien.equalsIgnoreCase("APPOINTMENT")) {
            lApp = listPasienApp.get(position);
            for (PasienAppointment pasien : listPasienApp) {
                i++;
                if (pasien.getTglAppointment().equals(lApp.getTglAppointment())) {
                    headerId = (long) i;
                }
            }
        }else if (mPasien.equalsIgnoreCase("JADWALOP")) {
            hOP = listPasienOP.get(position);
            for (HashMap<String, String> pasien : listPasienOP) {
                i++;
                if (pasien.get("tgl").equals(hOP.get("tgl"))) {
                    headerId = (long) i;
                }
            }
        }
        return headerId;
    }

    @Override
    public int getCount() {
        // Returns 0 for an unknown mode. For a known mode, the matching setter must have been
        // called first, since every list starts as null.
        if (mPasien.equalsIgnoreCase("RANAP")) {
            return listPasienRanap.size();
        } else if (mPasien.equalsIgnoreCase("RAJAL")) {
            return listPasienRajal.size();
        } else if (mPasien.equalsIgnoreCase("APPOINTMENT")) {
            return listPasienApp.size();
        } else if (mPasien.equalsIgnoreCase("JADWALOP")) {
            return listPasienOP.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The object returned is a model or a map depending on the mode, so callers must cast it
        // to suit the mode.
        if (mPasien.equalsIgnoreCase("RANAP")) {
            return listPasienRanap.get(position);
        } else if (mPasien.equalsIgnoreCase("RAJAL")) {
            return listPasienRajal.get(position);
        } else if (mPasien.equalsIgnoreCase("APPOINTMENT")) {
            return listPasienApp.get(position);
        } else if (mPasien.equalsIgnoreCase("JADWALOP")) {
            return listPasienOP.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot in the list, not to a
        // patient.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Surgery rows use their own layout and fill a different set of holder views; the other
        // modes share the patient layout, whose holder leaves diagnosa, rencana_tindakan and time
        // unset.
        if (convertView == null) {
            if (mPasien.equalsIgnoreCase("JADWALOP")) {
                convertView = inflater.inflate(R.layout.list_item_jadwal_operasi, null);

                holder = new ViewHolder();
                holder.containerPasien = (LinearLayout) convertView.findViewById(R.id.container_pasien);
                holder.name = (TextView) convertView.findViewById(R.id.txt_nama_pasien);
                holder.info = (TextView) convertView.findViewById(R.id.txt_info_pasien);
                holder.diagnosa = (TextView) convertView.findViewById(R.id.txt_diagnosa);
                holder.rencana_tindakan = (TextView) convertView.findViewById(R.id.txt_rencana_tindakan);
                holder.penjamin = (TextView) convertView.findViewById(R.id.txt_penjamin);
                holder.time = (TextView) convertView.findViewById(R.id.txt_date);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.list_item_pasien, null);

                holder = new ViewHolder();
                holder.containerPasien = (LinearLayout) convertView.findViewById(R.id.container_pasien);
                holder.name = (TextView) convertView.findViewById(R.id.txt_nama_pasien);
                holder.info = (TextView) convertView.findViewById(R.id.txt_sub_info);
                holder.lBed = (TextView) convertView.findViewById(R.id.label_bed);
                holder.bed = (TextView) convertView.findViewById(R.id.txt_bed);
                holder.lPenjamin = (TextView) convertView.findViewById(R.id.label_penjamin);
                holder.penjamin = (TextView) convertView.findViewById(R.id.txt_penjamin);
                holder.img = (ImageView) convertView.findViewById(R.id.img_pasien);
                holder.lKet = (TextView) convertView.findViewById(R.id.label_keterangan);
                holder.ket = (TextView) convertView.findViewById(R.id.txt_keterangan);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only inpatient and outpatient rows get a click listener here.
        switch (mPasien) {
            case "RANAP":
                SetValueRanap(holder, listPasienRanap.get(position));
                // A new listener replaces any listener left on a recycled row. It looks up the
                // list when clicked, using the captured position.
                holder.containerPasien.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogMenu(listPasienRanap.get(position).getMedrec(),listPasienRanap.get(position).getName(),listPasienRanap.get(position).getUmur(),listPasienRanap.get(position).getGender());
                    }
                });
                break;
            case "RAJAL":
                SetValueRajal(holder, listPasienRajal.get(position));
                holder.containerPasien.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogMenu(listPasienRajal.get(position).getMedrec(),listPasienRajal.get(position).getName(),listPasienRajal.get(position).getAge(),listPasienRajal.get(position).getGender());
                    }
                });
                break;
            case "APPOINTMENT":
                SetValueApp(holder, listPasienApp.get(position));
                break;
            case "JADWALOP":
                SetValueOP(holder, listPasienOP.get(position));
                break;
        }

        return convertView;
    }

    /**
     * Fills an inpatient row: name with medical record number, gender and age, bed and guarantor,
     * plus a yellow background and a Konsul remark when the konsul field is 1.
     */
    private void SetValueRanap(ViewHolder holder, PasienRanap lGetRanap) {
        holder.name.setText(lGetRanap.getName() + " (" + lGetRanap.getMedrec() + ")");
        holder.name.setTag(lGetRanap.getMedrec());
        holder.info.setText("( " + lGetRanap.getGender() + " | " + lGetRanap.getUmur() + " )");
        holder.bed.setText(": " + lGetRanap.getBed());
        holder.penjamin.setText(": " + lGetRanap.getPenjamin());
        // Any gender other than M, including F or an empty string, shows the female avatar;
        // inpatient rows never use the neutral one.
        if (lGetRanap.getGender().equalsIgnoreCase("M")) {
            holder.img.setImageResource(fotoPasien[0]);
        } else {
            holder.img.setImageResource(fotoPasien[1]);
        }
        // getKonsul must hold a numeric string. Background and remark visibility are set in both
        // branches, so a recycled row never keeps another row's highlight.
        if (Integer.parseInt(lGetRanap.getKonsul()) == 1) {
            holder.containerPasien.setBackgroundColor(ContextCompat.getColor(context, R.color.md_yellow_200));
            holder.lKet.setVisibility(View.VISIBLE);
            holder.ket.setVisibility(View.VISIBLE);
            holder.ket.setText(": Konsul");
        } else {
            holder.containerPasien.setBackgroundColor(ContextCompat.getColor(context, R.color.md_white_1000));
            holder.lKet.setVisibility(View.GONE);
            holder.ket.setVisibility(View.GONE);
        }
    }

    private void SetValueRajal(ViewHolder holder, PasienRajal lGetRajal) {
        // Outpatient rows never show the remark line. The info line is shown again, as a
        // recycled row may have hidden it.
        holder.lKet.setVisibility(View.GONE);
        holder.ket.setVisibility(View.GONE);
        holder.info.setVisibility(View.VISIBLE);
        holder.name.setText(lGetRajal.getName() + " (" + lGetRajal.getMedrec() + ")");
        holder.name.setTag(lGetRajal.getMedrec());
        // Only the first four characters of the age are shown, so the age string must be at least
        // four characters long or substring throws.
        holder.info.setText("( " + lGetRajal.getGender() + " | " + lGetRajal.getAge().substring(0, 4) + " )");
        // The bed label is reused to label the location.
        holder.lBed.setText("Lokasi");
        holder.bed.setText(": " + lGetRajal.getLokasi());
        holder.penjamin.setText(": " + lGetRajal.getPenjamin());
        if (lGetRajal.getGender().equalsIgnoreCase("M")) {
            holder.img.setImageResource(fotoPasien[0]);
        } else if (lGetRajal.getGender().equalsIgnoreCase("F")) {
            holder.img.setImageResource(fotoPasien[1]);
        } else {
            // A gender other than M or F hides the info line and shows the neutral avatar.
            holder.info.setVisibility(View.GONE);
            holder.img.setImageResource(fotoPasien[2]);
        }

    }

    /**
     * Appointment rows hide the remark and the bed line, leaving name, gender and age, and the
     * guarantor.
     */
    private void SetValueApp(ViewHolder holder, PasienAppointment lGetApps) {
        holder.lKet.setVisibility(View.GONE);
        holder.ket.setVisibility(View.GONE);
        holder.name.setText(lGetApps.getNama() + " (" + lGetApps.getMedrec() + ")");
        holder.name.setTag(lGetApps.getMedrec());
        holder.info.setText("( " + lGetApps.getGender() + " | " + lGetApps.getAge() + " )");
        holder.lBed.setVisibility(View.GONE);
        holder.bed.setVisibility(View.GONE);
        holder.penjamin.setText(": " + lGetApps.getPenjamin());
        if (lGetApps.getGender().equalsIgnoreCase("M")) {
            holder.img.setImageResource(fotoPasien[0]);
        } else if (lGetApps.getGender().equalsIgnoreCase("F")) {
            holder.img.setImageResource(fotoPasien[1]);
        } else {
            // Here an unknown gender blanks the info text instead of hiding it, and the neutral
            // avatar is shown.
            holder.info.setText("");
            holder.img.setImageResource(fotoPasien[2]);
        }
    }

    /**
     * Hours up to 12 are shown in the hh:mm format and later hours in HH:mm. For example, 09:30
     * gives 09:30, 00:30 gives 12:30 and 14:05 gives 14:05.
     */
    private void SetValueOP(ViewHolder holder, HashMap<String, String> map) {
        holder.name.setText(map.get("nama") + " (" + map.get("medrec") + ") ");

        String dateString = null;
        SimpleDateFormat dateFormatTime24 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("hh:mm");
        SimpleDateFormat hour = new SimpleDateFormat("HH");

        Date date;
        // waktu is expected as HH:mm text. A time that fails to parse is logged and leaves date
        // null.
        try {
            date = dateFormatTime24.parse(map.get("waktu"));
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        // Exactly 00:00 is shown as given, skipping the formatting; any other time in the midnight
        // hour goes through hh:mm.
        if (map.get("waktu").equalsIgnoreCase("00:00")) {
            dateString = map.get("waktu");
        } else if (Integer.parseInt(hour.format(date)) <= 12) {
            dateString = dateFormatTime.format(date);
        } else {
            dateString = dateFormatTime24.format(date);
        }
        holder.time.setText(dateString);
        // The booking number is kept in the time view's tag.
        holder.time.setTag(map.get("no_book"));
        holder.diagnosa.setText(map.get("diagnosa"));
        holder.info.setText(map.get("gender") + " | " + map.get("age"));
        holder.rencana_tindakan.setText(map.get("rencana_tindakan"));
        holder.penjamin.setText(map.get("penjamin"));
    }

    /**
     * Shows a menu dialog for one patient. Each card dismisses the dialog and starts one screen
     * with medrec and nama as extras; the clinical report also gets umur and sex.
     */
    private void showDialogMenu(final String medrec, final String nama, final String umur, final String gender) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_menu_ranap_rajal, null);

        final CardView cardSummaryPasien = (CardView) root.findViewById(R.id.cardSummaryPasien);
        final CardView cardRadiologiPasien = (CardView) root.findViewById(R.id.cardRadiologiPasien);
        final CardView cardClinicalReport = (CardView) root.findViewById(R.id.cardClinicalReport);

        builder.setView(root);
        final AlertDialog dialog = builder.create();
        // Order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable again,
        // so after these two calls both the back button and a tap outside close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The listeners capture the dialog, so each can dismiss it before starting its activity.
        cardSummaryPasien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,PasienDetailActivity.class);
                intent.putExtra("medrec", medrec);
                intent.putExtra("nama", nama);
                context.startActivity(intent);
            }
        });

        cardRadiologiPasien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, ListPemeriksaanRadiologiActivity.class);
                intent.putExtra("medrec", medrec);
                intent.putExtra("nama", nama);
                context.startActivity(intent);
            }
        });

        cardClinicalReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, ClinicalReportActivity.class);
                intent.putExtra("medrec", medrec);
                intent.putExtra("nama", nama);
                intent.putExtra("umur", umur);
                intent.putExtra("sex", gender);
                context.startActivity(intent);
            }
        });
    }

    /**
     * One holder type serves headers and both row layouts. Each inflate path fills only the fields
     * its layout has, and the rest stay null.
     */
    private class ViewHolder {
        LinearLayout containerPasien, containerTitle;
        TextView bed, lBed, info, ket, lKet;
        public TextView diagnosa, rencana_tindakan, penjamin, lPenjamin, name, time;
        public ImageView img;
        public TextView titleGroup, jmlPasien;
    }
}
