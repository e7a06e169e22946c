package com.nightonke.boommenu;

import android.content.res.Resources;

/**
 * Stand-in for the boommenu library's helpers (the library is not served here).
 */
public final class Util {
    private Util() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
