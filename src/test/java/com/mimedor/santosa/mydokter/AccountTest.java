/*
 * Robolectric tests for the weekly schedule screen and the change-password screen, run after
 * logging in as D001. They check shown texts, toasts and dialogs. For a password change they also
 * call the login endpoint directly over HTTP. changePassword builds the screen, fills both fields
 * and presses save, and each test then inspects what followed. login posts form-encoded
 * credentials to Constans.URL_LOGIN and returns the raw body, so a test can see the old password
 * refused and the new one accepted.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.view.ChangePasswordActivity;
import com.mimedor.santosa.mydokter.view.JadwalDokterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Weekly schedule, change password and its rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StandInTest {

    @Test
    public void weeklyScheduleShowsEachDaysSlots() throws Exception {
        // The login comes before the activity is built, because setup() runs its whole creation at
        // once.
        loginAsD001();
        final JadwalDokterActivity activity = Robolectric.buildActivity(JadwalDokterActivity.class).setup().get();
        final LinearLayout senin = activity.findViewById(R.id.view_senin);
        // The schedule arrives after setup returns, so the slots are read only once view_senin has
        // children.
        waitFor(() -> senin.getChildCount() > 0);
        // Slots appear one text per slot, in order. A day without slots, such as view_rabu here,
        // holds a single notice text instead.
        assertEquals(java.util.Arrays.asList("08:00-12:00", "16:00-19:00"), texts(senin));
        assertEquals(java.util.Arrays.asList("Tidak ada jam praktik"), texts(activity.findViewById(R.id.view_rabu)));
        assertEquals("Jadwal Dokter", activity.getSupportActionBar().getTitle());
    }

    /**
     * Logs in again on every call, so each case in the rules loop starts from a logged-in state
     * with a fresh screen.
     */
    private ChangePasswordActivity changePassword(String password, String confirm) {
        loginAsD001();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
        activity.findViewById(R.id.btn_simpan).performClick();
        return activity;
    }

    @Test
    public void changedPasswordIsStoredAndLogsOut() throws Exception {
        final ChangePasswordActivity activity = changePassword("baru123", "baru123");
        // The success answer is shown as an androidx AlertDialog, and its text carries the
        // returned reference in parentheses.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Perubahan Password Anda ( FP-1001 ) telah Berhasil! "));
        // Pressing the positive button finishes the screen and clears the login. Idling the main
        // looper runs that posted work before the assertions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(SharedPrefLogin.getInstance(activity).isLoggedIn());
        // These two calls check the server itself: the old password now yields code 401 and the
        // new one yields code 200.
        assertTrue(login("D001", "andi123").contains("\"code\":401"));
        assertTrue(login("D001", "baru123").contains("\"code\":200"));
    }

    @Test
    public void passwordRulesAreCheckedInOrder() {
        // Each row holds the new password, the confirm text and the expected toast. Each input
        // passes every earlier rule and fails only its own. For example, "abcdef" has six letters
        // and digits, so it gets past the length and character rules but has no digit.
        String[][] cases = {
                {"", "", "Password Baru tidak boleh diisi karakter kosong!"},
                {"ab1", "ab1", "Password Baru mininal 6 karakter!"},
                {"abc12#", "abc12#", "Password Baru hanya boleh berupa Huruf dan Angka!"},
                {"abcdef", "abcdef", "Password Baru min terdapat 1 Huruf dan 1 Angka!"},
                {"abc123", "", "Silahkan Confirm Password dahulu!"},
                {"abc123", "abc124", "Confirm Password Baru tidak sesuai!"},
        };
        for (String[] c : cases) {
            ChangePasswordActivity activity = changePassword(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No dialog means none of the rejected inputs reached the success path.
            assertNull(ShadowDialog.getLatestDialog());
            activity.finish();
        }
    }

    private static String login(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constans.URL_LOGIN).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // Values are joined without URL encoding, so a user or password holding '&' or '='
            // would split the form fields.
            out.write(("userID=" + user + "&password=" + password).getBytes("UTF-8"));
        }
        // HttpURLConnection.getInputStream throws on an HTTP error status. So a refusal is read
        // from the "code" field of a successful response body, not from the status line.
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream as a single token.
            return s.useDelimiter("\\A").next();
        }
    }
}
