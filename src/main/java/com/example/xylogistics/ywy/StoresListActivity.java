/*
 * Shows the stores linked to the signed-in partner as a paged, searchable list and reloads it on
 * pull-to-refresh, load-more, search, a map-check event or a tap on the empty view. Every path
 * ends in UStoresListAdapte, which picks the endpoint from the saved user type and posts the page
 * number, search text and a page size of 5. Its reply replaces or extends mListData, and the
 * adapter renders that list. The fields nuber and isxia are shared by all of these paths: each
 * trigger sets them before the request, and the reply handlers read them to decide whether to
 * clear the list and which spinner to stop. A list item opens the store's details, and the submit
 * button hands the whole list to the map screen as JSON.
 */
package com.example.xylogistics.ywy;

import android.annotation.TargetApi;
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
import com.example.xylogistics.adapter.StoresListAdapter;
import com.example.xylogistics.bean.MapCheckEvent;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.wd.MapVisualizationActivity;
import com.example.xylogistiics.GPS.GPSUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 门店列表
 */
public class StoresListActivity extends BaseActivity {


    private ListView mListView;

    private List<StoresListBean.ResultEntity> mListData;
    private StoresListAdapter storesListAdapter;
    private TextView tv_title;
    private LinearLayout img_back;

    private Get2Api server;
    private Map<String, String> params;
    private String url;
    private String tag;
    /**
     * One-based page number sent with each request; it is reset to 1 by every path that starts a
     * fresh list.
     */
    private int nuber = 1;
    /**
     * True when the current request starts a fresh list (pull-to-refresh, search, map event) and
     * false for load-more; clearRefreshUi uses it to stop the matching spinner.
     */
    private boolean isxia = true;

    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;

    private EditText et_search;

    /**
     * Search text sent as the filter with each request; it stays empty until the user types.
     */
    private String spgoods = "";
    private TextView tv_submit;
    private GPSUtils gpsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(StoresListActivity.this);
        setContentView(R.layout.activity_driver_store_list);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        initui();
        initdata();
        initEvent();

        // Registered here and unregistered in onDestroy, so onMapCheckEvent only runs while this
        // screen exists.
        EventBus.getDefault().register(this);

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_search = (EditText) findViewById(R.id.et_search);

        mListView = (ListView) findViewById(R.id.listview);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);

        mSwipeLayout.setRefreshHeader(new ClassicsHeader(StoresListActivity.this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(StoresListActivity.this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                UStoresListAdapte(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多回调
                isxia = false;
                // Moves to the next page. It is stepped back below if the server rejects it or the
                // request fails.
                nuber++;
                UStoresListAdapte(false);
            }
        });

    }

    public void initdata() {
        tv_title.setText("门店列表");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setText("地图可视化");


        mListData = new ArrayList<>();
        storesListAdapter = new StoresListAdapter(getApplicationContext(), mListData,spgoods);
        mListView.setAdapter(storesListAdapter);
        // Only this first load shows the blocking dialog; later loads pass false because the
        // refresh header or footer already shows progress.
        UStoresListAdapte(true);
    }

    private void initEvent() {
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty view is shown only when the list is empty, so this retries with the
                // current page and search text.
                UStoresListAdapte(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The ids are sent as strings built by concatenation, so the details screen reads
                // them with getString.
                bundle.putString("shopId", "" + mListData.get(position).getShopId());
                bundle.putString("gpsState", "" + mListData.get(position).getGpsState());
                Intent i = new Intent(getApplication(), StoresDetailsActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces the search: each change cancels the pending message and schedules a
                // new one 1000 ms later. Typing "abc" quickly sends one request, one second after
                // the last key, through handleMessage.
                spgoods = s.toString();
                if (mHandler.hasMessages(1002)) {
                    mHandler.removeMessages(1002);
                }
                mHandler.sendEmptyMessageDelayed(1002, 1000);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListData == null || mListData.size() == 0) {
                    showToast("没有门店展示");
                }else {
                    Intent in = new Intent(getApplication(), MapVisualizationActivity.class);
                    //传入
                    in.putExtra("arr", BaseApplication.mGson.toJson(mListData));
                    startActivity(in);
                }

            }
        });
    }

    MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly, so a delayed search message does not keep a finished activity
     * alive; if it has been collected the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<StoresListActivity> mActivityReference;

        MyHandler(StoresListActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final StoresListActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Message 1002 is the debounced search: it restarts from page 1 with the new text.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 1002:
                nuber = 1;
                isxia = true;
                UStoresListAdapte(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds the request from the saved user type: type "3" uses the line-shop endpoint and type
     * "4" the shop-list endpoint. Both get the partner id, the page, the search text and a page
     * size of 5. The tag is kept so onDestroy can cancel the request.
     */
    public void UStoresListAdapte(boolean isShow) {
        if (isShow) {
            showLoadingDialog("正在加载中");
        }
        server = BaseApplication.gatService();
        if (SpUtils.getString(getApplication(), "userType", null).equals("3")) {
            params = server.get_line_shop(SpUtils.getString(getApplication(), "partnerId", null), "" + nuber,spgoods,"5");
            url = IPAPI.GET_LINE_SHOP;
            tag = "get_line_shop";
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
            params = server.shop_list(SpUtils.getString(getApplication(), "partnerId", null), "" + nuber,spgoods,"5");
            url = IPAPI.SHOP_LIST;
            tag = "shop_list";
        }
        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The spinner and dialog are stopped before parsing, so they close even if the
                // reply cannot be read.
                clearRefreshUi();
                dismissLoadingDialog();
                // Page 1 replaces the list, and later pages append to it. The list is cleared
                // before the code is checked, so a refused first page leaves the list empty.
                if (nuber == 1) {
                    mListData.clear();
                }
                try {
                    if (result != null) {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            StoresListBean storeBean = BaseApplication.mGson.fromJson(result, StoresListBean.class);
                            List<StoresListBean.ResultEntity> storeList = storeBean.getResult();
                            if (storeList != null) {
                                mListData.addAll(storeList);
                            }
                            if (mListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            // A page shorter than the requested 5 is taken as the last one. For
                            // example, 3 stores returned turns load-more off, while 5 keeps it on.
                            if (storeList == null || storeList.size() < 5) {
                                mSwipeLayout.setNoMoreData(true);
                            }else {
                                mSwipeLayout.setNoMoreData(false);
                            }
                            storesListAdapter.notifyDataSetChanged();
                        } else {
                            // With nothing loaded, the server's error message is shown with the
                            // empty view. Otherwise the refused page is stepped back: after a
                            // load-more to page 3 is refused, nuber returns to 2, so the next
                            // load-more asks for page 3 again.
                            if (mListData.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                String error = results.getJSONObject("error").getString("errormsg");
                                showToast("" + error);
                            } else {
                                nuber--;
                            }
                            storesListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops only the indicator that started the request, because finishing the other one would
     * have no effect.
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
        // Reloads with the current page and search text, and clears the list only when nuber is 1.
        if (requestCode == 0 && resultCode == 0) {
            UStoresListAdapte(false);
        }
    }

    /**
     * Runs on the main thread because it starts a request and the reply handlers change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapCheckEvent(MapCheckEvent mapCheckEvent) {
        isxia = true;
        nuber = 1;
        UStoresListAdapte(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply still on its way is dropped, so it does not reach the cleared list.
        BaseApplication.getHttpQueue().cancelAll(tag);
        // Drops a pending debounced search so it cannot start a request after the screen is gone.
        if (mHandler.hasMessages(1002)) {
            mHandler.removeMessages(1002);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        if (params != null) {
            params.clear();
            params = null;
        }
        if (mListData != null) {
            mListData.clear();
            mListData = null;
        }
        EventBus.getDefault().unregister(this);
    }


}
