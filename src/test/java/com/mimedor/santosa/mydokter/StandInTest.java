package com.mimedor.santosa.mydokter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.model.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.HospitalServer;

/**
 * Base of the app's tests: a fresh stand-in server with the default data for every test, the
 * login store reset, and helpers to wait for network answers and read the screen.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StandInTest {
    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        server = HospitalServer.start();
        for (String name : new String[]{"mInstance", "mCtx"}) {
            Field field = SharedPrefLogin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the login of doctor D001 as LoginActivity does after a good login. */
    protected static void loginAsD001() {
        SharedPrefLogin.getInstance(app()).userCredential(new UserLogin("D001", "andi123",
                Collections.singleton("RSM-BEDAH"), "dr. Andi Wijaya, Sp.B", "M"));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Every text shown in the view tree, depth first. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
