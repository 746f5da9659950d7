/*
 * Help centre screen with a header that shows a contact phone number, above a list of help topic
 * titles loaded once from the server. getData fills both the header number and the adapter;
 * tapping a topic opens WebActivity with its title and content, and tapping the number asks for
 * confirmation before dialling. teluri is shared between the load callback and the dial dialog and
 * stays null until the response arrives.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.HelpCenterParams;
import com.obveren.kuaichudaili.domain.result.HelpCenterResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.OnClickListener;
import com.obveren.kuaichudaili.views.activitys.WebActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    private HelpCenterAdapter adapter;
    private View headerView;
    private TextView telTv;

    /**
     * Set only in getData's success branch; used both as the dialog text and as the number that is
     * dialled.
     */
    private String teluri;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_helpcenter;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("帮助中心");
        // Inflated without a parent and added as the list's header; the adapter subtracts one from
        // row positions to make up for it.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_new_user_guide, null);
        telTv = (TextView) headerView.findViewById(R.id.tv_dianhua);
        telTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.addHeaderView(headerView);
        adapter = new HelpCenterAdapter(this);
        mEasyRecylerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position already excludes the header, so it indexes the adapter list
                // directly; the topic content is passed as the "path" extra.
                Intent web = new Intent(HelpCenterActivity.this, WebActivity.class);
                web.putExtra("title", adapter.getlist().get(position).getTitle());
                web.putExtra("path", adapter.getlist().get(position).getContent());
                startActivity(web);
            }
        });
        // The only place the list is loaded, so addData's append runs once per screen.
        getData();
    }

    private void showCallDialog() {
        DiaLogUtils.unloginDialog(this, "是否进行拨号", teluri, "拨号", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                // ACTION_CALL dials without showing the dialer; the intent is started only if
                // CALL_PHONE is already granted, and otherwise nothing happens and no permission
                // is requested here.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + teluri);
                intent.setData(data);
                if (ActivityCompat.checkSelfPermission(HelpCenterActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }

            @Override
            public void dismiss() {

            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }

    private void getData() {
        HelpCenterParams params = new HelpCenterParams();
        // Type "2" selects the help topics for this screen on the server side.
        params.setType("2");
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.helpcenter(params).enqueue(new Callback<HelpCenterResult>() {
            @Override
            public void onResponse(Call<HelpCenterResult> call, Response<HelpCenterResult> response) {
                HelpCenterResult body = response.body();
                if (body.getFlag() == 1) {
                    HelpCenterResult.DataBean bean = body.getData();
                    List<HelpCenterResult.DataBean.ListBean> list = bean.getList();
                    HelpCenterResult.DataBean.TelBean tel = bean.getTel();
                    teluri = tel.getContent();
                    telTv.setText(teluri);
                    adapter.addData(list);
                } else {
                    showToast(body.getMessage());
                }
            }

            // Failures are ignored, so the list stays empty and no number is shown.
            @Override
            public void onFailure(Call<HelpCenterResult> call, Throwable t) {

            }
        });
    }
}
