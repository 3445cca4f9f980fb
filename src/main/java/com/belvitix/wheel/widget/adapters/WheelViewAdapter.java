package com.belvitix.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动态轮接口
 */
public interface WheelViewAdapter {
	/**
	 * 返回项目数
	 *
	 * @return 项目的计数
	 */
	int getItemsCount();

	/**
	 * 返回一个View用作项目。
	 * 视图应该可重复使用
	 * 如果为null，则在给定位置会自动调用getEmptyItem（）
	 *
	 * @param index 项的索引
	 * @param cachedView 可能为null的可重用视图
	 * @param parent 任何视图的父母
	 * @return 项的可视级别
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 返回要在轮中显示的空项视图。
	 * 空项最初可见或不完全可见
	 *
	 * @param cachedView 可能为null的可重用视图
	 * @param parent 任何视图的父母
	 * @return 空项的可视级别
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册数据集观察者
	 *
	 * @param observer 要注册的观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册数据集观察者
	 *
	 * @param observer 消除注册的观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
