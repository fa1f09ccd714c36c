/*
 * Shows a screen-wide sheet pinned to the bottom of the screen for editing one ProductBean.
 * onCreate inflates the layout, fills the header from the bean, attaches one AddProductAdapter and
 * three GiftsProductAdapter lists (modes 1, 2 and 3) that all share that same bean, and then wires
 * the events. Edits land on the caller's bean in place. Confirm writes the remark and hands the
 * bean to OnProductClickListener, while close, back or an outside tap first resets unit quantities
 * from their original select numbers. Adapter callbacks are forwarded to that listener, and
 * keyboard show and hide go through one InputMethodManager that is fetched on first use.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.AddProductAdapter;
import com.example.xylogistics.adapter.GiftsProductAdapter;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A Dialog styled with R.style.dialog whose whole state is the bean passed in, the adapters built
 * from it, and the host listener.
 */
public class BottomAddNewProductDialog extends Dialog {
    private Context mContext;
    private ProductBean productBean;
    private TextView tv_product_name,tv_rmb,tv_product_price,tv_product_size,tv_product_barcode,tv_units_sum,
            tv_chenlie,tv_product_info,tv_give_info,tv_remark_info,tv_exchange,tv_give;
    private ImageView iv_product,iv_close;
    private EditText et_remark;
    private Button btn_sure;
    private LinearLayout ll_give_info,ll_product,ll_container;
    private RelativeLayout rl_product_detail,rl_close;
    private RecyclerView recycleView,recycle_gifts,recycle_give,recycle_exchange;
    private NestedScrollView nestedScrollView;
    private AddProductAdapter productAdapter;
    private GiftsProductAdapter giftsAdapter,giveAdapter,exchangeAdapter;
    /**
     * Fetched on the first showSoftInput call and set back to null on confirm and on close, so
     * every new opening fetches it again. Until then hideSoftInput does nothing.
     */
    private InputMethodManager imm;
    /**
     * Read only in initData, which runs in onCreate, so setIsCalculateStock reaches the adapters
     * only if it is called before the dialog is first shown. Defaults to true.
     */
    private boolean isCalculateStock=true;
    /**
     * Keeps the bean reference itself, so every change made by the dialog or its adapters is made
     * on the caller's object.
     */
    public BottomAddNewProductDialog(@NonNull Context context, ProductBean bean) {
        super(context, R.style.dialog);
        mContext = context;
        this.productBean = bean;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent. The width below is applied to the layout params the view holds
        // once setContentView has attached it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product_new, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Forces the content to the full display width in pixels. Together with Gravity.BOTTOM
        // this makes the dialog a full-width bottom sheet.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM); //设置要显示的位置
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);    //添加动画
        // Order matters: initData fills views found by initView, fitScreen resizes those same
        // views, and initEvent registers listeners on adapters that only exist after initData.
        initView(view);
        initData();
        fitScreen();
        initEvent();
    }
    private void initView(View view) {
        tv_product_name=view.findViewById(R.id.tv_product_name);
        ll_container=view.findViewById(R.id.ll_container);
        tv_rmb=view.findViewById(R.id.tv_rmb);
        iv_product=view.findViewById(R.id.iv_product);
        tv_product_price=view.findViewById(R.id.tv_product_price);
        tv_product_size=view.findViewById(R.id.tv_product_size);
        tv_product_barcode=view.findViewById(R.id.tv_product_barcode);
        recycleView=view.findViewById(R.id.recycleView);
        tv_units_sum=view.findViewById(R.id.tv_units_sum);
        tv_chenlie=view.findViewById(R.id.tv_chenlie);
        tv_give=view.findViewById(R.id.tv_give);
        et_remark=view.findViewById(R.id.et_remark);
        btn_sure=view.findViewById(R.id.btn_sure);
        rl_product_detail=view.findViewById(R.id.rl_product_detail);
        recycle_gifts=view.findViewById(R.id.recycle_gifts);
        recycle_give=view.findViewById(R.id.recycle_give);
        rl_close=view.findViewById(R.id.rl_close);
        iv_close=view.findViewById(R.id.iv_close);
        nestedScrollView=view.findViewById(R.id.nestedScrollView);
        tv_product_info=view.findViewById(R.id.tv_product_info);
        tv_give_info=view.findViewById(R.id.tv_give_info);
        tv_remark_info=view.findViewById(R.id.tv_remark_info);
        ll_give_info=view.findViewById(R.id.rl_give_info);
        ll_product=view.findViewById(R.id.ll_product);
        tv_exchange=view.findViewById(R.id.tv_exchange);
        recycle_exchange=view.findViewById(R.id.recycle_exchange);
    }
    private void initData() {
        Picasso.with(mContext).load(productBean.getProductImage()).fit()
                .placeholder(R.drawable.spzwt)
                .transform(new PicassoRoundTransform())
                .error(R.drawable.spzwt)
                .into(iv_product);
        // Price and unit are joined with a slash, e.g. price 12.5 and unit U give "12.5/U".
        tv_product_price.setText(productBean.getProductPrice()+"/"+productBean.getProductUom());
        tv_product_size.setText("商品规格: " + productBean.getProductStandard());
        tv_product_barcode.setText("商品条码: " + productBean.getBarcode());
        // Concatenating with an empty string always passes a CharSequence, so setText never takes
        // the int overload that looks up a string resource.
        tv_units_sum.setText(""+productBean.getUnits_change());
        tv_product_name.setText(productBean.getProductName());

        // A null or empty note sets the field to empty text explicitly rather than leaving earlier
        // contents in it.
        if(!TextUtils.isEmpty(productBean.getNote())){
            et_remark.setText(productBean.getNote());
        }else{
            et_remark.setText("");
        }
        // All four adapters get the same productBean and the current isCalculateStock. The three
        // gift-style lists differ only by the mode number 1, 2 or 3.
        productAdapter=new AddProductAdapter(mContext,productBean,isCalculateStock);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(productAdapter);

        giftsAdapter=new GiftsProductAdapter(mContext,productBean,1,isCalculateStock);
        // A one-column grid lays items out as a single vertical list, like the LinearLayoutManager
        // above.
        recycle_gifts.setLayoutManager(new GridLayoutManager(mContext,1));
        recycle_gifts.setAdapter(giftsAdapter);

        giveAdapter=new GiftsProductAdapter(mContext,productBean,2,isCalculateStock);
        recycle_give.setLayoutManager(new GridLayoutManager(mContext,1));
        recycle_give.setAdapter(giveAdapter);

        exchangeAdapter=new GiftsProductAdapter(mContext,productBean,3,isCalculateStock);
        recycle_exchange.setLayoutManager(new GridLayoutManager(mContext,1));
        recycle_exchange.setAdapter(exchangeAdapter);
    }
    private void initEvent() {
        // Taps on these containers hide the keyboard. This only works after some field has asked
        // for the keyboard, because hideSoftInput needs imm to be set.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        ll_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        ll_give_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the remark is not saved, yet the dialog still closes. An empty
                // remark leaves the bean's previous note in place rather than clearing it.
                if(listener!=null){
                    String remark=et_remark.getText().toString();
                    if(!TextUtils.isEmpty(remark)){
                        productBean.setNote(remark);
                    }
                    listener.onSureSelect(productBean);
                }
                // No quantity restore runs on confirm, so counts changed in the lists stay on the
                // bean.
                dismiss();
                imm=null;
            }
        });

        // The back key and a tap outside the sheet take the same cancel path.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs the close button's click handler, so a cancel restores quantities and
                // dismisses exactly as tapping close does.
                rl_close.performClick();
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭时恢复所有单位原来的选择数量
                List<ProductUnitBean>  units=productBean.getResult_units();
                // Each unit in getResult_units is reset to its original select number, then its
                // units_id is used to reset the matching entry in each of the three other unit
                // lists.
                for(int i=0;i<units.size();i++){
                    ProductUnitBean unitbean=units.get(i);
                    int unit_id=unitbean.getUnits_id();
                    unitbean.setSelectNun(unitbean.getOriginalSelectNum());

                    // Each secondary list is scanned for the first entry with the same units_id,
                    // and only that entry is reset. For example, with result_units ids [1,2] and
                    // cl ids [2,3], id 2 is reset and id 3 keeps its current value.
                    for(int j=0;j<productBean.getResult_units_cl().size();j++){
                        ProductUnitBean unitbean2=productBean.getResult_units_cl().get(j);
                        int unit_id2=unitbean2.getUnits_id();
                        if(unit_id==unit_id2){
                            unitbean2.setSelectNun(unitbean2.getOriginalSelectNum());
                            break;
                        }
                    }

                    for(int j=0;j<productBean.getResult_units_zs().size();j++){
                        ProductUnitBean unitbean2=productBean.getResult_units_zs().get(j);
                        int unit_id2=unitbean2.getUnits_id();
                        if(unit_id==unit_id2){
                            unitbean2.setSelectNun(unitbean2.getOriginalSelectNum());
                            break;
                        }
                    }

                    for(int j=0;j<productBean.getResult_units_dh().size();j++){
                        ProductUnitBean unitbean2=productBean.getResult_units_dh().get(j);
                        int unit_id2=unitbean2.getUnits_id();
                        if(unit_id==unit_id2){
                            unitbean2.setSelectNun(unitbean2.getOriginalSelectNum());
                            break;
                        }
                    }
                }
                // The dialog is dismissed only after every list has been restored, and imm is
                // cleared so the next opening fetches it again.
                dismiss();
                imm=null;
            }
        });

        // Tip messages and count changes reach the host only when a listener is set. Keyboard
        // requests are handled inside the dialog.
        productAdapter.setOnItemClickListener(new AddProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if(listener!=null){
                    listener.onProductTipMessage(message);
                }
            }
            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }
            @Override
            public void notifyDataChange() {
                if(listener!=null){//数量加减了，总件数改变
                    listener.notifyDataChange();
                }
            }
        });
        // The three GiftsProductAdapter instances get identical handlers, which add
        // itemHideSoftInput on top of what AddProductAdapter's listener offers.
        giftsAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if(listener!=null){
                    listener.onProductTipMessage(message);
                }
            }
            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if(listener!=null){//数量加减了，总件数改变
                    listener.notifyDataChange();
                }
            }
        });
        giveAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if(listener!=null){
                    listener.onProductTipMessage(message);
                }
            }
            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if(listener!=null){//数量加减了，总件数改变
                    listener.notifyDataChange();
                }
            }
        });
        exchangeAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if(listener!=null){
                    listener.onProductTipMessage(message);
                }
            }
            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if(listener!=null){//数量加减了，总件数改变
                    listener.notifyDataChange();
                }
            }
        });
    }
    /**
     * Has an effect only before the first show, since the flag is copied into the adapters once,
     * in onCreate.
     */
    public void setIsCalculateStock(boolean isCalculateStock){
        this.isCalculateStock=isCalculateStock;
    }
    /**
     * The first call only fetches the service and toggles the keyboard without targeting editText.
     * Later calls ask to show it for the given field.
     */
    private void showSoftInput(EditText editText) {
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            imm.showSoftInput(editText, 0);
        }
    }
    private void showSoftInput() {
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            imm.showSoftInput(this.getWindow().getDecorView(), 0);
        }
    }
    /**
     * Hides the keyboard using the window token of this dialog's decor view, so it works whichever
     * field has focus.
     */
    private void hideSoftInput(){
        if(imm!=null){
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }
    private void fitScreen() {
        // Text sizes and view sizes here are fixed numbers passed to ViewCalculateUtil. tv_rmb,
        // tv_product_size and tv_product_barcode go through setTextSize2 instead of setTextSize.
        ViewCalculateUtil.setTextSize(tv_chenlie, 14);
        ViewCalculateUtil.setTextSize(tv_give, 14);
        ViewCalculateUtil.setTextSize(tv_exchange, 14);
        ViewCalculateUtil.setTextSize(tv_units_sum, 14);
        ViewCalculateUtil.setTextSize(et_remark, 15);
        ViewCalculateUtil.setTextSize(tv_product_info, 14);
        ViewCalculateUtil.setTextSize(tv_give_info, 14);
        ViewCalculateUtil.setTextSize(tv_remark_info, 15);
        ViewCalculateUtil.setTextSize(btn_sure, 14);
        ViewCalculateUtil.setTextSize2(tv_rmb, 13);
        ViewCalculateUtil.setTextSize2(tv_product_size, 13);
        ViewCalculateUtil.setTextSize2(tv_product_barcode, 13);
        ViewCalculateUtil.setTextSize(tv_product_price, 18);

        ViewCalculateUtil.setViewRelativeLayoutParam(iv_product,70,70,15,15,15,15,false);
        ViewCalculateUtil.setViewRelativeLayoutParam(rl_product_detail,ViewGroup.LayoutParams.MATCH_PARENT,70,15,0,0,0,false);
        // Gives ll_container a fixed height of 561 through ViewCalculateUtil, with full width and
        // no margins.
        ViewCalculateUtil.setViewLinearLayoutParam(ll_container,ViewGroup.LayoutParams.MATCH_PARENT,561,0,0,0,0,false);

        ViewCalculateUtil.setViewRelativeLayoutParam(iv_close,24,24,
                0,0,0,0,false);
    }
    /*******   回调    *******/
    private OnProductClickListener listener;
    /**
     * Stores the single host callback. A later call replaces it, and null stops confirm delivery
     * and every forwarded adapter event.
     */
    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }
    /**
     * onSureSelect receives the same bean passed to the constructor. notifyDataChange is forwarded
     * whenever any of the four adapters reports a change.
     */
    public interface OnProductClickListener{
        void onSureSelect(ProductBean productBean);
        void onProductTipMessage(String message);
        void notifyDataChange();
    }
}
