/*
 * A serializable holder that pairs a payload with a name, a title and a set of DataScope flags. It
 * has plain getters and setters with no checks, so each field is null until it is set. Each field
 * type is serializable.
 */
package com.pelvinex.checkout;

import java.io.Serializable;
import java.util.EnumSet;

final class ScopedPayload implements Serializable {
    private Serializable payload;

    public final Serializable getPayload() {
        return this.payload;
    }

    public final void setPayload(Serializable serializable) {
        this.payload = serializable;
    }

    public final void setFlags(EnumSet<DataScope> enumSet) {
        // The set is stored by reference, so later changes made through the caller's set show up
        // here.
        this.flags = enumSet;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    private String title;
    private String name;
    private EnumSet<DataScope> flags;

    public final EnumSet<DataScope> getFlags() {
        return this.flags;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTitle() {
        return this.title;
    }
}
