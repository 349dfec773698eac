// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (play-services-location).
// Takes the values the app sets and keeps none: the settings check reads none of them. Only the members
// the app calls.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
