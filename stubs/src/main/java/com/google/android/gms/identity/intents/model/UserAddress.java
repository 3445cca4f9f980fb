// Stand-in for a Google Pay address: Google Pay is off, so none is ever built here.
package com.google.android.gms.identity.intents.model;

public abstract class UserAddress {
    public abstract String getName();

    public abstract String getAddress1();

    public abstract String getAddress2();

    public abstract String getAddress3();

    public abstract String getAddress4();

    public abstract String getAddress5();

    public abstract String getLocality();

    public abstract String getAdministrativeArea();

    public abstract String getPostalCode();

    public abstract String getSortingCode();

    public abstract String getCountryCode();
}
