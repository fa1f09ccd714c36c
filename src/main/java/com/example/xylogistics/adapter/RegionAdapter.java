/*
 * Renders store regions as list rows and highlights the region whose id matches the selected
 * area_id. getView reuses recycled rows through a holder kept in the view's tag, then restyles the
 * row on every bind. setArea_id only swaps the stored id and does not refresh the list by itself.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoreRegionBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class RegionAdapter extends BaseAdapter {

    private Context context;
    private List<StoreRegionBean.ResultBean> list;
    /**
     * Compared with each row's area id in getView, so it must not be null whenever rows are drawn.
     */
    private String area_id;

    public RegionAdapter(Context context, List<StoreRegionBean.ResultBean> list,String area_id) {
        this.context = context;
        this.list = list;
        this.area_id=area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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
        // The row position doubles as its id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so no lookups are repeated.
        if (convertView != null) {
            viewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            viewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.region_item, null);
            viewHolder.region_name = convertView.findViewById(R.id.region_name);
            viewHolder.home_item = convertView.findViewById(R.id.home_item);
            viewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            viewHolder.view_fist_line = convertView.findViewById(R.id.view_fist_line);
            // Default size for a new row; the branch below sets the size again on every bind.
            ViewCalculateUtil.setTextSize(viewHolder.region_name, 13);
            convertView.setTag(viewHolder);
        }
        StoreRegionBean.ResultBean resultBean = list.get(position);
        String areaName = resultBean.getArea_name();
        viewHolder.region_name.setText(areaName);
        // Both branches set background, color, arrow and size, so a recycled row that was selected
        // does not keep that look.
        if (area_id.equals(resultBean.getArea_id())){
            viewHolder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
            viewHolder.iv_arrow.setVisibility(View.VISIBLE);
            ViewCalculateUtil.setTextSize(viewHolder.region_name,14);
        }else {
            viewHolder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
            viewHolder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
            viewHolder.iv_arrow.setVisibility(View.GONE);
            ViewCalculateUtil.setTextSize(viewHolder.region_name,13);
        }
        // Only the first row shows the top divider; the else branch hides it again on recycled
        // rows.
        if (position==0){
            viewHolder.view_fist_line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.view_fist_line.setVisibility(View.GONE);

        }


        return convertView;
    }

    /**
     * Caches the row's child views so each bind skips findViewById.
     */
    public static class CabinViewHolder {
        TextView region_name;
        LinearLayout home_item;
        ImageView iv_arrow;
        View view_fist_line;
    }
}
