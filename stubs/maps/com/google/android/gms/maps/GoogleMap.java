/*
 * Stand-in for the Google Maps Android API (play-services-maps), which draws only through Google
 * Play services, absent under Robolectric. Just the members the detail screen calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Keeps the markers and the camera it is given and shows them in its MapView.
 */
public class GoogleMap {
    private final MapView view;
    private final ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraPosition cameraPosition;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /**
     * Returns void here, where the real addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    /**
     * Sets the camera at once here, with no animation.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("Marker ").append(marker.getPosition()).append(' ').append(marker.getTitle())
                    .append(": ").append(marker.getSnippet()).append('\n');
        }
        if (cameraPosition != null) {
            text.append("Camera ").append(cameraPosition.target).append(" zoom ").append(cameraPosition.zoom);
        }
        view.setText(text);
    }
}
