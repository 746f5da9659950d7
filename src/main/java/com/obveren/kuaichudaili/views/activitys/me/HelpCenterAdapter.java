/*
 * Lists help topics, one row per topic showing only its title, and reports row taps through the
 * shared OnClickListener interface. The adapter owns its list: addData appends to it, clear
 * empties it, both refresh the whole view, and getlist exposes the same live list so the activity
 * can read the tapped topic's content.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.HelpCenterResult;
import com.obveren.kuaichudaili.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.HelpCenterHolder> {
    private Context context;
    /**
     * Created in the constructor, so it is never null; getlist returns this same object, not a
     * copy.
     */
    private List<HelpCenterResult.DataBean.ListBean> list;
    private OnClickListener onClickListener;

    public HelpCenterAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }
    public List<HelpCenterResult.DataBean.ListBean>getlist()
    {
        return list;
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Appends without removing duplicates; calling it twice with the same data shows each topic
     * twice.
     */
    public void addData(List<HelpCenterResult.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void  clear()
    {
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public HelpCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_user_guide, parent, false);
        return new HelpCenterHolder(view);
    }

    @Override
    public void onBindViewHolder(HelpCenterHolder holder, int position) {
        // Only the title is bound; the content stays in the list for the click handler to read.
        holder.tv_content.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HelpCenterHolder extends RecyclerView.ViewHolder {

        TextView tv_content;
        LinearLayout item;
        View lineView;

        public HelpCenterHolder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item_hilecenter_ll);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            lineView = itemView.findViewById(R.id.lineView);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts one so the first topic is reported as 0 when one header row sits
                    // above it; setOnClickListener must be called before any tap, since the field
                    // starts null.
                    onClickListener.onClick(getAdapterPosition() - 1);
                }
            });
        }
    }
}
