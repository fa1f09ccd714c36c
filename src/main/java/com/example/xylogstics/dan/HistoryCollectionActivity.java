/*
 * Shows a paged list of records for one chosen store, each with a total and an outstanding
 * balance, and lets the user record a payment against a row. A store returned from
 * DriverAddStoreActivity sets shopId. Each load then goes through get_shop_pay, which sends the
 * partner id, a page size of 10, the page number nuber, shopId and supplierId. It merges the
 * returned rows into mDataList and the supplier names into wheelViewListData. Pull-to-refresh and
 * load-more change nuber and isxia before loading, and clearRefreshUi reads isxia to end the
 * matching gesture. A row's receipt action opens a confirm dialog carrying the url fetched by
 * getPayQRCode, and putPay updates that row locally once the server accepts the payment.
 */
package com.example.xylogstics.dan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.example.xylogistics.adapter.HistoryCollectionAdapter;
import com.example.xylogistics.bean.HistoryCollectionBean;
import com.example.xylogistics.dialog.PaymentHistoryConfirmDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCollectionActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult when opening DriverAddStoreActivity;
     * onActivityResult applies the returned store only when the code matches and the result is
     * RESULT_OK.
     */
    private final static int REQUEST_ADD_STORE = 0;
    private LinearLayout img_back, ll_supplier;
    private LinearLayout ll_add_store, layout_empty;
    private TextView title, tv_shop_name, tv_address, tv_supplier_name;
    private WheelViewDialog wheelViewDialog;
    private SmartRefreshLayout mSwipeLayout;
    private Context mContext;
    private Get2Api server;
    private PaymentHistoryConfirmDialog paymentConfirmDialog;

    private ListView listView;
    /**
     * Rows on screen, shared with historyCollectionAdapter, which was built on this same list, so
     * every change here must be followed by notifyDataSetChanged. Page 1 replaces the contents and
     * later pages append.
     */
    private List<HistoryCollectionBean.ResultBean.DataBean> mDataList;
    private HistoryCollectionAdapter historyCollectionAdapter;

    /**
     * Supplier entries from the latest successful response; the name chosen in the wheel dialog is
     * looked up here to get supplierId.
     */
    private List<HistoryCollectionBean.ResultBean.SupplierBean> supplierList;
    /**
     * Supplier names in the same order as supplierList. It is filled only while empty, so within
     * one load sequence only the first page's suppliers are used.
     */
    private ArrayList<String> wheelViewListData;
    /**
     * 1-based page number sent with get_shop_pay. Load-more raises it before the request, and a
     * failed later page lowers it again, so the next load-more asks for the same page.
     */
    private int nuber = 1;
    /**
     * True when the pending load came from pull-to-refresh, false when it came from load-more.
     */
    private boolean isxia = true;
    /**
     * Null until a store is returned from DriverAddStoreActivity.
     */
    private String shopId;
    /**
     * Empty until a supplier is picked, and set back to empty whenever a new store is chosen.
     */
    private String supplierId = "";
    /**
     * Set by getPayQRCode only on a code "0" response and handed to each payment dialog; otherwise
     * it stays empty.
     */
    private String payQrcodeUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_history_collection);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // initUI must run first because it looks up the views. initData then creates mDataList and
        // the adapter, which initEvent needs when it registers the receipt listener.
        initUI();
        initData();
        initEvent();
    }

    private void initUI() {
        title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        ll_add_store = findViewById(R.id.ll_add_store);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_address = findViewById(R.id.tv_address);
        ll_supplier = findViewById(R.id.ll_supplier);
        tv_supplier_name = findViewById(R.id.tv_supplier_name);
        listView = (ListView) findViewById(R.id.listView);
        layout_empty = findViewById(R.id.layout_empty);

        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(HistoryCollectionActivity.this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(HistoryCollectionActivity.this));
        // Pull-to-refresh restarts from page 1 without the loading dialog.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                get_shop_pay(false);
            }
        });
        // Load-more requests the next page; on failure get_shop_pay steps nuber back.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                nuber += 1;
                get_shop_pay(false);
            }
        });
        // Requested once per activity creation; a payment dialog opened before the response
        // arrives gets the empty url.
        getPayQRCode();
    }

    private void initData() {
        title.setText("历史收款");
        mDataList = new ArrayList<>();
        historyCollectionAdapter = new HistoryCollectionAdapter(this, mDataList);
        listView.setAdapter(historyCollectionAdapter);
        wheelViewListData = new ArrayList<>();
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until onActivityResult re-enables it, so a quick second tap
                // cannot launch DriverAddStoreActivity twice.
                ll_add_store.setClickable(false);
                Intent intent = new Intent(getApplication(), DriverAddStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_STORE);
            }
        });

        ll_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker does nothing until a successful load has filled the supplier names.
                if (wheelViewListData.size() == 0) {
                    return;
                }

                // A new dialog is built only when none is on screen, so repeated taps do not stack
                // dialogs.
                if (wheelViewDialog == null || !wheelViewDialog.isShowing()) {
                    wheelViewDialog = new WheelViewDialog(mContext, wheelViewListData);
                    wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                        @Override
                        public void wheelViewSelect(String item) {
                            tv_supplier_name.setText(item);
                            // Maps the chosen name back to an id using the first entry with an
                            // equal name. With duplicate names the earlier supplier wins, and if
                            // nothing matches, supplierId keeps its previous value.
                            for (int i = 0; i < supplierList.size(); i++) {
                                if (supplierList.get(i).getName().equals(item)) {
                                    supplierId = supplierList.get(i).getId() + "";
                                    break;
                                }
                            }
                            // A new filter restarts at page 1, which makes the success handler
                            // clear the old rows and supplier names.
                            nuber = 1;
                            get_shop_pay(true);
                        }
                    });
                    wheelViewDialog.show();
                }
            }
        });

        // Adapter rows call back with the row id and totals as strings, and payDialog parses the
        // totals.
        historyCollectionAdapter.setOnReceiptMoneyListener(new HistoryCollectionAdapter.OnReceiptMoneyListener() {
            @Override
            public void receiptMoney(String orderId, String amountTotal, String balanceTotal) {
                payDialog(orderId, amountTotal, balanceTotal);
            }
        });
    }

    /**
     * Only the result of a code "0" response is kept. Other codes and JSON errors leave
     * payQrcodeUrl unchanged, and network errors appear as a toast.
     */
    public void getPayQRCode() {
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_pay_type_list_v2(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_COLLECTION_CODE, "driver_collection_code", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            payQrcodeUrl = results.getString("result");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void get_shop_pay(boolean isShowDialog) {
        // The blocking dialog is requested for store and supplier changes; refresh gestures pass
        // false because they show their own indicator.
        if (isShowDialog) {
            showLoadingDialog("请求中");
        }
        server = BaseApplication.gatService();
        Map<String, String> params = server.get_shop_pay(SpUtils.getString(getApplication(), "partnerId", null),
                "10", nuber + "", shopId + "", supplierId);
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_SHOP_PAY, "get_shop_pay", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The gesture and the dialog are ended before parsing, so they stop even when the
                // reply is an error or cannot be parsed.
                clearRefreshUi();
                dismissLoadingDialog();
                // Page 1 replaces everything: old rows and supplier names are dropped here, and
                // wheelViewListData is then refilled because it is empty.
                if (nuber == 1) {
                    wheelViewListData.clear();
                    mDataList.clear();
                    historyCollectionAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            HistoryCollectionBean historyCollectionBean = BaseApplication.mGson.fromJson(result, HistoryCollectionBean.class);

                            // Rows and suppliers are both read from the first element of the
                            // result array.
                            List<HistoryCollectionBean.ResultBean.DataBean> list = historyCollectionBean.getResult().get(0).getData();
                            supplierList = historyCollectionBean.getResult().get(0).getSupplier();
                            if (supplierList != null && wheelViewListData.size() == 0) {
                                for (int i = 0; i < supplierList.size(); i++) {
                                    HistoryCollectionBean.ResultBean.SupplierBean bean = supplierList.get(i);
                                    wheelViewListData.add(bean.getName());
                                }
                            }
                            ll_supplier.setVisibility(View.VISIBLE);
                            mDataList.addAll(list);
                            // Fewer than 10 rows means there is no further page. A page of 7 rows
                            // turns load-more off, while a full page of 10 keeps it on.
                            if (list == null || list.size() < 10) {
                                mSwipeLayout.setNoMoreData(true);
                            } else {
                                mSwipeLayout.setNoMoreData(false);
                            }
                            // The list and the empty view are switched on the total held so far,
                            // not on this page alone, so an empty later page still shows the
                            // earlier rows.
                            if (mDataList != null && mDataList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            historyCollectionAdapter.notifyDataSetChanged();
                        } else {
                            // With nothing shown, the empty view replaces the list and the
                            // supplier picker is hidden. With rows shown, nuber steps back so the
                            // next load-more requests the same page again. For page 1 the rows
                            // were just cleared, so this always takes the first branch.
                            if (mDataList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                ll_supplier.setVisibility(View.GONE);
                            } else {
                                nuber--;
                            }
                            historyCollectionAdapter.notifyDataSetChanged();
                            // The server message is read from error.errormsg; if that is absent,
                            // the JSONException falls into the catch below.
                            String error = results.getJSONObject("error").getString("errormsg");
                            showToast(error);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or data failure is handled like a non-zero code: the empty view if
                    // nothing is shown, otherwise the page number steps back.
                    e.printStackTrace();
                    if (mDataList.size() == 0) {
                        ll_supplier.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    } else {
                        nuber--;
                    }
                    historyCollectionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                clearRefreshUi();
                // A failed later page is asked for again by the next load-more.
                if (nuber > 1) {
                    nuber--;
                }
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void payDialog(String orderId, String amountTotal, String balanceTotal) {
        // A tap is ignored while a payment dialog is already showing. Both totals must parse as
        // doubles, or Double.parseDouble throws NumberFormatException before any dialog appears.
        if (paymentConfirmDialog == null || !paymentConfirmDialog.isShowing()) {
            paymentConfirmDialog = new PaymentHistoryConfirmDialog(mContext, MathUtils.priceDataFormat(Double.parseDouble(amountTotal)), MathUtils.priceDataFormat(Double.parseDouble(balanceTotal)), new PaymentHistoryConfirmDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String pay_cash, String pay_money, String pay_note) {
                    // Only a confirm sends the payment; both branches dismiss the dialog.
                    if (confirm) {
                        putPay(orderId, pay_cash, pay_money, pay_note);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // This url may still be empty if getPayQRCode has not succeeded yet.
            paymentConfirmDialog.setPayQrcode(payQrcodeUrl);
            paymentConfirmDialog.show();
        }
    }

    public void putPay(String orderId, String pay_cash, String pay_money, String pay_notes) {
        // The row is changed only after a code "0" reply, never before the server answers.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_pay(SpUtils.getString(getApplication(), "partnerId", null),
                orderId, pay_cash, pay_money, pay_notes);
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_PAY, "PUT_PAY", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    if (result != null) {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            showToast("收款成功");
                            // Finds the paid row by comparing orderId with each row's id as a
                            // string and updates only the first match. If the row is no longer in
                            // the list, nothing changes.
                            for (int i = 0; i < mDataList.size(); i++) {
                                HistoryCollectionBean.ResultBean.DataBean dataBean = mDataList.get(i);
                                if (orderId.equals(dataBean.getId() + "")) {
                                    double pay_cashDouble = 0;
                                    double pay_moneyDouble = 0;
                                    // An empty pay_cash or pay_money counts as 0.
                                    if (!TextUtils.isEmpty(pay_cash)) {
                                        pay_cashDouble = Double.parseDouble(pay_cash);
                                    }
                                    if (!TextUtils.isEmpty(pay_money)) {
                                        pay_moneyDouble = Double.parseDouble(pay_money);
                                    }
                                    // The new balance is the old balance minus pay_money plus
                                    // pay_cash. For example, a balance of 100 with 30 cash and 70
                                    // money gives 0, so the row gets state 2 and "0.000". With 30
                                    // and 20 the result is 50, and the row gets state 4 with 50
                                    // formatted.
                                    double newBalance = MathUtils.sub(Double.parseDouble(dataBean.getBalanceTotal()), MathUtils.add(pay_moneyDouble, pay_cashDouble));
                                    if (newBalance == 0) {
                                        dataBean.setPayState(2);
                                        dataBean.setBalanceTotal("0.000");
                                    } else {
                                        dataBean.setPayState(4);
                                        dataBean.setBalanceTotal(MathUtils.priceDataFormat(newBalance));
                                    }
                                    historyCollectionAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            String error = results.getJSONObject("error").getString("errormsg");
                            showToast(error);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; the row keeps its old values and no error
                    // message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // Network failures are reported both in a dialog and as a toast, and the row is
                // left unchanged.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void clearRefreshUi() {
        // For loads started by a store or supplier change, isxia still holds the value set by the
        // last gesture.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled for every result, including cancel, which undoes the setClickable(false) done
        // on tap.
        ll_add_store.setClickable(true);
        if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // A new store resets the supplier filter to empty and the page to 1, so the reload
                // replaces the rows and rebuilds the supplier names from this store's reply.
                shopId = bundle.getString("shopId");
                tv_shop_name.setText(bundle.getString("shopName"));
                tv_address.setVisibility(View.VISIBLE);
                tv_address.setText(bundle.getString("shopAddress"));
                tv_supplier_name.setText("供应商");
                supplierId = "";
                nuber = 1;
                get_shop_pay(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The row and supplier lists are emptied and released after the base teardown.
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (supplierList != null) {
            supplierList.clear();
            supplierList = null;
        }
    }
}
