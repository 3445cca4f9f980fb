/*
 * Title, items and preselected entry are read only once, in onCreate. setTitle, initData and
 * setAddress therefore take effect only if called before the dialog is first shown. The OK/Cancel
 * handler then reads the checked row from the ListView built there.
 */
package com.belvitix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One-column picker dialog: a title, the items given to initData, Cancel and OK. It opens on the
 * item given to setAddress (else the first one); OK passes the chosen item to the listener as both
 * arguments.
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
	protected Context context;
	protected String title = "";
	protected String selected = "";
	/**
	 * The ArrayAdapter is built over this list in onCreate, so initData should run before the
	 * first show().
	 */
	protected ArrayList<String> items = new ArrayList<String>();
	protected ListView listView;
	protected OnAddressCListener onAddressCListener;

	public interface OnAddressCListener {
		void onClick(String province, String city);
	}

	public PickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pickerdialog);
		((TextView) findViewById(R.id.picker_title)).setText(title);
		listView = (ListView) findViewById(R.id.picker_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		// indexOf returns -1 when selected is empty or not among the items, and Math.max turns
		// that into row 0; e.g. items [A, B, C] with selected "D" checks A.
		listView.setItemChecked(Math.max(items.indexOf(selected), 0), true);
		findViewById(R.id.picker_ok).setOnClickListener(this);
		findViewById(R.id.picker_cancel).setOnClickListener(this);
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) for String arguments; the text only reaches the view
	 * when onCreate runs.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Only province is kept; city is ignored.
	 */
	public void setAddress(String province, String city) {
		selected = province;
	}

	public void initData(ArrayList<String> list) {
		items.clear();
		items.addAll(list);
	}

	public void setAddresskListener(OnAddressCListener listener) {
		onAddressCListener = listener;
	}

	@Override
	public void onClick(View v) {
		// getCheckedItemPosition gives -1 when nothing is checked, which the range test below
		// rejects, as it does any position on an empty list.
		int position = listView.getCheckedItemPosition();
		if (v.getId() == R.id.picker_ok && onAddressCListener != null && position >= 0 && position < items.size())
			onAddressCListener.onClick(items.get(position), items.get(position));
		// Both buttons close the dialog; Cancel never reaches the listener.
		dismiss();
	}
}
