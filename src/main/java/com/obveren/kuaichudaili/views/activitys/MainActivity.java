/*
 * Hosts the app's five-tab main screen: a bottom CommonTabLayout picks which fragment fills
 * content_main, and fragments are built lazily and kept in an array so that switching tabs only
 * hides one and shows another. initViews runs the setup in a fixed order: it binds views,
 * registers on EventBus, may start an update check, builds the tab entries and the first fragment,
 * hands that list to the tab bar, connects to the IM service and sets the new-message badge. The
 * badge is shown by ChatMsg events or a persisted flag, and the message tab clears both. Back
 * presses go through a two-press exit with a 3-second window.
 */
package com.obveren.kuaichudaili.views.activitys;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.ChatMsg;
import com.obveren.kuaichudaili.views.fragments.ChatFragment;
import com.obveren.kuaichudaili.views.fragments.IncomeFragment;
import com.obveren.kuaichudaili.views.fragments.MeFragment;
import com.obveren.kuaichudaili.views.fragments.OrderFragment;
import com.obveren.kuaichudaili.views.fragments.ShopFragment;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.tool.UpdateManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends CustomBaseActivity {
    @BindView(R.id.tabs)
    CommonTabLayout tabs;
    public static final int S=1;
    @BindView(R.id.tv_newmsg)
    TextView tv_newmsg;

    // 各个页面Fragment
    public static final int TAB_MAININDEX = 0;
    public static final int TAB_MSG = 2;
    public static final int TAB_INCOME = 3;
    public static final int TAB_ME = 4;
    /**
     * Index order here defines each tab's position. The two icon arrays must match this order and
     * length, because initFragment indexes tab by the icon array length.
     */
    public static final String[] tab = {"订单", "商品", "消息", "收入", "我的"};
    /**
     * Static, so it is shared by every instance. The first back press sets it and a timer resets
     * it after 3000 ms.
     */
    private static Boolean isExit = false;
    private int[] mIconUnselectIds = {R.mipmap.orderfalse, R.mipmap.shopfalse, R.mipmap.msgfalse, R.mipmap.shourufalse, R.mipmap.wodefalse};
    private int[] mIconSelectIds = {R.mipmap.ordertrue, R.mipmap.shoptrue, R.mipmap.msgtrue, R.mipmap.shourutrue, R.mipmap.wodetrue};
    ArrayList<CustomTabEntity> list = new ArrayList<>();

    private Fragment[] fragments;
    /**
     * Index of the fragment now visible; showTargetFragment hides it on the next switch.
     */
    private int currentFragment = 0;//当前显示的fragment

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        int servicecode = Remember.getInt("service_code", 0);
        int packagecode = Remember.getInt("package_code", 0);
        String url = Remember.getString( "","");
        // An update check runs only when both stored codes are non-zero, the URL is non-empty and
        // the service code is higher, e.g. service 12 and package 11 triggers it, while 11 and 11
        // does not.
        if (servicecode != 0 && packagecode != 0 && !url.equals("")) {
            if (servicecode > packagecode) {
                showUpDataDialog(url);
            }
        }
        initData();
        // initFragment must run before initBottomTabBar because it fills list, which setTabData
        // consumes.
        initFragment();
        initBottomTabBar();
        connect();
        initRedView();
    }

    private void initRedView() {
        DisplayMetrics dm = getResources()
                .getDisplayMetrics();
        int w_screen = dm.widthPixels;
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tv_newmsg.getLayoutParams();
        // Example: topMargin 10 and a 1080 px wide screen give leftMargin (10 + 1080) / 2 = 545
        // px, just right of the screen centre.
        layoutParams.leftMargin=(layoutParams.topMargin+w_screen)/2;
        tv_newmsg.setLayoutParams(layoutParams);
        // A non-zero persisted flag shows the badge at launch. Selecting the message tab writes 0
        // back, so it stays hidden on the next start.
        int showRedDot = Remember.getInt("程序开启是否显示小红点", 0);
        if (showRedDot!=0)
        {
            tv_newmsg.setVisibility(View.VISIBLE);
        }else {
            tv_newmsg.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    @Override
    public void loadData() {
    }

    /**
     * create fragment according to index
     */
    private Fragment newFragmentInstance(int target) {
        CustomBaseFragment fragment;
        // Any index outside 0–4 falls back to a new order fragment.
        switch (target) {
            case TAB_MAININDEX:
                fragment = OrderFragment.newInstance();
                break;
            // The shop tab has no named constant; 1 follows the order of tab and the icon arrays.
            case 1:
                fragment = ShopFragment.newInstance();
                break;
            case TAB_MSG:
                fragment = ChatFragment.newInstance();
                break;
            case TAB_INCOME:
                fragment = IncomeFragment.newInstance();
                break;
            case TAB_ME:
                fragment=MeFragment.newInstance();
                break;
            default:
                fragment = OrderFragment.newInstance();
                break;
        }

        return fragment;
    }

    private void initFragment() {
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            list.add(new TabEntity(tab[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Sized to the tab count, but only index 0 is created now; the other slots stay null until
        // their tab is first selected.
        fragments = new Fragment[tab.length];
               fragments[TAB_MAININDEX] = OrderFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_main, fragments[TAB_MAININDEX]).show(fragments[TAB_MAININDEX]).commit();
        currentFragment = TAB_MAININDEX;
        // The selected tab index is persisted here and rewritten on every selection.
        Remember.putInt("mainactivitytabsselkect", TAB_MAININDEX);
    }

    private void initBottomTabBar() {
        tabs.setTabData(list);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTargetFragment(currentFragment, position);
                // Opening the message tab hides the badge and clears its persisted flag.
                if (position == TAB_MSG) {
                    tv_newmsg.setVisibility(View.GONE);
                    Remember.putInt("程序开启是否显示小红点", 0);
                }
                Remember.putInt("mainactivitytabsselkect", position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * On first use the target is added to content_main in the same transaction that hides current
     * and shows it; later switches only hide and show. Both paths update currentFragment.
     */
    private void showTargetFragment(int current, int target) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[target] == null) {
            fragments[target] = newFragmentInstance(target);
            fragmentTransaction.add(R.id.content_main, fragments[target]);
            fragmentTransaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        } else {
            fragmentTransaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        }
    }

    private void showUpDataDialog(String url) {
        UpdateManager manager = new UpdateManager(this, url);
        manager.checkUpdateInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are routed to the two-press exit; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    @Subscribe
    public void onNewMsg(ChatMsg msg) {
        // EventBus may deliver on the posting thread, so the view change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_newmsg.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The first press sets isExit, shows a toast and schedules a reset after 3000 ms. A second
     * press inside that window finishes all activities and ends the process.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出快厨商家", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 3000);
        } else {
            finishAllActivity();
            System.exit(0);
        }
    }

    /**
     * The constructor takes the selected icon before the unselected one, the order initFragment
     * passes them in.
     */
    private class TabEntity implements CustomTabEntity {
        private String name;
        private int selectedIcon;
        private int unselectedIcon;

        public TabEntity(String name, int selectedIcon, int unselectedIcon) {
            this.name = name;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return name;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the activity stops receiving ChatMsg events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 连接融云服务器
     */
    private void connect() {
        // Connects only when the package name matches, using the stored token. On success the
        // current user is set from the stored id, name and avatar URI; both failure callbacks are
        // empty.
        if (getApplicationInfo().packageName.equals("com.obveren.kuaichudaili")) {
            String token = Remember.getString("DSADASDSADASDTOKEN","");
           RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {

                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(Remember.getString("DSADASDSADASD",""),  Remember.getString("MYNAMEIS",""), Uri.parse( Remember.getString("IVATARRONGJGWKIR","") )));

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
