/*
 * Shows the products of a sale in a ListView, one row per product with name, spec, quantity text,
 * total amount and a rounded thumbnail. The quantity text walks the product's unit list and, for
 * each unit, sums the quantities of result units with the same units id. For example, 2 of unit
 * "A" and 3 of unit "B" read "2A3B". The total amount sums quantity × unit price over the result
 * units, and rows reuse views through a tag-held holder.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class CargoNotReceivingDetailsAdapter extends BaseAdapter {
    private DecimalFormat df = new DecimalFormat("######0.000");
    private Context context;
    private List<SaleProductInfoBean.ProductEntity> list;

    public CargoNotReceivingDetailsAdapter(Context context, List<SaleProductInfoBean.ProductEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        CabinViewHolder holder;
        // A recycled row already carries its holder as the tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            //加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.cargo_not_receiving_details_list_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name); //商品名称
            holder.gg = (TextView) convertView.findViewById(R.id.gg); //商品规格
            holder.sl = (TextView) convertView.findViewById(R.id.sl); //商品数量
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp); //商品图片
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price); //合计金额

            convertView.setTag(holder);
        }
        final SaleProductInfoBean.ProductEntity productEntity = list.get(position);
        holder.goods_name.setText(productEntity.getProductName());
        holder.gg.setText(productEntity.getProductStandard());

        StringBuffer sb = new StringBuffer();
        StringBuffer sbRefuse = new StringBuffer();
        for (int i = 0; i < productEntity.getUom_list().size(); i++) {
            SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);

            int totalNun = 0;
            int refuseNum = 0;
            //遍历被选产品中，哪个计量单位与显示相符
            for (int j = 0; j < productEntity.getResult_units().size(); j++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity p = productEntity.getResult_units().get(j);
                // Several result units may share one units id; their quantities and refused
                // quantities are added together.
                if (uon_listEntity.getUnits_id() == p.getUnits_id()) {
                    totalNun += p.getProduct_qty();
                    refuseNum += p.getRefuse_qty();
                }
            }
            // Units with a zero total are left out of the text. If every unit is zero, the row
            // shows "0".
            if (totalNun != 0) {
                sb.append(totalNun + uon_listEntity.getUnits());
            }
            if (refuseNum != 0) {
                sbRefuse.append(refuseNum + uon_listEntity.getUnits());
            }
        }
        double totalPrice = 0.0;
        // Uses every result unit, whether or not its id appears in the unit list. For example, 2 ×
        // 3.5 plus 1 × 10 gives 17, which is shown after the currency sign.
        for (int i = 0; i < productEntity.getResult_units().size(); i++) {
            SaleProductInfoBean.ProductEntity.Result_unitsEntity p = productEntity.getResult_units().get(i);
            //所有均价乘以对应数量的总和就是总额
            totalPrice += MathUtils.multiply(p.getProduct_qty(), p.getUnits_money());
        }
        holder.sl.setText(TextUtils.isEmpty(sb.toString()) ? "0" : sb.toString());

        holder.tv_total_price.setText(context.getResources().getString(R.string.rmb) + MathUtils.priceDataFormat(totalPrice));

        // The image is loaded as a square a quarter of the screen width wide, with the same
        // drawable as placeholder and error image, and is rounded by PicassoRoundTransform.
        Picasso.with(context)
                .load(productEntity.getProductImage())
                .placeholder(R.drawable.errsp)
                .error(R.drawable.errsp)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context)*0.25), (int) (ScreenUtils.getScreenWidth(context)*0.25))
                .into(holder.iv_sp);

        return convertView;
    }



    static class CabinViewHolder {
        TextView goods_name;
        TextView gg;
        TextView sl;
        ImageView iv_sp;
        TextView tv_total_price; //合计金额
    }

    private OnReceiptMoneyListener mListener;

    public interface OnReceiptMoneyListener {
        void receiptMoney(String receivables);
    }

    public void setOnReceiptMoneyListener(OnReceiptMoneyListener listener) {
        this.mListener = listener;
    }
}
