/*
 * Robolectric tests that drive the dashboard end to end. Start launches the screen against a JSON
 * file of sessions built by Fixtures, and the tests then read the three tabs' RecyclerViews, the
 * dialogs, the drawer and the activities the screen starts. Dates are computed from today, so the
 * sessions fall in the current, next or previous term whenever the tests run. Favourites live in
 * the app's shared preferences, so tests store them through PreferenceStore before or during a
 * run.
 */
package com.altetra.uwis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altetra.uwis.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import static com.altetra.uwis.Fixtures.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private final LocalDate today = LocalDate.now();
    /**
     * Terms start in January, May and September, and the expression rounds the month down to its
     * term's first month: July gives (7 - 1) / 4 = 1, then 1 * 4 + 1 = 5, so May 1.
     */
    private final LocalDate termStart = today.withMonth((today.getMonthValue() - 1) / 4 * 4 + 1).withDayOfMonth(1);
    /** Another day of the current term than today. */
    private final LocalDate otherDay = today.equals(termStart) ? today.plusDays(1) : termStart;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts through the adapter, so rows that are not yet laid out as children are included.
     */
    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Reads the first laid-out child, so the list must already show at least one row.
     */
    private static String firstEmployer(Activity activity, int list) {
        View row = ((RecyclerView) activity.findViewById(list)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.tv_employer_name)).getText().toString();
    }

    /**
     * Selecting the tab queues the page switch; idling the main looper runs that work before the
     * new page's views are looked up.
     */
    private static void openTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.dashboard_tablayout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity activity, int view) {
        return activity.findViewById(view).getVisibility();
    }

    @Test
    public void loadsTheCurrentTermIntoTheThreeTabs() throws Exception {
        // Pausing the AsyncTask executor holds back the background load, so the loading text and
        // the spinner can be checked before any data arrives.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<? extends Activity> controller = Start.launch(Fixtures.file(
                json(1, "Early Co", otherDay, ""), json(2, "Acme", today, ""),
                json(3, "Next Term Co", today.plusMonths(4), "")));
        Activity dashboard = controller.get();
        TextView loading = dashboard.findViewById(R.id.loading_content);
        assertEquals(app.getString(R.string.dialog_txt_get_current_term_data), loading.getText().toString());
        assertEquals(View.VISIBLE, visibility(dashboard, R.id.dashboard_progress_bar));

        // runAll does the background work; idling the looper then delivers the results on the main
        // thread, which hides the loading views and fills the tabs.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, visibility(dashboard, R.id.dashboard_progress_bar));
        TabLayout tabs = dashboard.findViewById(R.id.dashboard_tablayout);
        int[] titles = {R.string.tab_text_all, R.string.tab_text_today, R.string.tab_text_favourites};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(app.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        // Two of the three sessions fall in the current term; the one four months ahead belongs to
        // the next term and is not listed.
        assertEquals(2, rows(dashboard, R.id.rv_all_infosession));
        View row = ((RecyclerView) dashboard.findViewById(R.id.rv_today_infosession)).getChildAt(0);
        // The Today tab shows only the session dated today, so its empty message stays hidden.
        assertEquals(1, rows(dashboard, R.id.rv_today_infosession));
        assertEquals("Acme", firstEmployer(dashboard, R.id.rv_today_infosession));
        assertEquals(Fixtures.session(json(2, "Acme", today, "")).getSummary(),
                ((TextView) row.findViewById(R.id.tv_schedule_info)).getText().toString());
        assertEquals(View.GONE, visibility(dashboard, R.id.tv_no_infosession_today));

        // The favourites tab starts empty because this test has stored none, so its empty message
        // is visible.
        openTab(dashboard, 2);
        assertEquals(View.VISIBLE, visibility(dashboard, R.id.tv_no_favourite_infosession));
        PreferenceStore.addFavourite(Fixtures.session(json(2, "Acme", today, "")), app);
        // The favourite is stored from outside the screen, and the test expects a pause and resume
        // to be enough for the favourites list to show it.
        controller.pause().resume();
        assertEquals(1, rows(dashboard, R.id.rv_fav_infosession));
    }

    @Test
    public void withNothingTodayTheTodayTabSaysSo() throws Exception {
        // The only session is four months ahead, in the next term, so no session falls on today.
        Activity dashboard = Start.loaded(Start.launch(Fixtures.file(
                json(1, "Next Term Co", today.plusMonths(4), ""))).get());
        assertEquals(View.VISIBLE, visibility(dashboard, R.id.tv_no_infosession_today));
    }

    @Test
    public void withoutANetworkAFixedDialogEndsTheApp() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, PreferenceStore.isNetworkAvailable returns false, and the
        // dashboard shows its fixed dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity dashboard = Start.launch(Fixtures.file()).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.no_internet_connectivity), shadowOf(dialog).getMessage().toString());
        // The dialog can't be dismissed with back or an outside tap, so its button is the only way
        // out, and that button finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Opens the term dialog from the calendar icon, checks the given radio button (0 keeps the
     * dialog's default choice), confirms, and idles the looper so the work of the click runs.
     */
    private static AlertDialog termDialog(Activity dashboard, int checked) {
        dashboard.findViewById(R.id.iv_calendar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (checked != 0) {
            ((RadioButton) dialog.findViewById(checked)).setChecked(true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theTermDialogLoadsTheCheckedTerm() throws Exception {
        final Activity dashboard = Start.loaded(Start.launch(Fixtures.file(json(1, "Acme", today, ""),
                json(2, "Next Co", today.plusMonths(4), ""), json(3, "Previous Co", today.minusMonths(4), ""))).get());
        final ViewPager pager = dashboard.findViewById(R.id.dashboard_view_pager);
        PagerAdapter shown = pager.getAdapter();
        // Confirming with nothing newly checked keeps the current term: the same adapter stays and
        // no toast appears.
        AlertDialog dialog = termDialog(dashboard, 0);
        assertEquals(app.getString(R.string.txt_dialog_title), shadowOf(dialog).getTitle().toString());
        assertSame(shown, pager.getAdapter());
        assertNull(ShadowToast.getLatestToast());

        int[][] choices = {{R.id.rb_next_term, R.string.txt_next_term_data},
                {R.id.rb_prev_term, R.string.txt_previous_term_data}};
        String[] employers = {"Next Co", "Previous Co"};
        for (int i = 0; i < choices.length; i++) {
            final PagerAdapter before = pager.getAdapter();
            termDialog(dashboard, choices[i][0]);
            assertEquals(app.getString(choices[i][1]), ShadowToast.getTextOfLatestToast());
            // A term load runs in the background and ends by setting a new SessionsPagerAdapter,
            // so waiting for the adapter to change means waiting for the load to finish.
            Start.waitFor(() -> pager.getAdapter() != before);
            // The session four months ahead is in the next term and the one four months back is in
            // the previous term, so each is the only row of its term.
            assertEquals(employers[i], firstEmployer(dashboard, R.id.rv_all_infosession));
        }
        // Appending a path to the API base makes every later request go to an unknown address, so
        // reloading the current term fails.
        System.setProperty("uwis.api", System.getProperty("uwis.api") + "/missing");
        final PagerAdapter failed = pager.getAdapter();
        termDialog(dashboard, R.id.rb_curr_term);
        // A failed load still replaces the adapter, this time with empty lists, and shows the
        // not-loaded toast.
        Start.waitFor(() -> pager.getAdapter() != failed);
        assertEquals(app.getString(R.string.txt_term_not_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(dashboard, R.id.rv_all_infosession));
    }

    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about one second, calling computeScroll each frame to step the
        // drawer's slide animation by hand until it has had time to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawerOpensAboutAndCloses() throws Exception {
        Activity dashboard = Start.loaded(Start.launch(Fixtures.file()).get());
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        dashboard.findViewById(R.id.iv_dashboard).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = dashboard.findViewById(R.id.nav_view_dashboard);
        // Choosing About closes the drawer and starts AboutActivity, which is then built from the
        // intent that was started.
        navigation.getMenu().performIdentifierAction(R.id.menu_about, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        // The content view's first child is the root of the about layout, and its text is checked
        // here.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void aTappedRowOpensItsSessionInEveryTab() throws Exception {
        String acme = json(1, "Acme", today, ""), favourite = json(2, "Fav Co", today.plusMonths(4), "");
        // The favourite is a next-term session, so it appears only in the favourites tab, while
        // Acme fills the All and Today tabs; sessions lists what each tab's first row should open.
        PreferenceStore.addFavourite(Fixtures.session(favourite), app);
        Activity dashboard = Start.loaded(Start.launch(Fixtures.file(acme)).get());
        int[] lists = {R.id.rv_all_infosession, R.id.rv_today_infosession, R.id.rv_fav_infosession};
        String[] sessions = {acme, acme, favourite};
        for (int i = 0; i < lists.length; i++) {
            openTab(dashboard, i);
            ((RecyclerView) dashboard.findViewById(lists[i])).getChildAt(0).performClick();
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(InfoSessionDetailActivity.class.getName(), started.getComponent().getClassName());
            // The tapped session is sent as a Serializable extra, and the comparison relies on
            // InfoSession.equals.
            assertEquals(Fixtures.session(sessions[i]), started.getSerializableExtra("INFO_SESSION_DETAIL_NODE"));
        }
    }
}
