/*
 * Wraps a black TextView sized in pixels from the chosen enum value; setters return this.
 */
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for the pdfcreator library's text on a PDF page, black by default, in one of a few
 * sizes.
 */
public class PDFTextView extends PDFView {
    public enum PDF_TEXT_SIZE {
        SMALL(8), P(10), H3(14), HEADER(18);

        final int points;

        PDF_TEXT_SIZE(int points) {
            this.points = points;
        }
    }

    public PDFTextView(Context context, PDF_TEXT_SIZE size) {
        super(new TextView(context));
        getView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size.points);
        getView().setTextColor(Color.BLACK);
    }

    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    public PDFTextView setText(CharSequence text) {
        getView().setText(text);
        return this;
    }

    public CharSequence getText() {
        return getView().getText();
    }

    public PDFTextView setTextColor(int color) {
        getView().setTextColor(color);
        return this;
    }
}
