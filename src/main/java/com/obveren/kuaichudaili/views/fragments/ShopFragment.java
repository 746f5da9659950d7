/*
 * Builds the product category screen from a server list: one ShopSecondFragment page per category,
 * under a tab titled with the category name. titlelist and idlist are parallel lists filled from
 * the same response; the pager is built first, then the tab strip. A dropdown offers four sort
 * orders. Each sort button highlights itself, closes the dropdown, stores a code from 0 to 3 under
 * the "ShopPaiXuMsg" key in Remember, and posts a ShopPaiXuMsg event with that code. The stored
 * code is reset to 0 each time the view is created.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.ShopPaiXuMsg;
import com.obveren.kuaichudaili.domain.params.agentGoodCategory;
import com.obveren.kuaichudaili.domain.result.ListAllGoodCategoryResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品分类主页
 */

public class ShopFragment extends CustomBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.btn_select)
    ImageView btnSelect;
    @BindView(R.id.pop_select)
    RelativeLayout popSelect;
    @BindView(R.id.btn_nomle)
    TextView btnNomle;
    @BindView(R.id.btn_g_d_price)
    TextView btnGDPrice;
    @BindView(R.id.btn_d_g_price)
    TextView btnDGPrice;
    @BindView(R.id.btn_g_d_xiaoliang)
    TextView btnGDXiaoliang;
    private MyPagerAdapter pagerAdapter;
    /**
     * Category names in server order. Tab labels and page titles both read it by index.
     */
    private List<String> titlelist = new ArrayList<>();
    List<Fragment> fragmentlist = new ArrayList<>();
    /**
     * Category ids at the same indices as titlelist; each page is created with the id at its own
     * position.
     */
    List<Integer> idlist = new ArrayList<>();
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    private MeReposition meReposition;


    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before getcatgoryList, which uses it straight away.
        meReposition = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        // Sets the stored sort code back to 0 on every view creation, the same code btnNomle
        // selects.
        Remember.putInt("ShopPaiXuMsg", 0);
        getcatgoryList();
        initpop();
    }

    private void initpop() {
        // A tap on the open dropdown itself closes it and turns the arrow back to the down icon.
        popSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSelect.setVisibility(View.GONE);
                btnSelect.setImageResource(R.mipmap.down);

            }
        });
        btnNomle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the one highlighted. Each button passes itself first,
                // followed by the other three.
                setvalue(btnNomle, btnDGPrice, btnGDPrice, btnGDXiaoliang);
                // Codes: 0 for btnNomle, 1 for btnGDPrice, 2 for btnDGPrice, 3 for btnGDXiaoliang.
                // The code is stored in Remember and also posted to event subscribers.
                Remember.putInt("ShopPaiXuMsg", 0);
                EventBus.getDefault().post(new ShopPaiXuMsg(0));
            }
        });
        btnGDPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnGDPrice, btnDGPrice, btnGDXiaoliang, btnNomle);
                Remember.putInt("ShopPaiXuMsg", 1);
                EventBus.getDefault().post(new ShopPaiXuMsg(1));
            }
        });
        btnDGPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnDGPrice, btnGDXiaoliang, btnGDPrice, btnNomle);
                Remember.putInt("ShopPaiXuMsg", 2);
                EventBus.getDefault().post(new ShopPaiXuMsg(2));
            }
        });
        btnGDXiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnGDXiaoliang, btnDGPrice, btnGDPrice, btnNomle);
                Remember.putInt("ShopPaiXuMsg", 3);
                EventBus.getDefault().post(new ShopPaiXuMsg(3));
            }
        });
    }

    // 第一个为选中项，其余恢复为普通颜色
    private void setvalue(TextView... textViews) {
        // Reads indices 0 to 3, so callers must pass at least four views; with fewer, the array
        // access throws.
        textViews[0].setTextColor(getResources().getColor(R.color.lvse));
        textViews[1].setTextColor(Color.parseColor("#707070"));
        textViews[2].setTextColor(Color.parseColor("#707070"));
        textViews[3].setTextColor(Color.parseColor("#707070"));
        // Any sort choice also closes the dropdown and resets the arrow icon.
        popSelect.setVisibility(View.GONE);
        btnSelect.setImageResource(R.mipmap.down);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initBottomTabBar() {
        // With no categories, the tab strip is left unattached.
        if (titlelist.size() != 0) {
            // The category names are copied into an array because setViewPager takes titles as a
            // String[].
            String[] tabstitle = new String[titlelist.size()];
            for (int i = 0; i < titlelist.size(); i++) {

                tabstitle[i] = titlelist.get(i);
            }
            tabs.setViewPager(mViewPager, tabstitle);
            tabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    mViewPager.setCurrentItem(position);

                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }

    }

    /**
     * Runs after every successful category load. It puts a new adapter on the pager each time, so
     * earlier pages are dropped rather than kept alongside the new ones.
     */
    private void initViewPager() {
        fragmentlist.clear();
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < titlelist.size(); i++) {
            // idlist.get(i) assumes idlist is at least as long as titlelist; both are filled
            // together in getcatgoryList.
            fragmentlist.add(ShopSecondFragment.newInstance(idlist.get(i)));
        }
        pagerAdapter.addData(fragmentlist);
        // Passes pager scroll and selection changes on to the tab strip so the indicator follows
        // swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabs.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabs.onPageScrollStateChanged(state);
            }
        });
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addData(List<Fragment> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * 替换指定位置的fragment
         *
         * @param position
         * @param fragment
         */
        public void setPosition(int position, Fragment fragment) {
            // position must be below the current count, or List.set throws
            // IndexOutOfBoundsException.
            this.list.set(position, fragment);
            notifyDataSetChanged();
        }

        public void clear() {
            this.list.clear();
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer titlelist, so it must cover every page in this adapter's
            // list.
            return titlelist.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }


    }


    @OnClick({R.id.btn_select})
    public void onViewClicked() {
        // Opens the sort dropdown and switches the arrow to the up icon; the sort buttons and a
        // tap on the dropdown close it again.
        popSelect.setVisibility(View.VISIBLE);
        btnSelect.setImageResource(R.mipmap.top);
    }

    @OnClick({R.id.btn_nomle, R.id.btn_g_d_price, R.id.btn_d_g_price, R.id.btn_g_d_xiaoliang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_nomle:
                break;
            case R.id.btn_g_d_price:
                break;
            case R.id.btn_d_g_price:
                break;
            case R.id.btn_g_d_xiaoliang:
                break;
        }
    }

    /**
     * 获取全部分类
     */

    private void getcatgoryList() {
        // Fetches every category for the current user token. On success, both lists are rebuilt
        // and the pages and tabs are recreated; a server failure flag shows its message; a network
        // failure does nothing.
        agentGoodCategory params = new agentGoodCategory();
        params.setAgentUserId(getToken());
        meReposition.listAllGoodCategory(params).enqueue(new Callback<ListAllGoodCategoryResult>() {
            @Override
            public void onResponse(Call<ListAllGoodCategoryResult> call, Response<ListAllGoodCategoryResult> response) {
                // The reply may arrive after the view is destroyed, when the pager and tabs are
                // unbound, so it is dropped.
                if (getView() == null) {
                    return;
                }
                ListAllGoodCategoryResult body = response.body();
                if (body.getFlag() == 1) {
                    List<ListAllGoodCategoryResult.DataBean> data = body.getData();
                    // Both lists are cleared together so they stay parallel and a repeated load
                    // does not add duplicate tabs.
                    titlelist.clear();
                    idlist.clear();
                    for (int i = 0; i < data.size(); i++) {
                        titlelist.add(data.get(i).getName());
                        idlist.add(data.get(i).getGcId());
                    }
                    // Pages are built before the tab strip so the pager already holds its pages
                    // when the tabs attach to it.
                    initViewPager();
                    initBottomTabBar();

                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ListAllGoodCategoryResult> call, Throwable t) {

            }
        });
    }
}
