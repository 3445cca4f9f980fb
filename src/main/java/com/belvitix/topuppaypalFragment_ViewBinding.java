/*
 * Binds five view fields of topuppaypalFragment to views found by id under a source view, and
 * clears them on unbind. Every lookup is required and typed, so a missing id or a wrong view type
 * fails while the binding is constructed. unbind works once and throws IllegalStateException if
 * called again.
 */
package com.belvitix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class topuppaypalFragment_ViewBinding implements Unbinder {
    private topuppaypalFragment target;

    @UiThread
    public topuppaypalFragment_ViewBinding(topuppaypalFragment target, View source) {
        this.target = target;

        target.imagepay = Utils.findRequiredViewAsType(source, R.id.imagepay, "field 'imagepay'", ImageView.class);
        target.noRegister = Utils.findRequiredViewAsType(source, R.id.no_register, "field 'noRegister'", TextView.class);
        target.accNumber = Utils.findRequiredViewAsType(source, R.id.acc_number, "field 'accNumber'", TextView.class);
        target.accExpiry = Utils.findRequiredViewAsType(source, R.id.acc_expiry, "field 'accExpiry'", TextView.class);
        target.accBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'accBalance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        topuppaypalFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imagepay = null;
        target.noRegister = null;
        target.accNumber = null;
        target.accExpiry = null;
        target.accBalance = null;
    }
}
