package com.brinevio.sousou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinevio.sousou.integral.PieDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 空心饼图: a ring split by the entries' values, each part in its entry's colour, starting at the
 * top and going clockwise. Values 1, 2 and 3 give parts of 60, 120 and 180 degrees.
 */
public class HollowPieChart extends View {

    private Paint mPaint;
    private RectF mRectF = new RectF();
    private List<PieDataEntity> mDataList = new ArrayList<>();

    public HollowPieChart(Context context) {
        super(context);
        init();
    }

    public HollowPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HollowPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);//圆环
    }

    public void setDataList(List<PieDataEntity> dataList) {
        // The list is kept, not copied, so later changes to it show on the next draw.
        mDataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieDataEntity entity : mDataList) {
            total += entity.getValue();
        }
        // An empty list or all-zero values draw nothing, and no division by zero happens.
        if (total <= 0) {
            return;
        }
        // The ring is a sixth of the smaller side wide and centred in the view.
        float size = Math.min(getWidth(), getHeight());
        float ringWidth = size / 6;
        mPaint.setStrokeWidth(ringWidth);
        // The stroke is centred on the arc, so the oval is inset by half the ring width. A 600x400
        // view gives size 400, ring 66.7, and an oval from (133.3, 33.3) with side 333.3.
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        mRectF.set(left, top, left + size - ringWidth, top + size - ringWidth);
        // -90 is twelve o'clock, and drawArc sweeps clockwise from there.
        float startAngle = -90;
        for (PieDataEntity entity : mDataList) {
            float sweepAngle = entity.getValue() / total * 360;
            mPaint.setColor(entity.getColor());
            canvas.drawArc(mRectF, startAngle, sweepAngle, false, mPaint);
            startAngle += sweepAngle;
        }
    }
}
