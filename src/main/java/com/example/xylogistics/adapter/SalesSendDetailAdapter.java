/*
 * Binds delivery orders as the groups of an expandable list, with each order's products as its
 * children. The group row adds up selected quantity times unit price into an order total, uses the
 * products' refund flags to decide whether the order shows a rejection tip, and offers
 * collect-payment and full-return buttons. The child row shows each product's delivered and
 * rejected counts per unit of measure, plus its price. Both row kinds read and write the same
 * order and product objects in the list, so a flag changed by one binding or click is what the
 * next binding sees. Clicks go to an optional OnItemCheckListener, which receives expand,
 * collapse, pay, full-return and reject requests.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Groups are DriverOrderBean.Sale_listEntity orders, and children are the ProductEntity items that
 * each order's getProduct() returns.
 */
public class SalesSendDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Held as passed in, not copied. The binding code writes refund, reject, all-return and
     * selected-count values straight onto these elements.
     */
    private List<DriverOrderBean.Sale_listEntity> mGroupList;
    private Context mContext;
    private int num;

    public SalesSendDetailAdapter(Context context, List<DriverOrderBean.Sale_listEntity> groupList) {
        this.mGroupList = groupList;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The order's product list must not be null, because its size is read directly here.
        return mGroupList.get(groupPosition).getProduct().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupList.get(groupPosition).getProduct().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is final so that the full-return click listener can read and relabel this
        // same row's button.
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_order_send_list_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            groupViewHolder.tv_status_tip = (TextView) convertView.findViewById(R.id.tv_status_tip);
            groupViewHolder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            groupViewHolder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
            groupViewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            groupViewHolder.rl_check_detail = (RelativeLayout) convertView.findViewById(R.id.rl_check_detail);
            groupViewHolder.tv_all_return = (TextView) convertView.findViewById(R.id.tv_all_return);
            // The holder is stored on the recycled view, so a reused row skips the findViewById
            // lookups.
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // This is the live order object from the list. Changes made here and in the click
        // listeners below persist across rebinds.
        final DriverOrderBean.Sale_listEntity bean = mGroupList.get(groupPosition);
        groupViewHolder.tv_order_num.setText(bean.getOrderNum());
        groupViewHolder.tv_supplier_name.setText(bean.getSaleSupplier());
        // totalPrice counts only the result_units_ps entries. For example, two ps units with 3
        // selected at 2.5 and 1 selected at 4 give 7.5 + 4 = 11.5.
        double totalPrice = 0;
        int signNum = 0;
        for (int i = 0; i < bean.getProduct().size(); i++) {
            DriverOrderBean.ProductEntity productEntity = bean.getProduct().get(i);
            // A single refunded product is enough to mark the whole order as rejected. signNum
            // counts the products that are not refunded.
            if (productEntity.isHasRefund()) {
                bean.setHasReject(true);
            } else {
                signNum++;
            }
            for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity childUnitsEntity = productEntity.getResult_units_ps().get(j);
                totalPrice += MathUtils.multiply(childUnitsEntity.getSelectNun(), childUnitsEntity.getUnits_money());
            }
        }
        groupViewHolder.tv_total_price.setText("" + MathUtils.priceDataFormat(totalPrice));
        // If no product is refunded, the order's reject flag is cleared. A product list with zero
        // entries also passes this test (0 == 0) and clears the flag.
        if (signNum == bean.getProduct().size()) {
            bean.setHasReject(false);
        }
        if (bean.isHasReject()) {
            groupViewHolder.tv_status_tip.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.tv_status_tip.setVisibility(View.GONE);
        }
        // The pay state is turned into a string so that it can be compared with the codes "1", "2"
        // and "4".
        String pay_state = bean.getPayState() + "";
        // Both totals must be parseable decimal strings, or Double.parseDouble throws while the
        // row is being bound. Worked example: a balance of 100, an amount of 80 and a selected
        // total of 60 give 100 - (80 - 60) = 80.
        final double balance = Double.parseDouble(bean.getBalanceTotal()) - (Double.parseDouble(bean.getAmountTotal()) - totalPrice);

        // Pay state 1 (not collected) and 4 (partly collected) wire the same click logic: a
        // balance of zero or less shows a tip instead of asking the listener to take payment. Any
        // other pay state leaves this view's text, background and listener as the recycled row
        // last had them.
        if (pay_state.equals("1")) {
            groupViewHolder.tv_pay_status.setText("未收款");
            groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
            groupViewHolder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            groupViewHolder.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCheckListener != null) {
                        if (balance <= 0) {
                            onItemCheckListener.messageTip("该订单已无需收款");
                        } else {
                            onItemCheckListener.onClickPay(groupPosition);
                        }
                    }
                }
            });
            groupViewHolder.tv_all_return.setVisibility(View.VISIBLE);
        } else if (pay_state.equals("2")) {
            groupViewHolder.tv_pay_status.setText("已收款");
            groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
            groupViewHolder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_gray3_3);
            // The listener is removed because this row view may be reused from a row whose button
            // was still clickable.
            groupViewHolder.tv_pay_status.setOnClickListener(null);
            groupViewHolder.tv_all_return.setVisibility(View.GONE);
        }
        //部分付款
        else if (pay_state.equals("4")) {
            groupViewHolder.tv_pay_status.setText("部分收款");
            groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
            groupViewHolder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            groupViewHolder.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCheckListener != null) {
                        if (balance <= 0) {
                            onItemCheckListener.messageTip("该订单已无需收款");
                        } else {
                            onItemCheckListener.onClickPay(groupPosition);
                        }
                    }
                }
            });
            groupViewHolder.tv_all_return.setVisibility(View.VISIBLE);
        }
        // The label comes from the order's all-return flag, not from the text the recycled view
        // already has, because the click handler below reads the label to decide which way to
        // toggle.
        if (bean.isAllReturn()) {
            groupViewHolder.tv_all_return.setText("恢复");
        } else {
            groupViewHolder.tv_all_return.setText("订单全退");
        }
        groupViewHolder.tv_all_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label picks the action. The full-return label zeroes every unit
                // count and marks each product refunded, and the restore label resets every count
                // to its original product_qty.
                if ("订单全退".equals(groupViewHolder.tv_all_return.getText().toString())) {
                    groupViewHolder.tv_all_return.setText("恢复");
                    // Inside the inner loops, a local named bean refers to the unit entry and
                    // shadows the order captured from the outer method, so the setters there act
                    // on units, not on the order.
                    bean.setAllReturn(true);
                    for (int y = 0; y < bean.getProduct().size(); y++) {
                        DriverOrderBean.ProductEntity productEntity = bean.getProduct().get(y);
                        productEntity.setHasRefund(true);
                        // All four unit lists (ps, zs, dh, cl) are cleared. Both the selected
                        // count and the dialog count go to 0, so any later totals and reject
                        // counts see nothing delivered.
                        if (productEntity.getResult_units_ps().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_ps().get(i);
                                bean.setSelectNun(0);
                                bean.setDialogSelectNum(0);
                            }
                        }
                        if (productEntity.getResult_units_zs().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_zs().get(i);
                                bean.setSelectNun(0);
                                bean.setDialogSelectNum(0);
                            }
                        }
                        if (productEntity.getResult_units_dh().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_dh().get(i);
                                bean.setSelectNun(0);
                                bean.setDialogSelectNum(0);
                            }
                        }
                        if (productEntity.getResult_units_cl().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_cl().get(i);
                                bean.setSelectNun(0);
                                bean.setDialogSelectNum(0);
                            }
                        }
                    }
                    // mGroupList.get(groupPosition) is the same order as bean. Marking it rejected
                    // here, before the callback, lets the listener see the new state.
                    mGroupList.get(groupPosition).setHasReject(true);
                    if (onItemCheckListener != null) {
                        onItemCheckListener.allReturn(groupPosition);
                    }
                } else {
                    groupViewHolder.tv_all_return.setText("订单全退");
                    bean.setAllReturn(false);
                    for (int y = 0; y < bean.getProduct().size(); y++) {
                        DriverOrderBean.ProductEntity productEntity = bean.getProduct().get(y);
                        productEntity.setHasRefund(false);
                        if (productEntity.getResult_units_ps().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_ps().get(i);
                                // Restoring sets the selected and dialog counts back to the full
                                // quantity, which makes the reject count for that unit 0 on the
                                // next child bind.
                                bean.setSelectNun(bean.getProduct_qty());
                                bean.setDialogSelectNum(bean.getProduct_qty());
                            }
                        }
                        if (productEntity.getResult_units_zs().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_zs().get(i);
                                bean.setSelectNun(bean.getProduct_qty());
                                bean.setDialogSelectNum(bean.getProduct_qty());
                            }
                        }
                        if (productEntity.getResult_units_dh().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_dh().get(i);
                                bean.setSelectNun(bean.getProduct_qty());
                                bean.setDialogSelectNum(bean.getProduct_qty());
                            }
                        }
                        if (productEntity.getResult_units_cl().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                                DriverOrderBean.ProductEntity.Result_unitsEntity bean =
                                        productEntity.getResult_units_cl().get(i);
                                bean.setSelectNun(bean.getProduct_qty());
                                bean.setDialogSelectNum(bean.getProduct_qty());
                            }
                        }
                    }
                    // The restore path clears the order's reject flag and then notifies through
                    // the same allReturn callback as the full-return path.
                    mGroupList.get(groupPosition).setHasReject(false);
                    if (onItemCheckListener != null) {
                        onItemCheckListener.allReturn(groupPosition);
                    }
                }
            }
        });

        // Tapping the detail area only asks the listener to expand the group. The adapter does not
        // expand it by itself.
        groupViewHolder.rl_check_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.expandGroup(groupPosition);
                }
            }
        });
        // The detail area shows only while the group is collapsed. When expanded, the last child
        // row shows its own collapse area instead.
        if (isExpanded) {
            groupViewHolder.rl_check_detail.setVisibility(View.GONE);
        } else {
            groupViewHolder.rl_check_detail.setVisibility(View.VISIBLE);
        }

        // This runs after the pay-state branches, so it decides the final visibility of both
        // buttons. Order state "6" shows the pay status and hides full return, and every other
        // state does the reverse.
        if ("6".equals(bean.getOrderState())) {
            groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
            groupViewHolder.tv_all_return.setVisibility(View.GONE);
        } else {
            groupViewHolder.tv_pay_status.setVisibility(View.GONE);
            groupViewHolder.tv_all_return.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the child row keep the layout
            // parameters from its XML.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_goods_details_list_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            childViewHolder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            childViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            childViewHolder.tv_rejection = (TextView) convertView.findViewById(R.id.tv_rejection);
            childViewHolder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            childViewHolder.rl_check_detail = (RelativeLayout) convertView.findViewById(R.id.rl_check_detail);
            childViewHolder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final DriverOrderBean.Sale_listEntity bean = mGroupList.get(groupPosition);
        final DriverOrderBean.ProductEntity child = bean.getProduct().get(childPosition);
        // Only pay state "2" hides the reject button here. The order-state check near the end of
        // this method then overrides that visibility.
        final String pay_state = bean.getPayState() + "";
        if (pay_state.equals("2")) {
            childViewHolder.tv_rejection.setVisibility(View.GONE);
        } else {
            childViewHolder.tv_rejection.setVisibility(View.VISIBLE);
        }
        // Only the last child of a group shows the collapse area, so one collapse control appears
        // at the bottom of an expanded order.
        if (isLastChild) {
            childViewHolder.rl_check_detail.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.rl_check_detail.setVisibility(View.GONE);
        }
        childViewHolder.rl_check_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.collapseGroup(groupPosition);
                }
            }
        });
        childViewHolder.tv_rejection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    // child is final and is captured per binding, so a recycled view always
                    // reports the product it was last bound to.
                    onItemCheckListener.rejectProduct(child);
                }
            }
        });
        childViewHolder.tv_goods_name.setText(child.getProductName());
        String icon_url = child.getProductImage();
        // An empty image URL is replaced with a non-empty string, so load() gets a non-empty path.
        // The placeholder and error drawables cover the image when loading fails.
        if (TextUtils.isEmpty(icon_url)) {
            icon_url = "http";
        }
        Picasso.with(mContext).load(icon_url)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(mContext) * 0.3), (int) (ScreenUtils.getScreenWidth(mContext) * 0.3)).into(childViewHolder.iv_sp);
        StringBuffer sb = new StringBuffer();
        StringBuffer rejectSb = new StringBuffer();
        int totalNun, rejectNun;
        // For each unit of measure, quantities are summed across all four unit lists where
        // units_id matches. Each unit adds its product_qty to the total and adds product_qty -
        // selectNun to the rejected count only when that is positive.
        for (int i = 0; i < child.getUom_list().size(); i++) {
            DriverOrderBean.ProductEntity.Uon_listEntity uon_listEntity = child.getUom_list().get(i);
            totalNun = 0;
            rejectNun = 0;
            for (int j = 0; j < child.getResult_units_ps().size(); j++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity unitsEntity = child.getResult_units_ps().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getProduct_qty();
                    // This local num shadows the adapter's num field. It holds this unit's
                    // undelivered amount.
                    int num = unitsEntity.getProduct_qty() - unitsEntity.getSelectNun();
                    if (num > 0) {
                        rejectNun += num;
                    }
                }
            }
            for (int j = 0; j < child.getResult_units_zs().size(); j++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity unitsEntity = child.getResult_units_zs().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getProduct_qty();
                    int num = unitsEntity.getProduct_qty() - unitsEntity.getSelectNun();
                    if (num > 0) {
                        rejectNun += num;
                    }
                }
            }
            for (int j = 0; j < child.getResult_units_cl().size(); j++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity unitsEntity = child.getResult_units_cl().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getProduct_qty();
                    int num = unitsEntity.getProduct_qty() - unitsEntity.getSelectNun();
                    if (num > 0) {
                        rejectNun += num;
                    }
                }
            }
            for (int j = 0; j < child.getResult_units_dh().size(); j++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity unitsEntity = child.getResult_units_dh().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getProduct_qty();
                    int num = unitsEntity.getProduct_qty() - unitsEntity.getSelectNun();
                    if (num > 0) {
                        rejectNun += num;
                    }
                }
            }
            // Units with a zero total are left out. Unit texts are appended with no separator,
            // e.g. a total of 5 for one unit and 2 for another gives "5" + unit + "2" + unit.
            if (totalNun != 0) {
                sb.append(totalNun + uon_listEntity.getUnits());
            }
            if (rejectNun != 0) {
                rejectSb.append(rejectNun + uon_listEntity.getUnits());
            }
        }
        if (TextUtils.isEmpty(rejectSb.toString())) {
            childViewHolder.tv_product_num.setText(sb.toString());
            childViewHolder.tv_product_num.setTextColor(Color.parseColor("#333333"));
        } else {
            // The text from the "/" through the end is colored red, which covers the reject label
            // and the rejected counts. If ps has qty 5 with 3 selected for a unit, the text is
            // that unit's total followed by "/" and a reject count of 2.
            String str = sb.toString() + "/拒收:" + rejectSb.toString();
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5959")), str.indexOf("/"), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            childViewHolder.tv_product_num.setText(style);
        }
        //如果包含就是有拒收
        if (childViewHolder.tv_product_num.getText().toString().contains("拒收")) {
            child.setHasRefund(true);
            bean.setHasReject(true);
        } else {
            child.setHasRefund(false);
            bean.setHasReject(false);
        }
        // Like the group total, the child price counts only the ps units, using selected quantity
        // times unit money, and is prefixed with the currency string resource.
        double totalPrice = 0;
        for (int j = 0; j < child.getResult_units_ps().size(); j++) {
            DriverOrderBean.ProductEntity.Result_unitsEntity childUnitsEntity = child.getResult_units_ps().get(j);
            totalPrice += MathUtils.multiply(childUnitsEntity.getSelectNun(), childUnitsEntity.getUnits_money());
        }
        childViewHolder.tv_price.setText(mContext.getResources().getString(R.string.rmb) + MathUtils.priceDataFormat(totalPrice));
        // Order state "6" always hides the reject button, and every other state shows it, whatever
        // the pay-state check above set.
        if ("6".equals(bean.getOrderState())) {
            childViewHolder.tv_rejection.setVisibility(View.GONE);
        } else {
            childViewHolder.tv_rejection.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the views of one product row, stored as the row view's tag.
     */
    static class ChildViewHolder {
        TextView tv_goods_name;
        ImageView iv_sp;
        TextView tv_price;
        TextView tv_product_num;
        TextView tv_tip;
        TextView tv_rejection;
        RelativeLayout rl_check_detail;
    }

    /**
     * Caches the views of one order row, stored as the row view's tag.
     */
    static class GroupViewHolder {
        TextView tv_supplier_name;
        TextView tv_total_price;
        TextView tv_pay_status;
        TextView tv_status_tip;
        TextView tv_order_num;
        TextView tv_all_return;
        RelativeLayout rl_check_detail;
    }

    /**
     * Callbacks for row actions. Methods that take an int receive the group position at bind time.
     * rejectProduct receives the product object itself, and messageTip receives text for the host
     * to show.
     */
    public interface OnItemCheckListener {

        void rejectProduct(DriverOrderBean.ProductEntity productEntity);

        void allReturn(int groupPosition);

        void onClickPay(int groupPosition);

        void expandGroup(int groupPosition);

        void collapseGroup(int groupPosition);

        void messageTip(String message);
    }

    /**
     * Optional. Every click handler checks it for null, so with no listener set, clicks still
     * relabel or mutate data but nothing is forwarded.
     */
    private OnItemCheckListener onItemCheckListener;

    /**
     * Can be called at any time. Click listeners read this field when they fire, not when the row
     * was bound.
     */
    public void setOnItemCheckListener(final OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

}
