/*
 * Tests the dashboard (MainActivity) after logging in as D001. It covers the doctor's info and
 * today's slots, reloading the daily-info slider, the cards and boom menu that open other screens,
 * and the about and logout menu items. open() builds the activity and waits until both
 * network-filled parts are present. Started activities are read from Robolectric shadows, and
 * reflection reaches the private timer field to check that a reload replaces the slider.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;

import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.component.Utility;
import com.mimedor.santosa.mydokter.view.AboutActivity;
import com.mimedor.santosa.mydokter.view.JadwalDokterActivity;
import com.mimedor.santosa.mydokter.view.JadwalOperasiActivity;
import com.mimedor.santosa.mydokter.view.PasienActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/** Dashboard, log out, about. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends StandInTest {

    private MainActivity open() throws Exception {
        loginAsD001();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed because the unit text and the pager adapter can arrive in
        // either order.
        waitFor(() -> ((TextView) main.findViewById(R.id.txt_unit_dokter)).length() > 0
                && ((ViewPager) main.findViewById(R.id.pager_daily_info)).getAdapter() != null);
        return main;
    }

    private static String nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Returns null when no activity was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsDoctorInfoScheduleAndLeaveNote() throws Exception {
        MainActivity main = open();
        assertEquals("dr. Andi Wijaya, Sp.B", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // The daily-info pager holds four pages.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager_daily_info)).getAdapter().getCount());
        assertEquals("Dokter Tetap", ((TextView) main.findViewById(R.id.txt_status_dokter)).getText().toString());

        // The expected slots depend on the real current day name from Utility.SetToday. "Minggu"
        // expects "LIBUR" first, "Rabu" expects the no-practice text and an empty note, and every
        // other day expects the leave note. The "Minggu" branch leaves the note unchecked.
        String today = new Utility().SetToday(new Date());
        LinearLayout slots = main.findViewById(R.id.view_today);
        String note = ((TextView) main.findViewById(R.id.txt_ket_cuti)).getText().toString();
        if (today.equals("Minggu")) {
            assertEquals("LIBUR", texts(slots).get(0));
        } else if (today.equals("Rabu")) {
            assertEquals("Tidak Ada Jam Praktik", texts(slots).get(0));
            assertEquals("", note);
        } else {
            assertEquals("Keterangan: Dokter Cuti", note);
        }
    }

    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads. Each started RequestQueue adds its own
        // dispatchers, so an equal count before and after reloading shows that no new queue was
        // started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void reloadingTheDailyInfoReplacesItsSliderAndReusesTheRequestQueue() throws Exception {
        final MainActivity main = open();
        // The timer field is private, so it is opened through reflection.
        Field timerField = MainActivity.class.getDeclaredField("timer");
        timerField.setAccessible(true);
        final Timer first = (Timer) timerField.get(main);
        long threads = volleyThreads();
        // LoadDailyInfo is called twice in a row, so the wait ends once the field holds any Timer
        // other than the first.
        main.LoadDailyInfo();
        main.LoadDailyInfo();
        waitFor(() -> timerField.get(main) != first);
        assertEquals(threads, volleyThreads());
        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled.
            // Reaching fail() therefore means the first slider's timer is still live.
            first.schedule(new TimerTask() { public void run() { } }, 60000);
            fail("the first slider still runs");
        } catch (IllegalStateException cancelled) {
            // expected: the earlier timer was cancelled
        }
    }

    @Test
    public void cardsAndBoomMenuOpenTheirScreens() throws Exception {
        MainActivity main = open();
        // Clearing the started activities keeps anything started while opening from being read as
        // the result of a card click.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.view_patient).performClick();
        assertEquals(PasienActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.view_jadwal).performClick();
        assertEquals(JadwalOperasiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_jadwal_dokter).performClick();
        assertEquals(JadwalDokterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Parallel arrays give each menu piece's label, its target screen and its expected
        // MENU_PASIEN extra. In tabs, -1 matches getIntExtra's default, so for the last three
        // pieces the extra is absent or -1.
        String[] pieces = {"Pasien Rawat Jalan", "Pasien Rawat Inap", "Appointment", "Jadwal Operasi", "Jadwal Dokter"};
        String[] screens = {PasienActivity.class.getName(), PasienActivity.class.getName(), PasienActivity.class.getName(),
                JadwalOperasiActivity.class.getName(), JadwalDokterActivity.class.getName()};
        int[] tabs = {1, 2, -1, -1, -1};
        for (int i = 0; i < pieces.length; i++) {
            // Each loop reopens the menu and reads the newest dialog.
            main.findViewById(R.id.bmb).performClick();
            Dialog boom = ShadowDialog.getLatestDialog();
            View piece = findText(boom.getWindow().getDecorView(), pieces[i]);
            // The label's grandparent holds all five pieces. The click goes to the label's parent,
            // which is the piece itself.
            assertEquals(5, ((android.view.ViewGroup) piece.getParent().getParent()).getChildCount());
            ((View) piece.getParent()).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(tabs[i], started.getIntExtra("MENU_PASIEN", -1));
        }
    }

    @Test
    public void aboutShowsNameAndVersionAndLogoutClearsLogin() throws Exception {
        MainActivity main = open();
        // RoboMenuItem passes a bare item with the wanted ID straight to the handler, with no menu
        // inflation.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(texts(aboutActivity.getWindow().getDecorView()).contains("MyDokter"));
        assertTrue(texts(aboutActivity.getWindow().getDecorView()).contains("Versi 2.4"));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        // Logout finishes the dashboard, clears the stored login and starts LoginActivity.
        waitFor(main::isFinishing);
        assertFalse(SharedPrefLogin.getInstance(main).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the argument exactly,
     * or null if none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
