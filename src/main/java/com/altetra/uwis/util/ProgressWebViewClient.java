/*
 * Couples a ProgressBar to a WebView's page loads: onPageStarted shows the bar and onPageFinished
 * hides it, so whichever callback came last decides what the user sees.
 */
package com.altetra.uwis.util;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads and hides it once the page has finished.
 */
public class ProgressWebViewClient extends WebViewClient {
    private final ProgressBar progressBar;

    public ProgressWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // GONE, unlike INVISIBLE, also gives the bar's space in the layout back once loading is
        // done.
        progressBar.setVisibility(View.GONE);
    }
}
