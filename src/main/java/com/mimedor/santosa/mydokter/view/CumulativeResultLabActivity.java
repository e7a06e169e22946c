/*
 * Shows a patient's cumulative lab results for a date range, optionally filtered by test name, as
 * a scrollable table. onCreate binds the views, fills the range with one year ago through today,
 * and clicks the search button itself. The button handler converts the range from the displayed
 * "dd MMM yyyy" form to "yyyy-MM-dd" and calls SearchCumulativeResult. That method locks the
 * inputs, posts the query through NetworkController and unlocks them in the callback.
 * InitViewResult then pivots the JSON rows into ItemTest objects plus a shared list of column keys
 * for CustomTable. Separately, an app-bar offset listener shows the action_show menu item when the
 * header is nearly collapsed, and selecting that item re-expands it. Both showing and hiding the
 * item use the menu stored by onCreateOptionsMenu.
 */
package com.mimedor.santosa.mydokter.view;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.DatePickerSpinner;
import com.mimedor.santosa.mydokter.component.NetworkController;
import com.mimedor.santosa.mydokter.component.Utility;
import com.mimedor.santosa.mydokter.view.table.crlab.CustomTable;
import com.mimedor.santosa.mydokter.view.table.crlab.ItemTest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the two date fields and the search button, and onClick tells
 * them apart by view id.
 */
public class CumulativeResultLabActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package-private and non-final because the generated ViewBinder assigns these fields during
     * ButterKnife.bind.
     */
    EditText edtTglAwal;
    EditText edtTglAkhir;
    TextView edtNamaPemeriksaan;
    AppCompatButton btnCari;

    ProgressBar progressBar;
    FrameLayout containerViewTable;
    LinearLayout viewMessage;
    TextView txtViewMessage;

    private Utility utility = new Utility();

    Toolbar toolbar;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    CoordinatorLayout rootView;
    TextView txtTitle;
    TextView txtSubTitle;

    /**
     * Stored by onCreateOptionsMenu. hideOption and showOption look items up in it.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cumulative_result_lab);
        // Must come after setContentView and before any view field is touched, since every view
        // field is null until this call.
        ButterKnife.bind(this);

        toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.md_white_1000));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_16dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        txtTitle.setText(getString(R.string.title_cumulative_result)+" LAB");

        String nama = getIntent().getStringExtra("nama");
        String medrec = getIntent().getStringExtra("medrec");

        txtSubTitle.setText(nama+" "+"("+medrec+")");

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat dateViewFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Today is formatted as yyyy-MM-dd and parsed back as a LocalDate so that minusYears can
        // be applied. The result is turned back into a Date at the start of that day in the system
        // zone so it can use the same display format as the end date.
        LocalDate lastYear = LocalDate.parse(dateViewFormatter.format(date)).minusYears(1);
        String tglLastYear = dateFormatter.format(Date.from(lastYear.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        String tgl = dateFormatter.format(date);
        edtTglAwal.setText(tglLastYear);
        edtTglAkhir.setText(tgl);

        // The keyboard's search action acts as a tap on the search button. Other actions return
        // false and keep their default handling.
        edtNamaPemeriksaan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnCari.performClick();
                    return true;
                }
                return false;
            }
        });
        edtTglAwal.setOnClickListener(this);
        edtTglAkhir.setOnClickListener(this);
        btnCari.setOnClickListener(this);
        // With no key listener and no touch focus, the date fields cannot be typed into. A tap
        // reaches onClick, and their text changes only through the date picker.
        edtTglAwal.setKeyListener(null);
        edtTglAwal.setFocusableInTouchMode(false);
        edtTglAkhir.setKeyListener(null);
        edtTglAkhir.setFocusableInTouchMode(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 means the scroll range has not been read yet. It is fetched on the first callback
            // and cached after that.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when collapsed, so the sum is how much header is still showing. For
                // example, with a range of 300 and an offset of -280 the sum is 20, which is at
                // most 24, so the item is shown. At -100 the sum is 200, so it is hidden again.
                if (scrollRange + verticalOffset <= 24) { // hidden tool bar
                    isShow = true;
                    showOption(R.id.action_show);
                } else if (isShow) {
                    isShow = false;
                    hideOption(R.id.action_show);
                }
            }
        });
        // Runs the first search right away with the default one-year range and an empty test name.
        btnCari.performClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_show_hide_collapse, menu);
        // action_show starts hidden. The app-bar offset listener reveals it when the header
        // collapses.
        hideOption(R.id.action_show);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The home item closes the screen. action_show re-expands the collapsed header.
        if (i == android.R.id.home) {
            finish();
            return true;
        } else if (i == R.id.action_show) {
            expandedToolbar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cari:
                Utility.hideKeyboard(this);
                // Both dates are required. The test name may be empty.
                if (TextUtils.isEmpty(edtTglAwal.getText().toString()) || TextUtils.isEmpty(edtTglAkhir.getText().toString())) {
                    Toast.makeText(this, "Tanggal Order Harus Diisi! ", Toast.LENGTH_SHORT).show();
                } else {
                    String tglawal, tglakhir;
                    // The fields hold "dd MMM yyyy" text in the default locale, and the request
                    // needs "yyyy-MM-dd", so each date is parsed and then re-formatted.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                    SimpleDateFormat dateViewFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date dateTglAwal = dateFormatter.parse(edtTglAwal.getText().toString());
                        Date dateTglAkhir = dateFormatter.parse(edtTglAkhir.getText().toString());
                        tglawal = dateViewFormatter.format(dateTglAwal);
                        tglakhir = dateViewFormatter.format(dateTglAkhir);

                    } catch (ParseException ex) {
                        Toast.makeText(this, "Terjadi kesalahan : Format periode gagal", Toast.LENGTH_SHORT).show();
                        // A date that cannot be parsed stops the search before any request is
                        // sent.
                        return;
                    }
                    // medrec is read from the intent again, not from a field. The test name is
                    // trimmed so spaces alone count as empty.
                    SearchCumulativeResult(getIntent().getStringExtra("medrec"), edtNamaPemeriksaan.getText().toString().trim(), tglawal, tglakhir);
                }
                break;
            case R.id.edt_periode_awal:
                String tgl = edtTglAwal.getText().toString();
                // Opens the date picker seeded with the field's current text. The callback's value
                // is parsed as yyyy-MM-dd, so the picker must return that form.
                utility.setDateSpinner(tgl, getSupportFragmentManager(), new DatePickerSpinner.OnPositiveClickListener() {
                    @Override
                    public void onClick(String value) {
                        String fmtvalue, realvalue;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat dateTrueFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        Date date = null;
                        try {
                            date = dateFormatter.parse(value);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fmtvalue = dateTrueFormatter.format(date);
                        realvalue = dateFormatter.format(date);
                        edtTglAwal.setText(fmtvalue);
                        // The field shows the "dd MMM yyyy" text while its tag keeps the same date
                        // as yyyy-MM-dd. Search reads the text, not the tag.
                        edtTglAwal.setTag(realvalue);
                        // Clears any error marker on the field once a date has been picked.
                        edtTglAwal.setError(null);
                    }
                }, null, false, false);
                break;
            case R.id.edt_periode_akhir:
                String tgl2 = edtTglAkhir.getText().toString();
                utility.setDateSpinner(tgl2, getSupportFragmentManager(), new DatePickerSpinner.OnPositiveClickListener() {
                    @Override
                    public void onClick(String value) {
                        String fmtvalue, realvalue;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat dateTrueFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        Date date = null;
                        try {
                            date = dateFormatter.parse(value);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fmtvalue = dateTrueFormatter.format(date);
                        realvalue = dateFormatter.format(date);
                        edtTglAkhir.setText(fmtvalue);
                        edtTglAkhir.setTag(realvalue);
                        edtTglAkhir.setError(null);
                    }
                }, null, false, false);
                break;
        }
    }

    /**
     * Resets the result area, locks the inputs, builds the POST parameters and sends the request.
     * Everything after that happens in the callback.
     */
    private void SearchCumulativeResult(final String medrec, final String namaPemeriksaan, String tgl1, String tgl2) {
        // Clears any earlier table and message, so a failed or empty search never leaves stale
        // results on screen.
        containerViewTable.removeAllViews();
        containerViewTable.setVisibility(View.GONE);
        viewMessage.setVisibility(View.GONE);
        txtViewMessage.setText(null);

        // Inputs stay disabled and unclickable until the response arrives, so a second search
        // cannot start while one is in flight.
        edtTglAwal.setEnabled(false);
        edtTglAkhir.setEnabled(false);
        edtNamaPemeriksaan.setEnabled(false);
        btnCari.setEnabled(false);
        edtTglAwal.setClickable(false);
        edtTglAkhir.setClickable(false);
        edtNamaPemeriksaan.setClickable(false);
        btnCari.setClickable(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("medrec", medrec);
        params.put("namapemeriksaan", namaPemeriksaan);
        // The date range is sent only when both ends are non-empty. Otherwise only medrec and
        // namapemeriksaan go out.
        if (tgl1 != null && !TextUtils.isEmpty(tgl1) && tgl2 != null && !TextUtils.isEmpty(tgl2)) {
            params.put("datefirst", tgl1);
            params.put("datelast", tgl2);
        }
        NetworkController networkController = new NetworkController();
        networkController.cancelDialog(false);
        networkController.connect(this, 25, Request.Method.POST, params, new NetworkController.ResultListener() {
            @Override
            public void onResult(int appRequest, boolean result, JSONObject response, VolleyError error, ProgressDialog dialog) {
                // Inputs are unlocked first, on success and on failure alike, before the result is
                // examined.
                edtTglAwal.setEnabled(true);
                edtTglAkhir.setEnabled(true);
                edtNamaPemeriksaan.setEnabled(true);
                btnCari.setEnabled(true);
                edtTglAwal.setClickable(true);
                edtTglAkhir.setClickable(true);
                edtNamaPemeriksaan.setClickable(true);
                btnCari.setClickable(true);
                // Dismisses the progress dialog passed to the callback, if there is one and it is
                // showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (result) {
                    InitViewResult(response);
                } else Toast.makeText(CumulativeResultLabActivity.this, "Error " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each element of response.List is one test row. TEST, UNIT and REFERENCE, matched without
     * regard to case, fill the named fields, and every other key is a result column. For example,
     * {"TEST":"A","UNIT":"u","REFERENCE":"r","k1":"5","k2":"null"} gives testName A, the results
     * [{k1:5},{k2:""}], and adds k1 and k2 to dates. Column order follows the order of first
     * appearance as keys() returns them, across all rows.
     */
    private void InitViewResult(JSONObject response) {
        try {
            JSONObject obj = response.getJSONObject("response");
            int jumdata = obj.getInt("count");
            // A count of 0 shows the not-found message and never reads List.
            if (jumdata == 0) {
                viewMessage.setVisibility(View.VISIBLE);
                txtViewMessage.setText("Hasil cumulative result tidak ditemukan...");
                Toast.makeText(this, "Hasil tidak ditemukan! ", Toast.LENGTH_SHORT).show();
            } else {
                // The progress bar stays visible until CustomTable reports through onCreatedView
                // that its view is built.
                progressBar.setVisibility(View.VISIBLE);
                JSONArray data = obj.getJSONArray("List");
                List<String> dates = new ArrayList<>();
                List<ItemTest> testList = new ArrayList<>();
                for (int d = 0; d < data.length(); d++) {
                    ItemTest itemTest = new ItemTest();
                    itemTest.resultOfOrders = new ArrayList<>();

                    JSONObject value = data.getJSONObject(d);
                    Iterator<String> iter = value.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String val = value.optString(key);
                        if (key.equalsIgnoreCase("TEST")) {
                            itemTest.testName = val;
                        } else if (key.equalsIgnoreCase("UNIT")) {
                            itemTest.unit = val;
                        } else if (key.equalsIgnoreCase("REFERENCE")) {
                            itemTest.referenceRange = val;
                        } else {
                            HashMap<String, String> result = new HashMap<>();
                            // A value that comes back as the text "null" is stored as an empty
                            // cell.
                            result.put(key, val.equalsIgnoreCase("null") ? "" : val);
                            itemTest.resultOfOrders.add(result);
                            // dates holds each column key once, so a key shared by many rows
                            // becomes a single column.
                            if (!dates.contains(key)) {
                                dates.add(key);
                            }
                        }
                    }
                    testList.add(itemTest);
                }
                CustomTable customTable = new CustomTable(this, testList, dates, new CustomTable.OnScrollListener() {
                    int scrollPosition = 0;

                    @Override
                    public void onScrollChanged(float percentage, int scrollPos, int maxScrollPos, int diffTotal, int diff) {

                    }
                }, new CustomTable.OnFinishViewListener() {
                    @Override
                    public void onCreatedView(Boolean status) {
                        // Only now is the container shown. Until then it is GONE, as set in
                        // SearchCumulativeResult, even though the table has already been added to
                        // it.
                        progressBar.setVisibility(View.GONE);
                        containerViewTable.setVisibility(View.VISIBLE);
                    }
                });
                containerViewTable.addView(customTable);
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Terjadi Kesalahan : Error " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void hideOption(int id) {
        // Needs onCreateOptionsMenu to have run, since it reads the stored menu.
        MenuItem item = menu.findItem(id);
        item.setVisible(false);
    }

    private void showOption(int id) {
        MenuItem item = menu.findItem(id);
        item.setVisible(true);
    }

    /**
     * Re-expands the collapsed app bar through its CoordinatorLayout behavior. A 400 ms
     * decelerating animation runs, and every update sets the behavior's top and bottom offset to
     * 0, the fully expanded position, then requests a layout.
     */
    private void expandedToolbar() {
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                .getBehavior();
        // With no behavior attached to the app bar's layout params, nothing happens.
        if (behavior != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    behavior.setTopAndBottomOffset(0);
                    appBarLayout.requestLayout();
                }
            });
            valueAnimator.setIntValues(0, -900);
            valueAnimator.setDuration(400);
            valueAnimator.start();
        }
    }
}
