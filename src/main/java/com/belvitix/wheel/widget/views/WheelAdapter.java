/*
 * Supplies a wheel's item count, its text items and the longest item length.
 */
package com.belvitix.wheel.widget.views;

/**
 * 轮子栏目的适配器接口
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/**
	 * 返回获取项目的最大长度
	 *
	 * @return 项目的最大长度
	 */
	int getMaximumLength();
}
