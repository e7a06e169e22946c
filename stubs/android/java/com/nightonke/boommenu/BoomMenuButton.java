package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the boommenu library's menu button (the library is not served here). Closed, it is
 * a round button showing one dot per piece; tapped, it opens its pieces, each with its image and
 * text, and tapping a piece closes them and calls that piece's listener with the piece's index.
 */
public class BoomMenuButton extends View {
    private final PiecePlaceEnum piecePlaceEnum;
    private final List<TextInsideCircleButton.Builder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Dialog boomed;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoomMenuButton);
        piecePlaceEnum = PiecePlaceEnum.values()[a.getInt(R.styleable.BoomMenuButton_bmb_piecePlaceEnum, 0)];
        a.recycle();
        setClickable(true);
        setContentDescription("Menu");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        builders.add(builder);
        invalidate();
    }

    /** Opens the pieces in a grid over the screen. */
    private void boom() {
        GridLayout grid = new GridLayout(getContext());
        // Pieces open as a plain dialog grid of up to three columns, with no boom animation, and
        // piecePlaceEnum plays no part in where they sit, unlike the library.
        grid.setColumnCount(Math.min(3, Math.max(1, builders.size())));
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final TextInsideCircleButton.Builder builder = builders.get(i);
            View piece = builder.build(getContext());
            piece.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boomed.dismiss();
                    if (builder.getListener() != null) builder.getListener().onBoomButtonClick(index);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = Util.dp2px(96);
            params.setMargins(8, 8, 8, 8);
            grid.addView(piece, params);
        }
        boomed = new Dialog(getContext());
        boomed.setContentView(grid);
        boomed.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        // The closed button is always this fixed colour in the stub, where the library draws it in
        // its configured colour.
        paint.setColor(Color.parseColor("#D84315"));
        canvas.drawCircle(cx, cy, r, paint);
        int n = builders.size();
        for (int i = 0; i < n; i++) {
            double angle = 2 * Math.PI * i / n - Math.PI / 2;
            paint.setColor(builders.get(i).pieceColor(getContext()));
            canvas.drawCircle((float) (cx + r * 0.55 * Math.cos(angle)), (float) (cy + r * 0.55 * Math.sin(angle)), r * 0.15f, paint);
        }
    }
}
