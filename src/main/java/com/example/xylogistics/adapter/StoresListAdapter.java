/*
 * Supplies a ListView with one row per store entry from a list of StoresListBean.ResultEntity.
 * Each row shows the entry's shop name, contact, phone and address, plus a status icon chosen from
 * its GPS state. getView inflates stores_list_item only when no recycled view is passed in, and it
 * caches the child views in a CabinViewHolder stored as the view's tag. It then binds the entry at
 * the requested position. The adapter keeps the caller's list reference rather than a copy, so its
 * count and rows follow whatever that list holds.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoresListBean;

import java.util.List;

public class StoresListAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * The same list object the caller passed in; getCount, getItem and getView all index into it,
     * so valid positions run from 0 to size minus one.
     */
    private List<StoresListBean.ResultEntity> list;
    private String spgoods;

    public StoresListAdapter(Context context, List<StoresListBean.ResultEntity> list,String str) {
        this.context = context;
        this.list = list;
        this.spgoods = str;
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
        // The ID is the position itself, so it is not tied to the store entry and shifts whenever
        // entries are inserted or removed.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only once per inflated row view.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stores_list_item, null);
            holder.md_name = (TextView) convertView.findViewById(R.id.md_name);
            holder.dy = (TextView) convertView.findViewById(R.id.dy);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.mddz = (TextView) convertView.findViewById(R.id.mddz);
            holder.mdzt = (ImageView) convertView.findViewById(R.id.mdzt);
            convertView.setTag(holder);
        }

        // Every text view is set on each call, because a recycled row still shows the previous
        // entry's values until overwritten.
        StoresListBean.ResultEntity storeEntity = list.get(position);
        holder.md_name.setText(storeEntity.getShopName());
        holder.dy.setText(storeEntity.getShopContact());
        holder.phone.setText(storeEntity.getShopTel());
        holder.mddz.setText(storeEntity.getShopAddress());


        // Concatenating with an empty string turns the GPS state into text whatever its type, so a
        // value 3 becomes "3". Each of "1" to "4" then picks one of four store icons.
        String type = "" + storeEntity.getGpsState();
        if (type.equals("1")) {
            holder.mdzt.setImageResource(R.drawable.icon_store_uncheck);
        } else if (type.equals("2")) {
            holder.mdzt.setImageResource(R.drawable.icon_store_checking);
        }else if (type.equals("3")){
            holder.mdzt.setImageResource(R.drawable.icon_store_pass_check);
        }else if(type.equals("4")){
            holder.mdzt.setImageResource(R.drawable.icon_store_recheck);
        }
        return convertView;
    }



    static class CabinViewHolder {
        TextView md_name;
        TextView dy;
        TextView phone;
        TextView mddz;
        ImageView mdzt;

    }

}
