/*
 * Sends the app's server requests and shows a shared loading dialog while they run, through one
 * singleton. A caller picks a numeric request code; connect turns it into a URL with getUrl, adds
 * a record suffix for some codes, and queues a RequestHandler on one lazily built Volley queue.
 * Both success and error go back through ResultListener with the current dialog. The dialog flags
 * and the last request code are fields on the singleton, so they carry over from one connect call
 * to the next.
 */
package com.mimedor.santosa.mydokter.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mimedor.santosa.mydokter.Constans;
import com.mimedor.santosa.mydokter.model.UserLogin;

import java.util.HashMap;

import org.json.JSONObject;

public class NetworkController {

    /**
     * Holds only the latest dialog. It is handed to the listener and is not dismissed here when a
     * request ends.
     */
    private ProgressDialog progressDialog;
    /**
     * Built eagerly when the class loads. getInstance always returns this same object, so all
     * callers share its flags and dialog.
     */
    private static NetworkController controller = new NetworkController();
    private final String TAG = "NetworkController";
    /**
     * Request code of the most recent connect call. The dialog's cancel listener uses it as the
     * Volley tag to cancel.
     */
    private int IDREQ;
    // One queue for the whole app, so its dispatcher threads are started only once.
    private static RequestQueue req;

    /**
     * The defaults show the dialog and let it be cancelled by back or by an outside touch. The
     * three setters below change them for every later call until they are set again.
     */
    boolean showDialog = true, cancelDialog = true, backCancelDialog = true;

    public static NetworkController getInstance() {
        return controller;
    }

    /**
     * Relies on SharedPrefLogin.getInstance(Context) having run earlier. Until then the
     * no-argument getInstance returns null.
     */
    private String getUserID() {
        UserLogin userLogin = SharedPrefLogin.getInstance().getUserCredential();
        return userLogin.getUserID();
    }

    public void showDialog(boolean show) {
        this.showDialog = show;
    }

    public void cancelDialog(boolean cancel) {
        this.cancelDialog = cancel;
    }

    public void backCancelDialog(boolean backCancel) {
        this.backCancelDialog = backCancel;
    }

    /**
     * Gets status true with the response JSON and a null error, or status false with a null JSON
     * and the Volley error. The dialog is passed in so the receiver can close it.
     */
    public interface ResultListener {
        void onResult(int REQUESTCODE, boolean status, JSONObject data, VolleyError error, ProgressDialog progressDialog);
    }

    /**
     * Does nothing but show a toast when offline. Any exception thrown while building or queuing
     * the request is caught and printed, and the listener is not called for it.
     */
    public void connect(final Context context, final int REQUESTCODE, int METHOD, HashMap<String, String> param, final ResultListener resultListener) {
        try {
            if (CheckNetworkState.isOnline(context)) {
                // Calls the private showDialog(Context) overload, not the boolean setter of the
                // same name.
                if (showDialog)
                    showDialog(context);
                // For request code 17 with medrec "X", the URL becomes the summary URL followed
                // directly by "X". An unknown code gives an empty base URL.
                String Url = getUrl(REQUESTCODE);

                // these requests take the medical record number as a URL suffix
                if (REQUESTCODE == 17) {
                    Url = Url + param.get("medrec");
                }

                if (REQUESTCODE == 20) {
                    Url = Url + param.get("medrec");
                }

                if (REQUESTCODE == 22 || REQUESTCODE == 21) {
                    Url = Url + param.get("medrec");
                }

                // Both callbacks pass the progressDialog field as it is when they fire. If another
                // connect has started since then, that is the newer dialog.
                RequestHandler requestHandler = new RequestHandler(context, Url, METHOD, param, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "onResponse() called");
                        resultListener.onResult(REQUESTCODE, true, response, null, progressDialog);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse() called");
                        resultListener.onResult(REQUESTCODE, false, null, error, progressDialog);
                        error.printStackTrace();
                    }
                });
                // Only the latest code is kept here, so cancelling the dialog stops requests with
                // that tag and leaves earlier ones running.
                this.IDREQ = REQUESTCODE;
                requestHandler.setTag(REQUESTCODE);
                requestHandler.SertificateSSL();
                // 15000 / 2 gives an initial timeout of 7500 ms, with up to 5 retries and Volley's
                // default backoff multiplier growing the timeout after each retry.
                requestHandler.setRetryPolicy(new DefaultRetryPolicy(
                        15000 / 2,
                        5,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The application context is used so the shared queue does not hold on to the
                // calling activity.
                if (req == null)
                    req = Volley.newRequestQueue(context.getApplicationContext());
                req.add(requestHandler);
            } else {
                Toast.makeText(context, "Network not available!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 10 to 25 map to server URLs. Most doctor-specific ones append the logged-in user ID,
     * and any other code falls through and returns "".
     */
    private String getUrl(int REQUEST) {
        String url = "";
        switch (REQUEST) {
            case 10:
                url = Constans.URL_LOGIN;
                break;
            case 11:
                url = Constans.URL_PASIENINAPBYDOKTER + getUserID();
                break;
            case 12:
                url = Constans.URL_PASIENRAJALBYDOKTER + getUserID();
                break;
            case 13:
                url = Constans.URL_PASIENAPPOINTMENT + getUserID();
                break;
            case 14:
                url = Constans.URL_JADWAL_OPDOKTER + getUserID();
                break;
            case 15:
                url = Constans.URL_JADWAL_DOKTER + getUserID();
                break;
            case 16:
                url = Constans.URL_DAILY_INFO + getUserID();
                break;
            case 17:
                url = Constans.URL_SUMMARY_PASIEN;
                break;
            case 18:
                url = Constans.URL_CHANGE_PASSWORD + getUserID();
                break;
            case 19:
                url = Constans.URL_CUTI_DOKTER_LIST + getUserID();
                break;
            case 20:
                url = Constans.URL_LIST_PEMERIKSAAN_RADIOLOGI_ALL;
                break;
            case 21:
                url = Constans.URL_CLINICAL_LAB;
                break;
            case 22:
                url = Constans.URL_CLINICAL_LAB_DETAIL;
                break;
            case 23:
                url = Constans.URL_CLINICAL_LAB_DETAIL_NEW;
                break;
            case 24:
                url = Constans.URL_INFO_PATIENT;
                break;
            case 25:
                url = Constans.URL_CUMULATIVE_RESULT_LAB;
                break;
        }
        return url;
    }

    /**
     * Replaces any dialog that is still showing, so only one loading dialog is on screen at a
     * time.
     */
    private void showDialog(final Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = new ProgressDialog(context);
            // setCancelable controls the back key and setCanceledOnTouchOutside controls taps
            // outside, matching backCancelDialog and cancelDialog.
            progressDialog.setCancelable(backCancelDialog);
            progressDialog.setCanceledOnTouchOutside(cancelDialog);
            progressDialog.setMessage("Loading...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The queue may still be null if no request has been queued yet.
                    if(req!=null)
                    req.cancelAll(IDREQ);
                    Toast.makeText(context, "Cancel", Toast.LENGTH_LONG).show();
                }
            });
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
