// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (not served by any registry):
// told when a tab is clicked, with the tab's position.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
