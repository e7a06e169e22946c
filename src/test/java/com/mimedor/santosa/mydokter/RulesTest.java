/*
 * Checks start-up remote config and update detection, then single rules without a screen flow:
 * date and age text from Utility, grouping and time display in ListPasienAdapter, how MainActivity
 * picks the stored calendar id, the offline guard in NetworkController, and colouring and layout
 * of CustomTable's cumulative lab results. The update test points FirebaseRemoteConfig at the test
 * server through a system property, edits the served config, re-runs the application's onCreate to
 * fetch it, and clears the property afterwards. The other tests build objects directly from the
 * app context.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mimedor.santosa.mydokter.component.CheckNetworkState;
import com.mimedor.santosa.mydokter.component.ForceUpdateChecker;
import com.mimedor.santosa.mydokter.component.ListPasienAdapter;
import com.mimedor.santosa.mydokter.component.MyAplication;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.component.Utility;
import com.mimedor.santosa.mydokter.model.PasienRanap;
import com.mimedor.santosa.mydokter.view.table.crlab.CustomTable;
import com.mimedor.santosa.mydokter.view.table.crlab.ItemTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Start-up config and update check, then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends StandInTest {

    @Test
    public void startUpConfigHasDefaultsAndAFetchedUpdateRequirementReachesTheListener() throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Before any fetch, these keys already return the app's Constans values as defaults.
        assertEquals(Constans.URL, config.getString("url_ws_santosalocalrest_sandok"));
        assertEquals(Constans.LINK_VIEW_RADIOLOGI, config.getString("url_viewer_radiologi_shbc"));

        final List<String> updates = new ArrayList<>();
        // Each callback appends current>latest, so the list records both how often an update was
        // reported and with which versions.
        ForceUpdateChecker.OnUpdateNeededListener listener = (url, current, latest) -> updates.add(current + ">" + latest);
        // Edits the data the test server serves under remoteConfig so that an update to version
        // 2.5 is required.
        server.data().getAsJsonObject("remoteConfig").addProperty("force_update_required", true);
        server.data().getAsJsonObject("remoteConfig").addProperty("force_update_current_version", "2.5");
        // The property sends the config fetch to the test server's /remoteconfig path; the finally
        // block clears it so later tests are unaffected.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, "http://localhost:" + standin.HospitalServer.PORT + "/remoteconfig");
        try {
            ((MyAplication) app()).onCreate();
            // onCreate starts an asynchronous fetch; waiting on the flag ensures the fetched
            // values are active before check runs.
            waitFor(() -> config.getBoolean("force_update_required"));
            ForceUpdateChecker.with(app()).onUpdateNeeded(listener).check();
            // The app reports version 2.4 here, so a required 2.5 gives exactly one callback,
            // recorded as "2.4>2.5".
            assertEquals(Collections.singletonList("2.4>2.5"), updates);

            // Lowering the required version to 2.4, equal to the current one, must not call the
            // listener again, so the count stays at one.
            server.data().getAsJsonObject("remoteConfig").addProperty("force_update_current_version", "2.4");
            ((MyAplication) app()).onCreate();
            waitFor(() -> config.getString("force_update_current_version").equals("2.4"));
            ForceUpdateChecker.with(app()).onUpdateNeeded(listener).check();
            assertEquals(1, updates.size());
        } finally {
            System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
        }
    }

    @Test
    public void utilityDatesAndAges() throws Exception {
        java.util.Date friday = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-18");
        // 18 December 2026 is a Friday; the full date and the bare day name spell that day
        // differently, with and without the apostrophe.
        assertEquals("Jum'at, 18 Desember 2026", new Utility().SetCurrentDate(friday));
        assertEquals("Jumat", new Utility().SetToday(friday));

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        // Birthdays are relative to today so the test holds on any run date: exactly 40 years ago
        // gives 40, and two days later that birthday has not yet come, giving 39.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -40);
        assertEquals("40", Utility.getAge(iso.format(birthday.getTime())));
        birthday.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals("39", Utility.getAge(iso.format(birthday.getTime())));
        // Input that cannot be parsed gives "0" rather than an exception.
        assertEquals("0", Utility.getAge("not a date"));
    }

    @Test
    public void patientListHeadersGroupByRoomAndOperationTimesRead() {
        // In RANAP mode header ids follow the room name: the two MAWAR rows share one, and MAWAR
        // VIP, despite starting with the same word, gets another.
        ListPasienAdapter ranap = new ListPasienAdapter(app(), "RANAP");
        ranap.SetDataRanap(Arrays.asList(
                new PasienRanap("MAWAR", "1", "A", "30", "1", "BPJS", "M", "0", 2),
                new PasienRanap("MAWAR", "2", "B", "31", "2", "BPJS", "F", "0", 2),
                new PasienRanap("MAWAR VIP", "3", "C", "32", "3", "Umum", "F", "1", 1)));
        assertEquals(ranap.getHeaderId(0), ranap.getHeaderId(1));
        assertNotEquals(ranap.getHeaderId(1), ranap.getHeaderId(2));

        // Each pair is the stored waktu and the text expected in txt_date: 00:00 and 14:15 are
        // shown unchanged, while 00:30 is shown as 12:30.
        String[][] times = {{"00:00", "00:00"}, {"00:30", "12:30"}, {"14:15", "14:15"}};
        for (String[] t : times) {
            HashMap<String, String> op = new HashMap<>();
            op.put("waktu", t[0]);
            op.put("tgl", "18 December 2026");
            op.put("jumlah", "1");
            // A new JADWALOP adapter per case keeps each time at position 0.
            ListPasienAdapter adapter = new ListPasienAdapter(app(), "JADWALOP");
            adapter.SetDataJadwalOP(new ArrayList<>(Collections.singletonList(op)));
            TextView time = adapter.getView(0, null, new FrameLayout(app())).findViewById(R.id.txt_date);
            assertEquals(t[1], time.getText().toString());
        }
    }

    @Test
    public void calendarListEntriesDecideTheStoredCalendarId() {
        loginAsD001();
        // Built without create, so updateResults runs without the activity's start-up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // Only the entry matching the expected calendar title counts, and its id is read from the
        // bracket, giving "abc".
        main.updateResults(Arrays.asList("Primary (p1)", "Jadwal Operasi SHBC (abc)"));
        assertEquals("abc", SharedPrefLogin.getInstance(app()).getCalenderID());
        // With two bracketed parts the last one, "new", is stored.
        main.updateResults(Collections.singletonList("Jadwal Operasi SHBC (old) (new)"));
        assertEquals("new", SharedPrefLogin.getInstance(app()).getCalenderID());
        // An entry with no bracketed id leaves the stored id unchanged.
        main.updateResults(Collections.singletonList("Jadwal Operasi SHBC"));
        assertEquals("new", SharedPrefLogin.getInstance(app()).getCalenderID());
    }

    @Test
    public void offlineDeviceSendsNoRequest() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and both the Wi-Fi and mobile entries makes isOnline false
        // whichever of them it checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(CheckNetworkState.isOnline(app()));
        final boolean[] answered = {false};
        // connect is expected to stop at the offline check with a toast, so the callback flag must
        // stay false.
        new NetworkController().connect(app(), 10, 1, new HashMap<String, String>(), (c, ok, data, e, pd) -> answered[0] = true);
        assertEquals("Network not available!", ShadowToast.getTextOfLatestToast());
        assertFalse(answered[0]);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void cumulativeResultFlagsColourTheValueAndARowWithoutResultsIsLaidOut() {
        // Raw results: a leading H or ~ marks a value that is shown without the mark in red, a
        // leading space gives a trimmed value in the body colour, and an empty string gives an
        // empty cell whose colour is not checked.
        String[] values = {"H12.5", "~7", " 5.0", ""};
        List<ItemTest> rows = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        ItemTest test = new ItemTest();
        test.testName = "Hemoglobin";
        test.unit = "g/dL";
        test.referenceRange = "13 - 17";
        test.resultOfOrders = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // Dates 01 to 04 Dec give one result column per value, in order.
            String date = "0" + (i + 1) + " Dec 2026 08:00:00.000";
            dates.add(date);
            HashMap<String, String> result = new HashMap<>();
            result.put(date, values[i]);
            test.resultOfOrders.add(result);
        }
        // A test with a long name and no results is added first, to check that such a row is laid
        // out without failing.
        ItemTest note = new ItemTest();
        note.testName = "Catatan pemeriksaan tambahan yang cukup panjang untuk beberapa baris";
        note.resultOfOrders = new ArrayList<>();
        rows.add(note);
        rows.add(test);
        final Boolean[] created = {false};
        // The last callback reports whether the table was built, and created[0] records it.
        CustomTable table = new CustomTable(app(), rows, dates, (p, s, m, t, d) -> { }, status -> created[0] = status);
        assertTrue(created[0]);
        // Measured at 1080 px wide with unlimited height, then laid out at the measured height, as
        // a parent would.
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        table.layout(0, 0, 1080, table.getMeasuredHeight());
        List<TextView> cells = new ArrayList<>();
        collectCells(table, cells);
        // The first cell should use the table font size, read from resources under the xhdpi
        // qualifier set above.
        assertEquals(app().getResources().getDimension(R.dimen.font_size_table_crlab), cells.get(0).getTextSize(), 0.01);
        String[] shown = {"12.5", "7", "5.0", ""};
        int[] colours = {Color.RED, Color.RED, app().getColor(R.color.colorTabelBodyCumulative), -1};
        for (int i = 0; i < shown.length; i++) {
            // The four result cells are the last ones collected, so they are indexed from the end.
            TextView cell = cells.get(cells.size() - shown.length + i);
            assertEquals(shown[i], cell.getText().toString());
            if (colours[i] != -1) assertEquals(colours[i], cell.getCurrentTextColor());
        }
    }

    /**
     * Gathers CustomTextView cells depth first, matched by the end of the class name, so plain
     * TextViews are skipped and the order follows the view tree.
     */
    private static void collectCells(android.view.View view, List<TextView> cells) {
        if (view instanceof TextView && view.getClass().getName().endsWith("CustomTextView")) cells.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectCells(((android.view.ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
