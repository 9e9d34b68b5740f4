/*
 * Robolectric tests of the session detail screen and the web page it opens. Each test builds
 * InfoSessionDetailActivity with one parsed session in the INFO_SESSION_DETAIL_NODE extra, then
 * checks the fields, the map text, the favourite star, the share intent or the register link.
 * Favourites go through PreferenceStore, so a star click in one activity is visible to the next
 * one opened in the same test.
 */
package com.altetra.uwis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.altetra.uwis.Fixtures.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoSessionDetailActivityTest {
    private static final String ACME = json(7, "Acme", "2017-03-06", "Talk");
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start and resume, so the views are filled in before
     * the test reads them.
     */
    private static Activity open(String session) throws Exception {
        return Robolectric.buildActivity(InfoSessionDetailActivity.class,
                new Intent().putExtra("INFO_SESSION_DETAIL_NODE", Fixtures.session(session))).setup().get();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /**
     * Reports which drawable resource the star shows, so the test can tell the empty star from the
     * filled one.
     */
    private static int star(Activity activity) {
        ImageView star = activity.findViewById(R.id.btn_favourite);
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSessionAndLeavesByTheBackArrow() throws Exception {
        Activity detail = open(ACME);
        assertEquals("Acme", text(detail, R.id.tv_employer_title_name));
        assertEquals("Acme", text(detail, R.id.tv_employer_name_detail));
        // The summary joins the day name, the date as year, short month and day, and the start and
        // end times.
        assertEquals("Monday, 2017 Mar 06, 1:00 PM-3:00 PM", text(detail, R.id.tv_schedule_info_detail));
        assertEquals("Tatham Centre", text(detail, R.id.tv_location_info_detail));
        assertEquals("Talk", text(detail, R.id.tv_decription));
        // Each audience entry ends with a newline, the last one included.
        assertEquals("ENG - All\nMATH - All\n", text(detail, R.id.tv_audience));
        detail.findViewById(R.id.iv_setting_back_btn).performClick();
        assertTrue(detail.isFinishing());

        // An empty description hides the whole description card.
        Activity bare = open(json(8, "Plain Co", "2017-03-06", ""));
        assertEquals(View.GONE, bare.findViewById(R.id.cv_info_session_description).getVisibility());
    }

    @Test
    public void theMapMarksTheBuilding() throws Exception {
        Activity detail = open(ACME);
        // Idling runs the work posted to the main looper; the map view is then read as text naming
        // the marker's position and title and the camera's target and zoom.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Marker (43.4695, -80.5402) Tatham Centre: Acme InfoSession\n"
                + "Camera (43.4695, -80.5402) zoom 16.0", text(detail, R.id.mapview));
    }

    @Test
    public void theStarStoresAndRemovesTheFavourite() throws Exception {
        Activity detail = open(ACME);
        assertEquals(R.drawable.ic_star, star(detail));
        detail.findViewById(R.id.btn_favourite).performClick();
        assertEquals(R.drawable.ic_star_filled, star(detail));
        // A session with the same id but a different description shows as a favourite, while one
        // with the same text but id 8 does not, so in these cases matching goes by id.
        assertEquals(R.drawable.ic_star_filled, star(open(json(7, "Acme", "2017-03-06", "Other text"))));
        assertFalse(PreferenceStore.isFavourite(app, Fixtures.session(json(8, "Acme", "2017-03-06", "Talk"))));

        detail.findViewById(R.id.btn_favourite).performClick();
        // A second click removes the stored favourite and shows the empty star again.
        assertEquals(R.drawable.ic_star, star(detail));
        assertFalse(PreferenceStore.isFavourite(app, Fixtures.session(ACME)));
    }

    @Test
    public void shareSendsTheSessionAsText() throws Exception {
        Activity detail = open(ACME);
        detail.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the employer, the summary and the building name, one per line.
        assertEquals("Acme\nMonday, 2017 Mar 06, 1:00 PM-3:00 PM\nTatham Centre", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void registerOpensItsPageWithProgress() throws Exception {
        Activity detail = open(ACME);
        detail.findViewById(R.id.btn_register).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        // The register page's URL carries the session's id, 7, as its id parameter.
        String url = "http://www.ceca.uwaterloo.ca/students/hiresessions_details.php?id=7";
        assertEquals(url, page.getStringExtra("URL"));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.session_webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        View progress = web.findViewById(R.id.progress_bar);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client's callbacks are called by hand, finished before started, so each one is shown
        // to set the bar's visibility itself rather than leaving the layout's default.
        client.onPageFinished(view, url);
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(view, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
