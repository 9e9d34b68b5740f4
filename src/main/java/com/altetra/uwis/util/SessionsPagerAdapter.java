/*
 * Backs a ViewPager with a list of fragments and a list of titles kept at matching indexes.
 * addFragment appends to both lists, so add every page before the adapter is set on the pager,
 * because the pager reads getCount at that point.
 */
package com.altetra.uwis.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the dashboard, in the order they are added. A state adapter removes its fragments
 * when it is replaced, so a new adapter shows its own new fragments.
 */
public class SessionsPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final ArrayList<String> titles = new ArrayList<String>();

    public SessionsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of building a new one, so each page shows the
        // fragment that was added for it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
