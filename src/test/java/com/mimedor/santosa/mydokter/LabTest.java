/*
 * Tests the radiology list and its viewer, the lab report list with its date-range filter, the lab
 * report PDF and its viewer, the row order in the PDF's data, and the cumulative results table.
 * patient() builds the extras that each patient screen reads. item() binds a RecyclerView row
 * off-screen so its texts can be read. reports() and chooseRange() open and filter the lab report
 * list. Native graphics mode lets the PDF pages and views draw into real bitmaps.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.santosa.mydokter.view.ClinicalReportActivity;
import com.mimedor.santosa.mydokter.view.ClinicalReportDetailCreatorActivity;
import com.mimedor.santosa.mydokter.view.CumulativeResultLabActivity;
import com.mimedor.santosa.mydokter.view.ListPemeriksaanRadiologiActivity;
import com.mimedor.santosa.mydokter.view.WebViewRadiologiActiviy;
import com.mimedor.santosa.mydokter.view.pdf.PdfViewerActivity;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.mimedor.santosa.mydokter.model.ClinicalDetail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.net.URL;
import java.util.Scanner;

/** Radiology, lab report list, lab report PDF, cumulative results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabTest extends StandInTest {

    /**
     * Only medrec varies between tests. The not-found notices echo nama and medrec back, as in
     * "BUDI SANTOSO (00234567)".
     */
    private static Intent patient(Class<?> screen, String medrec) {
        return new Intent(app(), screen).putExtra("medrec", medrec).putExtra("nama", "BUDI SANTOSO")
                .putExtra("umur", "51 Th").putExtra("sex", "M");
    }

    /**
     * View type 0 is passed for every position. The holder is created and bound without layout, so
     * the row's texts come only from the bind.
     */
    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void radiologyExamOpensInTheViewer() throws Exception {
        loginAsD001();
        ListPemeriksaanRadiologiActivity activity = Robolectric.buildActivity(ListPemeriksaanRadiologiActivity.class,
                patient(ListPemeriksaanRadiologiActivity.class, "00123456")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null);
        // Two exams are listed, and the echocardiography exam is at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View echo = item(list, 1);
        assertTrue(texts(echo).contains("Ekokardiografi transtorakal"));
        echo.findViewById(R.id.card_view).performClick();
        // The viewer is built from the intent the card click started, so it gets exactly the
        // extras the list sent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        WebViewRadiologiActiviy viewer = Robolectric.buildActivity(WebViewRadiologiActiviy.class, open).setup().get();
        String url = shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl();
        // The viewer URL is LINK_VIEW_RADIOLOGI_ALL with the exam's STUID appended.
        assertEquals(Constans.LINK_VIEW_RADIOLOGI_ALL + "&STUID=ST260088", url);
        // Fetching that URL checks that the served page names the same exam.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("Ekokardiografi transtorakal"));
        }
    }

    @Test
    public void patientWithoutRadiologyGetsTheNotFoundNotice() throws Exception {
        loginAsD001();
        // Patient 00234567 has no radiology data.
        Robolectric.buildActivity(ListPemeriksaanRadiologiActivity.class, patient(ListPemeriksaanRadiologiActivity.class, "00234567")).setup();
        // The wait needs a framework AlertDialog, not the androidx one, that already contains the
        // txt_pesan view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().findViewById(R.id.txt_pesan) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_pesan);
        assertEquals("Data pemeriksaan radiologi pasien : BUDI SANTOSO (00234567) tidak ditemukan.", message.getText().toString());
    }

    private ClinicalReportActivity reports(final int expected) throws Exception {
        loginAsD001();
        final ClinicalReportActivity activity = Robolectric.buildActivity(ClinicalReportActivity.class,
                patient(ClinicalReportActivity.class, "00123456")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycleView);
        // Waiting for the exact count, not just an adapter, keeps later assertions from reading a
        // list that is only partly loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        return activity;
    }

    /**
     * DatePicker months are zero-based and the days are fixed at 1 and 28. chooseRange(activity,
     * 2026, 10, 2026, 11) therefore asks for 2026-11-01 to 2026-12-28, which the subtitle then
     * shows.
     */
    private static void chooseRange(ClinicalReportActivity activity, int fromYear, int fromMonth, int toYear, int toMonth) {
        activity.findViewById(R.id.btn_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_start)).updateDate(fromYear, fromMonth, 1);
        ((DatePicker) dialog.findViewById(R.id.date_finish)).updateDate(toYear, toMonth, 28);
        dialog.findViewById(R.id.txt_btn_ok).performClick();
    }

    @Test
    public void labReportsNarrowToTheChosenDateRange() throws Exception {
        final ClinicalReportActivity activity = reports(3);
        final RecyclerView list = activity.findViewById(R.id.recycleView);
        // The order time is shown as dd-MM-yyyy HH:mm.
        assertTrue(texts(item(list, 0)).contains("ordered : 01-12-2026 07:30"));

        chooseRange(activity, 2026, 10, 2026, 11);
        // The November to December range narrows the list from three reports to two.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Rpt Date: 2026-11-01 s/d 2026-12-28", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());

        // A 2020 range matches nothing. A message dialog appears, and after its OK the empty view
        // names the chosen range.
        chooseRange(activity, 2020, 0, 2020, 11);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_pesan) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_ok).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals("Data clinical report pada tanggal 2020-01-01 s/d 2020-12-28 tidak ditemukan.",
                ((TextView) activity.findViewById(R.id.empty_message_view)).getText().toString());
    }

    @Test
    public void labReportBecomesAPdfThatTheViewerShowsAndShares() throws Exception {
        final ClinicalReportActivity activity = reports(3);
        RecyclerView list = activity.findViewById(R.id.recycleView);
        item(list, 0).findViewById(R.id.card_view).performClick();
        // The start happens after the click returns. peekNextStartedActivity waits without
        // consuming the intent, which getNextStartedActivity then reads.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pdfIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicalReportDetailCreatorActivity.class.getName(), pdfIntent.getComponent().getClassName());

        ClinicalReportDetailCreatorActivity creator = Robolectric.buildActivity(ClinicalReportDetailCreatorActivity.class, pdfIntent).setup().get();
        // The PDF is written to the files directory during setup, named "CLINICAL-" plus the lab
        // number.
        File pdf = new File(creator.getFilesDir(), "CLINICAL-LAB2612010.pdf");
        assertTrue(pdf.length() > 0);
        // The page count read here is later matched by the viewer, one child view per page.
        int pages = PDFUtil.readPages(pdf).size();
        assertTrue(pages >= 1);

        // buttonSendEmail opens PdfViewerActivity and passes the file's Uri as the pdfFileUri
        // extra.
        creator.findViewById(R.id.buttonSendEmail).performClick();
        Intent viewIntent = shadowOf(creator).getNextStartedActivity();
        assertEquals(Uri.fromFile(pdf), viewIntent.getParcelableExtra("pdfFileUri"));
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, viewIntent).setup().get();
        assertEquals(pages, ((LinearLayout) viewer.findViewById(R.id.pdf_pages)).getChildCount());
        viewer.findViewById(R.id.btn_share_pdf).performClick();
        // Sharing goes through a chooser. The ACTION_SEND intent sits in EXTRA_INTENT, and its
        // stream uses a content Uri, not a file Uri.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /**
     * Only sequence, test name, result, group, code and parent vary. A parent of "null" is the
     * literal string, used here for rows without a parent.
     */
    private static ClinicalDetail row(String seq, String test, String result, String group, String code, String parent) {
        return new ClinicalDetail(seq, test, result, "", "", "o1", "l1", group, code, parent, "", "", "NM", "");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void labReportRowsAreIndentedByDepthAndPlacedUnderTheirParents() throws Exception {
        // The rows are shuffled across groups and levels so that any order in the result comes
        // from the creator, not from the input.
        ArrayList<ClinicalDetail> rows = new ArrayList<>(Arrays.asList(
                row("020-001-001", "Glukosa", "135", "KIMIA", "K1", "null"),
                row("000", "DARAH LENGKAP", "", "HEMA", "H0", "null"),
                row("010-002-001", "Neutrofil", "70", "HEMA", "H31", "H3"),
                row("010-001-001", "Hemoglobin", "11", "HEMA", "H1", "H0"),
                row("010-001-003", "Hitung Jenis", "", "HEMA", "H3", "H0"),
                row("010-002-002", "Limfosit", "22", "HEMA", "H32", "H3"),
                row("030-001-001", "Natrium", "140", "ELEK", "E1", "E0"),
                row("000", "ELEKTROLIT", "", "ELEK", "E0", "null"),
                row("030-002-002", "Kalium", "4", "ELEK", "E2", "E0"),
                row("040-002-001", "Berat Jenis", "1.02", "URIN", "U2", "null"),
                row("000", "URINALISIS", "", "URIN", "U0", "null"),
                row("040-001-001", "Warna", "Kuning", "URIN", "U1", "null"),
                row("040-003-001", "Sedimen", "-", "URIN", "U3", "U0")));
        // The two date extras use 14 digits in year-month-day-hour-minute-second order. For
        // example, 20261201073000 is 2026-12-01 07:30:00.
        Intent intent = new Intent(app(), ClinicalReportDetailCreatorActivity.class).putExtra("DATA", rows)
                .putExtra("medrec", "00123456").putExtra("nolab", "X")
                .putExtra("date_ordered", "20261201073000").putExtra("date_reported", "20261201110500");
        ClinicalReportDetailCreatorActivity creator = Robolectric.buildActivity(ClinicalReportDetailCreatorActivity.class, intent).setup().get();

        // _HEADERS and _DATAS are private fields, read by reflection after setup has built them.
        Field headers = ClinicalReportDetailCreatorActivity.class.getDeclaredField("_HEADERS");
        Field datas = ClinicalReportDetailCreatorActivity.class.getDeclaredField("_DATAS");
        headers.setAccessible(true);
        datas.setAccessible(true);
        // The groups first appear in the input as KIMIA, HEMA, ELEK, URIN, but the expected header
        // order matches the sequence prefixes 010, 020, 030 and 040.
        assertEquals(Arrays.asList("HEMA", "KIMIA", "ELEK", "URIN"), headers.get(creator));
        // Each level adds two spaces of indent. H0 has parent "null" and gets two, H1 and H3 under
        // H0 get four, and H31 and H32 under H3 get six. In URIN, Sedimen (parent U0) follows
        // URINALISIS at four spaces. Warna and Berat Jenis, whose parent is "null", stay at two
        // spaces ahead of it. KIMIA is not checked.
        String[][] expected = {
                {"HEMA", "  DARAH LENGKAP", "    Hemoglobin", "    Hitung Jenis", "      Neutrofil", "      Limfosit"},
                {"ELEK", "  ELEKTROLIT", "    Natrium", "    Kalium"},
                {"URIN", "  Warna", "  Berat Jenis", "  URINALISIS", "    Sedimen"}};
        for (String[] group : expected) {
            List<String> order = new ArrayList<>();
            // getTEST values are collected in stored order, indent included.
            for (ClinicalDetail d : ((Map<String, List<ClinicalDetail>>) datas.get(creator)).get(group[0])) order.add(d.getTEST());
            assertEquals(Arrays.asList(group).subList(1, group.length), order);
        }
    }

    /**
     * Fills the from date, to date and test name as "dd MMM yyyy" texts, then presses btn_cari.
     */
    private static CumulativeResultLabActivity search(CumulativeResultLabActivity activity, String from, String to, String test) {
        ((EditText) activity.findViewById(R.id.edt_periode_awal)).setText(from);
        ((EditText) activity.findViewById(R.id.edt_periode_akhir)).setText(to);
        ((EditText) activity.findViewById(R.id.edt_nama_pemeriksaan)).setText(test);
        activity.findViewById(R.id.btn_cari).performClick();
        return activity;
    }

    @Test
    public void cumulativeResultsShowAsATableAndNarrowByTestAndRange() throws Exception {
        loginAsD001();
        final CumulativeResultLabActivity activity = Robolectric.buildActivity(CumulativeResultLabActivity.class,
                patient(CumulativeResultLabActivity.class, "00123456")).setup().get();
        final FrameLayout container = activity.findViewById(R.id.container_data);
        // Searching begins only once btn_cari is enabled.
        waitFor(() -> activity.findViewById(R.id.btn_cari).isEnabled());

        search(activity, "01 Jan 2026", "31 Dec 2026", "");
        waitFor(() -> container.getChildCount() > 0 && container.getVisibility() == View.VISIBLE);
        java.util.List<String> shown = texts(container);
        // Date column headers put the time on a second line, as in "15 Jun 2026 \n09:00:00".
        assertTrue(shown.containsAll(java.util.Arrays.asList("Hemoglobin", "Kreatinin", "Glukosa Puasa", "Leukosit", "15 Jun 2026 \n09:00:00")));
        assertTrue(shown.contains("11.2") && shown.contains("150"));

        // The lowercase filter "glukosa" still keeps "Glukosa Puasa" while removing "Hemoglobin".
        search(activity, "01 Jan 2026", "31 Dec 2026", "glukosa");
        // The container still holds the first search's children, so the child count alone would
        // pass at once. Waiting for btn_cari to be enabled again is what marks the new result.
        waitFor(() -> container.getChildCount() > 0 && activity.findViewById(R.id.btn_cari).isEnabled());
        assertFalse(texts(container).contains("Hemoglobin"));
        assertTrue(texts(container).contains("Glukosa Puasa"));

        // A 2020 range has no results, so the message view shows instead of the table.
        search(activity, "01 Jan 2020", "31 Dec 2020", "");
        waitFor(() -> activity.findViewById(R.id.view_message).getVisibility() == View.VISIBLE);
        assertEquals("Hasil cumulative result tidak ditemukan...", ((TextView) activity.findViewById(R.id.txt_description)).getText().toString());

        activity.findViewById(R.id.edt_periode_awal).performClick();
        // Idling the main looper lets the date dialog show before its picker is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).findViewById(R.id.dialog_date_datePicker));
    }
}
