/*
 * Checks the two fields locally, posts them as request 10 through NetworkController, and handles
 * the reply in onResult, with this activity acting as both click listener and result listener. A
 * reply whose metadata code is 200 leads to storing a UserLogin in SharedPrefLogin and replacing
 * this screen with MainActivity; any other code shows the server's message and keeps the user
 * here.
 */
package com.mimedor.santosa.mydokter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;
import com.mimedor.santosa.mydokter.model.UserLogin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the user ID and password, checks them with the server (request 10) and stores the
 * login, then opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, NetworkController.ResultListener {

    EditText edtUserID;
    EditText edtPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtUserID = findViewById(R.id.edt_user_id);
        edtPassword = findViewById(R.id.edt_password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user ID is trimmed but the password is sent exactly as typed, so its spaces count;
        // both must be non-empty before any request is made.
        String userID = edtUserID.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (userID.isEmpty() || password.isEmpty()) {
            Toast toast = Toast.makeText(this, "UserID dan Password harus diisi!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("password", password);
        NetworkController nc = new NetworkController();
        nc.cancelDialog(false);
        nc.connect(this, 10, Request.Method.POST, params, this);
    }

    @Override
    public void onResult(int requestCode, boolean status, JSONObject data, VolleyError error, ProgressDialog progressDialog) {
        // The progress dialog is closed first so it does not stay on screen on any of the paths
        // below.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!status) {
            Toast.makeText(this, "Error " + error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject metadata = data.getJSONObject("metadata");
            if (metadata.getInt("code") != 200) {
                new AlertDialog.Builder(this).setMessage(metadata.getString("message"))
                        .setPositiveButton("OK", null).show();
                return;
            }
            // Only the first entry of response.List is read; an empty list makes getJSONObject
            // throw, which ends in the toast below instead of a login.
            JSONObject user = data.getJSONObject("response").getJSONArray("List").getJSONObject(0);
            // Collecting Lokasi into a set drops repeated locations, e.g. ["A","B","A"] is stored
            // as two entries.
            Set<String> locations = new HashSet<>();
            JSONArray lokasi = user.getJSONArray("Lokasi");
            for (int i = 0; i < lokasi.length(); i++) {
                locations.add(lokasi.getString(i));
            }
            // The password saved is the one from the field, not anything in the reply.
            SharedPrefLogin.getInstance(this).userCredential(new UserLogin(user.getString("UserID"),
                    edtPassword.getText().toString(), locations, user.getString("Nama"), user.getString("Gender")));
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the dashboard
            // does not return here.
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
