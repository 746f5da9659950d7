/*
 * Binds a growing list of system message beans to item_sysmsg rows in a RecyclerView. Callers
 * append pages with addData and empty the list with clear, and both trigger a full
 * notifyDataSetChanged. Each row shows the message content and creation date, and the content
 * colour depends on the message status.
 */
package com.obveren.kuaichudaili.views.activitys.msg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.SysChatResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */

public class SysMsgAdapter extends RecyclerView.Adapter<SysMsgAdapter.SysMsgHolder> {
    private final Context context;
    private List<SysChatResult.DataBean.ListBean> list;

    public SysMsgAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * New items go after the existing ones, so callers must add pages in order for the list to
     * read correctly. Passing a null list would throw from addAll.
     */
    public void addData(List<SysChatResult.DataBean.ListBean> listBeen) {
        list.addAll(listBeen);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public SysMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sysmsg, parent, false);
        return new SysMsgHolder(view);
    }

    @Override
    public void onBindViewHolder(SysMsgHolder holder, int position) {
        SysChatResult.DataBean.ListBean listBean = list.get(position);
        holder.tv_status.setText(listBean.getContent());
        // Concatenating with an empty string converts whatever getCreateDate returns into a String
        // before it is shown.
        holder.tv_time.setText(listBean.getCreateDate()+"");
        // Status 1 gets the lighter #999999, and every other value, including 0, gets #303541. The
        // colour is set on both branches because recycled holders keep the colour from their
        // previous row.
        if (listBean.getStatus()==1){
            holder.tv_status.setTextColor(Color.parseColor("#999999"));
        }else{
            holder.tv_status.setTextColor(Color.parseColor("#303541"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SysMsgHolder extends RecyclerView.ViewHolder {
        View lineView;
        LinearLayout itemLL;
        TextView tv_name;
        TextView tv_status;
        TextView tv_time;

        public SysMsgHolder(View itemView) {
            super(itemView);
            itemLL = (LinearLayout) itemView.findViewById(R.id.ll_item);
            lineView = itemView.findViewById(R.id.lineView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
