/*
 * The view works out its default size from the screen density and draws the whole control from its
 * padding box on every frame. State changes always go through setChecked, whether they come from a
 * tap (performClick, then toggle) or from code. setChecked redraws the view and then notifies the
 * listener.
 */
package com.belvitix.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A two-state toggle drawn as a rounded track with a round thumb (right and coloured when on).
 * A tap flips it; setChecked changes it from code. The listener hears every change of state,
 * whether from a tap or from setChecked, and nothing when the state stays the same.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /**
     * The switch starts off, and the listener is not called for this initial value.
     */
    private boolean mChecked = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * The paint and the rectangle are made once and reused in every onDraw call, so no objects are
     * created while drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view must be clickable, or View's touch handling would never call performClick.
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // This early return is what keeps the listener silent when the state does not change.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // The state is flipped before super.performClick, so any OnClickListener set on the view
        // already sees the new value.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 by 30 dp plus padding. At density 2 with no padding, that is 104
        // by 60 px. resolveSize uses the parent's size for an EXACTLY spec and the smaller of the
        // two for AT_MOST.
        int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Drawing is skipped when the padding leaves no area to draw in.
        if (right <= left || bottom <= top) {
            return;
        }
        // Using half the height as the corner radius gives the track semicircular ends. A 60 px
        // tall track gets a radius of 30.
        float radius = (bottom - top) / 2;
        mTrack.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? Color.rgb(48, 184, 183) : Color.rgb(204, 204, 204));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The thumb is 15% smaller than the track's end, so a radius of 30 gives an inset of 4.5
        // and a thumb radius of 25.5.
        float inset = radius * 0.15f;
        // The thumb's centre sits one radius in from the right end when on, and from the left end
        // when off, which fills the end of the track.
        float cx = mChecked ? right - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
