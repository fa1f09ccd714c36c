/*
 * Binds a list of string-keyed maps, one map per goods line, to rows of R.layout.goods_item,
 * showing volume, name, standard, quantity with unit, a product image and a receipt button. The
 * "qs" value sets the receipt button's text and background, and "xg" chooses between two layouts:
 * a read-only one with an optional remaining-quantity line, or a stepper showing "practical" with
 * jia and jian buttons. getView only reads the maps. Taps are passed on as the row position to
 * four callback interfaces that the host registers through the setters. Each tap calls its
 * listener without a null check, so all four listeners must be registered before rows can be
 * tapped.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品
 */
public class GoodsAdapter extends android.widget.BaseAdapter {

    /**
     * Used to inflate rows, to feed Picasso and the screen-width lookup, and cast to Activity when
     * the image viewer is opened, so it must be an Activity.
     */
    private Context context;


    /**
     * Held by reference, not copied, so changes to this list appear after notifyDataSetChanged.
     * getView calls toString on productVolume, productName, productStandard, productNum,
     * productUom, practical and productImage, so each map needs all of these keys or binding
     * throws.
     */
    private ArrayList<HashMap<String, Object>> list;
    DecimalFormat df = new DecimalFormat(
            "######0.000");
    /**
     * Despite its type name, this receives taps on the wsh receipt button through onUpdateClick.
     */
    private onItemDeleteListener mOnItemUpdateListener;
    private onItemReduceListener mOnItemReduceListener;
    private onItemModifyListener mOnItemModifyListener;
    private onItemaddyListener mOnItemaddListener;

    public GoodsAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        CabinViewHolder cabinViewHolder = null;
        // A recycled row already carries its holder as its tag, so the findViewById lookups below
        // run only once per inflated row.
        if (convertView != null) {
            cabinViewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            cabinViewHolder = new CabinViewHolder();
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.goods_item, null);

            cabinViewHolder.xh = (TextView) convertView
                    .findViewById(R.id.xh);
            cabinViewHolder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            cabinViewHolder.gg = (TextView) convertView
                    .findViewById(R.id.gg);
            cabinViewHolder.sl = (TextView) convertView
                    .findViewById(R.id.sl);
            cabinViewHolder.wsh = (TextView) convertView
                    .findViewById(R.id.wsh);
            cabinViewHolder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            cabinViewHolder.xgshsl = (TextView) convertView.findViewById(R.id.xgshsl);
            cabinViewHolder.thgg = (LinearLayout) convertView.findViewById(R.id.thgg);
            cabinViewHolder.thzsl = (LinearLayout) convertView.findViewById(R.id.thzsl);
            cabinViewHolder.xgsl = (LinearLayout) convertView.findViewById(R.id.xgsl);
            cabinViewHolder.jiasl = (TextView) convertView.findViewById(R.id.jiasl);
            cabinViewHolder.jia = (ImageView) convertView.findViewById(R.id.jia);
            cabinViewHolder.jian = (ImageView) convertView.findViewById(R.id.jian);
            cabinViewHolder.th = (LinearLayout) convertView.findViewById(R.id.th);
            cabinViewHolder.ytsl = (TextView) convertView.findViewById(R.id.ytsl);
            cabinViewHolder.zsl = (TextView) convertView.findViewById(R.id.zsl);
            convertView.setTag(cabinViewHolder);

        }
        HashMap<String, Object> map = list.get(position);
        // The value is compared as text, so both the string "false" and a Boolean false show an
        // empty field instead of the word false.
        if (!map.get("productVolume").toString().equals("false")) {
            cabinViewHolder.xh.setText(map.get("productVolume").toString());
        } else {
            cabinViewHolder.xh.setText("");
        }
        cabinViewHolder.goods_name.setText(map.get("productName").toString());
        if (!map.get("productStandard").toString().equals("false")) {
            cabinViewHolder.gg.setText(map.get("productStandard").toString());
        } else {
            cabinViewHolder.gg.setText("");
        }
        // For example productNum "10" and productUom "箱" give "10箱". When xg is "0" this text is
        // replaced below by the practical quantity.
        cabinViewHolder.sl.setText(map.get("productNum").toString() + map.get("productUom").toString());
        // equals compares the stored Object with the String "0", so only the string "0" counts as
        // unconfirmed. An Integer 0 would fall to the confirmed branch.
        if (map.get("qs").equals("0")) {//为0表示未确认收货
            cabinViewHolder.wsh.setText("确认收货");
            cabinViewHolder.wsh.setBackgroundResource(R.drawable.to_goods_blue);
        } else {
            cabinViewHolder.wsh.setText("已确认");
            cabinViewHolder.wsh.setBackgroundResource(R.drawable.to_goods_black);
        }
        // With xg "0" the modify button and read-only rows are shown and the stepper is hidden.
        // Any other value shows the stepper.
        if (map.get("xg").equals("0")) {//为0表示未修改
            cabinViewHolder.xgshsl.setVisibility(View.VISIBLE);
            cabinViewHolder.thgg.setVisibility(View.VISIBLE);
            cabinViewHolder.thzsl.setVisibility(View.VISIBLE);
            cabinViewHolder.xgsl.setVisibility(View.GONE);
            cabinViewHolder.sl.setText(map.get("practical").toString() + map.get("productUom").toString());
            // Both values go through Integer.parseInt, so non-numeric text throws
            // NumberFormatException. For example, practical 7 with productNum 10 shows the th row,
            // and a practical value equal to or above productNum hides it.
            if (Integer.parseInt(map.get("practical").toString()) < Integer.parseInt(map.get("productNum").toString())) {
                cabinViewHolder.th.setVisibility(View.VISIBLE);
                // Java evaluates + from left to right, so the integer difference is computed first
                // and the unit is then appended: 10 - 7 + "箱" gives "3箱".
                cabinViewHolder.ytsl.
                        setText(Integer.parseInt(map.get("productNum").toString()) - Integer.parseInt(map.get("practical")
                                .toString()) + map.get("productUom").toString());
                cabinViewHolder.zsl.setText("剩余数量：");
            } else {
                cabinViewHolder.th.setVisibility(View.GONE);
                cabinViewHolder.zsl.setText("商品数量：");
            }
        } else {
            // thgg and thzsl are not touched in this branch, so a recycled row keeps the
            // visibility they had from its last bind.
            cabinViewHolder.xgshsl.setVisibility(View.GONE);
            cabinViewHolder.th.setVisibility(View.GONE);
            cabinViewHolder.xgsl.setVisibility(View.VISIBLE);
            cabinViewHolder.jiasl.setText(map.get("practical").toString());
        }
        // Listeners are set again on every bind and capture the final position, so a recycled view
        // reports the row it currently shows.
        cabinViewHolder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实收商品+1
                mOnItemaddListener.onaddyClick(position);
            }
        });
        cabinViewHolder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实收商品-1
                mOnItemReduceListener.onReduceClick(position);
            }
        });
        cabinViewHolder.wsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未确定（收货）
                mOnItemUpdateListener.onUpdateClick(position);
            }
        });
        cabinViewHolder.xgshsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改（收货）
                mOnItemModifyListener.onModifyClick(position);
            }
        });
        // This empty listener is replaced by the one set after the Picasso load below, because a
        // view holds only one click listener.
        cabinViewHolder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //设置加载图片
        Picasso.with(context).load(map.get("productImage").toString())
                .placeholder(R.drawable.errsp).error(R.drawable.errsp)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.30), (int) (ScreenUtils.getScreenWidth(context) * 0.30))
                .into(cabinViewHolder.iv_sp);
        // Picasso shows errsp while loading and on failure, and crops the image to a square 30% of
        // the screen width. A tap opens the viewer with that URL as a one-element list, or shows a
        // toast when the URL is empty.
        cabinViewHolder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testUrl = map.get("productImage").toString();
                ArrayList<String> ingaray = new ArrayList<>();
                ingaray.add(map.get("productImage").toString());
                if (!TextUtils.isEmpty(testUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, ingaray);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views looked up from one inflated goods_item, stored as the row view's tag for
     * reuse.
     */
    class CabinViewHolder {
        TextView xh;
        TextView goods_name;
        TextView gg;
        TextView sl;
        TextView wsh;
        ImageView iv_sp;
        TextView xgshsl;
        LinearLayout thgg;
        LinearLayout thzsl;
        LinearLayout xgsl;
        TextView jiasl;
        ImageView jia;
        ImageView jian;
        LinearLayout th;
        TextView ytsl;
        TextView zsl;
    }

    //position的删除点击事件
    public interface onItemDeleteListener {
        /**
         * Called with the row position when the wsh receipt button is tapped.
         */
        public void onUpdateClick(int position);
    }

    //设置全局监听对象的set方法
    public void setOnItemUpdateClickListener(onItemDeleteListener onItemUpdateListener) {
        // Only one listener is kept, so a later registration replaces an earlier one.
        this.mOnItemUpdateListener = onItemUpdateListener;
    }

    public interface onItemModifyListener {
        /**
         * Called with the row position when the xgshsl button is tapped.
         */
        public void onModifyClick(int position);
    }

    //设置全局监听对象的set方法
    public void setOnItemModifyClickListener(onItemModifyListener onItemUpdateListener) {
        this.mOnItemModifyListener = onItemUpdateListener;
    }

    public interface onItemaddyListener {
        /**
         * Called with the row position when the jia button is tapped. The adapter does not change
         * "practical" itself.
         */
        public void onaddyClick(int position);
    }

    //设置全局监听对象的set方法
    public void setOnItemaddClickListener(onItemaddyListener onItemUpdateListener) {
        this.mOnItemaddListener = onItemUpdateListener;
    }

    public interface onItemReduceListener {
        /**
         * Called with the row position when the jian button is tapped. No lower bound is checked
         * here.
         */
        public void onReduceClick(int position);
    }

    //设置全局监听对象的set方法
    public void setOnItemReduceClickListener(onItemReduceListener onItemUpdateListener) {
        this.mOnItemReduceListener = onItemUpdateListener;
    }
}
