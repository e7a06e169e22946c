/*
 * onReceive returns early unless the login, the Google account and the calendar ID are all
 * present, then keeps the broadcast alive with goAsync while request 14 is sent. The reply's
 * response.List goes to sync on a pool thread, and the pending result is finished on each path
 * that gets a reply. sync reads the stored list to skip known bookings and, once every operation
 * has gone through, stores the new list; buildEvent turns one operation into an event.
 */
package com.mimedor.santosa.mydokter.component.service;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;
import com.mimedor.santosa.mydokter.Constans;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.model.InterfaceReqAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The hourly schedule sync that MainActivity sets an alarm for. For a logged-in doctor with a
 * signed-in Google account and a stored calendar, it loads the operation schedule (request 14)
 * and puts every operation whose NO_BOOK is not yet in the stored event list into that calendar,
 * as the operation schedule screen does, then stores the list.
 */
public class JobReceive extends BroadcastReceiver implements InterfaceReqAPI {

    private static final String TAG = "JobReceive";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final SharedPrefLogin pref = SharedPrefLogin.getInstance(context.getApplicationContext());
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        final String calendarID = pref.getCalenderID();
        if (!pref.isLoggedIn() || account == null || calendarID == null) return;

        // goAsync lets the work outlive onReceive; pendingResult.finish() must be called when the
        // work ends, which the two paths below do.
        final PendingResult pendingResult = goAsync();
        NetworkController nc = new NetworkController();
        nc.showDialog(false);
        nc.connect(context.getApplicationContext(), 14, Request.Method.GET, null, new NetworkController.ResultListener() {
            @Override
            public void onResult(int requestCode, boolean status, final JSONObject data, VolleyError error, ProgressDialog progressDialog) {
                if (!status) {
                    pendingResult.finish();
                    return;
                }
                // The Calendar client makes blocking network calls, so they run on a pool thread
                // rather than the thread that delivered the result.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sync(context, pref, account.getEmail(), calendarID, data.getJSONObject("response").getJSONArray("List"));
                        } catch (Exception e) {
                            // Any failure, including a malformed reply or a Calendar error, is
                            // only logged; the event list is then not stored, so the next run
                            // tries the same operations again, and those already written are found
                            // by get and updated rather than added twice.
                            Log.e(TAG, "sync failed", e);
                        } finally {
                            pendingResult.finish();
                        }
                    }
                });
            }
        });
    }

    private void sync(Context context, SharedPrefLogin pref, String email, String calendarID, JSONArray operations) throws Exception {
        // SCOPES, transport, jsonFactory and GOOGLE_APPLICATION_NAME come from InterfaceReqAPI;
        // the account is the signed-in email.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context.getApplicationContext(), Arrays.asList(SCOPES))
                .setSelectedAccount(new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE));
        Calendar service = new Calendar.Builder(transport, jsonFactory, credential)
                .setRootUrl(Constans.GOOGLE_API_ROOT_URL)
                .setApplicationName(GOOGLE_APPLICATION_NAME)
                .build();

        Set<String> stored = new HashSet<>();
        String exist = pref.getEventList();
        // The stored list may be missing, empty or the text "null"; each of these means no booking
        // is known yet.
        if (!TextUtils.isEmpty(exist) && !TextUtils.equals(exist, "null")) {
            JSONArray storeList = new JSONArray(exist);
            for (int i = 0; i < storeList.length(); i++) {
                // Booking numbers are upper-cased on both sides, so a stored "ab1" matches "AB1"
                // from the server.
                stored.add(storeList.getJSONObject(i).getString("NO_BOOK").toUpperCase());
            }
        }
        for (int i = 0; i < operations.length(); i++) {
            JSONObject operation = operations.getJSONObject(i);
            if (stored.contains(operation.getString("NO_BOOK").toUpperCase())) continue;
            Event event = buildEvent(operation);
            try {
                // The event ID is the booking number: if get finds the event it is updated and
                // marked confirmed, a 404 leads to an insert, and other HTTP errors propagate.
                service.events().get(calendarID, event.getId()).execute();
                service.events().update(calendarID, event.getId(), event.setStatus("confirmed")).execute();
            } catch (GoogleJsonResponseException e) {
                if (e.getStatusCode() != 404) throw e;
                service.events().insert(calendarID, event).execute();
            }
        }
        // The whole current list replaces the stored one, so bookings gone from the server stop
        // counting as known.
        pref.setEventList(operations.toString());
    }

    /** The event the operation schedule screen makes for one operation. */
    private static Event buildEvent(JSONObject op) throws JSONException, java.text.ParseException {
        String noBook = op.getString("NO_BOOK");
        // A RENCANA_TINDAKAN holding the text "null", in any case, is shown as empty.
        String rencana = op.getString("RENCANA_TINDAKAN").equalsIgnoreCase("null") ? "" : op.getString("RENCANA_TINDAKAN");
        String description = String.format("Nama: %s (%s) %nJenis Kelamin: %s %nUsia: %s %nDiagnosa: %s %nRencana Tindakan: %s %nPenjamin: %s.",
                op.getString("NAMA_PASIEN"), op.getString("KD_PASIEN"), op.getString("JENIS_KELAMIN"), op.getString("USIA"),
                op.getString("DIAGNOSA"), rencana, op.getString("PENJAMIN"));
        // The server time, with milliseconds, is parsed and formatted in the same default zone, so
        // the same wall-clock time is written out with a literal +07:00 offset.
        String start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+07:00'")
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(op.getString("TGL_REALISASI_TINDAKAN")));
        // Start and end are the same instant, so each event has no length.
        EventDateTime time = new EventDateTime().setDateTime(new DateTime(start)).setTimeZone("UTC");
        // The reminders are an email 24 * 60 = 1440 minutes (one day) ahead and a popup 30 minutes
        // ahead, in place of the calendar's defaults.
        Event.Reminders reminders = new Event.Reminders().setUseDefault(false).setOverrides(Arrays.asList(
                new EventReminder().setMethod("email").setMinutes(24 * 60),
                new EventReminder().setMethod("popup").setMinutes(30)));
        return new Event()
                .setSummary(String.format("JADWAL OPERASI NUMBER#%s.", noBook))
                .setLocation("Riverside Medical Center")
                .setDescription(description)
                .setId(noBook)
                .setStart(time)
                .setEnd(time)
                .setReminders(reminders);
    }
}
