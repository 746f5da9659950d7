/*
 * Splash screen that waits about one second, asks the server for its published version and stores
 * it with Remember. It then stores the installed version code and sends the user to the main
 * screen if logged in, or to login otherwise. A timer thread counts down and starts the request.
 * The request callback calls getVersionInfo, which stores the local version and then routes
 * through judgeIsLogin. A failed request goes straight to judgeIsLogin.
 */
package com.obveren.kuaichudaili.views.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.AboutsUsParams;
import com.obveren.kuaichudaili.domain.result.AboutsUsResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.views.activitys.user.LoginActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomActivity extends CustomBaseActivity {
    /**
     * Ticks left before the version request. The first tick fires at once (2 → 1) and the second a
     * second later (1 → 0), so the request starts after about one second.
     */
    private int count = 2;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcom;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // The task runs on the Timer's own background thread, not the UI thread. Cancelling once
        // the request is sent stops further ticks, so jcUpData runs only once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                if (count == 0) {
                    jcUpData();
                    timer.cancel();
                }
            }
        }, 0, 1000); // 每秒执行一次


    }

    private void judgeIsLogin() {
        // isLogined comes from the base class. Each branch finishes this splash after starting the
        // next screen, so Back does not return to it.
        if (isLogined()) {
            startActivity(new Intent(this,MainActivity.class));
            finishActivity(WelcomActivity.class);
        }else {
            startActivity(new Intent(this, LoginActivity.class));
            finishActivity(WelcomActivity.class);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Routing depends on a flag of 1; on any other flag nothing navigates and the splash stays
     * up. A failed request (no network, timeout, an error status) shows the network message and
     * routes without the version check.
     */
    private void jcUpData() {
        AboutsUsParams aboutsUsParams = new AboutsUsParams();
        MeReposition meReposition = RetrofitManger.initRetrofitJava2().
                create(MeReposition.class);
        meReposition.aboutsUs(aboutsUsParams).enqueue(new Callback<AboutsUsResult>() {
            @Override
            public void onResponse(Call<AboutsUsResult> call, Response<AboutsUsResult> response) {
                AboutsUsResult body = response.body();
                if (body.getFlag() == 1) {
                    AboutsUsResult.DataBean data = body.getData();
                    String content = data.getContent();
                    // Stays 0 if the content is not a whole number: "12" stores 12, but "1.2" or a
                    // missing number stores 0.
                    int codeInt = 0;
                    try {
                        codeInt = Integer.parseInt(content);// 此处为线上发布 的 版本号
                    } catch (NumberFormatException e) {
                    }

                    Remember.putInt("service_code", codeInt);
                    String url = data.getCreateDate();
                    Remember.putString("", url);
                    // Its returned version code is unused here; the call is made to store
                    // package_code and to route.
                    getVersionInfo();
                }

            }

            @Override
            public void onFailure(Call<AboutsUsResult> call, Throwable t) {
                showToast("请检查网络");
                judgeIsLogin();
            }
        });
    }

    /**
     * 获取现在版本信息
     *
     * @return 返回当前版本号
     */
    private int getVersionInfo() {
        int versionCod = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCod = packInfo.versionCode;
            Remember.putInt("package_code", versionCod);
            // 判断是否登录
            judgeIsLogin();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, no navigation happens and 0 is returned.
            e.printStackTrace();
        }
        return versionCod;
    }

}
