/*
 * Builds every server address from one root, HOST, so moving the backend means changing that
 * single value. URL holds the paths of the local REST service, URL_SC those of the second service,
 * and the radiology viewer and Google roots sit beside them.
 */
package com.mimedor.santosa.mydokter;

/**
 * Addresses of the hospital's web services, the radiology viewer and the Google API root. They all
 * point at this machine, where the stand-in server (stubs/server) answers on port 18080.
 */
public class Constans {

    /**
     * All values here are constant expressions, so Java inlines them into the classes that use
     * them; after an edit those classes must be recompiled too.
     */
    public static final String HOST = "http://localhost:18080/";

    public static final String URL = HOST + "santosalocalrest/";
    public static final String URL_SC = HOST + "santosaservice/";
    public static final String LINK_VIEW_RADIOLOGI = HOST + "viewer/";
    public static final String LINK_VIEW_RADIOLOGI_ALL = LINK_VIEW_RADIOLOGI + "view?all=1";
    public static final String GOOGLE_API_ROOT_URL = HOST + "google/";

    public static final String URL_LOGIN = URL + "user/login";
    public static final String URL_PASIENINAPBYDOKTER = URL + "pasien/inap/";
    public static final String URL_PASIENRAJALBYDOKTER = URL + "pasien/jalan/";
    public static final String URL_PASIENAPPOINTMENT = URL + "pasien/appointment/";
    public static final String URL_JADWAL_OPDOKTER = URL + "jadwal/operasi/";
    public static final String URL_JADWAL_DOKTER = URL + "jadwal/dokter/";
    public static final String URL_DAILY_INFO = URL + "info/harian/";
    public static final String URL_SUMMARY_PASIEN = URL + "pasien/summary/";
    public static final String URL_CHANGE_PASSWORD = URL + "user/password/";
    public static final String URL_CUTI_DOKTER_LIST = URL + "dokter/cuti/";
    public static final String URL_LIST_PEMERIKSAAN_RADIOLOGI_ALL = URL + "radiologi/";

    /**
     * Where a trailing slash is present it is part of the constant, so text a caller appends lands
     * right after it; the last three in this group and URL_LOGIN end without one.
     */
    public static final String URL_CLINICAL_LAB = URL_SC + "lab/report/";
    public static final String URL_CLINICAL_LAB_DETAIL = URL_SC + "lab/detail/";
    public static final String URL_CLINICAL_LAB_DETAIL_NEW = URL_SC + "lab/result";
    public static final String URL_INFO_PATIENT = URL_SC + "patient/info";
    public static final String URL_CUMULATIVE_RESULT_LAB = URL_SC + "lab/cumulative";
}
