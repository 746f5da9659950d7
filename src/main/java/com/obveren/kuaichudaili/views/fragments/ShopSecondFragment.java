/*
 * Shows a two-pane shop screen, with categories under the parentId from the arguments on the left
 * and the goods of the selected category on the right. onViewCreated creates the Retrofit service
 * and reads parentId. initViews then starts the category request, and initRightViews sets up the
 * goods adapter and reads the stored sort type. When the categories arrive, the first one is
 * selected, its gcId is stored and its goods are requested. The goods response is sorted by price
 * according to type before it fills the right list. A sort event re-reads type and reloads the
 * goods for the stored gcId, so gcId and type are the state shared between the callbacks.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.ShopPaiXuMsg;
import com.obveren.kuaichudaili.domain.params.ListAllGoodCategoryParams;
import com.obveren.kuaichudaili.domain.params.ListGoodInfoBySiteAppParams;
import com.obveren.kuaichudaili.domain.result.ListAllGoodCategoryResult;
import com.obveren.kuaichudaili.domain.result.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.OnClickListener;
import com.obveren.kuaichudaili.views.activitys.ShopDInfoActivity;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 快出--- 条摸列表
 */
public class ShopSecondFragment extends CustomBaseFragment {
    
    /**
     * Category list on the left; its beans carry the selection flag that setSelect and the
     * first-load branch set.
     */
    private ShopSecondLeftAdapter adapter;
    /**
     * Goods list on the right; created in initRightViews, so it is null until that call.
     */
    private ShopThirdAdapter adapterright;
    /**
     * Service used for category requests; getData builds its own instance instead.
     */
    private MeReposition meReposition;
    
    /**
     * Category parent id taken from the arguments; it picks which categories the left list shows.
     */
    private int parentId;
    /**
     * Id of the category whose goods are shown; onPaiXu reloads with it, so it must be updated on
     * every selection.
     */
    private int gcId;
    /**
     * Sort mode for goods: 1 sorts by price high to low, 2 low to high, and any other value keeps
     * the server order.
     */
    private int type = 0;
    
    Unbinder unbinder;
    
    /**
     * Stores parentId in the arguments bundle so that onViewCreated can read it again after the
     * fragment is recreated.
     */
    public static ShopSecondFragment newInstance(int parentId) {
        ShopSecondFragment fragment = new ShopSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("parentId", parentId);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shopsecond,container,false);
        unbinder=ButterKnife.bind(this,view);
        // Inflated once without attaching to the container, then reused as the empty view of the
        // goods list for both the no-goods and no-category cases.
        blankView= LayoutInflater.from(getContext()).inflate(R.layout.layout_blank,container,false);
        // Registers for ShopPaiXuMsg sort events while the view lives; the matching unregister is in
        // onDestroyView, and onViewCreated loads the categories and goods again for a new view.
        EventBus.getDefault().register(this);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        meReposition= RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        ((ImageView)blankView.findViewById(R.id.iv_blank)).setImageResource(R.mipmap.noshop);
        // getArguments is non-null only when the fragment was built through newInstance.
        parentId=getArguments().getInt("parentId");
        // initViews starts the category request before initRightViews creates adapterright; the
        // category callback arrives later, and its goods request then finds the adapter in place.
        initViews();
        initRightViews();
    }
    
    
    private void initRightViews() {
       // Reads the stored sort mode, using 0 (server order) when nothing has been stored yet.
       type= Remember.getInt("ShopPaiXuMsg",0);
        adapterright=new ShopThirdAdapter(getContext());
        mEasyRecylerViewRight.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerViewRight.setAdapter(adapterright);
        mEasyRecylerViewRight.setLoadingMoreEnabled(false);
        mEasyRecylerViewRight.setPullRefreshEnabled(false);
        // Opens the goods detail screen with the good's gid; the position arrives already shifted
        // by the adapter, so it indexes getList directly.
        adapterright.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent=new Intent(getContext(), ShopDInfoActivity.class);
                intent.putExtra("gid",adapterright.getList().get(position).getGId());
                startActivityForResult(intent,0);
            }
        });
        
        // Adds one to the selected count only while it is below the stock: with stock 3 and count
        // 2 a click gives 3, and a further click does nothing.
        adapterright.setOnjiaClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                List<ListGoodInfoBySiteAppResult.DataBean> list = adapterright.getList();
                int goodStock = list.get(position).getGoodStock();
                int shopCount = adapterright.getShopCount(position);
                if(shopCount<goodStock){
                    adapterright.setNumJia(1,position);
                }   
            }
        });
        
    }
    
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mEasyRecylerViewRight)
    PullToRefreshRecyclerView mEasyRecylerViewRight;
    
    private View blankView;
    /**
     * Sends the category id and getToken() as strings. A flag of 1 means success, so the data is
     * sorted and shown; any other flag shows the server message. A null body and a failed call
     * both leave the list as it is.
     */
    private void getData(int gcid) {
        
        ListGoodInfoBySiteAppParams params=new ListGoodInfoBySiteAppParams();
        params.setSecCategory(""+gcid);
        params.setAreaId(""+getToken());
        MeReposition meReposition = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        meReposition.listGoodInfoBySiteApp(params).enqueue(new Callback<ListGoodInfoBySiteAppResult>() {
            @Override
            public void onResponse(Call<ListGoodInfoBySiteAppResult> call, Response<ListGoodInfoBySiteAppResult> response) {
                final ListGoodInfoBySiteAppResult body = response.body();
                
                if(body!=null){
                    if(body.getFlag()==1){
                        if(body!=null){
                            final List<ListGoodInfoBySiteAppResult.DataBean> list = body.getData();
                            if(list.size()==0){
                                // An empty result still goes on to dataRecombination, so the old
                                // goods are cleared and the blank view shows.
                                mEasyRecylerViewRight.setEmptyView(blankView);
                            }
                            dataRecombination(list);
                        }
                        
                    }else {
                        showToast(body.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ListGoodInfoBySiteAppResult> call, Throwable t) {
            
            }
        });
    }
    
    /**
     * Sorts the list in place, then replaces the adapter contents. For example, prices 5, 12 and 8
     * become 12, 8, 5 when type is 1 and 5, 8, 12 when type is 2.
     */
    private void dataRecombination(List<ListGoodInfoBySiteAppResult.DataBean> list) {
        if(type==1){
            Collections.sort(list, new Comparator<ListGoodInfoBySiteAppResult.DataBean>() {
                @Override
                public int compare(ListGoodInfoBySiteAppResult.DataBean dataBean, ListGoodInfoBySiteAppResult.DataBean t1) {
                    // The arguments are swapped (t1 before dataBean), which puts the higher price
                    // first.
                    return new Double(t1.getPrice().doubleValue()).compareTo(new Double(dataBean.getPrice().doubleValue()));
                }
            });
        }else if(type==2){
            Collections.sort(list, new Comparator<ListGoodInfoBySiteAppResult.DataBean>() {
                @Override
                public int compare(ListGoodInfoBySiteAppResult.DataBean dataBean, ListGoodInfoBySiteAppResult.DataBean t1) {
                    return new Double(dataBean.getPrice().doubleValue()).compareTo(new Double(t1.getPrice().doubleValue()));
                }
            });
        }   
        adapterright.clear();
        adapterright.addData(list);
    }
    
    
    /**
     * The message object itself is not read; the sort mode comes from Remember, so the sender must
     * store it under the key "ShopPaiXuMsg" before posting.
     */
    @Subscribe 
    public void onPaiXu(ShopPaiXuMsg msg){
        type= Remember.getInt("ShopPaiXuMsg",0);
        getData(gcId);
    }
    
   
    
    /**
     * On a category click, marks it selected, shows its name, stores its gcId and reloads the
     * goods for it.
     */
    private void initViews() {
        adapter = new ShopSecondLeftAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        getcatgoryList(parentId);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                adapter.setSelect(position);
                tvTitle.setText(adapter.getList().get(position).getName());
                gcId = adapter.getList().get(position).getGcId();
                // Clears the old goods first, so they are not shown while the new request is
                // pending.
                adapterright.clear();
                getData(adapter.getList().get(position).getGcId());
            }
        });
    }
    
    /**
     * 获取目录
     */
    private void getcatgoryList(int parentId) {
        if(adapterright!=null){
            adapterright.clear();
        }
        ListAllGoodCategoryParams params=new ListAllGoodCategoryParams();
        params.setParentId(""+parentId);
        meReposition.listAllGoodCategory(params).enqueue(new Callback<ListAllGoodCategoryResult>() {
            @Override
            public void onResponse(Call<ListAllGoodCategoryResult> call, Response<ListAllGoodCategoryResult> response) {
                ListAllGoodCategoryResult body = response.body();
                if(body==null){
                    return;
                }
                // Flag 1 means success. When the list is not empty, its first category is marked
                // selected, named in the title and stored in gcId before its goods are requested,
                // so the first load matches a click on row 0.
                if(body.getFlag()==1){
                    List<ListAllGoodCategoryResult.DataBean> list= body.getData();
                    if(list.size()!=0){
                        tvTitle.setVisibility(View.GONE);
                        ListAllGoodCategoryResult.DataBean dataBean = list.get(0);
                        dataBean.setSelect(true);
                        list.set(0,dataBean);
                        tvTitle.setText(dataBean.getName());
                        gcId=dataBean.getGcId();
                        adapter.clear();
                        adapter.addData(list);
                        getData(gcId);
                        mEasyRecylerView.setVisibility(View.VISIBLE);
                    }else {
                        // With no categories, both the title and the left list are hidden and the
                        // goods list shows the blank view.
                        tvTitle.setVisibility(View.GONE);
                        mEasyRecylerView.setVisibility(View.GONE);
                        mEasyRecylerViewRight.setEmptyView(blankView);
                    }
                }else {
                    showToast(body.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ListAllGoodCategoryResult> call, Throwable t) {
        
            }
        });
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
