/*
 * Displays a list of product entries, one row each, built on BaseAdapter with a view-holder cache.
 * Each row shows the product's name, standard, image, a quantity summary and a price subtotal,
 * plus four nested RecyclerViews, each backed by a DecreaseProductAdapter over one of the entity's
 * unit lists (result_units_ps, _zs, _dh, _cl). The nested adapters' calculateNun callbacks
 * recompute the row's quantity text; the result_units_ps callback also recomputes the row's price
 * and the whole list's total. The 全退/恢复 button zeroes or restores every selected count from
 * product_qty and reports the new list total to the registered OnItemClickListener. All edits are
 * made in place on the shared entities, and the isShow and isAllRefund flags on each entity decide
 * how a recycled row is redrawn.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.FoucsGridLayoutManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the in-place edits made by row handlers (selectNun, show,
     * allRefund, amount_total) are visible to whoever passed the list in and to
     * getAdapterProductList.
     */
    private List<SaleProductInfoBean.ProductEntity> list;
    /**
     * Optional host callback that receives recomputed list totals; every call site checks it for
     * null, so totals are silently dropped until setOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;

    private DecimalFormat df=new DecimalFormat("######0.000");

    //返回当前产品列表
    public List<SaleProductInfoBean.ProductEntity> getAdapterProductList() {
        // Returns the same live list the adapter renders, carrying all user edits, so the caller
        // can read the current counts and refund flags directly from it.
        return list;
    }

    public GoodsDetailsAdapter(Context context, List<SaleProductInfoBean.ProductEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never asks getView or getItem for a
        // position in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the position is expected to come from the ListView and lie within
        // getCount().
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    /**
     * Binds one row: reuses or inflates the view, fills the text and image, wires four fresh
     * nested adapters with their quantity callbacks, sets section visibility, and installs the
     * expand and 全退/恢复 click handlers, all closed over this position and entity.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CabinViewHolder holder;
        // A recycled row already carries its CabinViewHolder in the tag, so the findViewById
        // lookups below run only once per inflated view.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_details_list_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.xj = (TextView) convertView.findViewById(R.id.xj);
            holder.gg = (TextView) convertView.findViewById(R.id.gg);
            holder.sl = (TextView) convertView.findViewById(R.id.sl);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            holder.zp = (ImageView) convertView.findViewById(R.id.zp);
            holder.yh = (ImageView) convertView.findViewById(R.id.yh);

            holder.recycle_send = (RecyclerView) convertView.findViewById(R.id.recycle_send);
            holder.recycle_give = (RecyclerView) convertView.findViewById(R.id.recycle_give);
            holder.recycle_exchange = (RecyclerView) convertView.findViewById(R.id.recycle_exchange);
            holder.recycle_display = (RecyclerView) convertView.findViewById(R.id.recycle_display);

            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
            holder.tv_display = (TextView) convertView.findViewById(R.id.tv_display);
            holder.tv_exchange = (TextView) convertView.findViewById(R.id.tv_exchange);
            holder.tv_give = (TextView) convertView.findViewById(R.id.tv_give);

            holder.ll_goods_container = (LinearLayout) convertView.findViewById(R.id.ll_goods_container);
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.ll_product_detail = (LinearLayout) convertView.findViewById(R.id.ll_product_detail);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_switch = (TextView) convertView.findViewById(R.id.tv_switch);
            holder.tv_all_return = (TextView) convertView.findViewById(R.id.tv_all_return);
            holder.ll_give = (LinearLayout) convertView.findViewById(R.id.ll_give);
            holder.ll_exchange = (LinearLayout) convertView.findViewById(R.id.ll_exchange);
            holder.ll_display = (LinearLayout) convertView.findViewById(R.id.ll_display);

            // Storing the holder in the tag is what lets the recycled branch above recover it;
            // without it getTag() would return null on reuse.
            convertView.setTag(holder);
        }
        // The current position is written on every bind, recycled or not; the click handlers
        // compare it with the position they captured so that a click only acts on the row this
        // view is currently showing.
        holder.tv_all_return.setTag(position);
        holder.ll_detail.setTag(position);
        final SaleProductInfoBean.ProductEntity productEntity = list.get(position);
        holder.goods_name.setText(productEntity.getProductName());
        holder.gg.setText(productEntity.getProductStandard());
        //赋值显示产品数量
        //将所有打包最小单位合计数量
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < productEntity.getUom_list().size(); i++) {
            int totalNun = 0;
            SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
            for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getSelectNun();
                }
            }
            for (int j = 0; j < productEntity.getResult_units_zs().size(); j++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getSelectNun();
                }
            }
            for (int j = 0; j < productEntity.getResult_units_cl().size(); j++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getSelectNun();
                }
            }
            for (int j = 0; j < productEntity.getResult_units_dh().size(); j++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(j);
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun += unitsEntity.getSelectNun();
                }
            }
            if(totalNun!=0){
                sb.append(totalNun+uon_listEntity.getUnits());
            }
        }
        // When every unit total is zero the buffer stays empty, so the label shows 0 instead of a
        // blank.
        if(TextUtils.isEmpty(sb.toString())){
            holder.sl.setText("0");
        }else{
            holder.sl.setText(sb.toString());
        }
        //赋值显示价格数量
        //显示价格
        double totalPrice = 0;
        for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
            SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(i);
            totalPrice += MathUtils.multiply(unitsEntity.getSelectNun(),unitsEntity.getUnits_money());
        }
        holder.xj.setText(context.getResources().getString(R.string.rmb) + (MathUtils.priceDataFormat(totalPrice)));

        //加载产品图片
        String productImage = productEntity.getProductImage();
        // Picasso's load(String) rejects an empty path by throwing, so a missing image is replaced
        // by a non-empty path; that request fails and the errsp error drawable is shown instead.
        if (TextUtils.isEmpty(productImage)) {
            productImage = "http";
        }
        Picasso.with(context)
                .load(productImage)
                .placeholder(R.drawable.errsp)
                .error(R.drawable.errsp)
                .transform(new PicassoRoundTransform())//图片圆角效果
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.25), (int) (ScreenUtils.getScreenWidth(context) * 0.25))
                .into(holder.iv_sp);
        // Reads getProductImage() again rather than the substituted path, so an entity without an
        // image shows a toast instead of opening the viewer. The context must be an Activity for
        // the cast in the navigate call to succeed.
        holder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String testUrl = productEntity.getProductImage();
                final ArrayList<String> imagary = new ArrayList<>();
                imagary.add(testUrl);
                if (!TextUtils.isEmpty(testUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A final alias of the holder for use inside the anonymous listeners below.
        final CabinViewHolder finalHolder = holder;
        //设置显示赠品和特价等布局
        if (productEntity.isShow()) {
            holder.ll_product_detail.setVisibility(View.VISIBLE);
            holder.tv_switch.setText("详情收起");
            holder.iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        } else {
            holder.ll_product_detail.setVisibility(View.GONE);
            holder.tv_switch.setText("详情展开");
            holder.iv_arrow.setImageResource(R.drawable.icon_arrow_driver_down);
        }
        // The allRefund flag picks the button label, and the label is what the click handler below
        // reads to decide which way to toggle, so the flag and the label must stay in step.
        if (productEntity.isAllRefund()) {//全退状态
            holder.tv_all_return.setText("恢复");
        } else {
            holder.tv_all_return.setText("全退");
        }
        // Flips the entity's show flag and redraws every row through notifyDataSetChanged; the
        // redraw then picks the new visibility, text and arrow in the block above.
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Integer) v.getTag()) == (position)) {
                    productEntity.setShow(!productEntity.isShow());
                    notifyDataSetChanged();
                }
            }
        });

        //销售
        final DecreaseProductAdapter sendAdapter = new DecreaseProductAdapter(context, productEntity.getResult_units_ps());
        holder.recycle_send.setLayoutManager(new FoucsGridLayoutManager(context, 3));
        holder.recycle_send.setAdapter(sendAdapter);
        // Called by DecreaseProductAdapter with a list named data, which is used here in place of
        // result_units_ps. It recomputes the row subtotal from data, rebuilds the quantity summary
        // with data plus the other three lists, and then reports the list total through
        // calculateUnitPrice.
        sendAdapter.setOnItemClickListener(new DecreaseProductAdapter.OnItemClickListener() {
            @Override
            public void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {

                //计算总价
                double totalPrice = 0;
                for (int i = 0; i < data.size(); i++) {
                    SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = data.get(i);
                    totalPrice += MathUtils.multiply(unitsEntity.getSelectNun(), unitsEntity.getUnits_money());
                }
                finalHolder.xj.setText(context.getResources().getString(R.string.rmb) + (MathUtils.priceDataFormat(totalPrice)));

                //修改选择的数量等信息
                //将所有打包最小单位合计数量
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < productEntity.getUom_list().size(); i++) {
                    int totalNun = 0;
                    SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
                    for (int j = 0; j < data.size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = data.get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_zs().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_cl().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_dh().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    if(totalNun!=0){
                        sb.append(totalNun+uon_listEntity.getUnits());
                    }
                }
                if(TextUtils.isEmpty(sb.toString())){
                    finalHolder.sl.setText("0");
                }else{
                    finalHolder.sl.setText(sb.toString());
                }

                //计算订单总价
                double otherTotalPrice = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (position != i) {
                        SaleProductInfoBean.ProductEntity otherProduct = list.get(i);
                        List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> other_result_units_ps = otherProduct.getResult_units_ps();
                        for (int j = 0; j < other_result_units_ps.size(); j++) {
                            otherTotalPrice += MathUtils.multiply(other_result_units_ps.get(j).getSelectNun(),other_result_units_ps.get(j).getUnits_money());
                        }
                    }
                }
                if (mItemClickListener != null) {
                    mItemClickListener.calculateUnitPrice(otherTotalPrice + totalPrice);
                }
            }
        });

        //赠送
        final DecreaseProductAdapter giveAdapter = new DecreaseProductAdapter(context, productEntity.getResult_units_zs());
        holder.recycle_give.setLayoutManager(new LinearLayoutManager(context));
        holder.recycle_give.setAdapter(giveAdapter);
        // The gift, exchange and display callbacks only rebuild the quantity summary, using data
        // in place of their own list and the stored entity lists for the rest. None of them touch
        // the price, because only result_units_ps is ever priced.
        giveAdapter.setOnItemClickListener(new DecreaseProductAdapter.OnItemClickListener() {
            @Override
            public void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {
                //修改选择的数量等信息
                //将所有打包最小单位合计数量
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < productEntity.getUom_list().size(); i++) {
                    int totalNun = 0;
                    SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
                    for (int j = 0; j < data.size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = data.get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_cl().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_dh().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    if(totalNun!=0){
                        sb.append(totalNun+uon_listEntity.getUnits());
                    }
                }
                if(TextUtils.isEmpty(sb.toString())){
                    finalHolder.sl.setText("0");
                }else{
                    finalHolder.sl.setText(sb.toString());
                }
            }
        });
        //兑换
        final DecreaseProductAdapter exchangeAdapter = new DecreaseProductAdapter(context, productEntity.getResult_units_dh());
        holder.recycle_exchange.setLayoutManager(new LinearLayoutManager(context));
        holder.recycle_exchange.setAdapter(exchangeAdapter);
        exchangeAdapter.setOnItemClickListener(new DecreaseProductAdapter.OnItemClickListener() {
            @Override
            public void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {
                //修改选择的数量等信息
                //将所有打包最小单位合计数量
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < productEntity.getUom_list().size(); i++) {
                    int totalNun = 0;
                    SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
                    for (int j = 0; j < data.size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = data.get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_zs().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_cl().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    if(totalNun!=0){
                        sb.append(totalNun+uon_listEntity.getUnits());
                    }
                }
                if(TextUtils.isEmpty(sb.toString())){
                    finalHolder.sl.setText("0");
                }else{
                    finalHolder.sl.setText(sb.toString());
                }
            }
        });
        //陈列
        final DecreaseProductAdapter displayAdapter = new DecreaseProductAdapter(context, productEntity.getResult_units_cl());
        holder.recycle_display.setLayoutManager(new LinearLayoutManager(context));
        holder.recycle_display.setAdapter(displayAdapter);
        displayAdapter.setOnItemClickListener(new DecreaseProductAdapter.OnItemClickListener() {
            @Override
            public void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {
                //修改选择的数量等信息
                //将所有打包最小单位合计数量
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < productEntity.getUom_list().size(); i++) {
                    int totalNun = 0;
                    SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
                    for (int j = 0; j < data.size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = data.get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(j);
                        if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                            totalNun += unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_zs().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }
                    }
                    for (int j = 0; j < productEntity.getResult_units_dh().size(); j++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(j);
                        if(uon_listEntity.getUnits_id()==unitsEntity.getUnits_id()){
                            totalNun+=unitsEntity.getSelectNun();
                        }

                    }
                    if(totalNun!=0){
                        sb.append(totalNun+uon_listEntity.getUnits());
                    }
                }
                if(TextUtils.isEmpty(sb.toString())){
                    finalHolder.sl.setText("0");
                }else{
                    finalHolder.sl.setText(sb.toString());
                }
            }
        });
        // Each section is shown only when its unit list is non-empty. The 销售 section hides only
        // its title and grid, while the other three sections also hide their wrapping
        // LinearLayout.
        if (productEntity.getResult_units_ps().size() > 0) {//有销售的单位显示标题和回收布局
            holder.tv_send.setVisibility(View.VISIBLE);
            holder.recycle_send.setVisibility(View.VISIBLE);
        } else {
            holder.tv_send.setVisibility(View.GONE);
            holder.recycle_send.setVisibility(View.GONE);
        }
        if (productEntity.getResult_units_zs().size() > 0) {//有赠送的单位显示标题和回收布局
            holder.ll_give.setVisibility(View.VISIBLE);
            holder.tv_give.setVisibility(View.VISIBLE);
            holder.recycle_give.setVisibility(View.VISIBLE);
        } else {
            holder.ll_give.setVisibility(View.GONE);
            holder.tv_give.setVisibility(View.GONE);
            holder.recycle_give.setVisibility(View.GONE);
        }

        if (productEntity.getResult_units_cl().size() > 0) {//有陈列的单位显示标题和回收布局
            holder.ll_display.setVisibility(View.VISIBLE);
            holder.tv_display.setVisibility(View.VISIBLE);
            holder.recycle_display.setVisibility(View.VISIBLE);
        } else {
            holder.ll_display.setVisibility(View.GONE);
            holder.tv_display.setVisibility(View.GONE);
            holder.recycle_display.setVisibility(View.GONE);
        }
        if (productEntity.getResult_units_dh().size() > 0) {//有兑换的单位显示标题和回收布局
            holder.ll_exchange.setVisibility(View.VISIBLE);
            holder.tv_exchange.setVisibility(View.VISIBLE);
            holder.recycle_exchange.setVisibility(View.VISIBLE);
        } else {
            holder.ll_exchange.setVisibility(View.GONE);
            holder.tv_exchange.setVisibility(View.GONE);
            holder.recycle_exchange.setVisibility(View.GONE);
        }
        // Toggles between full refund and restore. The label text, not the allRefund flag, chooses
        // the branch: 全退 zeroes every count and 恢复 copies product_qty back into every count. Each
        // branch then refreshes the affected nested adapters, the row labels and the host's list
        // total.
        holder.tv_all_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Integer) v.getTag()) == (position)) {
                    // Full-refund branch: sets the flag, changes the label to 恢复, and zeroes
                    // selectNun in all four lists, notifying each nested adapter only when its
                    // list is non-empty.
                    if ("全退".equals(finalHolder.tv_all_return.getText().toString())) {
                        productEntity.setAllRefund(true);
                        finalHolder.tv_all_return.setText("恢复");
                        if (productEntity.getResult_units_ps().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(i);
                                unitsEntity.setSelectNun(0);
                            }
                            sendAdapter.notifyDataSetChanged();
                            //计算产品的总价
                            double totalPrice = calculateItemProductPrice(productEntity.getResult_units_ps());
                            productEntity.setAmount_total(totalPrice + "");
                            finalHolder.xj.setText(context.getResources().getString(R.string.rmb) + (MathUtils.priceDataFormat(totalPrice)));
                        }
                        if (productEntity.getResult_units_zs().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(i);
                                unitsEntity.setSelectNun(0);
                            }
                            giveAdapter.notifyDataSetChanged();
                        }
                        if (productEntity.getResult_units_dh().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(i);
                                unitsEntity.setSelectNun(0);
                            }
                            exchangeAdapter.notifyDataSetChanged();
                        }
                        if (productEntity.getResult_units_cl().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(i);
                                unitsEntity.setSelectNun(0);
                            }
                            displayAdapter.notifyDataSetChanged();
                        }
                        // result_units_total is zeroed as well; it is not shown in this row but is
                        // held on the same entity.
                        for (int j = 0; j < productEntity.getResult_units_total().size(); j++) {
                            SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_total().get(j);
                            unitsEntity.setSelectNun(0);
                        }
                        finalHolder.sl.setText("0");//全退后数量总数为0
                        // After a full refund this row adds nothing, so the reported total is the
                        // result_units_ps sum of all the other rows; e.g. other rows at 100 report
                        // 100 to calculateProductPrice.
                        if (mItemClickListener != null) {
                            //计算订单总价
                            //当选择全退时，传递扣除该商品后的总价
                            double otherTotalPrice = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (position != i) {
                                    SaleProductInfoBean.ProductEntity otherProduct = list.get(i);
                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> other_result_units_ps = otherProduct.getResult_units_ps();
                                    for (int j = 0; j < other_result_units_ps.size(); j++) {
                                        otherTotalPrice += MathUtils.multiply(other_result_units_ps.get(j).getSelectNun(),other_result_units_ps.get(j).getUnits_money());
                                    }
                                }
                            }
                            mItemClickListener.calculateProductPrice(otherTotalPrice);
                        }
                    } else {
                        // Restore branch: every selectNun in the four lists and in
                        // result_units_total is reset to its product_qty, so any partial edits
                        // made before the full refund are not brought back.
                        productEntity.setAllRefund(false);
                        finalHolder.tv_all_return.setText("全退");//不是全部退货时，数量显示原来的数量和单位
                        if (productEntity.getResult_units_ps().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(i);
                                unitsEntity.setSelectNun(unitsEntity.getProduct_qty());
                            }
                            sendAdapter.notifyDataSetChanged();
                            //计算产品的总价
                            double totalPrice = calculateItemProductPrice(productEntity.getResult_units_ps());
                            productEntity.setAmount_total(totalPrice + "");
                            finalHolder.xj.setText(context.getResources().getString(R.string.rmb) + (MathUtils.priceDataFormat(totalPrice)));
                        }
                        if (productEntity.getResult_units_zs().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(i);
                                unitsEntity.setSelectNun(unitsEntity.getProduct_qty());
                            }
                            giveAdapter.notifyDataSetChanged();
                        }
                        if (productEntity.getResult_units_dh().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(i);
                                unitsEntity.setSelectNun(unitsEntity.getProduct_qty());
                            }
                            exchangeAdapter.notifyDataSetChanged();
                        }
                        if (productEntity.getResult_units_cl().size() > 0) {
                            for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(i);
                                unitsEntity.setSelectNun(unitsEntity.getProduct_qty());
                            }
                            displayAdapter.notifyDataSetChanged();
                        }
                        for (int j = 0; j < productEntity.getResult_units_total().size(); j++) {
                            SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_total().get(j);
                            unitsEntity.setSelectNun(unitsEntity.getProduct_qty());
                        }
                        //修改选择的数量等信息
                        //将所有打包最小单位合计数量
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < productEntity.getUom_list().size(); i++) {
                            int totalNun = 0;
                            SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
                            for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(j);
                                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                                    totalNun += unitsEntity.getSelectNun();
                                }
                            }
                            for (int j = 0; j < productEntity.getResult_units_zs().size(); j++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_zs().get(j);
                                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                                    totalNun += unitsEntity.getSelectNun();
                                }
                            }
                            for (int j = 0; j < productEntity.getResult_units_cl().size(); j++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_cl().get(j);
                                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                                    totalNun += unitsEntity.getSelectNun();
                                }
                            }
                            for (int j = 0; j < productEntity.getResult_units_dh().size(); j++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_dh().get(j);
                                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                                    totalNun += unitsEntity.getSelectNun();
                                }
                            }
                            if(totalNun!=0){
                                sb.append(totalNun+uon_listEntity.getUnits());
                            }
                        }
                        if(TextUtils.isEmpty(sb.toString())){
                            finalHolder.sl.setText("0");
                        }else{
                            finalHolder.sl.setText(sb.toString());
                        }
                        // The total passed on restore includes this row: its restored
                        // result_units_ps sum plus the other rows' sums. So calculateProductPrice
                        // receives a full list total here, but a total without this row on the
                        // refund branch.
                        if (mItemClickListener != null) {
                            //计算订单总价
                            //当选择恢复时,计算产品的总价+原订单总价(除去该产品的总价)
                            double otherTotalPrice = 0;
                            double totalPrice = 0;
                            for (int j = 0; j < productEntity.getResult_units_ps().size(); j++) {
                                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units_ps().get(j);
                                totalPrice += MathUtils.multiply(unitsEntity.getSelectNun(),unitsEntity.getUnits_money());
                            }
                            otherTotalPrice += totalPrice;
                            for (int i = 0; i < list.size(); i++) {
                                if (position != i) {
                                    SaleProductInfoBean.ProductEntity otherProduct = list.get(i);
                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> other_result_units_ps = otherProduct.getResult_units_ps();
                                    for (int j = 0; j < other_result_units_ps.size(); j++) {
                                        otherTotalPrice += MathUtils.multiply(other_result_units_ps.get(j).getSelectNun(),other_result_units_ps.get(j).getUnits_money());
                                    }
                                }
                            }
                            mItemClickListener.calculateProductPrice(otherTotalPrice);
                        }
                    }

                }
            }
        });


        return convertView;
    }

    /**
     * Caches the views of one inflated row, so repeated binds skip findViewById; one instance
     * lives in each row view's tag.
     */
    static class CabinViewHolder {
        TextView goods_name;
        TextView xj, gg, sl;
        LinearLayout ll_goods_container;
        LinearLayout ll_detail;
        LinearLayout ll_product_detail;
        ImageView iv_arrow;
        ImageView iv_sp;
        ImageView zp;
        ImageView yh;
        TextView tv_switch, tv_all_return;

        TextView tv_send, tv_display, tv_exchange, tv_give;
        LinearLayout ll_give, ll_exchange, ll_display;
        RecyclerView recycle_send, recycle_give, recycle_exchange, recycle_display;
    }

    /**
     * Host hook for list totals. calculateUnitPrice receives the total after a quantity change in
     * a row's result_units_ps grid. calculateProductPrice receives the total after a 全退 or 恢复
     * toggle, with the toggled row counted as 0 after a refund and at full quantity after a
     * restore.
     */
    public interface OnItemClickListener {
        void calculateProductPrice(double otherPrice);

        void calculateUnitPrice(double price);
    }

    /**
     * 获取产品的单独总价
     */
    public double calculateItemProductPrice(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> list) {
        double price = 0;
        for (int j = 0; j < list.size(); j++) {
            SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = list.get(j);
            price += unitsEntity.getSelectNun() * unitsEntity.getUnits_money();
        }
        return price;
    }

    /**
     * 更改改变后的产品的数据信息
     */
    public void updateChangedItemBean(int position, SaleProductInfoBean.ProductEntity bean) {
        // Replaces the entry in the shared list but triggers no redraw; the caller must call
        // notifyDataSetChanged to show the new entity. List.set throws if the position is outside
        // the list.
        list.set(position, bean);
    }

    /**
     * 设置Item的点击监听方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null stops total notifications, since every call
        // site checks for null.
        this.mItemClickListener = listener;
    }
}
