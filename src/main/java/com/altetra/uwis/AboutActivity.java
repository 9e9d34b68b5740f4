/*
 * Shows the about screen: onCreate only inflates activity_about, so all the text on this screen
 * comes from that layout.
 */
package com.altetra.uwis;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells what the app is; opened from the drawer.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
