/*
 * Shows appointment rows in a sticky-header list, loading them from the network the first time the
 * fragment becomes visible to the user. setUserVisibleHint and onCreateView share three flags, so
 * the load runs at once if the fragment is already resumed, or else as soon as its views exist.
 * The reply goes from onResult to InitViewAppointment, which groups rows by TGLAPP and serializes
 * the groups with Jackson. groupingData then sorts the dates and fills the adapter.
 */
package com.mimedor.santosa.mydokter.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.ListPasienAdapter;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.model.PasienAppointment;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AppointmentFragment extends Fragment implements NetworkController.ResultListener {

    StickyListHeadersListView patientSLH;
    TextView emptyList;
    /**
     * fragmentResume means setUserVisibleHint already ran the load. fragmentVisible means the hint
     * arrived before resume, so onCreateView must run the load. fragmentOnCreated records that a
     * visible hint has been seen at least once.
     */
    private boolean fragmentResume=false;
    private boolean fragmentVisible=false;
    private boolean fragmentOnCreated=false;
    private ArrayList<PasienAppointment> pasienAppList = new ArrayList<PasienAppointment>();
    private ListPasienAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstances){
        View view = inflater.inflate(R.layout.fragment_appointment, parent, false);
        ButterKnife.bind(this, view);
        // Runs the deferred load when the hint came before resume; if the hint handler already
        // loaded, fragmentResume is true and no second request is sent.
        if(!fragmentResume && fragmentVisible) {
            visibleToUser();
        }
        return view ;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        // If the fragment is visible and resumed, it loads now and clears fragmentVisible so
        // onCreateView won't load again. If it is visible but not resumed, only fragmentVisible is
        // set, for onCreateView. If it is hidden, the flags are reset, but only once a visible
        // hint has been seen.
        if (isFragmentVisible_ && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            visibleToUser();
        } else if (isFragmentVisible_) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isFragmentVisible_ && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    protected void visibleToUser(){
        NetworkController network_controller = new NetworkController();
        network_controller.cancelDialog(false);
        // Request tag 13 is a GET with no parameters; the result comes back to onResult on this
        // fragment.
        network_controller.connect(getContext(), 13, Request.Method.GET, null, this);
    }

    @Override
    public void onResult(int requestTag, boolean result, JSONObject jsonObject, VolleyError error, ProgressDialog progressDialog) {

        if (result){
            Log.e("Pasien", "onResult: SUCCESS !");
            InitViewAppointment(jsonObject, progressDialog);

        } else{
            Toast.makeText(getContext(), "Error " + error, Toast.LENGTH_SHORT).show();
        }

        // Dismissed after the list is built, so the dialog stays up during parsing; an error path
        // may already have dismissed it, hence the isShowing check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void InitViewAppointment(JSONObject jsonObject, ProgressDialog progressDialog) {

        final ObjectMapper objectMapper = new ObjectMapper();
        // Maps each TGLAPP string to its rows, e.g. three rows sharing one value and one row with
        // another give two keys holding lists of three and one.
        HashMap<String, List<PasienAppointment>> groupData = new HashMap<String, List<PasienAppointment>>();

        try {
            JSONObject resObj = jsonObject.getJSONObject("response");
            JSONArray dataArray = resObj.getJSONArray("List");
            String mStr = dataArray.toString();
            JsonParser parser = new JsonParser();
            JsonArray jArray = parser.parse(mStr).getAsJsonArray();
            for (JsonElement jsonElement : jArray) {

                String tglAPP = jsonElement.getAsJsonObject().get("TGLAPP").getAsString();
                String kdPasien = jsonElement.getAsJsonObject().get("KD_PASIEN").getAsString();
                String nmPasien = jsonElement.getAsJsonObject().get("NAMA_PASIEN").getAsString();
                String umur = jsonElement.getAsJsonObject().get("Umur").getAsString();
                String penjamin = jsonElement.getAsJsonObject().get("Penjamin").getAsString();
                // Only Gender may be JSON null and is then shown as "-"; a null in any other field
                // makes getAsString throw UnsupportedOperationException, caught below.
                String gender = jsonElement.getAsJsonObject().get("Gender").isJsonNull() ? "-" : jsonElement.getAsJsonObject().get("Gender").getAsString();

               if(groupData.containsKey(tglAPP)){
                   groupData.get(tglAPP).add(new PasienAppointment(kdPasien, nmPasien, gender, umur, penjamin, tglAPP, 1));
               } else {
                   ArrayList<PasienAppointment> list = new ArrayList<PasienAppointment>();
                   list.add(new PasienAppointment(kdPasien, nmPasien, gender, umur, penjamin, tglAPP, 1));
                   groupData.put(tglAPP, list);

               }
            }

            StringWriter jsonStr =  new StringWriter();
            try {
                // Jackson writes the map as an object keyed by date; groupingData reads each entry
                // back by the names medrec, nama, age, penjamin, gender and tglAppointment.
                objectMapper.writeValue(jsonStr, groupData);
            } catch (IOException e){
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }

            groupingData(String.valueOf(jsonStr));

        } catch (JSONException e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
            Toast.makeText(getContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (UnsupportedOperationException e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
            Toast.makeText(getContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds pasienAppList from the grouped JSON and installs a new adapter. A JSONException or
     * ParseException, such as a key not in yyyy-MM-dd form, is only logged, and pasienAppList
     * stays cleared.
     */
    private void groupingData(String jsonStr){
        pasienAppList.clear();
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);

            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfSourceFormated = new SimpleDateFormat("dd MMMM yyyy");
            Iterator<String> iterator = json.keys();
            List<Date> dates = new ArrayList<>();
            while(iterator.hasNext()) {
                dates.add(sdfSource.parse(iterator.next()));
            }
            // HashMap key order is unspecified, so the keys are parsed to dates and sorted to list
            // appointments earliest first.
            Collections.sort(dates);
            for(int i = 0; i < dates.size(); i ++){

                // The key is rebuilt from the parsed date, so the lookup assumes the keys were
                // written in exactly the yyyy-MM-dd pattern.
                String key = sdfSource.format(dates.get(i));
                if (json.get(key) instanceof JSONArray) {
                    JSONArray value = json.getJSONArray(key);
                    for (int index = 0; index < value.length(); index++) {
                        JSONObject object = value.getJSONObject(index);

                        String medrecNumber = object.getString("medrec");
                        String namePatient = object.getString("nama").toUpperCase();
                        String umur = object.getString("age");
                        String penjamin = object.getString("penjamin");
                        String gender = object.getString("gender");

                        // Turns the yyyy-MM-dd value into day, full month name and year in the
                        // default locale, for display.
                        String strDate = sdfSourceFormated.format(sdfSource.parse(object.getString("tglAppointment")));

                        // Each row carries the size of its date group, e.g. 3 for every row of a
                        // day with three patients.
                        pasienAppList.add(new PasienAppointment(medrecNumber, namePatient, gender, umur, penjamin, strDate, value.length()));
                    }
                }
            }
            adapter = new ListPasienAdapter(getContext(), "APPOINTMENT");
            adapter.SetDataApp(pasienAppList);
            patientSLH.setAdapter(adapter);
            if (pasienAppList.isEmpty()){
                patientSLH.setEmptyView(emptyList);
            }

        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }

    }
}
