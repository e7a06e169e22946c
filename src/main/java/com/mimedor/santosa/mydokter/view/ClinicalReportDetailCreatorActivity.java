/*
 * Renders a laboratory result report as a PDF from ClinicalDetail rows and patient fields passed
 * in the launching Intent, on top of the PDFCreatorActivity base class. onCreate does all the data
 * work first. It normalises dates and sex, indents test names by ancestry depth, groups rows by
 * item group, moves parents above their children, measures column widths, builds padded column
 * titles and fixes the group order, and only then calls createPDF. The base class then asks
 * getHeaderView, getBodyViews and getFooterView for content, and these read only the fields filled
 * in onCreate, so every field must be set before createPDF runs. onNextClicked hands the saved
 * file to PdfViewerActivity.
 */
package com.mimedor.santosa.mydokter.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.model.ClinicalDetail;
import com.mimedor.santosa.mydokter.model.InfoPatient;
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
import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Subclass hooks supply the page header, the body table and the footer. The weights used for the
 * four result columns must match between getHeaderView and getBodyViews so that the titles sit
 * over their values.
 */
public class ClinicalReportDetailCreatorActivity extends PDFCreatorActivity {


    private final String TAG = ClinicalReportDetailCreatorActivity.class.getSimpleName();

    /**
     * Patient and order values shown in every page header. They are filled once in onCreate, with
     * the dates already reformatted and the sex spelt out.
     */
    private String _NAMA, _SEX, _TGLLAHIR, _ADDRESS, _AGE, _MEDREC, _LOCATION, _LABNO, _CLINICIAN, _DATEORDERED, _DATEREPORTED;

    /**
     * Optional extra patient record. It is null when the Intent carries no "info_patient", in
     * which case the address and date of birth print empty and the age relies on the "age" extra
     * alone.
     */
    private InfoPatient _InfoPatient = null;
    /**
     * Group names in the order the body renders them. After onCreate it holds the groups sorted by
     * the first three characters of their Disp_seq, not by first appearance.
     */
    private List<String> _HEADERS = new ArrayList<String>();
    /**
     * Maps each group name to that group's rows, already reordered in onCreate. getBodyViews also
     * moves top-level "FT" rows to the end of these same lists.
     */
    private Map<String, List<ClinicalDetail>> _DATAS;
    /**
     * Longest text seen per column under the keys TEST, RESULT, UNIT and REF. The values never
     * fall below 4, 6, 4 and 16, the lengths of the default column titles.
     */
    private HashMap<String, Integer> _LENGTH = new HashMap<>();

    /**
     * Column titles padded with spaces according to _LENGTH. The body writes them in the
     * colorWhite colour into each group's title row, and uses them as fallbacks when a row value
     * is null.
     */
    private String _cTEST, _cRESULT, _cUNIT, _cREF;
    /**
     * The four column titles in column order. The header and body both loop over it, so its length
     * fixes the column count of four.
     */
    private String[] _TXTHEADERS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getSupportActionBar() != null)
            getSupportActionBar().hide();


        Window window = getWindow();
        View decorView = window.getDecorView();
        // The send button belongs to the base class layout. It is looked up by
        // R.id.buttonSendEmail inside the content view and relabelled, so a layout without that id
        // makes this line throw a NullPointerException.
        Button btnShare = (Button) decorView.findViewById(android.R.id.content).findViewById(R.id.buttonSendEmail);
        btnShare.setText("SHARE");


        Intent intent = getIntent();

        String SEX = intent.getStringExtra("sex");
        String AGE = intent.getStringExtra("age");
        String MEDREC = intent.getStringExtra("medrec");
        String NAMA = intent.getStringExtra("nama");
        String LOCATION = intent.getStringExtra("location");
        String CLINICIAN = intent.getStringExtra("clinician");
        String LABNO = intent.getStringExtra("labno");
        String DATEORDERED = intent.getStringExtra("date_ordered");
        String DATEREPORTED = intent.getStringExtra("date_reported");
        String NOLAB = intent.getStringExtra("nolab");
        // The list is read with an unchecked cast and iterated without a null check. The launcher
        // must therefore always put a serializable list of ClinicalDetail under "DATA".
        ArrayList<ClinicalDetail> ALLDATA = (ArrayList<ClinicalDetail>) intent.getSerializableExtra("DATA");
        if (intent.hasExtra("info_patient"))
            _InfoPatient = (InfoPatient) intent.getSerializableExtra("info_patient");

        // Order and report dates arrive as 14-digit stamps in yyyyMMddHHmmss and are shown as
        // dd-MM-yyyy HH:mm. The date of birth goes from yyyy-MM-dd to dd-MM-yyyy. All four formats
        // use the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        SimpleDateFormat sdfWithTime = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        SimpleDateFormat sdfDob = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sdfUsia = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());


        // When the ordered date does not parse, the exception is only printed and the raw text
        // stays in DATEORDERED, so the header shows it unchanged. The reported date below follows
        // the same rule.
        try {
            final Date date = sdf.parse(DATEORDERED);
            DATEORDERED = sdfWithTime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            final Date date = sdf.parse(DATEREPORTED);
            DATEREPORTED = sdfWithTime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String _dob = "";
        // The date of birth is reformatted only when a patient record is present and its date text
        // is non-empty. A parse failure leaves _dob empty rather than showing the raw text.
        if (_InfoPatient != null) {
            if (!_InfoPatient.getDateOfBirth().isEmpty()) {
                try {
                    final Date _dateOb = sdfDob.parse(_InfoPatient.getDateOfBirth());
                    _dob = sdfUsia.format(_dateOb);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }


        // Any non-empty sex other than "M", in any case, prints as FEMALE. A null or empty extra
        // prints nothing.
        _SEX = SEX == null || SEX.isEmpty() ? "" : SEX.equalsIgnoreCase("M") ? "MALE" : "FEMALE";
        // The "age" extra takes priority. When it is missing or empty the patient record's age is
        // used, and with no record the age is blank.
        _AGE = AGE == null || AGE.isEmpty() ? _InfoPatient != null ? _InfoPatient.getAge() : "" : AGE;
        _TGLLAHIR = _dob;
        _ADDRESS = _InfoPatient != null ? _InfoPatient.getAddressLine1() : "";
        // The remaining values are stored as given. The header joins them to text, so a missing
        // extra prints as "null", for example "null (null)" in the title line.
        _NAMA = NAMA;
        _MEDREC = MEDREC;
        _LOCATION = LOCATION;
        _CLINICIAN = CLINICIAN;
        _LABNO = LABNO;
        _DATEORDERED = DATEORDERED;
        _DATEREPORTED = DATEREPORTED;

        List<String> _GROUPS = new ArrayList<String>();
        HashMap<String, Integer> _TEMPLENGTH = new HashMap<String, Integer>();
        HashMap<String, List<ClinicalDetail>> _DETAILS = new HashMap<String, List<ClinicalDetail>>();
        // Each pass does three things for one row: it pads the test name, files the row under its
        // group, and widens the running column maxima. The row fields Item_CD, RESULT, UNIT and
        // REFERENCES are compared or measured without null checks.
        for (ClinicalDetail dt : ALLDATA) {

            String group = dt.getItem_Group();
            String parentCode = dt.getItem_Parent();
            // Indent the test name according to how deep it sits in the parent hierarchy
            List<ClinicalDetail> parents = ALLDATA.stream().filter((g) -> g.getItem_CD().equalsIgnoreCase(parentCode)).collect(Collectors.toList());
            // Depth is found by following at most three Item_Parent links through the whole list,
            // matching codes without regard to case and taking the first match. No parent found
            // gives 2 spaces, a parent gives 4, a parent and grandparent give 6, and three
            // ancestors give 8, so deeper rows stop at 8. Because setTEST changes the row object
            // itself, the padding is counted in the widths below and printed in the body.
            if (parents.size() > 0) {
                String rootParentCode = parents.get(0).getItem_Parent();
                List<ClinicalDetail> rootParents = ALLDATA.stream().filter((g) -> g.getItem_CD().equalsIgnoreCase(rootParentCode)).collect(Collectors.toList());
                if (rootParents.size() > 0) {
                    String rootParent = rootParents.get(0).getItem_Parent();
                    List<ClinicalDetail> rootMostParents = ALLDATA.stream().filter((g) -> g.getItem_CD().equalsIgnoreCase(rootParent)).collect(Collectors.toList());
                    if (rootMostParents.size() > 0) {
                        dt.setTEST("        " + dt.getTEST());
                    } else {
                        dt.setTEST("      " + dt.getTEST());
                    }
                } else {
                    dt.setTEST("    " + dt.getTEST());
                }

            } else {
                dt.setTEST("  " + dt.getTEST());
            }

            // _GROUPS records groups in first-seen order, and each group's list keeps input order.
            // Both of these orders are replaced later in onCreate.
            if (!_GROUPS.contains(group)) {
                _GROUPS.add(group);
                List<ClinicalDetail> tmp = new ArrayList<>();
                tmp.add(dt);
                _DETAILS.put(group, tmp);
            } else {
                if (_DETAILS.containsKey(group)) {
                    _DETAILS.get(group).add(dt);
                }
            }

            String rowTest = dt.getTEST();
            String rowResult = dt.getRESULT();
            String rowUnit = dt.getUNIT();
            String rowRef = dt.getREFERENCES();

            // Widths start from the column title lengths and only grow. Example: a padded name
            // such as "    Hb count", 12 characters long, lifts TEST from 4 to 12. A 3-character
            // unit leaves UNIT at 4.
            int lenTest = _TEMPLENGTH.containsKey("TEST") ? _TEMPLENGTH.get("TEST") : 4;
            int lenResult = _TEMPLENGTH.containsKey("RESULT") ? _TEMPLENGTH.get("RESULT") : 6;
            int lenUnit = _TEMPLENGTH.containsKey("UNIT") ? _TEMPLENGTH.get("UNIT") : 4;
            int lenRef = _TEMPLENGTH.containsKey("REF") ? _TEMPLENGTH.get("REF") : 16;

            if (rowTest.length() > lenTest) {
                _TEMPLENGTH.put("TEST", rowTest.length());
            } else {
                _TEMPLENGTH.put("TEST", lenTest);
            }

            if (rowResult.length() > lenResult) {
                _TEMPLENGTH.put("RESULT", rowResult.length());
            } else {
                _TEMPLENGTH.put("RESULT", lenResult);
            }

            if (rowUnit.length() > lenUnit) {
                _TEMPLENGTH.put("UNIT", rowUnit.length());
            } else {
                _TEMPLENGTH.put("UNIT", lenUnit);
            }

            if (rowRef.length() > lenRef) {
                _TEMPLENGTH.put("REF", rowRef.length());
            } else {
                _TEMPLENGTH.put("REF", lenRef);
            }
        }

        // With an empty data list no key is ever stored. The _LENGTH.get calls that build the
        // column titles would then unbox null, so at least one row is needed.
        _LENGTH = _TEMPLENGTH;

        // _HEADERS now points at the same list object as _GROUPS. The clear() further down empties
        // that shared list before it is refilled in prefix order.
        _HEADERS = _GROUPS;

        // Each group is reordered on its own. The map is a HashMap, so groups are visited in no
        // fixed order, which does not matter because each entry is handled independently.
        for (Map.Entry<String, List<ClinicalDetail>> entry : _DETAILS.entrySet()) {

            String group = entry.getKey();
            List<ClinicalDetail> details = entry.getValue();

            // Only groups in which two rows share the last three characters of Disp_seq are sorted
            // and re-linked. Rows with "000" or an empty Disp_seq are ignored here. Example:
            // "010.020.005" and "010.030.005" both end in "005", so the group is sorted. If every
            // ending differs, the group keeps its input order and only the header placement
            // further down applies. Any other Disp_seq must have at least three characters, or
            // substring throws.
            List<String> checkDuplicates = new ArrayList<>();
            boolean hasDuplicates = false;
            for (ClinicalDetail det : details) {
                if (!det.getDisp_seq().equalsIgnoreCase("000") && !det.getDisp_seq().equalsIgnoreCase("")) {
                    String root_seq = det.getDisp_seq().substring(det.getDisp_seq().length() - 3);

                    if (checkDuplicates.contains(root_seq)) {
                        hasDuplicates = true;
                        break;
                    } else {
                        checkDuplicates.add(root_seq);
                    }
                }
            }


            if (hasDuplicates) {

                // Disp_seq is read as at least seven characters: chars 4-6 and the last three are
                // compared as strings. Item_Parent holds the text "null" for top-level rows, so
                // top-level rows sort before children, and children sort by parent code. Rows
                // whose Disp_seq is "000" sort before all others and are placed by the passes
                // below.
                class DispSeqComparator implements Comparator<ClinicalDetail> {
                    @Override
                    public int compare(ClinicalDetail o1, ClinicalDetail o2) {

                        if (!o1.getDisp_seq().equalsIgnoreCase("000") &&
                                !o2.getDisp_seq().equalsIgnoreCase("000")) {

                            String parent1 = o1.getItem_Parent();
                            String parent2 = o2.getItem_Parent();

                            String disp_seq1_root = o1.getDisp_seq().substring(0, 3);
                            String disp_seq2_root = o2.getDisp_seq().substring(0, 3);

                            String disp_seq1 = o1.getDisp_seq().substring(4, 7);
                            String disp_seq2 = o2.getDisp_seq().substring(4, 7);

                            String disp_seq1_int = o1.getDisp_seq().substring(o1.getDisp_seq().length() - 3);
                            String disp_seq2_int = o2.getDisp_seq().substring(o2.getDisp_seq().length() - 3);

                            // Example with two top-level rows: comparing "010.020.005" with
                            // "010.010.007" looks at the middle parts "020" and "010" first, so
                            // the second row sorts first. Only when the middle parts match do the
                            // last three characters decide. A top-level row compared with a child
                            // returns -1 at once.
                            if (parent1.equalsIgnoreCase("null")) {
                                if (parent2.equalsIgnoreCase("null")) {
                                    if (!disp_seq1.equalsIgnoreCase(disp_seq2)) {
                                        return disp_seq1.compareTo(disp_seq2);
                                    } else {
                                        if (!disp_seq1_int.equalsIgnoreCase(disp_seq2_int)) {
                                            return disp_seq1_int.compareTo(disp_seq2_int);
                                        }
                                    }
                                    return 0;
                                }
                                return -1;
                            } else {
                                if (parent2.equalsIgnoreCase("null")) {
                                    if (parent1.equalsIgnoreCase("null")) {
                                        if (!disp_seq1.equalsIgnoreCase(disp_seq2)) {
                                            return disp_seq1.compareTo(disp_seq2);
                                        } else {
                                            if (!disp_seq1_int.equalsIgnoreCase(disp_seq2_int)) {
                                                return disp_seq1_int.compareTo(disp_seq2_int);
                                            }
                                        }
                                    }
                                    return 1;
                                } else {
                                    // Two child rows are ordered by their parent codes as
                                    // case-sensitive text, not by where the parent itself sits.
                                    // Rows with the same parent compare equal, and because
                                    // Stream.sorted is stable on a list, they keep their input
                                    // order.
                                    return (parent1).compareTo(parent2);
                                }
                            }
                        } else {
                            // Boolean.compare puts false before true, and the argument is true for
                            // a non-"000" row, so a "000" row compares lower. Two "000" rows
                            // compare equal.
                            return Boolean.compare(!o1.getDisp_seq().equalsIgnoreCase("000"), !o2.getDisp_seq().equalsIgnoreCase("000"));
                        }
                    }
                }
                // The sorted result is a new list. The passes below mutate it, and it is written
                // back to the map entry at the end of the loop.
                details = details.stream().sorted(new DispSeqComparator()).collect(Collectors.toList());

                List<ClinicalDetail> finalDetails1 = details;
                // parentDatas keeps the sorted order. It holds every row in this group whose
                // Item_CD is named as Item_Parent by at least one row of the same group; parents
                // in other groups are not seen.
                List<ClinicalDetail> parentDatas = details.stream().filter(
                        x -> finalDetails1.stream().anyMatch(y -> y.getItem_Parent().equalsIgnoreCase(x.getItem_CD())))
                        .collect(Collectors.toList());

                // Move children directly below their parent row
                for (ClinicalDetail det : parentDatas) {
                    String childCommonCode = det.getItem_CD();

                    if (!det.getDisp_seq().equalsIgnoreCase("000")) {
                        List<ClinicalDetail> childDatas = details.stream().filter(
                                x -> x.getItem_Parent().equalsIgnoreCase(childCommonCode))
                                .collect(Collectors.toList());

                        // Each child is removed and reinserted at the parent's current index plus
                        // an offset. indexOf is recomputed each time because removing a child that
                        // sat above the parent shifts the parent up. Example: a parent at 0 with
                        // children at 3 and 5 ends as parent at 0, first child at 1 and second
                        // child at 2, keeping the children's sorted order.
                        int offset = 1;
                        for (ClinicalDetail rt : childDatas) {
                            details.remove(rt);
                            details.add(details.indexOf(det) + offset, rt);
                            offset++;
                        }
                    } else {
                        // A "000" parent is moved next to its first child. getAsInt cannot fail
                        // here, because every row in parentDatas has at least one child in this
                        // group. When the parent sits above that child, removing it shifts the
                        // child up by one, so inserting at idx - 1 lands the parent directly above
                        // the child; a parent below the child is inserted at idx.
                        List<ClinicalDetail> finalDetails2 = details;
                        int idx = IntStream.range(0, details.size())
                                .filter(x -> childCommonCode.equals(finalDetails2.get(x).getItem_Parent()))
                                .findFirst().getAsInt();

                        int indexP = details.indexOf(det);
                        details.remove(det);
                        details.add(indexP < idx ? idx - 1 : idx, det);
                    }
                }

            }

            // This pass runs for every group, sorted or not. It picks "000" rows whose Item_Parent
            // is the text "null" or empty, so Item_Parent must be non-null on every "000" row.
            List<ClinicalDetail> mainParentHeaders = details.stream().filter(x -> x.getDisp_seq().equals("000") && (x.getItem_Parent().equalsIgnoreCase("null") || x.getItem_Parent().isEmpty())).collect(Collectors.toList());

            for (ClinicalDetail mainParentHeader : mainParentHeaders) {

                // The header's index is taken before removal so that the insert position can be
                // corrected. Example: with the header at 2 and its first child at 5, the child
                // moves to 4 after the removal, and inserting at 5 - 1 = 4 puts the header
                // directly above it.
                int indexPH = details.indexOf(mainParentHeader);
                String childCommonCodeLastIndex = mainParentHeader.getItem_CD();
                List<ClinicalDetail> finalDetails2 = details;
                // Every "000" top-level header must have at least one child in its group, or
                // getAsInt throws NoSuchElementException. The same placement applies: a header
                // ends up directly above its first child, whether it was above or below it.
                int idx = IntStream.range(0, details.size())
                        .filter(x -> childCommonCodeLastIndex.equals(finalDetails2.get(x).getItem_Parent()))
                        .findFirst().getAsInt();

                details.remove(mainParentHeader);
                details.add(indexPH < idx ? idx - 1 : idx, mainParentHeader);
            }
            // setValue stores the reordered list. This is needed because sorting replaced details
            // with a new list object.
            entry.setValue(details);
        }

        // Group order comes from the first three characters of Disp_seq: the TreeMap sorts these
        // prefixes as text, and for each prefix the group of the first row carrying it wins.
        // Example: group A on prefix "020" and group B on "010" render as B, then A. A group made
        // only of rows with an empty Disp_seq or prefix "000" gets no title and no rows in the
        // body. A group seen under two prefixes is listed twice.
        TreeMap<String, String> tmpHeaders = new TreeMap<String, String>();
        for (ClinicalDetail dt : ALLDATA) {

            if (dt.getDisp_seq().equalsIgnoreCase(""))
                continue;

            String disp_seq = dt.getDisp_seq().substring(0, 3);
            String group = dt.getItem_Group();

            if (!disp_seq.equals("000")) {
                if (!tmpHeaders.containsKey(disp_seq))
                    tmpHeaders.put(disp_seq, group);
            }
        }

        _HEADERS.clear();
        for (Map.Entry<String, String> entry : tmpHeaders.entrySet()) {
            _HEADERS.add(entry.getValue());
        }

        _DATAS = _DETAILS;

        // Each title is padded only when its column grew past the title length. The loop runs up
        // to and including that length, so it adds length + 1 spaces. Example: a TEST maximum of
        // 12 gives "TEST" plus 13 spaces, 17 characters in all, while a maximum of exactly 4
        // leaves "TEST" bare.
        String strTest = "TEST", strResult = "RESULT", strUnit = "UNIT", strRef = "REFERENCES RANGE";
        if (_LENGTH.get("TEST") > 4) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i <= _LENGTH.get("TEST"); i++) {
                buffer.append(" ");
            }
            strTest = "TEST" + buffer;
        }
        _cTEST = strTest;

        if (_LENGTH.get("RESULT") > 6) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i <= _LENGTH.get("RESULT"); i++) {
                buffer.append(" ");
            }
            strResult = "RESULT" + buffer;
        }
        _cRESULT = strResult;

        if (_LENGTH.get("UNIT") > 4) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i <= _LENGTH.get("UNIT"); i++) {
                buffer.append(" ");
            }
            strUnit = "UNIT" + buffer;
        }
        _cUNIT = strUnit;

        if (_LENGTH.get("REF") > 16) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i <= _LENGTH.get("REF"); i++) {
                buffer.append(" ");
            }
            strRef = "REFERENCES RANGE" + buffer;
        }
        _cREF = strRef;

        // _TXTHEADERS holds the same padded strings as the _c fields. It must be set before
        // createPDF, because the header and body builders loop over it.
        _TXTHEADERS = new String[]{strTest, strResult, strUnit, strRef};
        // The output file name is "CLINICAL-" followed by the "nolab" extra, which gives
        // "CLINICAL-null" when that extra is missing. Success needs no action here. On failure a
        // short toast is shown and the activity closes.
        createPDF("CLINICAL-" + NOLAB, new PDFUtil.PDFUtilListener() {
            @Override
            public void pdfGenerationSuccess(File savedPDFFile) {

            }

            @Override
            public void pdfGenerationFailure(Exception exception) {
                Toast.makeText(getApplicationContext(), "Gagal ambil data", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Builds the block repeated at the top of every page, from top to bottom: page number, logo
     * row, black rule, bold patient name with record number, a two-column patient and order table,
     * spacing, black rule, column title row and another black rule. pageIndex counts from zero, so
     * the label shows it plus one.
     */
    @Override
    protected PDFHeaderView getHeaderView(int pageIndex) {
        PDFHeaderView headerView = new PDFHeaderView(getApplicationContext());

        PDFTextView pdfTextView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.SMALL);
        pdfTextView.setText(String.format(Locale.getDefault(), "Page: %d", (pageIndex + 1)));
        pdfTextView.setLayout(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0.0f
        ));
        pdfTextView.getView().setGravity(Gravity.CENTER_HORIZONTAL);
        headerView.addView(pdfTextView);

        PDFHorizontalView horizontalView = new PDFHorizontalView(getApplicationContext());
        PDFImageView pdfImageViewLeft = new PDFImageView(getApplicationContext());
        // The left logo has zero width and weight 1, so it takes whatever width the fixed 240 by
        // 100 right logo leaves over.
        LinearLayout.LayoutParams imageLayoutParamsLeft = new LinearLayout.LayoutParams(
                0,
                80,
                1.0f
        );
        pdfImageViewLeft.setImageScale(ImageView.ScaleType.FIT_START);
        pdfImageViewLeft.setImageResource(R.drawable.logo_sandia);
        imageLayoutParamsLeft.setMargins(10, 20, 0, 0);
        pdfImageViewLeft.setLayout(imageLayoutParamsLeft);

        horizontalView.addView(pdfImageViewLeft);

        PDFImageView pdfImageViewRight = new PDFImageView(getApplicationContext());
        LinearLayout.LayoutParams imageLayoutParamsRight = new LinearLayout.LayoutParams(
                240,
                100,
                0.0f
        );
        pdfImageViewRight.setImageScale(ImageView.ScaleType.FIT_END);
        pdfImageViewRight.setImageResource(R.drawable.logo_shbc_new_full_c);
        imageLayoutParamsRight.setMargins(0, 0, 0, 0);
        imageLayoutParamsRight.setLayoutDirection(Gravity.END);
        pdfImageViewRight.setLayout(imageLayoutParamsRight);

        horizontalView.addView(pdfImageViewRight);

        headerView.addView(horizontalView);

        // A black rule 1 high, with a margin of 10 above and 8 below, separates the logos from the
        // patient block.
        PDFLineSeparatorView line = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        layoutParams.setMargins(0, 10, 0, 8);
        line.setLayout(layoutParams);
        headerView.addView(line);

        PDFVerticalView pdfVerticalView = new PDFVerticalView(getApplicationContext());
        PDFTextView pdfTitle = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
        pdfTitle.setText(new SpannableString(this._NAMA + " (" + this._MEDREC + ")"));
        pdfTitle.setLayout(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        pdfTitle.getView().setGravity(Gravity.CENTER_VERTICAL);
        pdfTitle.getView().setTypeface(pdfTitle.getView().getTypeface(), Typeface.BOLD);
        pdfVerticalView.addView(pdfTitle);


        // The patient block is split 2:3 between the left column (lab number, age, sex, address)
        // and the right column (clinician, location, both dates). Inside each column, a label and
        // its value share one row at 1:3, and the same two LayoutParams objects are reused for
        // every label and every value.
        PDFHorizontalView pdfParaGraph = new PDFHorizontalView(getApplicationContext());

        PDFVerticalView pdfVerticalView2 = new PDFVerticalView(getApplicationContext());
        LinearLayout.LayoutParams layoutParamsPdfVertical2 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f
        );

        LinearLayout.LayoutParams layoutParamsCell1 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
        );


        LinearLayout.LayoutParams layoutParamsCell2 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f
        );

        PDFHorizontalView row1 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell1_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell1_1.setText("Lab No.");
        cell1_1.setLayout(layoutParamsCell1);
        row1.addView(cell1_1);
        PDFTextView cell1_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell1_2.setText(": " + this._LABNO);
        cell1_2.setLayout(layoutParamsCell2);
        row1.addView(cell1_2);
        pdfVerticalView2.addView(row1);

        PDFHorizontalView row2 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell2_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell2_1.setText("Age");
        cell2_1.setLayout(layoutParamsCell1);
        row2.addView(cell2_1);
        PDFTextView cell2_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        // Age and the reformatted date of birth share one line. With no patient record the date
        // part is empty, so the line ends in "  /  " with nothing after it.
        cell2_2.setText(": " + this._AGE + "  /  " + this._TGLLAHIR);
        cell2_2.setLayout(layoutParamsCell2);
        row2.addView(cell2_2);
        pdfVerticalView2.addView(row2);

        PDFHorizontalView row3 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell3_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell3_1.setText("Sex");
        cell3_1.setLayout(layoutParamsCell1);
        row3.addView(cell3_1);
        PDFTextView cell3_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell3_2.setText(": " + this._SEX);
        cell3_2.setLayout(layoutParamsCell2);
        row3.addView(cell3_2);
        pdfVerticalView2.addView(row3);

        PDFHorizontalView row4 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell4_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell4_1.setText("Address");
        cell4_1.setLayout(layoutParamsCell1);
        row4.addView(cell4_1);
        PDFTextView cell4_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell4_2.setText(": " + this._ADDRESS);
        cell4_2.setLayout(layoutParamsCell2);
        row4.addView(cell4_2);
        pdfVerticalView2.addView(row4);
        pdfVerticalView2.setLayout(layoutParamsPdfVertical2);
        pdfParaGraph.addView(pdfVerticalView2);

        PDFVerticalView pdfVerticalView3 = new PDFVerticalView(getApplicationContext());
        LinearLayout.LayoutParams layoutParamsPdfVertical3 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f
        );
        PDFHorizontalView row5 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell5_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell5_1.setText(" Clinician");
        cell5_1.setLayout(layoutParamsCell1);
        row5.addView(cell5_1);
        PDFTextView cell5_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell5_2.setText(": " + this._CLINICIAN);
        cell5_2.setLayout(layoutParamsCell2);
        row5.addView(cell5_2);
        pdfVerticalView3.addView(row5);
        PDFHorizontalView row6 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell6_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell6_1.setText(" Location");
        cell6_1.setLayout(layoutParamsCell1);
        row6.addView(cell6_1);
        PDFTextView cell6_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell6_2.setText(": " + this._LOCATION);
        cell6_2.setLayout(layoutParamsCell2);
        row6.addView(cell6_2);
        pdfVerticalView3.addView(row6);

        PDFHorizontalView row7 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell7_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell7_1.setText(" Date Ordered");
        cell7_1.setLayout(layoutParamsCell1);
        row7.addView(cell7_1);
        PDFTextView cell7_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell7_2.setText(": " + this._DATEORDERED);
        cell7_2.setLayout(layoutParamsCell2);
        row7.addView(cell7_2);
        pdfVerticalView3.addView(row7);

        PDFHorizontalView row8 = new PDFHorizontalView(getApplicationContext());
        PDFTextView cell8_1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell8_1.setText(" Date Reported");
        cell8_1.setLayout(layoutParamsCell1);
        row8.addView(cell8_1);
        PDFTextView cell8_2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        cell8_2.setText(": " + this._DATEREPORTED);
        cell8_2.setLayout(layoutParamsCell2);
        row8.addView(cell8_2);
        pdfVerticalView3.addView(row8);
        pdfVerticalView3.setLayout(layoutParamsPdfVertical3);
        pdfParaGraph.addView(pdfVerticalView3);
        pdfVerticalView.addView(pdfParaGraph);

        headerView.addView(pdfVerticalView);

        // The white separator and the empty text line only add vertical space before the black
        // rule above the column titles.
        PDFLineSeparatorView linesepBawah = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        headerView.addView(linesepBawah);


        PDFTextView pdfBlankLine = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfBlankLine.setText("");
        headerView.addView(pdfBlankLine);


        PDFLineSeparatorView line1 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        headerView.addView(line1);


        // Column title weights are 3, 2, 1 and 3 for test, result, unit and reference, the same
        // weights getBodyViews gives each data row, so the titles sit over their columns. Each
        // cell is added first, and its layout is then set through the row's child at the same
        // index.
        PDFTableView.PDFTableRowView headerRow = new PDFTableView.PDFTableRowView(getApplicationContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);

        int idxHeader = 0;
        for (String header : _TXTHEADERS) {
            PDFTextView cellHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            // The result title is matched after trimming, so its padded form also gets six leading
            // spaces.
            String hCell = header.trim().equalsIgnoreCase("RESULT") ? "      " + header : header;
            cellHeader.setText(hCell);
            headerRow.addToRow(cellHeader);


            switch (idxHeader) {
                case 0:
                    headerRow.getView().getChildAt(idxHeader).setLayoutParams(lp1);
                    break;
                case 1:
                    headerRow.getView().getChildAt(idxHeader).setLayoutParams(lp3);
                    break;
                case 2:
                    headerRow.getView().getChildAt(idxHeader).setLayoutParams(lp2);
                    break;
                case 3:
                    headerRow.getView().getChildAt(idxHeader).setLayoutParams(lp1);
                    break;
            }
            idxHeader++;
        }

        headerView.addView(headerRow);


        PDFLineSeparatorView line2 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        headerView.addView(line2);

        return headerView;
    }

    /**
     * Builds one table for all groups. For each group in _HEADERS it adds a title row, then one
     * row per test, plus a remark row after any test that carries a comment. Unlike the header and
     * footer, it takes no page index.
     */
    @Override
    protected PDFBody getBodyViews() {

        PDFBody pdfBody = new PDFBody();
        PDFLineSeparatorView line = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        pdfBody.addView(line);

        // rowBlank has one empty cell per column and serves as the table's own title row. The
        // visible column titles therefore come only from the page header.
        PDFTableView.PDFTableRowView rowBlank = new PDFTableView.PDFTableRowView(getApplicationContext());
        for (String header : _TXTHEADERS) {
            PDFTextView cellHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            cellHeader.setText("");
            rowBlank.addToRow(cellHeader);
        }

        PDFTableView.PDFTableRowView row1 = new PDFTableView.PDFTableRowView(getApplicationContext());
        PDFTableView tableView = new PDFTableView(getApplicationContext(), rowBlank, row1);

        // These positional lookups reach into the view tree that PDFTableView builds and give one
        // of its children the colorWhite background. The indices depend on that library's child
        // order.
        PDFView tView = tableView.getChildViewList().get(0);
        PDFView tView2 = tView.getChildViewList().get(1);

        tView2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));

        List<ClinicalDetail> tmpDetails = null;
        for (String header : _HEADERS) {

            // Each group title row carries the group name in bold in the first cell. The other
            // three cells hold the padded column titles, drawn in the colorWhite colour.
            PDFTableView.PDFTableRowView headerRow = new PDFTableView.PDFTableRowView(getApplicationContext());
            int i = 0;
            for (String value : _TXTHEADERS) {
                PDFTextView cellHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);

                switch (i) {
                    case 0:
                        cellHeader.setText(header);
                        cellHeader.getView().setTypeface(cellHeader.getView().getTypeface(), Typeface.BOLD);
                        break;
                    case 1:

                        cellHeader.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                        cellHeader.setText(_cRESULT);
                        break;
                    case 2:
                        cellHeader.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                        cellHeader.setText(_cUNIT);
                        break;
                    case 3:
                        cellHeader.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                        cellHeader.setText(_cREF);
                        break;

                }
                headerRow.addToRow(cellHeader);
                i++;
            }
            tableView.addRow(headerRow);


            tmpDetails = _DATAS.get(header);

            // A group name with no entry in _DATAS keeps its title row but gets no test rows.
            if (tmpDetails == null)
                continue;

            // Move top-level free-text rows to the end of the group
            List<ClinicalDetail> _TMPFT = new ArrayList<>(tmpDetails);
            // Iterating a copy lets rows be removed from and re-added to the real list without
            // breaking the loop. Moving them one by one in copy order keeps the relative order of
            // the FT rows. The change is made on the list stored in _DATAS, and every row must
            // have a non-null DATA_TYP.
            for (ClinicalDetail rt : _TMPFT) {
                if (rt.getDATA_TYP().equalsIgnoreCase("FT")) {
                    if (rt.getItem_Parent() == null || rt.getItem_Parent().equalsIgnoreCase("000000")
                            || rt.getItem_Parent().equalsIgnoreCase("null") || rt.getItem_Parent().isEmpty()) {
                        tmpDetails.remove(rt);
                        tmpDetails.add(rt);
                    }
                }
            }

            List<ClinicalDetail> _CLONETMPFT = new ArrayList<>(tmpDetails);
            // Rows are drawn from a snapshot of the reordered list.
            for (ClinicalDetail detail : _CLONETMPFT) {

                PDFTableView.PDFTableRowView row = new PDFTableView.PDFTableRowView(getApplicationContext());

                // An FT row spans the whole width. It is a vertical block with the test name on
                // one line, then below it a 1:4 split in which the name repeats in colorWhite and
                // the result fills the wider part. Each "~" in the result starts a new line, so
                // "a~b" prints as "a" and "b" on two lines.
                if (detail.getDATA_TYP().equalsIgnoreCase("FT")) {

                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                    );
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 4.0f
                    );

                    PDFVerticalView vertical = new PDFVerticalView(getApplicationContext());
                    PDFTextView dValue = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
                    dValue.setText(detail.getTEST());
                    dValue.setLayout(lp1);
                    vertical.addView(dValue);

                    PDFHorizontalView horizontal = new PDFHorizontalView(getApplicationContext());
                    PDFTextView dValue2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
                    dValue2.setText(detail.getTEST());
                    dValue2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                    dValue2.setLayout(lp2);
                    horizontal.addView(dValue2);

                    PDFTextView dValue3 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
                    dValue3.setText(detail.getRESULT().replace("~", "\n"));
                    dValue3.setLayout(lp3);
                    horizontal.addView(dValue3);
                    vertical.addView(horizontal);

                    // A placeholder cell is added, and its view is then swapped for the vertical
                    // block's view at index 0, which places the composite block in the row. The
                    // block is then stretched to the full row width.
                    row.addToRow(new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P));
                    ViewGroup vRow1 = row.getView();
                    vRow1.removeViewAt(0);
                    vRow1.addView(vertical.getView(), 0);
                    row.getView().getChildAt(0).setLayoutParams(lp1);
                } else {
                    // j and k both hold the column index and advance together, once per title in
                    // _TXTHEADERS.
                    int j = 0, k = 0;
                    for (String value : _TXTHEADERS) {
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f);
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
                        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.0f);
                        PDFTextView dValue = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);

                        // A cell turns red when the flag is L, H or "~" in any case, unless the
                        // result is the literal "menyusul". Both getFLAG and getRESULT must be
                        // non-null.
                        if (!detail.getRESULT().equalsIgnoreCase("menyusul")) {
                            if (detail.getFLAG().equalsIgnoreCase("L") ||
                                    detail.getFLAG().equalsIgnoreCase("H") ||
                                    detail.getFLAG().equalsIgnoreCase("~")) {
                                dValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                            }
                        }

                        switch (k) {
                            case 0:
                                dValue.setText(detail.getTEST() == null ? _cTEST : detail.getTEST());
                                // A row with an empty result acts as a subheading: a span forces
                                // its name back to black, overriding any red, and the name is set
                                // bold.
                                if (detail.getRESULT().equalsIgnoreCase("")) {
                                    SpannableString content = new SpannableString(dValue.getText());
                                    content.setSpan(new ForegroundColorSpan(Color.BLACK), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    dValue.setText(content);
                                    dValue.getView().setTypeface(dValue.getView().getTypeface(), Typeface.BOLD);
                                }
                                break;
                            case 1:
                                if (detail.getDATA_TYP().equalsIgnoreCase("FT")) {
                                    if (detail.getRESULT() != null) {
                                        detail.setRESULT(detail.getRESULT().replace("~", "\n"));
                                    }
                                }
                                dValue.setText(detail.getRESULT() == null ? _cRESULT : "  " + detail.getRESULT());
                                if (detail.getFLAG().equalsIgnoreCase("L") || detail.getFLAG().equalsIgnoreCase("H")) {
                                    dValue.setText("  " + detail.getFLAG() + dValue.getText());
                                } else {
                                    dValue.setText("    " + dValue.getText());
                                }
                                break;
                            case 2:
                                dValue.setText(detail.getUNIT() == null ? _cUNIT : detail.getUNIT());
                                break;
                            case 3:
                                dValue.setText(detail.getREFERENCES() == null ? _cREF : detail.getREFERENCES());
                                break;
                        }

                        if (detail.getDATA_TYP().equalsIgnoreCase("FT")) {
                            if (k < 2)
                                row.addToRow(dValue);
                        } else {
                            row.addToRow(dValue);
                        }

                        // The widths 3, 2, 1 and 3 mirror the column titles in getHeaderView. Each
                        // layout is set on the child just added at index j.
                        switch (k) {
                            case 0:
                                row.getView().getChildAt(j).setLayoutParams(lp1);
                                break;
                            case 1:
                                // Replace the result cell with a flag + value pair
                                PDFHorizontalView horizontalFlag = new PDFHorizontalView(getApplicationContext());
                                PDFTextView flagText = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
                                if (!detail.getDATA_TYP().equalsIgnoreCase("FT"))
                                    flagText.setLayout(lp2);
                                PDFTextView valueText = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
                                // Inside the result column the flag takes weight 1 and the value
                                // weight 3, so the flags sit in a narrow strip to the left of the
                                // values.
                                valueText.setLayout(lp1);

                                // Example: flag "H" with result "15.2" gives a red "  H" followed
                                // by a red "15.2". A "~" flag colours the value red but prints
                                // three spaces in the flag slot, as any flag other than L or H
                                // does.
                                if (!detail.getRESULT().equalsIgnoreCase("menyusul")) {
                                    if (detail.getFLAG().equalsIgnoreCase("L") ||
                                            detail.getFLAG().equalsIgnoreCase("H") ||
                                            detail.getFLAG().equalsIgnoreCase("~")) {

                                        flagText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                                        valueText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                                    }
                                }
                                valueText.setText(detail.getRESULT() == null ? _cRESULT : detail.getRESULT());
                                if (detail.getFLAG().equalsIgnoreCase("L") || detail.getFLAG().equalsIgnoreCase("H")) {
                                    flagText.setText("  " + detail.getFLAG());
                                } else {
                                    flagText.setText("   ");
                                }

                                if (!detail.getDATA_TYP().equalsIgnoreCase("FT")) {
                                    horizontalFlag.addView(flagText);
                                }
                                horizontalFlag.addView(valueText);

                                // The plain result cell added above is removed, and the
                                // flag-and-value group is put at the same index j, so the unit and
                                // reference cells stay at indices 2 and 3.
                                ViewGroup rowResult = row.getView();
                                rowResult.removeViewAt(j);
                                rowResult.addView(horizontalFlag.getView(), j);

                                if (detail.getDATA_TYP().equalsIgnoreCase("FT")) {
                                    row.getView().getChildAt(j).setLayoutParams(lp4);
                                } else {
                                    row.getView().getChildAt(j).setLayoutParams(lp3);
                                }
                                break;
                            case 2:
                                if (!detail.getDATA_TYP().equalsIgnoreCase("FT"))
                                    row.getView().getChildAt(j).setLayoutParams(lp2);
                                break;
                            case 3:
                                if (!detail.getDATA_TYP().equalsIgnoreCase("FT"))
                                    row.getView().getChildAt(j).setLayoutParams(lp1);
                                break;
                        }

                        j++;
                        k++;
                    }
                }
                tableView.addRow(row);
                // A remark row follows the test when its comment is non-empty and REF_RANGE is not
                // "MRR" in any case. REF_RANGE must therefore be non-null whenever a comment
                // exists.
                if (detail.getTest_comment() != null && !detail.getTest_comment().isEmpty() && !detail.getREF_RANGE().equalsIgnoreCase("MRR")) {
                    PDFTableView.PDFTableRowView rowContent = new PDFTableView.PDFTableRowView(getApplicationContext());
                    PDFTextView valueText = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
                    // A left padding of 32 sets the remark in from the column edge.
                    valueText.setPadding(32, 0, 0, 0);
                    String remarkWithFirstStar = detail.getTest_comment();
                    // A leading "~" becomes a "*  " bullet and every other "~" a line break, so
                    // "~first~second" prints as "*  first" and "second" on two lines. The
                    // character class "[~]" matches the tilde itself.
                    if(String.valueOf(remarkWithFirstStar.charAt(0)).equalsIgnoreCase("~")){
                        remarkWithFirstStar = remarkWithFirstStar.replaceFirst("[~]", "*  ");
                    }
                    valueText.setText(remarkWithFirstStar.replace("~", "\n"));
                    rowContent.addToRow(valueText);
                    tableView.addRow(rowContent);
                }
            }
        }
        // All groups share this one table, added to the body as a single view.
        pdfBody.addView(tableView);

        return pdfBody;
    }

    /**
     * The footer on every page is a single black rule; pageIndex is not used.
     */
    @Override
    protected PDFFooterView getFooterView(int pageIndex) {
        PDFFooterView pdfFooterView = new PDFFooterView(getApplicationContext());
        PDFLineSeparatorView line = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfFooterView.addView(line);
        return pdfFooterView;
    }

    /**
     * Opens the saved PDF in PdfViewerActivity, passing it as a file Uri under the "pdfFileUri"
     * extra. The base class supplies the saved file.
     */
    @Override
    protected void onNextClicked(File savedPDFFile) {
        Uri pdfFileUri = Uri.fromFile(savedPDFFile);
        Intent intent = new Intent(this, PdfViewerActivity.class);
        intent.putExtra("pdfFileUri", pdfFileUri);
        startActivity(intent);
    }
}
