/*
 * Shows the driver's profile screen. onCreate binds the views, wires each row to open its screen
 * (two rows open the calendar with a type), registers with EventBus and asks the server for the
 * profile through requestInfo. requestInfo posts the stored partnerId. On a code-0 reply it fills
 * name, phone, tour and money, saves the icon URL under facemaxUrl and loads the icon, rounded,
 * into the head image. A LoadImageEvent repeats the same request, and the EventBus registration
 * from onCreate is undone in onDestroy.
 */
package com.example.xylogstics.dan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.DriverInfoBean;
import com.example.xylogistics.bean.LoadImageEvent;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.my.AboutUsActivity;
import com.example.xylogistics.my.AccountSecurityActivity;
import com.example.xylogistics.my.UserFeedbackActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.wd.MonoCalendarActivity;
import com.example.xylogistics.ywy.StoresListActivity;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * 我的: the driver's profile, this month's mileage and pay, and the entries to the driver's own
 * screens.
 */
public class HomeDriverMyActivity extends BaseActivity {

    private ImageView iv_head;
    /**
     * These are filled only by requestInfo's reply and keep their layout text until one arrives.
     */
    private TextView tv_name, tv_phone, tv_tour, tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_driver_my);
        initDriverview(HomeDriverMyActivity.class);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        ((TextView) findViewById(R.id.tv_title)).setText("我的");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_tour = (TextView) findViewById(R.id.tv_tour);
        tv_money = (TextView) findViewById(R.id.tv_money);
        entry(R.id.ll_collection, CollectionWaterActivity.class);
        entry(R.id.ll_history_collection, HistoryCollectionActivity.class);
        entry(R.id.ll_stores, StoresListActivity.class);
        entry(R.id.ll_head, HeadSettingActivity.class);
        entry(R.id.ll_security, AccountSecurityActivity.class);
        entry(R.id.ll_feedback, UserFeedbackActivity.class);
        entry(R.id.ll_agreement, UserAgreementActivity.class);
        entry(R.id.ll_about, AboutUsActivity.class);
        range(R.id.ll_my_send, "0");
        range(R.id.ll_my_receiving, "1");
        // Registering is what lets onLoadImageEvent receive events. It must be paired with the
        // unregister in onDestroy, or EventBus keeps holding this screen.
        EventBus.getDefault().register(this);
        requestInfo();
    }

    /**
     * Each row opens its screen with no extras, started through UiStartUtil from the application
     * context.
     */
    private void entry(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), screen, null);
            }
        });
    }

    /** 我的配送单 (type "0") and 我的反向收货 (type "1"): a date range first, then the list. */
    private void range(int id, final String type) {
        // The type string is the only extra the calendar gets: "0" from ll_my_send and "1" from
        // ll_my_receiving.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                UiStartUtil.getInstance().startToActivity(getApplication(), MonoCalendarActivity.class, bundle);
            }
        });
    }

    /** A new avatar was uploaded: show the profile again, with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImageEvent(LoadImageEvent event) {
        // The event's contents are not read; the whole profile, including the new icon URL, comes
        // from the server again.
        requestInfo();
    }

    private void requestInfo() {
        // partnerId is read from SpUtils each time and is passed as null if it was never stored.
        Map<String, String> params = BaseApplication.gatService().get_myinfo(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_MYINFO, "get_myinfo", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            DriverInfoBean bean = BaseApplication.mGson.fromJson(result, DriverInfoBean.class);
                            // A non-zero code shows the server's error and leaves every view as it
                            // was.
                            if (bean.getCode() != 0) {
                                showToast(bean.getError());
                                return;
                            }
                            DriverInfoBean.ResultEntity info = bean.getResult();
                            tv_name.setText(info.getUserName());
                            tv_phone.setText(info.getUserTel());
                            tv_tour.setText(info.getUserTour());
                            tv_money.setText(info.getUserMoney());
                            // The URL is saved before the image loads, so the stored value is the
                            // server's even if loading fails.
                            SpUtils.setString(getApplication(), "facemaxUrl", info.getUserIcon());
                            // The placeholder shows while loading, and the same image is shown if
                            // loading fails. PicassoRoundTransform is applied before the image
                            // reaches iv_head.
                            Picasso.with(getApplication()).load(info.getUserIcon()).placeholder(R.drawable.icon_head_ywy)
                                    .error(R.drawable.icon_head_ywy).transform(new PicassoRoundTransform()).into(iv_head);
                        } catch (Exception e) {
                            // A reply that does not parse, or has no result, fails before the
                            // first setText, so the views keep their previous text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network failures only show a message; the views are not touched.
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
