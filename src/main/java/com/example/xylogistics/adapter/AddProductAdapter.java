/*
 * Binds one row per measuring unit of a single product. In each row the user steps or types a
 * quantity for that unit and, when a stored preference allows it, edits the unit price. Every row
 * reads and writes the ProductUnitBean held in the product's own unit list, so counts survive view
 * recycling. The add and decrease buttons, the focus listener and a text watcher that runs 300 ms
 * after each edit all update that bean, then report through OnItemClickListener. When stock
 * checking is on, a typed count is capped so that the selected amount over all units, including
 * the product's three extra unit lists, fits the product's stock; the remaining stock is written
 * back to the product.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.views.LastInputEditText;

import java.util.List;

/**
 * RecyclerView adapter whose rows share mutable state through the ProductBean passed in. Listeners
 * capture the bound position and compare it with view tags, so events from a holder that has since
 * been rebound to another row are ignored.
 */
public class AddProductAdapter extends RecyclerView.Adapter<AddProductAdapter.MyViewHolder> {

    private Context mContext;
    private List<ProductUnitBean> mList;
    private OnItemClickListener mItemClickListener;
    /**
     * Set true by the buttons and on focus loss, and false on focus gain. The leading-zero
     * stripping and its tip message only run while it is false, that is, while the user is typing.
     */
    private boolean isClickAddProduct = false;
    /**
     * Product whose stock, extra unit lists (cl, zs, dh) and remaining-stock field are read and
     * written by the listeners.
     */
    private ProductBean data;
    /**
     * When true, typed counts are capped to the product's stock and the remaining stock is
     * updated; when false, only the decrease button follows the count.
     */
    private boolean isCalculateStock;

    public AddProductAdapter(Context context, ProductBean p, boolean isCalculateStock) {
        this.mContext = context;
        this.data = p;
        // mList is the product's result_units list itself, so count and price changes made here
        // are seen by anyone holding the ProductBean.
        this.mList = p.getResult_units();
        this.isCalculateStock = isCalculateStock;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_product_new, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductUnitBean bean = mList.get(position);
        // The bean's price goes through priceDataFormat before display, and the price watcher
        // stores edits back through the same formatter.
        holder.et_price.setText(MathUtils.priceDataFormat(bean.getUnits_money()));//价格
        holder.tv_price_unit.setText(bean.getUnits());//单位
        // Each interactive view is tagged with this position. Listeners and the delayed watcher
        // act only while the tag still matches the position they captured.
        holder.et_price.setTag(position);

        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        ViewCalculateUtil.setTextSize(holder.tv_rmb, 15);
        ViewCalculateUtil.setTextSize(holder.tv_price_unit, 15);
        ViewCalculateUtil.setTextSize(holder.et_price, 15);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);
        ViewCalculateUtil.setViewRelativeLayoutParam(holder.rl_price_edit, 184, 24, 0, 0, 0, 0, true);
        //限制价格输入
        EditInputFilter editInputFilter = new EditInputFilter();
        // Caps price input at 999999.999. The out-of-range callback is left empty, so going over
        // the cap raises no message here.
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double price) {
                //超出最大值不提示
            }
        });
        holder.et_price.setFilters(new InputFilter[]{editInputFilter});


        // A count of zero or below is stored back as 0, the field is emptied to show its hint "0",
        // and the decrease button is greyed and disabled.
        if (bean.getSelectNun() > 0) {
            //显示已选商品数量
            holder.et_number.setText(bean.getSelectNun() + "");
            //设置可以点击
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
        } else {
            bean.setSelectNun(0);
            holder.et_number.setText("");
            //设置不可点击
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
        }
        //添加按钮点击
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the click if this holder now shows a different row than the one this
                // listener was bound for.
                if ((int) holder.rl_add.getTag() == position) {
                    // Marks the next text change as coming from a button, so the watcher's
                    // leading-zero branch stays silent.
                    isClickAddProduct = true;

                    // Clearing focus first lets the focus-loss handler reset an empty or "0" field
                    // to a count of 0 before the count is read, so the increment starts from that
                    // value.
                    holder.et_number.clearFocus();
                    int num;
                    num = bean.getSelectNun();
                    // For example, 0 becomes 1, and the decrease button is enabled and shown in
                    // colour.
                    num++;
                    bean.setSelectNun(num);
                    //设置可以点击
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                    //显示已选商品数量
                    holder.et_number.setText(bean.getSelectNun() + "");
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });
        //减少按钮点击
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) holder.rl_decrease.getTag() == position) {
                    isClickAddProduct = true;
                    int num;
                    holder.et_number.clearFocus();

                    num = bean.getSelectNun();
                    // The count never goes below 0. Going from 1 to 0 greys the decrease button
                    // and text; the field then shows "0" rather than the empty field used when a
                    // row is bound.
                    num--;
                    if (num <= 0) {
                        num = 0;
                        //设置不可以点击
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                    } else {
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    }
                    bean.setSelectNun(num);

                    //显示已选商品数量
                    holder.et_number.setText(bean.getSelectNun() + "");
                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if ((int) holder.et_number.getTag() == position) {
                    // On focus gain the hint is cleared and the typing flag is set, so a typed
                    // leading zero is stripped with a tip.
                    if (hasFocus) {
                        isClickAddProduct = false;
                        holder.et_number.setHint("");
                        // An empty field or "0" counts as zero. Remaining stock is the product
                        // stock minus all selected units and is only stored when it is not
                        // negative.
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                            bean.setSelectNun(0);
                            bean.setSelectNun(0);
                            //显示库存,选中的所有
                            int stock = data.getProductStock() - calculateSelectProductNum();
                            if (stock >= 0) {
                                data.setLastProductStork(stock);
                            }

                        }
                    } else {
                        // On focus loss an empty or "0" field gets the "0" hint back, and the
                        // decrease button is disabled.
                        isClickAddProduct = true;
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                            holder.et_number.setHint("0");
                            //设置不可以点击
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                            //改变未选时的值
                            bean.setSelectNun(0);
                            //显示库存
                            int stock = data.getProductStock() - calculateSelectProductNum();
                            if (stock >= 0) {
                                data.setLastProductStork(stock);
                            }

                        }
                    }
                    //商品数量获取或失去焦点时通知监听
                    if (mItemClickListener != null) {
                        // Runs on both focus gain and focus loss, so the listener decides how to
                        // show or hide the keyboard.
                        mItemClickListener.toggleSoftInput(holder.et_number);
                    }
                }
            }
        });
        //设置输入框事件
        // One watcher per holder: the one of an earlier bind is taken off first.
        holder.et_number.removeTextChangedListener(holder.numberWatcher);
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Work is deferred 300 ms on the main handler. The tag is checked again when it
                // runs, because the row may have been rebound meanwhile.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((int) holder.et_number.getTag() == position) {
                            String text = s.toString();
                            // A cleared field sets the count to 0 and refreshes remaining stock,
                            // but does not call notifyDataChange.
                            if (TextUtils.isEmpty(text)) {
                                bean.setSelectNun(0);
                                //显示库存
                                int stock = data.getProductStock() - calculateSelectProductNum();
                                if (stock >= 0) {
                                    data.setLastProductStork(stock);
                                }
                            } else if (text.length() > 1 && text.startsWith("0")) {
                                if (!isClickAddProduct && mItemClickListener != null) {
                                    holder.et_number.setText(text.substring(1, text.length()));
                                    holder.et_number.setSelection(text.substring(1, text.length()).length());

                                    mItemClickListener.onItemTipMessage("第一个数字不能为0");
                                }
                            } else {
                                int num = Integer.parseInt(text);
                                bean.setSelectNun(num);
                                if (num == 0) {
                                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                                } else {
                                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                                }
                                //需要计算库存时才计算
                                if (isCalculateStock) {
                                    // Total selection in units, counting every unit's count times
                                    // its units_sum across mList and the three extra lists.
                                    int productStock = calculateSelectProductNum();
                                    if (productStock > data.getProductStock()) {
                                        mItemClickListener.onItemTipMessage("商品库存不足");
                                       //商品超出库存时，改变数量
                                        int canSelectNum = 0;
                                        for (int i = 0; i < mList.size(); i++) {
                                            ProductUnitBean p = mList.get(i);
                                            if (!bean.getUnits().equals(p.getUnits())) {
                                                //所有计量单位不等于当前的单位相乘之积
                                                canSelectNum += MathUtils.multiplyInt(p.getSelectNun(), p.getUnits_sum());
                                            }
                                        }
                                        //加上赠品
                                        canSelectNum += calculateSelectGiveProductNum();
                                        int totalProductStork = data.getProductStock() - canSelectNum;
                                        //可选总数除以当前单位
                                        int thisUnitSum = totalProductStork / bean.getUnits_sum();
                                        // Nothing of this unit fits. The field is emptied with a
                                        // "0" hint; the edit fires this watcher again, and that
                                        // run takes the empty branch and stores 0.
                                        if (thisUnitSum <= 0) {
                                            thisUnitSum = 0;
                                            isClickAddProduct = true;
                                            s.clear();
                                            s.append("");
                                            holder.et_number.setHint("0");
                                        } else {
                                            //改变当前的值
                                            s.clear();
                                            s.append(thisUnitSum + "");
                                        }
                                        bean.setSelectNun(thisUnitSum);
                                        if (thisUnitSum > 0) {
                                            //设置可以点击
                                            holder.rl_decrease.setClickable(true);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                        } else {
                                            //设置不可点击
                                            holder.rl_decrease.setClickable(false);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                        }
                                        //显示库存
                                        int stock = data.getProductStock() - calculateSelectProductNum();
                                        if (stock >= 0) {
                                            data.setLastProductStork(stock);
                                        }
                                    }else {
                                        //显示库存
                                        int stock = data.getProductStock() - productStock;
                                        if (stock >= 0) {
                                            data.setLastProductStork(stock);
                                        }
                                        //处理减少按钮
                                        if (bean.getSelectNun() > 0) {
                                            //设置可以点击
                                            holder.rl_decrease.setClickable(true);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                        } else {
                                            //设置不可点击
                                            holder.rl_decrease.setClickable(false);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                        }
                                    }
                                } else {
                                    //处理减少按钮
                                    if (bean.getSelectNun() > 0) {
                                        //设置可以点击
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                    } else {
                                        //设置不可点击
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                    }
                                }
                                // Reached only when a number was parsed. The empty and
                                // leading-zero branches do not notify.
                                if (mItemClickListener != null) {
                                    mItemClickListener.notifyDataChange();
                                }
                            }
                        }
                    }
                }, 300);
            }
        };
        holder.et_number.addTextChangedListener(holder.numberWatcher);

        /**
         * 设置是否可以修改价格
         */
        boolean allowEdit = SpUtils.getBooolean(mContext, "allowEdit", false);
        if (allowEdit) {
            holder.et_price.setEnabled(true);
            // Detaches the watcher from an earlier bind of this holder, so only one price watcher
            // writes to a bean.
            holder.et_price.removeTextChangedListener(holder.priceWatcher);
            holder.priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the number watcher, this one runs right away without a delay, but it
                    // still checks the row tag.
                    if ((int) holder.et_price.getTag() == position) {
                        String editStr = s.toString().trim();
                        if (!TextUtils.isEmpty(editStr)) {
                            if (editStr.contains(".")) {
                                //判断是否包含.
                                int posDot = editStr.indexOf(".");
                                if (posDot <= -1) {
                                    //找不到小数点
                                    return;
                                }
                                //判断是否大于数定位数
                                if (editStr.length() - posDot - 1 > 3) {
                                    // When more than three digits follow the dot, the character at
                                    // index posDot + 3 is deleted. For example, "1.2345" (posDot
                                    // 1) loses index 4 and becomes "1.235"; the deletion fires
                                    // this watcher again.
                                    s.delete(posDot + 3, posDot + 4);
                                }
                            }
                            try {
                                // Text starting with "." is not stored. Otherwise the price is
                                // rounded through priceDataFormat and parsed back, so the bean
                                // holds the formatted value. A parse failure is only printed, and
                                // the old price stays.
                                if (!s.toString().startsWith(".")) {
                                    double price = Double.parseDouble(s.toString());
                                    bean.setUnits_money(Double.parseDouble(MathUtils.priceDataFormat(price)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            holder.et_price.addTextChangedListener(holder.priceWatcher);
        } else {
            holder.et_price.setEnabled(false);
        }
    }

    /**
     * 计算所有已选商品的总数量
     */
    private int calculateSelectProductNum() {
        int canSelectNum = 0;
        for (int i = 0; i < mList.size(); i++) {
            ProductUnitBean p = mList.get(i);
            int thisUnitSelectNum = p.getSelectNun();
            //当前的单位选中数量不等于0
            if (thisUnitSelectNum != 0) {
                //计算单个所有计量单位总和
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, p.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean r = data.getResult_units_cl().get(i);
            int thisUnitSelectNum = r.getSelectNun();
            if (thisUnitSelectNum != 0) {
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, r.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean z = data.getResult_units_zs().get(i);
            int thisUnitSelectNum = z.getSelectNun();
            if (thisUnitSelectNum != 0) {
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, z.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean d = data.getResult_units_dh().get(i);
            int thisUnitSelectNum = d.getSelectNun();
            if (thisUnitSelectNum != 0) {
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, d.getUnits_sum());
            }
        }
        return canSelectNum;
    }

    /**
     * 计算赠品的已选总数量
     */
    private int calculateSelectGiveProductNum() {
        int canSelectNum = 0;

        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean r = data.getResult_units_cl().get(i);
            int thisUnitSelectNum = r.getSelectNun();
            if (thisUnitSelectNum != 0) {
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, r.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean z = data.getResult_units_zs().get(i);
            int thisUnitSelectNum = z.getSelectNun();
            if (thisUnitSelectNum != 0) {
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, z.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean d = data.getResult_units_dh().get(i);
            int thisUnitSelectNum = d.getSelectNun();
            if (thisUnitSelectNum != 0) {
                canSelectNum += MathUtils.multiplyInt(thisUnitSelectNum, d.getUnits_sum());
            }
        }
        return canSelectNum;
    }

    @Override
    public int getItemCount() {
        // A null unit list gives an empty list of rows.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Caches the row's views plus the two watchers, so a rebind can remove the watchers it
     * attached before.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        LastInputEditText et_price;
        TextView tv_price_unit;
        RelativeLayout rl_decrease;
        ImageView iv_decrease;
        RelativeLayout rl_add;
        EditText et_number;
        private TextView tv_rmb;
        LinearLayout ll_container;
        RelativeLayout rl_price_edit;
        TextWatcher numberWatcher, priceWatcher;


        public MyViewHolder(View itemView) {
            super(itemView);
            et_price = (LastInputEditText) itemView.findViewById(R.id.et_price);
            tv_price_unit = (TextView) itemView.findViewById(R.id.tv_price_unit);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            tv_rmb = (TextView) itemView.findViewById(R.id.tv_rmb);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            rl_price_edit = (RelativeLayout) itemView.findViewById(R.id.rl_price_edit);

        }
    }

    /**
     * Callbacks to the host: keyboard toggling on focus changes, tip text for the user, and a
     * signal after a count change.
     */
    public interface OnItemClickListener {
        void toggleSoftInput(EditText edit);

        void onItemTipMessage(String tipMessage);

        void notifyDataChange();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
