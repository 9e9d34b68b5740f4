/*
 * Stand-in for the Google Maps Android API (play-services-maps), which draws only through Google
 * Play services, absent under Robolectric. Just the members the detail screen calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
