// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served by any registry):
// a scrollable row of title tabs that follows a ViewPager, with a number badge beside each title.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Unlike the library's SlidingTabLayout, this reads no tl_ styling attributes, draws no indicator
 * and never scrolls the row to the selected tab. Selection only recolours titles black or gray.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per title and follows the pager's page changes. Each tab is a row holding the
     * title and a hidden badge.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        // This accepts a pager with no adapter, empty titles, or a title count that differs from
        // the page count; the library rejects each of these with IllegalStateException.
        viewPager = vp;
        tabsContainer.removeAllViews();
        int padding = dp(10);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            tab.addView(title);
            TextView badge = new TextView(getContext());
            badge.setTextSize(10);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setGravity(Gravity.CENTER);
            badge.setVisibility(GONE);
            tab.addView(badge);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Shows num in the badge of the tab at position.
     */
    public void showMsg(int position, int num) {
        TextView badge = badge(position);
        // Shows num as given, where the library shows 99+ above 99 and a bare dot for zero or
        // less.
        badge.setText(String.valueOf(num));
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        badge(position).setVisibility(GONE);
    }

    /**
     * Moves the badge leftPadding dp away from the title and raises it by bottomPadding dp.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = badge(position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) badge.getLayoutParams();
        params.leftMargin = dp(leftPadding);
        params.bottomMargin = dp(bottomPadding);
        badge.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private TextView badge(int position) {
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            ((TextView) tab.getChildAt(0)).setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
