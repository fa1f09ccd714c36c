/*
 * Binds the sales orders of a finished delivery to list rows, one row per SaleListBean, showing
 * the order number, supplier, total and a refusal tip when the refuse state is nonzero. A payment
 * badge is chosen from the pay state. Unpaid and partly paid badges are clickable and report the
 * row position to the OnItemClickPayListener, while paid badges have no handler. A zero total then
 * overrides the badge to paid, so that check must stay after the pay-state branches.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SalesOrderFinishDetailBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 配送订单已完成
 */

public class HomeOrderSendFinishAdapter extends android.widget.BaseAdapter {
    /**
     * Holds the caller's list by reference; getView and getCount always read its current contents.
     */
    private Context context;
    private List<SalesOrderFinishDetailBean.SaleListBean> list;
    private int selectedPosition = -1;//选中的位置
    private DecimalFormat df = new DecimalFormat("######0.000");
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public HomeOrderSendFinishAdapter(Context context, List<SalesOrderFinishDetailBean.SaleListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CabinViewHolder holder;
        // A recycled row reuses the holder from its tag; only a new inflate looks up the views.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_order_send_finish_item, null);
            holder.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);

            holder.tv_status_tip = (TextView) convertView.findViewById(R.id.tv_status_tip);
            holder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);

            convertView.setTag(holder);
        }

        SalesOrderFinishDetailBean.SaleListBean bean = list.get(position);


        holder.tv_order_num.setText(bean.getOrderNum());
        holder.tv_supplier_name.setText(bean.getSaleSupplier());
        // Any nonzero refuse state shows the tip; only 0 hides it.
        if (bean.getRefuseState() == 0) {
            holder.tv_status_tip.setVisibility(View.GONE);
        } else {
            holder.tv_status_tip.setVisibility(View.VISIBLE);
        }

        // The numeric pay state is turned into a string for comparison, e.g. 1 becomes "1".
        String payState = bean.getPayState() + "";
        if (payState.equals("1")) {
            //未收款
            holder.tv_pay_status.setText("未收款");
            holder.tv_pay_status.setVisibility(View.VISIBLE);
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            // The captured position is passed on; the caller can map it back to the bean through
            // getItem.
            holder.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClickPay(position);
                    }
                }
            });
        } else if (payState.equals("2")) {
            //已收款
            holder.tv_pay_status.setText("已收款");
            holder.tv_pay_status.setVisibility(View.VISIBLE);
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_gray2_3);
            // Clearing the handler removes one left on this recycled view by an earlier unpaid or
            // partly paid row.
            holder.tv_pay_status.setOnClickListener(null);
        } else if (payState.equals("4")) {
            //部分
            holder.tv_pay_status.setText("部分收款");
            holder.tv_pay_status.setVisibility(View.VISIBLE);
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            // A partly paid order stays collectable, so it reports clicks the same way as an
            // unpaid one.
            holder.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClickPay(position);
                    }
                }
            });
        }

        holder.tv_total_price.setText(bean.getAmountTotal());

        // This runs after the pay-state branches, so it wins. For example, a total of "0.00"
        // parses to 0.0 and shows paid with no handler even when the pay state is 1. The total
        // must be a numeric string, because parseDouble throws on null or non-numeric text.
        if (Double.parseDouble(bean.getAmountTotal()) == 0) {
            holder.tv_pay_status.setText("已收款");
            holder.tv_pay_status.setVisibility(View.VISIBLE);
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_gray2_3);
            holder.tv_pay_status.setOnClickListener(null);
        }

        return convertView;
    }


    static class CabinViewHolder {
        TextView tv_order_num;
        TextView tv_supplier_name;
        TextView tv_status_tip;
        TextView tv_total_price;
        TextView tv_pay_status;
    }

    /**
     * Implemented by the hosting screen to start collection for the row at pos.
     */
    public interface OnItemClickPayListener {
        public void onClickPay(int pos);
    }

    /**
     * Null until setOnItemClickPayListener is called; the badge handlers check it before calling.
     */
    private OnItemClickPayListener mItemClickListener;

    public void setOnItemClickPayListener(OnItemClickPayListener listener) {
        mItemClickListener = listener;
    }
}
