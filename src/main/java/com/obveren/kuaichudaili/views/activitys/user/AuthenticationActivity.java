/*
 * A guide-certification form with seven text inputs, for name, ID number, contact, company
 * address, company name, post and personal information, bound by ButterKnife. initViews binds the
 * fields, sets the toolbar title and makes the back container close the screen. The submit button
 * is routed to onClick.
 */
package com.obveren.kuaichudaili.views.activitys.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;

public class AuthenticationActivity extends CustomBaseActivity {
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_id_number)
    EditText edIdNumber;
    @BindView(R.id.ed_contact_mode)
    EditText edContactMode;
    @BindView(R.id.ed_company_address)
    EditText edCompanyAddress;
    @BindView(R.id.ed_company_name)
    EditText edCompanyName;
    @BindView(R.id.ed_quarters)
    EditText edQuarters;
    @BindView(R.id.ed_personal_info)
    EditText edPersonalInfo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // The @BindView fields stay null until this bind runs, so nothing may read them earlier.
        ButterKnife.bind(this);
        setToolbarTitle("向导认证");
        // The back container is looked up by hand instead of bound; finish() returns to the screen
        // beneath this one.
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

    /**
     * ButterKnife wires btn_submit to this method, and the method takes no View because only one
     * id is bound.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
    }
}
