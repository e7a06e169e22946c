/*
 * Renders a laboratory clinical report as a PDF through the PDFCreatorActivity base class and
 * hands the saved file to a PDF viewer. onCreate reads patient details and a list of
 * ClinicalDetail rows from the launching Intent. It groups the rows by item group, nests them up
 * to three levels by parent item code, measures column text lengths, and then calls createPDF. The
 * library asks getHeaderView for each page and getBodyViews for the content, and getBodyViews
 * draws the patient info and a result table from the fields onCreate filled, showing some leaf
 * values in red. onNextClicked opens the generated file in PdfViewerActivity.
 */
package com.mimedor.santosa.mydokter.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.model.ClinicalDetail;
import com.mimedor.santosa.mydokter.model.ClinicalResult;
import com.mimedor.santosa.mydokter.view.pdf.PdfViewerActivity;
import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFFooterView;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.PDFTableView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ClinicalReportDetailCreator extends PDFCreatorActivity {

    /**
     * Patient and order strings copied from the Intent extras; _DATEORDERED holds the reformatted
     * order date rather than the raw extra.
     */
    private String _MEDREC,_NAMA,_CLINICIAN,_LOCATION,_LABNO,_DATEORDERED,_NOLAB;
    /**
     * The ClinicalDetail list from the "DATA" extra; onCreate copies it before consuming rows, so
     * this list itself is left intact.
     */
    private ArrayList<ClinicalDetail> _DATAALL;
    private HashMap<String, ArrayList<String>> _ITEMPARENT = new HashMap<>();
    /**
     * Flat list of every entry built in onCreate, group headers included, in build order; used
     * only to measure column lengths and to test whether the table has any rows.
     */
    private ArrayList<ClinicalResult> DATA_TABLE;
    /**
     * Distinct group names in first-seen order; this order sets the order of the groups in the
     * table.
     */
    private ArrayList<String> _GROUPHEADER;
    /**
     * Entries keyed three ways: "MAIN-"+group holds the single group header entry, the bare group
     * name holds that group's top-level rows, and group+"-"+itemCode holds the children of that
     * item.
     */
    private HashMap<String, ArrayList<ClinicalResult>> MAP_TABLE;
    /**
     * Longest text length per column, keyed "TEST", "RESULT", "UNIT" and "REFERENCES RANGE";
     * getBodyViews pads the header labels from these.
     */
    private HashMap<String, Integer> MAP_LENGTH;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // getSupportActionBar can return null when the theme has no action bar, so it is only
        // hidden when present.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // The base class's layout supplies buttonSendEmail; this relabels it as a share button.
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        Button btnSendEmail = contentView.findViewById(R.id.buttonSendEmail);
        btnSendEmail.setText("SHARE");

        Intent intent = getIntent();
        String medrec = intent.getStringExtra("medrec");
        String nama = intent.getStringExtra("nama");
        String clinician = intent.getStringExtra("clinician");
        String location = intent.getStringExtra("location");
        String labno = intent.getStringExtra("labno");
        String dateorder = intent.getStringExtra("date_ordered");
        String nolab = intent.getStringExtra("nolab");
        // The "DATA" extra must be a serialized ArrayList of ClinicalDetail; the cast is
        // unchecked, so any other element type fails only when an element is used.
        ArrayList<ClinicalDetail> DATA = (ArrayList<ClinicalDetail>)intent.getSerializableExtra("DATA");

        // Turns a fourteen-digit year-month-day-hour-minute-second stamp into day-month-year and
        // hour:minute, dropping the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        SimpleDateFormat localFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        Date date = null;
        // A parse error is only printed and not rethrown, so date keeps its null initial value in
        // that case.
        try {
            date = sdf.parse(dateorder);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateOrder = localFormat.format(date);

        this._MEDREC = medrec;
        this._NAMA = nama;
        this._CLINICIAN = clinician;
        this._LOCATION = location;
        this._LABNO = labno;
        this._NOLAB = nolab;
        this._DATEORDERED = dateOrder;
        this._DATAALL = DATA;

        // ArrayList.contains keeps the list free of exact duplicates while preserving first-seen
        // order.
        ArrayList<String> groupHeader = new ArrayList<>();
        for(int j=0;j<_DATAALL.size();j++){
            String group = _DATAALL.get(j).getItem_Group().toString();
            if(!groupHeader.contains(group)){
                groupHeader.add(group);
            }
        }

        for(int j=0;j<_DATAALL.size();j++){
            String RESULT = _DATAALL.get(j).getRESULT();
            String PARENT = _DATAALL.get(j).getItem_Parent();
            String GROUP_NAME = _DATAALL.get(j).getItem_Group();
            if(!_ITEMPARENT.containsKey(GROUP_NAME)){
                if(PARENT != null && !TextUtils.isEmpty(RESULT)){
                    ArrayList<String> arr = new ArrayList<>();
                    arr.add(PARENT);
                    _ITEMPARENT.put(GROUP_NAME,arr);
                }
            }else{
                _ITEMPARENT.get(GROUP_NAME).add(PARENT);
            }
        }

        this._GROUPHEADER = groupHeader;
        HashMap<String, ArrayList<ClinicalResult>> tampungTable = new HashMap<>();
        ArrayList<ClinicalResult> tampungChild = new ArrayList<>();
        String TEST,RESULT,UNIT,REFERENCES,ITEM_GROUP,ITEM_PARENT,ITEM_CD,FLAG;

        // Build up to three levels of results per group; children are keyed by "group-parentItemCode"
        ArrayList<ClinicalDetail> tampungSementara = new ArrayList<>(_DATAALL);
        // For each group, a header entry goes first into the flat list and is also stored alone
        // under "MAIN-"+group.
        for(int i=0;i<_GROUPHEADER.size();i++){
            String grup = _GROUPHEADER.get(i);
            // The header entry carries the group name in the test-label position and nulls for
            // result, unit and range; getBodyViews swaps those nulls for the padded column labels.
            tampungChild.add(new ClinicalResult(grup,null,null,null,grup,null,null));
            ArrayList<ClinicalResult> xx = new ArrayList<>();
            xx.add(new ClinicalResult(grup,null,null,null,grup,null,null));
            tampungTable.put("MAIN-"+grup,xx);
            ArrayList<ClinicalDetail> detilData = new ArrayList<>();

            // The group's rows are picked from a copy that is never modified, matching the group
            // name without regard to case.
            for(ClinicalDetail dc : tampungSementara){
                if(dc.getItem_Group().equalsIgnoreCase(grup)){
                    detilData.add(dc);
                }
            }

            // Each branch removes the row at index 0 from detilData, so each row is taken once and
            // the loop ends when the group's rows run out.
            while (detilData.size() != 0){
                ClinicalDetail oo = detilData.get(0);
                TEST = oo.getTEST();
                RESULT = oo.getRESULT();
                UNIT = oo.getUNIT();
                REFERENCES = oo.getREFERENCES();
                ITEM_GROUP = oo.getItem_Group();
                ITEM_PARENT = oo.getItem_Parent();
                ITEM_CD = oo.getItem_CD();
                FLAG = oo.getFLAG();

                // A top-level row is marked by the literal text "null" (any case) in its parent
                // field, not by a Java null.
                if(ITEM_PARENT.equalsIgnoreCase("null")){
                    // Two leading spaces mark level one. The same values are stored twice as
                    // separate objects: one in the flat list, one in the per-group map.
                    ClinicalResult jj = new ClinicalResult("  "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                    tampungChild.add(jj);
                    // Gets or creates the list under the bare group key; the put stores the same
                    // list back.
                    if(tampungTable.get(grup) != null){
                        ArrayList<ClinicalResult> GoGroup = tampungTable.get(grup);
                        ClinicalResult markup = new ClinicalResult("  "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                        GoGroup.add(markup);
                        tampungTable.put(grup,GoGroup);
                    }else{
                        ClinicalResult markup = new ClinicalResult("  "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                        ArrayList<ClinicalResult> tampungArr = new ArrayList<>();
                        tampungArr.add(markup);
                        tampungTable.put(grup,tampungArr);
                    }
                    // The row is removed before the child search so it cannot match itself or be
                    // picked again by the outer loop.
                    detilData.remove(oo);

                    // Children are the rows still left in the group whose parent field equals this
                    // row's item code, taken as a snapshot before any are consumed.
                    ArrayList<ClinicalDetail> detilData2 = new ArrayList<>();
                    for(ClinicalDetail dc : detilData){
                        if(dc.getItem_Parent().equalsIgnoreCase(ITEM_CD)){
                            detilData2.add(dc);
                        }
                    }

                    while (detilData2.size() != 0){
                        ClinicalDetail oo2 = detilData2.get(0);
                        TEST = oo2.getTEST();
                        RESULT = oo2.getRESULT();
                        UNIT = oo2.getUNIT();
                        REFERENCES = oo2.getREFERENCES();
                        ITEM_GROUP = oo2.getItem_Group();
                        ITEM_PARENT = oo2.getItem_Parent();
                        ITEM_CD = oo2.getItem_CD();
                        FLAG = oo2.getFLAG();

                        // Four spaces mark level two. The entry is keyed by group and parent code;
                        // for group "G" and parent code "A1" it lands under "G-A1", the key
                        // getBodyViews builds from the parent's ID.
                        ClinicalResult jj2 = new ClinicalResult("    "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                        tampungChild.add(jj2);
                        if(tampungTable.get(grup+"-"+ITEM_PARENT) != null){
                            ArrayList<ClinicalResult> GoGroup = tampungTable.get(grup+"-"+ITEM_PARENT);
                            ClinicalResult markup = new ClinicalResult("    "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                            GoGroup.add(markup);
                            tampungTable.put(grup+"-"+ITEM_PARENT,GoGroup);
                        }else{
                            ClinicalResult markup = new ClinicalResult("    "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                            ArrayList<ClinicalResult> tampungArr = new ArrayList<>();
                            tampungArr.add(markup);
                            tampungTable.put(grup+"-"+ITEM_PARENT,tampungArr);
                        }
                        // Removing from detilData keeps the outer loop from treating this child
                        // again as a top-level or orphan row; removing from detilData2 advances
                        // this loop.
                        detilData.remove(oo2);
                        detilData2.remove(oo2);

                        // ITEM_CD now holds this child's code, so the search finds the
                        // grandchildren of the current child.
                        ArrayList<ClinicalDetail> detilData3 = new ArrayList<>();
                        for(ClinicalDetail dc : detilData){
                            if(dc.getItem_Parent().equalsIgnoreCase(ITEM_CD)){
                                detilData3.add(dc);
                            }
                        }

                        while (detilData3.size() != 0){
                            ClinicalDetail oo3 = detilData3.get(0);
                            TEST = oo3.getTEST();
                            RESULT = oo3.getRESULT();
                            UNIT = oo3.getUNIT();
                            REFERENCES = oo3.getREFERENCES();
                            ITEM_GROUP = oo3.getItem_Group();
                            ITEM_PARENT = oo3.getItem_Parent();
                            ITEM_CD = oo3.getItem_CD();
                            FLAG = oo3.getFLAG();

                            // Eight spaces mark level three; grandchildren are keyed by group and
                            // the child's code, matching the lookup getBodyViews makes per
                            // second-level row.
                            ClinicalResult jj3 = new ClinicalResult("        "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                            tampungChild.add(jj3);

                            if(tampungTable.get(grup+"-"+ITEM_PARENT) != null){
                                ArrayList<ClinicalResult> GoGroup2 = tampungTable.get(grup+"-"+ITEM_PARENT);
                                ClinicalResult markup2 = new ClinicalResult("        "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                                GoGroup2.add(markup2);
                                tampungTable.put(grup+"-"+ITEM_PARENT,GoGroup2);
                            }else{
                                ClinicalResult markup2 = new ClinicalResult("        "+TEST,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,FLAG);
                                ArrayList<ClinicalResult> tampungArr2 = new ArrayList<>();
                                tampungArr2.add(markup2);
                                tampungTable.put(grup+"-"+ITEM_PARENT,tampungArr2);
                            }
                            // The grandchild is dropped from every list that might still hold it,
                            // so no loop meets it again.
                            detilData.remove(oo3);
                            detilData2.remove(oo3);
                            detilData3.remove(oo3);
                        }
                    }

                }else{
                    // Reached when the head row has a real parent code but was not consumed by
                    // nesting: its parent comes later in the group's list, is absent from the
                    // group, or the row sits at a fourth or deeper level. It is shown at top level
                    // with getOno() as its label.
                    String ONAME = oo.getOno();
                    // The flag is forced to "N", which keeps these rows out of red in
                    // getBodyViews.
                    ClinicalResult xxx = new ClinicalResult("  "+ONAME,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,"N");
                    tampungChild.add(xxx);
                    if(tampungTable.get(grup) != null){
                        ArrayList<ClinicalResult> GoGroup = tampungTable.get(grup);
                        ClinicalResult markup = new ClinicalResult("  "+ONAME,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,"N");
                        GoGroup.add(markup);
                        tampungTable.put(grup,GoGroup);
                    }else{
                        ClinicalResult markup = new ClinicalResult("  "+ONAME,RESULT,UNIT,REFERENCES,ITEM_CD,ITEM_GROUP,"N");
                        ArrayList<ClinicalResult> tampungArr = new ArrayList<>();
                        tampungArr.add(markup);
                        tampungTable.put(grup,tampungArr);
                    }
                    detilData.remove(oo);
                }
            }
        }

        // Lengths are measured over the flat list, so the indentation spaces count; an eight-space
        // grandchild named "Hemoglobin" measures 18.
        HashMap<String, Integer> tamLength = new HashMap<>();
        // The starting value 4 equals the length of the "TEST" label, so the header is padded only
        // when some label is longer.
        int lengthTest = 4;
        for(ClinicalResult xc : tampungChild){
            int compare = xc.getTEST().length();
            if(compare > lengthTest){
                lengthTest = compare;
            }
        }
        tamLength.put("TEST",lengthTest);

        // Starts at 6, the length of "RESULT"; null results, as in group header entries, count as
        // 0.
        int lengthResult = 6;
        for(ClinicalResult xc : tampungChild){
            int compare = xc.getRESULT() != null ? xc.getRESULT().length() : 0;
            if(compare > lengthResult){
                lengthResult = compare;
            }
        }
        tamLength.put("RESULT",lengthResult);

        // Starts at 4, the length of "UNIT"; null units count as 0.
        int lengthUnit = 4;
        for(ClinicalResult xc : tampungChild){
            int compare = xc.getUNIT() != null ? xc.getUNIT().length() : 0;
            if(compare > lengthUnit){
                lengthUnit = compare;
            }
        }
        tamLength.put("UNIT",lengthUnit);

        // Starts at 16, the length of "REFERENCES RANGE"; null ranges count as 0.
        int lengthRange = 16;
        for(ClinicalResult xc : tampungChild){
            int compare = xc.getREFERENCES_RANGE() != null ? xc.getREFERENCES_RANGE().length() : 0;
            if(compare > lengthRange){
                lengthRange = compare;
            }
        }
        tamLength.put("REFERENCES RANGE",lengthRange);

        this.MAP_LENGTH = new HashMap<>(tamLength);
        this.DATA_TABLE = tampungChild;
        this.MAP_TABLE = tampungTable;

        // Every field is assigned before this call because the page content comes from
        // getHeaderView and getBodyViews, which read them. The file is named "CLINICAL-" plus the
        // lab number; success needs no action here.
        createPDF("CLINICAL-"+_NOLAB, new PDFUtil.PDFUtilListener() {
            @Override
            public void pdfGenerationSuccess(File savedPDFFile){

            }

            @Override
            public void pdfGenerationFailure(Exception exception){
                // On failure the user sees a short toast and the screen closes.
                Toast.makeText(ClinicalReportDetailCreator.this, "Gagal ambil data", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * Builds one header per page: a centered page number, a row with the bold dark-gray title
     * beside a logo, then a white separator. pageIndex starts at 0, so the first page reads "Page:
     * 1".
     */
    @Override
    protected PDFHeaderView getHeaderView(int pageIndex){

        PDFHeaderView headerView = new PDFHeaderView(getApplicationContext());

        PDFTextView pdfPageNoView = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.SMALL);
        pdfPageNoView.setText(String.format(Locale.getDefault(),"Page: %d",pageIndex + 1));
        pdfPageNoView.setLayout(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,0));
        pdfPageNoView.getView().setGravity(Gravity.CENTER_HORIZONTAL);
        headerView.addView(pdfPageNoView);

        PDFHorizontalView horizontalView = new PDFHorizontalView(getApplicationContext());

        PDFTextView pdfTextViewHeading = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.HEADER);
        SpannableString heading = new SpannableString("LAB CLINICAL REPORT");
        heading.setSpan(new ForegroundColorSpan(Color.DKGRAY),0,heading.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pdfTextViewHeading.setText(heading);
        // Width 0 with weight 1 lets the title take all the row width the fixed-size logo leaves.
        pdfTextViewHeading.setLayout(new LinearLayout.LayoutParams(0,  LinearLayout.LayoutParams.MATCH_PARENT,1));
        pdfTextViewHeading.getView().setGravity(Gravity.CENTER_VERTICAL);
        pdfTextViewHeading.getView().setTypeface(pdfTextViewHeading.getView().getTypeface(),Typeface.BOLD);
        horizontalView.addView(pdfTextViewHeading);

        PDFImageView pdfImageView = new PDFImageView(getApplicationContext());
        // The logo is a fixed 60 by 60 with weight 0 and a right margin of 10, so it keeps its
        // size at the row's end.
        LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(60,60,0);
        pdfImageView.setImageScale(ImageView.ScaleType.CENTER_INSIDE);
        pdfImageView.setImageResource(R.mipmap.ic_santosa_logo);
        imageLayoutParam.setMargins(0,0,10,0);
        pdfImageView.setLayout(imageLayoutParam);
        horizontalView.addView(pdfImageView);

        headerView.addView(horizontalView);

        // A white line on a white page leaves a visible gap rather than a rule.
        PDFLineSeparatorView lineSeparatorView = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        headerView.addView(lineSeparatorView);

        return headerView;
    }

    /**
     * Returns null, so no footer view is supplied for any page.
     */
    @Override
    protected PDFFooterView getFooterView(int pageIndex){
        return null;
    }

    /**
     * Views appear on the page in the order they are added: patient name with medical record
     * number, order date, location and clinician, lab number, a black rule, then the result table
     * and, when it has rows, a closing black rule.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected PDFBody getBodyViews(){

        PDFBody pdfBody = new PDFBody();

        PDFTextView pdfTextViewPatientName = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.H3);
        pdfTextViewPatientName.setText(_NAMA+" ("+_MEDREC+")");
        pdfBody.addView(pdfTextViewPatientName);

        PDFLineSeparatorView bodyLineFirst = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        pdfBody.addView(bodyLineFirst);

        PDFTextView detilInformasi = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
        detilInformasi.setText("Date Order : "+_DATEORDERED+"\n"+"Location : "+_LOCATION+"\n"+"Clinician : "+_CLINICIAN);
        pdfBody.addView(detilInformasi);

        // Pad the column headers with spaces when a column holds longer values
        String test = "TEST";
        // The loop runs from 0 to the stored length inclusive, so it appends length plus one
        // spaces; a longest test label of 18 gives "TEST" followed by 19 spaces.
        if(MAP_LENGTH.get("TEST") > 4){
            StringBuffer testSb = new StringBuffer();
            for(int i=0;i<=MAP_LENGTH.get("TEST");i++){
                testSb.append(" ");
            }
            test = "TEST" + testSb;
        }

        String result = "RESULT";
        // Same padding for "RESULT"; a longest result of 8 characters gives "RESULT" plus 9
        // spaces.
        if(MAP_LENGTH.get("RESULT") > 6){
            StringBuffer resultSb = new StringBuffer();
            for(int i=0;i<=MAP_LENGTH.get("RESULT");i++){
                resultSb.append(" ");
            }
            result = "RESULT" + resultSb;
        }

        String unit = "UNIT";
        // Same padding for "UNIT"; a longest unit of 5 characters gives "UNIT" plus 6 spaces.
        if(MAP_LENGTH.get("UNIT") > 4){
            StringBuffer unitSb = new StringBuffer();
            for(int i=0;i<=MAP_LENGTH.get("UNIT");i++){
                unitSb.append(" ");
            }
            unit = "UNIT" + unitSb;
        }

        String range = "REFERENCES RANGE";
        // Same padding for the range label, applied only when some range is longer than its 16
        // characters.
        if(MAP_LENGTH.get("REFERENCES RANGE") > 16){
            StringBuffer rangeSb = new StringBuffer();
            for(int i=0;i<=MAP_LENGTH.get("REFERENCES RANGE");i++){
                rangeSb.append(" ");
            }
            range = "REFERENCES RANGE" + rangeSb;
        }

        // COLS gives the header cell texts and the fallback texts of the group rows; in the row
        // loops only its count of four matters.
        String[] COLS = {test, result, unit, range};
        PDFLineSeparatorView separator = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        pdfBody.addView(separator);

        PDFTextView pdfTextViewPatientTransaction = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
        pdfTextViewPatientTransaction.setText("Lab No : "+ _LABNO);
        pdfBody.addView(pdfTextViewPatientTransaction);

        PDFLineSeparatorView bodyLineSeparator = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfBody.addView(bodyLineSeparator);

        PDFTableView.PDFTableRowView tableHeaderRow = new PDFTableView.PDFTableRowView(getApplicationContext());
        for(String COL : COLS){
            PDFTextView pdfTextViewtableHeader1 = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
            pdfTextViewtableHeader1.setText(COL);
            tableHeaderRow.addToRow(pdfTextViewtableHeader1);
        }

        // A row holding one empty cell, passed to the table constructor together with the header
        // row.
        PDFTableView.PDFTableRowView tableHeaderRowKosong = new PDFTableView.PDFTableRowView(getApplicationContext());
        PDFTextView pdfTextViewProductValue = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
        tableHeaderRowKosong.addToRow(pdfTextViewProductValue);
        PDFTableView pdfTableView = new PDFTableView(getApplicationContext(),tableHeaderRow,tableHeaderRowKosong);

        // The flat list is empty only when no rows arrived, since each group adds its own header
        // entry to it.
        if(DATA_TABLE.size() > 0){
            for(int i=0;i<_GROUPHEADER.size();i++){
                int j = 0;
                String GROUP_NAME = _GROUPHEADER.get(i);
                // onCreate creates a "MAIN-" entry for every group name, so this lookup finds one
                // entry for each group.
                ClinicalResult xx = MAP_TABLE.get("MAIN-"+GROUP_NAME).get(0);

                PDFTableView.PDFTableRowView tableDetailRow = new PDFTableView.PDFTableRowView(getApplicationContext());
                for(String xy: COLS){
                    PDFTextView itemDetil = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
                    // j walks the four columns in order: test label, result, unit, reference
                    // range.
                    switch (j){
                        case 0:
                            itemDetil.setText(xx.getTEST());
                            break;
                        case 1:
                            // When the header entry's value is null, as onCreate always leaves it,
                            // the cell gets the padded header label in white, so it looks blank on
                            // the page but takes the same width as the header cell.
                            itemDetil.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                            itemDetil.setText(xx.getRESULT() == null ? result:xx.getRESULT());
                            break;
                        case 2:
                            itemDetil.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                            itemDetil.setText(xx.getUNIT() == null ? unit: xx.getUNIT());
                            break;
                        case 3:
                            itemDetil.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                            itemDetil.setText(xx.getREFERENCES_RANGE() == null ? range: xx.getREFERENCES_RANGE());
                            break;
                    }
                    j++;
                    tableDetailRow.addToRow(itemDetil);
                }
                pdfTableView.addRow(tableDetailRow);

                // The group's top-level rows, in the order onCreate added them.
                ArrayList<ClinicalResult> isiTable = MAP_TABLE.get(GROUP_NAME);
                if(isiTable != null){
                    for(ClinicalResult cc : isiTable){
                        PDFTableView.PDFTableRowView tableDataRow1 = new PDFTableView.PDFTableRowView(getApplicationContext());
                        // A row's children are found under group+"-"+its ID; null means the row
                        // has no children.
                        ArrayList<ClinicalResult> isiTable2 = MAP_TABLE.get(GROUP_NAME+"-"+cc.getID());

                        j = 0;
                        for(String xy2 : COLS){
                            PDFTextView col1 = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
                            // Red applies only to rows with no children whose result is not
                            // "menyusul" (any case) and whose flag is not "N"; a parent row always
                            // keeps the default color.
                            if(isiTable2 == null){
                                if(!cc.getRESULT().equalsIgnoreCase("menyusul")){
                                    if(!cc.getFLAG().equalsIgnoreCase("N")){
                                        col1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                                    }
                                }
                            }

                            switch (j){
                                case 0:
                                    col1.setText(cc.getTEST());
                                    break;
                                case 1:
                                    col1.setText(cc.getRESULT());
                                    break;
                                case 2:
                                    col1.setText(cc.getUNIT());
                                    break;
                                case 3:
                                    col1.setText(cc.getREFERENCES_RANGE());
                                    break;
                            }
                            j++;
                            tableDataRow1.addToRow(col1);
                        }
                        pdfTableView.addRow(tableDataRow1);

                        // Second-level rows follow their parent at once, with the same red rule
                        // applied one level down.
                        if(isiTable2 != null){
                            for(ClinicalResult cc2: isiTable2){
                                PDFTableView.PDFTableRowView tableDataRow2 = new PDFTableView.PDFTableRowView(getApplicationContext());
                                ArrayList<ClinicalResult> isiTable3 = MAP_TABLE.get(GROUP_NAME+"-"+cc2.getID());

                                j = 0;
                                for(String xy3: COLS){
                                    PDFTextView col2 = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);
                                    if(isiTable3 == null){
                                        if(!cc2.getRESULT().equalsIgnoreCase("menyusul")){
                                            if(!cc2.getFLAG().equalsIgnoreCase("N")){
                                                col2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                                            }
                                        }
                                    }

                                    switch (j){
                                        case 0:
                                            col2.setText(cc2.getTEST());
                                            break;
                                        case 1:
                                            col2.setText(cc2.getRESULT());
                                            break;
                                        case 2:
                                            col2.setText(cc2.getUNIT());
                                            break;
                                        case 3:
                                            col2.setText(cc2.getREFERENCES_RANGE());
                                            break;
                                    }
                                    j++;
                                    tableDataRow2.addToRow(col2);
                                }
                                pdfTableView.addRow(tableDataRow2);

                                if(isiTable3 != null){
                                    // Third-level rows are looked up no further, so the red rule
                                    // checks only the result and flag.
                                    for(ClinicalResult cc3: isiTable3){
                                        PDFTableView.PDFTableRowView tableDataRow3 = new PDFTableView.PDFTableRowView(getApplicationContext());

                                        j = 0;
                                        for(String xy4: COLS){
                                            PDFTextView col3 = new PDFTextView(getApplicationContext(),PDFTextView.PDF_TEXT_SIZE.P);

                                            if(!cc3.getRESULT().equalsIgnoreCase("menyusul")){
                                                if(!cc3.getFLAG().equalsIgnoreCase("N")){
                                                    col3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                                                }
                                            }

                                            switch (j){
                                                case 0:
                                                    col3.setText(cc3.getTEST());
                                                    break;
                                                case 1:
                                                    col3.setText(cc3.getRESULT());
                                                    break;
                                                case 2:
                                                    col3.setText(cc3.getUNIT());
                                                    break;
                                                case 3:
                                                    col3.setText(cc3.getREFERENCES_RANGE());
                                                    break;
                                            }
                                            j++;
                                            tableDataRow3.addToRow(col3);
                                        }
                                        pdfTableView.addRow(tableDataRow3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The table is added to the body once, after all group and data rows are in place.
        pdfBody.addView(pdfTableView);

        // The closing black rule is drawn only when the table holds result rows.
        if(DATA_TABLE.size() > 0){
            PDFLineSeparatorView lineSeparatorView = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
            pdfBody.addView(lineSeparatorView);
        }

        return pdfBody;
    }

    /**
     * Wraps the saved file in a file-scheme Uri and starts PdfViewerActivity with it under the
     * "pdfFileUri" extra, the key the viewer has to read.
     */
    @Override
    protected void onNextClicked(File savedPDFFile){

        Uri uri = Uri.fromFile(savedPDFFile);

        Intent intent = new Intent(this, PdfViewerActivity.class);
        intent.putExtra("pdfFileUri",uri);
        startActivity(intent);

    }

}
