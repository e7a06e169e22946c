/*
 * Builds the whole view tree in its constructor: a horizontal row whose left half stacks a header
 * over a vertical CustomScrollView, and whose right half wraps the same header-over-scroll stack
 * in a HorizontalScrollView. Both scroll views get this table, the shared OnScrollListener and
 * tags that tell them apart. The containers are then handed to CustomTableHeaderUtils, which gets
 * the order dates, and CustomTableBodyUtils, which gets the test items and the finish listener.
 */
package com.mimedor.santosa.mydokter.view.table.crlab;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The cumulative result table: a fixed left column of test names beside a right part (unit,
 * reference range and one column per order date) that scrolls sideways. The two body parts
 * scroll up and down together. CustomTableHeaderUtils builds the headers and
 * CustomTableBodyUtils the rows.
 */
public class CustomTable extends LinearLayout {

    public static final int HEADER_BACKROUND_COLOR = Color.parseColor("#B2DFDB");
    public static final int BODY_BACKROUND_COLOR = Color.WHITE;

    /**
     * Tags set on the two body scroll views, so code that receives a scroll view can tell which
     * side it belongs to.
     */
    enum SCROLLVIEW_TAGS {
        LEFT_TABLE_SCROLLVIEW, RIGHT_TABLE_SCROLLVIEW
    }

    public interface OnScrollListener {
        void onScrollChanged(float percentage, int scrollPos, int maxScrollPos, int diffTotal, int diff);
    }

    public interface OnFinishViewListener {
        void onCreatedView(Boolean status);
    }

    /**
     * Package-private, so the header and body utilities, which receive this table, can reach the
     * containers they fill.
     */
    LinearLayout mLeftSecondLevelHeaderLinear;
    LinearLayout mRightThirdLevelHeaderLinear;
    CustomScrollView mLeftSecondLevelBodyScrollView;
    CustomScrollView mRightThirdLevelBodyScrollView;
    LinearLayout mLeftThirdLevelBodyLinear;
    LinearLayout mRightFourthLevelBodyLinear;
    CustomTableHeaderUtils mCustomTableHeaderUtils;

    public CustomTable(Context context, List<ItemTest> itemTests, List<String> orderDates,
                       OnScrollListener scrollListener, OnFinishViewListener finishViewListener) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.LTGRAY);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        mLeftSecondLevelHeaderLinear = new LinearLayout(context);
        mLeftSecondLevelBodyScrollView = new CustomScrollView(this, scrollListener);
        mLeftSecondLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW);
        // Only the right body shows a vertical scroll bar.
        mLeftSecondLevelBodyScrollView.setVerticalScrollBarEnabled(false);
        mLeftThirdLevelBodyLinear = new LinearLayout(context);
        mLeftThirdLevelBodyLinear.setOrientation(VERTICAL);
        mLeftSecondLevelBodyScrollView.addView(mLeftThirdLevelBodyLinear);
        left.addView(mLeftSecondLevelHeaderLinear);
        // Height 0 with weight 1 lets the body take all the height left under the header, so only
        // the body scrolls and the header stays in place.
        left.addView(mLeftSecondLevelBodyScrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        HorizontalScrollView rightScroll = new HorizontalScrollView(context);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        mRightThirdLevelHeaderLinear = new LinearLayout(context);
        mRightThirdLevelBodyScrollView = new CustomScrollView(this, scrollListener);
        mRightThirdLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.RIGHT_TABLE_SCROLLVIEW);
        mRightFourthLevelBodyLinear = new LinearLayout(context);
        mRightFourthLevelBodyLinear.setOrientation(VERTICAL);
        mRightThirdLevelBodyScrollView.addView(mRightFourthLevelBodyLinear);
        right.addView(mRightThirdLevelHeaderLinear);
        right.addView(mRightThirdLevelBodyScrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        rightScroll.addView(right, new HorizontalScrollView.LayoutParams(
                HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the right part all the width the left column leaves, and the
        // horizontal scroll view moves its header and body sideways together because both sit in
        // one vertical container.
        addView(rightScroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        mCustomTableHeaderUtils = new CustomTableHeaderUtils(this, orderDates);
        new CustomTableBodyUtils(this, itemTests, finishViewListener);
    }
}
