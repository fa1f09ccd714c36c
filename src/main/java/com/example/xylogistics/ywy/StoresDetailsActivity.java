/*
 * On create it shows the state from the intent, starts GPSUtils and loads the store from the
 * server, whose reply fills the text views and replaces that state. Tapping the correct button
 * reads the last position saved in preferences and posts it. On success it announces MapCheckEvent
 * and loads the store again, so the new state and button visibility show. GPSUtils runs from
 * onCreate until onDestroy stops it.
 */
package com.example.xylogistics.ywy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.MapCheckEvent;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * 门店详情: a store on the driver's line, and whether its position has been checked. A store not
 * checked yet (gpsState 1) or to be checked again (4) can have its position set to the driver's
 * current one; it is then under review (2) and the list is told by MapCheckEvent.
 */
public class StoresDetailsActivity extends BaseActivity {

    /**
     * Indexed by gpsState; index 0 holds the text shown for any state outside 1-4.
     */
    private static final String[] STATES = {"", "未校验", "校验中", "校验通过", "需重新校验"};

    /**
     * Taken from the intent; both requests send it.
     */
    private String shopId;
    private TextView tv_shop_name, tv_contact, tv_tel, tv_address, tv_position, tv_state, tv_correct;
    private GPSUtils gpsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_stores_details);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        ((TextView) findViewById(R.id.tv_title)).setText("门店详情");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        // The state from the starting screen shows at once, before the server reply replaces it.
        shopId = getIntent().getStringExtra("shopId");
        showState(getIntent().getStringExtra("gpsState"));
        tv_correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correct();
            }
        });
        // Location starts here so a position may be stored by the time the driver taps the button.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        loadShop();
    }

    private void showState(String gpsState) {
        // Only one digit from 1 to 4 is parsed. Null, "0", "5", "12" or any other text map to 0,
        // which shows no state text and hides the button.
        int state = gpsState != null && gpsState.matches("[1-4]") ? Integer.parseInt(gpsState) : 0;
        tv_state.setText("校验状态：" + STATES[state]);
        tv_correct.setVisibility(state == 1 || state == 4 ? View.VISIBLE : View.GONE);
    }

    private void loadShop() {
        // The parameters are the partnerId kept in preferences (null if never stored) and this
        // store's id.
        Map<String, String> params = BaseApplication.gatService().get_shop_correct_info(SpUtils.getString(getApplication(), "partnerId", null), shopId);
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_SHOP_CORRECT_INFO, "get_shop_correct_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject reply = new JSONObject(result);
                            // Any code other than "0" is a failure: the server's errormsg is shown
                            // and the views keep their old text.
                            if (!reply.getString("code").equals("0")) {
                                showToast(reply.getJSONObject("error").getString("errormsg"));
                                return;
                            }
                            // The result is decoded into the same entry type the store list uses.
                            StoresListBean.ResultEntity shop = BaseApplication.mGson.fromJson(reply.getJSONObject("result").toString(), StoresListBean.ResultEntity.class);
                            tv_shop_name.setText(shop.getShopName());
                            tv_contact.setText("联系人：" + shop.getShopContact());
                            tv_tel.setText("电话：" + shop.getShopTel());
                            tv_address.setText("地址：" + shop.getShopAddress());
                            // Longitude comes first, the same order that correct() sends.
                            tv_position.setText("经纬度：" + shop.getShopLng() + "," + shop.getShopLat());
                            // Prefixing "" turns the state into text, so showState checks it the
                            // same way as the intent extra.
                            showState("" + shop.getGpsState());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /** Sends the driver's last known position, longitude first, as the store's. */
    private void correct() {
        // Both coordinates must be in preferences; until then the driver is told positioning is
        // under way and nothing is sent.
        String longitude = SpUtils.getString(getApplication(), "gps_longitude", null);
        String latitude = SpUtils.getString(getApplication(), "gps_latitude", null);
        if (longitude == null || latitude == null) {
            showToast("正在定位，请稍后再试");
            return;
        }
        // The address falls back to empty text when none is stored.
        String address = SpUtils.getString(getApplication(), "gps_addrstr", "");
        // The position goes as one "longitude,latitude" string, and the four arguments after it
        // are empty strings.
        Map<String, String> params = BaseApplication.gatService().put_shop_correct(SpUtils.getString(getApplication(), "partnerId", null),
                shopId, longitude + "," + latitude, "", "", "", "", address);
        // Both callbacks dismiss this dialog first, so it closes whatever the reply.
        showLoadingDialog("正在提交");
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_SHOP_CORRECT, "put_shop_correct", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        try {
                            JSONObject reply = new JSONObject(result);
                            if (!reply.getString("code").equals("0")) {
                                showToast(reply.getJSONObject("error").getString("errormsg"));
                                return;
                            }
                            showToast("提交成功");
                            // Posted only for code "0"; subscribers of the default EventBus
                            // receive it.
                            EventBus.getDefault().post(new MapCheckEvent());
                            // Reloading fetches the new state from the server, which hides the
                            // button once the state is no longer 1 or 4.
                            loadShop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the Activity goes away.
        gpsUtils.stop();
        super.onDestroy();
    }
}
