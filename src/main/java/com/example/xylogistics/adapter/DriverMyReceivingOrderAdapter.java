/*
 * Shows a list of return orders, one store per row. getView reuses a recycled row view, or
 * inflates a new one and caches its child views in a holder stored as the view's tag. It then
 * fills the store name, order number, mileage, return time and address from the list entry and
 * hides the phone block. It loads the store image with rounded corners through Picasso, and a tap
 * on the image opens a full-size viewer. The list is held by reference, so changes to it appear
 * only after the host asks the adapter to redraw.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.MyDriverReceivingOrderBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//      待退货订单单元数据适配器
public class DriverMyReceivingOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and read directly by getCount, getItem and getView, so it must be non-null
     * before the adapter is attached.
     */
    private List<MyDriverReceivingOrderBean.ResultEntity> list;
    private int selectedPosition=-1;//选中的position,-1表示没有被选中
    private  DecimalFormat df = new DecimalFormat("######0.000");
    private OnReceiptMoneyListener mListener;

    public DriverMyReceivingOrderAdapter(Context context,List<MyDriverReceivingOrderBean.ResultEntity> list) {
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
        // The id is just the row index, so ids shift whenever entries are inserted or removed.
        return position;
    }
    public void setSelectedPosition(int position){
        selectedPosition=position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the holder set by setTag below, so no findViewById
            // lookups repeat for it.
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_my_send,null);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_receipt,null);
            holder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            // Storing the holder as the tag is what lets the recycled branch above skip the view
            // lookups.
            convertView.setTag(holder);
        }
        final MyDriverReceivingOrderBean.ResultEntity entity = list.get(position);
        holder.tv_store_name.setText(entity.getShopName());
        holder.tv_order_num.setText("单号："+entity.getOrderNum());
        holder.tv_distance.setText("距离门店里程："+entity.getOrderMilea() + "km");
        holder.tv_time.setText("退货时间：" +entity.getOrderBDate());
        String address="收货地址："+entity.getShopAddress()+"  ";
        holder.tv_address.setText(address);
        // Hidden on every bind, so a recycled row never shows the phone block.
        holder.ll_phone.setVisibility(View.GONE);
        String spic=entity.getShopImage();
        // Picasso rejects an empty path string, so a missing image becomes a non-empty URL that
        // fails to load and falls through to the error drawable.
        if (TextUtils.isEmpty(spic)){
            spic="http";
        }
        // The same drawable serves as placeholder while loading and as fallback on failure, and
        // every image gets the rounded transform.
        Picasso.with(context).load(spic).placeholder(R.drawable.mdzwt)
                .error(R.drawable.mdzwt).transform(new PicassoRoundTransform()).into(holder.iv_store);
        // The listener is set again on each bind so it captures the entity of the current
        // position, not one from a recycled row.
        holder.iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(entity.getShopImage());
                // Tests the raw image field, not spic, so the substituted URL never opens the
                // viewer and a toast is shown instead. The cast requires the adapter to be built
                // with an Activity context.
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
     * Child views of one row, looked up once per inflated layout.
     */
    static class CabinViewHolder {
        TextView tv_store_name;
        ImageView iv_store;
        TextView tv_order_num;      //订单单号
        TextView tv_distance;
        TextView tv_time;
        TextView tv_address;
        LinearLayout ll_phone;
    }

    //设置货款
    public void setOnReceiptMoneyListener(OnReceiptMoneyListener listener){
        this.mListener=listener;
    }
    /**
     * Callback carrying a price, a unit and an order id as strings, registered through
     * setOnReceiptMoneyListener.
     */
    public interface OnReceiptMoneyListener{
        void receiptMoney(String price,String unit,String oderId);
    }


}
