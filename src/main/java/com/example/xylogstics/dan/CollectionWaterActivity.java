/*
 * Shows records from the GET_PAY_HISTORY endpoint, filtered by a date tab (today, yesterday, seven
 * days or a custom range), with their total sum, in a paged pull-to-refresh list. The first page
 * loads in initData. After that, tab clicks, the date dialog, refresh and load-more change
 * dataTag, startDate, endDate, nuber and isxia, then call get_pay_history. The reply passes
 * through VolleyResponse and ModelAnylize to MyHandler, which hands SUCCESS or ERROR messages to
 * handleMessage; there nuber decides whether the list is replaced or appended. The search icon
 * opens CollectionSeekActivity, and onDestroy cancels the tagged request and drops pending
 * messages.
 */
package com.example.xylogstics.dan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.CollectionWaterAdapter;
import com.example.xylogistics.bean.CollectionWaterBean;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//收款流水
public class CollectionWaterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate; used as the context of the date dialog and its toasts.
     */
    private Context mContext;
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    private Get2Api server;
    private List<CollectionWaterBean.ResultBean.DataBean> mDataList;
    private CollectionWaterAdapter collectionWaterAdapter;

    private LinearLayout img_back;
    private  TextView title;
    private ImageView iv_seek;
    private RelativeLayout rl_today,rl_yesterday,rl_7_day,rl_user_defined;
    private TextView tv_today,tv_today_xia,tv_yesterday,tv_yesterday_xia,tv_7_day,tv_7_day_xia,tv_user_defined,tv_user_defined_xia;
    private LinearLayout ll_money;
    private TextView tv_current_collection_money;
    private ListView listView;

    /**
     * Sent as the fourth request parameter. It is also the guard that makes a click on the already
     * selected fixed tab do nothing.
     */
    private int dataTag = 0;//标签  0:今日  1：昨日  2：7日    3:自定义
    /**
     * Failed later pages step it back down so the same page is asked for again.
     */
    private int nuber = 1;//搜索第几页数据
    private boolean isxia = true;//true: 下拉刷新  false: 上拉加载
    /**
     * Empty for the fixed tabs and whenever a tab is clicked. It holds the dialog's start date
     * after a confirmed custom range, and today's date after the dialog is cancelled; endDate
     * follows the same rules.
     */
    private String startDate = "";
    private String endDate   = "";

    /**
     * Receives the request outcome: SUCCESS carries the response body string and ERROR an error
     * text. The weak reference lets a response that arrives after the activity is gone be dropped.
     */
    MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        // Set before initUI and initData so that any later use, such as the date dialog, sees it.
        mContext = this;
        // The layout must exist before initUI looks up views, and initUI before initData, which
        // binds listView and fires the first request.
        setContentView(R.layout.activity_collection_water);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
    }

    private void initUI(){
        //标题栏
        title  = (TextView)findViewById(R.id.title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        iv_seek  = (ImageView)findViewById(R.id.seek);

        //筛选
        rl_today     = (RelativeLayout)findViewById(R.id.rl_today);
        tv_today     = (TextView)findViewById(R.id.tv_today);
        tv_today_xia = (TextView)findViewById(R.id.tv_today_xia);
        rl_yesterday= (RelativeLayout)findViewById(R.id.rl_yesterday);
        tv_yesterday     = (TextView)findViewById(R.id.tv_yesterday);
        tv_yesterday_xia = (TextView)findViewById(R.id.tv_yesterday_xia);
        rl_7_day  = (RelativeLayout)findViewById(R.id.rl_7_day);
        tv_7_day     = (TextView)findViewById(R.id.tv_7_day);
        tv_7_day_xia = (TextView)findViewById(R.id.tv_7_day_xia);
        rl_user_defined = (RelativeLayout)findViewById(R.id.rl_user_defined);
        tv_user_defined     = (TextView)findViewById(R.id.tv_user_defined);
        tv_user_defined_xia = (TextView)findViewById(R.id.tv_user_defined_xia);

        //总金额
        ll_money = (LinearLayout)findViewById(R.id.ll_money);
        tv_current_collection_money = (TextView)findViewById(R.id.tv_current_collection_money);

        listView         = (ListView)findViewById(R.id.listView);
        layout_empty     = (LinearLayout)findViewById(R.id.layout_empty);
        mSwipeLayout     = (SmartRefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                // Page 1 with the current tab and dates; the reply clears the list before adding
                // rows.
                nuber = 1;
                get_pay_history(false);
            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // Asks for the next page under the same filter, and the reply appends because
                // nuber is above 1.
                nuber++;
                get_pay_history(false);
            }
        });


    }
    private void initData(){
        title.setText("收款流水");
        mDataList = new ArrayList<>();
        collectionWaterAdapter = new CollectionWaterAdapter(this,mDataList);
        listView.setAdapter(collectionWaterAdapter);
        // First load uses dataTag 0 and empty dates, shown with the loading dialog.
        get_pay_history(true);

    }
    private void initEvent(){
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyword search screen; this screen keeps its own filter and list.
                Intent intent = new Intent(CollectionWaterActivity.this,CollectionSeekActivity.class);
                startActivity(intent);
            }
        });

        // All four tabs go to onClick below, which switches on the view id.
        rl_today.setOnClickListener(this);
        rl_yesterday.setOnClickListener(this);
        rl_7_day.setOnClickListener(this);
        rl_user_defined.setOnClickListener(this);
    }


    /**
     * Called by MyHandler on the main thread. SUCCESS carries the body string and ERROR carries a
     * text. Success handling matches the search screen's callback, and additionally writes the
     * total sum.
     */
    public void handleMessage(Message message){
        switch(message.what){
            case ModelAnylize.SUCCESS:
                String result = (String) message.obj;
                clearRefreshUi();
                dismissLoadingDialog();
                // A first page replaces the list, so a rejected or unreadable first page leaves it
                // empty and the empty view is shown.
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
                            // The total is taken from the first result entry on every successful
                            // page, including load-more pages.
                            tv_current_collection_money.setText(bean.getResult().get(0).getTotalSum());
                            mDataList.addAll(list);
                            // Ten is the page size sent in the request. Fewer rows, e.g. 4, mark
                            // the end so load-more stops offering further pages.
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
                            // already listed, nuber is stepped back so the next load-more retries
                            // the same page.
                            if (mDataList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber --;
                            }
                            collectionWaterAdapter.notifyDataSetChanged();
                            // Reads error.errormsg. If it is missing, the JSONException falls into
                            // the catch below and no toast appears.
                            String description = results.getJSONObject("error").getString("errormsg");
                            showToast(description);
                        }
                    }
                } catch (Exception e) {
                    // Unparsable replies, including a missing code, are handled like a rejected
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
                break;
            case ModelAnylize.ERROR:
                String error = (String) message.obj;
                dismissLoadingDialog();
                clearRefreshUi();
                // A failed later page is asked for again by the next load-more.
                if (nuber > 1) {
                    nuber--;
                }
                // The error text comes from ModelAnylize through message.obj.
                showToast(error);
                break;
        }
    }



    /**
     * 付款流水
     */
    public void get_pay_history(boolean isShowDialog){
        // The dialog is requested only for the first load, tab changes and a confirmed range.
        // Gestures pass false because the header or footer already shows progress.
        if(isShowDialog){
            showLoadingDialog("请求中");
        }
        server = BaseApplication.gatService();
        // Arguments in order: stored partnerId, page size "10", page number, dataTag, the two
        // dates, and an empty keyword, where the search screen passes its typed text.
        Map<String, String> params = server.get_pay_history(SpUtils.getString(getApplication(),"partnerId",null),"10",nuber+"",dataTag+"",startDate,endDate,"");
        // The "get_pay_history" tag is what onDestroy cancels. ModelAnylize wraps mHandler so the
        // outcome comes back as a Message on the main thread.
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_PAY_HISTORY,"get_pay_history", params, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * Runs for both SUCCESS and ERROR so the animation started by the gesture is stopped; isxia
     * says whether that was a refresh or a load-more.
     */
    private void clearRefreshUi(){
        // 刷新操作 结束刷新事件
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_today:   //今日
                // A repeat tap on the selected tab does nothing. Example: with dataTag 0, tapping
                // Today skips the reset and the request.
                if(dataTag !=0){
                    dataTag =0;
                    // Dates are cleared because only the custom tab sends them; nuber restarts so
                    // the reply replaces the list.
                    startDate = "";
                    endDate  ="";
                    nuber= 1;
                    // The selected tab text becomes #2E81F2 and the others #333333, and only the
                    // matching underline view is visible. The other fixed-tab branches repeat this
                    // pattern.
                    tv_today.setTextColor(Color.parseColor("#2E81F2"));
                    tv_yesterday.setTextColor(Color.parseColor("#333333"));
                    tv_7_day.setTextColor(Color.parseColor("#333333"));
                    tv_user_defined.setTextColor(Color.parseColor("#333333"));

                    tv_today_xia.setVisibility(View.VISIBLE);
                    tv_yesterday_xia.setVisibility(View.INVISIBLE);
                    tv_7_day_xia.setVisibility(View.INVISIBLE);
                    tv_user_defined_xia.setVisibility(View.INVISIBLE);

                    // Fixed-tab requests show the loading dialog since no gesture is in progress.
                    get_pay_history(true);
                }

                break;
            case R.id.rl_yesterday:    //昨日
                if(dataTag !=1){
                    dataTag =1;
                    startDate = "";
                    endDate  ="";
                    nuber= 1;
                    tv_today.setTextColor(Color.parseColor("#333333"));
                    tv_yesterday.setTextColor(Color.parseColor("#2E81F2"));
                    tv_7_day.setTextColor(Color.parseColor("#333333"));
                    tv_user_defined.setTextColor(Color.parseColor("#333333"));

                    tv_today_xia.setVisibility(View.INVISIBLE);
                    tv_yesterday_xia.setVisibility(View.VISIBLE);
                    tv_7_day_xia.setVisibility(View.INVISIBLE);
                    tv_user_defined_xia.setVisibility(View.INVISIBLE);

                    get_pay_history(true);
                }
                break;
            case R.id.rl_7_day:    // 7日
                if(dataTag !=2){
                    dataTag =2;
                    startDate = "";
                    endDate  ="";
                    nuber= 1;
                    tv_today.setTextColor(Color.parseColor("#333333"));
                    tv_yesterday.setTextColor(Color.parseColor("#333333"));
                    tv_7_day.setTextColor(Color.parseColor("#2E81F2"));
                    tv_user_defined.setTextColor(Color.parseColor("#333333"));

                    tv_today_xia.setVisibility(View.INVISIBLE);
                    tv_yesterday_xia.setVisibility(View.INVISIBLE);
                    tv_7_day_xia.setVisibility(View.VISIBLE);
                    tv_user_defined_xia.setVisibility(View.INVISIBLE);

                    get_pay_history(true);
                }

                break;
            case R.id.rl_user_defined:    //自定义
                // No guard here, so tapping custom again reopens the dialog to pick a new range.
                // The tab is highlighted before the dialog opens and stays so whether or not a
                // range is confirmed.
                dataTag =3;
                startDate = "";
                endDate  = "";
                nuber= 1;
                tv_today.setTextColor(Color.parseColor("#333333"));
                tv_yesterday.setTextColor(Color.parseColor("#333333"));
                tv_7_day.setTextColor(Color.parseColor("#333333"));
                tv_user_defined.setTextColor(Color.parseColor("#2E81F2"));

                tv_today_xia.setVisibility(View.INVISIBLE);
                tv_yesterday_xia.setVisibility(View.INVISIBLE);
                tv_7_day_xia.setVisibility(View.INVISIBLE);
                tv_user_defined_xia.setVisibility(View.VISIBLE);

                    // The callback receives whether the dialog was confirmed and the chosen start
                    // and end strings, which are parsed as yyyy-MM-dd by DateUtil.
                    TheDateFilterDialog dialog = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm,String StartDate,String EndDate) {
                            if (confirm) {
                                try {
                                    // day is the gap from start to end as DateUtil computes it.
                                    // Negative values are rejected, values above 91 are rejected,
                                    // and 0 through 91 are accepted.
                                    int day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate), DateUtil.getDateForYYYY_MM_DD(EndDate));
                                    if(day <0){
                                        Toast.makeText(mContext,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                    }else if(day>91){
                                        Toast.makeText(mContext,"开始时间结束时间不能超过三个月",Toast.LENGTH_SHORT).show();
                                    }else {
                                        startDate = StartDate;
                                        endDate   = EndDate;
                                        nuber = 1;
                                        // isxia is set so clearRefreshUi ends a refresh rather
                                        // than a load-more when this reply arrives.
                                        isxia=true;
                                        get_pay_history(true);
                                    }
                                } catch (ParseException e) {
                                    // A date that cannot be parsed sends no request and shows no
                                    // message.
                                    e.printStackTrace();
                                }

                            }else {
                                // On cancel both dates become today but no request is made. They
                                // are sent only by a later refresh or load-more while the custom
                                // tab remains selected.
                                startDate = DateUtil.getStringForYYYY_MM_DD(new Date());
                                endDate = DateUtil.getStringForYYYY_MM_DD(new Date());
                            }

                        }
                    });
                    if(!dialog.isShowing()){
                        dialog.show();
                    }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply still on its way, or already handed to the handler, is dropped.
        BaseApplication.getHttpQueue().cancelAll("get_pay_history");
        mHandler.removeCallbacksAndMessages(null);
        // The list is dropped only after the request is cancelled and pending messages are
        // removed, so no queued reply can touch it afterwards.
        if(mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
    }
    /**
     * Forwards each message to the activity through a WeakReference. Once the activity is
     * collected the message is ignored, so a late reply does not keep it reachable.
     */
    private static class MyHandler extends Handler {

        WeakReference<CollectionWaterActivity> mActivityReference;

        MyHandler(CollectionWaterActivity activity) {
            mActivityReference = new WeakReference<CollectionWaterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CollectionWaterActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
