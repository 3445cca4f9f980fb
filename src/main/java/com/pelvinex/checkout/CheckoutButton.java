package com.pelvinex.checkout;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * A checkout button: its page runs in a {@link CheckoutConfig} WebView joined to the SDK by
 * {@code bridge}; a placeholder view stands in the parent until the page has loaded.
 * It declares no anonymous classes: the CheckoutButton$1, $2, $2$3 and $2$3$2 files hold those names.
 */
final class CheckoutButton {
    private final Context context;
    private final Profile config;
    private final CheckoutConfig webView;
    private final BaseWebView bridge;
    private final View placeholder;

    CheckoutButton(Context context, Profile config, CheckoutConfig webView, BaseWebView bridge, View placeholder) {
        this.context = context;
        this.config = config;
        this.webView = webView;
        this.bridge = bridge;
        this.placeholder = placeholder;
    }

    final Context getContext() {
        return context;
    }

    final Profile getConfig() {
        return config;
    }

    static CheckoutConfig access$000(CheckoutButton button) {
        return button.webView;
    }

    static CheckoutButton access$100(CheckoutButton button) {
        return button;
    }

    static BaseWebView access$200(CheckoutButton button) {
        return button.bridge;
    }

    static View access$500(CheckoutButton button) {
        return button.placeholder;
    }

    // The log tag.
    static String access$600(CheckoutButton button) {
        return CheckoutButton.class.getSimpleName();
    }

    // The string a script returned; evaluateJavascript hands it over JSON-encoded.
    static String access$700(CheckoutButton button, String result) {
        try {
            Object value = new JSONTokener(result).nextValue();
            return value instanceof String ? (String) value : null;
        } catch (JSONException e) {
            return null;
        }
    }

    // The button page's label, read out by accessibility services.
    static void access$800(CheckoutButton button, String label) {
        button.webView.setContentDescription(label);
    }
}
