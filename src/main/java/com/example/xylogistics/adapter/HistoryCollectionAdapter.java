/*
 * Shows collection-history rows from a list of HistoryCollectionBean DataBean items: supplier
 * name, order name, total amount, balance and a pay-status label. payState sets the label's text
 * and background, and decides whether tapping it reports the item's id, total and balance to an
 * OnReceiptMoneyListener. The listener is optional, because taps are ignored while it is null.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.HistoryCollectionBean;

import java.util.List;

public class HistoryCollectionAdapter extends android.widget.BaseAdapter {
    private boolean isSeekResult = false;
    private Context mContext;
    private OnReceiptMoneyListener mItemClickListener;
    /**
     * Held by reference, so the caller's list changes show after notifyDataSetChanged.
     */
    private List<HistoryCollectionBean.ResultBean.DataBean> mData;

    public HistoryCollectionAdapter(Context context, List<HistoryCollectionBean.ResultBean.DataBean> dataList) {
        mContext = context;
        mData = dataList;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click handlers below can capture the item bound to this row.
        final HistoryCollectionBean.ResultBean.DataBean bean = mData.get(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_collection, null);
            vh.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            vh.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            vh.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totalMoney);
            vh.tv_balanceTotal = (TextView) convertView.findViewById(R.id.tv_balanceTotal);
            vh.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_supplier_name.setText(bean.getSupplierName());
        vh.tv_order_num.setText(bean.getOrderName());
        vh.tv_totalMoney.setText(bean.getAmountTotal());
        vh.tv_balanceTotal.setText(bean.getBalanceTotal());
        // 1 and 4 both show 收款 with a click handler, and 2 shows 已收款. Any other value shows no
        // label and takes no click.
        int payState = bean.getPayState();//1=未收款，2=已收款
        if (payState == 1) {
            vh.tv_pay_status.setText("收款");
            vh.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            vh.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // The id is joined with "" to turn it into a String, whatever its getter's
                        // numeric type.
                        mItemClickListener.receiptMoney(bean.getId() + "", bean.getAmountTotal(), bean.getBalanceTotal());
                    }
                }
            });
        } else if (payState == 2) {
            vh.tv_pay_status.setText("已收款");
            vh.tv_pay_status.setBackgroundResource(R.drawable.bg_round_gray3_3);
            // The handler is cleared so a recycled row that last showed state 1 or 4 does not keep
            // reporting a stale item.
            vh.tv_pay_status.setOnClickListener(null);
        } else if (payState == 4) {
            vh.tv_pay_status.setText("收款");
            vh.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            vh.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.receiptMoney(bean.getId() + "", bean.getAmountTotal(), bean.getBalanceTotal());
                    }
                }
            });
        } else {
            vh.tv_pay_status.setText("");
            // Resource id 0 removes any background left on a recycled row.
            vh.tv_pay_status.setBackgroundResource(0);
            vh.tv_pay_status.setOnClickListener(null);
        }


        return convertView;
    }

    public void setOnReceiptMoneyListener(OnReceiptMoneyListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnReceiptMoneyListener {
        /**
         * Receives the amounts as the String values their getters return, without parsing.
         */
        void receiptMoney(String collectMoneyId, String amountTotal, String balanceTotal);
    }

    /**
     * Caches the five text views of one item_history_collection row as its tag.
     */
    final static class ViewHolder {
        private TextView tv_supplier_name, tv_order_num, tv_totalMoney, tv_balanceTotal, tv_pay_status;

    }
}
