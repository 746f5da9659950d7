/*
 * Shows pages of system messages for the current user in a pull-to-refresh list. Refresh clears
 * the adapter and reloads page 1. Load-more increments the page counter and appends the next page.
 * Each page is fetched asynchronously through Retrofit via MeReposition.listSysMessageApp and
 * handed to SysMsgAdapter. When page 1 comes back empty, a blank view with a no-message image
 * becomes the list's empty view.
 */
package com.obveren.kuaichudaili.views.activitys.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.SysChatParams;
import com.obveren.kuaichudaili.domain.result.SysChatResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 系统消息
 */

public class SysMsgFragment extends CustomBaseFragment {

    private View blankView;
    private SysMsgAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    /**
     * Current page number, starting at 1, which is shared by the initial load, refresh and
     * load-more.
     */
    private int pn=1;
    public static SysMsgFragment newInstance() {
        return new SysMsgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sysmsg, container, false);
        // The blank view is inflated without attaching it to the container and is kept so it can
        // later be set as the list's empty view.
        blankView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_blank = (ImageView) blankView.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.nomsg);

        adapter = new SysMsgAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The work is posted with a 100 ms delay. The refresh indicator is completed
                // first, then the list is cleared and page 1 is requested.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        // The counter is reset before fetching so the next load-more continues
                        // from page 2.
                        pn=1;
                        getData(pn);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                        // For example, after the initial load pn is 1, so the first load-more
                        // requests page 2 and the next one page 3.
                        pn++;
                        getData(pn);
                    }
                }, 100);
            }
        });
        getData(pn);
    }

    /**
     * This parameter shadows the field. The response callback uses the value captured when the
     * request was made, so a reply for page 2 is still checked against 2 even if the field has
     * moved on.
     */
    private void getData(final int pn) {
        SysChatParams params = new SysChatParams();
        params.setPage(pn+"");
        // The value from getToken() is converted to a string and sent as the user id.
        params.setUserId(getToken()+"");
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        Call<SysChatResult> call = m.listSysMessageApp(params);
        call.enqueue(new Callback<SysChatResult>() {
            @Override
            public void onResponse(Call<SysChatResult> call, Response<SysChatResult> response) {
                SysChatResult body = response.body();
                // Flag 1 means success; any other value shows the server message.
                if (body.getFlag() == 1){
                    List<SysChatResult.DataBean.ListBean> list = body.getData().getList();
                    adapter.addData(list);
                    // Only an empty first page shows the blank view; an empty later page simply
                    // adds nothing to the list.
                    if (pn==1&&body.getData().getList().size()==0) {
                        mEasyRecylerView.setEmptyView(blankView);
                    }
                }else {
                    showToast(body.getMessage());
                }

                // This log line runs after either branch, whatever the flag was.
                Log.e("ssssssssssssssss", "请求成功");
            }

            @Override
            public void onFailure(Call<SysChatResult> call, Throwable t) {
            }
        });
    }

}
