package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

final class WebUtils {

    // The activity a WebView lives in, through any wrappers of its context; null if none.
    static Activity findActivity(WebView webView) {
        Context context = webView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // The user agent the SDK's pages are loaded with: the WebView's own, for the button page and the merchant page alike.
    static String buildSource(WebView webView, boolean buttonPage) {
        return webView.getSettings().getUserAgentString();
    }

    // A switch the app sets as a boolean meta-data entry of its application in the manifest.
    static boolean isEnabled(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
