/*
 * Builds the header rows of a lab-result table from fixed labels and a list of order-date strings.
 * The test-name header goes into the left container and the unit, reference-range and date headers
 * go into the right container, both taken from CustomTable. The constructor runs a fixed sequence.
 * It fills the two ordered label maps, builds one horizontal row of header cells per map entry,
 * gives every row of a level the tallest measured height, and then fixes each cell's pixel width
 * so the cells either fill the screen or keep their measured size. The resulting widths are
 * collected in mSecondColumnsWidth in cell order, and the two getters expose the flattened labels
 * in that same order.
 */
package com.mimedor.santosa.mydokter.view.table.crlab;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.component.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Package-private, so only classes in this package can construct it; all of its work happens in
 * the constructor.
 */
class CustomTableHeaderUtils {

    // First level headers for table
    static final String LEFT_TITLE_HEADER_LBL = "INFO";
    static final String RIGHT_TITLE_HEADER_LBL = "DETAIL";
    /**
     * Key for the entry whose cells are the order dates; unlike the other labels, these are split
     * over two lines before being shown.
     */
    static final String RIGHT_TITLE_HEADER_DYNAMIC_LBL = "TANGGAL ORDER";

    // second level headers of table
    static final String ITEM_NAME_LBL = " TEST NAME ";
    /**
     * The surrounding spaces are part of the label, so they widen the measured cell.
     */
    static final String ITEM_UNIT_LBL = "   UNIT   ";
    /**
     * The newline makes this a two-line cell, which raises the tallest measured row height.
     */
    static final String ITEM_REFERENCE_LBL = "REFERENCE\nRANGE";

    Context mContext;

    /**
     * Point to the arrows created by paginationLinearLayout; only the test-name cell gets arrows,
     * so one pair exists after construction.
     */
    TextView previousTextView;
    TextView nextTextView;

    /**
     * Top title rows, filled only when isTwoColumn is true.
     */
    List<View> mHeaderFirstColumnViews = new ArrayList<>();
    /**
     * One horizontal row of cells per map entry, left entries first and then right; the height
     * resize and the width fit both walk this list.
     */
    List<View> mHeaderSecondColumnViews = new ArrayList<>();

    /**
     * LinkedHashMap keeps insertion order, which fixes the left-to-right order of the cells and of
     * the labels returned by the getters.
     */
    LinkedHashMap<Object, Object[]> mLeftHeaders = new LinkedHashMap<>();
    LinkedHashMap<Object, Object[]> mRightHeaders = new LinkedHashMap<>();
    /**
     * While this stays false, as initialized, no title rows are built, mHeaderFirstColumnViews
     * stays empty and resizing it changes nothing.
     */
    boolean isTwoColumn = false;

    /**
     * Filled by fitLayoutWidthOnScreen with one pixel width per header cell, in the order of
     * getSecondLeftHeaderLabel followed by getSecondRightHeaderLabel.
     */
    List<Integer> mSecondColumnsWidth = new ArrayList<>();
    /**
     * Containers owned by CustomTable; this class only adds its header layouts to them.
     */
    LinearLayout mLeftSecondLevelHeaderLinear;
    LinearLayout mRightThirdLevelHeaderLinear;

    /**
     * View tags that mark the two arrow cells so they can be identified by tag.
     */
    protected static final int NEXT_PAGINATION_TAG = 19860116;
    protected static final int PREVIUOS_PAGINATION_TAG = 19860117;
    public static final String NEXT_ARROW = "\u2192";
    public static final String PREVIOUS_ARROW = "\u2190";
    /**
     * Pixels on every side of each header cell, since setPadding takes pixel values.
     */
    static final int PADDING = 10;
    Utility utility = new Utility();

    /**
     * Order matters. Heights and widths are measured from views that initHeaderViews must already
     * have built and added, and heights are set before widths are fitted.
     */
    CustomTableHeaderUtils(CustomTable customTable, List<String> listDays) {
        this.mLeftSecondLevelHeaderLinear = customTable.mLeftSecondLevelHeaderLinear;
        this.mRightThirdLevelHeaderLinear = customTable.mRightThirdLevelHeaderLinear;
        mContext = customTable.getContext();
        initHeader(listDays);
        initHeaderViews();
        resizeHeaderFirstColumnHeight(getViewWithHeighestHeight(mHeaderFirstColumnViews));
        resizeHeaderSecondColumnHeight(getViewWithHeighestHeight(mHeaderSecondColumnViews));
        fitLayoutWidthOnScreen();
    }

    /**
     * Dates keep the order of the given list; each becomes one right-hand cell after the unit and
     * reference cells.
     */
    private void initHeader(List<String> listTitleDays) {
        mLeftHeaders.put(LEFT_TITLE_HEADER_LBL, new String[]{ITEM_NAME_LBL});
        mRightHeaders.put(RIGHT_TITLE_HEADER_LBL, new String[]{ITEM_UNIT_LBL, ITEM_REFERENCE_LBL});
        String[] titleDays = Utility.GetStringArray(listTitleDays);
        mRightHeaders.put(RIGHT_TITLE_HEADER_DYNAMIC_LBL, titleDays);
    }

    private void initHeaderViews() {

        Set<Entry<Object, Object[]>> leftHeaders = mLeftHeaders.entrySet();
        for (Entry<Object, Object[]> headers : leftHeaders) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            String key = (String) headers.getKey();
            Object[] values = headers.getValue();
            if (isTwoColumn) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                LinearLayout topLevelHeaderLinear = new LinearLayout(mContext);
                topLevelHeaderLinear.setOrientation(LinearLayout.HORIZONTAL);
                topLevelHeaderLinear.setLayoutParams(layoutParams);

                LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                tvParams.weight = 1;
                tvParams.setMargins(1, 1, 1, 1);

                TextView tv = new TextView(mContext);
                tv.setText(key);
                tv.setPadding(PADDING, PADDING, PADDING, PADDING);
                tv.setBackgroundColor(CustomTable.HEADER_BACKROUND_COLOR);
                tv.setLayoutParams(tvParams);
                tv.setGravity(Gravity.CENTER);
                topLevelHeaderLinear.addView(tv);
                mHeaderFirstColumnViews.add(topLevelHeaderLinear);
                linearLayout.addView(topLevelHeaderLinear);
            }
            // One cell per label; weight 1 with WRAP_CONTENT lets the cells share any spare row
            // width until fitLayoutWidthOnScreen gives them fixed widths.
            LinearLayout bottomlevelHeaderLinear = new LinearLayout(mContext);
            bottomlevelHeaderLinear.setOrientation(LinearLayout.HORIZONTAL);
            for (Object val : values) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(1, 1, 1, 1);
                layoutParams.weight = 1;
                // Only the test-name label gets the arrow row; any other left label would become a
                // plain bold text cell.
                if (val.equals(ITEM_NAME_LBL)) {
                    LinearLayout cntrLinear = paginationLinearLayout(val);
                    cntrLinear.setBackgroundColor(CustomTable.HEADER_BACKROUND_COLOR);
                    cntrLinear.setLayoutParams(layoutParams);
                    bottomlevelHeaderLinear.addView(cntrLinear);
                } else {
                    TextView tv = new TextView(mContext);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                            .getDimension(R.dimen.font_size_table_crlab)); // ubah wkt font day
                    tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tv.setText((CharSequence) val);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(PADDING, PADDING, PADDING, PADDING);
                    tv.setLayoutParams(layoutParams);
                    tv.setBackgroundColor(CustomTable.HEADER_BACKROUND_COLOR);
                    bottomlevelHeaderLinear.addView(tv);
                }
            }
            mHeaderSecondColumnViews.add(bottomlevelHeaderLinear);
            linearLayout.addView(bottomlevelHeaderLinear);
            mLeftSecondLevelHeaderLinear.addView(linearLayout);

        }

        Set<Entry<Object, Object[]>> rightHeaders = mRightHeaders.entrySet();
        for (Entry<Object, Object[]> headers : rightHeaders) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            String key = (String) headers.getKey();
            Object[] values = headers.getValue();
            if (isTwoColumn) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                LinearLayout topLevelHeaderLinear = new LinearLayout(mContext);
                topLevelHeaderLinear.setOrientation(LinearLayout.HORIZONTAL);
                topLevelHeaderLinear.setLayoutParams(layoutParams);

                LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                tvParams.weight = 1;
                tvParams.setMargins(1, 1, 1, 1);

                TextView tv = new TextView(mContext);
                tv.setText(key);
                tv.setPadding(PADDING, PADDING, PADDING, PADDING);
                tv.setBackgroundColor(CustomTable.HEADER_BACKROUND_COLOR);
                topLevelHeaderLinear.addView(tv);
                tv.setLayoutParams(tvParams);
                tv.setGravity(Gravity.CENTER);
                mHeaderFirstColumnViews.add(topLevelHeaderLinear);
                linearLayout.addView(topLevelHeaderLinear);
            }
            LinearLayout bottomlevelHeaderLinear = new LinearLayout(mContext);
            bottomlevelHeaderLinear.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < values.length; i++) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(1, 1, 1, 1);
                layoutParams.weight = 1;
                Object val = values[i];
                TextView tv = new TextView(mContext);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                        .getDimension(R.dimen.font_size_table_crlab)); // ubah wkt font day
                tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // The DETAIL entry shows its labels as they are; every other right-hand entry,
                // which here is the date entry, has its labels split.
                if (key.equalsIgnoreCase(RIGHT_TITLE_HEADER_LBL)) {
                    tv.setText((CharSequence) val);
                } else {
                    String s = (String) val;
                    // Each date label needs at least 16 characters or substring throws. Characters
                    // 0 to 11 form the first line, characters from 12 up to the last four form the
                    // second line, and the last four are dropped; a 20-character label therefore
                    // shows 12 plus 4 characters.
                    String firstLine = s.substring(0, 12);
                    String secondLine = s.substring(12, s.length() - 4);
                    tv.setText(firstLine + "\n" + secondLine);
                }
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(PADDING, PADDING, PADDING, PADDING);
                tv.setLayoutParams(layoutParams);
                tv.setBackgroundColor(CustomTable.HEADER_BACKROUND_COLOR);
                bottomlevelHeaderLinear.addView(tv);
            }
            mHeaderSecondColumnViews.add(bottomlevelHeaderLinear);
            linearLayout.addView(bottomlevelHeaderLinear);
            mRightThirdLevelHeaderLinear.addView(linearLayout);
        }
    }

    /**
     * Lays out previous arrow, label, next arrow in one row; the label gets width 0 and weight 1
     * so it takes whatever width the two wrap-sized arrows leave.
     */
    private LinearLayout paginationLinearLayout(Object val) {
        LinearLayout ll = new LinearLayout(mContext);
        TextView contentTV = new TextView(mContext);
        contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                .getDimension(R.dimen.font_size_table_crlab)); // ubah wkt font day
        contentTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setText((CharSequence) val);
        LayoutParams layoutParams2 = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams2.weight = 1;

        // Initialize the textviews we are going to use to contain the buttons to handle pagination
        nextTextView = new TextView(mContext);
        nextTextView.setText("   " + NEXT_ARROW + "   ");
        nextTextView.setGravity(Gravity.CENTER);
        // Tagged so the arrow can be found and identified by tag instead of by field reference.
        nextTextView.setTag(NEXT_PAGINATION_TAG);
        nextTextView.setTextColor(CustomTable.HEADER_BACKROUND_COLOR);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        previousTextView = new TextView(mContext);
        previousTextView.setText("   " + PREVIOUS_ARROW + "   ");
        previousTextView.setGravity(Gravity.CENTER);
        previousTextView.setTag(PREVIUOS_PAGINATION_TAG);
        previousTextView.setTextColor(CustomTable.HEADER_BACKROUND_COLOR);
        previousTextView.setTextColor(CustomTable.HEADER_BACKROUND_COLOR);
        LayoutParams layoutParams3 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ll.addView(previousTextView, layoutParams3);
        ll.addView(contentTV, layoutParams2);
        ll.addView(nextTextView, layoutParams);
        // View.setBackground exists only from API 16 (Jelly Bean); older devices get the same
        // drawable through the deprecated setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nextTextView.setBackground(new CustomStateListDrawable(
                    nextTextView));
            previousTextView.setBackground(new CustomStateListDrawable(
                    previousTextView));
        } else {
            nextTextView.setBackgroundDrawable(new CustomStateListDrawable(
                    nextTextView));
            previousTextView.setBackgroundDrawable(new CustomStateListDrawable(
                    previousTextView));
        }
        return ll;
    }

    /**
     * A function to find out the view with the maximum height, later to be used to resize all the headers to that
     * height
     *
     * @param views The list of views (headers)
     */
    private int getViewWithHeighestHeight(List<View> views) {
        // Starts at 0, so an empty list yields a height of 0.
        int maxHeight = 0;
        for (View view : views) {
            int height = ViewSizeUtils.getViewHeight(view);

            if (maxHeight < height) {
                maxHeight = height;
            }
        }

        return maxHeight;

    }

    /**
     * Used to resize the height of the first column headers to a specific height
     *
     * @param MaxHeight The height we are want to set all the first column headers height to
     */
    private void resizeHeaderFirstColumnHeight(int MaxHeight) {
        // Only the LayoutParams height is changed; the new height applies when these views are
        // next laid out.
        for (View view : mHeaderFirstColumnViews) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = MaxHeight;
        }
    }

    /**
     * Used to resize the height of the second column headers to a specific height
     *
     * @param maxHeight The height we are want to set all the second column headers height to
     */
    private void resizeHeaderSecondColumnHeight(int maxHeight) {
        // Each row has LayoutParams because addView in initHeaderViews gave it default ones; a row
        // not yet added to a parent would have none here.
        for (View view : mHeaderSecondColumnViews) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = maxHeight;
        }
    }

    /**
     * A function to fit the content of the column on the screen, if there are width places present then each column
     * will be resized to fill up the empty space
     */
    private void fitLayoutWidthOnScreen() {

        // The target width is the full screen width reported by ScreenUtils.
        int freeScreen = ScreenUtils.getScreenWidth(mContext);
        int widthSum = 0;
        int numberOfColumns = 0;
        // Sums the measured width of every header cell in both containers and counts the cells,
        // which become the columns.
        for (View view : mHeaderSecondColumnViews) {
            LinearLayout ll = (LinearLayout) view;
            int count = ll.getChildCount();
            numberOfColumns = numberOfColumns + count;
            for (int i = 0; i < count; i++) {
                View innerView = ll.getChildAt(i);

                widthSum = widthSum + ViewSizeUtils.getViewWidth(innerView);
            }
        }

        if (widthSum < freeScreen) {
            // if sum of all widths is less than the width of screen then we expand cell's width to fill up the empty
            // space.
            int gap = freeScreen % widthSum;
            int columnWidth = numberOfColumns;
            // The spare width is shared equally by integer division. For example, a 1080 px screen
            // with cells of 200, 150, 180 and 150 px (680 total) gives (1080 - 680) / 4 = 100
            // extra px per cell; a remainder such as 1 px on a 1081 px screen is left unused.
            int newGap = (freeScreen - widthSum) / columnWidth;
            for (View view : mHeaderSecondColumnViews) {
                LinearLayout ll = (LinearLayout) view;
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    View innerView = ll.getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = innerView.getLayoutParams();
                    // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are not pixel sizes, so such cells
                    // get a fixed measured-plus-share width; a cell that already has a positive
                    // width keeps it unchanged.
                    if (layoutParams.width <= 0) {
                        layoutParams.width = ViewSizeUtils
                                .getViewWidth(innerView) + newGap;
                    } else {
                        layoutParams.width = layoutParams.width;
                    }
                    // Records the final width in cell order so other code can size body columns to
                    // match their headers.
                    mSecondColumnsWidth.add(layoutParams.width);
                }
            }
        } else {
            // if total column space required is more than available space in screen the width of cell will be max width
            // of the each cell of the respective column.
            for (View view : mHeaderSecondColumnViews) {
                LinearLayout ll = (LinearLayout) view;
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    View innerView = ll.getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = innerView.getLayoutParams();
                    if (layoutParams.width <= 0) {
                        // When the cells together are wider than the screen, each cell keeps its
                        // measured width and is not shrunk.
                        layoutParams.width = ViewSizeUtils.getViewWidth(innerView);
                    } else {
                        layoutParams.width = layoutParams.width;
                    }
                    mSecondColumnsWidth.add(layoutParams.width);
                }
            }
        }

    }

    /**
     * Flattens the left labels in map order, giving [" TEST NAME "]; the keys are not included.
     */
    protected String[] getSecondLeftHeaderLabel() {
        List<String> leftHeaderLabel = new ArrayList<String>();
        Set<Entry<Object, Object[]>> leftHeaders = mLeftHeaders.entrySet();
        for (Entry<Object, Object[]> headers : leftHeaders) {
            String key = (String) headers.getKey();
            Object[] values = headers.getValue();
            for (Object val : values) {
                leftHeaderLabel.add((String) val);
            }
        }
        return leftHeaderLabel.toArray(new String[leftHeaderLabel.size()]);
    }

    /**
     * Returns the unit label, the reference-range label, then each raw date string, i.e. the
     * unsplit labels rather than the two-line text shown.
     */
    protected String[] getSecondRightHeaderLabel() {
        List<String> rightHeaderLabel = new ArrayList<String>();
        Set<Entry<Object, Object[]>> rightHeaders = mRightHeaders.entrySet();
        for (Entry<Object, Object[]> headers : rightHeaders) {
            String key = (String) headers.getKey();
            Object[] values = headers.getValue();
            for (Object val : values) {
                rightHeaderLabel.add((String) val);
            }
        }
        return rightHeaderLabel.toArray(new String[rightHeaderLabel.size()]);
    }

}
