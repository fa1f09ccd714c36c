/*
 * Shows the logged-in partner's reverse-receiving orders for a date range, page by page, with
 * pull-to-refresh, load-more and a delayed search box. onCreate reads the range from the extras,
 * wires the views, defaults the range to today, and loads page 1 with a progress dialog. Every
 * reload goes through UDriverAdapte, which posts `star`, `end`, the page number `nuber`,
 * `orderState` and the search text `keyValue`. Its callbacks then merge the page into `mData` and
 * end the refresh or load-more gesture chosen by `isxia`. The date dialog, the search handler and
 * returns from other screens each change this shared state and reload from page 1.
 */
package com.example.xylogistics.wd;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.example.xylogistics.adapter.DriverMyReceivingOrderAdapter;
import com.example.xylogistics.bean.MyDriverReceivingOrderBean;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogstics.dan.HomeDriverReceivingFinishDetailActivity;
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

public class MyDriverReceivingOrderActivity extends BaseActivity {

    private SmartRefreshLayout mSwipeLayout;
    private ListView mListView;
    /**
     * The list shared with the adapter. Page 1 replaces its contents, and later pages are
     * appended.
     */
    private List<MyDriverReceivingOrderBean.ResultEntity> mData;
    private LinearLayout layout_empty;

    private TextView tv_title;//页面标题
    private LinearLayout img_back, ll_date;//返回键，日期组件

    private Map<String, String> params;
    private Get2Api server;
    private String url;
    private String tag;

    private EditText et_search;//模糊查询控件

    private DriverMyReceivingOrderAdapter driverMySaleOrderAdapter;//适配器

    private String star, end;//开始时间，结束时间

    private Calendar calendar;

    /**
     * The one-based page number sent to the server. Load-more raises it before the request, and an
     * error or a non-zero code lowers it again.
     */
    private int nuber = 1;//第几页
    /**
     * Chooses which gesture clearRefreshUi ends: refresh when true, load-more when false.
     */
    private boolean isxia = true;//下拉刷新为true，上拉加载为false

    private int orderState = 1;

    /**
     * The latest search text, sent with every request. It is an empty string until the user types.
     */
    private String keyValue = "";

    /**
     * A static Handler subclass holding only a weak reference, so pending delayed messages do not
     * keep a finished activity alive. Messages arriving after the activity is gone are dropped.
     */
    MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        WeakReference<MyDriverReceivingOrderActivity> mActivityReference;

        MyHandler(MyDriverReceivingOrderActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MyDriverReceivingOrderActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private String type;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_my_driver_sale_order);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        type = getIntent().getExtras().getString("type");
        // `star` and `end` may be absent (for example, when the calendar screen is cancelled).
        // initdata then fills both with today.
        star = getIntent().getExtras().getString("star");
        end = getIntent().getExtras().getString("end");
        mContext=this;
        initui();
        initdata();
        initEvent();
    }

    @TargetApi(9)
    private void initui() {
        calendar = Calendar.getInstance();

        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        et_search = (EditText) findViewById(R.id.et_search);
        // Focus goes to the title so the search field does not hold it when the page opens.
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        mListView = (ListView) findViewById(R.id.listview);
        mSwipeLayout =  (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                UDriverAdapte(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. If the request fails, the callbacks lower
                // it again.
                isxia = false;
                nuber++;
                UDriverAdapte(false);
            }
        });
    }

    private void initdata() {

        tv_title.setText("我的反向收货");
        et_search.setHint("门店名称/退货单号");
        mData = new ArrayList<>();

        driverMySaleOrderAdapter = new DriverMyReceivingOrderAdapter(this, mData);

        mListView.setAdapter(driverMySaleOrderAdapter);

        // Only a missing range is defaulted. If just one of the two dates was passed, the other
        // stays null and is sent as it is.
        if (star == null && end == null) {//判断是否是第一次进入，若是的话开始日期，结束日期为当期日期
            // Builds today as yyyy-MM-dd with a zero-padded month and day. For example, month
            // index 8 becomes "09".
            end = calendar.get(Calendar.YEAR) + "-" + ((calendar.get(Calendar.MONTH) + 1) <= 9 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) :
                    ((calendar.get(Calendar.MONTH) + 1))) + "-" +
                    (calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? ("0" + calendar.get(Calendar.DAY_OF_MONTH)) :
                            ("" + calendar.get(Calendar.DAY_OF_MONTH)));
            star = end;
        }


        // Only this first load shows the progress dialog. Later reloads rely on the refresh
        // indicator.
        UDriverAdapte(true);
    }

    private void initEvent() {

        img_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces any pending message 1002 and posts a new one one second
                // later. A run of keystrokes therefore sends one request after typing pauses for a
                // second.
                keyValue = s.toString();
                if (mHandler.hasMessages(1002)) {
                    mHandler.removeMessages(1002);
                }
                mHandler.sendEmptyMessageDelayed(1002, 1000);
            }
        });

        ll_date.setOnClickListener(new View.OnClickListener() {//日期组件
            @Override
            public void onClick(View v) {
                TheDateFilterDialog mTheDateFilterDialog = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String StartDate, String EndDate) {
                        if (confirm) {
                            try {
                                // Gap in days from start to end. A negative gap means the end is
                                // before the start, and more than 365 days is refused; a refused
                                // range is not kept. An unparsable date loads nothing.
                                int day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate),
                                        DateUtil.getDateForYYYY_MM_DD(EndDate));
                                if(day < 0){
                                    Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                }else if(day > 365){
                                    Toast.makeText(mContext, "开始时间结束时间不能超过1年", Toast.LENGTH_SHORT).show();
                                }else {
                                    // An accepted range resets to page 1 and a refresh, so the
                                    // reply replaces the list instead of being appended to it.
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
                if(!mTheDateFilterDialog.isShowing()) {
                    mTheDateFilterDialog.show();
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The order id is passed as a string, and the detail screen loads the order from
                // it.
                bundle.putString("orderId", "" + mData.get(position).getOrderId());
                UiStartUtil.getInstance().startToActivity(getApplication(), HomeDriverReceivingFinishDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Message 1002 comes from the search debounce and reloads page 1 with the current `keyValue`.
     * Returning false reports the message as not consumed.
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

    /**
     * Posts the query for the current state. The boolean only decides whether a loading dialog is
     * shown first. Because the callbacks read `nuber` when the reply arrives, callers must set the
     * page and `isxia` before calling.
     */
    public void UDriverAdapte(boolean isProgressDialog) {
        if (isProgressDialog)
            showLoadingDialog("正在加载");
        server = BaseApplication.gatService();
        // The partner id comes from SharedPreferences, with null used if none is stored. The page
        // and order state are sent as strings.
        params = server.myorder(SpUtils.getString(getApplication(), "partnerId", null),
                star, end, nuber + "", orderState + "", keyValue);
        url = IPAPI.UNMYORDER;
        // The tag lets onDestroy cancel this request by name.
        tag = "unmyorder";
        VolleyRequest.requestPost(getApplication(), url, tag, params,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        clearRefreshUi();
                        dismissLoadingDialog();

                        // On page 1 the old rows are dropped before the reply is parsed, so a
                        // refresh or a new filter shows only fresh results, even if parsing then
                        // fails.
                        if (nuber == 1) {
                            mData.clear();
                            driverMySaleOrderAdapter.notifyDataSetChanged();
                        }
                        try {
                            if (null != result) {
                                MyDriverReceivingOrderBean myDriverSaleOrderBean = BaseApplication.mGson.fromJson(result, MyDriverReceivingOrderBean.class);//返回数据
                                if (myDriverSaleOrderBean != null) {//如果数据不为空
                                    // A code of 0 means success. Any other code is treated as no
                                    // more data.
                                    if (myDriverSaleOrderBean.getCode() == 0) {//正常情况
                                        List<MyDriverReceivingOrderBean.ResultEntity> list = myDriverSaleOrderBean.getResult();
                                        if (list != null) {
                                            mData.addAll(list);
                                        }
                                        driverMySaleOrderAdapter.notifyDataSetChanged();
                                        // A page with fewer than 5 rows (or none) is taken as the
                                        // last one, and this switches off further load-more.
                                        if (list == null || list.size() < 5) {
                                            mSwipeLayout.setNoMoreData(true);
                                        } else {
                                            mSwipeLayout.setNoMoreData(false);
                                        }
                                        // Swaps between the list and the empty-state layout
                                        // depending on whether any rows remain after the merge.
                                        if (mData.size() == 0) {
                                            mSwipeLayout.setVisibility(View.GONE);
                                            layout_empty.setVisibility(View.VISIBLE);
                                        } else {
                                            mSwipeLayout.setVisibility(View.VISIBLE);
                                            layout_empty.setVisibility(View.GONE);
                                        }
                                    } else {//返回没有数据
                                        // Lowers the page again so the next load-more asks for the
                                        // same page instead of skipping it.
                                        if (nuber > 1) {
                                            nuber--;
                                        }
                                        if (mData.size() == 0) {
                                            mSwipeLayout.setVisibility(View.GONE);
                                            layout_empty.setVisibility(View.VISIBLE);
                                        }
                                        Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed keeps the rows already loaded and
                            // shows the empty view only when there are none.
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
                        // A failed later page is asked for again by the next load-more.
                        if (nuber > 1) {
                            nuber--;
                        }
                        // The same error text is shown both in a dialog and in a toast.
                        showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Ends whichever gesture started the request, so the header or footer indicator stops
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
        // Request code 0 reloads page 1 whether the child screen returned OK or was cancelled. Any
        // other request code or result is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            isxia = true;
            nuber = 1;
            UDriverAdapte(false);
        } else if (requestCode == 0 && resultCode == RESULT_CANCELED) {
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
        // Drops a pending search reload so it does not fire after the screen has been torn down.
        if (mHandler.hasMessages(1002)) {
            mHandler.removeMessages(1002);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        // The list and request parameters are cleared and released once the screen is gone.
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
