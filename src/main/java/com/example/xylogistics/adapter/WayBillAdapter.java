/*
 * Supplies a ListView with waybill rows built from a list of string-keyed maps, one map per row.
 * getView reuses a row view when given one; otherwise it inflates item_waybill_driver_receipt and
 * caches its child views in a CabinViewHolder kept as the view's tag. It then reads shopName,
 * orderNum, orderBDate, shopAddress, orderMilea and orderState from the map at that position. Each
 * value is shown after a fixed Chinese label prefix, and orderState picks the status label and its
 * text color.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运单列表适配器
 */
public class WayBillAdapter extends android.widget.BaseAdapter {


    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private int selectedPosition = -1;
    /**
     * Prints at least one integer digit and exactly three decimals; for example, 12.3456 becomes
     * "12.346" and 0.5 becomes "0.500".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");

    public WayBillAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super();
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

        // The ID is simply the position, so it does not follow a given waybill when the list
        // changes.
        return position;
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A recycled view brings its holder back through the tag, so inflation and view lookups
        // happen only for new row views.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_waybill_driver_receipt, null);
            holder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);

        }

        // Each key read below must be present with a non-null value, since toString is called on
        // the result directly; a missing key throws NullPointerException.
        HashMap<String, Object> map = list.get(position);
        holder.tv_store_name.setText(map.get("shopName").toString());
        holder.tv_order_num.setText("单号："+map.get("orderNum").toString());
        holder.tv_time.setText("退货时间："+map.get("orderBDate").toString());
        String addr = "收货地址："+map.get("shopAddress").toString()+"  ";
        // orderMilea must be numeric text for Double.parseDouble, or a NumberFormatException is
        // thrown; for example, "3.2" is shown as "距离门店里程：3.200km".
        holder.tv_distance.setText("距离门店里程："+df.format(Double.parseDouble(map.get("orderMilea").toString()))+"km");
        holder.tv_address.setText(addr);
        String distrCustom = map.get("orderState").toString();

        // State "3" shows 未接单 in #E02020 and "4" shows 派送中 in #2E81F2. Any other value, whatever
        // it is, falls through to 已完成 in #333333.
        if ("3".equals(distrCustom)) {
            holder.tv_status.setText("未接单");
            holder.tv_status.setTextColor(Color.parseColor("#E02020"));
        } else if ("4".equals(distrCustom)) {
            holder.tv_status.setText("派送中");
            holder.tv_status.setTextColor(Color.parseColor("#2E81F2"));
        } else {
            holder.tv_status.setText("已完成");
            holder.tv_status.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }

    static class CabinViewHolder {
        ImageView iv_store;
        TextView tv_store_name,tv_order_num,tv_distance,tv_time,tv_address,tv_status;

    }

}
