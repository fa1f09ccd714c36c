/*
 * Feeds an expandable list with financial settlement data. Each group is one entry showing a date
 * and a settled or unsettled badge. Its children are the per-shop amount rows from that entry's
 * info list. getChildrenCount treats a null info list as empty, so the list asks for children only
 * where they exist. getGroupView flips the arrow icon with the expanded state, and getChildView
 * shows a column-title block only above a group's first child. Children are not selectable.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.DriverFinanceBean;

import java.util.List;

/**
 * 财务结算列表适配器
 */
public class FinanceExpandListAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    /**
     * Group data, held by reference; a null info list inside an entry means the group has no
     * children.
     */
    private List<DriverFinanceBean.ResultBean> mData;
    private int timeType;

    public FinanceExpandListAdapter(Context context,List<DriverFinanceBean.ResultBean> data){
        this.mContext=context;
        this.mData=data;
    }
    /**
     * Stores a time type on the adapter; the views built here do not read it.
     */
    public void setTimeType(int timeType){this.timeType=timeType;}

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null info list counts as zero children. For example, an entry with info null reports
        // 0, and an entry whose info holds 3 shops reports 3.
        return mData.get(groupPosition).getInfo()==null ? 0 : mData.get(groupPosition).getInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Dereferences info without a null check; the list asks only for positions below
        // getChildrenCount, which is 0 when info is null.
        return mData.get(groupPosition).getInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id equals its index within the group, so two groups produce the same child
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView==null){
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving attachment to the list.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_finance_expand_group,parent,false);
            groupViewHolder=new GroupViewHolder();
            groupViewHolder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
            groupViewHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
            groupViewHolder.iv_arrow=(ImageView)convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder=(GroupViewHolder)convertView.getTag();
        }

        DriverFinanceBean.ResultBean resultBean=mData.get(groupPosition);
        groupViewHolder.tv_date.setText(resultBean.getDate());

        // Only is_close 1 counts as settled (green); 0 or any other value shows the red unsettled
        // badge.
        if (resultBean.getIs_close()==1){ //是否日结 0-否 1-是
            groupViewHolder.tv_status.setText("已结算");
            groupViewHolder.tv_status.setTextColor(Color.parseColor("#7DB75A"));
            groupViewHolder.tv_status.setBackgroundResource(R.drawable.bg_round_driver_green_3);
        }else {
            groupViewHolder.tv_status.setText("未结算");
            groupViewHolder.tv_status.setTextColor(Color.parseColor("#DD5959"));
            groupViewHolder.tv_status.setBackgroundResource(R.drawable.bg_round_driver_pink_3);
        }

        groupViewHolder.iv_arrow.setVisibility(View.VISIBLE);
        // The arrow shows up when expanded and down when collapsed, and is set on every bind so
        // recycled group views match their own state.
        if (isExpanded){
            groupViewHolder.iv_arrow.setImageResource(R.drawable.icon_arrow_up);
        }else{
            groupViewHolder.iv_arrow.setImageResource(R.drawable.icon_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_finance_expand_child,parent,false);
            childViewHolder=new ChildViewHolder();
            childViewHolder.tv_shop_name=(TextView)convertView.findViewById(R.id.tv_shop_name);
            childViewHolder.tv_amount_unit=(TextView)convertView.findViewById(R.id.tv_amount_unit);
            childViewHolder.tv_amount_tour=(TextView)convertView.findViewById(R.id.tv_amount_tour);
            childViewHolder.tv_amount_driver=(TextView)convertView.findViewById(R.id.tv_amount_driver);
            childViewHolder.ll_child_title=(LinearLayout)convertView.findViewById(R.id.ll_child_title);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder=(ChildViewHolder)convertView.getTag();
        }
        List<DriverFinanceBean.InfoBean> info=mData.get(groupPosition).getInfo();
        // Guards against a null info list; with getChildrenCount at 0 for null, this branch is
        // normally always taken.
        if (info!=null){
            DriverFinanceBean.InfoBean one=info.get(childPosition);
            childViewHolder.tv_shop_name.setText(one.getShop_name());
            childViewHolder.tv_amount_unit.setText(one.getAmount_unit());
            childViewHolder.tv_amount_tour.setText(one.getAmount_tour());
            childViewHolder.tv_amount_driver.setText(one.getAmount_driver());
        }
        // The title block is set both ways on each bind, so column headings appear once at the top
        // of each group and never on recycled lower rows.
        if (childPosition==0){
            childViewHolder.ll_child_title.setVisibility(View.VISIBLE);
        }else{
            childViewHolder.ll_child_title.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false for every child means taps on shop rows are not handled as child clicks.
        return false;
    }


    /**
     * Views of a date row, looked up once and kept in the tag.
     */
    static class GroupViewHolder{
        TextView tv_date;
        TextView tv_status;  //是否日结
        ImageView iv_arrow;
    }

    /**
     * Views of one shop's amounts, plus the title block shown only on the first child.
     */
    static class ChildViewHolder{
        TextView tv_shop_name;  //商户名称
        TextView tv_amount_unit;
        TextView tv_amount_tour;
        TextView tv_amount_driver;
        LinearLayout ll_child_title;
    }

}
