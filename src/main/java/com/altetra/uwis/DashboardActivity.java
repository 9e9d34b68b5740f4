/*
 * Shows the info sessions of one term in three pages: all, today and favourites. onCreate binds
 * the pager and tabs, then loadTermData checks for a network and runs a background task that
 * fetches the term ids, picks one by termType, loads that term's sessions and writes them into the
 * three InfoSessionList fields, taking favourites from stored preferences. When the task ends,
 * onPostExecute rebuilds the pager and tabs from those fields and hides the loading views. The
 * toolbar calendar icon opens a dialog that reruns the load for the current, next or previous
 * term, and the drawer menu can open the about screen.
 */
package com.altetra.uwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altetra.uwis.fragment.AllInfoSessionsFragment;
import com.altetra.uwis.fragment.FavouriteInfoSessionsFragment;
import com.altetra.uwis.fragment.TodayInfoSessionsFragment;
import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.model.TermIds;
import com.altetra.uwis.network.InfoSessionLoader;
import com.altetra.uwis.network.TermLoader;
import com.altetra.uwis.util.InfoSessionList;
import com.altetra.uwis.util.PreferenceStore;
import com.altetra.uwis.util.SessionsPagerAdapter;

import java.util.ArrayList;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The three lists live as long as the activity; each load replaces their contents through
     * setSessions, and setupViewPager hands these same objects to the fragments.
     */
    private final InfoSessionList allSessions = new InfoSessionList();
    private final InfoSessionList todaySessions = new InfoSessionList();
    private final InfoSessionList favouriteSessions = new InfoSessionList();
    /**
     * Looked up again on each load and kept here because onPostExecute hides them once the task
     * ends.
     */
    TextView loadingText;
    ProgressBar progressBar;
    /**
     * Term selectors passed to loadTermData: 0 current, 1 next, -1 previous. Any value other than
     * 0 or 1 falls through to the previous-term branches.
     */
    private final int currentTermIndex = 0;
    private final int nextTermIndex = 1;
    private final int previousTermIndex = -1;

    /**
     * With no network, no task runs and a dialog that ends the app is shown instead.
     */
    private void loadTermData(final int termType) {
        if(PreferenceStore.isNetworkAvailable(this)) {
            int getTermText;

            // Example: termType 1 shows dialog_txt_get_next_term_data here, and the task later
            // loads the sessions of getNextTermId.
            if (termType == currentTermIndex) {
                getTermText = R.string.dialog_txt_get_current_term_data;
            } else if (termType == nextTermIndex) {
                getTermText = R.string.dialog_txt_get_next_term_data;
            } else {
                getTermText = R.string.dialog_txt_get_previous_term_data;
            }

            loadingText = (TextView) findViewById(R.id.loading_content);
            progressBar = (ProgressBar) findViewById(R.id.dashboard_progress_bar);
            loadingText.setText(getTermText);

            // The task returns the loaded sessions, or null when the load failed. Results are
            // written into the three InfoSessionList fields.
            new AsyncTask<Void, Void, ArrayList<InfoSession>>() {

                @Override
                protected ArrayList<InfoSession> doInBackground(Void... params) {
                    try {
                        // A new TermLoader is built and loaded on every call, so termType is
                        // resolved against what it returns at that time.
                        final TermLoader loader = new TermLoader();
                        TermIds termIds = loader.load();
                        int termId;
                        if (termType == currentTermIndex) {
                            termId = termIds.getCurrentTermId();
                        } else if (termType == nextTermIndex) {
                            termId = termIds.getNextTermId();
                        } else {
                            termId = termIds.getPreviousTermId();
                        }
                        final InfoSessionLoader infoSessionLoader = new InfoSessionLoader(termId);
                        infoSessionLoader.load();
                        ArrayList<InfoSession> sessions = infoSessionLoader.getSessions();
                        // This local list shadows the field of the same name, which is why the
                        // field is reached through DashboardActivity.this below.
                        ArrayList<InfoSession> todaySessions = infoSessionLoader.getTodaySessions();

                        // Favourites come from stored preferences under "FAVOURITE_SESSION_PREF",
                        // not from the loader, so they carry over when the term changes.
                        InfoSessionList tempFavourites = (InfoSessionList) PreferenceStore
                                .loadObject(getApplicationContext(), "FAVOURITE_SESSION_PREF");

                        // A null result leaves the previously loaded list in place.
                        if (sessions != null) {
                            allSessions.setSessions(sessions);
                        }
                        if (todaySessions != null) {
                            DashboardActivity.this.todaySessions.setSessions(todaySessions);
                        }

                        if (tempFavourites != null) {
                            favouriteSessions.setSessions(tempFavourites.getItems());
                        } else {

                            // When nothing is stored yet, the current favourites list is saved
                            // under the key, so later reads find an InfoSessionList there.
                            PreferenceStore.saveObject(getApplicationContext(),
                                    favouriteSessions, "FAVOURITE_SESSION_PREF");
                        }
                        // A null sessions list from the loader returns null here too, so
                        // onPostExecute treats it the same as an exception.
                        return sessions;
                    } catch (Exception e) {
                        // Any exception is printed, and onPostExecute reports the failure.
                        e.printStackTrace();
                    }
                    // Reached only when an exception was caught above.
                    return null;
                }

                // Runs on the main thread after doInBackground returns, so the list writes made
                // there are done before the pager reads the lists.
                @Override
                protected void onPostExecute(ArrayList<InfoSession> sessions) {
                    // A failed load empties the term's lists, so no other term's sessions stay
                    // on show, and says so.
                    if (sessions == null) {
                        allSessions.setSessions(new ArrayList<InfoSession>());
                        todaySessions.setSessions(new ArrayList<InfoSession>());
                        PreferenceStore.showMessage(DashboardActivity.this, R.string.txt_term_not_loaded);
                    }
                    // A new adapter and new fragments are built on every load, each given the
                    // lists as they now stand. The tabs are set up after the adapter because
                    // setupWithViewPager makes the tabs from its pages.
                    setupViewPager();
                    setupTabs();
                    // Hidden whether the load succeeded or failed.
                    progressBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                }
            }.execute();
        }
        else{
            // The dialog can't be cancelled by back or an outside touch, and OK calls
            // finishAffinity, which finishes this activity and those below it in the same task.
            AlertDialog.Builder builder = PreferenceStore.createDialogBuilder(this,
                    "Internet Connection", R.string.no_internet_connectivity);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Page order is all, today, favourites; setupTabs titles tabs 0, 1 and 2 in that order, so
     * changing one means changing the other. The titles passed here are empty because setupTabs
     * replaces them.
     */
    private void setupViewPager() {
        SessionsPagerAdapter sessionsPagerAdapter = new SessionsPagerAdapter(getSupportFragmentManager());
        Fragment allSessionsFragment = new AllInfoSessionsFragment();
        Fragment todaySessionsFragment = new TodayInfoSessionsFragment();
        Fragment favouriteSessionsFragment = new FavouriteInfoSessionsFragment();

        // Create a bundle and pass all the information about all info sessions to all sessions fragment
        Bundle allSessionsBundle = new Bundle();
        allSessionsBundle.putSerializable("BUNDLE_ALL_INFO_SESSIONS", allSessions);
        allSessionsFragment.setArguments(allSessionsBundle);

        // Create a bundle and pass info sessions happening today to today info session fragment
        Bundle todaySessionsBundle = new Bundle();
        todaySessionsBundle.putSerializable("BUNDLE_TODAY_INFOSESSIONS", todaySessions);
        todaySessionsFragment.setArguments(todaySessionsBundle);

        // Create a bundle to pass favourite sessions to favourite fragment
        Bundle favouriteSessionsBundle = new Bundle();
        favouriteSessionsBundle.putSerializable("BUNDLE_FAVOURITE_INFOSESSIONS", favouriteSessions);
        favouriteSessionsFragment.setArguments(favouriteSessionsBundle);

        sessionsPagerAdapter.addFragment(allSessionsFragment, "");
        sessionsPagerAdapter.addFragment(todaySessionsFragment, "");
        sessionsPagerAdapter.addFragment(favouriteSessionsFragment, "");
        viewPager.setAdapter(sessionsPagerAdapter);
    }

    /**
     * Must run after setupViewPager: setupWithViewPager makes one tab per adapter page, and
     * getTabAt(0) to getTabAt(2) rely on there being three.
     */
    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.tab_text_all);
        tabLayout.getTabAt(1).setText(R.string.tab_text_today);
        tabLayout.getTabAt(2).setText(R.string.tab_text_favourites);
        // onTabSelected moves the pager to the tab's position; leaving or reselecting a tab does
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Only the about item opens a screen; any item closes the drawer, and returning true marks the
     * item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_about)
            startActivity(new Intent(DashboardActivity.this, AboutActivity.class));
        DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each click on the toolbar's drawer icon opens the drawer from the left edge.
     */
    public void setupDrawerToggle(Toolbar toolbar) {
        final DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageView drawerIcon = (ImageView) toolbar.findViewById(R.id.iv_dashboard);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openDrawer(Gravity.LEFT);
            }
        });
    }
    /**
     * "Set" with no radio button checked does nothing. The toast appears right after the load
     * starts, before any data arrives; a failed load shows a second one.
     */
    public void setupTermDialogButton(Toolbar toolbar) {
        ImageView termsDialogButton = (ImageView) toolbar.findViewById(R.id.iv_calendar);
        termsDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new view is inflated on each click, so no radio choice carries over from an
                // earlier dialog.
                final View dialogView = getLayoutInflater().inflate(R.layout.layout_change_term, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DashboardActivity.this);
                dialogBuilder.setTitle(getResources().getString(R.string.txt_dialog_title));
                dialogBuilder.setView(dialogView);
                dialogBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The buttons are read when Set is pressed, and the first checked one, in
                        // current, next, previous order, decides the term.
                        RadioButton currentTermRB = (RadioButton) dialogView.findViewById(R.id.rb_curr_term);
                        RadioButton nextTermRB = (RadioButton) dialogView.findViewById(R.id.rb_next_term);
                        RadioButton prevTermRB = (RadioButton) dialogView.findViewById(R.id.rb_prev_term);

                        if (currentTermRB.isChecked()) {
                            loadTermData(currentTermIndex);
                            PreferenceStore.showMessage(DashboardActivity.this, R.string.txt_current_term_data);
                        } else if (nextTermRB.isChecked()) {
                            loadTermData(nextTermIndex);
                            PreferenceStore.showMessage(DashboardActivity.this, R.string.txt_next_term_data);
                        } else if (prevTermRB.isChecked()) {
                            loadTermData(previousTermIndex);
                            PreferenceStore.showMessage(DashboardActivity.this, R.string.txt_previous_term_data);
                        }
                    }
                });
                // show() builds and displays the dialog and returns it, so its window can then be
                // sized to wrap its content.
                AlertDialog alertDialog = dialogBuilder.show();
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    /**
     * The pager and tabs are bound before loadTermData because the task's onPostExecute uses them;
     * the toolbar buttons are wired after the load starts and don't depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewPager = (ViewPager) findViewById(R.id.dashboard_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.dashboard_tablayout);
        loadTermData(currentTermIndex);
        setupTermDialogButton(toolbar);
        setupDrawerToggle(toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_dashboard);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Only defers to the superclass; nothing is reloaded when the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
