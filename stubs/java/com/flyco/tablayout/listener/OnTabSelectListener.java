// Stand-in for FlycoTabLayout (not served): small working replacement written from this app's calls.
package com.flyco.tablayout.listener;

/**
 * Told when a tab is tapped: onTabSelect for another tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
