package com.tejpratapsingh.pdfcreator.views.basic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pdfcreator library's view wrapper (the library is not served here): an Android
 * view that goes onto a PDF page, with the PDF views added into it.
 */
public class PDFView {
    private final View view;
    private final List<PDFView> childViewList = new ArrayList<>();

    protected PDFView(View view) {
        this.view = view;
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return view;
    }

    public List<PDFView> getChildViewList() {
        return childViewList;
    }

    public PDFView addView(PDFView child) {
        childViewList.add(child);
        ((ViewGroup) view).addView(child.getView());
        return this;
    }

    public PDFView setLayout(ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        return this;
    }

    public PDFView setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public PDFView setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
        return this;
    }
}
