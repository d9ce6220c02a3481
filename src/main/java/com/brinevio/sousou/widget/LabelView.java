/*
 * Custom view that draws a two-part badge: a left quadrilateral filled with a state color and
 * labelled with state text, and a right parallelogram in a fixed color labelled with type text.
 * setStateStr maps a status code to text and color, stores the type text, and calls invalidate;
 * onDraw rebuilds both paths from pixel sizes computed once in init. Shapes sit at fixed dp
 * coordinates from the view's top-left, regardless of the view's measured size.
 */
package com.brinevio.sousou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brinevio.sousou.R;
import com.brinevio.sousou.utils.DensityUtil;

public class LabelView extends View {

    private String mStateStr="";
    private Paint mPaint;
    private Paint mPaintText;
    private Path pathLeft;//左边梯形对象
    private Path pathRight;//右边梯形对象

    private Context mContext;
    /**
     * width is the top point of the slanted seam between the shapes (60dp) and, doubled, the right
     * shape's top-right corner; widthMim (46dp) is where the seam meets the bottom, and widthMax
     * (106dp) is where the right shape's bottom ends.
     */
    private int width;
    private int height;
    private int widthMim;
    private int widthMax;
    private int stateColor;
    /**
     * Gap in px between the seam's top point and the start of the type text.
     */
    private int offset;
    private int mTextSize;

    private String mTypeStr="";

    public LabelView(Context context) {
        super(context);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //获取当前View的分辨率
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //12代表字体的大小，因为画笔中绘制字体使用的是像素，但设计文档中字体大小使用的是SP，因此使用此方法转换一下
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics);
        mContext=context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setStyle(Paint.Style.FILL);//设置画笔为填充
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true); //抗锯齿
        mPaintText.setTextSize(mTextSize);//文字大小
        mPaintText.setColor(Color.WHITE);

        pathLeft = new Path();
        pathRight = new Path();

        width = DensityUtil.dip2px(context,60);
        widthMim = DensityUtil.dip2px(context,46);
        widthMax = DensityUtil.dip2px(context,106);

        height = DensityUtil.dip2px(context,20);

        offset = DensityUtil.dip2px(context,5);

        stateColor  = Color.parseColor("#FE8F02");

    }

    /**
     * Codes 1–5 pick a label and fill color; any other code leaves the previous label and color,
     * initially the color set in init.
     */
    public void setStateStr(String stateStr,String strType) {
        mTypeStr=strType;
        switch (stateStr){ //1：未派工　　2：维修中　　3：待评价　4：配件处理 5：已完结
            case "1":
                mStateStr="未派工";
                stateColor  = Color.parseColor("#0B9AFA");
                break;
            case "2":
                mStateStr="维修中";
                stateColor  = Color.parseColor("#FE8F02");
                break;
            case "3":
                mStateStr="待评价";
                stateColor  = Color.parseColor("#8B8F8E");
                break;
            case "4":
                mStateStr="配件处理";
                stateColor  = Color.parseColor("#8B8F8E");
                break;
            case "5":
                mStateStr="已完结";
                stateColor  = Color.parseColor("#8B8F8E");
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 每次重绘前清空路径，避免轮廓不断累积
        pathLeft.reset();
        pathRight.reset();

        mPaint.setColor(stateColor);
        // After reset the path starts at (0,0), so the left shape runs along the top to 60dp,
        // slants to 46dp at the bottom, and returns to the left edge.
        pathLeft.lineTo(width, 0);
        pathLeft.lineTo(widthMim, height);
        pathLeft.lineTo(0, height);
        pathLeft.close();
        canvas.drawPath(pathLeft, mPaint);

        // The right shape shares the slanted seam: its top runs from 60dp to 120dp and its bottom
        // from 106dp back to 46dp, so both slanted edges lean by 14dp.
        pathRight.moveTo(width, 0);
        pathRight.lineTo(width+width, 0);
        pathRight.lineTo(widthMax, height);
        pathRight.lineTo(widthMim, height);
        pathRight.close();
        mPaint.setColor(Color.parseColor("#3DC5B1"));
        canvas.drawPath(pathRight, mPaint);

        Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
        // top is negative and bottom positive, so this centres the glyph box vertically in height;
        // for example height 60px, top -30 and bottom 8 give baseline 41.
        int baseline = (height- fontMetrics.bottom - fontMetrics.top) / 2;
        //文字绘制在控件中心
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.white));
        // Centres the state text horizontally over 0..widthMim, the bottom edge of the left shape,
        // rather than over its wider top.
        canvas.drawText(mStateStr, widthMim/2-(mPaintText.measureText(mStateStr)/2), baseline, mPaintText);
        // Type text "紧急" is drawn in the circle_integral_excellent color and any other type in
        // white, starting offset px right of the seam's top point.
        if (mTypeStr.equals("紧急")){
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.circle_integral_excellent));
        }else {
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.white));
        }
        canvas.drawText(mTypeStr, width+offset, baseline, mPaintText);
    }
}
