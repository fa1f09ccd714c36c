/*
 * Shows the details of one finished receiving order, identified by the "orderId" extra. onCreate
 * binds the views, attaches an initially empty product list to the ListView, then posts a Volley
 * request. The success callback fills the header, the product rows and a footer holding the
 * uploaded photos and a reason text. The phone button later reads the two numbers that this
 * callback stored, so it has nothing to dial until a response has arrived.
 */
package com.example.xylogstics.dan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HomeOrderUnReceivingUnreceiptAdapter;
import com.example.xylogistics.bean.UnReceivingDetailBean;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeDriverReceivingFinishDetailActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private ListView mListView;
    private TextView tv_store_name;
    private TextView tv_product_num;
    private TextView tv_order_num;
    private TextView tv_supplier_name;
    private Context mContext;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place and the adapter is then
     * notified; the list object itself is never replaced.
     */
    private List<UnReceivingDetailBean.ProductEntity> productList;
    private HomeOrderUnReceivingUnreceiptAdapter adapter;
    private LinearLayout ll_call_phone;
    private TextView tv_sure;
    private TextView tv_current_status;
    private String orderId;
    private Get2Api server;
    /**
     * Set only by the success callback and read by the call button; it stays null until a response
     * arrives.
     */
    private String storTel;
    private String otherTel;
    /**
     * Points into the footer inflated for the latest response; addPicView adds its thumbnails
     * here.
     */
    private LinearLayout ll_container_pic;
    /**
     * First bound to the activity layout in initUI, then rebound to the footer's view of the same
     * id in the success callback.
     */
    private LinearLayout ll_remark;
    private TextView tv_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_driver_receiving_finish_detail);
        // Assumes the launching intent carries extras; without a bundle this throws before any
        // view is set up.
        orderId = getIntent().getExtras().getString("orderId");
        mContext = HomeDriverReceivingFinishDetailActivity.this;
        // initUI must run before initData, because initData attaches the adapter to mListView,
        // which would still be null otherwise.
        initUI();
        initData();
        initEvent();
    }

    private void initUI() {
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        img_back = ((LinearLayout) findViewById(R.id.img_back));
        tv_title.setText("收货单详情");
        ll_call_phone = ((LinearLayout) findViewById(R.id.ll_call_phone));
        tv_current_status = ((TextView) findViewById(R.id.tv_current_status));
        tv_store_name = ((TextView) findViewById(R.id.tv_store_name));
        tv_product_num = ((TextView) findViewById(R.id.tv_product_num));
        tv_order_num = ((TextView) findViewById(R.id.tv_order_num));
        tv_supplier_name = ((TextView) findViewById(R.id.tv_supplier_name));
        ll_remark = ((LinearLayout) findViewById(R.id.ll_remark));
        mListView = ((ListView) findViewById(R.id.order_list));
        tv_sure = ((TextView) findViewById(R.id.tv_sure));
    }

    private void initData() {
        productList = new ArrayList<>();
        adapter = new HomeOrderUnReceivingUnreceiptAdapter(this, productList);
        mListView.setAdapter(adapter);
        UnOrderAdapte(true);
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no second number the store number is dialled directly, unless it is empty
                // or the literal text "false"; otherwise both numbers go to a picker dialog.
                if (TextUtils.isEmpty(otherTel)) {
                    if (!TextUtils.isEmpty(storTel) && !storTel.equals("false")) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storTel));
                        // ACTION_CALL is started only when CALL_PHONE is already granted; if it is
                        // not, the tap does nothing and no permission is requested.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplication(), "没有门店电话", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    final ShowPhoneDialog showPhoneDialog = new ShowPhoneDialog(mContext, storTel, otherTel);
                    showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                        @Override
                        public void callStorePhone(String storePhone) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void callOtherPhone(String otherPhone) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + otherPhone));
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    showPhoneDialog.show();
                }
            }
        });
    }

    /**
     * Loads the order header and products. The dialog flag only controls the loading indicator;
     * the indicator is dismissed on both the success and the error path. The partner id is read
     * from SpUtils with a null default and sent with orderId.
     */
    public void UnOrderAdapte(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadingDialog("正在加载中...");
        }
        server = BaseApplication.gatService();
        Map<String, String> params = server.unorder_untreated(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(
                getApplication(),
                IPAPI.UNORDER_GET_ORDER_PRODUCT_INFO,
                "unorder_get_order_product_info",
                params,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                // The list is cleared before parsing, so a parse exception leaves
                                // it empty without a notifyDataSetChanged call.
                                productList.clear();
                                UnReceivingDetailBean bean = BaseApplication.mGson.fromJson(result, UnReceivingDetailBean.class);
                                // A code of 0 means success; any other code shows the server's
                                // error text in a dialog instead.
                                if (bean.getCode() == 0) {
                                    UnReceivingDetailBean.ResultEntity resultEntity = bean.getResult();
                                    int customState = resultEntity.getCustomState();
                                    // Only states 3, 4, 5 and 6 change the status text and color,
                                    // and 5 and 6 share one label; any other value leaves the view
                                    // unchanged.
                                    if (customState == 3) {
                                        tv_current_status.setText("未接单");
                                        tv_current_status.setTextColor(Color.parseColor("#FD7A82"));
                                    } else if (customState == 4) {
                                        tv_current_status.setText("派送中");
                                        tv_current_status.setTextColor(Color.parseColor("#7DB75A"));
                                    } else if (customState == 6 || customState == 5) {
                                        tv_current_status.setText("已完成");
                                        tv_current_status.setTextColor(Color.parseColor("#999999"));
                                    }
                                    storTel = resultEntity.getShopTel();
                                    otherTel = resultEntity.getOtherTel();
                                    tv_order_num.setText(resultEntity.getOrderName());
                                    tv_store_name.setText(resultEntity.getShopName());
                                    tv_supplier_name.setText(resultEntity.getSupplierName());
                                    // The total is shown with a unit suffix, so a qty_total of 4
                                    // appears as "4种".
                                    tv_product_num.setText(resultEntity.getQty_total() + "种");
                                    // The adapter is refreshed only when the response includes a
                                    // product array; otherwise the rows stay cleared.
                                    if (bean.getProduct() != null) {
                                        productList.addAll(bean.getProduct());
                                        adapter.notifyDataSetChanged();
                                    }
                                    List<String> putImage = resultEntity.getPutImage();
                                    // Each successful response inflates a new footer and appends
                                    // it with addFooterView, so reloading adds another footer
                                    // below the previous one.
                                    View footView = View.inflate(mContext, R.layout.foot_view_goods_receipt_finish_detail, null);
                                    // The container must be bound before the loop below, because
                                    // addPicView adds straight into ll_container_pic.
                                    ll_container_pic = ((LinearLayout) footView.findViewById(R.id.ll_container_pic));
                                    ll_remark = ((LinearLayout) footView.findViewById(R.id.ll_remark));
                                    tv_reason = ((TextView) footView.findViewById(R.id.tv_reason));
                                    if (putImage != null) {
                                        // A null image list adds no thumbnails, but the footer and
                                        // the reason text are still shown.
                                        for (int i = 0; i < putImage.size(); i++) {
                                            addPicView(putImage.get(i));
                                        }
                                    }
                                    tv_reason.setText(resultEntity.getReason());
                                    mListView.addFooterView(footView);

                                } else {
                                    String error = bean.getError();
                                    showDialog(error, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs whether the result was null, parsed or threw, so the loading
                        // indicator never stays open after a response.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // The same error message is shown twice, once as a dialog and once as a
                        // toast.
                        showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adds one thumbnail to the current footer's picture container. ll_container_pic must already
     * be bound to that footer, or this throws.
     */
    public void addPicView(final String imageUrl) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic__finish_layout, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        // An empty URL still adds an item, but nothing is loaded into its image view.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext)
                    .load(imageUrl)
                    .placeholder(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off)
                    .error(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off)
                    .transform(new PicassoRoundTransform())
                    .resize((int) (ScreenUtils.getScreenWidth(mContext) * 0.25), (int) (ScreenUtils.getScreenWidth(mContext) * 0.25))
                    .into(iv_pic);
        }

        // Inserting at index 0 puts each new image first, so the URLs [a, b, c] are displayed in
        // the order c, b, a.
        ll_container_pic.addView(view, 0);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives a list that holds only this one URL, so it shows the tapped
                // picture by itself.
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The cast relies on mContext being this activity, which onCreate assigns.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, imageUrl, imagary);
                } else {
                    // An empty URL shows a toast instead of opening the viewer.
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
