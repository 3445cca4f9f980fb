/*
 * Keeps the row list, the selected index and a drag offset in pixels; onDraw places row i at the
 * view's middle plus (i - selected) row heights plus the offset, shrinking and fading rows the
 * farther they are from the middle. onTouchEvent adds each move's distance to the offset, and on
 * release turns either the offset or the tap position into a target row, which selectRow clamps to
 * the list and makes current. A change of row resets the offset and calls performSelect, which
 * hands the new row to the listener.
 */
package com.belvitix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scroll picker: the rows of setData are drawn one above the other with the selected
 * row in the middle. Dragging moves the rows; on release the row nearest the middle becomes the
 * selection, and a tap on a row selects that row. Each new selection is reported to the
 * onSelectListener.
 */
public class PickerScrollView extends View {

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	/**
	 * Not null: setData replaces a null list with an empty one.
	 */
	private List<Pickers> mDataList = new ArrayList<Pickers>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint;
	private float mMaxTextSize;
	private float mMinTextSize;
	private float mRowHeight;
	private float mLastDownY;
	private float mDownY;
	/**
	 * Pixels the rows are shifted down by the drag in progress; 0 at rest.
	 */
	private float mMoveLen = 0;
	/**
	 * Set once the finger goes more than a quarter row from the down point; release is then
	 * treated as a drag, not a tap.
	 */
	private boolean mMoved;

	public PickerScrollView(Context context) {
		this(context, null);
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mMaxTextSize = sp(20);
		mMinTextSize = sp(14);
		mRowHeight = sp(36);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<Pickers> datas) {
		mDataList = datas == null ? new ArrayList<Pickers>() : datas;
		// A new list starts at its first row without calling the listener.
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	/** Reports the current selection to the listener. */
	public void performSelect() {
		if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of height, e.g. 5 × 36 sp, unless the parent's spec fixes or limits
		// it.
		int h = resolveSize((int) (mRowHeight * 5), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			float rowCenter = centerY + (i - mCurrentSelected) * mRowHeight + mMoveLen;
			if (rowCenter < -mRowHeight || rowCenter > getHeight() + mRowHeight) {
				continue;
			}
			// scale is 1 at the middle and falls to 0 half the view height away; the +1 avoids
			// dividing by zero on a zero-height view. Example: height 300, row 75 px from the
			// middle gives scale 1 - 75/151 ≈ 0.50, text ≈ 17 sp, alpha 187.
			float scale = Math.max(0f, 1f - Math.abs(rowCenter - centerY) / (getHeight() / 2f + 1));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(i == mCurrentSelected && mMoveLen == 0 ? Color.BLACK : Color.GRAY);
			mPaint.setAlpha((int) (120 + 135 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Moves the baseline so the glyphs are centred vertically on rowCenter.
			float baseline = rowCenter - (fm.bottom + fm.top) / 2f;
			String text = mDataList.get(i).getShowConetnt();
			canvas.drawText(text == null ? "" : text, x, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			mDownY = event.getY();
			mMoved = false;
			// Keeps a scrolling parent from taking over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			if (Math.abs(event.getY() - mDownY) > mRowHeight / 4) {
				mMoved = true;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int target;
			if (mMoved) {
				// A downward drag (positive offset) moves to earlier rows: with row height 100 and
				// offset 160, round(1.6) = 2, so row 5 becomes row 3.
				target = mCurrentSelected - Math.round(mMoveLen / mRowHeight);
			} else {
				// A tap picks the row under the finger: 120 px below the middle with row height
				// 100 rounds to the next row.
				target = mCurrentSelected + Math.round((event.getY() - getHeight() / 2f) / mRowHeight);
			}
			selectRow(target);
			break;
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			break;
		}
		return true;
	}

	private void selectRow(int target) {
		// Clamps to the list, so a drag past either end stops at the first or last row.
		target = Math.max(0, Math.min(mDataList.size() - 1, target));
		boolean changed = target != mCurrentSelected;
		mCurrentSelected = target;
		mMoveLen = 0;
		invalidate();
		if (changed) {
			performSelect();
		}
	}

	private float sp(int value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}
}
