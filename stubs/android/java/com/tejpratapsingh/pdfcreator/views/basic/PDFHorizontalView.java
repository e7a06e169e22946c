/*
 * Wraps a LinearLayout laid out as a row.
 */
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the pdfcreator library's row of PDF views.
 */
public class PDFHorizontalView extends PDFView {
    public PDFHorizontalView(Context context) {
        super(new LinearLayout(context));
        ((LinearLayout) getView()).setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public LinearLayout getView() {
        return (LinearLayout) super.getView();
    }
}
