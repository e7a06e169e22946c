package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;

import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;

/**
 * Stand-in for the pdfcreator library's page footer: drawn at the bottom of every page.
 */
public class PDFFooterView extends PDFVerticalView {
    public PDFFooterView(Context context) {
        super(context);
    }
}
