/*
 * Binds the product lines of a receiving detail to list rows, one row per ProductEntity. Each row
 * shows the product name, the standard, the unit name and the total amount, and loads the product
 * image through Glide with a rounded transform. Row views are recycled through a CabinViewHolder
 * kept in the view tag, so every field is set again on each getView call. The list is held by
 * reference, so changes show only after the caller notifies the adapter.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ReceivingDetailBean;
import com.example.xylogistics.util.GlideRoundTransform;

import java.text.DecimalFormat;
import java.util.List;

public class HomeOrderReceivingUnreceiptAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ReceivingDetailBean.ProductEntity> list;
    private int selectedPosition = -1;//选中的位置
    private DecimalFormat df = new DecimalFormat("######0.000");

    public HomeOrderReceivingUnreceiptAdapter(Context context, List<ReceivingDetailBean.ProductEntity> list) {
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
        // The row index is used as the id.
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CabinViewHolder holder;
        // A recycled row already carries its holder in its tag; only a new inflate runs
        // findViewById.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_order_receiving_unreceipt_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.gg = (TextView) convertView.findViewById(R.id.gg);
            holder.sl = (TextView) convertView.findViewById(R.id.sl);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);

            convertView.setTag(holder);
        }

        ReceivingDetailBean.ProductEntity bean = list.get(position);

        holder.goods_name.setText(bean.getProduct_name());
        holder.gg.setText(bean.getProduct_standard());
        // The total is shown exactly as the bean's string, with no number formatting.
        holder.tv_total_price.setText(bean.getAmount_total());

        // The sl field shows the unit name, not a count.
        holder.sl.setText(bean.getUnits_name());
        String imgUrl = bean.getProduct_image();
        // An empty path is replaced by a non-empty string so that Glide still runs a request for
        // this row. That request cannot load an image, so the errsp drawable is shown in the
        // reused view.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http";
        }
        Glide.with(context).load(imgUrl)
                .transform(new GlideRoundTransform(context))
                .error(R.drawable.errsp)
                .into(holder.iv_sp);

        return convertView;
    }

    /**
     * Caches the five child views of one inflated row.
     */
    static class CabinViewHolder {
        TextView goods_name;
        TextView gg;
        TextView sl;
        ImageView iv_sp;
        TextView tv_total_price;
    }
}
