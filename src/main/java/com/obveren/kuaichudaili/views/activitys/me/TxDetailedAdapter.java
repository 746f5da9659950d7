/*
 * Binds withdrawal records to rows that show the date, method, status and amount. Rows sit in an
 * internal list that addData appends to and clear empties, each followed by a full
 * notifyDataSetChanged. onBindViewHolder maps the server's code strings to labels and colours.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.result.ListWithDrawByAgentResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TxDetailedAdapter extends RecyclerView.Adapter<TxDetailedAdapter.TxDetailedHolder> {
    private Context context;
    private List<ListWithDrawByAgentResult.DataBean.ListBean> list;

    public TxDetailedAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }


    /**
     * Appends after the existing rows, so successive pages form one list.
     */
    public void addData(List<ListWithDrawByAgentResult.DataBean.ListBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public TxDetailedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_txdetailed, parent, false);
        return new TxDetailedHolder(view);
    }

    @Override
    public void onBindViewHolder(TxDetailedHolder holder, int position) {
        ListWithDrawByAgentResult.DataBean.ListBean bean = list.get(position);
        holder.tvCreateTime.setText(""+bean.getCreateDate());
        // Type "1" is shown as a WeChat withdrawal; any other type value is shown as a bank card
        // withdrawal.
        if(bean.getType().equals("1")){
            holder.tvName.setText("微信提现");
        }else{
            holder.tvName.setText("银行卡提现");
        }
        // Status "0", "1" and "2" map to in progress, success and failure, each with its own text
        // colour.
        if(bean.getStatus().equals("0")){
            holder.tvTxStatus.setText("提现中");
            holder.tvTxStatus.setTextColor(Color.parseColor("#6f9ff8"));
        }else if(bean.getStatus().equals("1")){
            holder.tvTxStatus.setText("提现成功");
            holder.tvTxStatus.setTextColor(Color.parseColor("#ff6b61"));
        }else if(bean.getStatus().equals("2")){
            holder.tvTxStatus.setText("提现失败");
            holder.tvTxStatus.setTextColor(Color.parseColor("#959595"));

        }
        // Money arrives as a decimal string and is shown with two places, so "12.5" becomes
        // "￥12.50".
        holder.tvPrice.setText("￥"+ new DecimalFormat("#0.00").format(Double.parseDouble(bean.getMoney())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four text views once for each inflated row.
     */
    class TxDetailedHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCreateTime;
        TextView tvPrice;
        TextView tvTxStatus;

        public TxDetailedHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTxStatus = (TextView) itemView.findViewById(R.id.tv_tx_status);
        }
    }
}
