/*
 * Shows a patient's radiology examinations as a list fetched over the network for the medical
 * record number in the launching intent. onCreate binds and styles the views, then starts a GET
 * request through NetworkController with this activity as listener. onResult closes the progress
 * dialog and passes a successful JSON result to InitView. InitView turns response.List into
 * PemeriksaanRadiologi models and gives them to the RecyclerView adapter.
 */
package com.mimedor.santosa.mydokter.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.RecycleViewPemeriksaanRadiologi;
import com.mimedor.santosa.mydokter.model.PemeriksaanRadiologi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPemeriksaanRadiologiActivity extends AppCompatActivity implements NetworkController.ResultListener {

    Toolbar tRadiologi;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_pemeriksaan_radiologi);
        // Fills tRadiologi and recyclerView through the view binder; both are null before this
        // call, so the toolbar setup below depends on it.
        ButterKnife.bind(this);

        tRadiologi.setTitle("List Pemeriksaan Radiologi");

        tRadiologi.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.md_white_1000));
        tRadiologi.setNavigationIcon(R.drawable.ic_arrow_back_white_16dp);
        // The toolbar becomes the support action bar here, which is what lets InitView later set
        // the subtitle through getSupportActionBar.
        setSupportActionBar(tRadiologi);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Intent mIntent = getIntent();
        String medrec = mIntent.getStringExtra("medrec");
        String nama = mIntent.getStringExtra("nama");

        // Only medrec is sent as a request parameter; the name is read again from the intent when
        // building the subtitle and the empty-result message.
        HashMap<String, String> hLoad = new HashMap<>();
        hLoad.put("medrec", medrec);
        NetworkController mController = new NetworkController();
        mController.cancelDialog(false);
        mController.connect(this, 20, Request.Method.GET, hLoad, this);
    }

    /**
     * Expects an object whose "response" member holds an int "count" and a "List" array, and each
     * array entry must carry all ten string keys; any missing key throws JSONException, which
     * closes the activity.
     */
    private void InitView(JSONObject mObject) {

        ArrayList<PemeriksaanRadiologi> mList = new ArrayList<>();

        try {
            JSONObject jObj = mObject.getJSONObject("response");

            // When count is zero or negative, a non-cancelable dialog reports that no data was
            // found for the patient, and its OK button dismisses it and finishes the activity;
            // parsing then continues with the List array.
            if (jObj.getInt("count") <= 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_information, null);
                TextView ok        = view.findViewById(R.id.txt_btn_ok);
                TextView tvPesan   = view.findViewById(R.id.txt_pesan);
                TextView tvTitle    = view.findViewById(R.id.txt_title_pesan);

                tvPesan.setText("Data pemeriksaan radiologi pasien : "+getIntent().getStringExtra("nama")+ " ("+getIntent().getStringExtra("medrec")+")"+ " tidak ditemukan.");

                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Making the window background transparent leaves only the inflated
                // dialog_information layout visible, without the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            JSONArray mData = jObj.getJSONArray("List");
            for (int i = 0; i< mData.length(); i++){

                String ID = mData.getJSONObject(i).getString("ID");
                String ExamID = mData.getJSONObject(i).getString("ExamID");
                String TanggalOrder = mData.getJSONObject(i).getString("TanggalOrder");
                String tNumber = mData.getJSONObject(i).getString("tNumber");
                String Number = mData.getJSONObject(i).getString("Number");
                String description = mData.getJSONObject(i).getString("description");
                String StatusResult_Name = mData.getJSONObject(i).getString("StatusResult_Name");
                String DokterPembaca = mData.getJSONObject(i).getString("DokterPembaca");
                String DokterPerujuk = mData.getJSONObject(i).getString("DokterPerujuk");
                String MODALITY = mData.getJSONObject(i).getString("MODALITY");

                PemeriksaanRadiologi mModel = new PemeriksaanRadiologi(ID, ExamID, TanggalOrder, tNumber, Number, description, StatusResult_Name, DokterPembaca,
                        DokterPerujuk, MODALITY);

                mList.add(mModel);

            }

            // For example, nama "X" and medrec "00123" give the subtitle "X (00123)".
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("nama") + " ("+getIntent().getStringExtra("medrec")+")");

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            recyclerView.setPadding(0,16,0,0);
            RecycleViewPemeriksaanRadiologi adapter = new RecycleViewPemeriksaanRadiologi(this, mList);
            recyclerView.setAdapter(adapter);

        } catch (JSONException e){
            e.printStackTrace();
            finish();
        }


    }

    /**
     * Dismisses the progress dialog from NetworkController on success and failure alike, then
     * builds the list or shows the Volley error in a short toast. requestCode is not checked; this
     * screen sends only one request.
     */
    @Override
    public void onResult(int requestCode, boolean status, JSONObject result, VolleyError error, ProgressDialog mDialog) {

        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }

        if(status){
            InitView(result);
        } else {
            Toast.makeText(this, "Error "+ error, Toast.LENGTH_SHORT).show();
        }

    }
}
