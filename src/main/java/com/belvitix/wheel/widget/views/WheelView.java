/*
 * Keeps one child view per visible row, filled by buildItems from the adapter around currentItem:
 * row r shows item currentItem - visibleItems/2 + r, wrapped on a cyclic wheel and empty past the
 * ends otherwise. Touches are always taken from the children; moves become whole-row steps fed
 * through setCurrentItem, which rebuilds the rows and tells the changing listeners the old and new
 * index. Setting the adapter or the row count clears the rows first, so the adapter gets no old
 * views to reuse.
 */
package com.belvitix.wheel.widget.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belvitix.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图: shows visibleItems rows of its adapter with the current item in the middle. A vertical
 * drag moves the current item one row per row height (upward drag = next item); changing
 * listeners hear each step, scrolling listeners hear the drag start and end.
 */
public class WheelView extends LinearLayout {

	private static final int DEF_ITEM_HEIGHT_DP = 36;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private float lastTouchY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		removeAllViews();
		buildItems();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		removeAllViews();
		buildItems();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// Unlike the other setters, this keeps the existing rows and lets the adapter reuse them.
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps negatives too: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Fills the rows from the adapter, reusing the row views already shown.
	 */
	private void buildItems() {
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		for (int row = 0; row < visibleItems; row++) {
			// With 5 rows and current item 3, rows show items 1 to 5; on a non-cyclic wheel at
			// item 0 the top two rows are empty.
			int index = currentItem - visibleItems / 2 + row;
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			View cached = row < getChildCount() ? getChildAt(row) : null;
			View view;
			if (index >= 0 && index < count) {
				view = viewAdapter.getItem(index, cached, this);
			} else {
				view = viewAdapter.getEmptyItem(cached, this);
			}
			// A plain view fills a row the adapter left null, so the row count stays visibleItems.
			if (view == null) {
				view = new View(getContext());
			}
			if (view != cached) {
				if (cached != null) {
					removeViewAt(row);
				}
				// Height 0 with weight 1 gives every row an equal share of the wheel's height.
				addView(view, row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
			}
		}
		while (getChildCount() > visibleItems) {
			removeViewAt(getChildCount() - 1);
		}
	}

	private float getItemHeight() {
		if (getHeight() > 0 && visibleItems > 0) {
			return (float) getHeight() / visibleItems;
		}
		// Before layout the height is 0, so a row is taken as 36 dp, e.g. 108 px at density 3.
		return DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting every event keeps the row views from receiving touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still consumes the touch, so it never reaches the views behind the wheel.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float itemHeight = getItemHeight();
			// Positive for an upward drag; the cast truncates, so a drag of 2.7 rows moves 2
			// items.
			int steps = (int) ((lastTouchY - event.getY()) / itemHeight);
			if (steps != 0) {
				// Only the distance used is taken off lastTouchY, so the remaining 0.7 row counts
				// toward the next move.
				lastTouchY -= steps * itemHeight;
				int count = viewAdapter.getItemsCount();
				int index = currentItem + steps;
				if (!isCyclic) {
					// Non-cyclic wheels stop at the ends; a cyclic index is left for
					// setCurrentItem to wrap.
					index = Math.max(0, Math.min(count - 1, index));
				}
				setCurrentItem(index);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
