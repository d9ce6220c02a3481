/*
 * Keeps a current item index plus a leftover pixel offset. Drags and Scroller steps both go
 * through doScroll, which turns each whole item height of offset into a current-item change
 * through setCurrentItem. Once the finger is up and the Scroller is idle, justify animates the
 * leftover offset to zero, and only then are scroll listeners told scrolling finished.
 * computeScroll drives both fling and snap animations. Item height is twice the adapter's text
 * size and also sets the measured size.
 */
package com.brinevio.sousou.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.brinevio.sousou.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items. The current item sits in the middle between two lines,
 * the others are drawn fainter above and below it. Dragging and flinging move the wheel, and it
 * always comes to rest on one item.
 */
public class WheelView extends View {
    /**
     * Length of the snap animation, in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 200;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private NumericWheelAdapter mAdapter;
    /**
     * Sets the measured height. For example, 5 rows of 32 px items give 160 px plus padding.
     */
    private int mVisibleItems = 5;
    private boolean mCyclic = false;
    /**
     * Index in the adapter of the item drawn at the centre.
     */
    private int mCurrentItem = 0;
    //当前项以外滚动的像素，正数表示向后面的项滚动，范围在半个项高以内
    private int mOffset = 0;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * The Scroller's y at the previous frame, so only the change since then is applied. It is
     * reset to 0 before each fling or snap because both start at y 0.
     */
    private int mLastScrollY;
    private boolean mIsScrolling;//开始滚动到对齐结束
    /**
     * True from ACTION_DOWN to UP or CANCEL. It keeps computeScroll from snapping while the finger
     * is still down.
     */
    private boolean mTouching;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                //按下时停住正在进行的滚动
                mScroller.forceFinished(true);
                // Returning true from onDown is what lets GestureDetector go on to deliver
                // onScroll and onFling.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current y. Dragging upward gives a
                // positive delta, which moves toward later items.
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollY = 0;
                // The velocity is negated to match doScroll's sign. The huge limits leave the
                // fling unbounded here, and on a non-cyclic wheel doScroll stops it at either end
                // with forceFinished.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        //新的项数可能更少（如换月后的天数），当前项不超出最后一项
        if (mCurrentItem >= adapter.getItemsCount()) {
            mCurrentItem = adapter.getItemsCount() - 1;
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item at once and calls the changing listeners if it differs from the current
     * one. On a cyclic wheel an index out of range wraps round, otherwise it is ignored.
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps negatives up, then the modulo wraps overflow down. With count 12, -1 becomes
            // 11 and 13 becomes 1.
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        // Listeners run only on a real change, but invalidate still runs so a changed offset is
        // redrawn.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        // Each row is twice the text size tall. Without an adapter the text size falls back to 16
        // sp.
        return (int) (getTextSize() * 2);
    }

    private float getTextSize() {
        return mAdapter != null ? mAdapter.getTextSize()
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(getTextSize());
        float maxWidth = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemsCount(); i++) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText(mAdapter.getItemText(i)));
            }
        }
        // Width is the widest item text, plus one item height of side room, plus padding.
        int width = (int) maxWidth + getItemHeight() + getPaddingLeft() + getPaddingRight();
        int height = mVisibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize caps or replaces the wanted size according to the parent's measure spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        mTextPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so half of minus (ascent plus descent) moves the baseline down until
        // the glyphs are centred on y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        int color = mAdapter.getTextColor();
        // One extra row on each side draws items that are partly scrolled into view. With 5
        // visible rows, i runs from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                // The double modulo also wraps negatives. With count 10, index -2 becomes 8.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Subtracting the offset shifts every row up as the wheel scrolls toward later items.
            float y = centerY + i * itemHeight - mOffset;
            //当前项原色，其余项变淡
            mTextPaint.setColor(color);
            if (i != 0) {
                // setColor above resets the alpha for each row, so this fades from the colour's
                // own alpha. 255 becomes 102.
                mTextPaint.setAlpha(Math.round((color >>> 24) * 0.4f));
            }
            canvas.drawText(mAdapter.getItemText(index), centerX, y + textOffset, mTextPaint);
        }
        // These two lines frame the current row, half an item above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, touches are consumed and ignored.
        if (mAdapter == null) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            //不让外层的滚动控件抢走手势
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Every event goes to the detector, DOWN included, so it can stop a running fling and
        // track drags.
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            //没有惯性滚动时直接对齐
            if (mIsScrolling && mScroller.isFinished()) {
                // When a fling is still running, the snap is left to computeScroll, which calls
                // justify once the Scroller finishes.
                justify();
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // An idle wheel skips the Scroller entirely.
        if (!mIsScrolling) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Requests another frame until the Scroller ends.
            invalidate();
        } else if (!mTouching) {
            justify();
        }
    }

    private void startScrolling() {
        // Listeners hear start once per scroll sequence, because the flag stays set until justify
        // finds no offset.
        if (!mIsScrolling) {
            mIsScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Scrolls by delta pixels; every whole item passed changes the current item.
     */
    private void doScroll(int delta) {
        int count = mAdapter.getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        mOffset += delta;
        // Rounding picks the nearest item. With 40 px items an offset of 25 gives 1 step and 15
        // gives 0, and the subtraction below leaves -15 and 15, so the offset stays within half an
        // item.
        int steps = Math.round((float) mOffset / itemHeight);
        int pos = mCurrentItem + steps;
        // On a non-cyclic wheel this branch is also entered when standing on the first or last
        // item, not only beyond it, so the ends can be checked.
        if (!mCyclic && (pos <= 0 || pos >= count - 1)) {
            //不循环时停在第一项或最后一项
            pos = Math.max(0, Math.min(pos, count - 1));
            steps = pos - mCurrentItem;
            // At the first item with offset pulling backward, or at the last with offset pulling
            // forward, the leftover is cut to zero and any fling stops. For example, at item 0
            // with an offset of -30 and 40 px items, the offset becomes 0.
            if ((pos == 0 && mOffset - steps * itemHeight < 0) || (pos == count - 1 && mOffset - steps * itemHeight > 0)) {
                mOffset = steps * itemHeight;
                mScroller.forceFinished(true);
            }
        }
        mOffset -= steps * itemHeight;
        // setCurrentItem notifies the changing listeners when pos differs from the current item.
        setCurrentItem(pos);
    }

    private void justify() {
        if (mOffset != 0) {
            mLastScrollY = 0;
            // Scrolls by minus the offset; computeScroll passes the deltas to doScroll until the
            // Scroller finishes. The offset then normally reaches 0, so the next justify takes the
            // else branch.
            mScroller.startScroll(0, 0, 0, -mOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            // Scrolling is marked over only here, once no offset is left.
            mIsScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
