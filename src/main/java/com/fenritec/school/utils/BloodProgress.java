/*
 * Draws a horizontal pill-shaped progress bar whose fill width is currentCount over maxCount. A
 * grey outer pill and a black inner pill form the track. Up to one third the fill is plain green.
 * Up to two thirds it fades green to yellow, and beyond that green to yellow to red. onMeasure
 * fixes the size used in drawing; setCurrentCount clamps the value to the maximum and requests a
 * redraw.
 */
package com.fenritec.school.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BloodProgress extends View {

    private float maxCount;
    private float currentCount;
    private Paint mPaint;
    private int mWidth, mHeight;
    /**
     * Opaque green, yellow and red, used in that order as gradient stops.
     */
    private static final int[] SECTION_COLORS = { 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };
    public BloodProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BloodProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BloodProgress(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint each frame means a shader set on the previous frame never leaks into the
        // solid-colour case.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // A corner radius of half the height gives the track and fill semicircular ends.
        int r = mHeight / 2;
        mPaint.setColor(Color.rgb(71, 76, 80));
        //背景
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), r, r, mPaint);
        mPaint.setColor(Color.BLACK);
        //填充部分背景，去掉四周边框色填充黑色
        canvas.drawRoundRect(new RectF(2, 2, mWidth - 2, mHeight - 2), r, r, mPaint);
        // 计算要显示的进度array
        float progress = currentCount / maxCount;
        // The fill's right edge scales (mWidth - 3) by progress: width 203 at progress 0.5 ends at
        // 100.
        RectF rectF = new RectF(3, 3, (mWidth - 3) * (progress), mHeight - 3);
        // 绘制进度
        if (progress <= 1.0f / 3) {
            // Exactly zero progress paints the fill transparent, so only the black track shows.
            if (progress == 0) {
                mPaint.setColor(Color.TRANSPARENT);
            } else {
                mPaint.setColor(SECTION_COLORS[0]);
            }
        } else {
            // 进度结束坐标
            final int len = (progress <= 2.0f / 3) ? 2 : 3;
            int[] dstColors = new int[len];
            System.arraycopy(SECTION_COLORS, 0, dstColors, 0, len);
            float[] dstPostions = new float[len];
            if (len == 2) {
                dstPostions[0] = 0f;
                dstPostions[1] = 1.0f - dstPostions[0];
            } else {
                dstPostions[0] = 0f;
                // Puts yellow at the one-third mark of the whole track: with max 90 and current 75
                // the stop is 30/75 = 0.4 of the fill, and 0.4 × 75/90 = 1/3 of the width.
                dstPostions[1] = (maxCount / 3) / currentCount;
                dstPostions[2] = 1.0f - dstPostions[0] * 2;
            }
            // The last stop is forced to 1 so the final colour always reaches the fill's end.
            dstPostions[len - 1] = 1.0f;
            // 渲染
            LinearGradient shader = new LinearGradient(3, 3, (mWidth - 3) * (progress), mHeight - 3, dstColors, dstPostions, Shader.TileMode.MIRROR);
            mPaint.setShader(shader);
        }
        canvas.drawRoundRect(rectF, r, r, mPaint);
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 15 dip at density 2.5 gives 37.5 + 0.5, truncated to 38.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }


    public void setMaxCount(float maxCount) {
        // Does not redraw, and does not re-clamp a current value that is already stored; set the
        // maximum before the current count.
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Values above maxCount are cut down to it; values below zero are kept as given.
        this.currentCount = currentCount > this.maxCount ? this.maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return this.maxCount;
    }

    public float getCurrentCount() {
        return this.currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthmodel = MeasureSpec.getMode(widthMeasureSpec);
        int wdithvalue = MeasureSpec.getSize(widthMeasureSpec);
        int heightmodel = MeasureSpec.getMode(heightMeasureSpec);
        int heightvalue = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and AT_MOST both take the offered width; UNSPECIFIED gives width 0, so nothing
        // is visible.
        if (widthmodel == MeasureSpec.EXACTLY || widthmodel == MeasureSpec.AT_MOST) {
            mWidth = wdithvalue;
        } else {
            mWidth = 0;
        }
        // Only EXACTLY uses the offered height; wrap_content or unspecified heights fall back to
        // 15 dip.
        if (heightmodel == MeasureSpec.AT_MOST || heightmodel == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightvalue;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
