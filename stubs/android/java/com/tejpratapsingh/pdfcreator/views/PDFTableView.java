package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

/**
 * Stand-in for the pdfcreator library's table: its child 0 holds the header row and the first row,
 * every added row is a further child, and the body may break to a new page between children.
 */
public class PDFTableView extends PDFVerticalView {
    public PDFTableView(Context context, PDFTableRowView headerRow, PDFTableRowView firstRow) {
        super(context);
        PDFVerticalView top = new PDFVerticalView(context);
        top.addView(headerRow);
        top.addView(firstRow);
        addView(top);
    }

    public PDFTableView addRow(PDFTableRowView row) {
        addView(row);
        return this;
    }

    /** A row of cells that share its width equally unless given their own weights. */
    public static class PDFTableRowView extends PDFHorizontalView {
        public PDFTableRowView(Context context) {
            super(context);
        }

        public PDFTableRowView addToRow(PDFView cell) {
            cell.setLayout(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            addView(cell);
            return this;
        }
    }
}
