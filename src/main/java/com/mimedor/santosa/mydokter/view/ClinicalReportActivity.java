/*
 * Shows a patient's lab clinic reports for the medical record number passed in the starting
 * intent, optionally filtered by a date range. onCreate fills the header from the intent extras
 * and requests the full list. The date dialog and its All button call setTxtSubTitle again, which
 * posts request 21 and hands the reply to InitView. InitView fills the RecyclerView or shows the
 * empty state. Opening one report runs DataReportDetailNew (request 23), then InitViewDetail, then
 * ViewResultDetail (request 24), which starts the detail activity with the parsed rows. The chosen
 * range is kept as the subtitle view's tag, and the app bar listener reads it to switch texts as
 * the bar collapses and expands.
 */
package com.mimedor.santosa.mydokter.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.RecycleViewClinical;
import com.mimedor.santosa.mydokter.model.Clinical;
import com.mimedor.santosa.mydokter.model.ClinicalDetail;
import com.mimedor.santosa.mydokter.model.InfoPatient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("RestrictedApi")
public class ClinicalReportActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the medrec extra and sent as the medrec parameter in every request
     * this screen makes.
     */
    private String _MEDREC;
    /**
     * Stays true until a non-empty list has been shown. While it is true, an empty result closes
     * the activity when the user presses OK.
     */
    private Boolean _FIRST_LOAD = true;
    private ProgressDialog progressDialog;

    /**
     * These are filled when ButterKnife.bind(this) runs in onCreate. They are null before that
     * call and after unbinding.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.title) TextView txtTitle;
    @BindView(R.id.subtitle) TextView txtSubTitle;
    @BindView(R.id.appbar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.date_report) TextView txtDateReport;
    @BindView(R.id.no_medrec) TextView txtNoMr;
    @BindView(R.id.nama) TextView txtNama;
    @BindView(R.id.age) TextView txtAge;
    @BindView(R.id.btn_date) ImageView btnDialogDate;
    @BindView(R.id.recycleView) RecyclerView recyclerView;
    @BindView(R.id.empty_message_view) TextView emptyMsgView;
    @BindView(R.id.empty_btn_cari) AppCompatButton emptyBtnView;
    @BindView(R.id.empty_view) RelativeLayout emptyView;
    @BindView(R.id.btn_menu_toolbar) ImageView btnToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_report);
        // This must run after setContentView and before any bound field is touched, because the
        // views are looked up in that layout.
        ButterKnife.bind(this);
        toolbar.setTitle("Lab Clinic Report");
        txtTitle.setText("Lab Clinic Report");
        // getColor resolves the resource through ContextCompat, so the same call works on API
        // levels with and without the themed getColor.
        toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.md_white_1000));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_16dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Intent intent = getIntent();
        // The medrec, nama, umur and sex extras come from the caller. code and nama are also
        // captured by the app bar listener below.
        final String code = intent.getStringExtra("medrec");
        final String nama = intent.getStringExtra("nama");
        final String age = intent.getStringExtra("umur");
        final String sex = intent.getStringExtra("sex");
        _MEDREC = code;
        // Html.fromHtml renders the value in white after a plain label. For example, code 12345
        // shows as "No. MR: " followed by a white 12345.
        txtNoMr.setText(Html.fromHtml("No. MR: <font color='#ffffff';>"+ code +"</font>"));
        txtNama.setText(Html.fromHtml("Name: <font color='#ffffff';>"+ nama +"</font>"));
        // The tags carry the raw sex and age values. ViewResultDetail forwards them as extras, so
        // they must be set before any report is opened.
        txtNama.setTag(sex);
        txtAge.setText(Html.fromHtml("Age: <font color='#ffffff';>"+ age +"</font>"));
        txtAge.setTag(age);

        Date date = Calendar.getInstance().getTime();
        // load all reports without a date range
        setTxtSubTitle(null, null);

        // Switches header texts between the collapsed and expanded states. scrollRange and isShow
        // are state kept per listener instance across callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once, on the first callback. Later changes in the bar's height
                // are not picked up.
                if (scrollRange == -1)
                    scrollRange = appBarLayout.getTotalScrollRange();
                // The offset runs from 0 when expanded down to minus the range when collapsed.
                // With a range of 200, an offset of -200 means fully collapsed: name and code go
                // to the subtitle, and the chosen range, if any, goes to txtDateReport.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    txtSubTitle.setText(nama.toUpperCase()+" ("+code+")");
                    if(txtSubTitle.getTag() != null) {
                        txtDateReport.setText(txtSubTitle.getTag().toString());
                        txtDateReport.setVisibility(View.VISIBLE);
                    }
                    txtSubTitle.setVisibility(View.VISIBLE);
                } else if(isShow) {
                    isShow = false;
                    // With a range selected, the subtitle goes back to showing it and the
                    // collapsed-only date line is hidden. Without a range, the subtitle is cleared
                    // and hidden.
                    if(txtSubTitle.getTag() != null) {
                        txtSubTitle.setText("Rpt Date: "+txtSubTitle.getTag().toString());
                        txtSubTitle.setVisibility(View.VISIBLE);
                        txtDateReport.setVisibility(View.GONE);
                        txtDateReport.setText(null);
                    } else {
                        txtSubTitle.setText(null);
                        txtSubTitle.setTag(null);
                        txtSubTitle.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The header date icon and the empty-state button below open the same range dialog.
        btnDialogDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogChooseDateReport();
            }
        });

        emptyBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogChooseDateReport();
            }
        });

        btnToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // forceShowIcon is passed as false, so showPopupMenu skips its reflection branch
                // for this menu.
                showPopupMenu(view, false, R.style.PopupStyle);
            }
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Updates the subtitle state and requests the report list. A null mfrom selects the unfiltered
     * list; otherwise mto must be non-null too, because both dates are formatted. Both branches
     * post the medrec map with code 21 and pass the reply to InitView. They differ only in the two
     * date parameters and the min/max labels.
     */
    private void setTxtSubTitle(Date mfrom, Date mto){
        HashMap<String, String> param = new HashMap<>();
        param.put("medrec", _MEDREC);
        NetworkController networkLocationRequest = new NetworkController();
        networkLocationRequest.cancelDialog(false);
        if(mfrom != null) {
            // The same dates get two formats: yyyy-MM-dd for the screen and the tag, and yyyyMMdd
            // for the request. So each day is shown with dashes and sent as eight digits without
            // them.
            final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            final String start = simpleDate.format(mfrom);
            final String end = simpleDate.format(mto);
            txtSubTitle.setText("Rpt Date: "+start+" s/d "+end);
            // The tag keeps the range without the "Rpt Date: " prefix, so the app bar listener can
            // put it under either label.
            txtSubTitle.setTag(start+" s/d "+end);
            txtSubTitle.setVisibility(View.VISIBLE);
            param.put("DateFirst", sdf.format(mfrom));
            param.put("DateFinish", sdf.format(mto));
            networkLocationRequest.connect(ClinicalReportActivity.this, 21, Request.Method.POST, param, new NetworkController.ResultListener() {
                @Override
                public void onResult(int methodCode, boolean result, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
                    // The controller hands its progress dialog to the callback. It is closed
                    // before either branch, so the spinner goes away on success and on failure
                    // alike.
                    if(progressDialog != null){
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                    if(result){
                        InitView(response, start, end);
                    } else {
                        // On failure only a short toast with the Volley error appears. The list
                        // and the empty view keep their previous state.
                        Toast.makeText(ClinicalReportActivity.this, "Error "+error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Clearing the tag is what tells the app bar listener that no range is active.
            txtSubTitle.setText(null);
            txtSubTitle.setTag(null);
            txtSubTitle.setVisibility(View.GONE);
            txtDateReport.setVisibility(View.GONE);
            networkLocationRequest.connect(ClinicalReportActivity.this, 21, Request.Method.POST, param, new NetworkController.ResultListener() {
                @Override
                public void onResult(int methodCode, boolean result, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
                    if(progressDialog != null){
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                    if(result){
                        InitView(response, null, null);
                    } else {
                        Toast.makeText(ClinicalReportActivity.this, "Error "+error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Turns the list reply into Clinical rows, or shows the not-found dialog when count is zero or
     * less. min and max are used only in the empty-state message; null means the unfiltered list.
     * A missing key or wrong type throws JSONException, which is caught below and shown as a
     * toast, leaving the views as they were.
     */
    private void InitView(JSONObject response, String min, String max) {
        final ArrayList<Clinical> data = new ArrayList<>();
        try {
            JSONObject result = response.getJSONObject("response");
            // The count field, not the array length, chooses between the list and the empty state.
            // So a positive count with an empty List array still shows an empty RecyclerView.
            if (result.getInt("count") > 0) {
                // Once any list has been shown, a later empty result no longer closes the screen.
                _FIRST_LOAD = false;
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                JSONArray jsonList = result.getJSONArray("List");
                for (int i = 0; i < jsonList.length(); i++) {
                    String ID = jsonList.getJSONObject(i).getString("ID");
                    // Spaces are removed anywhere in PID, so " 00 123 " becomes "00123".
                    // ViewResultDetail trims it again when forwarding.
                    String PID = jsonList.getJSONObject(i).getString("PID").toString().replace(" ", "");
                    String PNAME = jsonList.getJSONObject(i).getString("PNAME");
                    String CLINICIAN_CD = jsonList.getJSONObject(i).getString("CLINICIAN_CD");
                    String CLINICIAN_NM = jsonList.getJSONObject(i).getString("CLINICIAN_NM");
                    String REQUEST_DT = jsonList.getJSONObject(i).getString("REQUEST_DT");
                    String SOURCE_CD = jsonList.getJSONObject(i).getString("SOURCE_CD");
                    String SOURCE_NM = jsonList.getJSONObject(i).getString("SOURCE_NM");
                    String LAB_NO = jsonList.getJSONObject(i).getString("LNO");
                    String VALIDATE_ON = jsonList.getJSONObject(i).getString("VALIDATE_ON");
                    data.add(new Clinical(ID, PID, PNAME, CLINICIAN_CD, CLINICIAN_NM, REQUEST_DT, SOURCE_CD, SOURCE_NM, LAB_NO, VALIDATE_ON));
                }
                // Every load installs a new layout manager and adapter, replacing the previous
                // list completely. The top padding of 16 is in pixels, not dp.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setPadding(0, 16, 0, 0);
                RecycleViewClinical recycleViewClinical  = new RecycleViewClinical(this, data);
                recyclerView.setAdapter(recycleViewClinical);
            } else {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ClinicalReportActivity.this);
                LayoutInflater inflater = LayoutInflater.from(ClinicalReportActivity.this);
                View dialogView = inflater.inflate(R.layout.dialog_information, null);
                TextView btnOk = (TextView) dialogView.findViewById(R.id.txt_btn_ok);
                TextView txtPesan = (TextView) dialogView.findViewById(R.id.txt_pesan);
                TextView title = (TextView)dialogView.findViewById(R.id.txt_title_pesan);
                // The message is built from the starting intent's extras, not from the reply.
                txtPesan.setText("Data clinical pasien : "+getIntent().getStringExtra("nama")+" (" + getIntent().getStringExtra("medrec")+") tidak ditemukan.");
                alertDialog.setView(dialogView);
                final AlertDialog dialog = alertDialog.create();
                // Back and outside touches cannot dismiss this dialog, so the user can leave it
                // only through the OK handler below, which sets the empty state.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The window background is made transparent after show, so the dialog layout's own
                // background and shape are what appears.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // On the very first load, an empty result closes the activity after OK. On
                        // later loads the screen stays, showing the empty view and its button to
                        // pick another range.
                        if(_FIRST_LOAD) finish();
                        _FIRST_LOAD = false;
                        if(min != null) {
                            emptyMsgView.setText(Html.fromHtml("Data clinical report pada tanggal " + min + " s/d "+max+" tidak ditemukan."));
                        } else {
                            emptyMsgView.setText(Html.fromHtml("Data clinical report pasien tidak ditemukan."));
                        }
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Parses the result array of the detail reply into ClinicalDetail rows, in order. It goes on
     * to ViewResultDetail whether or not there are rows, so the detail screen can open with an
     * empty list.
     */
    private void InitViewDetail(JSONObject response, Clinical obj) {
        final ArrayList<ClinicalDetail> data = new ArrayList<>();
        try {
            // A missing response or result key throws here. The catch shows the message as a
            // toast, and no second request is made.
            JSONArray jsonList = response.getJSONObject("response").getJSONArray("result");
            if (jsonList.length() <= 0) {
                ViewResultDetail(data, obj);
            } else {
                for (int i = 0; i < jsonList.length(); i++) {
                    String Disp_seq = jsonList.getJSONObject(i).getString("Disp_seq");
                    String TEST = jsonList.getJSONObject(i).getString("TEST");
                    String RESULT = jsonList.getJSONObject(i).getString("RESULT");
                    String UNIT = jsonList.getJSONObject(i).getString("UNIT");
                    String REFERENCES = jsonList.getJSONObject(i).getString("REFERENCES");
                    String ono = jsonList.getJSONObject(i).getString("ono");
                    String lno = jsonList.getJSONObject(i).getString("lno");
                    String Item_Group = jsonList.getJSONObject(i).getString("Item_Group");
                    String Item_CD = jsonList.getJSONObject(i).getString("Item_CD");
                    String Item_Parent = jsonList.getJSONObject(i).getString("Item_Parent");
                    String test_comment = jsonList.getJSONObject(i).getString("test_comment");
                    String FLAG = jsonList.getJSONObject(i).getString("FLAG");
                    String DATA_TYP = jsonList.getJSONObject(i).getString("DATA_TYP");
                    String REF_RANGE = jsonList.getJSONObject(i).getString("REF_RANGE");
                    data.add(new ClinicalDetail(Disp_seq, TEST, RESULT, UNIT, REFERENCES,
                            ono, lno, Item_Group, Item_CD, Item_Parent, test_comment, FLAG, DATA_TYP, REF_RANGE));
                }
                ViewResultDetail(data, obj);
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows the two-date picker dialog. OK parses both pickers and reloads with that range, All
     * reloads without a range, and Cancel only closes the dialog. The dialog cannot be cancelled
     * by back or an outside touch, so one of these three buttons must be used.
     */
    private void DialogChooseDateReport() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ClinicalReportActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ClinicalReportActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_date_between, null);
        TextView btnOk = (TextView) dialogView.findViewById(R.id.txt_btn_ok);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.txt_btn_cancel);
        TextView btnAll = (TextView) dialogView.findViewById(R.id.txt_btn_all);
        final DatePicker dtStart = dialogView.findViewById(R.id.date_start);
        final DatePicker dtFinish = dialogView.findViewById(R.id.date_finish);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer year = dtStart.getYear();
                // DatePicker months are zero-based, so January comes back as 0 and is stored as 1.
                Integer month = dtStart.getMonth() + 1;
                Integer day = dtStart.getDayOfMonth();
                // Single-digit parts get a leading zero: month 3 and day 5 become "03" and "05".
                // This gives the yyyy-MM-dd text that simpleDate parses below.
                String valStart = year + "-" + (month.toString().length() == 1 ? "0" + month : month) + "-" + (day.toString().length() == 1 ? "0" + day : day);
                Integer year2 = dtFinish.getYear();
                Integer month2 = dtFinish.getMonth() + 1;
                Integer day2 = dtFinish.getDayOfMonth();
                String valEnd = year2 + "-" + (month2.toString().length() == 1 ? "0" + month2 : month2) + "-" + (day2.toString().length() == 1 ? "0" + day2 : day2);
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date date = simpleDate.parse(valStart);
                    Date dateto = simpleDate.parse(valEnd);
                    // The dialog closes only after both strings parse. If a ParseException occurs,
                    // it stays open and the error is only printed.
                    dialog.dismiss();
                    setTxtSubTitle(date, dateto);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setTxtSubTitle(null, null);
            }
        });
    }

    /**
     * Requests patient info with code 24 and the medrec only, then opens the detail screen. It
     * passes the chosen report's fields, the detail rows in DATA, and the sex and age tags from
     * the header.
     */
    private void ViewResultDetail(final ArrayList<ClinicalDetail> data, final Clinical obj){
        HashMap<String, String> param = new HashMap<>();
        param.put("medrec", _MEDREC);
        NetworkController networkLocationRequest = new NetworkController();
        networkLocationRequest.cancelDialog(false);
        networkLocationRequest.connect(ClinicalReportActivity.this, 24, Request.Method.POST, param, new NetworkController.ResultListener() {
            @Override
            public void onResult(int methodCode, boolean result, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
                if(progressDialog != null){
                    if(progressDialog.isShowing()) progressDialog.dismiss();
                }
                if(result){
                    try
                    {
                        Intent intent = new Intent(ClinicalReportActivity.this, ClinicalReportDetailCreatorActivity.class);
                        String message = response.getJSONObject("metadata").getString("message");
                        // info_patient is added only when metadata.message equals OK, ignoring
                        // case. Otherwise the detail screen is still started, just without that
                        // extra.
                        if(message.equalsIgnoreCase("OK")){
                            JSONObject patient = response.getJSONObject("response").getJSONObject("info_patient");
                            String Number = patient.getString("Number");
                            String FullName = patient.getString("FullName");
                            String Gender = patient.getString("Gender");
                            String DateOfBirth = patient.getString("DateOfBirth");
                            String Age = patient.getString("Age");
                            String AddressLine1 = patient.getString("AddressLine1");
                            String Handphone = patient.getString("Handphone");
                            intent.putExtra("info_patient", new InfoPatient(Number, FullName, Gender, DateOfBirth, Age, AddressLine1, Handphone));
                        }
                        // These read the tags set in onCreate, which hold the sex and umur extras
                        // as received.
                        intent.putExtra("sex", txtNama.getTag().toString());
                        intent.putExtra("age", txtAge.getTag().toString());
                        intent.putExtra("medrec", obj.getPID().trim());
                        intent.putExtra("nama", obj.getPNAME());
                        intent.putExtra("clinician", obj.getCLINICIAN_NM());
                        intent.putExtra("location", obj.getSOURCE_NM());
                        intent.putExtra("labno", obj.getLAB_NO());
                        intent.putExtra("date_ordered", obj.getREQUEST_DT());
                        intent.putExtra("date_reported", obj.getVALIDATE_ON());
                        intent.putExtra("nolab", obj.getID());
                        // An ArrayList goes through the Serializable overload of putExtra, so
                        // every ClinicalDetail element must be serializable for the intent to be
                        // delivered.
                        intent.putExtra("DATA", data);
                        startActivity(intent);
                    } catch(JSONException e){
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ClinicalReportActivity.this, "Error "+error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Public entry for opening one report. It posts code 23 with the report ID as nolab, the
     * current medrec, and fixed hospitalID and byAccess values. InitViewDetail parses a successful
     * reply and continues the chain.
     */
    public void DataReportDetailNew(final Clinical obj){
        HashMap<String, String> param = new HashMap<>();
        param.put("nolab", obj.getID());
        param.put("medrec", _MEDREC);
        param.put("hospitalID", "1");
        param.put("byAccess", "dokter");
        NetworkController networkLocationRequest = new NetworkController();
        networkLocationRequest.cancelDialog(false);
        networkLocationRequest.connect(ClinicalReportActivity.this, 23, Request.Method.POST, param, new NetworkController.ResultListener() {
            @Override
            public void onResult(int methodCode, boolean result, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
                if(progressDialog != null){
                    if(progressDialog.isShowing()) progressDialog.dismiss();
                }
                if(result){
                    InitViewDetail(response, obj);
                } else {
                    Toast.makeText(ClinicalReportActivity.this, "Error "+error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    private void showPopupMenu(View v, boolean forceShowIcon, int layout) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, layout);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        if (forceShowIcon) {
            try {
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    // The loop stops at the first field named mPopup. If no field has that name,
                    // nothing is changed.
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
                        Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = cls.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_clinical, popupMenu.getMenu());

        // set menu listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the cumulative item is handled, and it forwards the original nama and
                // medrec extras. Returning true for every item marks each click as consumed.
                if (item.getItemId() == R.id.action_cumulative_result) {
                    Intent intent = new Intent(ClinicalReportActivity.this, CumulativeResultLabActivity.class);
                    intent.putExtra("nama", getIntent().getStringExtra("nama"));
                    intent.putExtra("medrec", getIntent().getStringExtra("medrec"));
                    startActivity(intent);
                }
                return true;
            }
        });

        // show menu
        popupMenu.show();
    }
}
