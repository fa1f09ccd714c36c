/*
 * Shows a driver the detail of one receiving order that has not yet been loaded, and lets the
 * driver confirm loading. The order id comes from the starting intent and is sent with both server
 * calls. UnOrderAdapte fills the header views and refills the shared productList that the adapter
 * displays. It also stores the store and other phone numbers that the call button reads, so until
 * a load succeeds the button reports that there is no store phone. Pull-to-refresh reloads through
 * onRefresh. subims confirms loading, posts a ReceivingGoodsReceiptEvent and closes the screen
 * when the server answers with code 0.
 */
package com.example.xylogstics.dan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HomeOrderReceivingUnreceiptAdapter;
import com.example.xylogistics.bean.ReceivingDetailBean;
import com.example.xylogistics.bean.ReceivingGoodsReceiptEvent;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货单详情  未装货
 */
public class HomeDriverReceivingUnreceiedDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds this activity so the anonymous dialog callbacks can check the call permission and
     * start the dial intent.
     */
    private Context context;
    private TextView tv_title, tv_current_status;
    private LinearLayout img_back, ll_call_phone;
    private TextView tv_order_num, tv_store_name, tv_supplier_name;
    private ListView mListView;
    private RefreshLayout mSwipeLayout;
    /**
     * storTel and otherTel stay null until the first successful load copies them from the
     * response, and the call button branches on them.
     */
    private String orderId, storTel, otherTel;
    private TextView tv_product_num;
    private TextView tv_sure;
    private HomeOrderReceivingUnreceiptAdapter adapter;
    /**
     * This is the same list instance handed to the adapter; it is cleared and refilled in place
     * and never reassigned, so notifyDataSetChanged is enough to show new rows.
     */
    private List<ReceivingDetailBean.ProductEntity> productList;
    private Get2Api server;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_driver_receiving_unreceied_detail);
        // Assumes the starting intent carries an "orderId" extra, which is sent with both the load
        // and the confirm request.
        orderId = getIntent().getExtras().getString("orderId");
        context = this;
        // initUI must run before initData, because initData attaches the adapter to mListView and
        // the load callback stops the mSwipeLayout spinner.
        initUI();
        initData();
        initEvent();
    }

    private void initUI() {
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title.setText("收货单详情");
        ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);
        tv_current_status = (TextView) findViewById(R.id.tv_current_status);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_supplier_name = (TextView) findViewById(R.id.tv_supplier_name);

        mListView = (ListView) findViewById(R.id.order_list);
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        // Pulling down calls onRefresh, which reloads without the loading dialog because the
        // refresh spinner is already visible.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(150);
        mSwipeLayout.setProgressBackgroundColor(R.color.white);

    }

    private void initData() {
        // Attaches an adapter over an empty list first, so the list exists before the asynchronous
        // load fills it.
        productList = new ArrayList<>();
        adapter = new HomeOrderReceivingUnreceiptAdapter(this, productList);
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
                // With no other number, only the store phone can be called directly; a store
                // number of "false" is treated the same as a missing one.
                if (TextUtils.isEmpty(otherTel)) {
                    if (TextUtils.isEmpty(storTel) || storTel.equals("false")) {
                        Toast.makeText(getApplication(), "没有门店电话", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storTel));
                        // The call is placed only if CALL_PHONE is already granted; otherwise the
                        // click does nothing, because no permission request is made here.
                        if (ActivityCompat.checkSelfPermission(HomeDriverReceivingUnreceiedDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                } else {
                    // When an other number exists, a dialog offers both numbers and reports back
                    // which one was chosen.
                    ShowPhoneDialog showPhoneDialog = new ShowPhoneDialog(context, storTel, otherTel);
                    showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                        @Override
                        public void callStorePhone(String storePhone) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                context.startActivity(intent);
                            }

                        }

                        @Override
                        public void callOtherPhone(String otherPhone) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + otherPhone));
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                context.startActivity(intent);
                            }
                        }
                    });
                    showPhoneDialog.show();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subims();
            }
        });
    }

    /**
     * 未收货单详情
     */
    public void UnOrderAdapte(final boolean isShowDialog) {
        // true for the first load from initData, false for pull-to-refresh.
        if (isShowDialog) {
            showLoadingDialog("正在加载中...");
        }
        server = BaseApplication.gatService();
        // Request parameters are the partnerId saved in shared preferences (null if it was never
        // stored) and the order id.
        Map<String, String> params = server.unorder_untreated(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.UNORDER_GET_ORDER_PRODUCT_INFO, "unorder_get_order_product_info", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // Clearing before parsing means a failed parse or an error code leaves the
                        // list empty rather than showing rows from the previous load.
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        ReceivingDetailBean bean = BaseApplication.mGson.fromJson(result, ReceivingDetailBean.class);
                        // Code 0 means success; any other code shows the server's error text in a
                        // dialog.
                        if (bean.getCode() == 0) {
                            ReceivingDetailBean.ResultEntity resultEntity = bean.getResult();
                            int customState = resultEntity.getCustomState();
                            // Maps customState 3, 4 and 5 to a label and colour; any other value
                            // leaves the status view as it was.
                            if (customState == 3) {
                                tv_current_status.setText("未接单");
                                tv_current_status.setTextColor(Color.parseColor("#FD7A82"));
                            } else if (customState == 4) {
                                tv_current_status.setText("派送中");
                                tv_current_status.setTextColor(Color.parseColor("#7DB75A"));
                            } else if (customState == 5) {
                                tv_current_status.setText("已完成");
                                tv_current_status.setTextColor(Color.parseColor("#999999"));
                            }

                            storTel = resultEntity.getShopTel();
                            otherTel = resultEntity.getOtherTel();
                            tv_order_num.setText(resultEntity.getOrderName());
                            tv_store_name.setText(resultEntity.getShopName());
                            tv_supplier_name.setText(resultEntity.getSupplierName());
                            // Shows the total kind count with the suffix 种, for example a
                            // qty_total of 3 displays as "3种".
                            tv_product_num.setText(resultEntity.getQty_total() + "种");
                            // A null product array leaves the list empty while the header fields
                            // stay filled.
                            if (bean.getProduct() != null) {
                                productList.addAll(bean.getProduct());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            String error = bean.getError();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every success callback, including a null result, so neither the loading
                // dialog nor the refresh spinner stays visible.
                dismissLoadingDialog();
                Clerui();
            }

            @Override
            public void onError(VolleyError error) {
                Clerui();
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 装货完成
     */
    public void subims() {
        // Confirms loading for this order; the server expects orderId first and partnerId second
        // here, the reverse of the load request.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.unconfirm(orderId, SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.UNCONFIRM, "unconfirm", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // The code is read as a string and compared with "0"; on failure the
                        // message is taken from error.errormsg.
                        if (results.getString("code").equals("0")) {
                            // Tells EventBus subscribers that loading succeeded, then closes the
                            // screen.
                            EventBus.getDefault().post(new ReceivingGoodsReceiptEvent(0, "装货成功"));
                            finish();
                        } else {
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed; the dialog is still dismissed
                        // below.
                        e.printStackTrace();
                    }
                }
                Clerui();
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // Stops the spinner and the dialog before showing the network error text from
                // VolleyErrorHelper.
                Clerui();
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        UnOrderAdapte(false);
    }

    /**
     * Posting to the layout's message queue stops the spinner on the UI thread after any pending
     * layout work; this runs after every success and error callback.
     */
    public void Clerui() {
        mSwipeLayout.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);
            }
        });
    }
}
