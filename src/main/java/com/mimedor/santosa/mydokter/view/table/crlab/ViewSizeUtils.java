package com.mimedor.santosa.mydokter.view.table.crlab;

import android.view.View;

/**
 * The size a view wants for its content, measured before it is laid out.
 */
class ViewSizeUtils {

    static int getViewHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    static int getViewWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    private static void measure(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }
}
