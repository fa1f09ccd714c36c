/*
 * Lets the user pick a store. It shows a list of regions beside a paged list of shops, and returns
 * the chosen shop's fields to the caller as the activity result. On create, initUI wires pull-down
 * refresh and load-more, initData builds both adapters and calls RegionAdapte, and initEvent wires
 * the taps and the search box. When the regions arrive, the first one is selected and autoRefresh
 * fires the refresh listener, which calls ShopAdapte for page 1. Search text is debounced through
 * MyHandler messages that land in handleMessage. All these paths share the page counter nuber,
 * area_id, select_category_id, FuzzySearch and the two boolean flags, which each request reads
 * when it is built.
 */
package com.example.xylogstics.dan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.RegionAdapter;
import com.example.xylogistics.adapter.ShopAdapter;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.bean.StoreRegionBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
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

import org.json.JSONObject;

public class DriverAddStoreActivity extends BaseActivity {

    /**
     * Message code for the delayed search query posted by the text watcher.
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Overwritten on every shop request with the shop endpoint and its request tag.
     */
    private String URL,TAG;
    private Context context;
    private ListView region_list,shop_list;
    /**
     * Page number of the shop list, starting at 1, sent as a string next to the fixed page size
     * "10".
     */
    private int nuber = 1;
    private EditText seek_nr;
    /**
     * area_id is the region whose shops are requested. select_category_id is the region last
     * chosen, by the first region load or by a tap, and it is restored when the search is cleared.
     * Both stay empty until regions load, and ShopAdapte sends nothing while area_id is empty.
     */
    private String area_id = "",select_category_id = "";
    /**
     * Search filter passed with each shop request; an empty string is sent when nothing is typed.
     */
    private String FuzzySearch = "";
    private Get2Api server;
    private Map<String, String> params;
    private RegionAdapter region;
    private ShopAdapter shop;
    private GPSUtils gpsUtils;
    private String flag;
    private RelativeLayout rl_clear;
    private LinearLayout img_back;
    private TextView tv_title;
    private static final int REQUEST_CODE_CLEAR = 1003;
    private List<ShopListBean.ResultBean> shopListData;
    private List<StoreRegionBean.ResultBean> regionListData;
    /**
     * True when the running shop request came from pull-down refresh and false when it came from
     * load-more, so clearRefreshUi finishes the matching indicator.
     */
    private boolean isxia = true;
    /**
     * Set once the search has been cleared or a region tapped, so that a later empty text change
     * does not post another clear message.
     */
    private boolean isClearSearch = false;
    /**
     * Delivers the debounced search and clear messages back to handleMessage on this activity.
     */
    MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_addstore);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        // initUI must run first, because initData and initEvent use the views it looks up.
        initUI();
        initData();
        initEvent();
    }

    /**
     * A query message starts page 1 from the first region in the list, using the current
     * FuzzySearch, and clears the shown shops first. For example, after typing "ab" in region 3,
     * shops matching "ab" in region 1 are requested. A clear message empties the filter and goes
     * back to select_category_id.
     */
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case REQUEST_CODE_QUERY:
                if (regionListData == null || regionListData.size() == 0) {
                    showToast("没有门店信息");
                } else {
                    isClearSearch = false;
                    nuber = 1;
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                    // The search always uses the first region, whichever region was tapped before.
                    area_id = regionListData.get(0).getArea_id();
                    region.setArea_id(area_id);
                    region.notifyDataSetChanged();
                    // No dialog is shown here, so only the request itself runs.
                    ShopAdapte(false);
                }
                break;
            case REQUEST_CODE_CLEAR:
                if (regionListData != null && regionListData.size() != 0) {
                    FuzzySearch = "";
                    seek_nr.setText("");
                    rl_clear.setVisibility(View.GONE);
                    // Clearing the search restores the region last tapped, or the first region if
                    // none was tapped.
                    area_id = select_category_id;
                    region.setArea_id(area_id);
                    region.notifyDataSetChanged();
                    ShopAdapte(false);
                }
                break;
        }
        // MyHandler ignores the returned value.
        return false;
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        seek_nr = (EditText) findViewById(R.id.seek_nr);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        region_list = (ListView) findViewById(R.id.region_list);
        ViewCalculateUtil.setViewLinearLayoutParam(region_list,100,-1,false);
        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        /** 添加上拉下拉刷新 */
        mSwipeLayout = (SmartRefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        /** 下拉刷新监听 */
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Marks this as the refresh path so that the header, not the footer, is finished.
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                // No dialog is needed because the refresh header already shows progress.
                ShopAdapte(false);
            }
        });
        /** 上拉加载监听 */
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks the load-more path so that clearRefreshUi finishes the footer.
                isxia = false;
                // The page is raised before the request. It is stepped back when the server returns
                // a non-zero code on a non-empty list or the request fails.
                nuber++;
                ShopAdapte(false);
            }
        });
    }

    private void initData() {
        tv_title.setText("门店列表");
        // Location is started here and stopped in onDestroy.
        gpsUtils = new GPSUtils(getApplication());
        gpsUtils.start();
        shopListData = new ArrayList<>();
        shop = new ShopAdapter(context,shopListData);
        shop_list.setAdapter(shop);
        regionListData = new ArrayList<>();
        // The adapter gets the still-empty area_id. It is updated later through setArea_id once
        // the regions arrive.
        region = new RegionAdapter(getApplication(),regionListData,area_id);
        region_list.setAdapter(region);
        // Shops are requested only after this region request succeeds and picks a region.
        RegionAdapte();
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Both checks read the same text, so this branch runs when the box is empty.
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(seek_nr.getText().toString())) {
                    // Also when a search for text typed and deleted again is still pending.
                    if (!isClearSearch || mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        // Clearing is sent at once, with no delay, and any pending query or clear
                        // is dropped first.
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                } else {
                    rl_clear.setVisibility(View.VISIBLE);
                    FuzzySearch = s.toString();
                    if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }
                    // This debounces typing: each keystroke cancels the pending query and posts a
                    // new one 1000 ms later. Typing three letters quickly therefore sends a single
                    // request, one second after the last key.
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                }
            }
        });

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                // Set before setText below, so the empty text it produces posts no clear message
                // unless a query is still pending.
                isClearSearch = true;
                FuzzySearch = "";
                seek_nr.setText("");
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                area_id = select_category_id;
                region.setArea_id(area_id);
                region.notifyDataSetChanged();
                // The reload is sent directly without a dialog, for page nuber as it stands.
                ShopAdapte(false);
            }
        });

        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the first page for the current region. isxia keeps its last value, so
                // the indicator last used is the one finished.
                nuber = 1;
                ShopAdapte(false);

            }
        });

        region_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputWindow();
                // Tapping a region cancels a pending search but keeps FuzzySearch, so any typed
                // filter still applies to the new region.
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                String shown = area_id;
                area_id = regionListData.get(position).getArea_id();
                // Tapping the region that is already selected and shown sends no request.
                if (!area_id.equals(select_category_id) || !area_id.equals(shown)) {
                    // The old shops are cleared right away, before the new page arrives.
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                    nuber = 1;
                    select_category_id = area_id;
                    region.setArea_id(select_category_id);
                    region.notifyDataSetChanged();
                    // A dialog is shown because no refresh header is active on this path.
                    ShopAdapte(true);
                }
            }
        });

        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the lookup while the list is empty.
                if (shopListData.size() > 0) {
                    Intent intent = new Intent();
                    // shopId is turned into a string by concatenation before it is put in the
                    // intent.
                    intent.putExtra("shopId", "" + shopListData.get(position).getShopId());
                    intent.putExtra("shopName", shopListData.get(position).getShopName());
                    intent.putExtra("shopContact", shopListData.get(position).getShopContact());
                    intent.putExtra("shopTel", shopListData.get(position).getShopTel());
                    intent.putExtra("shopAddress", shopListData.get(position).getShopAddress());
                    // The chosen shop's fields go back to the activity that started this one.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 请求地址
     */
    public void RegionAdapte() {
        // The dialog is dismissed in both the success and the error callback.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params;
        // partnerId comes from SpUtils, with null as the default when it is absent.
        params = server.area_all(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.AREA_ALL,"area_all", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener
        ) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        if (code.equals("0")) {
                            StoreRegionBean bean = BaseApplication.mGson.fromJson(response, StoreRegionBean.class);
                            List<StoreRegionBean.ResultBean> resultbean = bean.getResult();
                            if (resultbean != null && resultbean.size() > 0) {
                                // Regions are appended. initData, which starts with a fresh empty
                                // list, is the only caller.
                                regionListData.addAll(resultbean);
                                area_id = regionListData.get(0).getArea_id();
                                select_category_id = area_id;
                                region.setArea_id(area_id);
                                region.notifyDataSetChanged();
                                // Starts a pull-down refresh, whose listener resets nuber to 1 and
                                // requests the first page of shops.
                                mSwipeLayout.autoRefresh();
                            } else {
                                // With no regions, area_id stays empty, so no shop request is ever
                                // sent and the empty view is shown.
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and the dialog is already dismissed by
                        // this point.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissLoadingDialog();
                Toast.makeText(DriverAddStoreActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Requests page nuber, with 10 shops per page, for area_id and FuzzySearch. Page 1 replaces
     * the list and later pages append to it. isShowDialog only decides whether a loading dialog is
     * shown.
     */
    public void ShopAdapte(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadingDialog("正在加载");
        }
        // Nothing is sent while no region is known, and the refresh indicator is not finished on
        // that path.
        if (!TextUtils.isEmpty(area_id)) {
            server = BaseApplication.gatService();
            params = server.shop_all(SpUtils.getString(getApplication(), "partnerId", null), FuzzySearch, "10", nuber + "", area_id);
            URL = IPAPI.SHOP_ALL;
            TAG = "shop_all";
            VolleyRequest.requestPost(getApplication(), URL,TAG, params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener
            ) {
                @Override
                public void onSuccess(String response) {
                    // The refresh or load-more indicator is stopped first, for every response.
                    clearRefreshUi();
                    dismissLoadingDialog();
                    // Page 1 clears the list only when its response arrives, so the old rows stay
                    // visible while it loads.
                    if (nuber == 1) {
                        shopListData.clear();
                        shop.notifyDataSetChanged();
                    }
                    try {
                        if (response != null) {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (code.equals("0")) {
                                ShopListBean shopListBean = BaseApplication.mGson.fromJson(response, ShopListBean.class);
                                List<ShopListBean.ResultBean> result = shopListBean.getResult();
                                if (result != null) {
                                    // A null result adds nothing, so a page-1 response with no
                                    // result leaves the list empty.
                                    shopListData.addAll(result);
                                }
                                if (shopListData != null && shopListData.size() > 0) {
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                } else {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                                // A full page of 10 means more may follow. Fewer means the end was
                                // reached: for example, page 3 returning 4 shops turns load-more
                                // off.
                                if (result != null && result.size() >= 10) {
                                    mSwipeLayout.setNoMoreData(false);
                                } else {
                                    mSwipeLayout.setNoMoreData(true);
                                }
                                shop.notifyDataSetChanged();
                            } else {
                                // For a non-zero code, the empty view is shown when nothing is
                                // listed. Otherwise the page is stepped back, so the next
                                // load-more asks for the same page again: nuber 3 goes back to 2,
                                // and the next load-more raises it to 3.
                                if (shopListData.size() == 0) {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                    shop.notifyDataSetChanged();
                                } else {
                                    nuber--;
                                }
                                shop.notifyDataSetChanged(); //刷新适配器
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    clearRefreshUi();
                    dismissLoadingDialog();
                    // A failed later page is asked for again by the next load-more.
                    if (nuber > 1) {
                        nuber--;
                    }
                    // On failure with nothing listed, the list is hidden and the empty view offers
                    // a retry by tap.
                    if (shopListData.size() == 0) {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                        shop.notifyDataSetChanged();
                    }
                    // The message text is resolved from the Volley error by VolleyErrorHelper.
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(volleyError, getApplication()), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Chooses which indicator to finish from isxia, which only the refresh and load-more listeners
     * set. Requests from taps or search keep the last value.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location started in initData.
        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }
        if (shopListData != null) {
            shopListData.clear();
        }
        if (regionListData != null) {
            regionListData.clear();
        }
        // Drops pending search messages so that none run after destroy.
        mHandler.removeMessages(REQUEST_CODE_QUERY);
        mHandler.removeMessages(REQUEST_CODE_CLEAR);
    }

    /**
     * Static so that it keeps no strong reference to the activity. Messages arriving after the
     * activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<DriverAddStoreActivity> mActivityReference;

        MyHandler(DriverAddStoreActivity activity) {
            mActivityReference = new WeakReference<DriverAddStoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DriverAddStoreActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the data of a result returned with request code 1 and result code 1 to this
        // activity's caller as RESULT_OK, then closes.
        if (requestCode == 1 && resultCode == 1) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
