/*
 * Binds a list of order entries to item_orderlist rows that show the order code, item count,
 * amount, creation date and a status label, plus a status button that only status 1 makes
 * clickable. The list starts empty and changes only through addData, setOrderStatus, remove and
 * clear, and each of these calls notifyDataSetChanged so every row is rebound. Row and button taps
 * pass the holder's adapter position to two OnClickListener callbacks, which must be set before
 * any tap because the holder calls them without a null check. getorderId and getClickStatus read
 * index position - 1, while onBindViewHolder, setOrderStatus and remove use the index as given.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListHolder> {
    private Context context;
    /**
     * Backing list, created empty in the constructor; getList returns this same instance, so
     * changes made through it show only after the next notify and rebind.
     */
    private List<LookOrderResult.DataBean.ListBeanX> list;
    private OnClickListener onButtonClickListener;
    private OnClickListener onItemClickListener;

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads the entry at position - 1, so position 1 maps to the first order; position 0, or a
     * position beyond the list size, throws IndexOutOfBoundsException.
     */
    public int getorderId(int position) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position - 1);
        return bean.getAOiId();
    }

    public void setOnButtonClickListener(OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Changes the bean in place and rebinds every row, so the new status restyles that row; for
     * example, status 2 makes the button gray and unclickable. Here the index is used directly,
     * with no offset.
     */
    public void setOrderStatus(int position, int status) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        bean.setOrderStatus(status);
        list.set(position, bean);
        notifyDataSetChanged();
    }

    /**
     * Removes by direct index, and later entries shift down by one.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public OrderListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so callers that want a fresh first page clear first; a null
     * list throws from addAll.
     */
    public void addData(List<LookOrderResult.DataBean.ListBeanX> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<LookOrderResult.DataBean.ListBeanX> getList() {
        return list;
    }

    /**
     * Uses the same position - 1 offset as getorderId, so both methods return values for the same
     * entry when given the same position.
     */
    public int getClickStatus(int position) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position - 1);
        return bean.getOrderStatus();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public OrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderlist, parent, false);
        return new OrderListHolder(view);
    }

    /**
     * Each status from 0 to 6 sets both the label and the button. A row with any other status
     * keeps whatever text, clickability and colors the recycled holder had from its previous row,
     * because no branch resets them.
     */
    @Override
    public void onBindViewHolder(OrderListHolder holder, int position) {
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        // Concatenating with "" turns the value into a String, so setText receives it as text.
        holder.tvOrderid.setText(bean.getOrderCode() + "");
        holder.tvOrdernumber.setText("共" + bean.getGoodCount() + "件");
        holder.tvPrice.setText(bean.getMoney() + "元");
        holder.tvTime.setText(bean.getCreateDate());

        // Status 0 shows "待支付" (awaiting payment) with a gray #999999, unclickable button.
        if (bean.getOrderStatus() == 0) {
            holder.tvOrderstatus.setText("待支付");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("待支付");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 1) {
            holder.tvOrderstatus.setText("待发货");
            holder.btnReceipt.setText("确定发货");
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        } else if (bean.getOrderStatus() == 2) {
            holder.tvOrderstatus.setText("待收货");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("待收货");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 3) {
            holder.tvOrderstatus.setText("已完成");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已完成");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 4) {
            holder.tvOrderstatus.setText("已取消");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已取消");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));

        } else if (bean.getOrderStatus() == 5) {
            holder.tvOrderstatus.setText("申请退款中");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("申请退款中");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        } else if (bean.getOrderStatus() == 6) {
            holder.tvOrderstatus.setText("支付已取消");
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

        TextView tvOrderid;
        EasyRecylerView mEasyRecylerView;
        TextView btnReceipt;
        TextView tvPrice;
        TextView tvOrderstatus;
        TextView tvOrdernumber;
        TextView tvTime;

        LinearLayout llItem;

        public OrderListHolder(View itemView) {
            super(itemView);
            tvOrderid = (TextView) itemView.findViewById(R.id.tv_orderid);
            btnReceipt = (TextView) itemView.findViewById(R.id.btn_receipt);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOrderstatus = (TextView) itemView.findViewById(R.id.tv_orderstatus);
            tvOrdernumber = (TextView) itemView.findViewById(R.id.tv_ordernumber);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mEasyRecylerView = (EasyRecylerView) itemView.findViewById(R.id.mEasyRecylerView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // The listeners are attached once per holder, and getAdapterPosition is read at tap
            // time, so the position reflects the row's current place after rebinds.
            btnReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener.onClick(getAdapterPosition());
                }
            });
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
