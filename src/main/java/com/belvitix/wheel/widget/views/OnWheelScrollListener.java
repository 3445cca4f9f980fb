package com.belvitix.wheel.widget.views;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener 
{
	/**
	 * Callback方法调用滚轮开始滚动
	 * 
	 * @param wheel 是被滚动的滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback方法调用滚轮滚动完成
	 * 
	 * @param wheel 是被滚动的滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
