/*
 * Stand-in for the Google Maps Android API (play-services-maps), which draws only through Google
 * Play services, absent under Robolectric. Just the members the detail screen calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows its map's markers and camera as plain text.
 */
public class MapView extends TextView {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    /**
     * An empty body here, where the real onResume resumes the map's drawing.
     */
    public void onResume() {
    }

    /**
     * Hands the map to the callback on the main thread, after the current work there.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
