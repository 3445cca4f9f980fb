/*
 * Shows the first welcome page and, for Chinese locales, swaps its image for a script-specific
 * one. onCreateView inflates the page; onActivityCreated, which runs after the view exists,
 * reduces the default locale to a language code and looks up img_id1 through the activity to set
 * sc_1 or tc_1. The other lifecycle overrides only call super.
 */
package com.belvitix.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belvitix.R;

import java.util.Locale;

public class Fragment01 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false keeps the view detached so the fragment manager can add it to container
		// itself, while container still supplies the layout params.
		View v = inflater.inflate(R.layout.fragment01, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		// ENG is the fallback, so zh with a country other than HK, TW or CN, and any untested
		// language, keep it.
		String sel_lang = "ENG";

		// For example, zh_TW gives ZHT and tc_1, zh_CN gives ZHS and sc_1, and zh_SG stays ENG.
		if ((language != null) && language.equalsIgnoreCase("zh")) {
			if ((country != null) && country.equalsIgnoreCase("HK"))
				sel_lang = "ZHT";
			if ((country != null) && country.equalsIgnoreCase("TW"))
				sel_lang = "ZHT";
			if ((country != null) && country.equalsIgnoreCase("CN"))
				sel_lang = "ZHS";
		}
		// These codes never match together with zh, so JAP, VIE, IND and ENG only label the choice
		// and leave the layout's default image.
		if ((language != null) && language.equalsIgnoreCase("en"))
			sel_lang = "ENG";
		if ((language != null) && language.equalsIgnoreCase("ja"))
			sel_lang = "JAP";

		if ((language != null) && language.equalsIgnoreCase("vi"))
			sel_lang = "VIE";
		if ((language != null) && language.equalsIgnoreCase("id"))
			sel_lang = "IND";
		
		if (sel_lang.equalsIgnoreCase("ZHS")) {
			((ImageView) getActivity().findViewById(R.id.img_id1))
					.setImageResource(R.drawable.sc_1);
		}
		
		if (sel_lang.equalsIgnoreCase("ZHT")) {
			((ImageView) getActivity().findViewById(R.id.img_id1))
					.setImageResource(R.drawable.tc_1);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
