package com.obveren.kuaichudaili.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shows the order screens and reads them as a user sees them. */
abstract class OrderScreens extends AppTest {
    /**
     * Every controller show() builds is kept here, so closeScreens can take each one through
     * pause, stop and destroy.
     */
    final List<ActivityController<?>> shown = new ArrayList<>();
    MainActivity main;
    ViewGroup tabs;

    <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; visible() attaches the window, so views report
        // isShown() and take clicks.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        shown.add(screen);
        return screen.get();
    }

    /** Closes the screens, so their fragments leave the EventBus before the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : shown) {
            screen.pause().stop().destroy();
        }
    }

    /** Logs in and shows the main screen on its first tab, Orders. */
    void showOrders() {
        loggedIn();
        main = show(MainActivity.class, null);
        // Index 0 is the main screen's first fragment, which holds the Orders tab strip.
        tabs = (ViewGroup) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tabs);
    }

    /** Clicks an Orders tab and waits for its list to hold the rows. */
    PullToRefreshRecyclerView tab(int tab, int rows) throws Exception {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // Waits on the row count, because the list fills when the answer arrives on the looper,
        // not on the click itself.
        idleUntil(() -> rows(shownList(main)) == rows);
        return shownList(main);
    }


    /** The visible texts under view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // The instanceof test in the loop condition means a leaf view has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The list on the page the pager shows, inside the screen's first fragment. */
    static PullToRefreshRecyclerView shownList(FragmentActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            // Null entries are skipped; the page with the user-visible hint is the one the pager
            // shows.
            if (page != null && page.getUserVisibleHint()) {
                return (PullToRefreshRecyclerView) page.getView().findViewById(R.id.mEasyRecylerView);
            }
        }
        // Null when no page is marked visible.
        return null;
    }

    /** Rows of a list, not counting its refresh header. */
    static int rows(PullToRefreshRecyclerView list) {
        // The adapter counts the header as one item, so a list holding only the header gives 0.
        return list.getAdapter().getItemCount() - 1;
    }
}
