/*
 * Stand-in for the Google Maps Android API (play-services-maps), which draws only through Google
 * Play services, absent under Robolectric. Just the members the detail screen calls.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    /**
     * Nothing to set up here; answers success (0).
     */
    public static int initialize(Context context) {
        // Never checks for Google Play services, unlike the real one, which can answer an error
        // code.
        return 0;
    }
}
