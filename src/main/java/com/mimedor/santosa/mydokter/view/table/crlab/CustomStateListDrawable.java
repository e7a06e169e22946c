package com.mimedor.santosa.mydokter.view.table.crlab;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/**
 * Background of the header's arrow cells: the header colour, and a dark one while pressed so the
 * arrow in the header colour shows.
 */
class CustomStateListDrawable extends StateListDrawable {

    CustomStateListDrawable(TextView view) {
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#004C40")));
        addState(new int[]{}, new ColorDrawable(CustomTable.HEADER_BACKROUND_COLOR));
    }
}
