package com.pelvinex.checkout;

import java.io.Serializable;
import java.util.EnumSet;

/**
 * One value of the {@link EncryptedPreferences} store: the payload (or its Base64 ciphertext),
 * the IV as title when encrypted, the name shown in the fingerprint prompt, and its flags.
 */
final class CheckoutData implements Serializable {
    private Serializable payload;
    private EnumSet<CheckoutFlag> flags;
    private String name;
    private String title;

    public final Serializable getPayload() {
        return this.payload;
    }

    public final void setPayload(Serializable payload) {
        this.payload = payload;
    }

    public final EnumSet<CheckoutFlag> getFlags() {
        return this.flags;
    }

    public final void setFlags(EnumSet<CheckoutFlag> flags) {
        this.flags = flags;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
