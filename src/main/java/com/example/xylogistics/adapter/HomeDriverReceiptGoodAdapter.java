/*
 * Lists store orders for the driver's receipt screen: store image, name, order number, distance, a
 * time label chosen by order state, and an address with a trailing icon. Tapping the image opens
 * the full-size viewer or shows a toast when there is no image. Tapping the address or phone area
 * sends the store's coordinates and name, or its two phone numbers, to an optional
 * OnOrderItemClickListener.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ReceiptGoodBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideRoundTransform;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页司机收货列表
 */

public class HomeDriverReceiptGoodAdapter extends android.widget.BaseAdapter {
    private DecimalFormat df = new DecimalFormat("######0.000");
    private Context context;
    private List<ReceiptGoodBean.ResultEntity> list;
    private int selectedPosition = -1;
    /**
     * May stay null, in which case address and phone taps do nothing.
     */
    private OnOrderItemClickListener listener;

    public HomeDriverReceiptGoodAdapter(Context mContext, List<ReceiptGoodBean.ResultEntity> list) {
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
        if (convertView != null) {
            cabinViewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            cabinViewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_home_driver_receipt, null);
            cabinViewHolder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
            cabinViewHolder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            cabinViewHolder.tv_order_num = (TextView) convertView
                    .findViewById(R.id.tv_order_num);
            cabinViewHolder.tv_distance = (TextView) convertView
                    .findViewById(R.id.tv_distance);
            cabinViewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            cabinViewHolder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_address);
            cabinViewHolder.ll_phone = (LinearLayout) convertView
                    .findViewById(R.id.ll_phone);
            convertView.setTag(cabinViewHolder);
        }
        final ReceiptGoodBean.ResultEntity entity = list.get(position);
        cabinViewHolder.tv_store_name.setText(entity.getShopName());
        String distrCustom = entity.getOrderState();
        // Calling equals on the literal keeps a null state safe. "3" shows 退货时间, "4" shows 接单时间,
        // and any other value, null included, shows 投放时间.
        if ("3".equals(distrCustom)) {
            cabinViewHolder.tv_time.setText("退货时间：" + entity.getOrderBDate());
        } else if ("4".equals(distrCustom)) {
            cabinViewHolder.tv_time.setText("接单时间：" + entity.getOrderBDate());
        } else {
            cabinViewHolder.tv_time.setText("投放时间：" + entity.getOrderBDate());
        }
        final String storTel = entity.getShopTel();
        cabinViewHolder.tv_order_num.setText("单号：" + entity.getOrderNum());
        cabinViewHolder.tv_distance.setText("距离门店里程：" + entity.getOrderMilea() + "km");
        // Two trailing spaces are added because the last one is drawn as the icon below while the
        // first keeps it apart from the address text.
        String address = "收货地址：" + entity.getShopAddress() + "  ";
        cabinViewHolder.tv_address.setText(address);
        SpannableString span = new SpannableString(address);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ycfh);
        // An ImageSpan draws the drawable within its bounds, and a Drawable's bounds start at zero
        // size, so without this line the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // Covers only the final character, which is the last of the two appended spaces.
        span.setSpan(imageSpan, span.length() - 1, span.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cabinViewHolder.tv_address.setText(span);

        //设置加载图片
        String icons = entity.getShopImage();
        // An empty URL is replaced so Glide always gets a non-empty string. When that load fails,
        // the error drawable mdzwt is shown.
        if (TextUtils.isEmpty(icons)) {
            icons = "http";
        }
        Glide.with(context).load(icons)
                .transform(new GlideRoundTransform(context))
                .error(R.drawable.mdzwt)
                .into(cabinViewHolder.iv_store);
        cabinViewHolder.iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ingaray = new ArrayList<>();
                ingaray.add(entity.getShopImage());
                String testUrl = entity.getShopImage();
                // The check reads getShopImage again rather than the replaced icons value, so an
                // empty image still ends in the toast.
                if (!TextUtils.isEmpty(entity.getShopImage())) {
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, ingaray);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        //地址跳转导航
        cabinViewHolder.tv_address.setTag(position);
        // The tag is set to this row's position on each bind. The tap only acts when the tag
        // equals the captured position and a listener is registered.
        cabinViewHolder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                if (pos == position && listener != null) {
                    // The latitude and longitude are passed as the bean's strings, without
                    // parsing.
                    listener.storeNav(entity.getShop_Lat(), entity.getShop_Lng(), entity.getShopName());
                }
            }
        });
        //打电话
        cabinViewHolder.ll_phone.setTag(position);
        cabinViewHolder.ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                if (pos == position && listener != null) {
                    // Passes the shop phone number read at bind time together with the other
                    // number.
                    listener.callPhone(storTel, entity.getOtherTel());
                }
            }
        });
        return convertView;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener itemoimg) {
        this.listener = itemoimg;
    }

    static class CabinViewHolder {
        TextView tv_store_name;
        TextView tv_order_num;
        TextView tv_distance;
        TextView tv_time;
        TextView tv_address;
        ImageView iv_store;
        LinearLayout ll_phone;
    }

    /**
     * Implemented by the host to start navigation to a store or to place a call. Both are reached
     * only from taps in this adapter.
     */
    public interface OnOrderItemClickListener {
        void storeNav(String lat, String lng, String shopName);

        void callPhone(String storTel, String otherTel);
    }
}
