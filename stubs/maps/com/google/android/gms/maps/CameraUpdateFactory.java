/*
 * Stand-in for the Google Maps Android API (play-services-maps), which draws only through Google
 * Play services, absent under Robolectric. Just the members the detail screen calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    /**
     * Works here without MapsInitializer, where the real factory fails until the maps API has been
     * initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
