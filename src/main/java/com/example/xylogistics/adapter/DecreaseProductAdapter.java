/*
 * Lists the units of one product kind in a RecyclerView, each row with its unit name and a minus
 * and plus stepper. Taps go through change, which clamps the unit's selectNun into 0..product_qty,
 * redraws the row with show and passes the whole list to the OnItemClickListener so the host can
 * total it. The beans are edited in place, so the host sees the new counts in the same list it
 * passed in.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;

import java.util.List;

/**
 * The signed quantity of each unit of one kind (sale, gift, exchange, display) of a product, set
 * with minus and plus between 0 and the quantity delivered. The listener gets the whole list after
 * every change.
 */
public class DecreaseProductAdapter extends RecyclerView.Adapter<DecreaseProductAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> mList;
    /**
     * Optional; when null, changes are still stored on the beans but no one is told.
     */
    private OnItemClickListener mItemClickListener;

    public DecreaseProductAdapter(Context context, List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sale_decrease_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SaleProductInfoBean.ProductEntity.Result_unitsEntity bean = mList.get(position);
        holder.tv_unit.setText(bean.getUnits() + ":");
        // show sets both the number and the enabled or greyed icons, so a recycled holder reflects
        // this bean.
        show(holder, bean);
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 this asks for -1, which change clamps back to 0.
                change(holder, bean, bean.getSelectNun() - 1);
            }
        });
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(holder, bean, bean.getSelectNun() + 1);
            }
        });
    }

    private void change(MyViewHolder holder, SaleProductInfoBean.ProductEntity.Result_unitsEntity bean, int number) {
        // Clamps to 0..product_qty. For example, with product_qty 3 and a count of 3, plus asks
        // for 4 and stores 3 again, and the listener still fires.
        bean.setSelectNun(Math.max(0, Math.min(bean.getProduct_qty(), number)));
        show(holder, bean);
        if (mItemClickListener != null) {
            mItemClickListener.calculateNun(mList);
        }
    }

    private void show(MyViewHolder holder, SaleProductInfoBean.ProductEntity.Result_unitsEntity bean) {
        holder.tv_number.setText(String.valueOf(bean.getSelectNun()));
        // Each icon greys out at its own end of the range: minus at 0, and plus once the count
        // reaches product_qty.
        holder.iv_decrease.setBackgroundResource(bean.getSelectNun() > 0 ? R.drawable.icon_decrease_detai : R.drawable.icon_decrease_disable_detail);
        holder.iv_add.setBackgroundResource(bean.getSelectNun() < bean.getProduct_qty() ? R.drawable.icon_add_detai : R.drawable.icon_add_disable_detai);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unit, tv_number;
        RelativeLayout rl_decrease, rl_add;
        ImageView iv_decrease, iv_add;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_number = (TextView) itemView.findViewById(R.id.et_number);
            // The count view is not focusable, so counts change only through the buttons.
            tv_number.setFocusable(false);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data);
    }
}
