/*
 * Searches the records served by the GET_PAY_HISTORY endpoint by typed keyword and shows them in a
 * paged, pull-to-refresh list. Each text change restarts a one-second delayed message 1002 on
 * MyHandler. When it fires, handleMessage resets to page 1 and get_pay_history posts the keyword
 * together with the page number. The refresh and load-more listeners set isxia and nuber before
 * calling the same request. The reply callback then uses nuber to decide whether mDataList is
 * replaced or appended, and uses isxia, through clearRefreshUi, to end the gesture that started
 * it.
 */
package com.example.xylogstics.dan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.CollectionWaterAdapter;
import com.example.xylogistics.bean.CollectionWaterBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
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

public class CollectionSeekActivity extends BaseActivity{

    private Context mContext;
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    private Get2Api server;
    private List<CollectionWaterBean.ResultBean.DataBean> mDataList;
    private CollectionWaterAdapter collectionWaterAdapter;
    /**
     * 1-based page number sent with each request. Refresh and every new search set it to 1,
     * load-more raises it, and a failed later page lowers it back.
     */
    private int nuber = 1;
    private boolean isxia = true;//true: 下拉刷新  false: 上拉加载
    private ListView listView;
    private EditText et_search;
    private TextView tv_cancel;
    /**
     * Latest search text, copied in afterTextChanged and sent as the last request parameter; it
     * stays empty until the user types.
     */
    private String keyValue = "";

    /**
     * Created during field initialization on the main thread, so the delayed search message is
     * delivered there.
     */
    MyHandler mHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up views, and initUI must run before
        // initData, which binds the adapter to listView.
        setContentView(R.layout.activity_collection_seek);
        addActivity(this);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
    }

    private void initUI(){
        tv_cancel  = (TextView)findViewById(R.id.tv_cancel);
        et_search  = (EditText)findViewById(R.id.et_search);
        listView   = (ListView)findViewById(R.id.listView);
        layout_empty = (LinearLayout)findViewById(R.id.layout_empty);
        mSwipeLayout        = (SmartRefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                // Page 1 with the current keyValue; the reply clears the list before adding rows.
                get_pay_history(false);
            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // The next page is requested with the same keyValue, and the reply appends because
                // nuber is no longer 1.
                nuber++;
                get_pay_history(false);
            }
        });
    }
    /**
     * Only binds an empty list to the adapter; nothing is requested here, so the screen stays
     * empty until a search fires or the user pulls to refresh.
     */
    private void initData(){
        mDataList = new ArrayList<>();
        collectionWaterAdapter = new CollectionWaterAdapter(this,mDataList);
        listView.setAdapter(collectionWaterAdapter);


    }
    private void initEvent(){
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                keyValue = editable.toString();
                // 输入停止一秒后再搜索
                if (mHandler.hasMessages(1002)) {
                    mHandler.removeMessages(1002);
                }
                // Example: typing "a" then "b" quickly queues 1002 after "a", removes it on "b"
                // and queues it again, so only one request, carrying "ab", goes out about a second
                // after the last keystroke.
                mHandler.sendEmptyMessageDelayed(1002, 1000);
            }
        });
    }

    /**
     * Holds the activity weakly so a pending delayed search does not keep a finished activity
     * reachable; once the activity is collected, the message is ignored.
     */
    private static class MyHandler extends Handler {

        WeakReference<CollectionSeekActivity> mActivityReference;

        MyHandler(CollectionSeekActivity activity) {
            mActivityReference = new WeakReference<CollectionSeekActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CollectionSeekActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Acts only on 1002, the debounced search, restarting at page 1 with whatever keyValue holds
     * when it fires. The return value is not used by MyHandler.
     */
    public boolean handleMessage(Message message){
        switch(message.what){
            case 1002:
                nuber = 1;
                get_pay_history(false);
                break;
        }
        return false;
    }



    /**
     * 付款流水
     */
    public void get_pay_history(boolean isShowDialog){
        if(isShowDialog){
            showLoadingDialog("请求中");
        }
        server = BaseApplication.gatService();
        // Arguments in order: stored partnerId, page size "10", page number, a fixed "4" where the
        // date-filtered screen passes its dataTag, two empty date strings, then the keyword.
        Map<String, String> params = server.get_pay_history(SpUtils.getString(getApplication(),"partnerId",null),"10",nuber+"","4","","",keyValue);
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_PAY_HISTORY,"get_pay_history", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                // A first page replaces the list: it is cleared before parsing, so even a rejected
                // or unreadable first page leaves it empty and the empty view is shown below.
                if (nuber == 1) {
                    mDataList.clear();
                    collectionWaterAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if(code.equals("0")) {
                            CollectionWaterBean bean = BaseApplication.mGson.fromJson(result, CollectionWaterBean.class);
                            List<CollectionWaterBean.ResultBean.DataBean> list = bean.getResult().get(0).getData();
                            mDataList.addAll(list);
                            // Ten matches the page size sent in the request. A full page means
                            // another may exist, while a shorter one, e.g. 7 rows, turns off
                            // further load-more.
                            if(list != null && list.size() >=10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }

                            if(mDataList != null && mDataList.size() > 0) {
                                //隐藏空页面
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                //显示空页面
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            collectionWaterAdapter.notifyDataSetChanged();
                        }else {
                            // A non-zero code with nothing listed shows the empty view. With rows
                            // already listed, nuber is stepped back so the next load-more asks for
                            // the same page again.
                            if (mDataList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber --;
                            }
                            collectionWaterAdapter.notifyDataSetChanged();
                            // Reads error.errormsg from the reply. If either is absent the
                            // JSONException lands in the catch below, and no toast is shown.
                            String description = results.getJSONObject("error").getString("errormsg");
                            showToast(description);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, including a missing code field, are treated like a rejected
                    // reply but without a toast.
                    e.printStackTrace();
                    if (mDataList.size() == 0) {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    } else {
                        nuber --;
                    }
                    collectionWaterAdapter.notifyDataSetChanged();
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


    /**
     * Runs on every reply path so the header or footer animation started by the gesture is
     * stopped; isxia tells which of the two it was.
     */
    private void clearRefreshUi(){
        // 刷新操作 结束刷新事件
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
}
