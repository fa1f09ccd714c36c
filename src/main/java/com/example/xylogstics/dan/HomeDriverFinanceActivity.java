/*
 * Shows a driver's finance records as an expandable list with summary totals above it, fetched
 * page by page from the driver finance list endpoint and filtered by a date range and an order
 * type chosen from two title-bar popups. Every fetch goes through requestDriverGetSendorder, which
 * reads the shared fields nuber (page), order_type, startDate and endDate, so each filter change
 * first resets nuber to 1 and then calls it. Pull-to-refresh also restarts at page 1, while
 * load-more advances nuber by one. isxia records which of the two started the request, so
 * clearRefreshUi can end the matching animation.
 */
package com.example.xylogstics.dan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.FinanceExpandListAdapter;
import com.example.xylogistics.bean.DriverFinanceBean;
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeDriverFinanceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_title_bar_date;
    private TextView tv_titlebar_current_date;
    private LinearLayout ll_title_bar_status;
    private TextView tv_titlebar_current_status;
    private TextView tv_totalMoney;
    private TextView tv_store_num;
    private TextView tv_mileage;
    private TextView tv_standard_num;
    private ExpandableListView exListView;
    private LinearLayout layout_empty;

    /**
     * Backing list shared with the adapter. It is cleared only when a page-1 response arrives and
     * appended to for later pages, so the adapter must be notified after each change.
     */
    private List<DriverFinanceBean.ResultBean> mListData;
    private FinanceExpandListAdapter adapter;

    private Context mContext;
    /**
     * Index of the selected date preset: 0 this month, 1 today, 2 yesterday, 3 custom range. It is
     * passed back to the popup so the current choice is highlighted.
     */
    private int dateTag = 0;
    private SelectPopupWindowDialog popupWindowDialogDate;
    private TheDateFilterDialog startTimeDialog;
    //起始时间
    private String startDate = "";
    /**
     * Inclusive range sent with every request, in the year-month-day text form produced by
     * DateUtil. initData sets it to the first of the current month through today.
     */
    private String endDate = "";
    /**
     * Selected status popup position. The starting value 3 is the "all" entry, which matches the
     * empty order_type the screen starts with.
     */
    private int orderTag = 3;
    /**
     * Order type filter sent to the server: empty for all, "1" for delivery, "2" for receiving,
     * set from the status popup.
     */
    private String order_type = "";
    private Get2Api server;

    /**
     * 1-based page number for the next request; each request asks for 10 rows.
     */
    private int nuber = 1;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * True when the current request is a first-page load (initial, pull-to-refresh or a new
     * filter) and false for load-more. clearRefreshUi reads it to decide which animation to
     * finish.
     */
    private boolean isxia = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_driver_finance);
        initDriverview(HomeDriverFinanceActivity.class);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        addActivity(this);
        mContext = this;
        // The order matters: initData uses the views looked up by initView and installs the
        // adapter before its first request fills the list.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title_bar_date = (LinearLayout) findViewById(R.id.ll_title_bar_date);
        tv_titlebar_current_date = (TextView) findViewById(R.id.tv_titlebar_current_date);
        ll_title_bar_status = (LinearLayout) findViewById(R.id.ll_title_bar_status);
        tv_titlebar_current_status = (TextView) findViewById(R.id.tv_titlebar_current_status);
        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_store_num = (TextView) findViewById(R.id.tv_store_num);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_standard_num = (TextView) findViewById(R.id.tv_standard_num);
        exListView = (ExpandableListView) findViewById(R.id.exListView);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
    }

    private void initData() {
        tv_title.setText("财务");
        mListData = new ArrayList<>();
        adapter = new FinanceExpandListAdapter(this, mListData);

        exListView.setAdapter(adapter);
        // Derives the month start by keeping the year and month fields of today's date and
        // replacing the day with 01. For example, a date ending in -17 becomes the same year and
        // month ending in -01.
        String currentDate = DateUtil.getStringForYYYY_MM_DD(new Date());
        String[] split1 = currentDate.split("-");
        startDate = split1[0] + "-" + split1[1] + "-01";
        endDate = currentDate;
        // The first load shows the blocking loading dialog. Gesture-driven loads pass false
        // because the refresh header or footer already shows progress.
        requestDriverGetSendorder(true);

        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                // A pull resets to page 1, so the response replaces the list instead of appending
                // to it.
                nuber = 1;
                requestDriverGetSendorder(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // The page is advanced before the request so that onError can step it back if this
                // page fails.
                nuber = nuber + 1;
                requestDriverGetSendorder(false);
            }
        });


    }

    private void initEvent() {
        ll_title_bar_date.setOnClickListener(this);
        ll_title_bar_status.setOnClickListener(this);

    }

    private void requestDriverGetSendorder(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadingDialog("正在加载中...");
        }
        server = BaseApplication.gatService();
        // Page size is fixed at "10", which is also the threshold onSuccess uses to decide whether
        // more pages may exist. partnerId is read from shared preferences with a null default.
        Map<String, String> params = server.driver_finance_getlist(SpUtils.getString(getApplication(), "partnerId", null), nuber + "", "10", order_type, startDate, endDate);
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_FINANCE_GETLIST, "driver_finance_getlist", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String response) {
                // The loading dialog and the refresh animation are closed before parsing, so they
                // end even if parsing throws below.
                dismissLoadingDialog();
                clearRefreshUi();
                // Only a first-page response replaces the list, and it is cleared even if the
                // parse that follows fails. Later pages are appended below the existing rows.
                if (nuber == 1) {
                    mListData.clear();
                    adapter.notifyDataSetChanged();
                }
                try {
                    if (response != null) {
                        DriverFinanceBean bean = BaseApplication.mGson.fromJson(response, DriverFinanceBean.class);
                        if (bean.getCode() == 0) {
                            // Summary totals are overwritten by every successful page, not
                            // accumulated across pages.
                            tv_totalMoney.setText(bean.getTotal_amount());
                            tv_store_num.setText(bean.getTotal_shop());
                            tv_mileage.setText(bean.getTour());
                            tv_standard_num.setText(bean.getUnits());
                            List<DriverFinanceBean.ResultBean> mList = bean.getResult();
                            if (mList != null) {
                                mListData.addAll(mList);
                                adapter.notifyDataSetChanged();
                                // A full page of 10 or more rows leaves load-more enabled. Fewer
                                // rows, for example 7, mark the end, so the footer stops offering
                                // more. A null result list leaves this state unchanged.
                                if (mList.size() >= 10) {
                                    mSwipeLayout.setNoMoreData(false);
                                } else {
                                    mSwipeLayout.setNoMoreData(true);
                                }
                            }
                            // The empty layout takes the place of the refresh layout whenever no
                            // rows are held, including after a first page with no results.
                            if (mListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero code shows the server's message and leaves the totals and
                            // any appended rows unchanged.
                            showToast(bean.getError().getErrormsg());
                        }
                    }
                } catch (Exception e) {
                    // Any parse or binding failure keeps the rows already in the list and only
                    // resyncs visibility and the adapter.
                    e.printStackTrace();
                    if (mListData.size() > 0) {
                        mSwipeLayout.setVisibility(View.VISIBLE);
                        layout_empty.setVisibility(View.GONE);
                    } else {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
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
                // The same error text is shown both in a dialog and in a short toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_bar_date://日期选择
                // Taps on the date bar are disabled until 500 ms after the popup closes. A quick
                // second tap therefore cannot act on the popup while it is being dismissed.
                ll_title_bar_date.setClickable(false);
                // A new popup is built whenever none exists or the previous one is no longer
                // showing. If one is still showing, it is reused.
                if (popupWindowDialogDate == null || !popupWindowDialogDate.isShowing()) {

                    popupWindowDialogDate = new SelectPopupWindowDialog(HomeDriverFinanceActivity.this, new SelectPopupWindowDialog.OnSelectPostionListener() {
                        @Override
                        public void onSelectPosition(int postion) {
                            backgroundAlpha(1f);
                            dateTag = postion;
                            // Each preset other than custom resets to page 1, updates the label
                            // and range, and refetches with the loading dialog. Yesterday uses a
                            // one-day offset for both ends, giving a single-day range.
                            if (dateTag == 0) {
                                tv_titlebar_current_date.setText("本月");
                                nuber = 1;
                                isxia = true;
                                String currentDate = DateUtil.getStringForYYYY_MM_DD(new Date());
                                String[] split1 = currentDate.split("-");
                                startDate = split1[0] + "-" + split1[1] + "-01";
                                endDate = currentDate;
                                requestDriverGetSendorder(true);
                            } else if (dateTag == 1) {
                                tv_titlebar_current_date.setText("今日");
                                nuber = 1;
                                isxia = true;
                                startDate = DateUtil.getStringForYYYY_MM_DD(new Date());
                                endDate = DateUtil.getStringForYYYY_MM_DD(new Date());
                                requestDriverGetSendorder(true);
                            } else if (dateTag == 2) {
                                tv_titlebar_current_date.setText("昨日");
                                nuber = 1;
                                isxia = true;
                                startDate = DateUtil.getStringForYYYY_MM_DD(DateUtil.offsetDay(new Date(), -1));
                                endDate = DateUtil.getStringForYYYY_MM_DD(DateUtil.offsetDay(new Date(), -1));
                                requestDriverGetSendorder(true);
                            } else if (dateTag == 3) {
                                // Custom only opens the range dialog. The range, the page reset
                                // and the request are applied there, after a confirmation that
                                // passes the checks.
                                tv_titlebar_current_date.setText("自定义");
                                showBetweenDate();
                            }
                        }
                    });

                }
                // Dims the activity while the popup is open. Both a selection and a dismissal
                // restore full opacity.
                backgroundAlpha(0.5f);
                popupWindowDialogDate.setSelect(dateTag);
                popupWindowDialogDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                        // The Timer runs its task on its own background thread, so re-enabling the
                        // view is posted with runOnUiThread. cancel then stops that thread after
                        // its single run.
                        final Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            public void run() {
                                HomeDriverFinanceActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ll_title_bar_date.setClickable(true);
                                    }
                                });
                                t.cancel();
                            }
                        }, 500);
                    }
                });
                // Anchored under the date label and shifted 70 dp to the left.
                popupWindowDialogDate.showAsDropDown(tv_titlebar_current_date, -DataTools.dip2px(mContext, 70), 0);
                break;
            case R.id.ll_title_bar_status://状态选择
                ll_title_bar_status.setClickable(false);
                // Unlike the date popup, the status popup is created fresh on every tap, with the
                // same click lock and 500 ms re-enable on dismiss.
                SettlementPopupWindowDialog popupWindowDialogSettlement = new SettlementPopupWindowDialog(mContext, new SettlementPopupWindowDialog.OnSelectPostionListener() {
                    @Override
                    public void onSelectPosition(int postion) {
                        // Positions 3, 2 and 1 map to all, receiving and delivery. Any other
                        // position changes nothing and sends no request.
                        if (postion == 3) {
                            tv_titlebar_current_status.setText("全部");
                            order_type = "";
                            orderTag = postion;
                            isxia = true;
                            nuber = 1;
                            requestDriverGetSendorder(true);
                        } else if (postion == 2) {
                            tv_titlebar_current_status.setText("收货");
                            order_type = "2";
                            orderTag = postion;
                            isxia = true;
                            nuber = 1;
                            requestDriverGetSendorder(true);
                        } else if (postion == 1) {
                            tv_titlebar_current_status.setText("配送");
                            order_type = "1";
                            orderTag = postion;
                            isxia = true;
                            nuber = 1;
                            requestDriverGetSendorder(true);
                        }
                    }
                });

                backgroundAlpha(0.5f);
                // Highlights the currently active status so reopening the popup shows the last
                // choice.
                popupWindowDialogSettlement.setSelect(orderTag);
                popupWindowDialogSettlement.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                        final Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            public void run() {
                                HomeDriverFinanceActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ll_title_bar_status.setClickable(true);
                                    }
                                });
                                t.cancel();
                            }
                        }, 500);
                    }
                });
                popupWindowDialogSettlement.showAsDropDown(tv_titlebar_current_status, DataTools.dip2px(mContext, 1), 0);
                break;

            default:
                break;
        }
    }

    public void showBetweenDate() {
        // Only one range dialog is open at a time. A tap while it is showing does nothing.
        if (startTimeDialog == null || !startTimeDialog.isShowing()) {
            startTimeDialog = new TheDateFilterDialog(this, R.style.dialog,
                    new TheDateFilterDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, String Start, String End) {
                            // Cancelling leaves the current range and list untouched.
                            if (confirm) {
                                try {
                                    // A negative gap means the end date is before the start date.
                                    // Gaps from 0 to 366 days, including both ends, pass, are kept
                                    // and trigger a first-page request.
                                    int dayCount = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(Start), DateUtil.getDateForYYYY_MM_DD(End));
                                    if (dayCount < 0) {
                                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                    } else if (dayCount > 366) {
                                        Toast.makeText(mContext, "开始时间结束时间不能超过1年", Toast.LENGTH_SHORT).show();
                                    } else {
                                        startDate = Start;
                                        endDate = End;
                                        nuber = 1;
                                        isxia = true;
                                        requestDriverGetSendorder(true);
                                    }

                                } catch (ParseException e) {
                                    // A date that fails to parse is only logged, so the previous
                                    // range stays in force and no request is sent.
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
            startTimeDialog.show();
        }
    }

    /**
     * Changes the alpha of the whole activity window. It is set to 0.5 to dim the screen behind a
     * popup and back to 1 when the popup closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    // 关闭刷新状态
    private void clearRefreshUi() {
        // The initial load also runs with isxia true, so it calls finishRefresh even though no
        // pull gesture started it.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

}
