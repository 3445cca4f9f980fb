/*
 * Binds a topupsucc activity's layout views to its fields and sends clicks on its two buttons to
 * its onViewClicked method. The two-argument constructor looks up each required view under a given
 * root and casts the buttons and text views. It keeps the two clickable views in its own fields,
 * so unbind can clear the target's references and then detach their listeners. unbind may run only
 * once per binding; a second call throws.
 */
package com.belvitix.sim;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class topupsucc_ViewBinding implements Unbinder {
    private topupsucc target;

    private View viewGoback;

    private View viewCheckOrder;

    @UiThread
    public topupsucc_ViewBinding(topupsucc target) {
        // The window's decor view is used as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public topupsucc_ViewBinding(final topupsucc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
        // Kept here so unbind can still reach this view after target.goback has been set to null.
        viewGoback = view;
        // Both buttons share onViewClicked, which must tell them apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.orderprocessed = Utils.findRequiredViewAsType(source, R.id.orderprocessed, "field 'orderprocessed'", TextView.class);
        target.thankyou = Utils.findRequiredViewAsType(source, R.id.thankyou, "field 'thankyou'", TextView.class);
        target.e0Line = Utils.findRequiredView(source, R.id.e0_line, "field 'e0Line'");
        target.orderIdTxt = Utils.findRequiredViewAsType(source, R.id.order_id_txt, "field 'orderIdTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_order, "field 'checkOrder' and method 'onViewClicked'");
        target.checkOrder = Utils.castView(view, R.id.check_order, "field 'checkOrder'", Button.class);
        viewCheckOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        topupsucc target = this.target;
        // Setting target to null first makes a second unbind fail at this check instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goback = null;
        target.orderprocessed = null;
        target.thankyou = null;
        target.e0Line = null;
        target.orderIdTxt = null;
        target.checkOrder = null;

        // Removing the listeners drops the anonymous classes' hold on target, so views that
        // outlive the activity do not keep it alive.
        viewGoback.setOnClickListener(null);
        viewGoback = null;
        viewCheckOrder.setOnClickListener(null);
        viewCheckOrder = null;
    }
}
