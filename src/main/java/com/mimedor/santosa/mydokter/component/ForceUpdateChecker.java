/*
 * Reads three values from Firebase Remote Config and, when an update is flagged, compares the
 * wanted version name with the installed one. The Builder collects the listener, and its check()
 * builds a checker and runs it at once. Only values the config already holds are read; nothing
 * here fetches new ones.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the installed version with the one the remote config requires, and tells the listener
 * when an update is needed.
 */
public class ForceUpdateChecker {

    /**
     * Keys of the three remote config parameters; check() reads them by these exact names.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private final Context context;
    private final OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, String currentVer, String newVer);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    /**
     * Calls the listener when the remote config requires an update and names a version other than
     * the installed one.
     */
    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // With the flag off, or the key absent so the config gives false, nothing else is read or
        // reported.
        if (!remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) return;
        String newVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        String appVersion = getAppVersion(context);
        // Versions are compared as text for equality only, so any difference counts, and an empty
        // remote version never triggers the listener.
        if (!TextUtils.isEmpty(newVersion) && !TextUtils.equals(newVersion, appVersion) && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL), appVersion, newVersion);
        }
    }

    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name makes any non-empty remote version differ, so a failed lookup leads to
            // the listener being called.
            return "";
        }
    }

    public static class Builder {
        private final Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Returns the checker so the caller can run check() again later.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }
    }
}
