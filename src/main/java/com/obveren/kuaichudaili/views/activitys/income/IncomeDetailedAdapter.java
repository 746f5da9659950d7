package com.obveren.kuaichudaili.views.activitys.income;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.ViewIncomeDetailResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The income records of one day: received ("1") or frozen, when, and how much.
 */
public class IncomeDetailedAdapter extends RecyclerView.Adapter<IncomeDetailedAdapter.DetailedHolder> {
    private Context context;
    private List<ViewIncomeDetailResult.DataBean> list;

    public IncomeDetailedAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addData(List<ViewIncomeDetailResult.DataBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public DetailedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_income_detailed, parent, false);
        return new DetailedHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailedHolder holder, int position) {
        ViewIncomeDetailResult.DataBean bean = list.get(position);
        holder.tvTypename.setText("1".equals(bean.getType()) ? "到账" : "冻结");
        holder.tvTime.setText(bean.getCreateDate());
        holder.tvPrice.setText(new DecimalFormat("#0.00").format(bean.getMoney() != null ? bean.getMoney() : 0));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DetailedHolder extends RecyclerView.ViewHolder {
        TextView tvTypename;
        TextView tvTime;
        TextView tvPrice;

        public DetailedHolder(View itemView) {
            super(itemView);
            tvTypename = (TextView) itemView.findViewById(R.id.tv_typename);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
