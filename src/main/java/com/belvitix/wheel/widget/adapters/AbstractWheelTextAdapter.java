/*
 * Subclasses supply the item count and getItemText; getItem returns null for an index out of range
 * and otherwise fills a reused or newly inflated view. The TextView of each newly inflated view is
 * added to arrayList and never removed, so getTestViews grows with every new view.
 */
package com.belvitix.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本轮适配器: each item is the layout itemResource with getItemText(index) in its TextView
 * itemTextResource (0 = the layout itself is the TextView). The item at currentItem is shown at
 * text size maxsize, the others at minsize; getTestViews() hands out every item TextView made so
 * far, so the caller can change the sizes later.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Set only by the constructor; the item at this index gets maxsize.
	 */
	private int currentItem;
	private int maxsize;
	private int minsize;
	private ArrayList<View> arrayList = new ArrayList<View>();
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentItem = currentItem;
		this.maxsize = maxsize;
		this.minsize = minsize;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public ArrayList<View> getTestViews() {
		return arrayList;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = getView(convertView, parent);
		TextView textView = getTextView(view);
		textView.setText(getItemText(index));
		// setTextSize reads these ints as sp.
		textView.setTextSize(index == currentItem ? maxsize : minsize);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		View view = getView(convertView, parent);
		getTextView(view).setText("");
		return view;
	}

	private View getView(View convertView, ViewGroup parent) {
		// A view handed back is reused without being added to arrayList again.
		if (convertView != null) {
			return convertView;
		}
		View view = inflater.inflate(itemResourceId, parent, false);
		arrayList.add(getTextView(view));
		return view;
	}

	private TextView getTextView(View view) {
		// 0 means the inflated root is itself the TextView; otherwise the layout must hold a
		// TextView with this id.
		if (itemTextResourceId == 0) {
			return (TextView) view;
		}
		return (TextView) view.findViewById(itemTextResourceId);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
