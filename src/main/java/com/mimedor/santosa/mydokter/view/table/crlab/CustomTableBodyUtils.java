/*
 * Builds the body rows of a test results table inside a CustomTable and then evens out their
 * heights. The constructor runs setupBody, which for each ItemTest adds a left row with the
 * test-name cell and a right row of vertical column layouts holding unit, reference-range and
 * result cells, and records each row in a TableViewsNeedToResize. Every CustomTextView counts
 * itself when created and again when it first gets a size; when the second count reaches the
 * first, measureNow aligns the cells of each row. The header utils must already hold the column
 * labels and widths.
 */
package com.mimedor.santosa.mydokter.view.table.crlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mimedor.santosa.mydokter.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CustomTableBodyUtils {
    /**
     * Row containers taken from the CustomTable: the left one receives one test-name row per test,
     * the right one a row of column layouts per test.
     */
    LinearLayout mLeftThirdLevelBodyLinear;
    LinearLayout mRightFourthLevelBodyLinear;
    /**
     * A separate list holding the orders given to the constructor; indexOf on it supplies each
     * column's tag.
     */
    ArrayList<ItemTest> mItemTests = new ArrayList<ItemTest>();
    Context mContext;
    CustomTable mCustomTable;
    /**
     * Called with true at the end of setupBody, once all views are added but before any height is
     * aligned.
     */
    CustomTable.OnFinishViewListener createdListener;
    /**
     * Incremented by every CustomTextView constructor; measureNow runs when numberOfViewRendered
     * reaches it.
     */
    int mChildrenViewNeedToRenderToMeasureAlignHeights = 0;
    int waitToRenderNumberOfView = 0;
    /**
     * One entry per test, added in list order by setupBody and walked by measureNow.
     */
    List<TableViewsNeedToResize> mColumnLinearLayoutTempStorages1 = new ArrayList<>();
    /**
     * Counts views whose first size change has been recorded.
     */
    int numberOfViewRendered = 0;

    /**
     * One-pixel margins on every cell; measureNow's height arithmetic subtracts a one-cell view's
     * top and bottom margin and adds 2 per result position for the stacked cells' margins.
     */
    private static final int MARGIN_TOP = 1;
    private static final int MARGIN_RIGHT = 1;
    private static final int MARGIN_BOTTOM = 1;
    private static final int MARGIN_LEFT = 1;


    CustomTableBodyUtils(CustomTable customTable, List<ItemTest> orders, CustomTable.OnFinishViewListener listener)
    {
        mCustomTable = customTable;
        mContext = mCustomTable.getContext();
        mItemTests.addAll(orders);
        mLeftThirdLevelBodyLinear = customTable.mLeftThirdLevelBodyLinear;
        mRightFourthLevelBodyLinear = customTable.mRightFourthLevelBodyLinear;
        this.waitToRenderNumberOfView = renderNumberOfViewBeforeMeasuring(mItemTests);
        createdListener = listener;
        // The listener must be set before this call, since setupBody ends by calling it.
        setupBody();
    }

    /**
     * Counts result rows, at least one per test even with no results, times the column count minus
     * one. For two tests with 3 and 0 results and 5 column widths this gives (3 + 1) * 4 = 16.
     */
    private int renderNumberOfViewBeforeMeasuring(ArrayList<ItemTest> orders)
    {
        int numberOfViewNeedToRender = 0;
        for(int i = 0; i < orders.size(); i++)
        {
            int resultCount = orders.get(i).resultOfOrders.size();
            if (resultCount > 0)
            {
                numberOfViewNeedToRender += resultCount;
            }
            else
            {
                numberOfViewNeedToRender++;
            }
        }
        return numberOfViewNeedToRender*(mCustomTable.mCustomTableHeaderUtils.mSecondColumnsWidth.size() - 1);
    }



    private void setupBody() {

        int secondLeftPartSize = -1;
        int secondRightPartSize = -1;
        // Left labels use width indices from 0; right labels continue after them, as colPos shows.
        String[] secondLeftPartHeaderText = mCustomTable.mCustomTableHeaderUtils.getSecondLeftHeaderLabel();
        secondLeftPartSize = secondLeftPartHeaderText.length;

        String[] secondRightPartHeaderText = mCustomTable.mCustomTableHeaderUtils.getSecondRightHeaderLabel();
        secondRightPartSize = secondRightPartHeaderText.length;

        for(ItemTest i : mItemTests){
            List<LinearLayout> columnLinearLayoutTempStorage = new ArrayList<>();
            TableViewsNeedToResize mTableViewsNeedToResize = new TableViewsNeedToResize();
            mTableViewsNeedToResize.setColumnLinearLayoutTempStorage(columnLinearLayoutTempStorage);
            mTableViewsNeedToResize.setmItemTest(i);
            // The record is registered before its views exist: the right-part loop fills its
            // column list and the left-part loop sets its name cell.
            mColumnLinearLayoutTempStorages1.add(mTableViewsNeedToResize);


            LinearLayout.LayoutParams params;
            LinearLayout parentLeftPart = new LinearLayout(mContext);
            // Both halves of a row are tagged with their ItemTest.
            parentLeftPart.setTag(i);
            LinearLayout parentRightPart = new LinearLayout(mContext);
            parentRightPart.setTag(i);

            CustomTextView productCell = null;
            CustomTextView uom, result, referanceRange;
            //handle left of table

            int cycleNum = i.resultOfOrders.size();


            for(int ls = 0; ls < secondLeftPartSize; ls++)
            {
                String leftParts = secondLeftPartHeaderText[ls];
                // Only a label exactly equal to " TEST NAME ", surrounding spaces included,
                // produces a cell; other left labels add nothing to the row.
                if(leftParts.equals(" TEST NAME ")){
                    params = new LinearLayout.LayoutParams(mCustomTable.mCustomTableHeaderUtils.mSecondColumnsWidth.get(ls), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LinearLayout linearLayoutForTextView = new LinearLayout(mContext);
                    linearLayoutForTextView.setLayoutParams(params);
                    String productText = i.testName;
                    {
                        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // A one-cell view: measureNow gives it the full row height rather than a
                        // per-result height.
                        productCell = new CustomTextView(mContext, true);
                        productCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_table_crlab));
                        productCell.setText(productText);
                        productCell.setGravity(Gravity.CENTER_VERTICAL);
                        productCell.setTextColor(ContextCompat.getColor(mContext,R.color.colorTabelBodyCumulative));
                        productCell.setBackgroundColor(CustomTable.BODY_BACKROUND_COLOR);
                        productCell.setLayoutParams(childParams);
                        linearLayoutForTextView.addView(productCell);
                    }
                    parentLeftPart.addView(linearLayoutForTextView);
                    // Kept so measureNow can give the name cell the same height as the one-cell
                    // views on the right.
                    mTableViewsNeedToResize.setmProductTextView(productCell);

                }
            }
            mLeftThirdLevelBodyLinear.addView(parentLeftPart);



            //handle right of table
            for(int rs = 0; rs < secondRightPartSize; rs++) {

                String rightParts = secondRightPartHeaderText[rs];

                // Right columns come after the left ones in the width list; with one left label,
                // rs = 0 reads width index 1.
                int colPos = rs + secondLeftPartSize;
                params = new LinearLayout.LayoutParams(mCustomTable.mCustomTableHeaderUtils.mSecondColumnsWidth.get(colPos), LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                LinearLayout linearLayoutForTextView = new LinearLayout(mContext);
                linearLayoutForTextView.setOrientation(LinearLayout.VERTICAL);
                linearLayoutForTextView.setLayoutParams(params);
                // The tag is the position of the first entry in mItemTests equal to this test.
                linearLayoutForTextView.setTag(mItemTests.indexOf(i));
                // Stored in column order so measureNow can walk each column's children.
                columnLinearLayoutTempStorage.add(linearLayoutForTextView);



                // Labels are matched by their exact text, padding spaces and the newline included;
                // any other right label is treated as a result column.
                if (rightParts.equals("   UNIT   ")) {
                    params = new LinearLayout.LayoutParams(mCustomTable.mCustomTableHeaderUtils.mSecondColumnsWidth.get(colPos),
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    params.weight=1;

                    String uomText = i.unit;
                    uom = new CustomTextView(mContext, true);
                    uom.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_table_crlab));
                    uom.setPadding(10, 10, 10, 10);
                    uom.setTextColor(ContextCompat.getColor(mContext,R.color.colorTabelBodyCumulative));
                    uom.setBackgroundColor(CustomTable.BODY_BACKROUND_COLOR);
                    uom.setText(uomText);
                    uom.setGravity(Gravity.CENTER);
                    // The cell gets the params built just above; the column layout keeps those set
                    // when it was created.
                    linearLayoutForTextView.addView(uom, params);
                }else if (rightParts.equalsIgnoreCase("REFERENCE\nRANGE")) {
                    params = new LinearLayout.LayoutParams(mCustomTable.mCustomTableHeaderUtils.mSecondColumnsWidth.get(colPos),
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    params.weight=1;

                    String referanceText = i.referenceRange;
                    referanceRange= new CustomTextView(mContext, true);
                    referanceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_table_crlab));
                    referanceRange.setPadding(10, 10, 10, 10);
                    referanceRange.setTextColor(ContextCompat.getColor(mContext,R.color.colorTabelBodyCumulative));
                    referanceRange.setBackgroundColor(CustomTable.BODY_BACKROUND_COLOR);
                    referanceRange.setText(referanceText);
                    referanceRange.setGravity(Gravity.CENTER);
                    linearLayoutForTextView.addView(referanceRange, params);
                }else {
                    {
                        params = new LinearLayout.LayoutParams(mCustomTable.mCustomTableHeaderUtils.mSecondColumnsWidth.get(colPos),
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                        params.weight=1;
                        // Each result column is looked up by its header text in a per-order map.
                        // The index offset assumes two non-result columns come first in the right
                        // part. A test with no result for the column gets an empty cell.
                        String resultText = rs - 2 < i.resultOfOrders.size() ? i.resultOfOrders.get(rs - 2).get(rightParts) : "";

                        // the first character of a result is its flag (H, L or ~)
                        String flagText = "";
                        // For "H12.5" the flag is "H" and the shown text "12.5"; an empty result
                        // leaves both empty.
                        flagText = (resultText.isEmpty()) ? "" : resultText.substring(0, 1);
                        resultText = (resultText.isEmpty()) ? "" : resultText.substring(1);

                        // A stacked cell: its height comes from the tallest cell at the same
                        // result position across the row's columns.
                        result = new CustomTextView(mContext, false);
                        result.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_table_crlab));
                        result.setPadding(10, 10, 10, 10);
                        result.setTextColor(ContextCompat.getColor(mContext,R.color.colorTabelBodyCumulative));
                        result.setBackgroundColor(CustomTable.BODY_BACKROUND_COLOR);
                        result.setText(resultText);
                        // H, L and ~ in either case turn the text red; any other first character
                        // is still removed but keeps the default color.
                        if((!flagText.isEmpty()) && ( (flagText.equalsIgnoreCase("H")) || (flagText.equalsIgnoreCase("L")) || (flagText.equalsIgnoreCase("~")) ) )
                            result.setTextColor(Color.RED);
                        linearLayoutForTextView.addView(result, params);
                    }
                }
                parentRightPart.addView(linearLayoutForTextView);

            }
            mRightFourthLevelBodyLinear.addView(parentRightPart);
        }
        // At this point nothing has been measured; heights are aligned later from onSizeChanged.
        createdListener.onCreatedView(true);
    }

    /**
     * For each row, takes the tallest one-cell height, starting from the name cell, and the
     * tallest stacked cell at each result position, then sets the view heights so both sides of
     * the row line up.
     */
    protected void measureNow(List<TableViewsNeedToResize> mColumnLinearLayoutTempStorages){
        int numberOfTableNeedToMeasure = mColumnLinearLayoutTempStorages.size();
        for(int i = 0; i < numberOfTableNeedToMeasure; i++){
            TableViewsNeedToResize mTableViewsNeedToResize = mColumnLinearLayoutTempStorages.get(i);
            List<LinearLayout> columnLinearLayoutTempStorage = mTableViewsNeedToResize.getColumnLinearLayoutTempStorage();
            CustomTextView mTestTextView = mTableViewsNeedToResize.getmProductTextView();
            ItemTest mItemTest = mTableViewsNeedToResize.getmItemTest();
            int numberOfColumn = columnLinearLayoutTempStorage.size();
            // Keys are result positions 0 to orderSize - 1, or only 0 for a test without results;
            // each list ends up holding the tallest stacked cell at that position, or stays empty.
            LinkedHashMap<Integer, List<Integer>> heightConstraint = new LinkedHashMap<>();
            int maxHeightTextView = mTestTextView.mMyHeight;
            int orderSize = mItemTest.resultOfOrders.size();
            if(orderSize > 0)
            {
                for(int a = 0; a < orderSize; a++)
                {
                    List<Integer> emptyList = new ArrayList<>();
                    heightConstraint.put(a, emptyList);
                }
            }else{
                List<Integer> heightLists = new ArrayList<>();
                heightConstraint.put(0, heightLists);
            }


            for(int j = 0; j < numberOfColumn; j++){
                LinearLayout linearLayout = columnLinearLayoutTempStorage.get(j);
                int numberOfElements = linearLayout.getChildCount();
                for(int e = 0; e < numberOfElements; e++)
                {
                    // The cast holds because setupBody only puts CustomTextViews into the column
                    // layouts.
                    CustomTextView childView = (CustomTextView) linearLayout.getChildAt(e);
                    int cMyHeight = childView.mMyHeight;
                    if(childView.mIsOneCell)
                    {
                        if(maxHeightTextView < childView.mMyHeight)
                            maxHeightTextView = childView.mMyHeight;
                    }else{
                        // Keeps a single maximum per position: the first height is added, and
                        // later ones replace it only when larger.
                        if(heightConstraint.get(e).size()>0)
                        {
                            if(heightConstraint.get(e).get(0) < cMyHeight)
                            {
                                heightConstraint.get(e).clear();
                                heightConstraint.get(e).add(cMyHeight);
                            }

                        }
                        else
                        {
                            heightConstraint.get(e).add(cMyHeight);
                        }
                    }

                }
            }

            // A test with no results still has one result position, as heightConstraint does.
            int keySize = heightConstraint.size();
            // Sum of the per-position maxima, that is, the height of the stacked result cells.
            int totalHeightPerProduct = totalHeightInEachProductRow(heightConstraint);
            // Positive when the tallest one-cell view is taller than the stacked results together.
            int remainder = perUomViewsTotalHeightAndOneCellHeightDifference(maxHeightTextView, totalHeightPerProduct);

            int assignedHeight = 0;
            // When the one-cell views are taller than the stacked results, the difference is
            // spread over the result positions, rounded up. For example, a remainder of 10 over 3
            // positions adds 4 to each, and maxHeightTextView grows by 2 (3 - 1) to cover the
            // rounding; a remainder of 11 adds 4 to each and grows it by 1 (3 - 2).
            if(remainder > 0)
            {
                int rev = remainder / keySize;
                int mod = remainder % keySize;

                addModifyHeights(heightConstraint, ((mod == 0) ? rev : rev + 1), maxHeightTextView);
                maxHeightTextView = maxHeightTextView+((mod == 0) ? 0 : keySize - mod);
            }

            // Second pass applies the heights found above to every cell.
            for(int j = 0; j < numberOfColumn; j++){
                LinearLayout linearLayout = columnLinearLayoutTempStorage.get(j);
                int numberOfElements = linearLayout.getChildCount();
                for(int e = 0; e < numberOfElements; e++)
                {
                    CustomTextView childView = (CustomTextView) linearLayout.getChildAt(e);
                    if(childView.mIsOneCell){
                        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        // The one-cell height is the larger of the stacked total and
                        // maxHeightTextView, plus 2 per result position for the stacked cells'
                        // margins, minus this view's own margins. With total 90, max 80, three
                        // positions and margins 1 + 1: 90 + (6 - 2) = 94.
                        if(totalHeightPerProduct > maxHeightTextView) {
                            assignedHeight = totalHeightPerProduct + ((keySize*(2) - (childParams.topMargin+childParams.bottomMargin)));
                            childParams.height = assignedHeight;
                            childView.setLayoutParams(childParams);
                        }
                        else
                        {
                            assignedHeight = maxHeightTextView + ((keySize*(2) - (childParams.topMargin+childParams.bottomMargin)));
                            childParams.height = assignedHeight ;
                            childView.setLayoutParams(childParams);
                        }

                    }else{

                        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        // Each stacked cell takes the height kept for its position, already raised
                        // by addModifyHeights when a remainder was spread.
                        childParams.height = heightConstraint.get(e).get(0) ;
                        childView.setLayoutParams(childParams);

                    }
                }
            }

            // The name cell takes the height last given to a one-cell view in this row.
            LinearLayout.LayoutParams q = (LinearLayout.LayoutParams) mTestTextView.getLayoutParams();
            q.height = assignedHeight;
            mTestTextView.setLayoutParams(q);

        }
    }

    /**
     * Per-test record linking the test, its right column layouts and its name cell; setupBody
     * fills it and measureNow reads it.
     */
    class TableViewsNeedToResize{
        private List<LinearLayout> columnLinearLayoutTempStorage;
        private CustomTextView mProductTextView;

        private ItemTest mItemTest;

        protected List<LinearLayout> getColumnLinearLayoutTempStorage() {
            return columnLinearLayoutTempStorage;
        }

        protected void setColumnLinearLayoutTempStorage(List<LinearLayout> columnLinearLayoutTempStorage) {
            this.columnLinearLayoutTempStorage = columnLinearLayoutTempStorage;
        }

        protected CustomTextView getmProductTextView() {
            return mProductTextView;
        }

        protected void setmProductTextView(CustomTextView mProductTextView) {
            this.mProductTextView = mProductTextView;
        }

        public ItemTest getmItemTest() {
            return mItemTest;
        }

        public void setmItemTest(ItemTest mItemTest) {
            this.mItemTest = mItemTest;
        }
    }
    /**
     * TextView that counts itself on creation and records its first height, so the outer class
     * knows when every cell has a size.
     */
    class CustomTextView extends AppCompatTextView{

        /**
         * True for the name, unit and reference-range cells, which span the whole row; false for
         * result cells, which are stacked per position.
         */
        boolean mIsOneCell=false;
        int mMyHeight=0;

        CustomTextView(Context context, boolean isOneCell){
            super(context);
            mIsOneCell = isOneCell;
            // Updates the enclosing instance's counter, which the rendered count is compared
            // against.
            mChildrenViewNeedToRenderToMeasureAlignHeights++;
            // Every cell has the same minimum height from resources.
            int frameMinHeighr = (int) context.getResources().getDimension(R.dimen.table_textview_min_height);
            setMinHeight(frameMinHeighr);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }
        /**
         * Set by the first draw or the first size change; once set, later size changes, including
         * those caused by measureNow's own resizing, are not counted again.
         */
        boolean drawned = false;
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            drawned = true;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            if(drawned)return;
            drawned = true;
            // The new height in pixels, read by measureNow.
            mMyHeight = h;
            numberOfViewRendered++;
            // align row heights once every cell has reported its height
            if(numberOfViewRendered >= mChildrenViewNeedToRenderToMeasureAlignHeights)
                measureNow(mColumnLinearLayoutTempStorages1);
        }
    }

    /**
     * Adds the first value of each list; empty lists add nothing. For {0:[30], 1:[40], 2:[]} the
     * total is 70.
     */
    private int totalHeightInEachProductRow(LinkedHashMap<Integer, List<Integer>> heights) {
        Set<Integer> keys = heights.keySet();
        int total = 0;
        for(Integer key : keys)
        {
            if(heights.get(key).size()>0) {
                total = total + heights.get(key).get(0);
            }
        }
        return total;
    }

    /**
     * Adds h to each list's value by inserting the sum at index j, so the list grows: [20] with h
     * = 4 becomes [24, 20], and get(0) then reads 24. Empty lists are unchanged.
     */
    private void addModifyHeights(LinkedHashMap<Integer, List<Integer>> heightConstraint, int h, int topHeight) {
        int keySize = heightConstraint.size();
        for(int i = 0; i < keySize; i++)
        {
            List<Integer> cellHeights = heightConstraint.get(i);
            int numberOfUom = cellHeights.size();
            for(int j = 0; j < numberOfUom; j++) cellHeights.add(j, cellHeights.get(j)+h);
        }

    }

    /**
     * Frame height minus the stacked total; 100 and 70 give 30.
     */
    private int perUomViewsTotalHeightAndOneCellHeightDifference(int frameHeight, int totalHeight) {
        return frameHeight-totalHeight;
    }

}
