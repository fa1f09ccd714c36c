/*
 * Shows a driver's mileage records as a paged list with pull-to-refresh and load-more, filtered by
 * direction, settlement state and date range. The filter choices (type, paid, dateTag, startDate,
 * endDate) and the page counter nuber live in fields. Most user actions change those fields and
 * then call requestDriverGetSendorder. That method posts them to the server and then either
 * replaces or extends mListData and updates the totals. isxia records whether the last request
 * came from a pull-down or a load-more, so clearRefreshUi can end the matching animation. The date
 * and settlement popups disable their trigger view until 500 ms after they close.
 */
package com.example.xylogstics.dan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HomeDriverMileageAdapter;
import com.example.xylogistics.bean.DriverMileageBean;
import com.example.xylogistics.dialog.SelectPopupWindowDialog;
import com.example.xylogistics.dialog.SettlementPopupWindowDialog;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.DataTools;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 里程
 */

public class HomeDriverMileageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;

    private LinearLayout ll_title_bar_date;
    private TextView tv_titlebar_current_date;//标题选择日期

    /**
     * Exactly one of these three underline views is made visible by each tab click, matching the
     * value stored in type.
     */
    private TextView tv_all_xia;//全部下划线
    private TextView tv_forward_xia;//正向下划线
    private TextView tv_reverse_xia;//逆向下划线
    private RelativeLayout rl_all;//全部
    private RelativeLayout rl_forward;//正向
    private RelativeLayout rl_reverse;//逆向

    /**
     * Written only from a successful page-1 response, or from an error response that arrives while
     * the list is empty.
     */
    private TextView tv_distance;//距离公里
    private TextView tv_totalPrice;//总价格
    private LinearLayout ll_query;//查询
    private TextView tv_current_query;//当前筛选
    private ListView listView;//列表
    private LinearLayout layout_empty;//空布局
    private SmartRefreshLayout mSwipeLayout;
    private Context mContext;

    private HomeDriverMileageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so clear and addAll followed by
     * notifyDataSetChanged are how the list on screen changes.
     */
    private List<DriverMileageBean.ResultEntity.Detail_dictEntity> mListData;//数据集合

    //状态默认值
    private int type = 3;   //正逆行//1正行,2逆行,3全部
    /**
     * Sent to the server as an int together with type. The settlement popup position is stored
     * here directly, so its positions 1 to 3 must match these values.
     */
    private int paid = 3;   //是否结算//1未结算,2已支付结算,3全部

    //参数默认值
    private int dateTag = 2;//0 今天,1 近7天,2本月,3上月,4自定义
    /**
     * Used only for dateTag 4. Each preset date choice resets both fields to empty strings before
     * requesting.
     */
    private String startDate = "";//起始时间
    private String endDate = "";//结束时间

    /**
     * Fetched again from BaseApplication on every request rather than kept from onCreate.
     */
    private Get2Api server;
    /**
     * One-based page number. Load-more increments it before requesting, onError steps it back, and
     * any filter change resets it to 1 so the next response replaces the list.
     */
    private int nuber = 1;//第一页
    /**
     * True for pull-down and filter requests, false for load-more. clearRefreshUi reads it to
     * decide which refresh animation to finish.
     */
    private boolean isxia = true;//是否是下拉刷新
    //弹窗
    private SelectPopupWindowDialog popupWindowDialogDate;//日期
    /**
     * Kept so that showBetweenDate opens no second picker while one is already showing.
     */
    private TheDateFilterDialog startTimeDialog;//日期选择器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view from it.
        setContentView(R.layout.activity_home_driver_mileage);

        initDriverview(HomeDriverMileageActivity.class);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));

        addActivity(this);
        mContext = this;
        // The order matters: initData and initEvent both use views bound in initView, and initData
        // starts the first request.
        initView();
        initData();
        initEvent();
    }

    /**
     * Binds each field to its layout view. The casts assume the layout uses exactly these widget
     * types.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_title_bar_date = (LinearLayout) findViewById(R.id.ll_title_bar_date);
        tv_titlebar_current_date = (TextView) findViewById(R.id.tv_titlebar_current_date);

        tv_all_xia = (TextView) findViewById(R.id.tv_all_xia);
        tv_forward_xia = (TextView) findViewById(R.id.tv_forward_xia);
        tv_reverse_xia = (TextView) findViewById(R.id.tv_reverse_xia);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_forward = (RelativeLayout) findViewById(R.id.rl_forward);
        rl_reverse = (RelativeLayout) findViewById(R.id.rl_reverse);

        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        ll_query = (LinearLayout) findViewById(R.id.ll_query);
        tv_current_query = (TextView) findViewById(R.id.tv_current_query);
        listView = (ListView) findViewById(R.id.listView);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
    }

    private void initData() {
        tv_title.setText("里程");
        mListData = new ArrayList<DriverMileageBean.ResultEntity.Detail_dictEntity>();
        // The adapter shares mListData, so it must be created after the list and before any
        // response can call notifyDataSetChanged.
        adapter = new HomeDriverMileageAdapter(HomeDriverMileageActivity.this, mListData);
        listView.setAdapter(adapter);
        // The first load uses the defaults (all directions, all settlement states, dateTag 2) and
        // shows the blocking loading dialog.
        requestDriverGetSendorder(true);
    }

    private void initEvent() {

        // All five clickable areas go to this activity's onClick, which switches on the view id.
        rl_all.setOnClickListener(this);
        rl_forward.setOnClickListener(this);
        rl_reverse.setOnClickListener(this);
        ll_title_bar_date.setOnClickListener(this);
        ll_query.setOnClickListener(this);
        //初始化Header
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down goes back to page 1, so onSuccess clears the list. No loading dialog
                // is shown because the refresh header already signals progress.
                isxia = true;
                nuber = 1;
                requestDriverGetSendorder(false);
            }
        });
        //上拉加载
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A load-more asks for the next page and appends to the list. If the request
                // fails, onError undoes this increment.
                isxia = false;
                nuber++;
                requestDriverGetSendorder(false);
            }
        });
    }

    /**
     * 接口
     * 里程
     * type   1正行,2逆行,3全部
     * paid   1未结算,2已支付结算,3全部
     */
    private void requestDriverGetSendorder(final boolean isShowDialog) {
        // Only initial loads and filter changes pass true. Both callbacks dismiss the dialog
        // whether it was shown or not.
        if (isShowDialog) {
            showLoadingDialog("正在加载中...");
        }
        server = BaseApplication.gatService();
        // Parameters in order are: partnerId read from shared preferences, the page as a string,
        // type, paid, dateTag as a string, and the two custom dates.
        Map<String, String> params = server.driver_get_sendorder(
                SpUtils.getString(getApplication(), "partnerId", null),
                nuber + "",
                type,
                paid,
                dateTag + "",
                startDate,
                endDate
        );
        // The tag string is the last argument before the params map. Each callback ends the
        // loading dialog and the refresh animation before it touches the list.
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_GET_SENDORDER, "driver_get_sendorder", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        clearRefreshUi();

                        // The list is cleared before parsing, so a first-page response that fails
                        // to parse still leaves the list empty.
                        if (nuber == 1) { //下拉刷新清空列表
                            mListData.clear();
                        }

                        try {
                            if (result != null) {
                                DriverMileageBean driverMileageBean = BaseApplication.mGson.fromJson(result, DriverMileageBean.class);
                                // Code 0 is treated as success. Any other code goes to the branch
                                // below, which shows the server's error message.
                                if (driverMileageBean.getCode() == 0) {
                                    DriverMileageBean.ResultEntity entity = driverMileageBean.getResult();
                                    // The totals are taken only from the first page's response.
                                    // Later pages leave the totals already shown unchanged.
                                    if (nuber == 1) {
                                        tv_totalPrice.setText(entity.getSum_money() + "");
                                        tv_distance.setText(entity.getSum_tour() + "");
                                    }

                                    List<DriverMileageBean.ResultEntity.Detail_dictEntity> list = entity.getDetail_dict();
                                    if (list != null) {
                                        mListData.addAll(list);
                                        adapter.notifyDataSetChanged();
                                        // Ten items counts as a full page. For example, 10 items
                                        // keeps load-more enabled, while 7 items marks no more
                                        // data. A last page of exactly 10 items therefore costs
                                        // one more load that returns fewer items.
                                        if (list.size() >= 10) {
                                            mSwipeLayout.setNoMoreData(false);
                                        } else {
                                            mSwipeLayout.setNoMoreData(true);
                                        }
                                    }

                                    // The list is shown if anything has been collected so far;
                                    // otherwise the empty layout takes its place.
                                    if (mListData.size() > 0) {
                                        mSwipeLayout.setVisibility(View.VISIBLE);
                                        layout_empty.setVisibility(View.GONE);
                                    } else {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // In the error branch, the totals are only overwritten when
                                    // nothing is listed, so a failed later page keeps the totals
                                    // from earlier pages.
                                    DriverMileageBean.ResultEntity entity = driverMileageBean.getResult();
                                    adapter.notifyDataSetChanged();

                                    if (mListData.size() > 0) {
                                        mSwipeLayout.setVisibility(View.VISIBLE); //默认显示列表
                                        layout_empty.setVisibility(View.GONE);
                                    } else {//错误或无订单，
                                        tv_totalPrice.setText(entity.getSum_money() + "");
                                        tv_distance.setText(entity.getSum_tour() + "");

                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    }

                                    // After an error code, load-more is turned off until a later
                                    // successful full page turns it back on.
                                    mSwipeLayout.setNoMoreData(true);//是否还有更多数据
                                    showToast(driverMileageBean.getError().getErrormsg());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the response lands here. The
                            // list keeps what it had and only the choice of visible layout is
                            // refreshed.
                            e.printStackTrace();
                            if (mListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE); //默认显示列表
                                layout_empty.setVisibility(View.GONE);
                            } else {//错误或无订单
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network failure does not touch mListData, so the rows already loaded
                        // stay on screen.
                        dismissLoadingDialog();
                        clearRefreshUi();
                        // A failed later page is asked for again by the next load-more.
                        if (nuber > 1) {
                            nuber--;
                        }

                        // The same error text is shown twice, once as a dialog and once as a
                        // toast.
                        showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_bar_date://日期
                // Turned off while the popup is open so repeated taps cannot stack popups. The
                // dismiss listener below turns it back on.
                ll_title_bar_date.setClickable(false);
                // A new popup is built only when there is none or the old one has closed.
                // Otherwise the existing instance is shown again.
                if (popupWindowDialogDate == null || !popupWindowDialogDate.isShowing()) {
                    popupWindowDialogDate = new SelectPopupWindowDialog(HomeDriverMileageActivity.this, new SelectPopupWindowDialog.OnSelectPostionListener() {
                        @Override
                        public void onSelectPosition(int postion) {
                            backgroundAlpha(1f);
                            // The popup position is stored directly as dateTag. Positions 0 to 3
                            // request right away, while 4 waits for the range picker.
                            dateTag = postion;
                            if (dateTag == 0) { //0 今天,1 近7天,2本月,3上月,4自定义
                                tv_titlebar_current_date.setText("今天");
                                // Each preset choice resets paging and clears the custom dates, so
                                // an earlier custom range is not sent along with the preset.
                                nuber = 1;
                                isxia = true;
                                startDate = "";
                                endDate = "";
                                requestDriverGetSendorder(true);

                            } else if (dateTag == 1) {
                                tv_titlebar_current_date.setText("近七天");
                                nuber = 1;
                                isxia = true;
                                startDate = "";
                                endDate = "";
                                requestDriverGetSendorder(true);

                            } else if (dateTag == 2) {
                                tv_titlebar_current_date.setText("本月");
                                nuber = 1;
                                isxia = true;
                                startDate = "";
                                endDate = "";
                                requestDriverGetSendorder(true);

                            } else if (dateTag == 3) {
                                tv_titlebar_current_date.setText("上月");
                                nuber = 1;
                                isxia = true;
                                startDate = "";
                                endDate = "";
                                requestDriverGetSendorder(true);

                            } else if (dateTag == 4) {
                                // Only the label changes here. startDate, endDate and the request
                                // are set later in showBetweenDate, and only after a confirmed,
                                // valid range.
                                tv_titlebar_current_date.setText("自定义");
                                showBetweenDate();//时间
                            }
                        }
                    });
                }
                // Dims the window while the popup is open. Both the selection callback and the
                // dismiss listener restore full opacity.
                backgroundAlpha(0.5f);
                // Marks the current dateTag in the popup so the popup shows the active choice.
                popupWindowDialogDate.setSelect(dateTag);

                popupWindowDialogDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                        // A one-off Timer delays re-enabling the trigger by 500 ms. Its task runs
                        // off the main thread, so the view change goes through runOnUiThread, and
                        // cancel stops the timer after its single run.
                        final Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ll_title_bar_date.setClickable(true);
                                    }
                                });
                                t.cancel();
                            }
                        }, 500);
                    }
                });
                // The popup hangs below the date label, shifted 70 dp to the left.
                popupWindowDialogDate.showAsDropDown(tv_titlebar_current_date, -DataTools.dip2px(mContext, 70), 0);
                break;

            case R.id.rl_all://全部
                // Tapping the tab that is already selected does nothing, which avoids a repeat
                // request.
                if (type == 3) {
                    //当前全部状态，不刷新
                } else {
                    type = 3;
                    tv_all_xia.setVisibility(View.VISIBLE);
                    tv_forward_xia.setVisibility(View.GONE);
                    tv_reverse_xia.setVisibility(View.GONE);
                    // Only nuber is reset here, so the response replaces the list. isxia keeps the
                    // value from the last request.
                    nuber = 1;
                    requestDriverGetSendorder(true);  //刷新
                }
                break;

            case R.id.rl_forward://正向
                if (type == 1) {
                    //当前正向状态，不刷新
                } else {
                    type = 1;
                    tv_all_xia.setVisibility(View.GONE);
                    tv_forward_xia.setVisibility(View.VISIBLE);
                    tv_reverse_xia.setVisibility(View.GONE);
                    nuber = 1;
                    requestDriverGetSendorder(true);  //刷新
                }
                break;

            case R.id.rl_reverse://逆向
                if (type == 2) {
                    //当前已逆向状态，不刷新
                } else {
                    type = 2;
                    tv_all_xia.setVisibility(View.GONE);
                    tv_forward_xia.setVisibility(View.GONE);
                    tv_reverse_xia.setVisibility(View.VISIBLE);
                    nuber = 1;
                    requestDriverGetSendorder(true);  //刷新
                }
                break;

            case R.id.ll_query://查询
                // Follows the same disable, dim and delayed re-enable pattern as the date popup.
                ll_query.setClickable(false);
                SettlementPopupWindowDialog settlementPopupWindowDialog = new SettlementPopupWindowDialog(HomeDriverMileageActivity.this, new SettlementPopupWindowDialog.OnSelectPostionListener() {
                    @Override
                    public void onSelectPosition(int postion) {
                        // Positions map to settlement labels, and the position is then stored as
                        // paid. A position outside 1 to 3 changes no label but is still sent.
                        if (postion == 3) {//全部
                            tv_current_query.setText("全部");
                        } else if (postion == 2) {//已结算
                            tv_current_query.setText("已结算");
                        } else if (postion == 1) {//未结算
                            tv_current_query.setText("未结算");
                        }

                        //赋值
                        paid = postion;
                        // Resets to page 1 so the filtered result replaces the current rows.
                        isxia = true;
                        nuber = 1;
                        requestDriverGetSendorder(true);
                    }
                });
                backgroundAlpha(0.5f);
                // Shows the current paid value as selected when the popup opens.
                settlementPopupWindowDialog.setSelect(paid);
                settlementPopupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                        final Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ll_query.setClickable(true);
                                    }
                                });
                                t.cancel();
                            }
                        }, 500);
                    }
                });
                // The popup is placed under the current filter label, with the same 70 dp left
                // shift as the date popup.
                settlementPopupWindowDialog.showAsDropDown(tv_current_query, -DataTools.dip2px(mContext, 70), 0);
                break;
            default:
                break;
        }

    }

    /**
     * 自定义时间段
     */
    public void showBetweenDate() {
        // Opens the range picker only when none is showing. Cancelling it changes nothing.
        if (startTimeDialog == null || !startTimeDialog.isShowing()) {
            startTimeDialog = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String Start, String End) {

                    if (confirm) {
                        // The dates are stored before validation, so a rejected range stays in the
                        // fields until the next choice replaces it.
                        startDate = Start;
                        endDate = End;

                        try {
                            // The gap in days decides the outcome: a negative gap (end before
                            // start) is rejected, more than 366 days is rejected, and 366 itself
                            // is accepted. A ParseException only prints its stack trace and sends
                            // no request.
                            int day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(startDate), DateUtil.getDateForYYYY_MM_DD(endDate));
                            if (day < 0) {
                                Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                            } else if (day > 366) {
                                Toast.makeText(mContext, "开始时间结束时间不能超过1年", Toast.LENGTH_SHORT).show();
                            } else {
                                nuber = 1;
                                isxia = true;
                                requestDriverGetSendorder(true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            startTimeDialog.show();
        }
    }


    //背景半透明
    public void backgroundAlpha(float bgAlpha) {
        // Changes the activity window's alpha: 0.5 dims it behind a popup, and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Ends only the animation that started the current request, chosen by isxia.
     */
    private void clearRefreshUi() {
        if (isxia) {//下拉刷新
            mSwipeLayout.finishRefresh(true);
        } else {//上拉加载更多
            mSwipeLayout.finishLoadMore(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the activity is destroyed; the null check covers the case
        // where initData never ran.
        if (mListData != null) {
            mListData.clear();
        }
    }

}
