// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (play-services-location),
// which needs Google Play services on the device. Only the member the app calls.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
