/*
 * Fragment whose view is just the inflated fragment_main layout, created without attaching to the
 * container so the fragment manager can add it.
 */
package com.mimedor.santosa.mydokter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mimedor.santosa.mydokter.R;

public class MainActivityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup con, Bundle savedInstanceState) {

        View v = mInflater.inflate(R.layout.fragment_main, con, false);

        return v;

    }

}
