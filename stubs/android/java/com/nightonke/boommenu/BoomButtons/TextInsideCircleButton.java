package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the boommenu library's round piece with its text inside (the library is not served
 * here). The Builder keeps what the app sets; build() makes the piece's view: its image above its
 * text, on the normal colour, with the highlighted colours while pressed.
 */
public final class TextInsideCircleButton {
    private TextInsideCircleButton() {
    }

    public static class Builder {
        private int pieceColor, pieceColorRes, shadowColor;
        private int normalColor, normalColorRes, highlightedColor, highlightedColorRes;
        private int normalTextColor, normalTextColorRes, highlightedTextColor, highlightedTextColorRes;
        private int textSize = 10, maxLines = 1, textGravity = Gravity.CENTER;
        private TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
        private Rect imageRect, imagePadding;
        private Drawable normalImageDrawable;
        private String normalText;
        private OnBMClickListener listener;

        public Builder pieceColor(int color) { pieceColor = color; return this; }
        public Builder pieceColorRes(int res) { pieceColorRes = res; return this; }
        /**
         * The shadow colour is stored but build() never draws a shadow, whereas the boommenu
         * library shades each piece with it.
         */
        public Builder shadowColor(int color) { shadowColor = color; return this; }
        public Builder normalColor(int color) { normalColor = color; return this; }
        public Builder normalColorRes(int res) { normalColorRes = res; return this; }
        public Builder highlightedColor(int color) { highlightedColor = color; return this; }
        public Builder highlightedColorRes(int res) { highlightedColorRes = res; return this; }
        public Builder normalTextColor(int color) { normalTextColor = color; return this; }
        public Builder normalTextColorRes(int res) { normalTextColorRes = res; return this; }
        /**
         * build() never reads the highlighted text colour, so the text keeps its normal colour
         * while pressed, unlike the library, which switches it.
         */
        public Builder highlightedTextColor(int color) { highlightedTextColor = color; return this; }
        public Builder highlightedTextColorRes(int res) { highlightedTextColorRes = res; return this; }
        public Builder textSize(int sp) { textSize = sp; return this; }
        public Builder maxLines(int lines) { maxLines = lines; return this; }
        public Builder ellipsize(TextUtils.TruncateAt where) { ellipsize = where; return this; }
        public Builder textGravity(int gravity) { textGravity = gravity; return this; }
        public Builder imageRect(Rect rect) { imageRect = rect; return this; }
        public Builder imagePadding(Rect padding) { imagePadding = padding; return this; }
        public Builder normalImageDrawable(Drawable drawable) { normalImageDrawable = drawable; return this; }
        public Builder normalText(String text) { normalText = text; return this; }
        public Builder listener(OnBMClickListener l) { listener = l; return this; }

        /** The colour of this piece's dot on the closed button. */
        public int pieceColor(Context context) {
            return color(context, pieceColorRes, pieceColor);
        }

        public OnBMClickListener getListener() {
            return listener;
        }

        /** A colour resource wins over a plain colour, as the *Res setter names one. */
        private static int color(Context context, int res, int plain) {
            return res != 0 ? ContextCompat.getColor(context, res) : plain;
        }

        public View build(Context context) {
            LinearLayout piece = new LinearLayout(context);
            piece.setOrientation(LinearLayout.VERTICAL);
            piece.setGravity(Gravity.CENTER);
            int pad = imagePadding == null ? 0 : imagePadding.left;
            piece.setPadding(pad + 8, 8, pad + 8, 8);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(color(context, highlightedColorRes, highlightedColor)));
            background.addState(new int[]{}, new ColorDrawable(color(context, normalColorRes, normalColor)));
            piece.setBackground(background);
            piece.setClickable(true);

            if (normalImageDrawable != null) {
                ImageView image = new ImageView(context);
                image.setImageDrawable(normalImageDrawable);
                // Only the width of imageRect sets a square image here, and only imagePadding.left
                // pads both sides, while the library uses the whole rect and padding.
                int size = imageRect == null ? LinearLayout.LayoutParams.WRAP_CONTENT : imageRect.width();
                piece.addView(image, new LinearLayout.LayoutParams(size, size));
            }
            TextView text = new TextView(context);
            text.setText(normalText);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * 1.5f);
            text.setMaxLines(maxLines);
            text.setEllipsize(ellipsize);
            text.setGravity(textGravity);
            text.setTextColor(color(context, normalTextColorRes, normalTextColor));
            piece.addView(text);
            return piece;
        }
    }
}
