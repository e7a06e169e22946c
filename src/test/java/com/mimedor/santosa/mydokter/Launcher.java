package com.mimedor.santosa.mydokter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the stand-in server in-process, then MainActivity (the
 * launcher activity) under Robolectric. Without a stored login that is the login screen; with
 * -Dlauncher.user and -Dlauncher.password it logs in and goes on to the dashboard. It prints the
 * screen's activity and texts and saves the screen as target/screen-<Activity>.png.
 * Run with: mvn test -Dtest=Launcher (the default test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class Launcher extends StandInTest {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        Activity shown = main.get();
        if (main.get().isFinishing()) {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            shown = login;
            String user = System.getProperty("launcher.user");
            if (user != null) {
                ((EditText) login.findViewById(R.id.edt_user_id)).setText(user);
                ((EditText) login.findViewById(R.id.edt_password)).setText(System.getProperty("launcher.password", ""));
                login.findViewById(R.id.btn_login).performClick();
                waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog);
                if (login.isFinishing()) {
                    shown = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
                }
            }
        } else {
            main.start().postCreate(null).resume().visible();
        }
        settle();
        show(shown);
    }

    /** Lets the network answers of the shown screen arrive. */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(root)) System.out.println("  " + text);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            for (String text : texts(dialog.getWindow().getDecorView())) System.out.println("  [dialog] " + text);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
