/*
 * Stores the logged-in user and a few calendar settings in one private SharedPreferences file,
 * "mydokter". The app-wide instance and its Context are static: getInstance(Context) must run once
 * before the no-argument getInstance, which other classes use to read the credential. Login writes
 * through userCredential, isLoggedIn checks the stored user ID, and logout wipes the whole file
 * and returns to LoginActivity.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mimedor.santosa.mydokter.LoginActivity;
import com.mimedor.santosa.mydokter.model.UserLogin;

public class SharedPrefLogin {
    private static final String SHARED_PREF_NAME = "mydokter";
    private static final String KEY_USER = "keyuser";
    private static final String KEY_PASS = "keypassuser";
    private static final String KEY_NAME = "keynameuser";
    private static final String KEY_GENDER = "keygenderuser";
    private static final String KEY_LOCATION_ARR = "keylocationarr";
    private static final String PREF_ACCOUNT_CALENDERID="calenderID";
    private static final String PREF_ACCOUNT_NAME = "accountName";
    private static final String PREF_ACCOUNT_EVENT_LIST = "eventlist";

    /**
     * Static and shared by every instance. Whichever constructor call ran last decides which
     * context all reads and writes use.
     */
    private static Context mCtx;
    private static SharedPrefLogin mInstance;

    public SharedPrefLogin(Context mCtx) {
        SharedPrefLogin.mCtx = mCtx;
    }

    /**
     * Only the first call's context is stored. Later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized SharedPrefLogin getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefLogin(context);
        }
        return mInstance;
    }

    /**
     * Returns null until getInstance(Context) has been called.
     */
    public static SharedPrefLogin getInstance() {
        return mInstance;
    }

    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the user ID key decides login state, so a stored name or gender alone does not
        // count.
        return sharedPreferences.getString(KEY_USER, null) != null;
    }

    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in the file, including the calendar ID, account name and event
        // list, not just the login fields.
        editor.clear();
        editor.apply();
        Intent intent = new Intent(mCtx, LoginActivity.class);
        // NEW_TASK is needed because mCtx may not be an activity. CLEAR_TOP removes any activities
        // above an existing LoginActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
    }

    public void userCredential(UserLogin userLogin) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER, userLogin.getUserID());
        // The password is checked by the server at login and never kept on the device.
        editor.remove(KEY_PASS);
        editor.putString(KEY_NAME, userLogin.getNama());
        editor.putString(KEY_GENDER, userLogin.getGender());
        // Stored as a string set, so duplicate location keys collapse and their order is not kept.
        editor.putStringSet(KEY_LOCATION_ARR, userLogin.getArrLocationKey());
        editor.apply();
    }

    public UserLogin getUserCredential() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The constructor takes user, password, locations, name and gender in that order. Any key
        // that was never written comes back null, and KEY_PASS is always removed on save.
        UserLogin userLogin = new UserLogin(
                sharedPreferences.getString(KEY_USER, null),
                sharedPreferences.getString(KEY_PASS, null),
                sharedPreferences.getStringSet(KEY_LOCATION_ARR, null),
                sharedPreferences.getString(KEY_NAME, null),
                sharedPreferences.getString(KEY_GENDER, null)
        );
        return userLogin;
    }

    public void setCalenderID(String id) {
        SharedPreferences pref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ACCOUNT_CALENDERID, id);
        editor.apply();
    }

    public String getCalenderID() {
        SharedPreferences prefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_ACCOUNT_CALENDERID, null);
    }

    public void setAccount(String name) {
        SharedPreferences pref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ACCOUNT_NAME, name);
        editor.apply();
    }

    public String getAccount() {
        SharedPreferences prefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_ACCOUNT_NAME, null);
    }

    /**
     * Stores the given string unchanged under the event list key. getEventList returns null until
     * it is set or after logout.
     */
    public void setEventList(String name) {
        SharedPreferences pref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ACCOUNT_EVENT_LIST, name);
        editor.apply();
    }

    public String getEventList() {
        SharedPreferences prefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_ACCOUNT_EVENT_LIST, null);
    }
}
