package com.belvitix.wheel.widget.views;

/**
 * Wheel clicked listener interface.
 * <p>
 * The application can use this listener to get items which are clicked
 *
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
