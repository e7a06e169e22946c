/*
 * Hosts the patient menu as three swipeable tabs, Appointment, Rawat Jalan and Rawat Inap, under a
 * styled toolbar. onCreate binds the views, fills the ViewPager through setupViewPager and links
 * the TabLayout to it. An optional MENU_PASIEN intent extra selects the starting page. Reselecting
 * the current tab finds that page's fragment by the ViewPager tag and calls its visibleToUser
 * method.
 */
package com.mimedor.santosa.mydokter.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.PasienMenuAdapter;

public class PasienActivity extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener {

    Toolbar tPasien;

    ViewPager vpPasien;

    TabLayout tlPasien;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pasien);
        ButterKnife.bind(this);

        tPasien.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.md_white_1000));
        tPasien.setNavigationIcon(R.drawable.ic_arrow_back_white_16dp);
        setSupportActionBar(tPasien);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        setupViewPager(vpPasien);
        // setupWithViewPager must come after setAdapter in setupViewPager, since the tabs are
        // created from the adapter's pages.
        tlPasien.setupWithViewPager(vpPasien);

        tlPasien.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.md_grey_400), ContextCompat.getColor(getBaseContext(), R.color.primaryColor));

        tlPasien.setSelectedTabIndicatorColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColor));

        tlPasien.addOnTabSelectedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setupViewPager(ViewPager viewPager) {

        PasienMenuAdapter adapter = new PasienMenuAdapter(getSupportFragmentManager());
        adapter.addFragment("Appointment");
        adapter.addFragment("Rawat Jalan");
        adapter.addFragment("Rawat Inap");

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);

        // The page index defaults to 0 when MENU_PASIEN is absent; for example, an extra of 2
        // opens the third page added above.
        if (getIntent().getExtras() != null) {
            viewPager.setCurrentItem(getIntent().getIntExtra("MENU_PASIEN", 0));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        // ViewPager fragments are tagged "android:switcher:<pager id>:<position>"
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_pasien + ":" + vpPasien.getCurrentItem());

        // Pages 1 and 2 hold PasienFragment instances and page 0 an AppointmentFragment, as the
        // casts assume; the null check skips the call when the fragment has not been created yet.
        if (((vpPasien.getCurrentItem() == 1) || (vpPasien.getCurrentItem() == 2)) && fragment != null) {
            ((PasienFragment) fragment).visibleToUser();
        }

        if (vpPasien.getCurrentItem() == 0 && fragment != null) {
            ((AppointmentFragment) fragment).visibleToUser();
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
