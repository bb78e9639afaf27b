// Stand-in for the MPAndroidChart chart library (called members only): the base of its chart views.
// It holds the data and settings it is given and draws nothing. A tap selects the nearest x index,
// a horizontal swipe is passed on as a fling.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected String mDescription;
    protected boolean mTouchEnabled = true, mHighlightEnabled = true, mDragEnabled, mScaleEnabled, mPinchZoom,
            mDrawGridBackground, mDoubleTapToZoomEnabled;
    protected int mAnimationMillis;
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private Highlight mHighlighted, mLastTouched;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private MotionEvent mDown;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * Lays out no children, where the library's Chart lays each child over the whole view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }

    public void setData(T data) { mData = data; mHighlighted = null; mLastTouched = null; }
    public void setDescription(String desc) { mDescription = desc; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    /**
     * Only stores the duration and redraws once, where the library animates the chart over that
     * many milliseconds.
     */
    public void animateX(int millis) { mAnimationMillis = millis; invalidate(); }
    public void animateY(int millis) { mAnimationMillis = millis; invalidate(); }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    /** Highlights without calling the listener; an x index outside the data clears the highlight. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        mHighlighted = entryAt(xIndex, dataSetIndex) == null ? null : new Highlight(xIndex, dataSetIndex);
        invalidate();
    }

    /**
     * Unlike the library, drag, pinch zoom, double-tap zoom and long press are never acted on
     * here, even when enabled; only taps and flings are seen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || mData == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDown = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (mDown == null) break;
                ViewConfiguration vc = ViewConfiguration.get(getContext());
                float dx = ev.getX() - mDown.getX(), dy = ev.getY() - mDown.getY();
                if (Math.abs(dx) <= vc.getScaledTouchSlop() && Math.abs(dy) <= vc.getScaledTouchSlop()) {
                    onTap(ev.getX());
                } else if (mGestureListener != null) {
                    float secs = Math.max(1, ev.getEventTime() - mDown.getEventTime()) / 1000f;
                    float vx = dx / secs, vy = dy / secs;
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= vc.getScaledMinimumFlingVelocity())
                        mGestureListener.onChartFling(mDown, ev, vx, vy);
                }
                mDown = null;
                break;
        }
        return true;
    }

    /** The nearest x index under the tap, on the first data set with an entry there; a second tap clears it. */
    private void onTap(float x) {
        int n = mData.getXValCount();
        int xIndex = n < 2 || getWidth() == 0 ? 0 : Math.round(x * (n - 1) / getWidth());
        Highlight h = null;
        for (int i = 0; i < mData.getDataSetCount() && h == null; i++)
            if (entryAt(xIndex, i) != null) h = new Highlight(xIndex, i);
        if (h == null || h.equalTo(mLastTouched)) h = null;
        mLastTouched = h;
        mHighlighted = h;
        invalidate();
        if (mSelectionListener == null) return;
        if (h == null) mSelectionListener.onNothingSelected();
        else mSelectionListener.onValueSelected(entryAt(h.getXIndex(), h.getDataSetIndex()), h.getDataSetIndex(), h);
    }

    private Entry entryAt(int xIndex, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) return null;
        return mData.getDataSetByIndex(dataSetIndex).getEntryForXIndex(xIndex);
    }
}
