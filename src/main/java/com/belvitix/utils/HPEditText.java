/*
 * An EditText that regroups its text into blocks of five characters separated by spaces as the
 * user types. A TextWatcher removes every space, rebuilds the grouped string, sets it back and
 * places the cursor. The isRun flag makes the watcher skip the change event that its own setText
 * triggers.
 */
package com.belvitix.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class HPEditText extends EditText{

	/**
	 * Set before the watcher calls setText; the nested onTextChanged call clears it and returns,
	 * which stops endless recursion.
	 */
	private boolean isRun=false;
	private String d="";
	public HPEditText(Context context) {
		super(context);
		setBankCardTypeOn();
	}

	public HPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBankCardTypeOn();
	}

	public HPEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBankCardTypeOn();
	}

	private void setBankCardTypeOn() {
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isRun){
					isRun=false;
					return;
				}
				isRun=true; 
				int location = 0;d=""; 
				String str=s.toString().replace(" ", ""); 
				// The loop only runs while more than five characters remain, so the last group
				// never gets a trailing space: "123456" becomes "12345 6", and "12345" stays as it
				// is.
				for(location = 0;location+5<str.length();location+=5){
					d+=str.substring(location, location+5)+" ";
				}
				d+=str.substring(location,str.length());
				int curEnd = getSelectionStart();
				HPEditText.this.setText(d);
				try {
					// A full group plus its space spans 6 characters. After typing "123456" the
					// cursor at 6 sits before the "6" in "12345 6", so it moves to 7.
					if((curEnd%6==0)&&(before==0)){
						curEnd+=1; 
						if(curEnd<=d.length()){
							HPEditText.this.setSelection(curEnd);
						}else{
							HPEditText.this.setSelection(d.length()); 
						}
					}else if(before==1&&curEnd<d.length()){
						HPEditText.this.setSelection(curEnd); 
					}
					else if(before==0&&curEnd<d.length()){
						HPEditText.this.setSelection(curEnd); 
					}
					else{
				 		HPEditText.this.setSelection(d.length()); 
					} 
				} catch (Exception e) { 
				}  
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void insertText(EditText mEdit,String string) {
		Editable editable =mEdit.getText();
		int index = getSelectionStart();
		editable.insert(index, string);
	}
}
