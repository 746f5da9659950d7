/*
 * Holds a list of strings and inflates item_receivingaddress rows for a RecyclerView, caching each
 * row's views in a holder. addData and clear change the list and then call notifyDataSetChanged so
 * the view redraws. The row count comes from getItemCount, and onBindViewHolder writes nothing
 * into the rows.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 *
 */

public class ReceivingAddressAdapter extends RecyclerView.Adapter<ReceivingAddressAdapter.ReceivingAddressHolder> {
    private Context context;
    /**
     * The adapter owns this list. addData copies the given items into it instead of keeping the
     * caller's list.
     */
    private List<String> list;


    public ReceivingAddressAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addData(List<String> list) {
        // Items are appended after any existing ones. Passing an empty list still triggers a full
        // redraw.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public ReceivingAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent lets the inflated row use the parent's layout params. The
        // RecyclerView attaches the row itself later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_receivingaddress, parent, false);
        return new ReceivingAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceivingAddressHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 2;
    }

    class ReceivingAddressHolder extends RecyclerView.ViewHolder {
        TextView tvAreainfo;
        TextView tv_addressinfo;
        View line;
        LinearLayout ll_item;

        /**
         * The four lookups run once per created row rather than on every bind. Any id missing from
         * the item layout leaves its field null.
         */
        public ReceivingAddressHolder(View itemView) {
            super(itemView);
            tvAreainfo = (TextView) itemView.findViewById(R.id.tv_areainfo);
            tv_addressinfo = (TextView) itemView.findViewById(R.id.tv_addressinfo);
            line = itemView.findViewById(R.id.line);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }


}
