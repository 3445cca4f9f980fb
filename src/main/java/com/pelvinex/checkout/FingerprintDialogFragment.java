/*
 * Shows a fingerprint sign-in dialog whose icon and status line report an authentication run by a
 * FingerprintAuthHandler. The handler is started in onResume and cancelled in onPause, so it must
 * be set, like the description, before the dialog is shown. showErrorTemporarily swaps the hint
 * back in after 1600 ms by posting the fragment's own run() on the status view. showSuccess and
 * showPersistentError cancel that pending reset. The cancel button dismisses the dialog.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dialog that shows the status of a fingerprint authentication.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintDialogFragment extends DialogFragment implements View.OnClickListener, Runnable {

    private ImageView iconView;
    private TextView statusView;
    private TextView descriptionView;
    /**
     * Posting and removing this same reference is what lets removeCallbacks cancel the exact reset
     * that showErrorTemporarily scheduled.
     */
    private Runnable resetStatusTask = this;
    private String description;
    private FingerprintAuthHandler lifecycleHandler;
    private FingerprintCallback callback;

    interface FingerprintCallback {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setters keep their values only in fields, not in the saved-state bundle, so
        // retaining the instance keeps the handler, callback and description across configuration
        // changes.
        setRetainInstance(true);
        setStyle(0, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fingerprint_dialog_container, container);
        getDialog().setTitle(getString(R.string.vco_fingerprint_sign_in));

        final Button cancelBtn = (Button) rootView.findViewById(R.id.cancel_button);
        iconView = (ImageView) rootView.findViewById(R.id.fingerprint_icon);
        descriptionView = (TextView) rootView.findViewById(R.id.fingerprint_description);
        // The description is read only once, here, so setDescription must be called before the
        // view is created; later calls don't change the shown text.
        descriptionView.setText(description);
        statusView = (TextView) rootView.findViewById(R.id.fingerprint_status);

        cancelBtn.setOnClickListener(this);
        return rootView;
    }

    public final void setLifecycleHandler(final FingerprintAuthHandler lifecycleHandler) {
        this.lifecycleHandler = lifecycleHandler;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setCallback(final FingerprintCallback callback) {
        this.callback = callback;
    }

    private void showError(final CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
    }

    public final void showSuccess() {
        // Without this, a reset still pending from an earlier temporary error would replace the
        // success state with the hint.
        statusView.removeCallbacks(resetStatusTask);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.vco_fingerprint_success));
    }

    public final void showErrorTemporarily(final CharSequence error) {
        showError(error);

        // Each call posts its own reset. Errors shown at 0 ms and 1000 ms give resets at 1600 and
        // 2600 ms, so the second error stays up for only 600 ms.
        statusView.postDelayed(resetStatusTask, 1600);
    }

    public final void showPersistentError(final CharSequence error) {
        showError(error);

        // Dropping the pending reset keeps this error on screen until another status call replaces
        // it.
        statusView.removeCallbacks(resetStatusTask);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Fails with a NullPointerException if setLifecycleHandler was not called. Because onPause
        // cancels each time, authentication restarts on every resume.
        lifecycleHandler.startAuthentication();
    }

    @Override
    public final void onPause() {
        super.onPause();

        lifecycleHandler.cancelAuthentication();
    }

    @Override
    public final void onClick(final View view) {
        dismiss();
    }

    @Override
    public final void run() {
        statusView.setTextColor(statusView.getResources().getColor(R.color.hint_color, null));
        statusView.setText(statusView.getResources().getString(R.string.vco_fingerprint_hint));
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }
}
