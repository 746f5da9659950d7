/*
 * Shows the signed-in agent's profile screen: it fetches user info from the server, caches the
 * result, fills the portrait, name and phone views and stores a few values through Remember.
 * getuserInfo runs when the view is created, when a TixianMsg arrives on EventBus, and when a
 * screen launched with request code 0x100 returns result 0x100. Clicks on the menu rows open other
 * activities, and the profile and balance rows need a cached result with flag 1. A load that ends
 * in a NullPointerException sets isJinYan, after which every menu row except logout only shows a
 * frozen notice and a logout dialog. Confirming any logout dialog clears the stored login state,
 * logs out of RongIM, finishes all activities and opens LoginActivity.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.TixianMsg;
import com.obveren.kuaichudaili.domain.params.UserinfoParams;
import com.obveren.kuaichudaili.domain.result.UserinfoResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.YunBaUtils;
import com.obveren.kuaichudaili.views.activitys.WebActivity;
import com.obveren.kuaichudaili.views.activitys.me.BalanceActivity;
import com.obveren.kuaichudaili.views.activitys.me.FeedbacFeedbackActivity;
import com.obveren.kuaichudaili.views.activitys.me.HelpCenterActivity;
import com.obveren.kuaichudaili.views.activitys.me.ShopInfoActivity;
import com.obveren.kuaichudaili.views.activitys.me.UpPassWordActivity;
import com.obveren.kuaichudaili.views.activitys.user.LoginActivity;
import com.obveren.myutils.ActivityTask;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.myutils.widght.StrokeCircularImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.rong.imkit.RongIM;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Created through newInstance. The ButterKnife view fields are usable only between onCreateView
 * and onDestroyView, because unbinding in onDestroyView releases them.
 */
public class MeFragment extends CustomBaseFragment {

    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.iv_portrait)
    StrokeCircularImageView ivPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can unbind the same view.
     */
    private Unbinder bind;
    /**
     * Last body from any onResponse, whatever its flag, so it may be null or carry a flag other
     * than 1. The profile row passes it whole to ShopInfoActivity.
     */
    private UserinfoResult body;
    /**
     * Set only after a load with flag 1. onActivityResult patches the balance in it before
     * reloading.
     */
    private UserinfoResult.DataBean data;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_me, null);
        bind = ButterKnife.bind(this, inflate);
        // Registration happens with the view, and unregistration in onDestroyView. A TixianMsg
        // arriving in between triggers getuserInfo, which touches the bound views.
        EventBus.getDefault().register(this);
        return inflate;
    }

    /**
     * EventBus calls this for each posted TixianMsg while the fragment is registered. The message
     * content is never read; it only triggers a fresh load.
     */
    @Subscribe()

    public void onShuaXin(TixianMsg msg) {
        getuserInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the rows underneath while a load is running.
        load_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // First load for each newly created view. Later loads come from events or returning
        // activities.
        getuserInfo();
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Becomes true only in the catch block of getuserInfo. Nothing in this class sets it back to
     * false, so the frozen state lasts for this fragment instance even after later successful
     * loads.
     */
    private boolean isJinYan=false;
    /**
     * Six of the seven rows first check isJinYan and return early when it is set. Only ll_unlogin
     * always goes straight to the logout dialog.
     */
    @OnClick({R.id.ll_updataPassword,R.id.ll_Feedback_feedback,R.id.ll_help_center,R.id.ll_about_us,R.id.btn_me,R.id.ll_balance,R.id.ll_unlogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_updataPassword:
                if (isJinYan){
                    showToast("该用户已被冻结，请联系客服");
                    // The dialog only offers logout. Its dismiss callback does nothing, so
                    // cancelling leaves the user on this screen with every row still blocked.
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            // Logout sequence, repeated in every dialog of this class. It
                            // unsubscribes the push topic named "KCDL_" followed by the token,
                            // then resets token_value to 0, login_status to false and the stored
                            // token string to empty.
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            // The host activity is finished and RongIM is logged out. All tracked
                            // activities are closed before LoginActivity is started, so the login
                            // screen becomes the only screen left.
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
                Intent updataIntent =new Intent(getActivity(),UpPassWordActivity.class);
                startActivity(updataIntent);
                break;
            case R.id.ll_Feedback_feedback:
                if (isJinYan){
                    showToast("该用户已被冻结，请联系客服");
                    // Same frozen handling as the password row.
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
                Intent feedIntent =new Intent(getActivity(),FeedbacFeedbackActivity.class);
                startActivity(feedIntent);
                break;
            case R.id.ll_help_center:
                if (isJinYan){
                    showToast("该用户已被冻结，请联系客服");
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
                Intent helpIntent =new Intent(getActivity(),HelpCenterActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.ll_about_us:
                if (isJinYan){
                    showToast("该用户已被冻结，请联系客服");
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
                // The about page is opened in WebActivity with a fixed title, type and page path
                // passed as extras.
                Intent web = new Intent(getActivity(), WebActivity.class);
                web.putExtra("title","关于我们");
                web.putExtra("type","关于我们");
                web.putExtra("path","http://company.example/QCookShop/H5/page/about.html?type=2");
                startActivity(web);
                break;
            case R.id.btn_me:
                if (isJinYan){
                    showToast("该用户已被冻结，请联系客服");
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
                // With no result yet, tapping does nothing and shows no toast. With a result whose
                // flag is not 1, only the loading toast appears.
                if (body!=null){
                    if (body.getFlag()==1) {
                        Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole result goes to ShopInfoActivity as a Serializable extra.
                        // Request code 0X100 (256) is the value onActivityResult checks.
                        bundle.putSerializable("params", body);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0X100);
                    }else {
                        showToast("数据正在获取中...");
                    }
                }
                break;
            case R.id.ll_balance:
                if (isJinYan){
                    showToast("该用户已被冻结，请联系客服");
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
                // The balance, nickname and fee are pulled from the last loaded result with flag 1
                // and passed as extras under these keys for BalanceActivity.
                if (body!=null&&body.getFlag()==1) {
                    Intent intent = new Intent(getActivity(), BalanceActivity.class);
                    intent.putExtra("DHSAJDASdfqwq", body.getData().getAgentUser().getAccountBalance());
                    intent.putExtra("微信昵称", body.getData().getAgentUser().getScreen_name());
                    intent.putExtra("手续费", body.getData().getAgentUser().getDeposit());
                    // 0x100 is the same 256 used by the profile row, so a balance change returned
                    // by BalanceActivity reaches onActivityResult as well.
                    startActivityForResult(intent,0x100);
                }else {
                    showToast("数据正在获取中...");
                }
                break;
            case R.id.ll_unlogin:
                // Logout is offered here whether or not the account is marked frozen.
                DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                        Remember.putInt("token_value", 0);
                        Remember.putBoolean("login_status", false);
                        Remember.putString("DSADASDSADASDTOKEN", "");
                        getActivity().finish();
                        RongIM.getInstance().logout();
                        ActivityTask.finishAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    @Override
                    public void dismiss() {

                    }
                });

                break;
        }
    }
    /**
     * Shows the loading overlay and starts its animation. It then sends the token as aUid through
     * an asynchronous Retrofit call. Retrofit on Android delivers onResponse and onFailure on the
     * main thread, so both callbacks can touch views directly. Nothing cancels a running call, so
     * overlapping loads may finish in any order, and the last response wins.
     */
    private void getuserInfo() {
        load_pop.setVisibility(View.VISIBLE);
        // The image set on iv_loading must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
        UserinfoParams userinfo = new UserinfoParams();
        // Appending "" turns the token into the String the params object takes.
        userinfo.setAUid(getToken()+"");
        // A new service proxy is created from the shared Retrofit setup for each load.
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.userinfo(userinfo).enqueue(new Callback<UserinfoResult>() {
            @Override
            public void onResponse(Call<UserinfoResult> call, Response<UserinfoResult> response) {
                // The response can arrive after onDestroyView has unbound the view fields. This
                // check stops the callback before it touches them.
                if (getView() == null) {
                    return;
                }
                // A non-2xx response has no body; it goes the failure way, keeping the earlier body.
                // The body is kept even when flag is not 1. btn_me and ll_balance therefore
                // re-check the flag before opening their screens.
                body = response.body();
                load_pop.setVisibility(View.GONE);
                try {
                    // A null getData() or getAgentUser() with flag 1 throws here and lands in the
                    // catch below. The account is then marked frozen.
                    if (body.getFlag()==1) {
                        data = body.getData();
                        // Three values are saved before any view is updated. The first is "AGENT"
                        // joined to the user id, so an id of 42 is stored as "AGENT42". The other
                        // two are the store name and the logo URL.
                        Remember.putString("DSADASDSADASD","AGENT"+data.getAgentUser().getAUid());
                        Remember.putString("MYNAMEIS",data.getAgentUser().getStoreName());
                        Remember.putString("IVATARRONGJGWKIR",data.getAgentUser().getLogoUrl());
                        UserinfoResult.DataBean.AgentUserBean agentUser = data.getAgentUser();
                        if (agentUser != null) {
                            // When the logo URL is null, the portrait keeps whatever image it
                            // already shows. A null name or phone, by contrast, clears its text to
                            // empty.
                            if (agentUser.getLogoUrl()!=null) {
                                Glide.with(getContext()).load(agentUser.getLogoUrl()).into(ivPortrait);
                            }
                            if (agentUser.getStoreName()!=null) {
                                tvUsername.setText(agentUser.getStoreName());
                            }else {
                                tvUsername.setText("");
                            }
                            if (agentUser.getTelPhone()!=null) {
                                tvPhone.setText(agentUser.getTelPhone());
                            }else {
                                tvPhone.setText("");
                            }
                        }
                    }else {
                        // When the flag is not 1, only the server message is shown. The views, the
                        // data field and the stored values all stay unchanged.
                        showToast(body.getMessage());
                    }
                }catch (NullPointerException e){
                    // missing user data is treated as a frozen account
                    isJinYan=true;
                    // A null body from response.body() also throws at getFlag above and ends here.
                    // Such a response likewise marks the account frozen and offers the logout
                    // dialog.
                    showToast("该用户已被冻结，请联系客服");
                    DiaLogUtils.unloginDialog(getActivity(), "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            YunBaUtils.unsubscribeUserIdTopic(getActivity(), "KCDL_"+getToken());
                            Remember.putInt("token_value", 0);
                            Remember.putBoolean("login_status", false);
                            Remember.putString("DSADASDSADASDTOKEN", "");
                            getActivity().finish();
                            RongIM.getInstance().logout();
                            ActivityTask.finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    return;
                }
            }
            @Override
            public void onFailure(Call<UserinfoResult> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // On network failure or an HTTP error only the overlay is hidden. body, data and
                // isJinYan stay as they were from any earlier load.
                load_pop.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal 0X100 (256). Any other pair is
        // ignored and causes no reload.
        if (resultCode==0X100&&requestCode==0X100){
            if (data!=null&&this.data!=null) {
                // this.data is the cached server DataBean; the Intent parameter shadows it. The
                // cached bean is only filled after a load with flag 1; until then the balance
                // waits for the load below. The balance is read back
                // under the same extra key used when launching BalanceActivity, defaulting to
                // 0.00.
                UserinfoResult.DataBean.AgentUserBean agentUser = this.data.getAgentUser();
                agentUser.setAccountBalance(data.getDoubleExtra("DHSAJDASdfqwq",0.00));
                this.data.setAgentUser(agentUser);
            }
            // The reload runs even when the Intent or the cached bean is null. In that case the
            // screen still picks up the server's current values.
            getuserInfo();
        }
    }
}
