/*
 * Lists driver mileage entries as read-only rows of item_home_driver_mileage: order count, money,
 * mileage and a status icon. The status icon depends on the entry's paid value. No click handlers
 * are set, so the rows only display data.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.DriverMileageBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页司机里程
 */

public class HomeDriverMileageAdapter extends android.widget.BaseAdapter {
    private DecimalFormat df = new DecimalFormat("######0.000");
    private Context context;
    /**
     * Held by reference, not copied, and read again on every getView call.
     */
    private List<DriverMileageBean.ResultEntity.Detail_dictEntity> list;
    private int selectedPosition = -1;

    public HomeDriverMileageAdapter(Context mContext, List<DriverMileageBean.ResultEntity.Detail_dictEntity> list) {
        this.context = mContext;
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
        CabinViewHolder cabinViewHolder = null;
        // A recycled row carries its holder as its tag, so findViewById runs only once per
        // inflated row.
        if (convertView != null) {
            cabinViewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            cabinViewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_home_driver_mileage, null);
            cabinViewHolder.tv_mileage = (TextView) convertView.findViewById(R.id.tv_mileage);
            cabinViewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            cabinViewHolder.tv_commission = (TextView) convertView
                    .findViewById(R.id.tv_commission);
            cabinViewHolder.tv_order_num = (TextView) convertView
                    .findViewById(R.id.tv_order_num);
            convertView.setTag(cabinViewHolder);
        }
        final DriverMileageBean.ResultEntity.Detail_dictEntity entity = list.get(position);

        cabinViewHolder.tv_order_num.setText(entity.getOverNum());
        // Adding "" makes the value a String. If the getter returns an int, setText would
        // otherwise treat it as a string resource id.
        cabinViewHolder.tv_commission.setText(entity.getOverMoney() + "");
        cabinViewHolder.tv_mileage.setText(entity.getOverTour() + "");
        int paid = entity.getPaid();
        // Only a paid value of exactly 0 shows the unbalanced icon. For example, 1, 2 or -1 all
        // show the settled icon.
        if (paid == 0) {
            cabinViewHolder.iv_status.setImageResource(R.drawable.icon_driver_mileage_unbalanced);
        } else {
            cabinViewHolder.iv_status.setImageResource(R.drawable.icon_driver_mileage_js);
        }
        return convertView;
    }

    /**
     * Caches the four views of one item_home_driver_mileage row as its tag.
     */
    static class CabinViewHolder {
        TextView tv_mileage;
        TextView tv_commission;
        TextView tv_order_num;
        ImageView iv_status;

    }
}
