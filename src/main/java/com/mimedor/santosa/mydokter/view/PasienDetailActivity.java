/*
 * Shows a patient summary screen. onCreate binds the views, reads the "medrec" extra and sends it
 * as a GET request through NetworkController, with this activity as the listener. onResult closes
 * the progress dialog and, on success, hands the JSON to InitView; on failure it shows the error
 * in a toast. InitView fills the header and the action bar subtitle from the first InfoPasien
 * entry, builds five lists, and gives them to an ExpandListAdapter under five group titles. The
 * titles also serve as map keys, so the expand listener can find each group's list and collapse
 * groups with no rows.
 */
package com.mimedor.santosa.mydokter.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.ExpandListAdapter;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.model.CurrentMedications;
import com.mimedor.santosa.mydokter.model.DrugAllergies;
import com.mimedor.santosa.mydokter.model.ObjDiagnosis;
import com.mimedor.santosa.mydokter.model.ObjHospital;
import com.mimedor.santosa.mydokter.model.PastHospitalization;
import com.mimedor.santosa.mydokter.model.PastSurgicalProcedural;
import com.mimedor.santosa.mydokter.model.SignificantDiagnosis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasienDetailActivity extends AppCompatActivity implements NetworkController.ResultListener {


    /**
     * The generated binder assigns these fields directly on the activity, so they cannot be
     * private, and they are only usable after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.txt_medrec)
    TextView txtMedrec;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_dob)
    TextView txtDob;
    @BindView(R.id.txt_exe_time)
    TextView txtExecute;
    @BindView(R.id.txt_expand_summary)
    ExpandableListView expandSummary;

    /**
     * Replaced by a new adapter each time InitView runs.
     */
    private ExpandListAdapter expandableListAdapter;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasien_detail);
        // Must come after setContentView, because the ids are looked up in the inflated layout.
        ButterKnife.bind(this);

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, where it finishes
        // the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Patient Summary");

        // If the extra is absent, getStringExtra returns null and that null is still put into the
        // map under "medrec".
        String medrec = getIntent().getStringExtra("medrec");
        HashMap<String,String> pack = new HashMap<>();
        pack.put("medrec",medrec);
        NetworkController networkController = new NetworkController();
        networkController.cancelDialog(false);
        // The activity is passed as both context and listener, so the reply comes back through
        // onResult.
        networkController.connect(this,17,Request.Method.GET,pack,this);
    }

    @SuppressLint("SetTextI18n")
    private void InitView(JSONObject response){


        // Server dates are read with SDFParse. SDFformat2 prints the birth date with the month in
        // full, SDFformat3 prints discharge dates with an abbreviated month, and SDFformat1 only
        // formats the device clock. No Locale is given, so month and day names follow the device's
        // default locale.
        SimpleDateFormat SDFformat1 = new SimpleDateFormat("E, dd MMM yyyy hh:mm:ss a");
        SimpleDateFormat SDFParse = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat SDFformat2 = new SimpleDateFormat("dd MMMM yyyy");
        SimpleDateFormat SDFformat3 = new SimpleDateFormat("dd MMM yyyy");

        // Android's JSONObject.getString returns the text "null" for a JSON null, which is why the
        // checks below compare against that word and leave such dates unformatted.
        String DOB=null,FirstDischarge=null,LatestDischarge=null;

        List<SignificantDiagnosis> significantDiagonis = new ArrayList<>();
        List<DrugAllergies> DrugAllergiesList = new ArrayList<>();
        List<CurrentMedications> CurrentMedications = new ArrayList<>();
        List<PastSurgicalProcedural> pastSurgicalProdecural = new ArrayList<>();
        List<PastHospitalization> pastHospitalizations = new ArrayList<>();

        // Everything below shares one try block. The first JSONException or ParseException stops
        // all parsing and is shown in a toast. The lists filled up to that point still reach the
        // adapter, so later sections show as empty.
        try {
            final JSONObject jsonResponse = response.getJSONObject("response");
            final JSONObject MainList = jsonResponse.getJSONObject("List");

            JSONArray infoPasienArray = MainList.getJSONArray("InfoPasien");
            // Only element 0 is read. An empty InfoPasien array throws here, so the header stays
            // blank and all five groups are empty.
            JSONObject infoPasien = infoPasienArray.getJSONObject(0);
            final String mrNo = infoPasien.getString("MRNo");
            final String name = infoPasien.getString("PatientName");
            final String placeOfBirth = infoPasien.getString("PlaceOfBirth");
            String DateofBirth = infoPasien.getString("DateofBirth");

            DOB = DateofBirth;
            FirstDischarge = infoPasien.getString("FirstDischargeDate");
            LatestDischarge = infoPasien.getString("LatestDischargeDate");
            // Read but not used; a missing key still aborts parsing
            infoPasien.getString("SixMonthBeforeLatestDischargeDate");


            // The birth date gets the same "null" check as the discharge dates. An unparseable
            // value throws ParseException here, so the header text fields and all five lists stay
            // unset.
            if(!DOB.equalsIgnoreCase("null")){
                DOB = SDFformat2.format(SDFParse.parse(DOB));
            }

            if(!FirstDischarge.equalsIgnoreCase("null")){
                FirstDischarge = SDFformat3.format(SDFParse.parse(FirstDischarge));
            }

            if(!LatestDischarge.equalsIgnoreCase("null")){
                LatestDischarge = SDFformat3.format(SDFParse.parse(LatestDischarge));
            }

            // The subtitle appears only when both discharge dates exist, in the form "<first> s/d
            // <latest>"; otherwise the bar keeps no subtitle.
            if(!FirstDischarge.equalsIgnoreCase("null") && !LatestDischarge.equalsIgnoreCase("null")){
                getSupportActionBar().setSubtitle(FirstDischarge+" s/d "+LatestDischarge);
            }


            txtMedrec.setText(mrNo);
            txtName.setText(name);
            txtDob.setText(placeOfBirth + ", " + DOB);
            // The execute time is the device clock when parsing runs, not a value from the server.
            Date d = Calendar.getInstance().getTime();

            txtExecute.setText("Execute Time: "+SDFformat1.format(d));

            // Diagnoses keep the server's order. An element missing any of the four keys stops all
            // parsing here.
            JSONArray diagnosisArray = MainList.getJSONArray("SignifikanDiagnosis");
            for(int index=0;index < diagnosisArray.length();index++){
                final JSONObject x = diagnosisArray.getJSONObject(index);
                final String keluar = x.getString("Keluar");
                final String ICD = x.getString("ICD");
                final String Diagnoses = x.getString("Diagnoses");
                final String Nama_Dokter = x.getString("Nama_Dokter");

                significantDiagonis.add(new SignificantDiagnosis(keluar,ICD,Diagnoses,Nama_Dokter));
            }

            JSONArray drugAllergies = MainList.getJSONArray("DrugAllergies");

            // JSONArray is not a java.util.List, so the elements are copied into one that
            // Collections.sort can reorder.
            List<JSONObject> beforeSorting = new ArrayList<>();

            for(int index=0;index < drugAllergies.length();index++){
                try {
                    // Unlike the other sections, an element that is not an object is skipped with
                    // a stack trace instead of ending the whole parse.
                    beforeSorting.add(drugAllergies.getJSONObject(index));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Newest entry first
            class myDrugAllergiesComparator implements Comparator<JSONObject> {
                /**
                 * Each comparator builds its own 24-hour SimpleDateFormat when it is constructed,
                 * separate from the formatters above.
                 */
                SimpleDateFormat frmt;
                myDrugAllergiesComparator() {
                    frmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    Date o1Date,o2Date;
                    try {
                        o1Date = frmt.parse(o1.getString("Tgl_Entry"));
                        o2Date = frmt.parse(o2.getString("Tgl_Entry"));
                        // Later timestamps sort first, and equal ones keep their order. If either
                        // entry lacks the key or fails to parse, that pair compares as 0.
                        return o2Date.compareTo(o1Date);
                    }  catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            }
            Collections.sort(beforeSorting,new myDrugAllergiesComparator());

            for(int index=0;index < beforeSorting.size();index++){
                JSONObject temp = beforeSorting.get(index);
                // The raw Tgl_Entry text is stored, not the parsed date; the parsed value is only
                // used for sorting. A missing Tgl_Entry or TYPE_OBAT_NAME throws here and stops
                // the remaining sections.
                final String Tgl_Entry = temp.getString("Tgl_Entry");
                final String TYPE_OBAT_NAME = temp.getString("TYPE_OBAT_NAME");

                DrugAllergiesList.add(new DrugAllergies(Tgl_Entry, TYPE_OBAT_NAME));
            }


            JSONArray currentMedications = MainList.getJSONArray("CurrentMedications");
            List<JSONObject> beforeSorted = new ArrayList<>();

            for(int index = 0;index < currentMedications.length(); index++){
                try {
                    // Non-object elements are skipped here too, instead of aborting the parse.
                    beforeSorted.add(currentMedications.getJSONObject(index));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Newest invoice first
            class myMedicationsComparator implements Comparator<JSONObject> {
                SimpleDateFormat frmt;
                myMedicationsComparator() {
                    frmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    Date o1Date,o2Date;
                    try {
                        o1Date = frmt.parse(o1.getString("TgInvoice"));
                        o2Date = frmt.parse(o2.getString("TgInvoice"));
                        // Passing o2 before o1 reverses the natural date order, so later invoices
                        // come first.
                        return o2Date.compareTo(o1Date);
                    }  catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            }
            Collections.sort(beforeSorted,new myMedicationsComparator());

            for(int index = 0;index < beforeSorted.size(); index++){
                JSONObject temp = beforeSorted.get(index);
                // As with allergies, the unformatted TgInvoice string is what gets displayed.
                final String TgInvoice = temp.getString("TgInvoice");
                final String ItemDesc = temp.getString("ItemDesc");
                final String DokterDesc = temp.getString("DokterDesc");

                final String SIGNA1 = temp.getString("SIGNA1");
                final String SIGNA2 = temp.getString("SIGNA2");
                final String SIGNA3 = temp.getString("SIGNA3");

                CurrentMedications.add(new CurrentMedications(TgInvoice, ItemDesc,
                        DokterDesc, SIGNA1, SIGNA2, SIGNA3));
            }

            JSONArray pastSurgicalProceduralsArray = MainList.getJSONArray("PastSurgicalProcedures");
            // Surgeries are not sorted and keep the server's order.
            for(int index=0;index < pastSurgicalProceduralsArray.length();index++){
                JSONObject ax = pastSurgicalProceduralsArray.getJSONObject(index);
                final String Tgl_MulaiOP = ax.getString("Tgl_MulaiOP");
                final String RUANGOPNAME = ax.getString("RUANGOPNAME");
                final String Tindakan = ax.getString("Tindakan");
                final String Pre = ax.getString("Pre");
                final String Post = ax.getString("Post");
                final PastSurgicalProcedural processedPastSurgicalProcedural = new PastSurgicalProcedural(Tgl_MulaiOP,RUANGOPNAME,Tindakan,Pre,Post);
                pastSurgicalProdecural.add(processedPastSurgicalProcedural);
            }

            JSONArray pastHospitalization = MainList.getJSONArray("PastHospitalization");
            // listObjDiagnosis collects every row's diagnosis under its NoTrx, and listObjHospital
            // keeps one hospital record per NoTrx.
            Map<String,List<ObjDiagnosis>> listObjDiagnosis = new HashMap<>();

            Map<String,ObjHospital> listObjHospital = new HashMap<>();
            Map<String,List<ObjDiagnosis>> listDiagonsisHospital = new HashMap<>();

            // Group diagnoses per transaction; keep the first hospital record per transaction
            for(int index=0;index < pastHospitalization.length();index++){
                JSONObject hx = pastHospitalization.getJSONObject(index);

                String NoTrx = hx.getString("NoTrx");
                String TanggalRegistrasi = hx.getString("TanggalRegistrasi");
                String OutcomeDate = hx.getString("OutcomeDate");
                String Ruang = hx.getString("Ruang");
                String Kamar = hx.getString("Kamar");
                String Nama_Dokter = hx.getString("Nama_Dokter");

                String ICD = hx.getString("ICD");
                String Diagnosis = hx.getString("Diagnosis");

                // A hospital object is built for every row, but only the first one seen for each
                // NoTrx is kept below.
                final ObjHospital objHospital = new ObjHospital(TanggalRegistrasi, OutcomeDate, Ruang, Kamar, Nama_Dokter);
                final ObjDiagnosis objDiagnosis = new ObjDiagnosis(ICD,Diagnosis);

                // Example: rows with NoTrx A, A, B give diagnoses {A: [d1, d2], B: [d3]} and
                // hospitals {A: h1, B: h3}. The hospital fields of the second A row are dropped.
                if (listObjDiagnosis.containsKey(NoTrx)){
                    listObjDiagnosis.get(NoTrx).add(objDiagnosis);
                }else{
                    List<ObjDiagnosis> temp = new ArrayList<>();
                    temp.add(objDiagnosis);
                    listObjDiagnosis.put(NoTrx,temp);
                }

                if (!listObjHospital.containsKey(NoTrx)){
                    listObjHospital.put(NoTrx,objHospital);
                }
            }

            // HashMap iteration order is unspecified, so the hospital stays are listed in neither
            // server nor date order.
            for (Map.Entry<String,ObjHospital> entry : listObjHospital.entrySet()) {
                String keyNoTrx = entry.getKey();
                ObjHospital ox = entry.getValue();
                List tempListObjDiagnosis = null;

                // Scans the diagnosis map for the entry whose key matches this hospital's NoTrx
                // and pairs its list with the record.
                for (Map.Entry<String, List<ObjDiagnosis>> entryy : listObjDiagnosis.entrySet()) {
                    String keyNoTrxx = entryy.getKey();
                    if (keyNoTrx == keyNoTrxx) {
                        tempListObjDiagnosis = entryy.getValue();
                    }
                }
                pastHospitalizations.add(new PastHospitalization(tempListObjDiagnosis, ox));
            }

        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        // The keys here must match the titles in listSummary exactly, because the expand listener
        // looks each group's list up by its title.
        Map<String, Object> detailSummary = new HashMap<>();
        detailSummary.put("Significant Diagnosis",significantDiagonis);
        detailSummary.put("Drug Allergies",DrugAllergiesList);
        detailSummary.put("Medications",CurrentMedications);
        detailSummary.put("Past Surgical Procedures",pastSurgicalProdecural);
        detailSummary.put("Past Hospitalization",pastHospitalizations);


        // The order of this list sets the on-screen group order and the groupPosition values that
        // the listeners receive.
        List<String> listSummary = new ArrayList<>();
        listSummary.add("Significant Diagnosis");
        listSummary.add("Drug Allergies");
        listSummary.add("Medications");
        listSummary.add("Past Surgical Procedures");
        listSummary.add("Past Hospitalization");
        expandableListAdapter = new ExpandListAdapter(this,listSummary,detailSummary);

        expandSummary.setAdapter(expandableListAdapter);

        expandSummary.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: if Drug Allergies, at position 1, has an empty list, expanding it shows
                // "Data Drug Allergies Tidak Ada! " centred on screen and collapses the group at
                // once.
                int cek = ((List) detailSummary.get(listSummary.get(groupPosition))).size();
                if(cek == 0){
                    String pesan = "Data " + listSummary.get(groupPosition) + " Tidak Ada! ";
                    Toast toast = Toast.makeText(getApplicationContext(),pesan, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    expandSummary.collapseGroup(groupPosition);
                }
            }
        });
        expandSummary.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        expandSummary.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        // Only the up arrow is handled here, and it simply finishes the activity; every other item
        // goes to the superclass.
        switch (id){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(int requestCode, boolean result, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
        if(progressDialog != null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        if(result){
            InitView(response);
        }else{
            // The error is joined by string concatenation, so a null error shows as the text
            // "null".
            final Toast toast = Toast.makeText(this,"Error "+error, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
