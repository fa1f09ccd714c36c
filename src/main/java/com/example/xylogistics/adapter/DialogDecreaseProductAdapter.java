/*
 * Lets the user pick a count for each unit entry of a product in a RecyclerView, through plus and
 * minus buttons and a number field, keeping every count between 0 and the entry's product
 * quantity. Each change is written to the entry's dialog select number, the buttons' clickable
 * state and icons are updated, and the registered listener is given the whole list to recompute
 * totals. One flag shared by all rows, isClickAddProduct, tells the delayed text check to stand
 * aside while a button press or a focus loss is writing the field. Each bind stores the position
 * in view tags, and the callbacks compare against it before acting.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * 对商品数量的增加减少等操作的适配器
 */
public class DialogDecreaseProductAdapter extends RecyclerView.Adapter<DialogDecreaseProductAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference; updateData empties and refills this same list, so the list passed to the
     * constructor changes with it.
     */
    private List<DriverOrderBean.ProductEntity.Result_unitsEntity> mList;
    private boolean hasRefund;   //是否有退货
    /**
     * Set true by button presses and focus loss, and false when the number field gains focus;
     * while it is true, delayed text checks do nothing. It is one value for all rows, not one per
     * row.
     */
    private boolean isClickAddProduct = false;
    private OnItemClickListener mItemClickListener;

    public DialogDecreaseProductAdapter(Context context, List<DriverOrderBean.ProductEntity.Result_unitsEntity> data) {
        this.mContext = context;
        this.mList = data;
    }

    /**
     * The new data is copied into the existing list after clearing it, so passing that same list
     * object here would leave it empty.
     */
    public void updateData(List<DriverOrderBean.ProductEntity.Result_unitsEntity> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sale_decrease_product, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DriverOrderBean.ProductEntity.Result_unitsEntity bean = mList.get(position);
        holder.tv_unit.setText(bean.getUnits() + ":");
        // A reused holder's text watcher from an earlier bind is taken off below before the new one
        // is added. Comparing these tags with the captured position lets only callbacks for the
        // currently bound position act, such as delayed checks still pending from earlier binds.
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        ViewCalculateUtil.setTextSize(holder.tv_unit, 11);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);
        // Restores button state from the stored count: at 0 only add works, below the product
        // quantity both work, and at or above it only decrease works. Example with quantity 5:
        // count 5 disables add, count 3 enables both.
        if (bean.getDialogSelectNum() == 0) {
            holder.rl_add.setClickable(true);
            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
        } else {
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
            if (bean.getDialogSelectNum() < bean.getProduct_qty()) {
                holder.rl_add.setClickable(true);
                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
            } else {
                holder.rl_add.setClickable(false);
                holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
            }
        }
        holder.et_number.setText("" + bean.getDialogSelectNum());
        // Puts the cursor at the end of the text, so typing appends to the shown number.
        holder.et_number.setSelection(holder.et_number.getText().toString().length());
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click acts only if this holder is still bound to the captured position.
                if ((int) holder.rl_add.getTag() == position) {
                    // The flag is raised before any text change, so the watcher's delayed check
                    // and the focus-loss handler fired by clearFocus both leave the field alone.
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    // Moving focus onto the button takes it off the number field and ends typing
                    // there.
                    holder.rl_add.setFocusable(true);
                    holder.rl_add.setFocusableInTouchMode(true);
                    holder.rl_add.requestFocus();
                    // An empty field counts as 0. Example with quantity 3 and text "2": the count
                    // becomes 3, add is disabled and decrease is enabled.
                    String numStr = holder.et_number.getText().toString();
                    int selectNun = 0;
                    if (!TextUtils.isEmpty(numStr)) {
                        selectNun = Integer.parseInt(numStr);
                    }
                    selectNun++;
                    // Clamps at the product quantity, so further presses cannot raise the count
                    // beyond it.
                    if (selectNun >= bean.getProduct_qty()) {
                        selectNun = bean.getProduct_qty();
                        holder.rl_add.setClickable(false);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                    } else {
                        holder.rl_add.setClickable(true);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    }
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);

                    bean.setDialogSelectNum(selectNun);
                    holder.et_number.setText("" + selectNun);

                    // The listener receives the full list, not just this entry, after the new
                    // count is stored.
                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_decrease.getTag() == position) {
                    // Same flag and focus steps as the add button, so the field's listeners do not
                    // react to the text written below.
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_decrease.setFocusable(true);
                    holder.rl_decrease.setFocusableInTouchMode(true);
                    holder.rl_decrease.requestFocus();
                    String numStr = holder.et_number.getText().toString();
                    int selectNun = 0;
                    if (!TextUtils.isEmpty(numStr)) {
                        selectNun = Integer.parseInt(numStr);
                    }
                    // Floors at 0. Example: text "1" becomes 0 and disables decrease; an empty
                    // field also gives 0. Add is re-enabled in every case.
                    selectNun--;
                    if (selectNun <= 0) {
                        selectNun = 0;
                        bean.setDialogSelectNum(selectNun);
                        holder.et_number.setText("" + selectNun);
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                    } else {
                        bean.setDialogSelectNum(selectNun);
                        holder.et_number.setText("" + selectNun);
                        holder.rl_decrease.setClickable(true);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    }
                    holder.rl_add.setClickable(true);
                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        holder.et_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.et_number.requestFocus();
            }
        });

        // Gaining focus lowers the flag so typed text gets checked. Losing focus with an empty
        // field and no button press resets the count to 0, shows "0" as a hint and notifies the
        // listener; after any focus loss the flag is raised.
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((int) holder.et_number.getTag() == position) {
                    if (hasFocus) {
                        isClickAddProduct = false;
                    } else {
                        if (!TextUtils.isEmpty(holder.et_number.getText().toString()) || isClickAddProduct) {

                        } else {
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                            holder.rl_add.setClickable(true);
                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                            holder.et_number.setHint("0");
                            bean.setDialogSelectNum(0);
                            if (mItemClickListener != null) {
                                mItemClickListener.calculateNun(mList);
                            }
                        }
                        isClickAddProduct = true;
                    }
                }

            }
        });
        // Only the watcher stored in the holder is removed, which keeps one watcher per field
        // across rebinds; the new one is stored so the next bind can find it.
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
                // Each text change schedules a check 300 ms later on the main handler instead of
                // acting at once. Every keystroke queues its own check, and each one reads the
                // editable as it is when it runs.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((int) holder.et_number.getTag() == position) {
                            if (!isClickAddProduct) { //加号或者减号被点击时不执行下面的操作
                            String text = s.toString();
                            if (!TextUtils.isEmpty(text)) {
                                // A leading zero followed by more digits, such as "05", resets the
                                // count to 0 instead of being parsed. Writing "0" fires the
                                // watcher again, and that later check takes the parse branch with
                                // the value 0.
                                if (text.length() > 1 && text.startsWith("0")) {//如果以0开头,并且不只是0
                                    if (!isClickAddProduct) {
                                        bean.setDialogSelectNum(0);
                                        holder.et_number.setText("0");
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                        holder.rl_add.setClickable(true);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                        if (mItemClickListener != null) {
                                            mItemClickListener.calculateNun(mList);
                                        }
                                    }
                                } else {
                                    // Example with quantity 4: typed "9" is clamped to 4, the
                                    // editable is replaced with "4" and add is disabled; that
                                    // replacement fires another check, which finds 4 equal to the
                                    // quantity. Typed "2" enables both buttons.
                                    int num = Integer.parseInt(text);
                                    if (num <= 0) {
                                        num = 0;
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                        holder.rl_add.setClickable(true);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                    } else {
                                        if (num > bean.getProduct_qty()) {
                                            num = bean.getProduct_qty();
                                            holder.rl_add.setClickable(false);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                            s.clear();
                                            s.append(num + "");
                                        } else if (num == bean.getProduct_qty()) {
                                            holder.rl_add.setClickable(false);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                        } else {
                                            holder.rl_add.setClickable(true);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                        }
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                                    }
                                    // Stored for every parsed value, clamped ones included, before
                                    // the listener recomputes.
                                    bean.setDialogSelectNum(num);
                                    if (mItemClickListener != null) {
                                        mItemClickListener.calculateNun(mList);
                                    }
                                }
                            }
                        }
                        }
                    }
                }, 300);
            }
        };
        holder.et_number.addTextChangedListener(holder.numberWatcher);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unit;
        RelativeLayout rl_decrease;
        ImageView iv_decrease;
        EditText et_number;
        RelativeLayout rl_add;
        ImageView iv_add;
        /**
         * The watcher currently attached to et_number, kept so the next bind can detach it.
         */
        TextWatcher numberWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {

        /**
         * Called with the adapter's whole list after a count change, so the receiver can total all
         * entries.
         */
        void calculateNun(List<DriverOrderBean.ProductEntity.Result_unitsEntity> mMap);
    }
}
