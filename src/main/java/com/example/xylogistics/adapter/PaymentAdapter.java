/*
 * Renders payment-type maps as item_payment_type rows, showing each row's pay_type and marking the
 * row whose pay_id equals checkId with a visible check and the title colour. The selection is held
 * as an id string rather than a position. setCheckId only stores the id, so the rows change only
 * when they are bound again.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The payment types (rows with "pay_id" and "pay_type"); the checked one is marked. */
public class PaymentAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<HashMap<String, Object>> list;
    /**
     * Starts with no row marked until setCheckId supplies an id.
     */
    private String checkId = "";

    public PaymentAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckId(String payId) {
        checkId = payId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_type, parent, false);
        }
        HashMap<String, Object> row = list.get(position);
        TextView tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);
        TextView tv_check = (TextView) convertView.findViewById(R.id.tv_check);
        tv_pay_type.setText(String.valueOf(row.get("pay_type")));
        // Both sides are compared as strings, so a numeric pay_id of 3 matches the id "3"; a
        // missing pay_id becomes "null".
        boolean checked = checkId.equals(String.valueOf(row.get("pay_id")));
        // INVISIBLE rather than GONE keeps the check's space, so the texts line up on every row.
        tv_check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        tv_pay_type.setTextColor(checked ? context.getResources().getColor(R.color.bg_driver_title_bg) : Color.parseColor("#333333"));
        return convertView;
    }
}
