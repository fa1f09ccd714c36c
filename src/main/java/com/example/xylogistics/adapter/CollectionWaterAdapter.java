/*
 * Binds a list of collection records, one row each, into a reusable item layout for a list widget.
 * Each row shows a date header only when it is the first row carrying that create date, found by
 * scanning the list from the top, so rows with equal dates must sit next to each other for the
 * headers to group them. Tapping a row's avatar opens the full picture when the record has an
 * image, and otherwise shows a toast.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CollectionWaterBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.views.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款流水界面的适配器
 */
public class CollectionWaterAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * Backing list held by reference, not copied; getCount and getView read it on every call.
     */
    private List<CollectionWaterBean.ResultBean.DataBean> mData;
    private boolean isSeekResult = false;

    public CollectionWaterAdapter(Context context, List<CollectionWaterBean.ResultBean.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final CollectionWaterBean.ResultBean.DataBean bean = mData.get(position);
        // Views are inflated once per recycled row, and the child views found here are cached in a
        // ViewHolder tag, so later binds only reset their contents.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collection_water, null);
            viewHolder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            viewHolder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
            viewHolder.tv_cash_money = (TextView) convertView.findViewById(R.id.tv_cash_money);
            viewHolder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String createDate = bean.getCreateDate();
        // Example: create dates [A, A, B] give first positions 0, 0, 2, so rows 0 and 2 show the
        // header and row 1 hides it. GONE, rather than INVISIBLE, also removes the header's space.
        if (position == getPositionForSection(createDate)) {
            viewHolder.ll_date.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_date.setVisibility(View.GONE);
        }
        viewHolder.tv_date.setText(createDate);
        viewHolder.tv_store_name.setText(bean.getShopName());
        viewHolder.tv_collection.setText(bean.getTotalMoney());
        viewHolder.tv_cash_money.setText(bean.getCashMoney());
        viewHolder.tv_pay_money.setText(bean.getWebMoney());
        viewHolder.tv_time.setText(bean.getCreateTime());

        String imageUrl = bean.getImage();
        // Picasso rejects an empty path, so an empty image value is replaced with a non-empty
        // string before loading; placeholder and error use the same drawable.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http";
        }
        Picasso.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.mdzwt)
                .error(R.drawable.mdzwt)
                .into(viewHolder.iv_head);
        // The listener is set again on every bind so it captures the bean of the current position,
        // not that of an earlier row that used this view.
        viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(bean.getImage());
                if (!TextUtils.isEmpty(bean.getImage())) {
                    // The context given to the constructor must be an Activity for this cast to
                    // succeed.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, bean.getImage(), imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    /**
     * 获取该日期第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(String catalog) {
        // Linear scan from index 0, so each getView costs time proportional to the list size.
        // catalog must be non-null because equals is called on it; a null date in the list simply
        // never matches.
        for (int i = 0; i < mData.size(); i++) {
            String sortStr = mData.get(i).getCreateDate();
            if (catalog.equals(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    final static class ViewHolder {
        LinearLayout ll_date;
        TextView tv_date;
        CircleImageView iv_head;
        TextView tv_store_name;
        TextView tv_collection;
        TextView tv_cash_money;
        TextView tv_pay_money;
        TextView tv_time;
    }

}
