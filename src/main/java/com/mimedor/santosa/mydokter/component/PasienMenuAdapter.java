package com.mimedor.santosa.mydokter.component;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mimedor.santosa.mydokter.view.AppointmentFragment;
import com.mimedor.santosa.mydokter.view.PasienFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The three patient tabs, in the order they are added: appointments, outpatients (menu 1) and
 * inpatients (menu 2). Each page's title is shown on its tab.
 */
public class PasienMenuAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();

    public PasienMenuAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title) {
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AppointmentFragment();
            case 1:
                return new PasienFragment(1);
            default:
                return new PasienFragment(2);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
