/*
 * Shows one row per store sales delivery, with a delivery-state label, a payment-state badge, the
 * signing time, the order count, the address and a rounded store image. getView reuses a recycled
 * view through the holder kept in its tag, or inflates the row layout and caches its child views.
 * It then maps the entry's numeric states to text and colours, and loads the image through
 * Picasso. Tapping the image opens a full-size viewer when the entry has an image URL, and shows a
 * toast otherwise. The list is held by reference.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.MyDriverSaleOrderBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//      销售单投放单元数据适配器
public class DriverMySaleOrderAdapter extends BaseAdapter {
    private Context context;
    private List<MyDriverSaleOrderBean.ResultEntity> list;
    private int selectedPosition=-1;//选中的position,-1表示没有被选中
    private  DecimalFormat df = new DecimalFormat("######0.000");
    public DriverMySaleOrderAdapter(Context context, List<MyDriverSaleOrderBean.ResultEntity> list) {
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
        // The id is the row index, so it changes if entries move.
        return position;
    }
    public void setSelectedPosition(int position){
        selectedPosition=position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_my_send_new,null);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_status_tip = (TextView) convertView.findViewById(R.id.tv_status_tip);
            holder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
            // The tag lets the recycled branch above reuse these lookups.
            convertView.setTag(holder);
        }
        final MyDriverSaleOrderBean.ResultEntity entity = list.get(position);
        // Only putState 2 gets the red abnormal label; every other value, including 0 or unknown
        // codes, shows grey normal delivery.
        int putState=entity.getPutState();
        if (putState==2){
            holder.tv_status.setTextColor(Color.parseColor("#DD5959"));
            holder.tv_status.setText("异常投放");
        }else{
            holder.tv_status.setTextColor(Color.parseColor("#666666"));
            holder.tv_status.setText("正常投放");
        }
        //payState 1未收款 2已收款 3取消收款 4部分收款
        holder.tv_status_tip.setVisibility(View.VISIBLE);
        // Values outside 1–4 set neither text nor background, so a recycled row keeps its previous
        // badge. For example, a row first bound with payState 2 and then rebound to an entry with
        // payState 5 still reads 已收款.
        int payState=entity.getPayState();
        if (payState==1){
            holder.tv_status_tip.setText("未收款");
            // Every state except 2 (paid) uses the exception background, so unpaid, cancelled and
            // partial payments look alike apart from their text.
            holder.tv_status_tip.setBackgroundResource(R.drawable.bg_round_exception_3);
        }else if (payState==2){
            holder.tv_status_tip.setText("已收款");
            holder.tv_status_tip.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }else if (payState==3){
            holder.tv_status_tip.setText("取消收款");
            holder.tv_status_tip.setBackgroundResource(R.drawable.bg_round_exception_3);
        }else if (payState==4){
            holder.tv_status_tip.setText("部分收款");
            holder.tv_status_tip.setBackgroundResource(R.drawable.bg_round_exception_3);
        }
        holder.tv_store_name.setText(entity.getShopName());
        // Despite its name, tv_distance here shows the signing time.
        holder.tv_distance.setText("签收时间："+entity.getDistrCDate());
        holder.tv_product_num.setText("销售订单数量："+entity.getDistrNum()+"单");
        holder.tv_address.setText("配送地址："+entity.getDistrAddress());
        String spic=entity.getShopImage();
        // Picasso rejects an empty path, so a missing image becomes a URL that fails and shows the
        // error drawable mdzwt.
        if (TextUtils.isEmpty(spic)){
            spic="http";
        }
        Picasso.with(context).load(spic).placeholder(R.drawable.mdzwt)
                .error(R.drawable.mdzwt).transform(new PicassoRoundTransform()).into(holder.iv_store);
        // Rebound on every call so the click captures this position's entity rather than one from
        // a recycled row.
        holder.iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(entity.getShopImage());
                // Checks the original image field, so the substituted URL leads to the toast, not
                // the viewer. The cast needs an Activity context.
                if (!TextUtils.isEmpty(entity.getShopImage())) {
                    ShowOriginPicActivity.navigateTo((Activity)context, entity.getShopImage(), imagary);
                }else{
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });



        return convertView;
    }

    /**
     * Child views of one row, found once per inflated layout.
     */
    static class CabinViewHolder {
        TextView tv_store_name;
        TextView tv_status;
        ImageView iv_store;
        TextView tv_distance;
        TextView tv_product_num;
        TextView tv_address;
        TextView tv_status_tip;   //收款状态
    }



}
