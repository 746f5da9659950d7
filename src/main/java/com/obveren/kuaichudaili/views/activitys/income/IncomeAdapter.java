/*
 * Lists per-day income entries, each showing the date plus a received and a frozen amount to two
 * decimals. Tapping a row opens IncomeActivity for that entry's date. Rows come from addData,
 * which appends, and leave through clear, which empties the list; both refresh every row with
 * notifyDataSetChanged.
 */
package com.obveren.kuaichudaili.views.activitys.income;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.ViewIncomeResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.IncomeHolder> {
    private Context context;
    /**
     * getItemCount reports this list's size, so the view shows exactly what addData has appended
     * since the last clear.
     */
    private List<ViewIncomeResult.DataBean.DayIncomeBean> list;

    public IncomeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addData(List<ViewIncomeResult.DataBean.DayIncomeBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public IncomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_income, parent, false);
        return new IncomeHolder(view);

    }

    @Override
    public void onBindViewHolder(IncomeHolder holder, final int position) {
        final ViewIncomeResult.DataBean.DayIncomeBean dayIncomeBean = list.get(position);
        holder.tvDate.setText(dayIncomeBean.getDate());
        if (dayIncomeBean.getReceiveMoney() != null) {
            // "#0.00" always gives two decimals and at least one integer digit, with no grouping:
            // 1234.5 becomes "1234.50" and 0.5 becomes "0.50". A missing amount shows "0.00".
            holder.tvDzprice.setText("" + new DecimalFormat("#0.00").format(dayIncomeBean.getReceiveMoney()));

        } else {
            holder.tvDzprice.setText("0.00");
        }
        if (dayIncomeBean.getFreezeMoney() != null) {
            holder.tvDjprice.setText("" + new DecimalFormat("#0.00").format(dayIncomeBean.getFreezeMoney()));
        } else {
            holder.tvDjprice.setText("0.00");
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at the position captured when this row was bound. Each
                // notifyDataSetChanged rebinds the rows, renewing that position.
                String date = list.get(position).getDate();
                Intent intent = new Intent(context, IncomeActivity.class);
                // The stored context may not be an Activity, and starting an activity from a
                // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("month", date);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the date view, the two amount views and the clickable row container, looked up once
     * per inflated item_income view.
     */
    class IncomeHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        LinearLayout ll_item;
        TextView tvDzprice;
        TextView tvDjprice;

        public IncomeHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvDzprice = (TextView) itemView.findViewById(R.id.tv_dzprice);
            tvDjprice = (TextView) itemView.findViewById(R.id.tv_djprice);
        }
    }
}
