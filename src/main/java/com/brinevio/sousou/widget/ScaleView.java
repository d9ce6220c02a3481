/*
 * Draws a full-height bar split from left to right into parts whose widths are proportional to the
 * values passed to setScales. Each value is divided by their sum, so only the ratios matter.
 * Colours come from three integral colour resources and are reused in order when there are more
 * parts.
 */
package com.brinevio.sousou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brinevio.sousou.R;

/**
 * A horizontal bar split in the given proportions, for example {0.5, 0.5} gives two equal halves.
 * The parts take the integral colours in turn.
 */
public class ScaleView extends View {

    private Paint mPaint;
    private int[] mColors;
    /**
     * Starts empty, so the total is zero and nothing is drawn until setScales is called.
     */
    private double[] mScales = new double[0];

    public ScaleView(Context context) {
        super(context);
        init(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setStyle(Paint.Style.FILL);//设置画笔为填充
        mColors = new int[]{ContextCompat.getColor(context, R.color.circle_integral_common),
                ContextCompat.getColor(context, R.color.circle_integral_well),
                ContextCompat.getColor(context, R.color.circle_integral_excellent)};
    }

    public void setScales(double[] scales) {
        mScales = scales;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double total = 0;
        for (double scale : mScales) {
            total += scale;
        }
        // A zero or negative sum draws nothing, which also keeps the division below away from
        // zero.
        if (total <= 0) {
            return;
        }
        float left = 0;
        for (int i = 0; i < mScales.length; i++) {
            // Each part starts where the last one ended, so they touch with no gap. For example,
            // {1, 3} on a 200 px view gives 0–50 and 50–200.
            float right = left + (float) (mScales[i] / total * getWidth());
            // With three colours, a fourth part takes the first colour again.
            mPaint.setColor(mColors[i % mColors.length]);
            canvas.drawRect(left, 0, right, getHeight(), mPaint);
            left = right;
        }
    }
}
