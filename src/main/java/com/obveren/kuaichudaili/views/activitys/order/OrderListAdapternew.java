/*
 * Binds each order to an item_orderlistnew row showing the store name, a nested list of the
 * order's goods, the paid amount with two decimals, a goods count and a status button. On every
 * bind it builds a new OrderShopListAdapter with the order's id, attaches it to the row's inner
 * EasyRecylerView with a LinearLayoutManager, and fills it with the order's goods list. Orders
 * enter through addData and leave through clear, and both rebind the whole list. Row and button
 * taps report getAdapterPosition() - 1 to callbacks that must be set before the first tap.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.LookOrderResult;
import com.obveren.kuaichudaili.utils.OnClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapternew extends RecyclerView.Adapter<OrderListAdapternew.OrderListHolder> {
    private Context context;
    /**
     * Backing list, created empty in the constructor and returned by getList as the same instance.
     */
    private List<LookOrderResult.DataBean.ListBeanX> list;
    private OnClickListener onItemClickListener;
    private OnClickListener onBtnClickListener;

    public void setOrderStatus(int position, int status) {
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnBtnClickListener(OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public List<LookOrderResult.DataBean.ListBeanX> getList() {
        return list;
    }

    /**
     * Reads by direct index, with no offset, which matches the position that onBindViewHolder
     * passes in.
     */
    public int getorderId(int position) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        return bean.getAOiId();
    }

    /**
     * Also reads by direct index, so the tap positions reported by the holder refer to one entry
     * before the tapped row.
     */
    public int getClickStatus(int position) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        return bean.getOrderStatus();
    }

    public OrderListAdapternew(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends to the current orders, and notifyDataSetChanged rebinds every row, including each
     * row's inner goods list.
     */
    public void addData(List<LookOrderResult.DataBean.ListBeanX> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public OrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderlistnew, parent, false);
        return new OrderListHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderListHolder holder, int position) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        // A new inner adapter and layout manager are created on every bind, so a recycled row
        // drops the previous order's goods adapter instead of reusing it.
        OrderShopListAdapter adapter = new OrderShopListAdapter(context, getorderId(position));
        holder.mEasyRecylerView.setLayoutManager(new LinearLayoutManager(context));
        holder.mEasyRecylerView.setAdapter(adapter);

        // This local list shadows the field and holds only this order's goods.
        List<LookOrderResult.DataBean.ListBeanX.ListBean> list = bean.getList();
        adapter.addData(list);
        holder.tv_shopname.setText(bean.getStoreName() + "");
        // The "#0.00" pattern always prints two decimals with at least one integer digit; for
        // example, 5 becomes "实付：￥5.00" and 0.5 becomes "实付：￥0.50".
        holder.tvPrice.setText("实付：￥" + new DecimalFormat("#0.00").format(bean.getMoney()));
        holder.tvShopcount.setText("共" + bean.getGoodCount() + "件商品");


        // The status codes and button styling match OrderListAdapter, but this row has no separate
        // status label.
        if (bean.getOrderStatus() == 0) {
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("待支付");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        } else if (bean.getOrderStatus() == 1) {
            holder.btnReceipt.setText("确定发货");
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        } else if (bean.getOrderStatus() == 2) {

            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("待收货");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 3) {

            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已完成");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 4) {

            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已取消");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 5) {

            holder.btnReceipt.setClickable(false);
            // Within status 5, a payWay of 3 shows "申请取消中" (cancellation requested); any other
            // payWay shows "申请退款中" (refund requested).
            if (bean.getPayWay() == 3) {
                holder.btnReceipt.setText("申请取消中");
            } else {
            holder.btnReceipt.setText("申请退款中");
            }
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        } else if (bean.getOrderStatus() == 6) {

            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("支付已取消");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class OrderListHolder extends RecyclerView.ViewHolder {

        TextView tv_shopname;
        EasyRecylerView mEasyRecylerView;
        TextView btnReceipt;
        TextView tvPrice;
        TextView tvShopcount;
        LinearLayout ll_item;
        public OrderListHolder(View itemView) {
            super(itemView);
            tv_shopname = (TextView)itemView.findViewById(R.id.tv_shopname);
            btnReceipt = (TextView)itemView.findViewById(R.id.btn_receipt);
            mEasyRecylerView = (EasyRecylerView)itemView.findViewById(R.id.mEasyRecylerView);
            tvShopcount = (TextView)itemView.findViewById(R.id.tv_shopcount);
            tvPrice = (TextView)itemView.findViewById(R.id.tv_price);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position minus one, so the first row reports -1 and the
                    // third row reports 1.
                    onItemClickListener.onClick(getAdapterPosition()-1);
                }
            });
            btnReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClickListener.onClick(getAdapterPosition()-1);
                }
            });
        }
    }
}
