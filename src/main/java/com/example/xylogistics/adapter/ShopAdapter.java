/*
 * Shows one row per shop in the supplied list with name, contact, phone and address, and loads the
 * shop image through GlideUtils. Text sizes and the image and container layout params are set
 * through ViewCalculateUtil. Each row's views are cached in a CabinViewHolder kept on the row's
 * tag. A bottom line appears only under the last row.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; count and binds read the caller's list directly.
	 */
	private List<ShopListBean.ResultBean> list;
	private Context context;

	public ShopAdapter(Context context, List<ShopListBean.ResultBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CabinViewHolder cabinViewHolder;
		// A recycled row already carries its holder in its tag, so lookups run only when a row is
		// first inflated.
		if (convertView != null) {
			cabinViewHolder = (CabinViewHolder) convertView.getTag();
		} else {
			cabinViewHolder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
			cabinViewHolder.shop_name = convertView.findViewById(R.id.shop_name);
			cabinViewHolder.shop_xm = convertView.findViewById(R.id.shop_xm);
			cabinViewHolder.shop_dz = convertView.findViewById(R.id.shop_dz);
			cabinViewHolder.iv_shop = convertView.findViewById(R.id.iv_shop);
			cabinViewHolder.shop_tel = convertView.findViewById(R.id.shop_tel);
			cabinViewHolder.ll_content = convertView.findViewById(R.id.ll_content);
			cabinViewHolder.ll_container = convertView.findViewById(R.id.ll_container);
			cabinViewHolder.view_last_line = convertView.findViewById(R.id.view_last_line);
			convertView.setTag(cabinViewHolder);
		}
		ShopListBean.ResultBean resultBean = list.get(position);
		cabinViewHolder.shop_name.setText(resultBean.getShopName());
		cabinViewHolder.shop_xm.setText(resultBean.getShopContact());
		cabinViewHolder.shop_tel.setText(resultBean.getShopTel());
		cabinViewHolder.shop_dz.setText(resultBean.getShopAddress());
		// Sizes and layout params are applied again on every bind, recycled rows included; the
		// numbers go straight to ViewCalculateUtil.
		ViewCalculateUtil.setTextSize(cabinViewHolder.shop_name,16);
		ViewCalculateUtil.setTextSize(cabinViewHolder.shop_xm,14);
		ViewCalculateUtil.setTextSize(cabinViewHolder.shop_tel,14);
		ViewCalculateUtil.setTextSize(cabinViewHolder.shop_dz,13);
		ViewCalculateUtil.setViewLinearLayoutParam(cabinViewHolder.iv_shop,48,48,8,8,8,12,false);
		ViewCalculateUtil.setViewLinearLayoutParam(cabinViewHolder.ll_container,ViewGroup.LayoutParams.MATCH_PARENT,110,1,0,0,0,false);
		String image = resultBean.getShopImage();
		// A null or empty image address is replaced by a bare scheme string, so GlideUtils never
		// gets an empty path; mdzwt is the drawable passed along with it.
		if (TextUtils.isEmpty(image)) {
			image = "http";
		}
		GlideUtils.loadImage(context, image, R.drawable.mdzwt, cabinViewHolder.iv_shop);

		// Set both ways because a recycled view may come from the last row. Example: with 5 shops
		// only position 4 shows the line.
		if (position==list.size()-1){
			cabinViewHolder.view_last_line.setVisibility(View.VISIBLE);
		}else {
			cabinViewHolder.view_last_line.setVisibility(View.GONE);
		}

		return convertView;
	}


	/**
	 * Row view cache stored as the row's tag; ll_content is looked up but not used in getView.
	 */
	static class CabinViewHolder {
		TextView shop_name;
		TextView shop_xm;
		TextView shop_dz;
		TextView shop_tel;
		LinearLayout ll_content;
		LinearLayout ll_container;
		ImageView iv_shop;
		View view_last_line;

	}

}
