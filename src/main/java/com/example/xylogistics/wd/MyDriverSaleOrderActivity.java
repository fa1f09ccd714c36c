/*
 * Shows a paged, searchable list of the logged-in partner's delivery orders within a start/end
 * date range. The range comes from the launching intent, or defaults to today. Every load goes
 * through UDriverAdapte, which posts the partner id, date range, page number, a fixed order state
 * and the search text. On page 1 it replaces the list; on later pages it appends. Pull-to-refresh,
 * load-more, the date dialog, the delayed search, and a return with request code 0 all set the
 * shared page counter nuber, and most also set isxia, before calling it; clearRefreshUi reads
 * isxia to close the matching refresh or load-more animation.
 */
package com.example.xylogistics.wd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.DriverMySaleOrderAdapter;
import com.example.xylogistics.bean.ErrorBean;
import com.example.xylogistics.bean.MyDriverSaleOrderBean;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogstics.dan.SalesOrderFinishListActivity;
import com.example.xylogstics.dan.SalesOrderListActivity;
import com.example.xylogstics.dan.SalesOrderSendListActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 自己的配送单
 * */
public class MyDriverSaleOrderActivity extends BaseActivity {
    private Context mContext;
    private Calendar calendar;
    /**
     * Page number sent with each request, starting at 1. Load-more raises it before asking, and a
     * failed reply lowers it again, so the next load-more asks for the same page.
     */
    private int nuber = 1;
    private Get2Api server;
    private String url;
    private Map<String, String> params;
    private String tag;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * True when the current load counts as a refresh and false for load-more; clearRefreshUi uses
     * it to end the right animation. The delayed search does not set it, so it keeps whatever the
     * last refresh or load-more left.
     */
    private boolean isxia = true;
    private ListView mListView;
    private List<MyDriverSaleOrderBean.ResultEntity> mData;
    private DriverMySaleOrderAdapter driverMySaleOrderAdapter;
    private String type;
    /**
     * Start and end of the date range, as year-month-day text with two-digit month and day; both
     * are sent with every request.
     */
    private String star;
    private String end;
    private TextView tv_title;
    private EditText et_search;
    private LinearLayout img_back, ll_date;
    /**
     * Sent as text with every request and never changed in this class.
     */
    private int orderState = 1;
    private LinearLayout layout_empty;
    /**
     * Current search text, empty until the user types; it narrows every later request, including
     * refresh and load-more.
     */
    private String keyValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_my_driver_sale_order);
        setStatusBarColor(MyDriverSaleOrderActivity.this, getResources().getColor(R.color.bg_driver_title_bg));
        // star and end may be missing from the extras; initdata only supplies a default when both
        // are null.
        type = getIntent().getExtras().getString("type");
        star = getIntent().getExtras().getString("star");
        end = getIntent().getExtras().getString("end");
        mContext = this;
        initui();
        initdata();
        initEvent();
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initui() {
        // Taken once at creation and used only to build the default date.
        calendar = Calendar.getInstance();
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        et_search = (EditText) findViewById(R.id.et_search);
        // Gives the title focus so the search field is not focused when the screen opens.
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        mListView = (ListView) findViewById(R.id.listview);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts again from page 1 and shows no loading dialog, since the
                // refresh header already shows progress.
                isxia = true;
                nuber = 1;
                UDriverAdapte(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; onSuccess appends it because nuber is then above 1.
                isxia = false;
                nuber = nuber + 1;
                UDriverAdapte(false);
            }
        });
    }


    private void initdata() {
        tv_title.setText("我的配送单");
        et_search.setHint("门店名称/配送地址");
        mData = new ArrayList<>();
        driverMySaleOrderAdapter = new DriverMySaleOrderAdapter(this, mData);
        mListView.setAdapter(driverMySaleOrderAdapter);

        // Builds today's date with zero-padded fields, e.g. month index 2 gives 3 and then "03",
        // and day 12 stays "12". If only one of the two dates was passed in, the other stays null.
        if (star == null && end == null) {
            end = calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar
                    .get(Calendar.MONTH) + 1)) + "-"
                    + (calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + calendar.get(Calendar.DAY_OF_MONTH)
                    : "" + calendar.get(Calendar.DAY_OF_MONTH));
            star = end;
        }

        // Only this first load shows the loading dialog.
        UDriverAdapte(true);
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search message and schedules a new one a second
                // later, so a request goes out only after typing pauses for a second.
                keyValue = s.toString();
                if (mHandler.hasMessages(1002)) {
                    mHandler.removeMessages(1002);
                }
                mHandler.sendEmptyMessageDelayed(1002, 1000);
            }
        });
        //日期
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheDateFilterDialog as = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String StartDate, String EndDate) {
                        if (confirm) {
                            try {
                                // The gap between start and end must be between 0 and 365 days for
                                // the range to be kept and a reload to happen. A negative or larger
                                // gap only shows a message.
                                int day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate), DateUtil.getDateForYYYY_MM_DD(EndDate));
                                if (day < 0) {
                                    Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                } else if (day > 365) {
                                    Toast.makeText(mContext, "开始时间结束时间不能超过1年", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A new range restarts from page 1 and counts as a refresh.
                                    star = StartDate;
                                    end = EndDate;
                                    nuber = 1;
                                    isxia = true;
                                    UDriverAdapte(false);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Opens the dialog built just above.
                if (!as.isShowing()) {
                    as.show();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row's distrId is passed on as orderId in every case.
                bundle.putString("orderId", mData.get(position).getDistrId() + "");
                // The detail screen is chosen by distrCustom compared as text: "4", "6" and "3"
                // each open a different screen, and any other value opens nothing.
                String str = mData.get(position).getDistrCustom() + "";
                if ("4".equals(str)) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), SalesOrderSendListActivity.class, bundle);
                } else if ("6".equals(str)) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), SalesOrderFinishListActivity.class, bundle);
                } else if ("3".equals(str)) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), SalesOrderListActivity.class, bundle);
                }

            }
        });
    }

    /*********************************************
     * 消息
     ********************************************/
    private static class MyHandler extends Handler {
        /**
         * Held weakly so queued search messages do not keep a finished activity alive; a message
         * arriving after the activity is collected is dropped.
         */
        WeakReference<MyDriverSaleOrderActivity> mActivityReference;

        MyHandler(MyDriverSaleOrderActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MyDriverSaleOrderActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Created with the activity, so it is bound to the looper of the thread that constructs it.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Only message 1002, the delayed search, is handled; it reloads from page 1 with the current
     * keyValue. The return value is not used by MyHandler.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                nuber = 1;
                UDriverAdapte(false);
                break;
        }
        return false;
    }

    /*********************************************
     * 业务系列
     ********************************************/
    public void UDriverAdapte(final boolean is) {
        // is is true only for the first load; later loads rely on the refresh header or footer.
        if (is) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The partner id comes from SpUtils with null as fallback; page number and order state are
        // turned into text for the request.
        params = server.myorder(SpUtils.getString(getApplication(), "partnerId", null), star, end, nuber + "", orderState+"",keyValue);
        url = IPAPI.MYORDER;
        // The same tag is used in onDestroy to cancel this request.
        tag = "myorder";
        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                // The old rows are cleared before the reply is parsed, so a failed first page
                // leaves the list empty and the empty view shown.
                if (nuber == 1) {
                    mData.clear();
                    driverMySaleOrderAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                        MyDriverSaleOrderBean userBean = BaseApplication.mGson.fromJson(result, MyDriverSaleOrderBean.class);
                        if (userBean != null) {
                            if (userBean.getCode() == 0) {
                                List<MyDriverSaleOrderBean.ResultEntity> bean = userBean.getResult();
                                if (bean != null) {
                                    mData.addAll(bean);
                                }
                                driverMySaleOrderAdapter.notifyDataSetChanged();
                                // A page with 5 or more rows keeps load-more enabled; fewer, or
                                // none, marks the end. For example, a page of 3 rows stops further
                                // load-more until a refresh clears the flag.
                                if (bean != null && bean.size() >= 5) {
                                    mSwipeLayout.setNoMoreData(false);
                                } else {
                                    mSwipeLayout.setNoMoreData(true);
                                }
                                // Switches between the list and the empty view based on everything
                                // now listed, not just this page.
                                if (mData.size() == 0) {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                } else {
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                }
                            } else {
                                // On a non-zero code, rows of earlier pages are kept and a failed
                                // later page is asked for again by the next load-more. The empty
                                // view appears only if nothing is listed.
                                if (nuber > 1) {
                                    nuber--;
                                }
                                if (mData.size() == 0) {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                                // Shows the server's error message text.
                                ErrorBean errorBean = userBean.getError();
                                Toast.makeText(getApplicationContext(), errorBean.getErrormsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating is only logged; rows already shown
                    // stay, and the empty view appears only if nothing is listed.
                    e.printStackTrace();
                    if (mData.size() == 0) {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    driverMySaleOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                dismissLoadingDialog();
                // A failed later page steps the counter back so load-more retries it; page 1 stays
                // at 1.
                if (nuber > 1) {
                    nuber--;
                }
                // The same error text is shown both in a dialog and as a toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run on every reply, success or error, or the refresh header or load-more footer keeps
     * spinning.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0, both OK and cancelled results reload from page 1 as a refresh; other
        // codes change nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            isxia = true;
            nuber = 1;
            UDriverAdapte(false);
        } else if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            isxia = true;
            nuber = 1;
            UDriverAdapte(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply still on its way is dropped, so it does not reach the cleared list.
        BaseApplication.getHttpQueue().cancelAll(tag);
        // Drops a search still waiting to fire so it cannot start a request after the activity is
        // gone.
        if (mHandler.hasMessages(1002)) {
            mHandler.removeMessages(1002);
        }
        mHandler.removeCallbacks(null);
        mHandler = null;
        // The list and request parameters are cleared and released once the activity is destroyed.
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        if (params != null) {
            params.clear();
            params = null;
        }
    }
}
