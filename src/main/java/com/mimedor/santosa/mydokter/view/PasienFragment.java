/*
 * Shows the patients of one of two menus in a sticky-header list, loads them over the network when
 * the fragment becomes visible, and filters them by name from the SearchView. setUserVisibleHint
 * or onCreateView calls visibleToUser, which sends a GET whose request code is chosen by the menu;
 * onResult routes the JSON by that code to InitViewRajal or InitViewRanap. Those methods group the
 * response's List array into a map and write the map out with Jackson. groupingData hands that
 * text to groupRajal or groupRanap, which read it back with org.json, flatten it into the
 * displayed list, keep a second list as the search copy and set a new adapter. The search methods
 * refill the displayed list from that copy and notify the adapter, so they need a grouping to have
 * run first.
 */
package com.mimedor.santosa.mydokter.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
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
import com.mimedor.santosa.mydokter.model.PasienRajal;
import com.mimedor.santosa.mydokter.model.PasienRanap;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PasienFragment extends Fragment implements NetworkController.ResultListener,
        SearchView.OnQueryTextListener
{
    /**
     * ButterKnife assigns these in onCreateView by these ids; before that they are null.
     */
    @BindView(R.id.listview_pasien) StickyListHeadersListView patientSLH;
    @BindView(R.id.emptyData) TextView emptyList;
    @BindView(R.id.search_pasien) SearchView searchView;

    /**
     * A new adapter is made each time a response is grouped; it stays null until the first one,
     * which the search methods check.
     */
    private ListPasienAdapter adapter;
    /**
     * Set by setUserVisibleHint and read by onCreateView, so the view creation can do a fetch that
     * the hint could not do yet.
     */
    private boolean fragmentResume          = false;
    private boolean fragmentVisible         = false;
    /**
     * Becomes true on the first visible hint; only after that does the hidden branch of
     * setUserVisibleHint reset the other two flags.
     */
    private boolean fragmentOnCreated       = false;

    /**
     * patientRanapList is passed to the adapter and refilled by searchRanap;
     * searchPatienRanaptList keeps the full result of the last grouping so a search can restore
     * it.
     */
    private ArrayList<PasienRanap>  patientRanapList        = new ArrayList<>();
    private ArrayList<PasienRanap>  searchPatienRanaptList  = new ArrayList<>();

    /**
     * The same pair for rajal patients, filled by groupRajal and filtered by searchRajal.
     */
    private ArrayList<PasienRajal>  patientRajalList        = new ArrayList<>();
    private ArrayList<PasienRajal>  searchPatienRajaltList  = new ArrayList<>();

    /**
     * Rajal patients grouped by location and rebuilt on every rajal response.
     */
    private HashMap<String, List<Object>> lokasiMap = new HashMap<>();
    /**
     * Chosen at construction; it decides which request is sent, which grouping method runs and
     * which search method filters.
     */
    private int mMenu;

    /**
     * 1 selects rajal and 2 selects ranap. Any other value never fetches anything. The menu is
     * also kept in the arguments, so a fragment that the system recreates reads it back in
     * onCreate.
     */
    public PasienFragment(int menu)
    {
        this.mMenu = menu;
        Bundle args = new Bundle();
        args.putInt("menu", menu);
        setArguments(args);
    }

    /**
     * The system uses this constructor when it recreates the fragment; mMenu then comes from the
     * restored arguments in onCreate.
     */
    public PasienFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, and 0 matches no case, so such a fragment
        // fetches, groups and searches nothing.
        mMenu = getArguments().getInt("menu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pasien, container, false);
        ButterKnife.bind(this,view);

        // The fetch runs here only when the fragment was made visible before it was resumed. If it
        // was already resumed, setUserVisibleHint has fetched and set fragmentResume, which skips
        // a second request. It runs after ButterKnife.bind, so patientSLH exists when the response
        // is grouped.
        if (!fragmentResume && fragmentVisible)
        {
            visibleToUser();
        }

        // Shrink the text of the search field nested inside the SearchView
        ((AutoCompleteTextView)
                ((LinearLayout)
                        ((LinearLayout)
                                ((LinearLayout)
                                        searchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0)).setTextSize(12f);

        // Every keystroke then calls onQueryTextChange, which filters the current menu's list.
        searchView.setOnQueryTextListener(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Three cases. Visible and resumed fetches at once. Visible before resume only marks
        // fragmentVisible, so onCreateView fetches. Hidden after an earlier visible hint clears
        // both flags, so a later onCreateView does not fetch.
        if(isVisibleToUser && isResumed())
        {
            fragmentResume      = true;
            fragmentVisible     = false;
            fragmentOnCreated   = true;

            visibleToUser();
        }
        else if (isVisibleToUser)
        {
            fragmentResume      = false;
            fragmentVisible     = true;
            fragmentOnCreated   = true;
        }
        else if (!isVisibleToUser && fragmentOnCreated)
        {
            fragmentVisible     = false;
            fragmentResume      = false;
        }
    }

    protected void visibleToUser()
    {
        // A new controller is made for each fetch; the request code given here comes back in
        // onResult and picks the parser there.
        NetworkController nc = new NetworkController();
        nc.cancelDialog(false);

        // Menu 1 asks with code 12 and menu 2 with code 11; any other menu sends nothing.
        switch (mMenu)
        {
            case 1:
                nc.connect(getContext(), 12, Request.Method.GET, null, this);
                break;
            case 2:
                nc.connect(getContext(), 11, Request.Method.GET, null, this);
                break;
        }
    }

    @Override
    public void onResult(int requestCode, boolean success, JSONObject response, VolleyError error, ProgressDialog progressDialog)
    {
        // The dialog is closed first, on success and failure alike.
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

        if (success)
        {
            Log.e("Pasien", "onResult: SUCCESS !");
            // Code 11 goes to the ranap parser and 12 to the rajal parser; any other code is
            // ignored.
            switch (requestCode)
            {
                case 11:
                    InitViewRanap(response);
                    break;
                case 12:
                    InitViewRajal(response);
                    break;
            }
        }
        else
        {
            // The toast shows the error's string form, which is "Error null" when no error object
            // came with the failure.
            Toast.makeText(getContext(), "Error " + error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a map from each session to its patients out of response.List and passes the map's
     * Jackson text to groupingData. The List array is turned into a string and parsed again with
     * Gson. A missing response or List raises JSONException, which is only printed, so the list
     * shown before stays as it was.
     */
    private void InitViewRajal(JSONObject jsonObject)
    {
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, List<Object>> session = new HashMap<>();

        // Cleared so each response regroups from scratch; the same patients are also filed here by
        // location, as objects separate from those in session.
        lokasiMap.clear();

        String sess = "-";
        String gson;
        try
        {
            gson = jsonObject.getJSONObject("response")
                    .getJSONArray("List").toString();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(gson).getAsJsonArray();

            for (JsonElement item : array)
            {
                // Only Session is checked for JSON null, and a null session is filed under "-";
                // the other fields are read with getAsString directly.
                if (item.getAsJsonObject().get("Session").isJsonNull())
                {
                    sess = "-";
                }
                else
                {
                    sess = item.getAsJsonObject().get("Session").getAsString();
                }

                String medrec       = item.getAsJsonObject().get("Medrec").getAsString();
                String nama         = item.getAsJsonObject().get("NamaPasien").getAsString();
                String gender       = item.getAsJsonObject().get("Gender").getAsString();
                String umur         = item.getAsJsonObject().get("Umur").getAsString();
                String presctiption = item.getAsJsonObject().get("Description").getAsString();
                String lokasi       = item.getAsJsonObject().get("Lokasi").getAsString();

                if (lokasiMap.containsKey(lokasi))
                {
                    lokasiMap.get(lokasi).add(new PasienRajal(nama, medrec, lokasi, null, gender, umur, presctiption, sess, 1));
                }
                else
                {
                    List<Object> list = new ArrayList<>();
                    list.add(new PasienRajal(nama, medrec, lokasi, null, gender, umur, presctiption, sess, 1));
                    lokasiMap.put(lokasi, list);
                }

                // For example, items with sessions S1, S1 and null end as {S1: [two patients], -:
                // [one patient]}.
                if (session.containsKey(sess))
                {
                    session.get(sess).add(new PasienRajal(nama, medrec, lokasi, null, gender, umur, presctiption, sess, 1));
                }
                else
                {
                    List<Object> list = new ArrayList<>();
                    list.add(new PasienRajal(nama, medrec, lokasi, null, gender, umur, presctiption, sess, 1));
                    session.put(sess, list);
                }
            }

            final StringWriter stringWriter = new StringWriter();
            try
            {
                // groupRajal reads these objects back by medrec, name, lokasi, age, gender,
                // penjamin and session, so PasienRajal's Jackson property names must match those
                // keys.
                objectMapper.writeValue(stringWriter, session);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // groupingData picks the parser by mMenu, not by request code; this text is read as
            // rajal because menu 1 is the one that asks with code 12.
            groupingData(String.valueOf(stringWriter));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works like InitViewRajal, but groups ranap patients by Ruang and reads every field with
     * getAsString without a null check.
     */
    private void InitViewRanap(JSONObject jsonObject)
    {
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, List<Object>> hashMap = new HashMap<>();
        String gson;
        try
        {
            gson = jsonObject.getJSONObject("response").getJSONArray("List").toString();

            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(gson).getAsJsonArray();

            for (JsonElement item : array)
            {
                String ruang  = item.getAsJsonObject().get("Ruang").getAsString();
                String medrec = item.getAsJsonObject().get("NoMR").getAsString();
                String name   = item.getAsJsonObject().get("FullName").getAsString();
                String umur   = item.getAsJsonObject().get("Umur").getAsString();
                String bed    = item.getAsJsonObject().get("Bed").getAsString();
                String penj   = item.getAsJsonObject().get("Penjamin").getAsString();
                String gend   = item.getAsJsonObject().get("Gender").getAsString();
                String konsul = item.getAsJsonObject().get("Konsul").getAsString();

                // For example, rooms A, A and B give {A: [two patients], B: [one patient]};
                // groupRanap later gives the two A patients size 2 and the B patient size 1.
                if (hashMap.containsKey(ruang))
                {
                    hashMap.get(ruang).add(new PasienRanap(ruang, medrec, name, umur, bed, penj, gend, konsul, 1));
                }
                else
                {
                    List<Object> list = new ArrayList<>();
                    list.add(new PasienRanap(ruang, medrec, name, umur, bed, penj, gend, konsul, 1));
                    hashMap.put(ruang, list);
                }
            }

            final StringWriter stringWriter = new StringWriter();
            try
            {
                // groupRanap reads these objects back by medrec, name, umur, bed, penjamin, ruang,
                // gender and konsul, so PasienRanap's Jackson property names must match those
                // keys.
                objectMapper.writeValue(stringWriter, hashMap);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            groupingData(String.valueOf(stringWriter));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void groupingData(String data)
    {
        switch (mMenu)
        {
            case 1 :
                groupRajal(data);
                break;
            case 2 :
                groupRanap(data);
                break;
        }
    }

    /**
     * Flattens the room map into patientRanapList room by room, with names uppercased and each
     * patient's size set to the number of patients in its room. It then copies the list for
     * searching and shows it through a new adapter. Nothing is sorted here.
     */
    private void groupRanap(String data)
    {
        // Both lists are cleared first, so a repeated response replaces the old result instead of
        // appending to it.
        patientRanapList.clear();
        searchPatienRanaptList.clear();
        try
        {
            JSONObject jsonObj = new JSONObject(data);

            JSONArray array;
            Iterator<String> iter = jsonObj.keys();

            while (iter.hasNext())
            {
                String key = iter.next();
                Object object = jsonObj.get(key);

                // Values that are not arrays are skipped; InitViewRanap writes only arrays.
                if (object instanceof JSONArray)
                {
                    array = jsonObj.getJSONArray(key);

                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jo   = array.getJSONObject(i);

                        String medrec   = jo.getString("medrec");
                        String name     = jo.getString("name").toUpperCase();
                        String umur     = jo.getString("umur");
                        String bed      = jo.getString("bed");
                        String penjamin = jo.getString("penjamin");
                        String ruang    = jo.getString("ruang");
                        String gender   = jo.getString("gender");
                        String konsul   = jo.getString("konsul");

                        patientRanapList.add(new PasienRanap(ruang, medrec, name, umur, bed, penjamin, gender,
                                konsul, array.length()));
                    }
                }
            }
            searchPatienRanaptList.addAll(patientRanapList);
            adapter = new ListPasienAdapter(getContext(), "RANAP");
            adapter.SetDataRanap(patientRanapList);
            patientSLH.setAdapter(adapter);

            // The empty label is attached only when the grouped result has no patients.
            if (searchPatienRanaptList.isEmpty())
            {
                patientSLH.setEmptyView(emptyList);
            }
            // A click only logs the position.
            patientSLH.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Log.e("TAG", "onItemClick: " + position);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each session group is sorted by location, ignoring case. A patient's size is the number of
     * patients in its session group.
     */
    private void groupRajal(String data)
    {
        // Both lists are cleared so a new response replaces the previous grouping.
        patientRajalList.clear();
        searchPatienRajaltList.clear();

        try
        {
            JSONObject json = new JSONObject(data);

            JSONArray array;
            Iterator<String> iter = json.keys();

            while (iter.hasNext())
            {
                String key = iter.next();
                Object object = json.get(key);

                if (object instanceof JSONArray)
                {
                    array = json.getJSONArray(key);

                    // The group is copied into a plain list because JSONArray cannot be sorted in
                    // place; an element that is not an object is skipped with a printed trace.
                    List<JSONObject> dataList = new ArrayList<>();
                    for (int i=0; i < array.length(); i++)
                    {
                        try
                        {
                            dataList.add(array.getJSONObject(i));
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Sorts patients by location, ignoring case
                    class LokasiComparator implements Comparator<JSONObject>
                    {
                        @Override
                        public int compare(JSONObject lhs, JSONObject rhs)
                        {
                            try
                            {
                                // Both locations are lowercased, so "b" sorts after "A". A missing
                                // lokasi makes the pair compare as equal.
                                return lhs.getString("lokasi").toLowerCase().compareTo(rhs.getString("lokasi").toLowerCase());
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            return 0;
                        }
                    }
                    // The sort is per session group, so the final list is session groups one after
                    // another, each ordered by location.
                    Collections.sort(dataList, new LokasiComparator());

                    for (int i = 0; i < dataList.size(); i++)
                    {
                        JSONObject jo   = dataList.get(i);

                        String medrec   = jo.getString("medrec");
                        String name     = jo.getString("name").toUpperCase();
                        String lokasi   = jo.getString("lokasi");
                        String age      = jo.getString("age");
                        String gender   = jo.getString("gender");
                        String penjamin = jo.getString("penjamin");
                        String session  = jo.getString("session");

                        // For example, two patients in one session both get 2, the count their
                        // session header shows.
                        int size = array.length();

                        patientRajalList.add(new PasienRajal
                        (name, medrec, lokasi, null, gender, age, penjamin, session, size));
                    }
                }
            }
            // The copy holds every patient of this response, so clearing the search restores them
            // all.
            searchPatienRajaltList.addAll(patientRajalList);
            adapter = new ListPasienAdapter(getContext(), "RAJAL");
            adapter.SetDataRajal(patientRajalList);
            patientSLH.setAdapter(adapter);

            if (searchPatienRajaltList.isEmpty())
            {
                patientSLH.setEmptyView(emptyList);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * These only call through; fetching depends on setUserVisibleHint and onCreateView, not on
     * these callbacks.
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Both query callbacks uppercase the text with the default locale and filter the same way,
        // so a submit repeats the filter of the last change.
        String text = query.toUpperCase(Locale.getDefault());
        switch (mMenu)
        {
            case 1:
                searchRajal(text);
                break;
            case 2:
                searchRanap(text);
                break;
        }
        // Returning false leaves the default submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        String text = newText.toUpperCase(Locale.getDefault());
        switch (mMenu)
        {
            case 1:
                searchRajal(text);
                break;
            case 2:
                searchRanap(text);
                break;
        }
        return false;
    }

    /**
     * An empty query restores every patient from the copy; otherwise only names containing the
     * query are kept. Before the first response is grouped there is no adapter to notify yet.
     */
    private void searchRajal(String s)
    {
        // The list passed to the adapter is cleared and refilled in place, not replaced by a new
        // list.
        patientRajalList.clear();
        if (s.length() == 0)
        {
            for (PasienRajal dto: searchPatienRajaltList)
            {
                patientRajalList.add(dto);
            }
        }
        else
        {
            for (PasienRajal dto: searchPatienRajaltList)
            {
                // Both sides are uppercased, so case is ignored. For example, the query AB keeps
                // ABC and CAB but not BCD.
                if (dto.getName().toUpperCase(Locale.getDefault()).contains(s))
                {
                    patientRajalList.add(dto);
                }
            }
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        if (patientRajalList.isEmpty())
        {
            // Looks up the same label that is bound to emptyList.
            patientSLH.setEmptyView(getView().findViewById(R.id.emptyData));
        }
    }

    /**
     * Applies the same filter as searchRajal to the ranap copy filled by groupRanap.
     */
    private void searchRanap(String s)
    {
        patientRanapList.clear();
        if (s.length() == 0)
        {
            for (PasienRanap dto: searchPatienRanaptList)
            {
                patientRanapList.add(dto);
            }
        }
        else
        {
            for (PasienRanap dto: searchPatienRanaptList)
            {
                if (dto.getName().toUpperCase(Locale.getDefault()).contains(s))
                {
                    patientRanapList.add(dto);
                }
            }
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        if (patientRanapList.isEmpty())
        {
            patientSLH.setEmptyView(getView().findViewById(R.id.emptyData));
        }
    }
}
