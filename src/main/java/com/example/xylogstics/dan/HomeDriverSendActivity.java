/*
 * The driver's home screen has two tabs: open delivery orders and return orders to receive, each
 * in a SmartRefreshLayout list paged by its own counter. onCreate builds both lists, registers
 * with EventBus, starts GPSUtils for the life of the screen and loads the first page of each.
 * requestOrders and requestReceipts follow one pattern: a page-1 reply clears the rows, a code-0
 * reply appends rows and marks no more data under 10 rows, and a failure steps the page back.
 * Pulls, exception and return-order events, and coming back from an order screen all reset to page
 * 1 and reload. onDestroy stops GPS and unregisters.
 */
package com.example.xylogstics.dan;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HomeDriverReceiptGoodAdapter;
import com.example.xylogistics.adapter.HomeDriverSendAdapter;
import com.example.xylogistics.bean.AbnormalEvent;
import com.example.xylogistics.bean.DistrOrderBean;
import com.example.xylogistics.bean.ReceiptGoodBean;
import com.example.xylogistics.bean.ReceivingGoodsReceiptEvent;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.ywy.StoresDetailsActivity;
import com.example.xylogistiics.GPS.GPSUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 司机首页: the driver's open delivery orders and, beside them, the return orders to pick up
 * (收货), each list with pull-to-refresh and paging.
 */
public class HomeDriverSendActivity extends BaseActivity {

    /** The page number starts at 1; a page of fewer than 10 rows is the last. */
    private int nuber = 1;
    /**
     * True when the pending delivery request is a refresh and false for load-more. clearRefreshUi
     * uses it to finish the matching animation.
     */
    private boolean isxia = true;
    private SmartRefreshLayout mSwipeLayout;
    private ListView mListView;
    private LinearLayout layout_empty;
    /**
     * Shared with the adapter. It is cleared only when a page-1 reply arrives, so the old rows
     * stay visible until then.
     */
    private List<DistrOrderBean.ResultEntity> mData = new ArrayList<>();
    private HomeDriverSendAdapter adapter;
    /** The driver's in-transit exception state from the delivery reply: 1 none, 2 under review, 3 approved. */
    private String exceptionState = "1";
    /** The receiving list: its page, rows and views. */
    private int receiptPage = 1;
    /**
     * Plays the same role for the receiving list as isxia does for deliveries.
     */
    private boolean receiptRefresh = true;
    /**
     * Shared with receiptAdapter, which reads these rows directly.
     */
    private final List<ReceiptGoodBean.ResultEntity> receipts = new ArrayList<>();
    private HomeDriverReceiptGoodAdapter receiptAdapter;
    private SmartRefreshLayout swipe_receipt;
    private View layout_empty_receipt;
    /** Tracks the driver's position for the whole round, so every fix counts in the mileage. */
    private GPSUtils gpsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_driver_send);
        initDriverview(HomeDriverSendActivity.class);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        initUI();
        initReceipts();
        // Registering before the first requests means events posted while they load are not
        // missed.
        EventBus.getDefault().register(this);
        // GPS runs from here until onDestroy. totlength is static, so mileage keeps adding up
        // across screens.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        // Only this first delivery load shows the loading dialog; the receiving list loads without
        // one.
        requestOrders(true);
        requestReceipts();
    }

    /** 首页司机收货列表: the return orders, opened by state. */
    private void initReceipts() {
        // Only one of the two frames is visible at a time, switched by the tabs below.
        final View fl_send = findViewById(R.id.fl_send), fl_receipt = findViewById(R.id.fl_receipt);
        final TextView tab_send = (TextView) findViewById(R.id.tv_tab_send), tab_receipt = (TextView) findViewById(R.id.tv_tab_receipt);
        // The delivery tab starts selected.
        tab_send.setSelected(true);
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both tabs; the clicked view decides which frame shows.
                boolean send = v == tab_send;
                tab_send.setSelected(send);
                tab_receipt.setSelected(!send);
                fl_send.setVisibility(send ? View.VISIBLE : View.GONE);
                fl_receipt.setVisibility(send ? View.GONE : View.VISIBLE);
            }
        };
        tab_send.setOnClickListener(tabs);
        tab_receipt.setOnClickListener(tabs);
        layout_empty_receipt = findViewById(R.id.layout_empty_receipt);
        ListView list = (ListView) findViewById(R.id.list_receipt);
        receiptAdapter = new HomeDriverReceiptGoodAdapter(this, receipts);
        list.setAdapter(receiptAdapter);
        receiptAdapter.setOnOrderItemClickListener(new HomeDriverReceiptGoodAdapter.OnOrderItemClickListener() {
            @Override
            public void storeNav(String lat, String lng, String shopName) {
                navigate(lat, lng, shopName);
            }

            @Override
            public void callPhone(String storTel, String otherTel) {
                callStore(storTel, otherTel);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // State "3" opens the not-yet-loaded detail and "4" the in-transit one. Any other
                // state, for example "5", opens the finished detail.
                String state = receipts.get(position).getOrderState();
                Class<?> screen = "3".equals(state) ? HomeDriverReceivingUnreceiedDetailActivity.class
                        : "4".equals(state) ? HomeDriverReceivingSendDetailActivity.class : HomeDriverReceivingFinishDetailActivity.class;
                Intent intent = new Intent(HomeDriverSendActivity.this, screen);
                intent.putExtra("orderId", receipts.get(position).getOrderId() + "");
                startActivity(intent);
            }
        });
        swipe_receipt = (SmartRefreshLayout) findViewById(R.id.swipe_receipt);
        swipe_receipt.setRefreshHeader(new ClassicsHeader(this));
        swipe_receipt.setRefreshFooter(new ClassicsFooter(this));
        swipe_receipt.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the reply clear the list before adding rows.
                receiptRefresh = true;
                receiptPage = 1;
                requestReceipts();
            }
        });
        swipe_receipt.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The reply appends to the list. If the request fails, the page is stepped back.
                receiptRefresh = false;
                receiptPage++;
                requestReceipts();
            }
        });
    }

    /** An in-transit exception was applied for: its orders and state change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAbnormalEvent(AbnormalEvent event) {
        // Reloads delivery page 1 without the loading dialog. It then reuses the receiving handler
        // with null, since that handler does not read its argument.
        isxia = true;
        nuber = 1;
        requestOrders(false);
        onReceivingGoodsReceiptEvent(null);
    }

    /** A return order was loaded or handed over: show the list again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivingGoodsReceiptEvent(ReceivingGoodsReceiptEvent event) {
        // The event's contents are not read; the list simply reloads from page 1.
        receiptRefresh = true;
        receiptPage = 1;
        requestReceipts();
    }

    private void requestReceipts() {
        // partnerId comes from SpUtils and the page is sent as a string.
        Map<String, String> params = BaseApplication.gatService().unorder(
                SpUtils.getString(getApplication(), "partnerId", null), receiptPage + "", "", "");
        VolleyRequest.requestPost(getApplication(), IPAPI.UNORDER, "unorder", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // Finishes whichever animation started this request.
                        if (receiptRefresh) {
                            swipe_receipt.finishRefresh(true);
                        } else {
                            swipe_receipt.finishLoadMore(true);
                        }
                        // Rows are cleared before parsing. A failed first page therefore leaves
                        // the list empty, and the empty view is shown.
                        if (receiptPage == 1) {
                            receipts.clear();
                        }
                        try {
                            ReceiptGoodBean bean = BaseApplication.mGson.fromJson(result, ReceiptGoodBean.class);
                            if (bean.getCode() == 0) {
                                receipts.addAll(bean.getResult());
                                // Fewer than 10 rows ends paging; for example, 7 rows on page 2
                                // turn load-more off. Exactly 10 rows keep it on, even if the next
                                // page is empty.
                                swipe_receipt.setNoMoreData(bean.getResult().size() < 10);
                            } else {
                                // Stepping back means the next load-more asks for the same page
                                // again. For example, page 3 fails, the page returns to 2, and the
                                // next load-more requests 3.
                                if (receiptPage > 1) {
                                    receiptPage--;
                                }
                                showToast(bean.getError());
                            }
                        } catch (Exception e) {
                            // A reply that does not parse is only printed, and the page is not
                            // stepped back.
                            e.printStackTrace();
                        }
                        receiptAdapter.notifyDataSetChanged();
                        // While the list is empty, the list and its pull gestures are hidden and
                        // only the empty view shows.
                        swipe_receipt.setVisibility(receipts.isEmpty() ? View.GONE : View.VISIBLE);
                        layout_empty_receipt.setVisibility(receipts.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Both animations are finished because the error path does not check which
                        // one started.
                        swipe_receipt.finishRefresh(true);
                        swipe_receipt.finishLoadMore(true);
                        if (receiptPage > 1) {
                            receiptPage--;
                        }
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the updates this screen started before the screen goes away.
        gpsUtils.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("首页");
        // Passes the last exception state seen in a delivery reply. It is "1" until a reply
        // carries exception data.
        findViewById(R.id.tv_abnormal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("exceptionState", exceptionState);
                UiStartUtil.getInstance().startToActivity(getApplication(), DriverAbnormalActivity.class, bundle);
            }
        });
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        // Tapping the empty view reloads page 1 with the loading dialog. This is the way back
        // while the hidden list offers no pull.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isxia = true;
                nuber = 1;
                requestOrders(true);
            }
        });
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new HomeDriverSendAdapter(this, mData);
        mListView.setAdapter(adapter);
        adapter.setOnOrderItemClickListener(new HomeDriverSendAdapter.OnOrderItemClickListener() {
            @Override
            public void callPhone(String storeTel, String otherTel) {
                callStore(storeTel, otherTel);
            }

            @Override
            public void correctAddress(String shopId) {
                // The store's page, where its position is set to the driver's.
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                UiStartUtil.getInstance().startToActivity(getApplication(), StoresDetailsActivity.class, bundle);
            }

            @Override
            public void storeNav(String lat, String lng, String shopName) {
                navigate(lat, lng, shopName);
            }
        });
        // Started with request code 0, so onActivityResult reloads the list on return.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each state has its screen, as on 我的配送单: 3 未接单, 4 派送中.
                String state = mData.get(position).getDistrCustom();
                Class<?> screen = "3".equals(state) ? SalesOrderListActivity.class
                        : "4".equals(state) ? SalesOrderSendListActivity.class : null;
                // Orders in any other state open nothing.
                if (screen != null) {
                    Intent intent = new Intent(HomeDriverSendActivity.this, screen);
                    intent.putExtra("orderId", mData.get(position).getDistrId() + "");
                    intent.putExtra("orderBDate", mData.get(position).getDistrCDate());
                    intent.putExtra("shopAddress", mData.get(position).getDistrAddress());
                    startActivityForResult(intent, 0);
                }
            }
        });
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh reloads page 1 without the loading dialog.
                isxia = true;
                nuber = 1;
                requestOrders(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // The page is stepped back in requestOrders if this request fails.
                nuber = nuber + 1;
                requestOrders(false);
            }
        });
    }

    /** Calls the store, or with a second number lets the driver choose, as the order screens do. */
    private void callStore(String storTel, String otherTel) {
        // With no second number the store is dialled directly. An empty store number, or the text
        // "false", counts as none.
        if (TextUtils.isEmpty(otherTel)) {
            if (TextUtils.isEmpty(storTel) || storTel.equals("false")) {
                Toast.makeText(getApplication(), "没有门店电话", Toast.LENGTH_SHORT).show();
            } else {
                dial(storTel);
            }
        } else {
            // With a second number, the dialog lets the driver pick which one to call.
            ShowPhoneDialog showPhoneDialog = new ShowPhoneDialog(this, storTel, otherTel);
            showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                @Override
                public void callStorePhone(String storePhone) {
                    dial(storePhone);
                }

                @Override
                public void callOtherPhone(String otherPhone) {
                    dial(otherPhone);
                }
            });
            showPhoneDialog.show();
        }
    }

    private void dial(String tel) {
        // Dials only if CALL_PHONE is already granted; otherwise nothing happens and no permission
        // is asked for.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
        }
    }

    /** Hands the store's position to a map app. */
    private void navigate(String lat, String lng, String shopName) {
        // The URI carries the coordinates and a label. For example, lat 31.2, lng 121.4 and the
        // name "Shop 1" give geo:31.2,121.4?q=31.2,121.4(Shop%201).
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(shopName) + ")"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles geo: URIs.
            showToast("没有可用的地图应用");
        }
    }

    private void requestOrders(boolean showDialog) {
        // Only the first load and the empty-view tap pass true.
        if (showDialog) {
            showLoadingDialog("正在加载");
        }
        Map<String, String> params = BaseApplication.gatService().distr_order_list(
                SpUtils.getString(getApplication(), "partnerId", null), nuber + "");
        VolleyRequest.requestPost(getApplication(), IPAPI.DISTR_ORDER_LIST, "distr_order_list", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // Page 1 clears the rows before parsing, so a failed first page shows the
                        // empty view.
                        if (nuber == 1) {
                            mData.clear();
                        }
                        try {
                            DistrOrderBean bean = BaseApplication.mGson.fromJson(result, DistrOrderBean.class);
                            if (bean.getCode() == 0) {
                                // The state changes only when the reply carries exception data;
                                // otherwise the previous value stays.
                                if (bean.getExceptionGPS() != null) {
                                    exceptionState = bean.getExceptionGPS().getExceptionState() + "";
                                }
                                List<DistrOrderBean.ResultEntity> rows = bean.getResult();
                                if (rows != null) {
                                    mData.addAll(rows);
                                }
                                // A missing row list counts as the last page, just like fewer than
                                // 10 rows.
                                mSwipeLayout.setNoMoreData(rows == null || rows.size() < 10);
                            } else {
                                // The page is stepped back so the next load-more repeats it; for
                                // example, a failed page 2 returns to 1.
                                if (nuber > 1) {
                                    nuber--;
                                }
                                showToast(bean.getError().getErrormsg());
                            }
                        } catch (Exception e) {
                            // A reply that does not parse is only printed. The rows stay as they
                            // were, apart from the clear done for page 1.
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        mSwipeLayout.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
                        layout_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // The page is stepped back on network errors as well; page 1 stays at 1.
                        if (nuber > 1) {
                            nuber--;
                        }
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /** Back from an order screen: the order may have changed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload happens on any return from an order screen, whatever the result code.
        if (requestCode == 0) {
            isxia = true;
            nuber = 1;
            requestOrders(false);
        }
    }

    private void clearRefreshUi() {
        // Finishes the animation matching the request's kind, which the refresh and load-more
        // listeners set before requesting.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
}
