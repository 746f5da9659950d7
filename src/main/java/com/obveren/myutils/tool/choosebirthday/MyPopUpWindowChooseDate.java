/*
 * A popup with year, month and day wheels that starts at a birth value and reads the choice back
 * as a "yyyy-MM-dd" string. The constructor wires the wheels and turns the birth value into
 * zero-based wheel positions in setData. It then fills the three label lists and calls show, which
 * rebuilds the day list for the selected month and year. Each wheel listener stores its index in a
 * position field and calls show again, so the number of days follows month and leap-year changes.
 * The number lists run parallel to the label lists and map wheel indexes back to values for
 * getchooseTime.
 */
package com.obveren.myutils.tool.choosebirthday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.myutils.R;
import com.obveren.myutils.tool.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyPopUpWindowChooseDate extends PopupWindow {

    private TextView finish;
    private Context context;
    private View mView;
    /**
     * Day labels; daysUpdate clears and refills this same list object, which showDays hands to
     * lpDays.
     */
    ArrayList<String> days = new ArrayList<String>();
    ArrayList<String> years;
    private LoopView lpYear;
    private LoopView lpMonth;
    private LoopView lpDays;
    private int positionYear;
    private int positionMonth;
    private int positionDay;
    private LoopView chooseSex;
    private List<String> sexData;
    private long birthLong;
    private int currentYear;
    /**
     * Static, so every instance and every caller share them; the initLoopView listeners write
     * year, month and day, and getchooseTime writes chooseTime.
     */
    public static String sex,day,month,year, chooseTime;
    /**
     * Each number list runs parallel to its wheel's label list, so a wheel index reads the value
     * directly; in February daysNumber holds the day minus one.
     */
    private List<Integer> yearNumber;
    private List<Integer> monthNumber;
    private List<Integer> daysNumber;

    public MyPopUpWindowChooseDate(Activity context, View.OnClickListener itemsOnClick, long birth) {

        super(context);
        this.context = context;
        birthLong = birth;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.choose_birth_diaolog, null);
        finish = (TextView) mView.findViewById(R.id.user_info_select_finish);
        chooseSex = (LoopView) mView.findViewById(R.id.user_info_choose_sex);
        lpYear = (LoopView) mView.findViewById(R.id.year);
        lpDays = (LoopView) mView.findViewById(R.id.days);
        lpMonth = (LoopView) mView.findViewById(R.id.month);
        yearNumber=new ArrayList<>();
        monthNumber=new ArrayList<>();
        daysNumber=new ArrayList<>();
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
        // Order matters here: setData sets the positions before the show methods pass them to
        // setInitPosition, and currentYear must be set before showYears sizes the year range.
        Calendar c = Calendar.getInstance();
        currentYear=c.get(Calendar.YEAR);
        setData();
        showYears();
        showMonths();
        showDays();
        show();

    }


    private void initLoopView(){
        lpYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                year= "" +yearNumber.get(index);
            }
        });
        lpMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                month=""+monthNumber.get(index);

            }
        });
        lpDays.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                day=""+daysNumber.get(index);
            }
        });
    }
    /**
     * Fills years from 1900 up to currentYear + 1 inclusive, so a year's index is year - 1900, the
     * same offset setData and daysUpdate use; yearNumber is appended to and never cleared, and
     * only the constructor calls this.
     */
    private void showYears() {
        years=new ArrayList<>();
        for (int x = 1900; x < currentYear+2; ++x) {
            years.add(x + "年");
            yearNumber.add(x);
        }
        lpYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positionYear = index;
                lpYear.invalidate();
                show();

            }
        });
        lpYear.setItems(years);
        lpYear.setInitPosition(positionYear);
        lpYear.setTextSize(25);
    }

    /**
     * Index 0 is month 1, so positionMonth + 1 is the month number that daysUpdate tests.
     */
    private void showMonths() {
        ArrayList<String> months = new ArrayList<String>();
        for (int x = 1; x < 13; ++x) {
            monthNumber.add(x);
            months.add(x + "月");
        }

        lpMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positionMonth = index;

                show();
            }
        });
        lpMonth.setItems(months);
        lpMonth.setInitPosition(positionMonth);
        lpMonth.setTextSize(25);
    }

    private void showDays() {
        daysUpdate();
        lpDays.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                positionDay = index;
                show();
            }
        });
        lpDays.setItems(days);
        lpDays.setInitPosition(positionDay);
        lpDays.setTextSize(25);
    }
    /**
     * Redraws all three wheels and recomputes the day list from the current positionMonth and
     * positionYear; every position listener ends here.
     */
    private void show() {
        lpMonth.invalidate();
        lpYear.invalidate();
        lpDays.invalidate();
        daysUpdate();
    }
    /**
     * Rebuilds the day list for the selected month: 31 days for months 1, 3, 5, 7, 8, 10 and 12,
     * 30 for months 4, 6, 9 and 11, and for February 29 or 28 by the Gregorian leap rule. For
     * example, positionYear 100 gives 2000, which divides by 400, so 29 days; positionYear 0 gives
     * 1900, which divides by 100 but not by 400, so 28 days.
     */
    private void daysUpdate() {
        days.clear();
        daysNumber.clear();
        if (1 == (positionMonth + 1) || 3 == (positionMonth + 1)
                || 5 == (positionMonth + 1) || 7 == (positionMonth + 1)
                || 8 == (positionMonth + 1) || 10 == (positionMonth + 1)
                || 12 == (positionMonth + 1)) {
            for (int x = 1; x < 32; ++x) {
                daysNumber.add(x);
                days.add(x + "日");
            }
        } else if ((4 == (positionMonth + 1)) || 6 == (positionMonth + 1)
                || 9 == (positionMonth + 1) || 11 == (positionMonth + 1)) {
            for (int x = 1; x < 31; ++x) {
                daysNumber.add(x);
                days.add(x + "日");
            }
        } else {
            // positionYear is an offset from 1900
            int selectedYear = positionYear + 1900;
            if (((selectedYear % 4 == 0) && selectedYear % 100 != 0)
                    || (selectedYear % 400 == 0)) {
                for (int x = 1; x < 30; ++x) {
                    // February stores the zero-based day, so the label "1日" maps to 0;
                    // getchooseTime adds the 1 back for February only.
                    daysNumber.add(x-1);
                    days.add(x + "日");
                }
            } else {
                for (int x = 1; x < 29; ++x) {
                        daysNumber.add(x-1);
                    days.add(x + "日");
                }
            }
        }
    }
     /**
      * Turns the birth value into wheel indexes: day and month minus one, year minus 1900. If a
      * parse throws, the fields not yet assigned keep their current values, which for a new
      * instance are 0 (1900, January, day 1).
      */
     private void setData() {
         try {
             positionDay = Integer.parseInt(DateUtil.getDays(birthLong)) - 1;
             positionMonth = Integer.parseInt(DateUtil.getMonth(birthLong)) - 1;
             positionYear = Integer.parseInt(DateUtil.getYear(birthLong)) - 1900;
         } catch (Exception e) {
            //用不到，直接使用默认值
         }
     }

    /**
     * Builds "yyyy-MM-dd" from the wheels' selected indexes, pads a month or day below 10 with a
     * zero, and also stores the result in the static chooseTime.
     */
    public String getchooseTime(){


        chooseTime =""+String.valueOf (yearNumber.get(lpYear.getSelectedItem()));
        if(monthNumber.get(lpMonth.getSelectedItem())< 10){
            chooseTime +="-0"+String.valueOf (monthNumber.get(lpMonth.getSelectedItem()));
        }else {
            chooseTime +="-"+String.valueOf (monthNumber.get(lpMonth.getSelectedItem()));
        }

          // February's daysNumber is one less than the day, so the test is < 9 and 1 is added; a
          // stored 8 is day 9, written "-09", and a stored 9 becomes "-10".
          if(2==monthNumber.get(lpMonth.getSelectedItem())){
              if(daysNumber.get(lpDays.getSelectedItem())<9){
                  chooseTime +="-0"+(daysNumber.get(lpDays.getSelectedItem())+1);
              }else {
                  chooseTime +="-"+(daysNumber.get(lpDays.getSelectedItem())+1);
              }
           }else if(daysNumber.get(lpDays.getSelectedItem())<10){
              chooseTime +="-0"+String.valueOf (daysNumber.get(lpDays.getSelectedItem()));
          }else {
              chooseTime +="-"+String.valueOf (daysNumber.get(lpDays.getSelectedItem()));
          }
          Intent  intent = new Intent();
        intent.putExtra("returnChooseAge", (currentYear-yearNumber.get(positionYear))+"岁");
        intent.putExtra("returnChooseBirth", chooseTime);

        return chooseTime;
            }

}
