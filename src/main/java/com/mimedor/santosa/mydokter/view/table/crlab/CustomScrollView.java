/*
 * Keeps a CustomTable's two body scroll panes vertically in step: when this pane scrolls, the
 * partner chosen by its tag is moved to the same vertical offset, and the listener gets this
 * pane's height with the new and old positions.
 */
package com.mimedor.santosa.mydokter.view.table.crlab;

import android.widget.ScrollView;

class CustomScrollView extends ScrollView {
    CustomTable mCustomTable;
    CustomTable.OnScrollListener mListener;
    CustomScrollView(CustomTable customTable, CustomTable.OnScrollListener listener){
        super(customTable.getContext());
        mCustomTable = customTable;
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Object tag = getTag();
        // Any tag other than the left-table one counts as the right pane.
        if (tag == CustomTable.SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW) {
            mCustomTable.mRightThirdLevelBodyScrollView.scrollTo(0, t);
            mListener.onScrollChanged(this.getHeight(), l, t, oldl, oldt);
        } else {
            mCustomTable.mLeftSecondLevelBodyScrollView.scrollTo(0, t);
            mListener.onScrollChanged(this.getHeight(), l, t, oldl, oldt);
        }
    }
}
