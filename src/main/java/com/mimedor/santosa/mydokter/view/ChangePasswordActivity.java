/*
 * Lets the signed-in user set a new password. onCreate fills the user-ID field from
 * SharedPrefLogin and locks it, and the save button calls UpdatePassword, which sends a PUT only
 * when every isValid check passes. NetworkController answers through onResult, which hands the
 * reply to InitResult. A metadata code of 200 shows a confirmation; once the user taps OK, the
 * activity closes and the user is logged out. Any other code shows a generic failure dialog.
 */
package com.mimedor.santosa.mydokter.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, NetworkController.ResultListener {

    Button btnSimpan;
    EditText passNew;
    EditText passConf;
    EditText userID;
    TextInputLayout vuserID;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        // Disabled so the field keeps the stored credential; isValid still compares it as its last
        // rule.
        userID.setText(SharedPrefLogin.getInstance().getUserCredential().getUserID());
        userID.setEnabled(false);
        passNew.requestFocus();

        btnSimpan.setOnClickListener(this);
    }

    private void UpdatePassword(){

        // Nothing is sent when validation fails; isValid has already shown the reason and focused
        // the field.
        if (isValid()){

            String password = passNew.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            // Only the new password goes into the parameters; the user ID is not sent.
            params.put("Password", password);

            NetworkController network_controller = new NetworkController();
            network_controller.cancelDialog(false);
            // Request tag 18 is a PUT; the reply arrives at onResult on this activity.
            network_controller.connect(ChangePasswordActivity.this, 18, Request.Method.PUT, params, ChangePasswordActivity.this);
        }
    }

    private void InitResult(JSONObject jsonObject){

        try {
            JSONObject metaObj = jsonObject.getJSONObject("metadata");
            // A missing metadata object or code throws JSONException, which is only logged, so the
            // user sees no dialog.
            int code = metaObj.getInt("code");

            final AlertDialog.Builder AD = new AlertDialog.Builder(ChangePasswordActivity.this);
            AD.setCancelable(true);

            if(code == 200){

                JSONObject resObj = jsonObject.getJSONObject("response");

                JSONArray dataArray = resObj.getJSONArray("List");
                // The first List entry supplies the FingerPrintID shown in the message; an empty
                // List throws and ends in the same logged exception.
                JSONObject obj = dataArray.getJSONObject(0);
                String fingerprintid = obj.getString("FingerPrintID");
                obj.getString("Password");

                AD.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        ChangePasswordActivity.this.finish();

                        // logout
                        SharedPrefLogin.getInstance(getApplicationContext()).logout();
                    }
                });

                AD.setMessage("Perubahan Password Anda ( "+fingerprintid+" ) telah Berhasil! ");

                AlertDialog alert = AD.create();
                // Not cancelable, so OK is the only way out and the logout always runs.
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.show();

            }else{

                AD.setMessage("Web Service Unavailable!");
                AlertDialog alert = AD.create();
                alert.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a centered toast and focuses
     * the field at fault. For example, "ab12" fails the six-character minimum, "abcdef!" fails the
     * punctuation check and "abcdefg" fails the letter-and-digit rule. "abc123" with a matching
     * confirmation passes.
     */
    private Boolean isValid(){

        if(userID.getText().toString().equalsIgnoreCase("")){
            Toast toast = Toast.makeText(this, "Silahkan masukan UserID dahulu!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            userID.requestFocus();
            return false;
        } else if (passNew.getText().toString().equalsIgnoreCase("")) {
            Toast toast = Toast.makeText(this, "Password Baru tidak boleh diisi karakter kosong!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            passNew.requestFocus();
            return false;
        } else if (passNew.getText().toString().length() < 6) {
            Toast toast = Toast.makeText(this, "Password Baru mininal 6 karakter!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            passNew.requestFocus();
            return false;
        }
        // reject common special characters
        else if(Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(passNew.getText().toString()).find()) {
            Toast toast = Toast.makeText(this, "Password Baru hanya boleh berupa Huruf dan Angka!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            passNew.requestFocus();
            return false;
        }
        else if(! passNew.getText().toString().matches("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]+)$")) {
            Toast toast = Toast.makeText(this, "Password Baru min terdapat 1 Huruf dan 1 Angka!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            passNew.requestFocus();
            return false;
        }
        else if(passConf.getText().toString().equalsIgnoreCase("")){
            Toast toast = Toast.makeText(this, "Silahkan Confirm Password dahulu!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            passConf.requestFocus();
            return false;
        }
        else if(! passNew.getText().toString().equals(passConf.getText().toString())){
            Toast toast = Toast.makeText(this, "Confirm Password Baru tidak sesuai!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            passConf.requestFocus();
            return false;
        }
        else if (!userID.getText().toString().equalsIgnoreCase(SharedPrefLogin.getInstance().getUserCredential().getUserID())) {
            Toast toast = Toast.makeText(this, "UserID Anda tidak sesuai!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            userID.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id){
            case R.id.btn_simpan:
                UpdatePassword();
                break;
        }
    }

    @Override
    public void onResult(int requestTag, boolean result, JSONObject jsonObject, VolleyError error, ProgressDialog progressDialog) {

        // Dismissed first, so the dialog closes on both the success and the error path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (result){
            InitResult(jsonObject);

        } else{
            Toast.makeText(this, "Error " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
