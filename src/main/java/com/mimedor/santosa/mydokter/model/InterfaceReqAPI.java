/*
 * Collects constants for Google API calls: names and labels for a calendar, one shared HTTP
 * transport and JSON factory, three request codes and the scope list.
 */
package com.mimedor.santosa.mydokter.model;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

public interface InterfaceReqAPI {

    String GOOGLE_APPLICATION_NAME = "MyDokter v-2.4";

    String CALENDER_DESC_JADWAL_OPERASI = "Menampilkan Jadwal Operasi di Rumah Sakit Mawar";
    String CALENDER_NAME_JADWAL_OPERASI = "Jadwal Operasi RSM";

    /**
     * Interface fields are implicitly static final, so this transport and JSON factory are built
     * once, when the interface is initialized, and shared by every user.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

    final int REQUEST_ACCOUNT_PICKER = 1000;
    final int REQUEST_AUTHORIZATION = 1001;
    final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    String[] SCOPES = { "https://www.googleapis.com/auth/calendar" };
}
