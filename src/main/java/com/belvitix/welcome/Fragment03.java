/*
 * Third welcome page, built the same way as the earlier pages: onCreateView inflates fragment03,
 * and onActivityCreated maps the default locale to a language label and replaces img_id3 with sc_3
 * or tc_3 for Chinese locales.
 */
package com.belvitix.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belvitix.R;

import java.util.Locale;

public class Fragment03 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means no parent layout params are generated for the view's top-level
		// attributes.
		View v_id = inflater.inflate(R.layout.fragment03, null);
		return v_id;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		// ENG stays when no rule below matches, including zh with an unlisted country such as
		// zh_SG.
		String sel_lang = "ENG";

		if ((language != null) && language.equalsIgnoreCase("zh")) {
			if ((country != null) && country.equalsIgnoreCase("HK"))
				sel_lang = "ZHT";
			if ((country != null) && country.equalsIgnoreCase("TW"))
				sel_lang = "ZHT";
			if ((country != null) && country.equalsIgnoreCase("CN"))
				sel_lang = "ZHS";
		}
		if ((language != null) && language.equalsIgnoreCase("en"))
			sel_lang = "ENG";
		if ((language != null) && language.equalsIgnoreCase("ja"))
			sel_lang = "JAP";
		if ((language != null) && language.equalsIgnoreCase("vi"))
			sel_lang = "VIE";
		if ((language != null) && language.equalsIgnoreCase("id"))
			sel_lang = "IND";
		
		// The lookup goes through the activity, so it relies on this page's view already being in
		// the activity's hierarchy when this runs.
		if (sel_lang.equalsIgnoreCase("ZHS")) {
			((ImageView) getActivity().findViewById(R.id.img_id3))
					.setImageResource(R.drawable.sc_3);
		}
		
		if (sel_lang.equalsIgnoreCase("ZHT")) {
			((ImageView) getActivity().findViewById(R.id.img_id3))
					.setImageResource(R.drawable.tc_3);
		}
	}
}
