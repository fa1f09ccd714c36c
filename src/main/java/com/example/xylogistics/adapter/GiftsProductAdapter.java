/*
 * Edits the counts of one free-unit list of a ProductBean, chosen by type in the constructor,
 * through plus, minus and typed numbers. All three paths write selectNun on the shared
 * ProductUnitBean objects. The stock check uses selectedNum, which sums every unit list of the
 * product (sale, display, gift, exchange), so counts chosen elsewhere for the same product limit
 * what can be added here. The host listener is asked to show tips, toggle or hide the keyboard and
 * recompute after each change.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.MathUtils;

import java.util.List;

/**
 * The free units of one product, one row per unit with its count: type 1 the display units
 * (陈列, result_units_cl), 2 the gifts (赠送, result_units_zs), 3 the exchanges (兑换,
 * result_units_dh). With stock checking on, all units of the product together, in base quantity,
 * may not exceed its stock.
 */
public class GiftsProductAdapter extends RecyclerView.Adapter<GiftsProductAdapter.Holder> {

    private final Context mContext;
    private final ProductBean data;
    private final List<ProductUnitBean> mList;
    private final boolean isCalculateStock;
    private OnItemClickListener mItemClickListener;

    public GiftsProductAdapter(Context context, ProductBean p, int type, boolean isCalculateStock) {
        this.mContext = context;
        this.data = p;
        // Any type other than 1 or 2 selects the exchange list.
        this.mList = type == 1 ? p.getResult_units_cl() : type == 2 ? p.getResult_units_zs() : p.getResult_units_dh();
        this.isCalculateStock = isCalculateStock;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_add_product_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ProductUnitBean bean = mList.get(position);
        holder.tv_price_unit.setText(bean.getUnits());
        holder.et_number.setText(String.valueOf(bean.getSelectNun()));
        show(holder, bean);
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One more unit adds units_sum base pieces. For example, with stock 20, 18 pieces
                // already chosen and units_sum 6, the total would be 24, which is over 20, so the
                // tap is refused with a tip.
                if (isCalculateStock && selectedNum() + bean.getUnits_sum() > data.getProductStock()) {
                    tip("商品库存不足");
                    return;
                }
                change(holder, bean, bean.getSelectNun() + 1);
            }
        });
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus does nothing at zero; show also makes the button unclickable there.
                if (bean.getSelectNun() > 0) {
                    change(holder, bean, bean.getSelectNun() - 1);
                }
            }
        });
        // Any focus change, whether gained or lost, hands the field to the host to toggle the
        // keyboard.
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mItemClickListener != null) {
                    mItemClickListener.toggleSoftInput(holder.et_number);
                }
            }
        });
        // The previous watcher is removed before a new one is added, because a recycled holder
        // would otherwise keep a watcher bound to another row's bean.
        holder.et_number.removeTextChangedListener(holder.numberWatcher);
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus count. change clears focus before its
                // setText, so programmatic updates return here without side effects.
                if (!holder.et_number.hasFocus()) {
                    return;
                }
                // The field is read as a whole number, with empty text taken as 0.
                int num = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
                // others covers every base piece chosen for the product except this unit's current
                // count, so the typed count replaces this unit's count rather than adding to it.
                int others = selectedNum() - MathUtils.multiplyInt(bean.getSelectNun(), bean.getUnits_sum());
                if (isCalculateStock && others + MathUtils.multiplyInt(num, bean.getUnits_sum()) > data.getProductStock()) {
                    tip("商品库存不足");
                    // Caps the count at the largest number that fits; for example, with stock 20,
                    // others 8 and units_sum 6, (20-8)/6 gives 2. Setting this text fires the
                    // watcher again while the field still has focus, and that second pass stores
                    // the capped value, since 8 + 12 does not exceed 20.
                    num = Math.max(0, (data.getProductStock() - others) / bean.getUnits_sum());
                    holder.et_number.setText(String.valueOf(num));
                    return;
                }
                bean.setSelectNun(num);
                show(holder, bean);
                if (mItemClickListener != null) {
                    mItemClickListener.notifyDataChange();
                }
            }
        };
        holder.et_number.addTextChangedListener(holder.numberWatcher);
    }

    private void change(Holder holder, ProductUnitBean bean, int num) {
        // Focus is cleared first so that the text watcher ignores the setText below.
        holder.et_number.clearFocus();
        bean.setSelectNun(num);
        holder.et_number.setText(String.valueOf(num));
        show(holder, bean);
        if (mItemClickListener != null) {
            mItemClickListener.itemHideSoftInput();
            mItemClickListener.notifyDataChange();
        }
    }

    private void show(Holder holder, ProductUnitBean bean) {
        // Minus is disabled and greyed out at zero.
        holder.rl_decrease.setClickable(bean.getSelectNun() > 0);
        holder.iv_decrease.setImageResource(bean.getSelectNun() > 0 ? R.drawable.icon_decrease_new : R.drawable.icon_decrease_new_gray);
    }

    private void tip(String message) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemTipMessage(message);
        }
    }

    /** All units of the product chosen so far, sale and free, in base quantity. */
    private int selectedNum() {
        int sum = 0;
        // Includes the sale units as well, so the stock limit covers the whole product; each of
        // the four lists must be non-null.
        for (List<ProductUnitBean> units : new List[]{data.getResult_units(), data.getResult_units_cl(), data.getResult_units_zs(), data.getResult_units_dh()}) {
            for (ProductUnitBean u : units) {
                sum += MathUtils.multiplyInt(u.getSelectNun(), u.getUnits_sum());
            }
        }
        return sum;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_price_unit;
        final View rl_decrease, rl_add;
        final ImageView iv_decrease;
        final EditText et_number;
        /**
         * Kept on the holder so that the next bind can remove it.
         */
        TextWatcher numberWatcher;

        Holder(View itemView) {
            super(itemView);
            tv_price_unit = (TextView) itemView.findViewById(R.id.tv_price_unit);
            rl_decrease = itemView.findViewById(R.id.rl_decrease);
            rl_add = itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            // The price fields of the shared row layout are hidden, because free units have a
            // count only.
            itemView.findViewById(R.id.tv_rmb).setVisibility(View.GONE);
            itemView.findViewById(R.id.et_price).setVisibility(View.GONE);
        }
    }

    /** Callbacks to the host: tips, the keyboard, and a changed count. */
    public interface OnItemClickListener {
        void onItemTipMessage(String message);

        void toggleSoftInput(EditText editText);

        void itemHideSoftInput();

        void notifyDataChange();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
