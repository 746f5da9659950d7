/*
 * Shows a two-page message screen: a ViewPager holding MsgFragment and SysMsgFragment, with two
 * tab labels and two underline views kept in step with the current page. Tapping a tab button
 * calls onTabSelect with type 1, which restyles the tabs and moves the pager. Swiping fires
 * onPageSelected, which calls onTabSelect with type 0, so only the styling changes and the pager
 * is not moved a second time. ButterKnife binds the views in onCreateView and unbinds them in
 * onDestroyView, so the bound fields can be used only between those two calls.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.MyFragmentPagerApater;
import com.obveren.kuaichudaili.views.activitys.msg.MsgFragment;
import com.obveren.kuaichudaili.views.activitys.msg.SysMsgFragment;
import com.obveren.myutils.base.custom.CustomBaseFragment;

import java.util.ArrayList;

public class ChatFragment extends CustomBaseFragment {


    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.line_msg)
    View lineMsg;
    @BindView(R.id.tv_sysmsg)
    TextView tvSysmsg;
    @BindView(R.id.line_sysmsg)
    View lineSysmsg;
    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Holds the binding made in onCreateView; onDestroyView releases it with unbind.
     */
    Unbinder unbinder;


    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_experience,null);
        unbinder= ButterKnife.bind(this,view);




        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        toolbarTitle.setText("消息");
        // INVISIBLE rather than GONE, so the back control keeps its space in the toolbar layout
        // but is not shown.
        back.setVisibility(view.INVISIBLE);
        initFragment();
    }

    private void initFragment() {
      ArrayList<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(MsgFragment.newInstance());
        fragmentList.add(SysMsgFragment.newInstance());

        // The child fragment manager makes the two pages belong to this fragment. The list order
        // fixes position 0 as MsgFragment and position 1 as SysMsgFragment, and onTabSelect relies
        // on that mapping.
        MyFragmentPagerApater pagerApater=new MyFragmentPagerApater(getChildFragmentManager());
        vp.setAdapter(pagerApater);
        pagerApater.addData(fragmentList);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager has already moved here, so type 0 only updates the tab styling.
                onTabSelect(position,0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
/**
     * 切换tab
     *
     * @param position 位置
     * @param type:    0只是界面切换
     *                 1界面切换并且滑动对应的页面
     */
    private void onTabSelect(int position, int type) {

        // Every position other than 0 counts as the system-message tab. For example, position 1
        // shows lineSysmsg, hides lineMsg, colours tvSysmsg with lvse and sets tvMsg back to
        // text_black.
        if (position == 0) {
            lineMsg.setVisibility(View.VISIBLE);
            lineSysmsg.setVisibility(View.GONE);
            tvMsg.setTextColor(getResources().getColor(R.color.lvse));
            tvSysmsg.setTextColor(getResources().getColor(R.color.text_black));

        } else {
            lineMsg.setVisibility(View.GONE);
            lineSysmsg.setVisibility(View.VISIBLE);
            tvSysmsg.setTextColor(getResources().getColor(R.color.lvse));
            tvMsg.setTextColor(getResources().getColor(R.color.text_black));
        }

        // Only clicks pass type 1. When the page changes, setCurrentItem triggers onPageSelected,
        // which calls onTabSelect(position, 0) and restyles again without moving the pager.
        if (type == 1) {
            //切换viewpager
            vp.setCurrentItem(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_msg, R.id.btn_sysmsg})
    public void onViewClicked(View view) {
        // btn_msg selects page 0 and btn_sysmsg selects page 1, both with type 1 so the pager
        // follows.
        switch (view.getId()) {
            case R.id.btn_msg:
                onTabSelect(0, 1);
                break;
            case R.id.btn_sysmsg:
                onTabSelect(1, 1);
                break;
        }
    }
}
