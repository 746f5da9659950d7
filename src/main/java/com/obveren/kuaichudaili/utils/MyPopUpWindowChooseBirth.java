/*
 * A popup window with year, month and day wheels (LoopView), preset from a birth timestamp. The
 * constructor inflates the layout and attaches listeners. setData then turns the timestamp into
 * zero-based wheel positions, and showYears, showMonths and showDays fill each wheel and start it
 * at those positions. Wheel listeners store the chosen position and call show, which redraws the
 * wheels and rebuilds the day list for the chosen month and year. getchooseTime reads the selected
 * year and month back as text. Static fields hold the last selection and are shared by all
 * instances.
 */
package com.obveren.kuaichudaili.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.tool.DateUtil;
import com.obveren.myutils.tool.choosebirthday.LoopView;
import com.obveren.myutils.tool.choosebirthday.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyPopUpWindowChooseBirth extends PopupWindow{
    /**
     * Birth timestamp passed to DateUtil in setData to preset the wheels.
     */
    private long birthLong;

    private TextView finish;
    private LoopView chooseSex;
    /**
     * 年月日选择
     */
    private LoopView lpYear, lpMonth, lpDays;
    /**
     * Last year offered in the year wheel, so it must be set before showYears.
     */
    private int currentYear;
    private View mView;
    ArrayList<String> years;
    /**
     * Index in the year wheel, equal to the year minus 1900.
     */
    private int positionYear;
    private List<String> sexData;
    /**
     * Zero-based day and month positions, so month index 0 is January.
     */
    private int positionDay;
    private int positionMonth;
    /**
     * Written by the listeners set in initLoopView, as text numbers such as "7".
     */
    public static String year;
    public static String month;
    public static String day;
    public static String sex;

        /**
         * Day labels. daysUpdate clears and refills this same list, so lpDays keeps holding the
         * object it was given in showDays.
         */
        private  ArrayList<String> days= new ArrayList<String>();
    /**
     * Numeric values that match the wheel labels index by index, so a selected index maps straight
     * to a number.
     */
    private List<Integer> yearNumber;
    private List<Integer> monthNumber;
    private List<Integer> daysNumber;
    private Context context;
    /**年月日选择结束*/
    public static String chooseTime;
    /** 选择生日的浮动window  */
    public MyPopUpWindowChooseBirth(Activity context, View.OnClickListener clickListener, long birthlong) {
        super(context);
        this.context=context;
        this.birthLong=birthlong;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.choose_birth_diaolog, null);
        finish= (TextView) mView.findViewById(R.id.user_info_select_finish);
        chooseSex= (LoopView) mView.findViewById(R.id.user_info_choose_sex);
        lpYear= (LoopView) mView.findViewById(R.id.year);
        lpDays= (LoopView) mView.findViewById(R.id.days);
        lpMonth= (LoopView) mView.findViewById(R.id.month);
        yearNumber=new ArrayList<>();
        monthNumber=new ArrayList<>();
        daysNumber=new ArrayList<>();
        // These listeners read the number lists, which stay empty until the show methods fill
        // them.
        initLoopView();

        // The caller handles clicks on "finish" and can read the result through getchooseTime.
        finish.setOnClickListener(clickListener);
        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.user_info_dialog_height));

        //设置弹出窗体可点击
        this.setFocusable(true);

        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xEEF6F6F6);
        this.setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.livePopStyle);
        // currentYear must be known before showYears, because it bounds the year loop.
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        // setData must run before the wheels are filled, since setInitPosition uses the positions
        // it computes.
        setData();
        //初始化布局
        showYears();
        showMonths();
        showDays();
        show();

    }


    private void initLoopView() {
        lpYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Maps the wheel index to its year through yearNumber, the list that matches the
                // labels.
                year=""+String.valueOf(yearNumber.get(index));
            }
        });
        lpMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                month=""+String.valueOf(monthNumber.get(index));
            }
        });
        lpDays.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                day=""+String.valueOf(daysNumber.get(index));
            }
        });
    }

    private void showYears() {
        years = new ArrayList<>();
        String datetime = System.currentTimeMillis()+"";
        String newtime = DateUtil.formatNewsData(Long.parseLong(datetime));
        String[] newyear = newtime.split("-");
        // Years 1900 through currentYear inclusive, so index 0 is 1900 and a current year Y gives
        // Y−1899 entries.
        for(int i=1900;i<currentYear+1;i++){
            years.add(i+"年");
            yearNumber.add(i);
        }
        lpYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positionYear=index;
                lpYear.invalidate();
                show();
            }
        });
        lpYear.setItems(years);
        // If setData could not parse the timestamp, positionYear stays 0 and the wheel starts at
        // 1900.
        lpYear.setInitPosition(positionYear);
        lpYear.setTextSize(25f);


    }

    private  void showMonths(){
        ArrayList<String> months = new ArrayList<>();
        // Twelve entries where index equals month minus one, which matches positionMonth from
        // setData.
        for(int i=1;i<13;i++){
            monthNumber.add(i);
            months.add(i+"月");
        }
        lpMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positionMonth=index;
                show();
            }
        });
        lpMonth.setItems(months);
        lpMonth.setInitPosition(positionMonth);
        lpMonth.setTextSize(25f);
    }
    private void showDays(){
        // The day list is built for positionMonth before it is handed to the wheel.
        daysUpdate();
        lpDays.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positionDay=index;
                show();
            }
        });
        lpDays.setItems(days);
        lpDays.setInitPosition(positionDay);
        lpDays.setTextSize(25f);
    }
    private void show(){
        lpMonth.invalidate();
        lpYear.invalidate();
        lpDays.invalidate();
        // Rebuilds the day labels after any wheel change, so the day count follows the month and
        // year now selected.
        daysUpdate();
    }
    private void daysUpdate() {
        // Clearing first keeps labels from piling up across repeated calls.
        days.clear();
        daysNumber.clear();
        // positionMonth+1 is the calendar month. Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, and
        // 4, 6, 9 and 11 get 30.
        if(1 == (positionMonth+1)|| 3 == (positionMonth+1)|| 5 == (positionMonth+1)|| 7 == (positionMonth+1)||
                8 == (positionMonth+1)|| 10 == (positionMonth+1)|| 12 == (positionMonth+1))
        {
            for(int i=1;i<32;i++){
                daysNumber.add(i);
                days.add(i+"日");
            }
        }else if(4 == (positionMonth+1)|| 6 == (positionMonth+1)|| 9 == (positionMonth+1)|| 11 == (positionMonth+1))
        {
            for(int i=1;i<31;i++){
                daysNumber.add(i);
                days.add(i+"日");
            }
        }else{
            // positionYear 是相对 1900 年的偏移
            int birthYear = positionYear + 1900;
            // Gregorian leap rule. positionYear 100 gives 2000, which divides by 400, so 29 days.
            // positionYear 0 gives 1900, which divides by 100 but not 400, so 28.
            if((birthYear % 4 == 0 && birthYear % 100 != 0) || (birthYear % 400 == 0)){
                for(int i=1;i<30;i++){
                    daysNumber.add(i-1);
                    days.add(i+"日");
                }
            }else{
                for(int i=1;i<29;i++){
                    daysNumber.add(i-1);
                    days.add(i+"日");
                }
            }
        }
    }

    private void setData() {
        try {
            // DateUtil returns text parts of the timestamp. Subtracting gives zero-based indices,
            // for example day 15 becomes 14 and year 1990 becomes 90.
            positionDay=Integer.parseInt(DateUtil.getDays(birthLong))-1;
            positionMonth=Integer.parseInt(DateUtil.getMonth(birthLong))-1;
            positionYear=Integer.parseInt(DateUtil.getYear(birthLong))-1900;
        }catch (Exception e){

        }
    }

    public String getchooseTime(){
        // Builds "year-MM" with the month padded to two digits, for example year index 90 and
        // month index 2 give "1990-03". The day is not included.
        chooseTime=""+String.valueOf(yearNumber.get(lpYear.getSelectedItem()));
        if(monthNumber.get(lpMonth.getSelectedItem())<10){
            chooseTime=chooseTime+"-0"+String.valueOf(monthNumber.get(lpMonth.getSelectedItem()));
        }else{
            chooseTime=chooseTime+"-"+String.valueOf(monthNumber.get(lpMonth.getSelectedItem()));
        }
        return chooseTime;
    }
}
