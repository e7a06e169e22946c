/*
 * Feeds a ViewPager one page per string. Each page is inflated from the daily info layout, with
 * the string centred and a background colour chosen by position. Each page object is the view
 * itself, so the pager's identity check and removal work directly on the value returned by
 * instantiateItem.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.mimedor.santosa.mydokter.R;

import java.util.List;

public class DailyInfoAdapter extends PagerAdapter {

    private Context context;
    private List<String> infoName;
    private List<Integer> color;

    public DailyInfoAdapter(Context context, List<String> infoName) {
        this.context = context;
        this.infoName = infoName;
    }

    @Override
    public int   getCount() {
        return infoName.size();
    }

    @Override
    public boolean  isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void  destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public Object  instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_daily_info, null);

        TextView txtDailyInfo = (TextView) view.findViewById(R.id.txt_daily_info);
        RelativeLayout layoutDailyInfo = (RelativeLayout) view.findViewById(R.id.container_daily_info);
        View layouLayer = view.findViewById(R.id.layer_contrainer_daily_info);

        txtDailyInfo.setGravity(Gravity.CENTER);
        txtDailyInfo.setText(infoName.get(position));

        // Even positions get green and odd ones red, so page 0 is green and page 3 is red.
        if (position % 2 == 0){
            layoutDailyInfo.setBackgroundColor(Color.GREEN);
        }else {
            layoutDailyInfo.setBackgroundColor(Color.RED);
        }

        // The overlay view is tinted magenta at 30 percent opacity.
        layouLayer.setBackgroundColor(Color.MAGENTA);
        layouLayer.setAlpha(0.3f);

        // The page is added to the container before it is returned, and destroyItem later removes
        // this same view.
        container.addView(view, 0);

        return view;
    }
}
