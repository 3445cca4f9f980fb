package com.belvitix.wheel.widget.views;

/**
 * 滚轮改变事件的监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 在改变滚轮时调用
	 *
	 * @param wheel 是改变轮
	 * @param oldValue 旧选择的值
	 * @param newValue 当前选择值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
