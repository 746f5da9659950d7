/*
 * Lists the goods of an order-detail response in item_shoplist rows, filled through addData and
 * emptied through clear. Binding loads the picture with Glide and fills the name, count, spec and
 * two-decimal price. The type value chooses which columns stay visible: 0 shows all of them, any
 * other value hides the count, and 2 also hides the spec. The click listener is stored through its
 * setter but is not called by any code in this adapter.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.OrderDetailsResult;
import com.obveren.kuaichudaili.utils.OnClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopListHolder> {

    private List<OrderDetailsResult.DataBean.ListBean> list;
    private Context context;
    private OnClickListener onItemClickListener;
    /**
     * 0 shows every column, 1 removes the count, and 2 removes the count and blanks the spec; the
     * value is read on every bind.
     */
    private int type;

    /**
     * Does not call notifyDataSetChanged, so rows that are already on screen keep their old
     * visibility until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShopListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Adds to the current items rather than replacing them; call clear before loading a fresh
     * order.
     */
    public void addData(List<OrderDetailsResult.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoplist, parent, false);
        return new ShopListHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopListHolder holder, int position) {
        // Only hides views and never sets them back to VISIBLE. GONE takes the count out of the
        // layout, while INVISIBLE for type 2 keeps the spec's space so the row keeps its shape.
        if(type != 0) {
            holder.tvShopNum.setVisibility(View.GONE);
            if(type == 2) {
                holder.tvShopguige.setVisibility(View.INVISIBLE);
            }
        }
        OrderDetailsResult.DataBean.ListBean bean = list.get(position);
        Glide.with(context)
                .load(bean.getSimplePic())
                .into(holder.ivShopimg);

        holder.tvShopname.setText(bean.getGoodName());
        // The count is still set even when it is hidden; a count of 2 reads "x2".
        holder.tvShopNum.setText("x" + bean.getCount());
        holder.tvShopguige.setText(bean.getStandardName());
        // Same money format as the order list: 3 becomes "￥3.00".
        holder.tvShopprice.setText("￥" + new DecimalFormat("#0.00").format(bean.getPrice()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopListHolder extends RecyclerView.ViewHolder {

        ImageView ivShopimg;
        TextView tvShopname;
        TextView tvShopguige;
        TextView tvShopprice;
        TextView tvShopNum;
        LinearLayout llItem;

        public ShopListHolder(final View itemView) {
            super(itemView);
            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopguige = (TextView) itemView.findViewById(R.id.tv_shopguige);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            tvShopNum = (TextView) itemView.findViewById(R.id.tv_shopNum);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
