package com.mimedor.santosa.mydokter.view.table.crlab;

import android.content.Context;

/**
 * The width of the device's screen in pixels.
 */
class ScreenUtils {

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
