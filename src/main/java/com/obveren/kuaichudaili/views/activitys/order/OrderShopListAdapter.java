/*
 * Shows the goods lines of one order in a RecyclerView built from item_shoplist rows. The list
 * starts empty and is filled through addData and emptied through clear, and each of these redraws
 * every row. Binding a row loads the product picture with Glide and writes the spec, name, price
 * and count. Every row opens OrderDetailsActivity for the same order id, the one passed to the
 * constructor, so no row is told apart when tapped.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.LookOrderResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderShopListAdapter extends RecyclerView.Adapter<OrderShopListAdapter.OrderShopListHolder> {
    private Context context;
    private List<LookOrderResult.DataBean.ListBeanX.ListBean> list;
    /**
     * Shared by all rows: the click handler sends this value, not anything taken from the tapped
     * item.
     */
    private int orderid;

    /**
     * Appends to the rows already held instead of replacing them, so callers that reload must call
     * clear first or the goods show twice.
     */
    public void addData(List<LookOrderResult.DataBean.ListBeanX.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public OrderShopListAdapter(Context context, int orderid) {
        this.context = context;
        this.orderid = orderid;
        this.list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public OrderShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoplist, parent, false);
        return new OrderShopListHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderShopListHolder holder, int position) {
        LookOrderResult.DataBean.ListBeanX.ListBean bean = list.get(position);
        Glide.with(context)
                .load(bean.getSimplePic())
                .into(holder.ivShopimg);
        // Concatenating "" hands setText a String; a null spec or name shows up as the text
        // "null".
        holder.tvShopguige.setText(bean.getStandardName() + "");
        holder.tvShopname.setText(bean.getGoodName() + "");
        // "#0.00" always gives two decimals and at least one integer digit, so a price of 12.5
        // shows as "￥12.50" and 0.5 as "￥0.50".
        holder.tvShopprice.setText("￥" + new DecimalFormat("#0.00").format(bean.getPrice()));
        // A count of 3 is shown as "x3".
        holder.tvShopNum.setText("x" + bean.getCount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class OrderShopListHolder extends RecyclerView.ViewHolder {

        ImageView ivShopimg;
        TextView tvShopname;
        TextView tvShopguige;
        TextView tvShopprice;
        TextView tvShopNum;
        LinearLayout llItem;

        public OrderShopListHolder(View itemView) {
            super(itemView);
            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopguige = (TextView) itemView.findViewById(R.id.tv_shopguige);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            tvShopNum = (TextView) itemView.findViewById(R.id.tv_shopNum);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    // NEW_TASK lets startActivity run when the adapter's context is not an
                    // Activity, for example an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The detail screen receives the order id under the key "orderid".
                    intent.putExtra("orderid", orderid);
                    context.startActivity(intent);
                }
            });
        }
    }
}
