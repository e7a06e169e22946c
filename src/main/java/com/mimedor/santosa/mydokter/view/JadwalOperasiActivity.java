/*
 * Loads a list of scheduled operations from the network, shows them grouped by day in a
 * sticky-header list, and copies new bookings into a Google Calendar. onStart builds the calendar
 * client when a Google account is signed in, then sends the list request. onResult parses the
 * reply, groups rows by display date, sorts the days and hands the rows to ListPasienAdapter. It
 * then compares each booking number with the list of already synced bookings kept in
 * SharedPrefLogin and starts one CallApi task per booking not in that list. Each task checks
 * whether an event with that id exists, updates or inserts it, and only then records the booking
 * as synced.
 */
package com.mimedor.santosa.mydokter.view;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;
import com.google.api.services.calendar.model.Events;
import com.mimedor.santosa.mydokter.Constans;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.ListPasienAdapter;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.model.InterfaceReqAPI;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static android.content.ContentValues.TAG;

/**
 * Acts as its own NetworkController.ResultListener, so the request sent in onStart reports back
 * through onResult. The bound views and the calendar fields below are shared between these
 * callbacks and the CallApi tasks.
 */
public class JadwalOperasiActivity extends AppCompatActivity implements  InterfaceReqAPI, NetworkController.ResultListener{

    @BindView(R.id.ListView)
    StickyListHeadersListView listView;
    @BindView(R.id.emptyData)
    TextView emptyList;

    /**
     * Calendar id from SharedPrefLogin. Each CallApi method reads it again before its request, so
     * a value changed in preferences is used by the next call.
     */
    String calenderID;
    /**
     * Assigned only in onStart when a Google account is signed in. onResult skips calendar sync
     * while it is null, and the CallApi methods use it from a background thread.
     */
    com.google.api.services.calendar.Calendar mServiceCalender;
    GoogleAccountCredential credential;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_operasi);

        // Must come after setContentView, because binding looks up listView and emptyList in the
        // inflated layout. The subtitle is the name from the stored user credential.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setSubtitle(SharedPrefLogin.getInstance(this).getUserCredential().getNama());
        getSupportActionBar().setTitle("Jadwal Operasi");


    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPrefLogin sharedPrefLogin = SharedPrefLogin.getInstance(this);
        // Runs on every start, so the client is rebuilt each time the activity comes back. With no
        // signed-in account the calendar fields keep whatever an earlier start set, which is null
        // on the first start.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct != null) {
            calenderID=sharedPrefLogin.getCalenderID();
            // The credential selects the signed-in account's email as a Google-type Account, so
            // calendar calls are made for that account with the requested scopes.
            credential = GoogleAccountCredential
                    .usingOAuth2(
                            getApplicationContext(),
                            Arrays.asList(SCOPES))
                    .setSelectedAccount(new Account(acct.getEmail(),"com.google"));

            // The client uses the root URL from Constans instead of the library default, plus the
            // shared transport and JSON factory.
            mServiceCalender = new com.google.api.services.calendar.Calendar.Builder(
                    transport, jsonFactory, credential)
                    .setRootUrl(Constans.GOOGLE_API_ROOT_URL)
                    .setApplicationName(GOOGLE_APPLICATION_NAME)
                    .build();


        }

        // Sends the GET request whose reply onResult parses. Because onStart runs again whenever
        // the activity returns to the foreground, the list and the calendar sync are redone each
        // time.
        NetworkController.getInstance().connect(this, 14, Request.Method.GET, null, this);
    }


    /**
     * Handles every reply without looking at requestCode. On success the rows pass through two
     * stages: first they are grouped into map_Jadwal by display date, then that map is serialized
     * and read back as a JSONObject whose keys are sorted as dates to build the adapter rows.
     * Calendar sync follows. A JSON or date parse failure stops the rest of the method and shows a
     * toast.
     */
    @Override
    public void onResult(int requestCode, boolean isSuccess, JSONObject jsonObject, VolleyError volleyError, ProgressDialog dialog) {
        // The dialog is closed before the branch, so it goes away whether the request succeeded or
        // failed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (isSuccess) {
            Log.e("Pasien", "onResult: SUCCESS !");

            try {
                ArrayList<HashMap<String, String>> dataJadwalOP = new ArrayList<HashMap<String, String>>();
                ObjectMapper MAPPER = new ObjectMapper();

                // schedule entries grouped by operation date
                HashMap<String, ArrayList<HashMap>> map_Jadwal = new HashMap<>();
                // A missing "response" or "List" throws JSONException. The handler below catches
                // it and shows it, so the list is not filled.
                JSONArray dataJadwal = jsonObject.getJSONObject("response").getJSONArray("List");
                for (int i = 0; i < dataJadwal.length(); i++) {
                    JSONObject dataOBJ = dataJadwal.getJSONObject(i);

                    String NAMA_PASIEN = dataOBJ.getString("NAMA_PASIEN");
                    String KD_PASIEN = dataOBJ.getString("KD_PASIEN");
                    String USIA = dataOBJ.getString("USIA");
                    String JENIS_KELAMIN = dataOBJ.getString("JENIS_KELAMIN");
                    String PENJAMIN = dataOBJ.getString("PENJAMIN");
                    String DIAGNOSA = dataOBJ.getString("DIAGNOSA");
                    String RENCANA_TINDAKAN = dataOBJ.getString("RENCANA_TINDAKAN");
                    String TGL_REALISASI_TINDAKAN = dataOBJ.getString("TGL_REALISASI_TINDAKAN");
                    String NO_BOOK = dataOBJ.getString("NO_BOOK");
                    // The formats are created for each row and use the default locale, so the
                    // month names in dateStr follow the device language. The pattern of f below
                    // must stay identical for these keys to parse back.
                    SimpleDateFormat inputDTUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat outputTime = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat outputDate = new SimpleDateFormat("dd MMMM yyyy");


                    // Example: a timestamp whose time part is 08:30:00 gives tOP "08:30", and
                    // dateStr gives the day, full month name and year. A value that does not match
                    // yyyy-MM-dd HH:mm:ss throws ParseException, and the list is not filled in
                    // this call.
                    Date dateOP = inputDTUser.parse(TGL_REALISASI_TINDAKAN);
                    String tOP = outputTime.format(dateOP);
                    String dateStr = outputDate.format(dateOP);

                    HashMap<String, String > childEvent=new HashMap<>();
                    childEvent.put("medrec",KD_PASIEN);
                    childEvent.put("nama",NAMA_PASIEN);
                    childEvent.put("age",USIA);
                    childEvent.put("gender",JENIS_KELAMIN);
                    childEvent.put("penjamin",PENJAMIN);
                    childEvent.put("diagnosa",DIAGNOSA);
                    childEvent.put("rencana_tindakan",RENCANA_TINDAKAN);
                    childEvent.put("tgl_tindakan",TGL_REALISASI_TINDAKAN);
                    childEvent.put("waktu",tOP);
                    childEvent.put("no_book",NO_BOOK);

                    // Only the date part forms the key, so bookings at different times on the same
                    // day share one list, kept in server order.
                    if (map_Jadwal.containsKey(dateStr)){
                        ArrayList<HashMap> as = map_Jadwal.get(dateStr);
                        as.add(childEvent);
                    }else {
                        ArrayList<HashMap> arr= new ArrayList<>();
                        arr.add(childEvent);
                        map_Jadwal.put(dateStr, arr);
                    }

                }

                // Jackson writes the grouped map as JSON text so it can be read back as a
                // JSONObject keyed by display date. If writing fails, only the stack trace is
                // printed and parsing goes on with whatever text was written.
                StringWriter jsonMap = new StringWriter();
                try {
                    MAPPER.writeValue(jsonMap, map_Jadwal);
                } catch (IOException e) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    e.printStackTrace();
                }
                String writejson= String.valueOf(jsonMap);
                JSONObject jsonObjectBD = new JSONObject(writejson);



                final SimpleDateFormat f = new SimpleDateFormat("dd MMMM yyyy");
                SimpleDateFormat inputDT = new SimpleDateFormat("yyyy-MM-dd");
                ArrayList<Date> arrDates = new ArrayList<>();
                // A JSONObject returns its keys in no fixed order, so each key is parsed back to a
                // Date with the display pattern and the Dates are sorted. Sorting the strings
                // would order days by day number alone, so the 05 of a later month would come
                // before the 28 of an earlier one.
                Iterator<String> k = jsonObjectBD.keys();
                while (k.hasNext()){
                    String key = k.next();
                    Date dateOP = f.parse(key);
                    arrDates.add(dateOP);
                }

                Collections.sort(arrDates);

                // Each sorted Date is formatted again with the same pattern to recover the exact
                // key. Parsing gave midnight of that day, and the pattern prints no time, so the
                // text matches the key.
                for (int i = 0; i < arrDates.size(); i++) {
                    String dateStr = f.format(arrDates.get(i));

                    // Jackson writes every ArrayList in map_Jadwal as a JSON array, so this check
                    // only guards the getJSONArray call.
                    if (jsonObjectBD.get(dateStr) instanceof JSONArray) {

                        JSONArray array = jsonObjectBD.getJSONArray(dateStr);

                        for(int j = 0; j < array.length(); j++) {
                            JSONObject dataOBJ = array.getJSONObject(j);
                            String KD_PASIEN = dataOBJ.getString("medrec");
                            // Only this display pass uppercases the patient name. The calendar
                            // pass below sends NAMA_PASIEN as the server gave it.
                            String NAMA_PASIEN = dataOBJ.getString("nama").toUpperCase();
                            String USIA = dataOBJ.getString("age");
                            String PENJAMIN = dataOBJ.getString("penjamin");
                            String JENIS_KELAMIN = dataOBJ.getString("gender");
                            String DIAGNOSA = dataOBJ.getString("diagnosa");
                            String RENCANA_TINDAKAN = dataOBJ.getString("rencana_tindakan");
                            String TGL_REALISASI_TINDAKAN = dataOBJ.getString("tgl_tindakan");
                            String WAKTU = dataOBJ.getString("waktu");
                            String NO_BOOK = dataOBJ.getString("no_book");

                            HashMap<String, String> hmlist = new HashMap<>();
                            hmlist.put("medrec", KD_PASIEN);
                            hmlist.put("nama", NAMA_PASIEN);
                            hmlist.put("age", USIA);
                            hmlist.put("gender", JENIS_KELAMIN);
                            hmlist.put("penjamin", PENJAMIN);
                            hmlist.put("diagnosa", DIAGNOSA);
                            hmlist.put("rencana_tindakan", RENCANA_TINDAKAN);
                            hmlist.put("tgl_tindakan", TGL_REALISASI_TINDAKAN);
                            // tgl holds the display-date key, which is the same for all rows of
                            // one day, and jumlah holds the size of that day's list. Example: a
                            // day with three bookings gives each of its three rows jumlah "3".
                            hmlist.put("tgl", dateStr);
                            hmlist.put("waktu", WAKTU);
                            hmlist.put("jumlah",String.valueOf(array.length()));
                            hmlist.put("no_book", NO_BOOK);
                            dataJadwalOP.add(hmlist);
                        }

                    }

                }



                // Each successful reply sets a new adapter built with the "JADWALOP" mode string,
                // replacing any earlier one. Rows keep the sorted day order built above.
                ListPasienAdapter listPasienAdapter = new ListPasienAdapter(this, "JADWALOP");
                listPasienAdapter.SetDataJadwalOP(dataJadwalOP);
                listView.setAdapter(listPasienAdapter);

                // With no rows, or with no signed-in Google account, calendar sync is skipped
                // entirely.
                if (dataJadwalOP.isEmpty())
                {
                    // emptyList is attached as the list's empty view only here, when no row was
                    // built.
                    listView.setEmptyView(emptyList);
                }else if (mServiceCalender != null){
                    /// insert to google calender
                    String exist = SharedPrefLogin.getInstance(this).getEventList();
                    // On the first load with no stored list, an empty list is saved before any
                    // insert runs. Each entry is added to it once its insert succeeds (CallApi),
                    // so a failed insert is tried again on a later load.
                    if (exist==null || TextUtils.isEmpty(exist) || TextUtils.equals(exist, "null")){
                        // Storing an empty JSON array first means addSyncedEvent, which parses the
                        // stored text, finds an array to append to. This write finishes before any
                        // task below is started.
                        String event=new JSONArray().toString();
                        SharedPrefLogin.getInstance(this).setEventList(event);
                        // This loop reads the raw server rows, so tgl_tindakan keeps the server's
                        // full timestamp text for insertDataEventCalender to parse.
                        for (int i = 0; i < dataJadwal.length(); i++) {
                            JSONObject dataOBJ = dataJadwal.getJSONObject(i);
                            String NAMA_PASIEN = dataOBJ.getString("NAMA_PASIEN");
                            String KD_PASIEN = dataOBJ.getString("KD_PASIEN");
                            String USIA = dataOBJ.getString("USIA");
                            String JENIS_KELAMIN = dataOBJ.getString("JENIS_KELAMIN");
                            String PENJAMIN = dataOBJ.getString("PENJAMIN");
                            String DIAGNOSA = dataOBJ.getString("DIAGNOSA");
                            String RENCANA_TINDAKAN = dataOBJ.getString("RENCANA_TINDAKAN");
                            String TGL_REALISASI_TINDAKAN = dataOBJ.getString("TGL_REALISASI_TINDAKAN");
                            String NO_BOOK = dataOBJ.getString("NO_BOOK");

                            HashMap<String, String> hmlist = new HashMap<>();
                            hmlist.put("medrec", KD_PASIEN);
                            hmlist.put("nama", NAMA_PASIEN);
                            hmlist.put("age", USIA);
                            hmlist.put("gender", JENIS_KELAMIN);
                            hmlist.put("penjamin", PENJAMIN);
                            hmlist.put("diagnosa", DIAGNOSA);
                            hmlist.put("rencana_tindakan", RENCANA_TINDAKAN);
                            hmlist.put("tgl_tindakan", TGL_REALISASI_TINDAKAN);
                            hmlist.put("no_book", NO_BOOK);
                            // Starts one task per booking. AsyncTask.execute() runs tasks one at a
                            // time on its shared serial executor, so each insert and its
                            // addSyncedEvent finish before the next task reads the stored list.
                            new CallApi(this, "INSERT", hmlist).execute();
                        }
                    }
                    else {

                        // only entries whose NO_BOOK is not yet in the stored list
                        JSONArray storeList = new JSONArray(exist);
                        List<JSONObject> differences = new ArrayList<>();

                        for (int i=0; i<dataJadwal.length(); i++)
                        {
                            // For each server row, the whole stored list is scanned, and state
                            // becomes true on any case-insensitive NO_BOOK match. Example: a
                            // stored list holding a1 and server rows a1 and b2 leave only b2 in
                            // differences.
                            Boolean state=false;
                            JSONObject object=dataJadwal.getJSONObject(i);
                            for (int j=0; j<storeList.length(); j++)
                            {
                                JSONObject dbobject=storeList.getJSONObject(j);
                                if (object.getString("NO_BOOK").equalsIgnoreCase(dbobject.getString("NO_BOOK"))){
                                    state = true;
                                }

                            }
                            if (!state){
                                differences.add(object);
                            }
                        }
                        for (int i=0; i<differences.size(); i++){
                            // Copies the row through its JSON text, then reads the same fields as
                            // the first-load loop, so both paths build identical maps for CallApi.
                            JSONObject  dataOBJ = new JSONObject((differences.get(i)).toString());
                            String NAMA_PASIEN = dataOBJ.getString("NAMA_PASIEN");
                            String KD_PASIEN = dataOBJ.getString("KD_PASIEN");
                            String USIA = dataOBJ.getString("USIA");
                            String JENIS_KELAMIN = dataOBJ.getString("JENIS_KELAMIN");
                            String PENJAMIN = dataOBJ.getString("PENJAMIN");
                            String DIAGNOSA = dataOBJ.getString("DIAGNOSA");
                            String RENCANA_TINDAKAN = dataOBJ.getString("RENCANA_TINDAKAN");
                            String TGL_REALISASI_TINDAKAN = dataOBJ.getString("TGL_REALISASI_TINDAKAN");
                            String NO_BOOK = dataOBJ.getString("NO_BOOK");

                            HashMap<String, String> hmlist = new HashMap<>();
                            hmlist.put("medrec", KD_PASIEN);
                            hmlist.put("nama", NAMA_PASIEN);
                            hmlist.put("age", USIA);
                            hmlist.put("gender", JENIS_KELAMIN);
                            hmlist.put("penjamin", PENJAMIN);
                            hmlist.put("diagnosa", DIAGNOSA);
                            hmlist.put("rencana_tindakan", RENCANA_TINDAKAN);
                            hmlist.put("tgl_tindakan", TGL_REALISASI_TINDAKAN);
                            hmlist.put("no_book", NO_BOOK);
                            new CallApi(this, "INSERT", hmlist).execute();
                        }

                    }
                }





            } catch (JSONException | ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "Error "+volleyError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * CallApi calls this from its background thread. The toast is posted to the UI thread because
     * Android shows toasts from that thread.
     */
    public void showError(String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), "The following error occurred: " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showResult(String message) {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Runs one calendar action off the UI thread. act selects the action, and objHash holds the
     * booking fields under the keys set in onResult. onResult starts only INSERT tasks.
     */
    private class CallApi extends AsyncTask<Void, Void, Void> {
        JadwalOperasiActivity ctx;
        String act;

        HashMap<String,String> objHash;
        public CallApi(JadwalOperasiActivity ctx, String act, HashMap<String,String> alObjek) {
            this.act = act;
            objHash=alObjek;
            this.ctx = ctx;
        }

        /**
         * An IOException, ParseException or JSONException from the chosen action ends the task and
         * is reported through showError. The task returns null and has no follow-up on the UI
         * thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.e(TAG, "doInBackground: "+act );
                switch (act) {
                    case "LIST":
                        listDataEventCalender();
                        break;
                    case "INSERT":
                        insertDataEventCalender();
                        // addSyncedEvent runs only if insertDataEventCalender returns without
                        // throwing. A booking whose calendar write failed stays out of the stored
                        // list and is sent again on the next load.
                        addSyncedEvent(objHash.get("no_book"));
                        break;
                    case "UPDATE":
                        updateDataEventCalender(objHash.get("no_book"));
                        break;
                    case "GET":
                        // The GET action passes the status code from getDataEventCalender to
                        // showResult, not the event.
                        ctx.showResult(getDataEventCalender(objHash.get("no_book")).toString());
                        break;
                    default:
                        break;
                }
            } catch (IOException | ParseException | JSONException e) {

                ctx.showError(e.getMessage());
            }
            return null;
        }


        /**
         * Builds a complete event for the booking and asks getDataEventCalender whether that id
         * already exists. It then updates the event with status confirmed on 200, or inserts it
         * otherwise. The booking number is the event id, so repeated syncs of one booking reach
         * the same event through the update path.
         */
        private void insertDataEventCalender() throws IOException, ParseException {
            // tgl_tindakan must match yyyy-MM-dd HH:mm:ss.SSS, or parse throws ParseException,
            // which doInBackground reports and which skips addSyncedEvent. The output pattern
            // prints the local clock time followed by the literal text +07:00, not an offset taken
            // from a time zone.
            SimpleDateFormat inputDTUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat outputTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+07:00'");
            String no_book = objHash.get("no_book");
            String summary = String.format("JADWAL OPERASI NUMBER#%s.", no_book);
            // A rencana_tindakan holding the text "null", in any letter case, becomes empty. The
            // other fields are printed as given, each on its own line through %n.
            String rencana = objHash.get("rencana_tindakan").equalsIgnoreCase("null") ? "" : objHash.get("rencana_tindakan");
            String description = String.format("Nama: %s (%s) %nJenis Kelamin: %s %nUsia: %s %nDiagnosa: %s %nRencana Tindakan: %s %nPenjamin: %s.",
                    objHash.get("nama"), objHash.get("medrec"), objHash.get("gender"),  objHash.get("age"), objHash.get("diagnosa"), rencana, objHash.get("penjamin"));

            String startDT = outputTime.format(inputDTUser.parse(objHash.get("tgl_tindakan")));

            // Checked before the event is built. Any code other than 200, including the 500
            // default for a non-JSON error, sends the event to insert.
            Integer statusGET = getDataEventCalender(no_book);
            Event event = new Event()
                    .setSummary(summary)
                    .setLocation("Riverside Medical Center")
                    .setDescription(description)
                    .setId(no_book);

            // Start and end are built from the same text, so both hold one instant. Example: a
            // tgl_tindakan at 08:30:00.000 gives startDT ending in T08:30:00+07:00 for both.
            DateTime startDateTime = new DateTime(startDT);
            EventDateTime start = new EventDateTime()
                    .setDateTime(startDateTime)
                    .setTimeZone("UTC");
            event.setStart(start);

            DateTime endDateTime = new DateTime(startDT);
            EventDateTime end = new EventDateTime()
                    .setDateTime(endDateTime)
                    .setTimeZone("UTC");
            event.setEnd(end);

            EventAttendee[] attendees = new EventAttendee[] {
                    new EventAttendee().setEmail("calendar.system@mail.example").setDisplayName("system history IT RMC").setResponseStatus("tentative"),
            };
            event.setAttendees(Arrays.asList(attendees));

            // These replace the calendar's default reminders: an email 24 * 60 = 1440 minutes (one
            // day) ahead and a popup 30 minutes ahead.
            EventReminder[] reminderOverrides = new EventReminder[] {
                    new EventReminder().setMethod("email").setMinutes(24 * 60),
                    new EventReminder().setMethod("popup").setMinutes(30),
            };
            Event.Reminders reminders = new Event.Reminders()
                    .setUseDefault(false)
                    .setOverrides(Arrays.asList(reminderOverrides));
            event.setReminders(reminders);

            calenderID=SharedPrefLogin.getInstance(getApplicationContext()).getCalenderID();

            // existing event is updated, otherwise a new one is inserted
            if (statusGET==200)
            {
                event.setStatus("confirmed");
                Event updatedEvent = mServiceCalender.events().update(calenderID, event.getId(), event).execute();
            }
            else {
                // Both insert and update throw IOException on a failed request. It reaches
                // doInBackground, and addSyncedEvent is then skipped.
                Event getevent= mServiceCalender.events().insert(calenderID, event).execute();
            }

        }

        /**
         * Collects "summary (id)" text for every event in the calendar. The first request goes out
         * with a null token, and the loop follows nextPageToken page by page until the service
         * returns none.
         */
        private List<String> listDataEventCalender() throws IOException {
            List<String> eventStrings = new ArrayList<String>();
            calenderID=SharedPrefLogin.getInstance(getApplicationContext()).getCalenderID();
            String pageToken = null;
            do {
                Events events = mServiceCalender.events().list(calenderID).setPageToken(pageToken).execute();
                List<Event> items = events.getItems();

                for (Event event : items) {
                    eventStrings.add(
                            String.format("%s (%s)", event.getSummary(), event.getId()));
                }
                pageToken = events.getNextPageToken();
            } while (pageToken != null);
            return eventStrings;
        }

        /**
         * Builds the same event as insertDataEventCalender, already marked confirmed, and writes
         * it with update only, without first checking that the id exists.
         */
        private List<String> updateDataEventCalender(String no_book) throws IOException, ParseException {
            List<String> eventStrings = new ArrayList<>();

            SimpleDateFormat inputDTUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat outputTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+07:00'");

            String summary = String.format("JADWAL OPERASI NUMBER#%s.", no_book);
            String rencana = objHash.get("rencana_tindakan").equalsIgnoreCase("null") ? "" : objHash.get("rencana_tindakan");
            String description = String.format("Nama: %s (%s) %nJenis Kelamin: %s %nUsia: %s %nDiagnosa: %s %nRencana Tindakan: %s %nPenjamin: %s.",
                    objHash.get("nama"), objHash.get("medrec"), objHash.get("gender"),  objHash.get("age"), objHash.get("diagnosa"), rencana, objHash.get("penjamin"));

            String startDT = outputTime.format(inputDTUser.parse(objHash.get("tgl_tindakan")));


            Event event = new Event()
                    .setSummary(summary)
                    .setLocation("Riverside Medical Center")
                    .setDescription(description)
                    .setId(no_book)
                    .setStatus("confirmed");

            DateTime startDateTime = new DateTime(startDT);
            EventDateTime start = new EventDateTime()
                    .setDateTime(startDateTime)
                    .setTimeZone("UTC");
            event.setStart(start);

            DateTime endDateTime = new DateTime(startDT);
            EventDateTime end = new EventDateTime()
                    .setDateTime(endDateTime)
                    .setTimeZone("UTC");
            event.setEnd(end);

            EventAttendee[] attendees = new EventAttendee[] {
                    new EventAttendee().setEmail("calendar.system@mail.example").setDisplayName("system history IT RMC").setResponseStatus("tentative"),
            };
            event.setAttendees(Arrays.asList(attendees));

            EventReminder[] reminderOverrides = new EventReminder[] {
                    new EventReminder().setMethod("email").setMinutes(24 * 60),
                    new EventReminder().setMethod("popup").setMinutes(30),
            };
            Event.Reminders reminders = new Event.Reminders()
                    .setUseDefault(false)
                    .setOverrides(Arrays.asList(reminderOverrides));
            event.setReminders(reminders);

            calenderID=SharedPrefLogin.getInstance(getApplicationContext()).getCalenderID();
            Event updatedEvent = mServiceCalender.events().update(calenderID, event.getId(), event).execute();

            return eventStrings;
        }





        // Adds the booking to the stored list of events already put into the calendar
        private void addSyncedEvent(String no_book) throws JSONException {
            SharedPrefLogin sharedPrefLogin = SharedPrefLogin.getInstance(getApplicationContext());
            // Parses the stored text as a JSONArray and throws JSONException if it is not one,
            // which doInBackground reports. Example: an empty array becomes one holding
            // {"NO_BOOK":"x"} after adding booking x.
            JSONArray storeList = new JSONArray(sharedPrefLogin.getEventList());
            storeList.put(new JSONObject().put("NO_BOOK", no_book));
            sharedPrefLogin.setEventList(storeList.toString());
        }

        // 200 if the event exists, otherwise the error code reported by the service (500 if unknown)
        private Integer getDataEventCalender(String id)
        {
            // 500 is kept when the call fails with a message that is not JSON or has no integer
            // code.
            int responseStatus = 500;
            calenderID=SharedPrefLogin.getInstance(getApplicationContext()).getCalenderID();

            try {

                Event event = mServiceCalender.events().get(calenderID, id).execute();
                responseStatus = 200;
            } catch (IOException e) {
                String errorDeteil_get = e.getMessage();
                // isJSONValid also accepts a JSON array. Such a message then fails new JSONObject,
                // the inner catch prints it, and the status stays 500.
                if (isJSONValid(errorDeteil_get)) {
                    try {
                        JSONObject object = new JSONObject(errorDeteil_get);
                        responseStatus = object.getInt("code");
                        String message = object.getString("message");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }

            return responseStatus;
        }
    }



    /**
     * Returns true when the text parses as a JSON object or, failing that, as a JSON array, and
     * false for any other text that raises JSONException in both attempts.
     */
    public boolean isJSONValid(String json) {
        boolean valid = false;
        try {
            new JSONObject(json);
            valid = true;
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
                valid = true;
            } catch (JSONException ex1) {
                valid = false;
            }
        }

        return valid;
    }
}
