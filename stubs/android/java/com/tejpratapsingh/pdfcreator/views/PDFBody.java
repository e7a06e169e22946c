package com.tejpratapsingh.pdfcreator.views;

import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pdfcreator library's page body: the views that flow from page to page below
 * the header.
 */
public class PDFBody {
    private final List<PDFView> childViewList = new ArrayList<>();

    public PDFBody addView(PDFView view) {
        childViewList.add(view);
        return this;
    }

    public List<PDFView> getChildViewList() {
        return childViewList;
    }
}
