/*
 * Shows the static disclaimer layout with its toolbar title, and closes when the back container is
 * tapped; loadData does nothing.
 */
package com.obveren.kuaichudaili.views.activitys.user;

import android.view.View;
import android.widget.LinearLayout;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;

public class DisclaimerStatementActivity extends CustomBaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_disclaimer_statement;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        setToolbarTitle("免责声明");
        // The cast assumes the view with id back is a LinearLayout.
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
