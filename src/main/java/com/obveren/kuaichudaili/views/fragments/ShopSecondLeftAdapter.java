/*
 * Adapter for the left category list. It keeps its own list, which addData appends to and clear
 * empties. Selection is a flag on each bean that setSelect rewrites and onBindViewHolder turns
 * into colours. Clicks forward the raw adapter position to the listener set by the fragment.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.ListAllGoodCategoryResult;
import com.obveren.kuaichudaili.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快出---左边分类的条目
 */
public class ShopSecondLeftAdapter extends RecyclerView.Adapter<ShopSecondLeftAdapter.ShopSecondLeftHolder> {
    private Context context;
    private List<ListAllGoodCategoryResult.DataBean> list;
    private OnClickListener onClickListener;
    
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    
    public List<ListAllGoodCategoryResult.DataBean> getList() {
        return list;
    }
    
    public ShopSecondLeftAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    /**
     * Appends rather than replaces, so callers clear first to avoid duplicate rows.
     */
    public void addData(List<ListAllGoodCategoryResult.DataBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Clears the flag on every bean, then sets it on position, so that one row is selected
     * afterwards; a position outside the list throws IndexOutOfBoundsException.
     */
    public void setSelect(int position){
        for (int i = 0;i<list.size() ;i++) {
            ListAllGoodCategoryResult.DataBean bean = list.get(i);
            bean.setSelect(false);
            list.set(i,bean);
        }
        ListAllGoodCategoryResult.DataBean bean = list.get(position);
        bean.setSelect(true);
        list.set(position,bean);
        notifyDataSetChanged();
    }
    
    @Override
    public ShopSecondLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_shopsecondleft,parent,false);
        return new ShopSecondLeftHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ShopSecondLeftHolder holder, int position) {
        ListAllGoodCategoryResult.DataBean dataBean = list.get(position);
        // Both branches set background and text colour, because a recycled holder would otherwise
        // keep the look of a previously selected row.
        if(dataBean.isSelect()){
            holder.tv_title.setBackground(context.getResources().getDrawable(R.color.white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.lvse));
        }else {
            holder.tv_title.setBackground(context.getResources().getDrawable(R.color.activityBG));
            holder.tv_title.setTextColor(Color.parseColor("#535353"));
        }
        holder.tv_title.setText(dataBean.getName());
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    class ShopSecondLeftHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        public ShopSecondLeftHolder(View itemView) {
            super(itemView);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position without any offset, unlike ShopThirdAdapter, since the
                    // fragment indexes getList with it directly.
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
