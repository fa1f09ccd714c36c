/*
 * Shows the sale orders of a distribution order and lets the driver accept it. loadOrder runs once
 * from onCreate, fetches DRIVER_ORDER and sets the title and the accept button from the server's
 * distrCustom value, then refills the list. accept posts PUT_DISTR_CONFIRM; on success it opens
 * SalesOrderSendListActivity with the same orderId, sets RESULT_OK and finishes this screen.
 */
package com.example.xylogstics.dan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HomeOrderSendListAdapter;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 未接单: the sale orders of a distribution order (extra "orderId") that the driver has not yet
 * accepted. Accepting moves it to 派送中, which opens in its place.
 */
public class SalesOrderListActivity extends BaseActivity {

    private String orderId;
    private TextView tv_store_name, tv_order_num, tv_car_number;
    /**
     * The adapter holds this same list, so loadOrder clears and refills it rather than replacing
     * it.
     */
    private final List<DriverOrderBean.Sale_listEntity> mData = new ArrayList<>();
    private HomeOrderSendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_sales_order_list);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        // The screen needs an "orderId" extra; with no extras bundle, getExtras returns null and
        // this line throws.
        orderId = getIntent().getExtras().getString("orderId");
        ((TextView) findViewById(R.id.tv_title)).setText("未接单");
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        adapter = new HomeOrderSendListAdapter(this, mData);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // tv_sure is the 接单 button; loadOrder hides it unless the order is still unaccepted.
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        loadOrder();
    }

    private void loadOrder() {
        // Both callbacks dismiss this dialog first, so a parse failure in onSuccess does not leave
        // it showing.
        showLoadingDialog("正在加载....");
        Map<String, String> params = BaseApplication.gatService().driver_order(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_ORDER, "driver_order", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        try {
                            DriverOrderBean bean = BaseApplication.mGson.fromJson(result, DriverOrderBean.class);
                            // A non-zero code shows the error and keeps the placeholder title and
                            // the visible button.
                            if (bean.getCode() != 0) {
                                showDialog(bean.getError(), true);
                                return;
                            }
                            // Opened from 未完成列表 the order may be 派送中 already: only 未接单 takes 接单.
                            boolean unaccepted = "3".equals(bean.getResult().getDistrCustom());
                            ((TextView) findViewById(R.id.tv_title)).setText(unaccepted ? "未接单" : "派送中");
                            // Only the exact text "3" counts as unaccepted; any other value, null
                            // included, gives 派送中 with the button hidden, and "3".equals does not
                            // throw on null.
                            findViewById(R.id.tv_sure).setVisibility(unaccepted ? View.VISIBLE : View.GONE);
                            tv_store_name.setText(bean.getResult().getShopName());
                            tv_order_num.setText("配送单号：" + bean.getResult().getDistrOrigin());
                            tv_car_number.setText("车牌号：" + bean.getResult().getCarNumber());
                            // The list is replaced wholesale, so a reload never duplicates rows.
                            mData.clear();
                            mData.addAll(bean.getSale_list());
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /** 接单: the server moves the order to 派送中. */
    private void accept() {
        showLoadingDialog("请求中");
        // The request carries the stored partnerId and this screen's orderId.
        Map<String, String> params = BaseApplication.gatService().put_distr_confirm(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_DISTR_CONFIRM, "put_distr_confirm", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        try {
                            JSONObject results = new JSONObject(result);
                            // The code is compared as text; org.json's getString also turns a
                            // numeric 0 into "0".
                            if (results.getString("code").equals("0")) {
                                showToast("接单成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                // The next screen is started before this one finishes, so the
                                // driver lands on 派送中 for the same order.
                                UiStartUtil.getInstance().startToActivity(getApplication(), SalesOrderSendListActivity.class, bundle);
                                // A caller that started this screen for a result gets RESULT_OK
                                // only after a successful accept.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // On a non-zero code the screen stays open with the server's
                                // message, so the driver can press 接单 again.
                                showDialog(results.getJSONObject("error").getString("errormsg"), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }
}
