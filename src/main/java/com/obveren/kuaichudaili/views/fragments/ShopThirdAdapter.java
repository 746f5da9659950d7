/*
 * Adapter for the goods list on the right. It holds the goods beans and binds the image through
 * Glide, the name, the formatted price, the selected count and the sales count. The selected count
 * lives on each bean: setNumJia changes it and getShopCount reads it, so the fragment can check
 * stock before adding. Each row forwards item, plus, minus and spec clicks to four listeners set
 * from outside, passing the adapter position shifted down by one.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichudaili.utils.OnClickListener;
import com.obveren.myutils.tool.Toaster;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 快出--商品List条目
 */
public class ShopThirdAdapter extends RecyclerView.Adapter<ShopThirdAdapter.ShopThirdHolder> {
    
    private Context context;
    private List<ListGoodInfoBySiteAppResult.DataBean> list;
    
    /**
     * A numJia of 0 means minus one and any other value means plus one. For example, count 2 with
     * 0 gives 1, and count 2 with 1 gives 3; count 0 with 0 shows a toast and stays 0. No upper
     * bound is checked here, as the fragment compares with stock.
     */
    public void setNumJia(int numJia,int position) {
        ListGoodInfoBySiteAppResult.DataBean dataBean = list.get(position);
        int selecount = dataBean.getSelecount();
        if(numJia==0){
            if(selecount>0){
                selecount--;
            }else {
                Toaster.showToast(context,"请添加商品");
            }
        }else {
            selecount++;
        }
        dataBean.setSelecount(selecount);
        list.set(position,dataBean);
        notifyDataSetChanged();
    }
    
    /**
     * Returns the count stored on the bean, which is what the plus handler compares with stock.
     */
    public int getShopCount(int position){
        ListGoodInfoBySiteAppResult.DataBean dataBean = list.get(position);
        return dataBean.getSelecount();
    }
    
    /**
     * Each listener receives the shifted position from the matching click in ShopThirdHolder.
     */
    private OnClickListener onjiaClickListener;
    private OnClickListener onjianClickListener;
    private OnClickListener onItemClickListener;
    private OnClickListener onGuiGeClickListener;
    
    
    public void setOnjiaClickListener(OnClickListener onjiaClickListener) {
        this.onjiaClickListener = onjiaClickListener;
    }
    
    public void setOnjianClickListener(OnClickListener onjianClickListener) {
        this.onjianClickListener = onjianClickListener;
    }
    
    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public void setOnGuiGeClickListener(OnClickListener onGuiGeClickListener) {
        this.onGuiGeClickListener = onGuiGeClickListener;
    }
    
    public ShopThirdAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    /**
     * Appends to the current rows; the fragment calls clear first to replace them.
     */
    public void addData(List<ListGoodInfoBySiteAppResult.DataBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }
    
    public List<ListGoodInfoBySiteAppResult.DataBean> getList() {
        return list;
    }
    
    /**
     * Replaces one bean and refreshes every row.
     */
    public void setOnlylistData(int position, ListGoodInfoBySiteAppResult.DataBean bean) {
        this.list.set(position, bean);
        notifyDataSetChanged();
    }
    
    /**
     * Returns the spec list that getGoodStandardList gives for the row at positon.
     */
    public List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> getGuiGeData(int positon) {
        ListGoodInfoBySiteAppResult.DataBean data = list.get(positon);
        List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> goodStandardList = data.getGoodStandardList();
        for (int i = 0; i < goodStandardList.size(); i++) {
            
        }
        return goodStandardList;
    }
    
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public ShopThirdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopthird, parent, false);
        return new ShopThirdHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ShopThirdHolder holder, int position) {
        ListGoodInfoBySiteAppResult.DataBean data = list.get(position);
        // These four views are hidden on every bind, so the spec and count controls never show,
        // whatever the data holds.
        holder.llSpec.setVisibility(View.GONE);
        holder.rl_spec.setVisibility(View.GONE);
        holder.llNumber.setVisibility(View.GONE);
        holder.tv_guigecount.setVisibility(View.GONE);
        Glide.with(context).load(data.getSimplePic()).into(holder.ivShopimg);
        holder.tvShopname.setText(data.getGoodName());
        // The pattern "#0.00" always gives two decimals and at least one integer digit, so 5 shows
        // as "￥5.00" and 0.5 as "￥0.50".
        holder.tvShopprice.setText("￥" + new DecimalFormat("#0.00").format(data.getPrice()));
        // Shows the selected count that setNumJia keeps on the bean.
        holder.tvCount.setText(data.getSelecount() + "");
        holder.tv_xiaoliang.setText("销量：" + data.getSalesCount() + "件");
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    class ShopThirdHolder extends RecyclerView.ViewHolder {
        
        ImageView ivShopimg;
        TextView tvShopname;
        TextView tvShopprice;
        TextView tvCount;
        TextView btnJia;
        TextView btnJian;
        LinearLayout llNumber;
        TextView tv_guigecount;
        LinearLayout llItem;
        TextView llSpec;
        RelativeLayout rl_spec;
        TextView tv_xiaoliang;
        
        
        /**
         * The views are looked up once per holder. The listeners read getAdapterPosition at click
         * time, so a recycled holder reports its current row.
         */
        public ShopThirdHolder(View itemView) {
            super(itemView);
            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            rl_spec = (RelativeLayout) itemView.findViewById(R.id.rl_spec);
            tv_xiaoliang = (TextView) itemView.findViewById(R.id.tv_xiaoliang);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            btnJian = (TextView) itemView.findViewById(R.id.btn_jian);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tv_guigecount = (TextView) itemView.findViewById(R.id.tv_guigecount);
            btnJia = (TextView) itemView.findViewById(R.id.btn_jia);
            llNumber = (LinearLayout) itemView.findViewById(R.id.ll_number);
            llSpec = (TextView) itemView.findViewById(R.id.ll_spec);
            llItem=(LinearLayout)itemView.findViewById(R.id.ll_item);
            
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is reduced by one before it reaches the listeners: the list view
                    // (PullToRefreshRecyclerView) puts its refresh header in row 0, so the first good
                    // is row 1, and the fragment uses this value as a direct index into getList.
                    onItemClickListener.onClick(getAdapterPosition()-1);
                }
            });
            // The same one-row shift is applied to the plus, minus and spec clicks, so every
            // listener gets an index into getList.
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onjiaClickListener.onClick(getAdapterPosition()-1);
                }
            });
            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onjianClickListener.onClick(getAdapterPosition()-1);
                }
            });
            llSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGuiGeClickListener.onClick(getAdapterPosition()-1);
                }
            });
            
            
        }
    }
    
    
}
