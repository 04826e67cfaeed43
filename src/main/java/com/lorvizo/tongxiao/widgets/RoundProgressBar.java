/*
 * Each onDraw redraws from max and progress: a grey full circle as the track, a green arc over it,
 * and the progress number centred in the ring. Both setters call invalidate() to trigger the
 * redraw.
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvizo.tongxiao.R;

/**
 * A ring that fills clockwise from the top in proportion to progress / max, with the progress
 * written in its centre. A max of 0 draws an empty ring.
 */
public class RoundProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ringWidth = 3 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting half the stroke keeps the ring's outer edge inside the view's smaller side.
        float radius = Math.min(cx, cy) - ringWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, radius, paint);

        if (max > 0) {
            paint.setColor(getResources().getColor(R.color.js_green));
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // -90 degrees is the top and the sweep runs clockwise, so progress 25 of 100 gives 90
            // degrees. Progress above max draws a full ring, while the text still shows the raw
            // value.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray_85));
        paint.setTextSize(radius * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so moving the baseline by half of descent + ascent centres the text
        // vertically on cy.
        canvas.drawText(String.valueOf(progress), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
