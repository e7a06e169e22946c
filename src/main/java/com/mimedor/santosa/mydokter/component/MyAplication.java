/*
 * Application class that stores itself in static fields for global access. At start-up it loads
 * Firebase Remote Config with local default URLs, then fetches the remote values and activates
 * them if the fetch succeeds.
 */
package com.mimedor.santosa.mydokter.component;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mimedor.santosa.mydokter.Constans;

import java.util.HashMap;
import java.util.Map;

public class MyAplication extends Application {

    private static final String TAG = MyAplication.class.getSimpleName();

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    private static Context mContext;

    private static MyAplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = this;
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> remoteConfig = new HashMap<>();
        remoteConfig.put("url_ws_santosalocalrest_sandok", Constans.URL);
        remoteConfig.put("url_ws_santosaservice_sandok", Constans.URL_SC);
        remoteConfig.put("url_viewer_radiologi_shbc", Constans.LINK_VIEW_RADIOLOGI);
        firebaseRemoteConfig.setDefaults(remoteConfig);

        // fetch(1) accepts a cached result at most one second old, so nearly every launch goes to
        // the server. Values activated on success apply to later reads.
        firebaseRemoteConfig.fetch(1).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "remote config is fetched.");
                    firebaseRemoteConfig.activateFetched();
                }
            }
        });

    }

    /**
     * Returns the instance stored in onCreate, or null before onCreate runs.
     */
    public static synchronized MyAplication getInstance() {
        return mInstance;
    }

    public static Context getContext(){
        return mContext;
    }
}
