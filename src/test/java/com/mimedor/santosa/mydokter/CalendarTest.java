/*
 * Tests Google sign-in on the dashboard, creation of the operation calendar, the operation
 * schedule screen and the hourly alarm that syncs new operations. signInOnDashboard answers the
 * account prompt that MainActivity opens. signedInWithCalendar logs in as D001, signs in and waits
 * for SharedPrefLogin to hold a calendar ID. Calendar contents are read back through server.events
 * using the token from token(), and get() queries the calendar API directly with the same token.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.component.service.JobReceive;
import com.mimedor.santosa.mydokter.view.JadwalOperasiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Google account and calendar set-up, operation schedule and its events, hourly sync. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends StandInTest {
    /**
     * The same address is returned from the sign-in prompt and used for every token request, so
     * events the app writes are read back under that account.
     */
    private static final String EMAIL = "andi.wijaya@gmail.com";

    private static String token() throws Exception {
        // The "oauth2:" scope string asks for calendar access, and the token is later sent as a
        // bearer header.
        return GoogleAuthUtil.getToken(app(), EMAIL, "oauth2:https://www.googleapis.com/auth/calendar");
    }

    /** Starts the dashboard and answers its sign-in prompt with the account. */
    private static MainActivity signInOnDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity starts an activity for result. Answering that prompt with
        // RESULT_OK and KEY_ACCOUNT_NAME completes the sign-in without a real picker.
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
        return main;
    }

    private void signedInWithCalendar() throws Exception {
        loginAsD001();
        signInOnDashboard();
        // The calendar ID is stored asynchronously after sign-in.
        waitFor(() -> SharedPrefLogin.getInstance(app()).getCalenderID() != null);
    }

    @Test
    public void signInCreatesTheOperationCalendarOnceAndKeepsIt() throws Exception {
        signedInWithCalendar();
        String calendarId = SharedPrefLogin.getInstance(app()).getCalenderID();
        assertEquals(EMAIL, GoogleSignIn.getLastSignedInAccount(app()).getEmail());

        // Signing out and clearing the stored ID forces a full second sign-in. Getting the same ID
        // back, with the calendar list still at two entries, shows that no second calendar was
        // created.
        GoogleSignIn.getClient(app(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        assertNull(GoogleSignIn.getLastSignedInAccount(app()));
        SharedPrefLogin.getInstance(app()).setCalenderID(null);
        signInOnDashboard();
        waitFor(() -> SharedPrefLogin.getInstance(app()).getCalenderID() != null);
        assertEquals(calendarId, SharedPrefLogin.getInstance(app()).getCalenderID());
        String list = get("users/me/calendarList");
        assertEquals(2, new JsonParser().parse(list).getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void operationScheduleIsGroupedByDateAndPutIntoTheCalendar() throws Exception {
        signedInWithCalendar();
        final String calendarId = SharedPrefLogin.getInstance(app()).getCalenderID();
        // This ID names no calendar the app created. The test waits for three toasts from that
        // screen before restoring the real ID.
        SharedPrefLogin.getInstance(app()).setCalenderID("missing");
        Robolectric.buildActivity(JadwalOperasiActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        SharedPrefLogin.getInstance(app()).setCalenderID(calendarId);
        // The screen is built a second time, now with the valid calendar ID.
        JadwalOperasiActivity activity = Robolectric.buildActivity(JadwalOperasiActivity.class).setup().get();
        final StickyListHeadersListView list = activity.findViewById(R.id.ListView);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter adapter = (StickyListHeadersAdapter) list.getAdapter();
        // The three operations fall into groups: rows 0 and 1 sit under different date headers, 19
        // and 21 December, and row 2 shows its time 14:15.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("19 December 2026", texts(adapter.getHeaderView(0, null, new FrameLayout(app()))).get(0));
        assertEquals("21 December 2026", texts(adapter.getHeaderView(1, null, new FrameLayout(app()))).get(0));
        assertTrue(texts(adapter.getView(2, null, new FrameLayout(app()))).contains("14:15"));

        // Events are written in the background, so the test waits until all three are in the
        // calendar.
        waitFor(() -> server.events(token(), calendarId).size() == 3);
        JsonObject event = null;
        // Each event's ID is the operation's NO_BOOK value, and that value also appears in the
        // summary text.
        for (JsonObject e : server.events(token(), calendarId)) if (e.get("id").getAsString().equals("op2612001")) event = e;
        assertEquals("JADWAL OPERASI NUMBER#op2612001.", event.get("summary").getAsString());
        assertTrue(event.get("description").getAsString().startsWith("Nama: Budi Santoso (00123456) "));
        // The start time carries milliseconds and a +07:00 offset.
        assertEquals("2026-12-21T09:30:00.000+07:00", event.getAsJsonObject("start").get("dateTime").getAsString());
        // Each event holds two reminder overrides.
        assertEquals(2, event.getAsJsonObject("reminders").getAsJsonArray("overrides").size());
    }

    @Test
    public void hourlyBroadcastAddsNewOperations() throws Exception {
        signedInWithCalendar();
        final String calendarId = SharedPrefLogin.getInstance(app()).getCalenderID();
        // Seeding the stored list with the server's current D001 operations leaves only the
        // operation added below as new.
        SharedPrefLogin.getInstance(app()).setEventList(server.data().getAsJsonObject("operations").get("D001").toString());
        JsonObject added = new JsonParser().parse("{\"NAMA_PASIEN\":\"Rina Marlina\",\"KD_PASIEN\":\"00567890\",\"USIA\":\"29 Th\","
                + "\"JENIS_KELAMIN\":\"F\",\"PENJAMIN\":\"Asuransi\",\"DIAGNOSA\":\"Lipoma\",\"RENCANA_TINDAKAN\":\"Eksisi\","
                + "\"TGL_REALISASI_TINDAKAN\":\"2026-12-22 08:00:00.000\",\"NO_BOOK\":\"op2612004\"}").getAsJsonObject();
        // The server data changes only after the seed, so the stored list lacks op2612004.
        server.data().getAsJsonObject("operations").getAsJsonArray("D001").add(added);

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm repeats every 60 * 60 * 1000 = 3,600,000 ms, one hour.
        assertEquals(60 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(JobReceive.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Sending the PendingIntent directly fires the JobReceive broadcast without waiting an
        // hour.
        alarm.operation.send();
        waitFor(() -> SharedPrefLogin.getInstance(app()).getEventList().contains("op2612004"));
        List<JsonObject> events = server.events(token(), calendarId);
        // Exactly one event, op2612004, shows that the sync wrote only the operation missing from
        // the stored list.
        assertEquals(1, events.size());
        assertEquals("op2612004", events.get(0).get("id").getAsString());
    }

    /**
     * Sends a GET to a calendar v3 path with the bearer token and returns the whole response body.
     */
    private static String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Constans.GOOGLE_API_ROOT_URL + "calendar/v3/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token());
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
