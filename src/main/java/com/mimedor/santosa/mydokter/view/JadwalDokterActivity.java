/*
 * Shows one doctor's practice schedule per day, fetched from the network. onCreate inflates the
 * layout, binds the views, sets the action bar title with the logged-in user's name as subtitle,
 * then starts a GET request with code 15 through NetworkController, naming this activity as
 * listener. onResult closes the progress dialog, reads the first entry of response.List to fill
 * unit and status, and for each day key present splits its value on ';' and appends one centered
 * row per slot to that day's container, with a grey divider between rows. A failed request or a
 * parse error shows a toast.
 */
package com.mimedor.santosa.mydokter.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.SharedPrefLogin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadwalDokterActivity extends AppCompatActivity implements NetworkController.ResultListener{
  // bound by JadwalDokterActivity$$ViewBinder
  TextView txtUnit;
  TextView txtStatus;
  /**
   * One container per day key in the response; onResult only appends to these and nothing in this
   * class clears them, so a second result would add duplicate rows.
   */
  LinearLayout vSenin;
  LinearLayout vSelasa;
  LinearLayout vRabu;
  LinearLayout vKamis;
  LinearLayout vJumat;
  LinearLayout vSabtu;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jadwal_dokter);
    // Must run after setContentView so the ids resolve inside the inflated layout.
    ButterKnife.bind(this);
    // Requires the activity theme to provide a support action bar.
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    // The subtitle comes from the login credential held by SharedPrefLogin.
    getSupportActionBar().setSubtitle(SharedPrefLogin.getInstance(this).getUserCredential().getNama());
    getSupportActionBar().setTitle("Jadwal Dokter");

    // Request code 15, GET and null as the fourth argument; the response comes back through
    // onResult on this same activity.
    NetworkController
        .getInstance()
        .connect(this, 15,
            Request.Method.GET,
            null, this);
  }

  @Override public void onResult(int requestCode, boolean success, JSONObject response, VolleyError error,
      ProgressDialog pd) {
    // Closing the dialog first means it goes away on both success and failure paths.
    if (pd != null && pd.isShowing())
      pd.dismiss();
    if (success){
      try {
        // Only index 0 is read; an empty List array makes getJSONObject(0) throw a JSONException,
        // caught below.
        JSONArray jsonArray = response.getJSONObject("response").getJSONArray("List");
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        txtUnit.setText(jsonObject.getString("Unit"));
        txtStatus.setText(jsonObject.getString("Status"));
        // A missing day key is skipped, so that day's container keeps only what the layout
        // defines.
        if (jsonArray.getJSONObject(0).has("Senin")) {
          // Example: "08:00-10:00;16:00-18:00" splits into two slots and gives two rows;
          // String.split drops trailing empty pieces, so "08:00-10:00;" gives one row, while an
          // empty string gives a single blank row.
          String[] senin = jsonArray.getJSONObject(0).getString("Senin").split(";");
          for (int i=0; i<senin.length; i++){
            // Each slot gets its own vertical wrapper holding the text and, where needed, the
            // divider below it.
            LinearLayout lll = new LinearLayout(this);
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            // A slot equal to "null" in any letter case is shown as a fixed no-practice message
            // instead of the raw text.
            if (senin[i].equalsIgnoreCase("null"))
              textView.setText("Tidak ada jam praktik");
            else
              textView.setText(senin[i]);
            textView.setGravity(Gravity.CENTER);
            // setPadding takes pixels, so this spacing does not scale with screen density.
            textView.setPadding(8,8,8,8);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.addView(textView);

            View v = new View(this);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_500));
            // Divider is full width and exactly one pixel high.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // With three slots, dividers follow slots 0 and 1 only, so no line appears under the
            // last row.
            if (i != senin.length-1)
              lll.addView(v);
            // Rows are appended in split order, so the display order matches the order in the
            // response string.
            vSenin.addView(lll);
          }
        }

        // Same row-building steps as for Senin, filling vSelasa from the Selasa key.
        if (jsonArray.getJSONObject(0).has("Selasa")) {
          String[] selasa = jsonArray.getJSONObject(0).getString("Selasa").split(";");
          for (int i=0; i<selasa.length; i++){
            LinearLayout lll = new LinearLayout(this);
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            if (selasa[i].equalsIgnoreCase("null"))
              textView.setText("Tidak ada jam praktik");
            else
              textView.setText(selasa[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8,8,8,8);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.addView(textView);

            View v = new View(this);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_500));
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (i != selasa.length-1)
              lll.addView(v);
            vSelasa.addView(lll);
          }
        }
        // Same steps for the Rabu key into vRabu.
        if (jsonArray.getJSONObject(0).has("Rabu")) {
          String[] rabu = jsonArray.getJSONObject(0).getString("Rabu").split(";");
          for (int i=0; i<rabu.length; i++){
            LinearLayout lll = new LinearLayout(this);
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            if (rabu[i].equalsIgnoreCase("null"))
              textView.setText("Tidak ada jam praktik");
            else
              textView.setText(rabu[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8,8,8,8);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.addView(textView);

            View v = new View(this);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_500));
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (i != rabu.length-1)
              lll.addView(v);
            vRabu.addView(lll);
          }
        }
        // Same steps for the Kamis key into vKamis.
        if (jsonArray.getJSONObject(0).has("Kamis")) {
          String[] kamis = jsonArray.getJSONObject(0).getString("Kamis").split(";");
          for (int i=0; i<kamis.length; i++){
            LinearLayout lll = new LinearLayout(this);
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            if (kamis[i].equalsIgnoreCase("null"))
              textView.setText("Tidak ada jam praktik");
            else
              textView.setText(kamis[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8,8,8,8);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.addView(textView);

            View v = new View(this);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_500));
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (i != kamis.length-1)
              lll.addView(v);
            vKamis.addView(lll);
          }
        }
        // Same steps for the Jumat key into vJumat.
        if (jsonArray.getJSONObject(0).has("Jumat")) {
          String[] jumat = jsonArray.getJSONObject(0).getString("Jumat").split(";");
          for (int i=0; i<jumat.length; i++){
            LinearLayout lll = new LinearLayout(this);
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            if (jumat[i].equalsIgnoreCase("null"))
              textView.setText("Tidak ada jam praktik");
            else
              textView.setText(jumat[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8,8,8,8);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.addView(textView);

            View v = new View(this);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_500));
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (i != jumat.length-1)
              lll.addView(v);
            vJumat.addView(lll);
          }
        }
        // Same steps for the Sabtu key into vSabtu; after this block every day key has been
        // handled in a fixed order.
        if (jsonArray.getJSONObject(0).has("Sabtu")) {
          String[] sabtu = jsonArray.getJSONObject(0).getString("Sabtu").split(";");
          for (int i=0; i<sabtu.length; i++){
            LinearLayout lll = new LinearLayout(this);
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            if (sabtu[i].equalsIgnoreCase("null"))
              textView.setText("Tidak ada jam praktik");
            else
              textView.setText(sabtu[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8,8,8,8);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.addView(textView);

            View v = new View(this);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_500));
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (i != sabtu.length-1)
              lll.addView(v);
            vSabtu.addView(lll);
          }
        }
      } catch (JSONException e) {
        // Parse errors are logged and shown. Rows already added before the failing key stay on
        // screen.
        e.printStackTrace();
        // The toast shows the JSON error message, such as a missing Unit or Status key, which
        // stops processing of all later day keys.
        Toast.makeText(this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }else
      Toast.makeText(this, "Error "+error, Toast.LENGTH_SHORT).show();
  }
}
