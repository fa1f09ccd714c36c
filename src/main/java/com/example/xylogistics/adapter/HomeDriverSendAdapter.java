/*
 * Binds a driver's delivery orders to list rows, one row per ResultEntity, showing shop name,
 * status, time, order count, address with a trailing icon and a rounded shop image. getView reuses
 * row views through a CabinViewHolder kept in each view's tag, then sets every field and click
 * handler again for the current position. Taps on the phone area, the address and the
 * correct-address label go to the OnOrderItemClickListener given to setOnOrderItemClickListener.
 * Tapping the image opens ShowOriginPicActivity. Taps made before a listener is set do nothing.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.example.xylogistics.R;
import com.example.xylogistics.bean.DistrOrderBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, so getCount and getView read its current contents; as with
 * any BaseAdapter, the caller must call notifyDataSetChanged after changing it.
 */
public class HomeDriverSendAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<DistrOrderBean.ResultEntity> list;
    private int selectedPosition = -1;//选中的位置
    private DecimalFormat df = new DecimalFormat("######0.000");

    /**
     * If image taps are used, the context must be an Activity, because the image click handler
     * casts it to one.
     */
    public HomeDriverSendAdapter(Context context, List<DistrOrderBean.ResultEntity> list) {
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
        // The row index is used as the id, so an id names a position, not a particular order.
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CabinViewHolder holder;
        // A recycled row already carries its holder in its tag; only a fresh inflate looks the
        // child views up, which is why every field below is set again on each call.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            // Inflating with a null parent means the root's layout_* attributes from the item XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_send, null);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
            holder.tv_correct_address = (TextView) convertView.findViewById(R.id.tv_correct_address);
            holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);

            convertView.setTag(holder);
        }

        final DistrOrderBean.ResultEntity entity = list.get(position);

        String shopName = entity.getShopName();
        holder.tv_store_name.setText(shopName);
        String distrCustom = entity.getDistrCustom();
        // Only the status values "3" and "4" set the status text and time: "3" shows not accepted
        // in red with the dispatch time and hides the correct-address label; "4" shows in delivery
        // in blue with the accepted time and shows the label.
        if ("3".equals(distrCustom)) {
            holder.tv_status.setText("未接单");
            holder.tv_status.setTextColor(Color.parseColor("#E02020"));
            holder.tv_correct_address.setVisibility(View.GONE);
            holder.tv_time.setText("派单时间：" + entity.getDistrCDate());
        } else if ("4".equals(distrCustom)) {
            holder.tv_status.setText("派送中");
            holder.tv_status.setTextColor(Color.parseColor("#2E81F2"));
            holder.tv_correct_address.setVisibility(View.VISIBLE);
            holder.tv_time.setText("接单时间：" + entity.getDistrCDate());
        }

        holder.tv_product_num.setText("销售订单数量：" + entity.getDistrNum() + "单");
        // The address ends in two spaces so that the last one can carry the icon. For address "A",
        // "配送地址：A  " has length 8, so the span below covers index 7 to 8.
        String shopAddr = "配送地址：" + entity.getDistrAddress() + "  ";
        holder.tv_address.setText(shopAddr);
        SpannableString spannableString = new SpannableString(shopAddr);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ycfh);
        // ImageSpan draws at the drawable's bounds, so they are set to its intrinsic size first;
        // unset bounds would give a zero-size icon.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Replaces the plain text set a few lines above with the version that has the icon span.
        holder.tv_address.setText(spannableString);
        final String storTel = entity.getShopTel();
        // Both the shop number and the other number go to the listener, which chooses what to
        // dial.
        holder.ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.callPhone(storTel, entity.getOtherTel());
                }
            }
        });
        String imgUrl = entity.getShopImage();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http";
        }
        Picasso.with(context).load(imgUrl)
                .placeholder(R.drawable.mdzwt)
                .error(R.drawable.mdzwt)
                .transform(new PicassoRoundTransform())
                .into(holder.iv_store);
        // The viewer gets a one-item list holding only this shop's image. An empty image path
        // shows a toast instead of opening it.
        holder.iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagary = new ArrayList<String>();
                imagary.add(entity.getShopImage());
                if (!TextUtils.isEmpty(entity.getShopImage())) {
                    ShowOriginPicActivity.navigateTo((Activity) context, entity.getShopImage(), imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        //判断门店位置是否正确
        holder.tv_correct_address.setVisibility("4".equals(distrCustom) ? View.VISIBLE : View.GONE);
        // The tag and the captured position are written in the same bind, so the check in onClick
        // passes for the binding that installed this handler.
        holder.tv_correct_address.setTag(position);
        holder.tv_correct_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position && listener != null) {
                    listener.correctAddress(entity.getShopId());
                }
            }
        });
        //点击地址导航到门店
        holder.tv_address.setTag(position);
        holder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position && listener != null) {
                    listener.storeNav(entity.getShop_Lat(), entity.getShop_Lng(), entity.getShopName());
                }
            }
        });

        return convertView;
    }

    /**
     * Each field caches the view looked up by the same id when the row was first inflated.
     */
    static class CabinViewHolder {
        TextView tv_store_name;
        TextView tv_status;
        TextView tv_time;
        TextView tv_product_num;
        TextView tv_address;
        ImageView iv_store;
        TextView tv_correct_address;
        LinearLayout ll_phone;
    }

    /**
     * The implementer does the actual dialing, location correction and navigation; the adapter
     * only passes along the row's data.
     */
    public interface OnOrderItemClickListener {
        public void callPhone(String storeTel, String otherTel);

        public void correctAddress(String shopId);

        public void storeNav(String lat, String lng, String shopName);
    }

    /**
     * Stays null until setOnOrderItemClickListener is called; every click handler checks it before
     * calling.
     */
    private OnOrderItemClickListener listener;

    public void setOnOrderItemClickListener(OnOrderItemClickListener listener) {
        this.listener = listener;
    }
}
