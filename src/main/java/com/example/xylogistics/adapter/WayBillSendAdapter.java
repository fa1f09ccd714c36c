/*
 * Supplies a ListView with delivery rows built from string-keyed maps. It inflates
 * item_home_driver_send once per row view and caches the children in a CabinViewHolder kept as the
 * view's tag. getView binds the address, the shop name and a status label from orderState. It also
 * shows a count line from distrNum whose unit word depends on type, and the orderMilea value
 * formatted to three decimals when that key is present. On every bind it hides the
 * corrected-address text and the phone layout.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运单配送列表适配器
 */
public class WayBillSendAdapter extends android.widget.BaseAdapter {


    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private int selectedPosition = -1;
    /**
     * Always yields three decimals and at least one integer digit; for example, 7 becomes "7.000"
     * and 1.23456 becomes "1.235".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");

    public WayBillSendAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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

        // The position doubles as the ID, so IDs are not stable across changes to the list.
        return position;
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // Reusing the tagged holder skips inflation and findViewById for recycled rows.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_send, null);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_correct_address = (TextView) convertView.findViewById(R.id.tv_correct_address);
            holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            convertView.setTag(holder);

        }

        // shopAddress, shopName, orderState, distrNum and type are read with toString directly, so
        // each must be in the map with a non-null value or the row throws NullPointerException.
        HashMap<String, Object> map = list.get(position);
        holder.tv_address.setText("配送地址："+map.get("shopAddress").toString());
        holder.tv_store_name.setText(map.get("shopName").toString());
        String distrCustom = map.get("orderState").toString();
        // "3" shows 未接单 in #E02020, "4" shows 派送中 in #2E81F2, and every other state shows 已完成.
        if ("3".equals(distrCustom)) {
            holder.tv_status.setText("未接单");
            holder.tv_status.setTextColor(Color.parseColor("#E02020"));
        } else if ("4".equals(distrCustom)) {
            holder.tv_status.setText("派送中");
            holder.tv_status.setTextColor(Color.parseColor("#2E81F2"));
        } else {
            holder.tv_status.setText("已完成");
        }

        String distrNum = map.get("distrNum").toString();
        String type = map.get("type").toString();

        // A type of "0" ends the count with 单 and any other type ends it with 种; for example,
        // distrNum "5" with type "1" gives "销售订单数量：5种".
        if ("0".equals(type)) {
            holder.tv_product_num.setText("销售订单数量：" + distrNum + "单");
        } else holder.tv_product_num.setText("销售订单数量：" + distrNum + "种");
        // When orderMilea is absent, tv_distance is cleared for this row. When present, it must be
        // numeric text.
        if(map.get("orderMilea") != null){
            holder.tv_distance.setText("距离门店里程："+df.format(Double.parseDouble(map.get("orderMilea").toString()))+"km");
        } else {
            holder.tv_distance.setText("");
        }

        // Both views are hidden each time a row is bound, so a recycled row never shows them,
        // whatever state it had before.
        holder.tv_correct_address.setVisibility(View.GONE);
        holder.ll_phone.setVisibility(View.GONE);

        return convertView;
    }

    static class CabinViewHolder {
        TextView tv_store_name, tv_status, tv_distance, tv_order_num,tv_time,tv_product_unit,tv_product_num,tv_correct_address,tv_address;
        LinearLayout ll_phone;
        ImageView iv_status;
    }

}
