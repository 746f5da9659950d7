package com.obveren.myutils.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obveren.myutils.ActivityTask;
import com.obveren.myutils.R;
import com.obveren.myutils.tool.Toaster;

/**
 * onCreate: setContentView(setLayoutId()) → initVariables → initViews → loadData
 */
public abstract class BaseActivity extends AppCompatActivity implements IUserState {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTask.add(this);
        setContentView(setLayoutId());
        initVariables();
        initViews();
        loadData();
    }

    protected abstract int setLayoutId();

    public abstract void initVariables();

    public abstract void initViews();

    public abstract void loadData();

    /**
     * 设置布局中 id 为 toolbar_title 的 TextView 的标题
     */
    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    public void showToast(String msg) {
        Toaster.showToast(this, msg);
    }

    public void finishAllActivity() {
        ActivityTask.finishAllActivity();
    }

    public void finishActivity(Class<?> cls) {
        ActivityTask.finishActivity(cls);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTask.remove(this);
    }
}
