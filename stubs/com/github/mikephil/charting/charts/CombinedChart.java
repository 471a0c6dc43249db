// Stand-in for MPAndroidChart's CombinedChart (the library is not served), written from this app's
// callers: a View that draws its bar and line data plainly, scaled to the view over the x range, with
// the x axis labels from the axis formatter. It has no touch gestures (scaling and zoom are only kept).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends View {
    public enum DrawOrder {
        BAR, LINE
    }

    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.LINE};
    private boolean mDrawGridBackground = true;
    private boolean mDrawBarShadow;
    private boolean mHighlightFullBarEnabled;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private final float[] mOffsets = new float[4];
    private CombinedData mData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the Context constructor exists, so the chart can be built in code but not inflated from
     * a layout; inflation needs the (Context, AttributeSet) constructor that the library provides.
     */
    public CombinedChart(Context context) {
        super(context);
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Offsets of the plot area from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets[0] = left;
        mOffsets[1] = top;
        mOffsets[2] = right;
        mOffsets[3] = bottom;
        invalidate();
    }

    public void setData(CombinedData data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing at all is drawn, while the library's chart writes its no-data text
        // instead.
        if (mData == null) return;
        float density = getResources().getDisplayMetrics().density;

        // x range: the axis limits if set, else the data's range
        float xMin = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : mData.getXMin();
        float xMax = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : mData.getXMax();
        if (xMax <= xMin) xMax = xMin + 1;
        // y range: the left axis minimum if set (else 0 or below), up to the data's maximum plus room
        float yMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : Math.min(0, mData.getYMin());
        // Only the left axis limits shape the y range, and no y axis labels are ever drawn; the
        // library also draws axis labels and scales sets tied to the right axis by that axis' own
        // range.
        float yMax = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : mData.getYMax() * 1.1f;
        if (yMax <= yMin) yMax = yMin + 1;

        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setColor(Color.DKGRAY);
        float labelHeight = mTextPaint.getFontSpacing();
        boolean labels = mXAxis.isEnabled();
        boolean topLabels = labels && mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;

        float left = mOffsets[0];
        float top = mOffsets[1] + (topLabels ? labelHeight : 0) + labelHeight;
        float right = getWidth() - mOffsets[2];
        float bottom = getHeight() - mOffsets[3] - (labels ? labelHeight : 0);
        if (right <= left || bottom <= top) return;
        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // x labels (and vertical grid lines) at steps of the granularity, at most about 6 labels
        float step = Math.max(mXAxis.getGranularity(), 0.0001f);
        while ((xMax - xMin) / step > 6) step += Math.max(mXAxis.getGranularity(), 0.0001f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.LTGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax; x += step) {
            float px = left + (x - xMin) * xScale;
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, top, px, bottom, mPaint);
            if (labels) {
                String label = mXAxis.getValueFormatter().getFormattedValue(x);
                canvas.drawText(label, px, bottom + labelHeight - mTextPaint.descent(), mTextPaint);
                if (topLabels) canvas.drawText(label, px, top - labelHeight - mTextPaint.descent(), mTextPaint);
            }
        }
        // horizontal grid lines of the left axis, at fifths of the y range
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= 5; i++) {
                float py = bottom - i * (bottom - top) / 5;
                canvas.drawLine(left, py, right, py, mPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        mTextPaint.setTypeface(mData.getValueTypeface());
        // A legend is never drawn here, even when it is enabled, unlike the library, which draws
        // an enabled legend beside the plot.
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && mData.getBarData() != null) {
                float half = mData.getBarData().getBarWidth() / 2;
                for (BaseDataSet<BarEntry> set : mData.getBarData().getDataSets()) {
                    for (BarEntry e : set.getEntries()) {
                        float l = left + (e.getX() - half - xMin) * xScale;
                        float r = left + (e.getX() + half - xMin) * xScale;
                        float py = bottom - (e.getY() - yMin) * yScale;
                        mPaint.setStyle(Paint.Style.FILL);
                        if (mDrawBarShadow) {
                            mPaint.setColor(Color.rgb(215, 215, 215));
                            canvas.drawRect(l, top, r, bottom, mPaint);
                        }
                        mPaint.setColor(set.getColor());
                        canvas.drawRect(l, Math.min(py, bottom), r, Math.max(py, bottom), mPaint);
                        drawValue(canvas, set, e, (l + r) / 2, py, density);
                    }
                }
            } else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                for (LineDataSet set : mData.getLineData().getDataSets()) {
                    Path path = new Path();
                    boolean first = true;
                    for (Entry e : set.getEntries()) {
                        float px = left + (e.getX() - xMin) * xScale;
                        float py = bottom - (e.getY() - yMin) * yScale;
                        if (first) path.moveTo(px, py);
                        else path.lineTo(px, py);
                        first = false;
                    }
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(set.getLineWidth() * density);
                    mPaint.setColor(set.getColor());
                    canvas.drawPath(path, mPaint);
                    mPaint.setStyle(Paint.Style.FILL);
                    for (Entry e : set.getEntries()) {
                        float px = left + (e.getX() - xMin) * xScale;
                        float py = bottom - (e.getY() - yMin) * yScale;
                        if (set.getCircleRadius() > 0) {
                            mPaint.setColor(set.getCircleColor());
                            canvas.drawCircle(px, py, set.getCircleRadius() * density, mPaint);
                        }
                        drawValue(canvas, set, e, px, py, density);
                    }
                }
            }
        }

        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setTypeface(null);
            mTextPaint.setTextSize(8 * density);
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), right - 4 * density, bottom - 4 * density, mTextPaint);
        }
    }

    /** Writes the entry's y value just above its point, if the set draws values. */
    private void drawValue(Canvas canvas, BaseDataSet<?> set, Entry e, float px, float py, float density) {
        if (!set.isDrawValuesEnabled()) return;
        mTextPaint.setTextSize(set.getValueTextSize() * density);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float value = e.getY();
        String text = value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
        canvas.drawText(text, px, py - 4 * density, mTextPaint);
    }
}
