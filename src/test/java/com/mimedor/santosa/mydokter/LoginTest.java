/*
 * Drives the login flow through Robolectric against the server the base class starts fresh for
 * each test. MainActivity, opened with no stored login, finishes and hands off to LoginActivity,
 * whose button sends the typed credentials. Answers arrive on the paused main looper, so each
 * check after a click first waits with waitFor. The first test checks the stored profile and that
 * the password text is absent from the "mydokter" preferences; the second checks the local
 * empty-field toast and the server's rejection dialog.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mimedor.santosa.mydokter.component.SharedPrefLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

    @Test
    public void launchWithoutLoginOpensLoginAndRightPasswordOpensDashboard() throws Exception {
        // create() alone runs onCreate; with no login stored, MainActivity is expected to finish
        // at once instead of showing its screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        // getNextStartedActivity takes the intent MainActivity started, and it is reused below so
        // LoginActivity gets the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_id)).setText("D001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("andi123");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer comes back asynchronously, so the test idles the main looper until
        // LoginActivity finishes.
        waitFor(() -> login.isFinishing());

        assertEquals("dr. Andi Wijaya, Sp.B", SharedPrefLogin.getInstance(login).getUserCredential().getNama());
        // Scans every value in the mydokter preferences so the test fails if the raw password was
        // saved there under any key.
        assertFalse(login.getSharedPreferences("mydokter", 0).getAll().containsValue("andi123"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldSendsNothing() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_id)).setText("D001");
        // Only the user ID is filled, so the click should be refused locally with a toast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("UserID dan Password harus diisi!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_password)).setText("salah");
        login.findViewById(R.id.btn_login).performClick();
        // Only an androidx AlertDialog counts, so the wait ends when the error dialog is the
        // latest one shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // texts gathers the visible text of the dialog's window, so the message is matched without
        // knowing the dialog's layout ids.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("UserID atau Password salah!"));
        assertFalse(login.isFinishing());
        assertFalse(SharedPrefLogin.getInstance(login).isLoggedIn());
    }
}
