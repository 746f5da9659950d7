/*
 * A popup with two linked wheels, cities and their areas, whose current choice getData returns as
 * "city area". Choosing a city swaps the area wheel's items to that city's list and records
 * cityIndex, so later area selections look up the matching list. city and area start from the
 * first city and the second entry of its area list, and only the wheel listeners change them.
 */
package com.obveren.myutils.tool.choosebirthday;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.myutils.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegionalChoice extends PopupWindow {

    private TextView finish;
    private Context context;
    private View mView;
    private int currentYear;
    private LoopView cityview;
    private LoopView areaview;
    private String city;
    private String area;
    private List<String> cities;
    private List<List<String>> areas;

    /**
     * Index of the city whose area list the area listener reads; it starts at the first city to
     * match the initial wheels.
     */
    private int cityIndex=0;

    /**
     * areas must line up with cities by index, and the first area list needs at least two
     * entries, because the second is read as the default.
     */
    public RegionalChoice(Activity context, List<String> cities, List<List<String>> areas, View.OnClickListener itemsOnClick) {

        super(context);
        this.context = context;
        this.cities=cities;
        this.areas=areas;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.choose_reginal_dialog, null);
        finish = (TextView) mView.findViewById(R.id.user_info_select_finish);
        cityview = (LoopView) mView.findViewById(R.id.city);
        areaview = (LoopView) mView.findViewById(R.id.area);
        initLoopView();
        finish.setOnClickListener(itemsOnClick);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.user_info_dialog_height));
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xeef6f6f6);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.livePopStyle);
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);

    }

    private void initLoopView() {
        // These defaults hold until a wheel is moved; they must agree with the initial positions
        // set below, both 0, once the first area list is trimmed.
        city = cities.get(0);
        area = areas.get(0).get(1);
        cityview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cityview.invalidate();
                areaview.invalidate();
                city = cities.get(index);
                cityIndex=index;
                areaview.setItems(areas.get(index));
                // Reads the area at the index the area wheel reports as selected, taken from the
                // new city's list.
                area = areas.get(index).get(areaview.getSelectedItem());
            }
        });
        areaview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int indexs) {
                area = areas.get(cityIndex).get(indexs);
                cityview.invalidate();
                areaview.invalidate();
            }
        });
        cityview.setItems(cities);
        cityview.setInitPosition(0);
        cityview.setTextSize(18);
        cityview.setNotLoop();
        areaview.setInitPosition(0);
        areaview.setTextSize(18);
        areaview.setNotLoop();
        // The wheel and the area lookups share a copy of the first area list, whose first entry is
        // removed after it is handed to the wheel; the caller's lists are left as they are.
        areas = new ArrayList<>(areas);
        areas.set(0, new ArrayList<>(areas.get(0)));
        areaview.setItems(areas.get(0));
        // After this removal, index i of the first area list holds what was index i + 1 in the
        // caller's list, so index 0 equals the second entry chosen as the default above; other
        // cities' lists are not trimmed, so their indexes match the caller's directly.
        areas.get(0).remove(0);
    }

    /**
     * Returns the last values the listeners stored, or the initLoopView defaults if no wheel was
     * moved.
     */
    public String getData() {
        return city + " " + area;//返回（江苏，昆山）
    }

}
