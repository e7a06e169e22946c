/*
 * Home screen for a logged-in user. It sends users with no stored login to LoginActivity;
 * otherwise it fills a collapsing header, a circular menu and three panels from server data.
 * onStart drives loading: it restores or requests a Google sign-in for calendar access, then asks
 * NetworkController for daily info (code 16) and leave data (code 19). onResult handles every
 * reply, and the leave reply fills arrDokterCuti before it starts the schedule request (code 15)
 * that reads that list. Daily info texts feed a ViewPager advanced by a Timer that onStop cancels,
 * and calendar results return through updateResults.
 */
package com.mimedor.santosa.mydokter;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.calendar.CalendarScopes;
import com.mimedor.santosa.mydokter.component.ApiCalenderAsynTask;
import com.mimedor.santosa.mydokter.component.DailyInfoAdapter;
import com.mimedor.santosa.mydokter.component.ForceUpdateChecker;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.component.Utility;
import com.mimedor.santosa.mydokter.component.service.JobReceive;
import com.mimedor.santosa.mydokter.model.InterfaceReqAPI;
import com.mimedor.santosa.mydokter.model.InterfaceUserResource;
import com.mimedor.santosa.mydokter.view.AboutActivity;
import com.mimedor.santosa.mydokter.view.ChangePasswordActivity;
import com.mimedor.santosa.mydokter.view.JadwalDokterActivity;
import com.mimedor.santosa.mydokter.view.JadwalOperasiActivity;
import com.mimedor.santosa.mydokter.view.PasienActivity;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetworkController.ResultListener routes each connect call below to onResult with the code it was
 * given. View.OnClickListener serves the three dashboard panels wired in onCreate.
 */
public class MainActivity extends AppCompatActivity implements InterfaceReqAPI,View.OnClickListener, NetworkController.ResultListener, ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Fields without a modifier are package-private so the view binder in this package can set and
     * clear them. They stay null until ButterKnife.bind runs in onCreate.
     */
    Toolbar mToolbar;
    TextView mTittle;
    BoomMenuButton bmb;
    CollapsingToolbarLayout cToolbar;
    AppBarLayout appBarLayout;
    NestedScrollView nsView;

    CircleImageView imgUser;
    TextView txtUsername;
    TextView txtTitleUser;
    ViewPager vpDailyInfo;

    TextView txt_bantuan;
    CardView btn_jadwal;

    TextView txtTimeDailyInfo;
    LinearLayout mPatient;
    LinearLayout mJadwalOperasi;
    TextView txt_unit_dokter;
    TextView txt_status_dokter;
    TextView txt_today;
    LinearLayout vToday;
    TextView txtTitleBantuan;
    TextView txtKetCuti;

    /**
     * Calendar client, null until a Google account is known. It is rebuilt in onStart and after a
     * successful sign-in result, each time from a fresh credential.
     */
    public com.google.api.services.calendar.Calendar mServiceCalender;
    private GoogleAccountCredential credential;
    /**
     * Pages of the daily info pager. DailyInfoSlider reads its size to decide when to wrap, so it
     * is replaced together with the adapter in InitDailyInfo.
     */
    private List<String> infoName;
    private Timer timer;
    /**
     * NIK values of doctors on leave. Each successful code 19 reply refills it, and the code 15
     * reply reads it to decide the leave note.
     */
    private List<String> arrDokterCuti;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Creating the list here means onResult can clear and search it before any reply has filled
     * it, so it is never null.
     */
    public MainActivity() {
        arrDokterCuti = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Without a stored login the activity finishes and opens LoginActivity. The return skips
        // all of the setup below, which depends on the stored credentials.
        if(!SharedPrefLogin.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
        setSupportActionBar(mToolbar);
        // The overflow icon is tinted white; SRC_IN keeps the drawable's shape and replaces its
        // colours with the tint.
        final Drawable customIcon = ContextCompat.getDrawable(this, R.drawable.ic_info);
        customIcon.setColorFilter(ContextCompat.getColor(this,R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
        mToolbar.setOverflowIcon(customIcon);

        txtUsername.setTextSize(16);
        txtTitleUser.setTextSize(12);

        // The title starts as a blank space. The listener below puts the user name in it only
        // while the bar is fully collapsed.
        cToolbar.setTitle(" ");
        // scrollRange is read once, on the first callback, because the total range is only known
        // after layout. verticalOffset runs from 0 when expanded to -scrollRange when collapsed,
        // so with a range of 300 an offset of -300 sums to 0 and shows the name and the menu
        // button.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    cToolbar.setTitle(txtUsername.getText().toString());
                    isShow = true;
                    mTittle.setText(txtUsername.getText().toString());
                    // Cancelling any running animation first lets the slide start from wherever
                    // the previous animation left the button.
                    bmb.animate().cancel();
                    bmb.animate().translationX(0);
                    bmb.setVisibility(View.VISIBLE);
                } else if (isShow) {
                    cToolbar.setTitle(" ");
                    isShow = false;
                    mTittle.setText(" ");
                    bmb.animate().cancel();
                    // The button is moved 150 px to the right and hidden, so the next collapse can
                    // slide it back to 0.
                    bmb.animate().translationX(150);
                    bmb.setVisibility(View.GONE);
                }
            }
        });

        // The header needs the stored credentials and the menu needs its builders before it can be
        // opened. The sign-in client must exist before onStart can call signInGoogle, and the last
        // step starts the hourly sync alarm.
        InitHeaderInfo();
        InitMenu();
        InitGoogleAccount();
        InitScheculeSync();

        mPatient.setOnClickListener(this);
        mJadwalOperasi.setOnClickListener(this);
        btn_jadwal.setOnClickListener(this);
    }

    /**
     * Broadcasts to JobReceive now and then every 3,600,000 ms (1000 * 60 * 60, one hour) on the
     * elapsed-realtime clock, which does not wake the device. The same request code 0 and the same
     * intent are used on every call, so the PendingIntent matches the earlier one and setRepeating
     * replaces the alarm instead of adding another.
     */
    private void InitScheculeSync() {
        Intent intentService = new Intent(getApplicationContext(), JobReceive.class);
        PendingIntent pending;

        // FLAG_IMMUTABLE only exists from API 23, so older versions use FLAG_CANCEL_CURRENT
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pending = PendingIntent.getBroadcast(getApplicationContext(), 0, intentService, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pending = PendingIntent.getBroadcast(getApplicationContext(), 0, intentService, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 1000 * 60 * 60, pending);
    }

    /**
     * Only builds the client. It asks for email and calendar scopes so the account returned by
     * sign-in can back the calendar credential. The sign-in itself starts in signInGoogle.
     */
    private void InitGoogleAccount(){
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.EMAIL),new Scope(CalendarScopes.CALENDAR))
                .requestEmail()
                .build();
        this.mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
    }
    /**
     * Gender F selects img[1]. Any other value, and a null gender, selects img[0]; the null check
     * keeps equalsIgnoreCase from being called on null.
     */
    private void InitHeaderInfo(){
        txtUsername.setText(SharedPrefLogin.getInstance(this).getUserCredential().getNama());
        txtTitleUser.setText(SharedPrefLogin.getInstance(this).getUserCredential().getUserID());
        String gender = SharedPrefLogin.getInstance(this).getUserCredential().getGender();
        if(gender!=null) {
            if (gender.equalsIgnoreCase("F")) {
                imgUser.setImageResource(InterfaceUserResource.img[1]);
            } else {
                imgUser.setImageResource(InterfaceUserResource.img[0]);
            }
        }else {
            imgUser.setImageResource(InterfaceUserResource.img[0]);
        }
    }
    /**
     * Builds the pages from the server texts followed by two fixed texts, so 3 server items give 5
     * pages. An empty array still leaves the 2 fixed pages, which keeps the slider's size check
     * meaningful.
     */
    private void InitDailyInfo(String[] arrValue) {
        Utility ut = new Utility();
        Date thisDate = Calendar.getInstance().getTime();
        String myDate = ut.SetCurrentDate(thisDate);

        txtTimeDailyInfo.setText(myDate);

        infoName = new ArrayList<>();

        for (int j = 0; j < arrValue.length; j++) {
            infoName.add(arrValue[j]);
        }
        infoName.add("\"Friendly & Caring\"");
        infoName.add("Rumah Sakit Bertaraf Internasional di Indonesia");

        // A new adapter is set on each load, so a reload in onStart replaces the pages rather than
        // appending to them.
        DailyInfoAdapter adapter = new DailyInfoAdapter(this, infoName);
        vpDailyInfo.setAdapter(adapter);

        vpDailyInfo.setPageTransformer(true, new RotateUpTransformer());

        // A cancelled Timer cannot be rescheduled, so a new one is made on each load, and the one
        // of an earlier load is cancelled first. The first slide advances after 4 s and then
        // every 6 s.
        if (timer != null) {
            timer.cancel();
        }
        timer = new java.util.Timer();
        timer.scheduleAtFixedRate(
                new MainActivity.DailyInfoSlider(),
                4000, 6000);
    }
    private void InitMenu() {

        // Adds exactly as many builders as the button's piece layout expects. The count is 1-based
        // so i matches the case labels. Pieces beyond 5 get the no-op listener in default, so the
        // builder count still equals pieceNumber.
        for (int i = 1; i <= bmb.getPiecePlaceEnum().pieceNumber(); i++) {
            TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder();
            builder.pieceColor(R.color.md_white_1000);
            builder.pieceColorRes(R.color.md_white_1000);
            builder.shadowColor(ContextCompat.getColor(this, R.color.md_deep_orange_200));

            builder.normalColor(R.color.secondaryColor);
            builder.normalColorRes(R.color.md_deep_orange_800);
            builder.highlightedColor(R.color.secondaryColor);
            builder.highlightedColorRes(R.color.secondaryColor);
            builder.normalTextColor(R.color.md_white_1000);
            builder.normalTextColorRes(R.color.md_white_1000);

            builder.textSize(8);
            builder.highlightedTextColor(R.color.md_black_1000);
            builder.highlightedTextColorRes(R.color.md_black_1000);
            builder.maxLines(2);
            builder.ellipsize(TextUtils.TruncateAt.MIDDLE);
            builder.textGravity(Gravity.CENTER);


            // The image occupies the square from 10 dp to 70 dp inside the button, and the 50 px
            // bottom padding leaves room for the label below it.
            builder.imageRect(new Rect(Util.dp2px(10), Util.dp2px(10), Util.dp2px(70), Util.dp2px(70)));
            builder.imagePadding(new Rect(0, 0, 0, 50));

            switch (i) {
                case 1:
                    Drawable custom_drawable = ContextCompat.getDrawable(this, R.drawable.md_patient);
                    custom_drawable.setColorFilter(ContextCompat.getColor(this,R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                    builder.normalImageDrawable(custom_drawable);
                    builder.normalText("Pasien Rawat Jalan");
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            Intent i = new Intent(getApplicationContext(), PasienActivity.class);
                            // The patient menus open the same PasienActivity and differ only by
                            // MENU_PASIEN (1 or 2); Appointment opens it with no extra.
                            i.putExtra("MENU_PASIEN", 1);
                            startActivity(i);
                        }
                    });
                    break;
                case 2:
                    Drawable custom_drawable2 = ContextCompat.getDrawable(this, R.drawable.md_doctor);
                    custom_drawable2.setColorFilter(ContextCompat.getColor(this,R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                    builder.normalImageDrawable(custom_drawable2);
                    builder.normalText("Pasien Rawat Inap");
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            Intent i = new Intent(getApplicationContext(), PasienActivity.class);
                            i.putExtra("MENU_PASIEN",2);
                            startActivity(i);
                        }
                    });
                    break;
                case 3:
                    Drawable custom_drawable3 = ContextCompat.getDrawable(this, R.drawable.md_emergency_call);
                    custom_drawable3.setColorFilter(ContextCompat.getColor(this,R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                    builder.normalImageDrawable(custom_drawable3);
                    builder.normalText("Appointment");
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            Intent i = new Intent(getApplicationContext(), PasienActivity.class);
                            startActivity(i);
                        }
                    });
                    break;
                case 4 :
                    Drawable custom_drawable4 = ContextCompat.getDrawable(this, R.drawable.md2_medical_history);
                    custom_drawable4.setColorFilter(ContextCompat.getColor(this,R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                    builder.normalImageDrawable(custom_drawable4);
                    builder.normalText("Jadwal Operasi");
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            Intent i = new Intent(getApplicationContext(), JadwalOperasiActivity.class);
                            startActivity(i);
                        }
                    });
                    break;
                case 5 :
                    Drawable custom_drawable5 = ContextCompat.getDrawable(this, R.drawable.md_doctor2);
                    custom_drawable5.setColorFilter(ContextCompat.getColor(this,R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                    builder.normalImageDrawable(custom_drawable5);
                    builder.normalText("Jadwal Dokter");
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            Intent i = new Intent(getApplicationContext(), JadwalDokterActivity.class);
                            startActivity(i);
                        }
                    });
                    break;
                default:
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            //empty
                        }
                    });
                    break;
            }
            bmb.addBuilder(builder);
        }
    }

    /**
     * Sends code 16 with every dialog option off, so loading the info banner shows no progress
     * dialog; the reply arrives in onResult.
     */
    public void LoadDailyInfo() {
        NetworkController nc = new NetworkController();
        nc.backCancelDialog(false);
        nc.cancelDialog(false);
        nc.showDialog(false);
        nc.connect(this, 16, Request.Method.GET, null, this);
    }

    /**
     * Unlike LoadDailyInfo, this leaves showDialog at NetworkController's setting. onResult
     * dismisses any dialog it receives. It is started only from a successful code 19 reply.
     */
    public void LoadJadwalDokter() {
        NetworkController nc = new NetworkController();
        nc.backCancelDialog(false);
        nc.cancelDialog(false);
        nc.connect(this, 15, Request.Method.GET, null, this);
    }

    /**
     * Started from onStart. Its successful reply refills the leave list and only then starts
     * LoadJadwalDokter, so the schedule is judged against the current list.
     */
    public void LoadKeteranganCuti() {
        NetworkController nc = new NetworkController();
        nc.backCancelDialog(false);
        nc.cancelDialog(false);
        nc.connect(this, 19, Request.Method.GET, null, this);
    }

    /**
     * CodeOptions selects the task's action: GET_CALENDER_LIST from onActivityResult, or
     * INSERT_CALENDER, which updateResults sends on its own path. When offline, only a toast is
     * shown and nothing retries later.
     */
    public void RefreshResultsFromAPI(String CodeOptions) {
        if (isDeviceOnline()) {
            new ApiCalenderAsynTask(this,CodeOptions).execute();
        } else {
            // notify user
            Toast.makeText(this, "No network connection available.", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateCalenderID(String calenderID) {
        SharedPrefLogin.getInstance(getApplicationContext()).setCalenderID(calenderID);
    }

    /**
     * Searches the calendar names for one containing Jadwal Operasi SHBC and stores the text
     * inside its parentheses as the calendar ID; for example, Jadwal Operasi SHBC (abc) stores
     * abc. If no name matches, it starts a task that inserts that calendar.
     */
    public void updateResults(List<String> output) {
        String jumlahCalendar ="(dummy)";
        Pattern pattern = Pattern.compile("\\(([^)]+)\\)");
        List<String> listValueNamaCalendar = new ArrayList<>();
        boolean isExist=false;

        listValueNamaCalendar.addAll(output);

        for (String value : listValueNamaCalendar) {
            if (value.contains("Jadwal Operasi SHBC")) {
                Matcher m = pattern.matcher(value);
                // Every parenthesised group is stored in turn, so with several groups the last one
                // stays stored. A matching name without parentheses sets isExist but stores
                // nothing.
                while (m.find()) {
                    jumlahCalendar = m.group(1);
                    updateCalenderID(jumlahCalendar);
                }
                isExist=true;
            }
        }
        if(!isExist) new ApiCalenderAsynTask(this,"INSERT_CALENDER").execute();
    }

    private void signInGoogle() {
        // The result returns to onActivityResult under REQUEST_ACCOUNT_PICKER.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, REQUEST_ACCOUNT_PICKER);
    }
    private void signOut() {
        // Finishes and clears the stored login only after Google sign-out completes. The listener
        // is registered with this activity, so Play services drops it once the activity stops.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        finish();
                        SharedPrefLogin.getInstance(getApplicationContext()).logout();
                    }
                });
    }

    /**
     * REQUEST_ACCOUNT_PICKER is Google sign-in, REQUEST_AUTHORIZATION retries the calendar list or
     * sign-in, and REQUEST_GOOGLE_PLAY_SERVICES comes from the Play services error dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // Success needs RESULT_OK and non-null extras. An ApiException or a cancel shows a
                // toast and reopens sign-in, so the picker returns until an account is chosen.
                // RESULT_OK without extras matches neither branch and does nothing.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        SharedPrefLogin.getInstance(this).setAccount(account.getEmail());

                        // Builds the credential and client the same way onStart does, then lists
                        // the calendars so updateResults can find or create the schedule calendar.
                        credential = GoogleAccountCredential.usingOAuth2(
                                getApplicationContext(), Arrays.asList(SCOPES))
                                .setSelectedAccount(new Account(account.getEmail(),GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE));
                        mServiceCalender = new com.google.api.services.calendar.Calendar.Builder(
                                transport, jsonFactory, credential)
                                .setRootUrl(Constans.GOOGLE_API_ROOT_URL)
                                .setApplicationName(GOOGLE_APPLICATION_NAME)
                                .build();
                        RefreshResultsFromAPI("GET_CALENDER_LIST");
                    } catch (ApiException e) {
                        int statusCode = e.getStatusCode();
                        Toast toastMessage = Toast.makeText(this,"SignIn Failed! code=" + statusCode,Toast.LENGTH_SHORT);
                        toastMessage.setGravity(Gravity.CENTER, 0, 0);
                        toastMessage.show();
                        signInGoogle();
                    }
                }else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast toastMessage = Toast.makeText(this, "Account unspecified", Toast.LENGTH_SHORT);
                    toastMessage.setGravity(Gravity.CENTER, 0, 0);
                    toastMessage.show();
                    signInGoogle();
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    RefreshResultsFromAPI("GET_CALENDER_LIST");
                } else {
                    signInGoogle();
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if(resultCode == RESULT_OK) {
                    RefreshResultsFromAPI("GET_CALENDER_LIST");
                }else {
                    // Rechecking shows the error dialog again when the problem is still
                    // recoverable, which sends control back here.
                    isGooglePlayServicesAvailable();
                }
                break;
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("ContentValues", "onStart: ");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            SharedPrefLogin.getInstance(this).setAccount(account.getEmail());
            credential = GoogleAccountCredential.usingOAuth2(
                    getApplicationContext(), Arrays.asList(SCOPES))
                    .setSelectedAccount(new Account(account.getEmail(),GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE));
            mServiceCalender = new com.google.api.services.calendar.Calendar.Builder(
                    transport, jsonFactory, credential)
                    .setRootUrl(Constans.GOOGLE_API_ROOT_URL)
                    .setApplicationName(GOOGLE_APPLICATION_NAME)
                    .build();
        } else {
            SharedPrefLogin.getInstance(this).setAccount(null);
            signInGoogle();
        }
        LoadDailyInfo();
        LoadKeteranganCuti();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the slider from posting page changes while the activity is hidden. The next daily
        // info reply creates a new Timer.
        if (timer != null) {
            timer.cancel();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuCompat.setGroupDividerEnabled(menu,true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_change_pass) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
            return true;
        }
        if (id == R.id.action_about){
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        if (id == R.id.action_logout){
            signOut();
            return true;
        }
        // action_setting is consumed without any action, and unknown ids go to the superclass.
        if (id == R.id.action_setting){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_patient:
                Intent i = new Intent(this, PasienActivity.class);
                startActivity(i);
                break;
            case R.id.view_jadwal:
                Intent io = new Intent(this, JadwalOperasiActivity.class);
                startActivity(io);
                break;
            case R.id.btn_jadwal_dokter:
                Intent ij = new Intent(this,JadwalDokterActivity.class);
                startActivity(ij);
                break;
            // Views other than the three panel ids open the options menu.
            default:
                openOptionsMenu();
                break;
        }
    }

    @Override
    public void onResult(int StatusCode, boolean status, JSONObject jsonObject, VolleyError volleyError, @Nullable ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (status) {
            if (StatusCode == 19) {
                try {
                    JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("List");

                    // Cleared before refilling so that repeated loads from onStart do not
                    // accumulate duplicate NIK values.
                    arrDokterCuti.clear();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject result = arr.getJSONObject(i);
                        String nik = result.getString("NIK");
                        String username = result.getString("Dokter");
                        arrDokterCuti.add(nik);
                    }
                    LoadJadwalDokter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (StatusCode == 15) {
                try {
                    JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("List");

                    // Only the first list entry is used. An empty list makes getJSONObject(0)
                    // throw, which is caught below before any view changes.
                    txt_unit_dokter.setText(arr.getJSONObject(0).getString("Unit"));
                    txt_status_dokter.setText(arr.getJSONObject(0).getString("Status")); //set status :

                    Date myDate = Calendar.getInstance().getTime();
                    // The day name serves both as the label and as the JSON key for today's hours,
                    // so it must match the server's key spelling.
                    String todayName = new Utility().SetToday(myDate);

                    txt_today.setText(todayName + ": ");
                    // Earlier cells are removed because each onStart reloads the schedule into the
                    // same container.
                    vToday.removeAllViews();

                    if (arr.getJSONObject(0).has(todayName)) {
                        String value = arr.getJSONObject(0).getString(todayName);
                        // Slots are separated by semicolons, so 08:00-12:00;16:00-20:00 gives two
                        // equal-weight cells side by side. A slot reading null shows Tidak Ada Jam
                        // Praktik.
                        String[] sep = value.split(";");

                        for (int i = 0; i < sep.length; i++) {
                            LinearLayout linearLayout = new LinearLayout(this);
                            linearLayout.setBackgroundResource(R.drawable.bg_item_jadwal_dokter_main);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            // Even-index cells get a 4 px left margin and odd ones get 8 px, which
                            // widens the gap between neighbouring cells.
                            if (i % 2 == 0) {
                                layoutParams.setMargins(4, 0, 4, 0);
                            } else {
                                layoutParams.setMargins(8, 0, 4, 0);
                            }
                            linearLayout.setLayoutParams(layoutParams);

                            TextView txt = new TextView(this);
                            if (sep[i].equalsIgnoreCase("null")) {
                                txt.setText("Tidak Ada Jam Praktik");
                            } else {
                                txt.setText(sep[i]);
                            }
                            txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            txt.setPadding(8, 8, 8, 8);

                            txt.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            linearLayout.addView(txt);
                            vToday.addView(linearLayout);
                        }
                        // The leave note appears only when the first slot holds real hours and the
                        // stored user ID is among the NIK values from the code 19 reply; otherwise
                        // the note is emptied.
                        if (!sep[0].equalsIgnoreCase("null") && arrDokterCuti.contains(SharedPrefLogin.getInstance(this).getUserCredential().getUserID())) {
                            txtKetCuti.setText(Html.fromHtml("Keterangan: <b>Dokter Cuti</b>"));
                        }else {
                            txtKetCuti.setText("");
                        }

                    } else {
                        // With no key for today, a single LIBUR cell is shown. This branch leaves
                        // txtKetCuti as it was.
                        LinearLayout linearLayout = new LinearLayout(this);
                        linearLayout.setBackgroundResource(R.drawable.bg_item_jadwal_dokter_main);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams.setMargins(8, 0, 8, 0);

                        linearLayout.setLayoutParams(layoutParams);

                        TextView txt = new TextView(this);
                        txt.setText("LIBUR");

                        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        txt.setPadding(8, 8, 8, 8);

                        txt.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        linearLayout.addView(txt);
                        vToday.addView(linearLayout);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (StatusCode == 16) {
                try {
                    JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("List");
                    // Collects each entry's Info text in reply order, then hands the texts to
                    // InitDailyInfo, which appends the two fixed pages.
                    String[] arrValue = new String[arr.length()];

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.getJSONObject(i);
                        arrValue[i] = json.getString("Info");
                    }
                    InitDailyInfo(arrValue);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "Error " + volleyError, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, which counts as offline.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * A recoverable error shows a dialog with REQUEST_GOOGLE_PLAY_SERVICES, whose result returns to
     * onActivityResult.
     */
    private boolean isGooglePlayServicesAvailable() {
        int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        } else if (connectionStatusCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }
    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // Posting to the UI thread lets this be called from any thread; the dialog's result comes
        // back to onActivityResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, MainActivity.this, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    @Override
    public void onUpdateNeeded(final String updateUrl,String currentVer,String newVer) {
    }

    /**
     * Runs on the Timer's own thread, so the page change is posted to the UI thread. At the last
     * page it wraps to the first, so 5 pages go 0, 1, 2, 3, 4, 0.
     */
    private class DailyInfoSlider extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vpDailyInfo.getCurrentItem() < infoName.size() - 1) {
                        vpDailyInfo.setCurrentItem(vpDailyInfo.getCurrentItem() + 1);
                    } else {
                        vpDailyInfo.setCurrentItem(0);
                    }
                }
            });
        }
    }
}
