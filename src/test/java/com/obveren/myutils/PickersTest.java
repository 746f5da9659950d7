package com.obveren.myutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.myutils.tool.choosebirthday.MyPopUpWindowChooseDate;
import com.obveren.myutils.tool.choosebirthday.MyPopUpWindowSex;
import com.obveren.myutils.tool.choosebirthday.RegionalChoice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date, sex and region pickers open on an activity and hand the chosen item to their caller. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * A real activity window, so the popups have a decor view to anchor to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A one-element array, so the listener lambdas can store the chosen item.
     */
    private final String[] chosen = new String[1];

    @Test
    public void pickersHandTheChosenItemToTheCaller() {
        // sex: one row up from 男
        MyPopUpWindowSex sex = new MyPopUpWindowSex(activity, v -> chosen[0] = MyPopUpWindowSex.sex);
        // One row from 男 gives 女.
        AppTest.turn(open(sex).findViewById(R.id.user_info_choose_sex), 1, 22);
        finish(sex);
        assertEquals("女", chosen[0]);

        // date: opens on the given birthday; day +2, month -1 (February, days rebuilt), year +1
        Calendar birth = Calendar.getInstance();
        birth.set(1990, Calendar.MARCH, 15, 12, 0);
        MyPopUpWindowChooseDate[] date = new MyPopUpWindowChooseDate[1];
        // The array lets the listener refer to the popup before the constructor has returned.
        date[0] = new MyPopUpWindowChooseDate(activity, v -> chosen[0] = date[0].getchooseTime(), birth.getTimeInMillis());
        View view = open(date[0]);
        assertEquals("1990-03-15", date[0].getchooseTime());
        AppTest.turn(view.findViewById(R.id.days), 2, 25);
        // Going back to February rebuilds the day wheel. 1990 February has 28 days, so day 17
        // stays valid.
        AppTest.turn(view.findViewById(R.id.month), -1, 25);
        AppTest.turn(view.findViewById(R.id.year), 1, 25);
        finish(date[0]);
        assertEquals("1991-02-17", chosen[0]);

        // region: area +1, city +1 swaps the area wheel's list (the area follows it), then area -1
        List<String> cities = Arrays.asList("江苏", "浙江");
        List<List<String>> areas = Arrays.asList(new ArrayList<>(Arrays.asList("-", "昆山", "苏州")),
                new ArrayList<>(Arrays.asList("杭州", "宁波")));
        RegionalChoice[] region = new RegionalChoice[1];
        region[0] = new RegionalChoice(activity, cities, areas, v -> chosen[0] = region[0].getData());
        view = open(region[0]);
        assertEquals("江苏 昆山", region[0].getData());
        AppTest.turn(view.findViewById(R.id.area), 1, 18);
        AppTest.turn(view.findViewById(R.id.city), 1, 18);
        // After the city changes, the area comes from the new city's list.
        assertEquals("浙江 宁波", region[0].getData());
        AppTest.turn(view.findViewById(R.id.area), -1, 18);
        finish(region[0]);
        assertEquals("浙江 杭州", chosen[0]);
        // a second popup on the same lists opens on the same area, and the caller's lists stay as given
        assertEquals("江苏 昆山", new RegionalChoice(activity, cities, areas, v -> { }).getData());
        assertEquals(Arrays.asList("-", "昆山", "苏州"), areas.get(0));
    }

    private View open(PopupWindow popup) {
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Runs the popup's posted layout before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return popup.getContentView();
    }

    private void finish(PopupWindow popup) {
        popup.getContentView().findViewById(R.id.user_info_select_finish).performClick();
        // The click hands the item to the caller. The dismiss closes the popup either way.
        popup.dismiss();
    }
}
