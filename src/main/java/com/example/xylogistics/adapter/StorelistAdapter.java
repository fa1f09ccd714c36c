/*
 * Lists shops held as string-keyed maps and, when a search text is given, colors that text's last
 * occurrence in each of the four shown fields. Every map must hold non-null shopName, shopContact,
 * shopTel and shopAddress values, since each is read with toString(). The search text is fixed at
 * construction, with no setter, so a new query needs a new adapter.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StorelistAdapter extends BaseAdapter {


	private ArrayList<HashMap<String, Object>> list;
	private Context context;
	 /**
	  * Search text; compared with equals on every bind, so it must not be null. An empty value
	  * turns highlighting off.
	  */
	 private String spgoods;
	 
	 public StorelistAdapter(Context context, ArrayList<HashMap<String, Object>> list,String spgoods)
	 {
		 this.context = context;
		 this.list = list;
		 this.spgoods=spgoods;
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
		if (convertView != null) {
			cabinViewHolder = (CabinViewHolder) convertView.getTag();
		} else {

			cabinViewHolder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.salelist_item, null);
			cabinViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			cabinViewHolder.md_name = (TextView) convertView.findViewById(R.id.md_name);
			cabinViewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			cabinViewHolder.dz = (TextView) convertView.findViewById(R.id.dz);
			
			convertView.setTag(cabinViewHolder);
		}
		 final HashMap<String, Object> map = list.get(position);
		 // With no search text all four fields are shown plain.
		 if(spgoods.equals("")){
			 cabinViewHolder.md_name.setText(map.get("shopName").toString());
			 cabinViewHolder.name.setText(map.get("shopContact").toString());
			 cabinViewHolder.phone.setText(map.get("shopTel").toString());
			 cabinViewHolder.dz.setText(map.get("shopAddress").toString());
		 }else{
			 // Example: shopName "ABCAB" with search "AB" gives lastIndexOf 3, so the span covers
			 // 3 to 5 and only the second "AB" is colored. A name without the text is set plain.
			 if(map.get("shopName").toString().lastIndexOf(spgoods)!=-1){
				 SpannableString ss = new SpannableString(map.get("shopName").toString());  
				 ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));  
				 ss.setSpan(colorSpan,map.get("shopName").toString().lastIndexOf(spgoods),map.get("shopName").toString().lastIndexOf(spgoods)+spgoods.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
			     cabinViewHolder.md_name.setText(ss);
			 }else{
				 cabinViewHolder.md_name.setText(map.get("shopName").toString());
			 }
			 // The contact, phone and address fields below follow the same last-occurrence rule,
			 // each checked on its own.
			 if(map.get("shopContact").toString().lastIndexOf(spgoods)!=-1){
				 SpannableString ss = new SpannableString(map.get("shopContact").toString());  
				 ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));  
				 ss.setSpan(colorSpan,map.get("shopContact").toString().lastIndexOf(spgoods),map.get("shopContact").toString().lastIndexOf(spgoods)+spgoods.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
				 cabinViewHolder.name.setText(ss);
			 }else{
				 cabinViewHolder.name.setText(map.get("shopContact").toString());
			 }
			 if(map.get("shopTel").toString().lastIndexOf(spgoods)!=-1){
				 SpannableString ss = new SpannableString(map.get("shopTel").toString());  
				 ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));  
				 ss.setSpan(colorSpan,map.get("shopTel").toString().lastIndexOf(spgoods),map.get("shopTel").toString().lastIndexOf(spgoods)+spgoods.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
				 cabinViewHolder.phone.setText(ss);
			 }else{
				 cabinViewHolder.phone.setText(map.get("shopTel").toString());
			 }
			 if(map.get("shopAddress").toString().lastIndexOf(spgoods)!=-1){
				 SpannableString ss = new SpannableString(map.get("shopAddress").toString());  
				 ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));  
				 ss.setSpan(colorSpan,map.get("shopAddress").toString().lastIndexOf(spgoods),map.get("shopAddress").toString().lastIndexOf(spgoods)+spgoods.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
			     cabinViewHolder.dz.setText(ss);
			 }else{
				 cabinViewHolder.dz.setText(map.get("shopAddress").toString());
			 }
		 }
		 
		return convertView;
	}
	
	/**
	 * Declared as an inner class, so each holder keeps a reference to its adapter; cached in each
	 * row's tag.
	 */
	class CabinViewHolder {
		TextView name;
		TextView md_name;
		TextView phone;
		TextView dz;
		
	}

}
