/*
 * Binds a two-level signing list for a wholesaler's deliveries: each group row is one sale order
 * from the supplied list, and its children are that order's products. getGroupView shows order
 * number, supplier, total, a reject tip and a pay-state label. getChildView sums each product's
 * selected and refused counts per unit and shows the net amount. Expand, collapse, pay, message,
 * reject and all-refused events go to the single OnItemCheckListener given through
 * setOnItemCheckListener, and each call is skipped while it is null.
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
 * 批发商送货签收
 */

public class SalesSendSignDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so counts and binds always read the caller's current
     * contents.
     */
    private List<DriverOrderBean.Sale_listEntity> mGroupList;
    private int num;
    /**
     * Receives every click and the all-refused signal; may stay null, and each use checks for that
     * first.
     */
    private OnItemCheckListener onItemCheckListener;

    public SalesSendSignDetailAdapter(Context context, List<DriverOrderBean.Sale_listEntity> groupList) {
        this.mGroupList = groupList;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the order's products; a group whose product list is null throws here.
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

        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_order_send_list_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_supplier_name = convertView.findViewById(R.id.tv_supplier_name);
            groupViewHolder.tv_status_tip = convertView.findViewById(R.id.tv_status_tip);
            groupViewHolder.tv_total_price = convertView.findViewById(R.id.tv_total_price);
            groupViewHolder.tv_pay_status = convertView.findViewById(R.id.tv_pay_status);
            groupViewHolder.tv_order_num = convertView.findViewById(R.id.tv_order_num);
            groupViewHolder.rl_check_detail = convertView.findViewById(R.id.rl_check_detail);
            groupViewHolder.tv_all_return = convertView.findViewById(R.id.tv_all_return);
            // The holder rides on the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final DriverOrderBean.Sale_listEntity bean = mGroupList.get(groupPosition);
        //组
        groupViewHolder.tv_order_num.setText(bean.getOrderNum());
        groupViewHolder.tv_supplier_name.setText(bean.getSaleSupplier());
        groupViewHolder.tv_total_price.setText(bean.getAmountTotal()+"");

        // Recomputes hasReject from refuseState on every bind: only state 1 counts, so any other
        // value clears a flag set earlier.
        if (bean.getRefuseState() == 1){
            bean.setHasReject(true);
        }else {
            bean.setHasReject(false);
        }


        //如果有拒收或部分拒收则在订单状态下边显示一个拒收
        if (bean.isHasReject()) {
            groupViewHolder.tv_status_tip.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.tv_status_tip.setVisibility(View.GONE);
        }
        // Concatenating with "" turns the pay state into a string, so it can be matched against
        // "1", "2" and "4" below.
        String paystate = bean.getPayState() + "";
        // Parsed on every bind, before the pay state is checked, so a balance that is null or not
        // a number throws for any order, paid or not. It is final so the click handlers can
        // capture it.
        final double balance = Double.parseDouble(bean.getBalanceTotal());
        // Pay states are compared as strings: "1" unpaid, "2" paid, "4" partly paid. Only 1 and 4
        // attach a pay handler. Any other state clears it so a recycled row does not keep another
        // order's handler.
        if (paystate.equals("1")) {
            groupViewHolder.tv_pay_status.setText("未收款");
            groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
            groupViewHolder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_exception_3);
            groupViewHolder.tv_pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCheckListener != null) {
                        // Example: a balance of 0.0 only shows the no-payment-needed tip, while
                        // 12.5 calls onClickPay with this group's position.
                        if (balance <= 0) {
                            onItemCheckListener.messageTip("该订单已无需收款");
                        } else {
                            onItemCheckListener.onClickPay(groupPosition);
                        }
                    }
                }
            });
            groupViewHolder.tv_all_return.setVisibility(View.VISIBLE);

        } else if (paystate.equals("2")) {
            groupViewHolder.tv_pay_status.setText("已收款");
            groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
            groupViewHolder.tv_pay_status.setBackgroundResource(R.drawable.bg_round_gray3_3);
            groupViewHolder.tv_pay_status.setOnClickListener(null);
            groupViewHolder.tv_all_return.setVisibility(View.GONE);


        } else if (paystate.equals("4")) {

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

        } else {
            // Unknown states blank the label and drop its background; tv_all_return is not touched
            // here but is reset after the branches.
            groupViewHolder.tv_pay_status.setText("");
            groupViewHolder.tv_pay_status.setBackgroundResource(0);
            groupViewHolder.tv_pay_status.setOnClickListener(null);
        }


        // A new handler is set on each bind so a recycled row reports its current group position,
        // not an old one.
        groupViewHolder.rl_check_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.expandGroup(groupPosition);
                }
            }
        });

        // The expand control is hidden while the group is open; the collapse control sits on the
        // last child instead.
        if (isExpanded) {
            groupViewHolder.rl_check_detail.setVisibility(View.GONE);
        } else {
            groupViewHolder.rl_check_detail.setVisibility(View.VISIBLE);
        }
        // Runs after the pay-state branches and overrides their visibility: the pay label ends
        // visible (empty for unknown states) and tv_all_return ends hidden for every order.
        groupViewHolder.tv_pay_status.setVisibility(View.VISIBLE);
        groupViewHolder.tv_all_return.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the root's layout params from the
            // XML are kept.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_goods_details_list_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name);
            childViewHolder.tv_product_num = convertView.findViewById(R.id.tv_product_num);
            childViewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            childViewHolder.tv_rejection = convertView.findViewById(R.id.tv_rejection);
            childViewHolder.iv_sp = convertView.findViewById(R.id.iv_sp);
            childViewHolder.rl_check_detail = convertView.findViewById(R.id.rl_check_detail);
            childViewHolder.tv_tip = convertView.findViewById(R.id.tv_tip);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        //子
        final DriverOrderBean.Sale_listEntity trStore = mGroupList.get(groupPosition);
        final DriverOrderBean.ProductEntity children = trStore.getProduct().get(childPosition);
        String payState = trStore.getPayState()+"";
        // Hides the reject button for paid orders ("2") and shows it otherwise; the last step of
        // this method hides it again in every case.
        if (payState.equals("2")){
            childViewHolder.tv_rejection.setVisibility(View.GONE);
        }else {
            childViewHolder.tv_rejection.setVisibility(View.VISIBLE);
        }


        // Only the last child carries the collapse control, matching the expand control hidden on
        // the open group row.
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

        // The handler captures this bind's product, so the listener gets the entity itself rather
        // than a position.
        childViewHolder.tv_rejection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.rejectProduct(children);
                }
            }
        });
        childViewHolder.tv_goods_name.setText(children.getProductName());
        String url = children.getProductImage();
        // Picasso rejects an empty path, so a null or empty url becomes a bare scheme string; that
        // load fails and the launcher icon shows as the error image.
        if (TextUtils.isEmpty(url)) {
            url = "http";
        }

        // The image is resized to a square whose side is 30% of the screen width, then passed
        // through PicassoRoundTransform.
        Picasso.with(mContext)
                .load(url)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .transform(new PicassoRoundTransform())
                .resize((int)(ScreenUtils.getScreenWidth(mContext)*0.3),(int) (ScreenUtils.getScreenWidth(mContext)*0.3))
                .into(childViewHolder.iv_sp);



        //商品数量：20盒/拒收：5盒
        //商品货款：￥4
        StringBuffer numSb = new StringBuffer();

        StringBuffer rejectSb = new StringBuffer();
        int totalNun,rejectNum;

        // Builds one count-plus-unit piece per entry of uom_list, joined with no separator. For
        // each unit, totalNun adds selectNun and rejectNum adds only positive refuse_num from
        // every entry with the same units_id in the ps, zs, cl and dh lists. Example: units 盒 (id
        // 1) and 件 (id 2); ps has id 1 with 20 selected and 5 refused, and zs has id 1 with 2
        // selected. This gives numSb "22盒" and rejectSb "5盒"; 件 adds nothing because both its sums
        // are 0.
        for (int j = 0; j < children.getUom_list().size(); j++) {
            DriverOrderBean.ProductEntity.Uon_listEntity uon_listEntity = children.getUom_list().get(j);
            // Reset for each unit so its sums start from zero.
            totalNun =0;
            rejectNum = 0;
            for (int k = 0; k < children.getResult_units_ps().size(); k++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = children.getResult_units_ps().get(k);
                if (uon_listEntity.getUnits_id() == result_unitsEntity.getUnits_id()) {
                    totalNun += result_unitsEntity.getSelectNun();
                    int rfuesNum = result_unitsEntity.getRefuse_num();
                    if (rfuesNum > 0){
                        rejectNum+=rfuesNum;
                    }
                }
            }

            for (int k = 0; k < children.getResult_units_zs().size(); k++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = children.getResult_units_zs().get(k);
                if (uon_listEntity.getUnits_id() == result_unitsEntity.getUnits_id()) {
                    totalNun += result_unitsEntity.getSelectNun();
                    int rfuesNum = result_unitsEntity.getRefuse_num();
                    if (rfuesNum > 0){
                        rejectNum+=rfuesNum;
                    }

                }
            }
            for (int k = 0; k < children.getResult_units_cl().size(); k++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = children.getResult_units_cl().get(k);
                if (uon_listEntity.getUnits_id() == result_unitsEntity.getUnits_id()) {
                    totalNun += result_unitsEntity.getSelectNun();
                    int rfuesNum = result_unitsEntity.getRefuse_num();
                    if (rfuesNum > 0){
                        rejectNum+=rfuesNum;
                    }
                }
            }
            for (int k = 0; k < children.getResult_units_dh().size(); k++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = children.getResult_units_dh().get(k);
                if (uon_listEntity.getUnits_id() == result_unitsEntity.getUnits_id()) {
                    totalNun += result_unitsEntity.getSelectNun();
                    int rfuesNum = result_unitsEntity.getRefuse_num();
                    if (rfuesNum > 0){
                        rejectNum+=rfuesNum;
                    }
                }
            }
            // A unit whose sum is zero is left out of the text entirely.
            if (totalNun != 0){
                numSb.append(totalNun+uon_listEntity.getUnits());
            }
            // hasRefund ends true if any unit has a refusal. It is cleared only when the first
            // unit has none, and later units can only set it. With an empty uom_list the flag is
            // left as it was.
            if (rejectNum != 0){
                children.setHasRefund(true);
                rejectSb.append(rejectNum+uon_listEntity.getUnits());
            }else if (j == 0) {
                children.setHasRefund(false);
            }
        }


        // No unit has a selected quantity, so the row shows only the refused part in red and
        // reports the group through allReturn. This runs on every bind of such a row, so the
        // listener can get the same group more than once.
        if (TextUtils.isEmpty(numSb.toString())){

            childViewHolder.tv_product_num.setText("拒收:"+rejectSb.toString());
            childViewHolder.tv_product_num.setTextColor(Color.parseColor("#DD5959"));
            if (onItemCheckListener != null) {
                onItemCheckListener.allReturn(groupPosition);
            }
        }else {
            if (TextUtils.isEmpty(rejectSb.toString())){
                childViewHolder.tv_product_num.setText(numSb.toString());
                childViewHolder.tv_product_num.setTextColor(Color.parseColor("#333333"));
            }else {


                // Example: "22盒/拒收:5盒"; the span runs from the first "/" to the end, so only the
                // refusal part is red.
                String tip = numSb.toString()+"/拒收:"+rejectSb.toString();

                SpannableStringBuilder style=new SpannableStringBuilder(tip);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5959")),tip.indexOf("/"),tip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                childViewHolder.tv_product_num.setText(style);
            }
        }

        // The amount uses only the ps list: the sum of product_qty times units_money, minus the
        // sum of refuse_num times units_money. Example: 10 at 4 with 2 refused gives 40 - 8 = 32,
        // shown after the rmb string as formatted by MathUtils.priceDataFormat.
        double totalAmmount = 0d;
        double rejectAmmount = 0d;
        for (int k = 0; k < children.getResult_units_ps().size(); k++) {
            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = children.getResult_units_ps().get(k);
            totalAmmount += MathUtils.multiply(result_unitsEntity.getProduct_qty(), result_unitsEntity.getUnits_money());
            rejectAmmount += MathUtils.multiply(result_unitsEntity.getRefuse_num(), result_unitsEntity.getUnits_money());
        }



        childViewHolder.tv_price.setText(mContext.getResources().getString(R.string.rmb)+ MathUtils.priceDataFormat(totalAmmount-rejectAmmount));

        // Hides the reject button for every row, overriding the pay-state choice made earlier in
        // this method.
        childViewHolder.tv_rejection.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Caches the group row's views; stored as that row's tag.
     */
    static class GroupViewHolder {
        TextView tv_supplier_name;
        TextView tv_status_tip;
        TextView tv_total_price;
        TextView tv_pay_status;
        TextView tv_order_num;
        RelativeLayout rl_check_detail;
        TextView tv_all_return;
    }

    static class ChildViewHolder {
        TextView tv_goods_name;
        TextView tv_product_num;
        TextView tv_tip;
        TextView tv_price;
        TextView tv_rejection;
        ImageView iv_sp;
        RelativeLayout rl_check_detail;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        onItemCheckListener = listener;
    }

    /**
     * Callbacks to the adapter's host: group positions for expand, collapse, pay and all-refused,
     * a text for tips, and the product entity for reject requests.
     */
    public interface OnItemCheckListener {
        void expandGroup(int groupPosition);

        void collapseGroup(int groupPosition);

        void onClickPay(int groupPosition);

        void messageTip(String s);

        void allReturn(int groupPosition);

        void rejectProduct(DriverOrderBean.ProductEntity  children);
    }

}
