/*
 * Displays a screen showing an order number. onCreate sets the layout, binds the annotated views,
 * creates a preferences wrapper, and appends the launching intent's ordernum extra to the order id
 * text. Either button ends the screen with Concast.Result_OK and returns the launching intent
 * unchanged.
 */
package com.belvitix.sim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.R;
import com.belvitix.utils.Concast;
import com.belvitix.utils.PreferencesProviderWrapper;

public class topupsucc extends Activity
{
private static final String THIS_FILE = "topupsucc";
@BindView(R.id.goback) Button goback;
@BindView(R.id.e0_line) View e0Line;
@BindView(R.id.thankyou) TextView thankyou;
@BindView(R.id.orderprocessed) TextView orderprocessed;
@BindView(R.id.order_id_txt) TextView orderIdTxt;
@BindView(R.id.check_order) Button checkOrder;

PreferencesProviderWrapper cfprefProviderWrapper;

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
		setContentView(R.layout.topupsucc);
		ButterKnife.bind(this);

		this.cfprefProviderWrapper = new PreferencesProviderWrapper(this);
	// If the extra is missing, this is null and the concatenation below appends the text null.
	String ordernum=getIntent().getStringExtra("ordernum");
orderIdTxt.append(":  "+ordernum);

	}

@Override
protected void onResume()
	{
	super.onResume();
	}

@Override
protected void onPause()
{
		super.onPause();
	}

@Override
protected void onDestroy()
	{
		super.onDestroy();
		}

@OnClick({R.id.goback, R.id.check_order}) public void onViewClicked(View view) {
	switch (view.getId())
	{
		case R.id.goback:
			Intent intent = getIntent();
			setResult(Concast.Result_OK, intent);
			finish();
			break;
		case R.id.check_order:
			 // Reuses intent declared in the previous case, which compiles because a switch body
			 // is one scope; the result is the same as goback.
			 intent = getIntent();
			setResult(Concast.Result_OK, intent);
			finish();
			break;
		}
	}
}
