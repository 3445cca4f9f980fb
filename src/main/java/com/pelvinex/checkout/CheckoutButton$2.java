package com.pelvinex.checkout;

import android.view.ViewGroup;

// The button and the parent holding its placeholder, for CheckoutButton$2$3.
final class CheckoutButton$2 {
	
	final CheckoutButton this$0;
	
	final ViewGroup val$parent;
	
	CheckoutButton$2(CheckoutButton button, ViewGroup parent) {
		this.this$0 = button;
		this.val$parent = parent;
	}
}
