/*
 * Binds the product lines of an unreceived order to list rows, one row per ProductEntity, using
 * the same item layout as the receiving detail list. Each row shows name, standard, unit name and
 * total. The image is loaded through Picasso, rounded and resized to a square a quarter of the
 * screen width wide. Row views are recycled through a CabinViewHolder stored in the tag, and every
 * field is set again on each getView call.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.UnReceivingDetailBean;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class HomeOrderUnReceivingUnreceiptAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<UnReceivingDetailBean.ProductEntity> list;
    private int selectedPosition = -1;//选中的位置
    private DecimalFormat df = new DecimalFormat("######0.000");

    public HomeOrderUnReceivingUnreceiptAdapter(Context context, List<UnReceivingDetailBean.ProductEntity> list) {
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
        // A recycled row already has its holder in its tag; only a fresh inflate looks up the
        // views.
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

        UnReceivingDetailBean.ProductEntity bean = list.get(position);

        holder.goods_name.setText(bean.getProduct_name());
        holder.gg.setText(bean.getProduct_standard());
        holder.tv_total_price.setText(bean.getAmount_total());

        // The sl field shows the unit name.
        holder.sl.setText(bean.getUnits_name());

        String imgUrl = bean.getProduct_image();
        // An empty path is swapped for a non-empty string so that Picasso runs a request for this
        // row. That request fails, so the errsp drawable is shown in the recycled view.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http";
        }
        // The image is resized to a square a quarter of the screen width wide, truncated by the
        // int cast. For example, a width of 1080 gives 270 by 270, and 1081 gives 270.25, cut to
        // 270.
        Picasso.with(context).load(imgUrl)
                .placeholder(R.drawable.errsp)
                .error(R.drawable.errsp)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.25), (int) (ScreenUtils.getScreenWidth(context) * 0.25))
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
