/*
 * Binds the sales orders of a delivery to list rows, one row per Sale_listEntity, showing the
 * order number, supplier, total and a payment badge. The badge depends on the pay state. An unpaid
 * state (1) and a partly paid state (4) get a red badge whose click reports the row position to
 * the OnItemClickPayListener. A paid state (2) gets a grey badge with its click handler cleared.
 * Rows are recycled through a CabinViewHolder in the view tag, and each getView call rebinds the
 * text and the badge.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.DriverOrderBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 配送订单列表
 */

public class HomeOrderSendListAdapter extends android.widget.BaseAdapter {
    /**
     * The list is held by reference; changes to it show after the caller notifies the adapter.
     */
    private Context context;
    private List<DriverOrderBean.Sale_listEntity> list;
    private int selectedPosition = -1;//选中的位置
    private DecimalFormat df = new DecimalFormat("######0.000");
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public HomeOrderSendListAdapter(Context context, List<DriverOrderBean.Sale_listEntity> list) {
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
        // A recycled row reuses the holder from its tag, so lookups happen only once per inflated
        // view.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_order_send_list_item, null);
            holder.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);

            holder.tv_status_tip = (TextView) convertView.findViewById(R.id.tv_status_tip);
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);

            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);

            convertView.setTag(holder);
        }

        DriverOrderBean.Sale_listEntity bean = list.get(position);


        holder.tv_order_num.setText(bean.getOrderNum());
        holder.tv_supplier_name.setText(bean.getSaleSupplier());

        // The total is shown as the bean's raw string, with no parsing or formatting.
        holder.tv_total_price.setText(bean.getAmountTotal());

        // The numeric pay state becomes a string for the comparisons, e.g. 4 becomes "4".
        String payState = bean.getPayState() + "";

        if (payState.equals("1")) {
            //未收款
            holder.tv_pay_status.setText("未收款");
            holder.tv_pay_status.setVisibility(View.VISIBLE);
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            // The captured position tells the listener which row was tapped; the caller reads the
            // bean with getItem.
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
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_gray3_3);
            // Removing the handler stops a recycled view that once held an unpaid row from still
            // reporting pay clicks.
            holder.tv_pay_status.setOnClickListener(null);
        } else if (payState.equals("4")) {
            //部分
            holder.tv_pay_status.setText("部分收款");
            holder.tv_pay_status.setVisibility(View.VISIBLE);
            holder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            // Partly paid orders can still be collected, so they share the unpaid click behaviour.
            holder.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClickPay(position);
                    }
                }
            });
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
     * Implemented by the hosting screen to handle collection for the order at pos.
     */
    public interface OnItemClickPayListener {
        public void onClickPay(int pos);
    }

    /**
     * Null until setOnItemClickPayListener; each badge handler checks it before calling.
     */
    private OnItemClickPayListener mItemClickListener;

    public void setOnItemClickPayListener(OnItemClickPayListener listener) {
        mItemClickListener = listener;
    }
}
