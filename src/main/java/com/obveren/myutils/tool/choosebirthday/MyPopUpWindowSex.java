/*
 * A popup with a single non-looping wheel that offers the two entries of sexData, with the first
 * one preselected. A selection writes the chosen label into the static sex field. The caller's
 * click listener is attached to the finish view, so the result is read from MyPopUpWindowSex.sex
 * and is not returned.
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
import java.util.List;

public class MyPopUpWindowSex extends PopupWindow{

	private TextView finish;
	private Context context;
	private View mView;

	private LoopView chooseSex;
	private List<String> sexData;


	/**
	 * Static, so all instances share it; each constructor resets it to the first entry.
	 */
	public static String sex;

	public MyPopUpWindowSex(Activity context,
							View.OnClickListener itemsOnClick) {

		super(context);
		this.context = context;
		sex="男";
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = inflater.inflate(R.layout.choose_sex_diaolog, null);
		finish = (TextView) mView.findViewById(R.id.user_info_select_finish);
		chooseSex = (LoopView) mView.findViewById(R.id.user_info_choose_sex);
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

	}

	private void initLoopView(){
		sexData=new ArrayList<>();
		sexData.add("男");
		sexData.add("女");
		chooseSex.setListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(int index) {
				sex=sexData.get(index);
			}
		});
		chooseSex.setItems(sexData);
		// Position 0 matches the default the constructor wrote into sex, so sex agrees with the
		// shown item before any selection.
		chooseSex.setInitPosition(0);
		chooseSex.setTextSize(22);
		chooseSex.setNotLoop();
	}

}
