/*
 * Wraps a LinearLayout laid out as a column.
 */
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the pdfcreator library's column of PDF views.
 */
public class PDFVerticalView extends PDFView {
    public PDFVerticalView(Context context) {
        super(new LinearLayout(context));
        ((LinearLayout) getView()).setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public LinearLayout getView() {
        return (LinearLayout) super.getView();
    }
}
