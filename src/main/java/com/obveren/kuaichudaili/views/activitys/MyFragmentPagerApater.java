/*
 * Gives a pager the fragments added through addData, by position in the order they were added.
 */
package com.obveren.kuaichudaili.views.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the fragments handed to addData, in that order.
 */
public class MyFragmentPagerApater extends FragmentPagerAdapter {
    private List<Fragment> list = new ArrayList<>();

    public MyFragmentPagerApater(FragmentManager fm) {
        super(fm);
    }

    public void addData(ArrayList<Fragment> list) {
        // Appends rather than replaces, so a second call adds the fragments again, e.g. two calls
        // with 3 fragments give 6 pages.
        this.list.addAll(list);
        // Tells the pager the count has changed; without this call, the pager still works from the
        // old getCount.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
