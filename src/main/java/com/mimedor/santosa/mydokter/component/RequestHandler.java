/*
 * Extends Volley's Request so that each reply body is turned into a JSONObject before the listener
 * sees it. parseNetworkResponse does the decoding and deliverResponse hands the result to the
 * listener given to the constructor; failures go to the error listener held by the base class.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A Volley request whose answer is a JSON object. The params go out as form fields on POST and
 * PUT; a GET carries none.
 */
public class RequestHandler extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final HashMap<String, String> params;

    public RequestHandler(Context context, String url, int method, HashMap<String, String> params,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body that is not a JSON object reaches the error listener as a ParseError rather
            // than the success listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    /**
     * Makes HTTPS connections use the app's socket factory, when one could be set up.
     */
    public void SertificateSSL() {
        SSLSocketFactory socketFactory = ClientSSLSocketFactory.getSocketFactory();
        if (socketFactory != null) {
            // This sets the default for every HttpsURLConnection opened afterwards in the process,
            // not just for this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        }
    }
}
