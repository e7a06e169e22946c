/*
 * Covers PasienActivity's three tabs and the patient summary against the test server, with D001's
 * login stored first. Each tab's fragment is found by the tag FragmentPagerAdapter gives it, and
 * its StickyListHeadersListView is read only after waitFor sees an adapter, since the lists fill
 * from network answers. Rows and headers are inflated straight from the adapter into a throwaway
 * FrameLayout parent and read with texts, so checks do not depend on what is scrolled into view.
 * The summary tests open PasienDetailActivity either from a row's dialog or directly with a medrec
 * extra.
 */
package com.mimedor.santosa.mydokter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mimedor.santosa.mydokter.view.PasienActivity;
import com.mimedor.santosa.mydokter.view.PasienDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Appointments, outpatients, inpatients, patient summary. */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest extends StandInTest {

    /**
     * Stores the login before building so the activity starts logged in; a null menu leaves out
     * the MENU_PASIEN extra so the activity's default tab applies.
     */
    private PasienActivity open(Integer menu) {
        loginAsD001();
        Intent intent = new Intent(app(), PasienActivity.class);
        if (menu != null) intent.putExtra("MENU_PASIEN", menu);
        return Robolectric.buildActivity(PasienActivity.class, intent).setup().get();
    }

    /**
     * Finds the fragment at pager position tab by its tag, e.g. tab 2 gives
     * "android:switcher:<viewpager id>:2"; if that fragment was not created the lookup returns
     * null and the next call throws.
     */
    private static StickyListHeadersListView list(PasienActivity activity, int tab) throws Exception {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_pasien + ":" + tab);
        final StickyListHeadersListView list = fragment.getView().findViewById(R.id.listview_pasien);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds the sticky header for a row and joins its visible texts with spaces, e.g. a date and
     * a count become "18 December 2026 2 Pasien".
     */
    private static String header(StickyListHeadersListView list, int position) {
        StickyListHeadersAdapter adapter = (StickyListHeadersAdapter) list.getAdapter();
        return String.join(" ", texts(adapter.getHeaderView(position, null, new FrameLayout(app()))));
    }

    /**
     * A null convertView makes the adapter inflate a fresh row on each call, independent of the
     * list's recycled views.
     */
    private static View row(StickyListHeadersListView list, int position) {
        return list.getAdapter().getView(position, null, new FrameLayout(app()));
    }

    @Test
    public void appointmentsAreGroupedByDate() throws Exception {
        PasienActivity activity = open(null);
        assertEquals("Appointment", ((TabLayout) activity.findViewById(R.id.tablayout_menu_pasien)).getTabAt(0).getText());
        StickyListHeadersListView list = list(activity, 0);
        // Three appointments on two dates: positions 0 and 1 share a header id, position 2 starts
        // a new group, and each header shows the date with its patient count.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("18 December 2026 2 Pasien", header(list, 0));
        assertEquals("19 December 2026 1 Pasien", header(list, 2));
        assertEquals(list.getAdapter().getHeaderId(0), list.getAdapter().getHeaderId(1));
        assertNotEquals(list.getAdapter().getHeaderId(1), list.getAdapter().getHeaderId(2));
    }

    /**
     * Looks up the search box in the outpatient fragment (position 1) on each call, because
     * recreate replaces the fragment and its views.
     */
    private static SearchView search(PasienActivity activity) {
        return ((Fragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_pasien + ":1")).getView().findViewById(R.id.search_pasien);
    }

    @Test
    public void outpatientsAreListedAndSearchNarrowsByName() throws Exception {
        loginAsD001();
        // With the server stopped the first load fails, and the query set and cleared while
        // offline checks that searching before any data arrives does not break the screen.
        server.stop();
        ActivityController<PasienActivity> controller = Robolectric.buildActivity(PasienActivity.class,
                new Intent(app(), PasienActivity.class).putExtra("MENU_PASIEN", 1)).setup();
        search(controller.get()).setQuery("x", false);
        search(controller.get()).setQuery("", false);
        server = standin.HospitalServer.start();
        // After the server restarts, recreating the activity makes the new fragment fetch the four
        // outpatients.
        PasienActivity activity = controller.recreate().get();
        StickyListHeadersListView list = list(activity, 1);
        ListAdapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        SearchView search = search(activity);
        // The lower-case query "budi" leaves one row whose name is shown in upper case, so
        // matching ignores case.
        search.setQuery("budi", false);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("BUDI SANTOSO (00123456)"));
        // Clearing the query brings back all four rows without a reload.
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void inpatientsShowKonsulAndReselectingTheTabReloads() throws Exception {
        PasienActivity activity = open(2);
        StickyListHeadersListView list = list(activity, 2);
        assertEquals(3, list.getAdapter().getCount());
        boolean konsulSeen = false;
        // Scans the three rows for the consultation patient; that row must show ": Konsul", a
        // yellow background on container_pasien and a header starting with its room.
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            if (texts(row).contains("DEWI ANGGRAINI (00345678)")) {
                konsulSeen = true;
                assertTrue(texts(row).contains(": Konsul"));
                assertEquals(ContextCompat.getColor(app(), R.color.md_yellow_200),
                        ((ColorDrawable) row.findViewById(R.id.container_pasien).getBackground()).getColor());
                assertTrue(header(list, i).startsWith("RUANGAN MAWAR"));
            }
        }
        assertTrue(konsulSeen);

        // Keeps the current adapter so the wait below can tell when reselecting tab 2 has
        // installed a new one after a fresh load.
        final ListAdapter before = list.getAdapter();
        TabLayout tabs = activity.findViewById(R.id.tablayout_menu_pasien);
        // Calls the activity's listener directly, as TabLayout would when the selected tab is
        // tapped again.
        activity.onTabReselected(tabs.getTabAt(2));
        waitFor(() -> list.getAdapter() != before);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void summaryOpensFromTheRowDialogAndShowsItsSections() throws Exception {
        PasienActivity activity = open(2);
        StickyListHeadersListView list = list(activity, 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // Clicking the row's container opens a dialog; the latest dialog shown is the one used
            // below.
            if (texts(row).contains("BUDI SANTOSO (00123456)")) row.findViewById(R.id.container_pasien).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The summary card starts PasienDetailActivity; the intent is taken back from the shadow
        // and built into a real activity.
        dialog.findViewById(R.id.cardSummaryPasien).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasienDetailActivity.class.getName(), intent.getComponent().getClassName());

        final PasienDetailActivity detail = Robolectric.buildActivity(PasienDetailActivity.class, intent).setup().get();
        final ExpandableListView sections = detail.findViewById(R.id.txt_expand_summary);
        // Sections come from the network, so the test waits until the expandable adapter exists.
        waitFor(() -> sections.getExpandableListAdapter() != null);
        assertEquals("Budi Santoso", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("05 Mar 2024 s/d 01 Oct 2026", detail.getSupportActionBar().getSubtitle());
        // Five groups are expected; group 4 holds two stays in an order the test does not fix, so
        // the first child may show either diagnosis.
        assertEquals(5, sections.getExpandableListAdapter().getGroupCount());
        assertEquals(2, sections.getExpandableListAdapter().getChildrenCount(4));
        View hospitalization = sections.getExpandableListAdapter().getChildView(4, 0, false, null, sections);
        String shown = String.join("\n", texts(hospitalization));
        assertTrue(shown, shown.contains("E11.9 - Diabetes melitus tipe 2") || shown.contains("K40.9 - Hernia inguinalis"));
        // The first child of group 2 is expected to be the newest entry, holding Omeprazol 20 mg.
        String newest = String.join("\n", texts(sections.getExpandableListAdapter().getChildView(2, 0, false, null, sections)));
        assertTrue(newest, newest.contains("Omeprazol 20 mg"));
    }

    @Test
    public void emptySummarySectionShowsToastAndCollapses() throws Exception {
        loginAsD001();
        // Opens the detail screen from an intent carrying only the medrec extra, skipping the
        // list.
        Intent intent = new Intent(app(), PasienDetailActivity.class).putExtra("medrec", "00234567");
        final PasienDetailActivity detail = Robolectric.buildActivity(PasienDetailActivity.class, intent).setup().get();
        final ExpandableListView sections = detail.findViewById(R.id.txt_expand_summary);
        waitFor(() -> sections.getExpandableListAdapter() != null);
        assertEquals(1, sections.getExpandableListAdapter().getChildrenCount(0));
        // Group 1 has no data for this patient, so expanding it shows a toast and is undone,
        // leaving the group collapsed.
        sections.expandGroup(1);
        assertEquals("Data Drug Allergies Tidak Ada! ", ShadowToast.getTextOfLatestToast());
        assertFalse(sections.isGroupExpanded(1));
        // expandGroup returns true only when the group was collapsed, so this proves group 0 with
        // its one child still opens.
        assertTrue(sections.expandGroup(0));
    }
}
