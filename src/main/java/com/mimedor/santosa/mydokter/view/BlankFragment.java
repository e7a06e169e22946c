/*
 * Inflates fragment_blank and nothing else; getUserVisibleHint just returns the superclass value,
 * so the fragment adds no loading or visibility logic.
 */
package com.mimedor.santosa.mydokter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mimedor.santosa.mydokter.R;

public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances){
        View view  = inflater.inflate(R.layout.fragment_blank, container, false);
        return view;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
}
