/*
 * setText and setProgress store the value and invalidate, so onDraw shows it in the next frame;
 * calling setProgress repeatedly turns the arc.
 */
package com.fenritec.school.fragment.account;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A waiting mark: an arc that turns with the progress (0 to 2 is one turn) over a line of text.
 */
public class MyLoad extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float progress;

    public MyLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8);
        arcPaint.setColor(Color.rgb(255, 152, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(36);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc's square is the smaller of the width and 60% of the height, less 16 px, centred
        // across and 8 px from the top: at 200 by 300 px it is 164 px wide, with its left edge at
        // 18.
        float size = Math.min(getWidth(), getHeight() * 0.6f) - 16;
        float left = (getWidth() - size) / 2;
        RectF oval = new RectF(left, 8, left + size, 8 + size);
        // The arc starts progress*180 degrees clockwise from three o'clock and sweeps 270 degrees:
        // progress 0.5 starts at the bottom, and 2 comes back to where 0 began.
        canvas.drawArc(oval, progress * 180, 270, false, arcPaint);
        canvas.drawText(text, getWidth() / 2f, getHeight() - 16, textPaint);
    }
}
