// Stand-in for PageIndicatorView (the library is not served), written from this app's callers: a row of
// dots with the selected one highlighted, as many as the pages of the nearest ViewPager around it (the
// app sets no count; the indicator sits by its pager).
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelection;
    private AnimationType mAnimationType;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In this stub, setSelection only stores the position and redraws, so the highlight jumps to
     * the new dot at once, unlike the PageIndicatorView library, which animates the move between
     * dots; setAnimationType here changes only how the selected dot is drawn, with THIN_WORM
     * giving a wider rounded bar.
     */
    public void setSelection(int position) {
        mSelection = position;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        mAnimationType = type;
        invalidate();
    }

    private int getCount() {
        for (ViewParent p = getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ViewPager pager = findPager((ViewGroup) p);
            if (pager != null) return pager.getAdapter().getCount();
        }
        return 0;
    }

    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager && ((ViewPager) child).getAdapter() != null) return (ViewPager) child;
            if (child instanceof ViewGroup && !(child instanceof ViewPager)) {
                ViewPager pager = findPager((ViewGroup) child);
                if (pager != null) return pager;
            }
        }
        return null;
    }

    private float radius() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        int count = getCount();
        int width = (int) (count * 2 * r + Math.max(0, count - 1) * 2 * r) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * r) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        int count = getCount();
        float total = count * 2 * r + Math.max(0, count - 1) * 2 * r;
        float x = (getWidth() - total) / 2 + r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += 4 * r) {
            if (i == mSelection) {
                mPaint.setColor(Color.rgb(68, 138, 255));
                if (mAnimationType == AnimationType.THIN_WORM) {
                    canvas.drawRoundRect(x - 1.5f * r, y - r, x + 1.5f * r, y + r, r, r, mPaint);
                } else {
                    canvas.drawCircle(x, y, r, mPaint);
                }
            } else {
                mPaint.setColor(Color.rgb(189, 189, 189));
                canvas.drawCircle(x, y, r, mPaint);
            }
        }
    }
}
