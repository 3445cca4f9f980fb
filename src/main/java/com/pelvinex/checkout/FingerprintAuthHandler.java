/*
 * Connects FingerprintManager authentication to a FingerprintDialogFragment and an AuthCallback
 * listener. startAuthentication creates a fresh CancellationSignal and calls authenticate only if
 * a permission check passes. cancelAuthentication cancels that signal and clears it. The framework
 * callbacks report each outcome on the dialog, and errors and successes also go to the listener.
 * Because those callbacks write to dialog without a null check, showDialog must run before
 * authentication produces results. The static counters are shared by every instance.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.strings.codec.CharCodec;

@RequiresApi(23)
final class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    // Counters whose parity selects between branches
    private static int stateIndex = 1;
    private static int stateCarry ;

    private static long xorKey = 8973019128477758782L;
    /**
     * This dialog callback is passed to the dialog only when showDialog creates a new one.
     */
    private FingerprintDialogFragment.FingerprintCallback dialogCallback;
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private FingerprintDialogFragment dialog;
    private Context context;
    private AuthCallback listener;

    /**
     * Static accessor that the success Runnable uses to reach the dialog. It returns
     * handler.dialog on either branch.
     */
    static FingerprintDialogFragment dialogOf(FingerprintAuthHandler handler) {
        int next = stateCarry + 47;
        stateIndex = next % 128;
        FingerprintDialogFragment result;
        if (next % 2 == 0) {
            result = handler.dialog;
            int length = ((Object[]) null).length;
        } else {
            result = handler.dialog;
        }
        int after = stateIndex + 37;
        stateCarry = after % 128;
        if (after % 2 != 0) {
            int failure = 73 / 0;
        }
        return result;
    }

    FingerprintAuthHandler(final Context context, final FingerprintManager fingerprintManager, final AuthCallback listener, final FingerprintDialogFragment.FingerprintCallback dialogCallback) {
        this.context = context;
        this.fingerprintManager = fingerprintManager;
        this.listener = listener;
        this.dialogCallback = dialogCallback;
    }

    @TargetApi(23)
    final void startAuthentication() {
        // A new signal is created before the permission check, so it exists even when
        // authentication never starts.
        cancellationSignal = new CancellationSignal();

        // The permission name is decoded at call time. If the permission is not granted, the
        // method returns without starting authentication.
        if (context.checkSelfPermission(decodeString("").intern()) != PackageManager.PERMISSION_GRANTED) {
            stateCarry = (stateIndex + 115) % 128;
            return;
        }

        // There is no crypto object and the flags are 0. The Handler on the application's main
        // looper delivers every callback on the main thread.
        fingerprintManager.authenticate(null, cancellationSignal, 0,
                this, new Handler(context.getApplicationContext().getMainLooper()));
    }

    final void cancelAuthentication() {
        int next = stateIndex + 107;
        stateCarry = next % 128;
        if (next % 2 != 0) {
            CancellationSignal signal = cancellationSignal;
            ((FingerprintAuthHandler) null).superHashCode();
            // With no signal, either before any start or after an earlier cancel, there is nothing
            // to cancel.
            if (signal == null) {
                return;
            }
        } else if (cancellationSignal == null) {
            return;
        }
        stateIndex = (stateCarry + 87) % 128;
        cancellationSignal.cancel();
        // Clearing the field makes a repeated cancelAuthentication a no-op.
        cancellationSignal = null;
        stateCarry = (stateIndex + 83) % 128;
    }

    /**
     * An existing dialog is shown again as it is. If a second call passes a different
     * purchaseSummary, the first description stays, because the callback, description and
     * lifecycle handler are only set on creation.
     */
    public final void showDialog(String purchaseSummary) {
        int next = stateCarry + 11;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            FingerprintDialogFragment current = dialog;
            int failure = 96 / 0;
            if (current != null) {
                dialog.show(((Activity) context).getFragmentManager(), decodeString("").intern());
                return;
            }
        } else if (dialog != null) {
            dialog.show(((Activity) context).getFragmentManager(), decodeString("").intern());
            return;
        }
        dialog = new FingerprintDialogFragment();
        dialog.setCallback(dialogCallback);
        dialog.setDescription(purchaseSummary);
        dialog.setLifecycleHandler(this);
        stateCarry = (stateIndex + 51) % 128;
        dialog.show(((Activity) context).getFragmentManager(), decodeString("").intern());
    }

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString) {
        int next = stateIndex + 19;
        stateCarry = next % 128;
        if (next % 2 != 0) {
            dialog.showPersistentError(errString);
            listener.onError();
            int failure = 39 / 0;
        } else {
            dialog.showPersistentError(errString);
            listener.onError();
        }
        stateIndex = (stateCarry + 75) % 128;
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        int next = stateIndex + 125;
        stateCarry = next % 128;
        if (next % 2 == 0) {
            dialog.showErrorTemporarily(helpString);
        } else {
            dialog.showErrorTemporarily(helpString);
            ((FingerprintAuthHandler) null).superHashCode();
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        stateCarry = (stateIndex + 21) % 128;
        // A rejected finger gets a temporary message from a resource string. The listener is not
        // told.
        dialog.showErrorTemporarily(context.getResources().getString(R.string.vco_fingerprint_not_recognized));
        int next = stateIndex + 31;
        stateCarry = next % 128;
        if (next % 2 != 0) {
            Object[] containerName = null;
            int length = containerName.length;
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // new Handler() binds to the current thread's looper. That is the main looper, because of
        // the Handler given to authenticate.
        dialog.showSuccess();

        final FingerprintAuthHandler self = this;
        // The dismissal is delayed 1300 ms, so the success state stays visible for 1.3 s.
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        FingerprintAuthHandler.dialogOf(self).dismiss();
                    }
                }, 1300L);

        // The listener runs right away, before the delayed dismissal.
        listener.onSuccess();
        int next = stateIndex + 55;
        stateCarry = next % 128;
        if (next % 2 != 0) {
            int failure = 47 / 0;
        }
    }

    // Decodes the string, then unmasks each char after the four-char header
    private static String decodeString(String s) {
        // CharCodec.decode unpacks the input with xorKey. Its first four chars act as a header
        // that works as a rotating mask.
        char[] chars = (s != null ? s.toCharArray() : null);
        char[] charArray = CharCodec.decode(xorKey, (char[]) chars);
        stateIndex = (stateCarry + 89) % 128;

        for (int i = 4; !(i >= charArray.length); ++i) {
            stateIndex = (stateCarry + 101) % 128;
            // For example, i equal to 5 is masked with charArray[1] and with the low 16 bits of 1
            // * xorKey. The header is left out of the result.
            charArray[i] = (char) (charArray[i] ^ charArray[i % 4] ^ (i - 4) * xorKey);
        }

        String result = new String(charArray, 4, charArray.length - 4);
        stateIndex = (stateCarry + 117) % 128;
        return result;
    }

    /**
     * onSuccess follows a successful match, and onError follows an error after the dialog shows
     * it.
     */
    interface AuthCallback {
        void onSuccess();

        void onError();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
