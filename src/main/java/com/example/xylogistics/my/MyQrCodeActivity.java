/*
 * Shows the stored user name and fetches the QR image. Form parameters built from the stored
 * partnerId are posted to IPAPI.DRIVER_COLLECTION_CODE under the tag driver_collection_code. If
 * the reply's code is the string 0, Picasso loads the result string into the ImageView as an image
 * address. Any other code shows 暂无二维码, a network error shows VolleyErrorHelper's message, and a
 * reply that cannot be parsed is only logged.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.Map;

/** 我的二维码: the signed-in user's QR code, as the server keeps it. */
public class MyQrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_my_qrcode);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        ((TextView) findViewById(R.id.tv_title)).setText("我的二维码");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(SpUtils.getString(getApplication(), "userName", ""));
        // Final so the anonymous callback can load into it.
        final ImageView iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // The parameters come from counterman_pay_type_list_v2; a missing stored partnerId is
        // passed on as null.
        Map<String, String> params = BaseApplication.gatService().counterman_pay_type_list_v2(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_COLLECTION_CODE, "driver_collection_code", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject reply = new JSONObject(result);
                            // The code is compared as text; a missing key or a non-JSON reply
                            // throws JSONException, which is caught below without a toast.
                            if (reply.getString("code").equals("0")) {
                                // result is taken as the image address; an empty or bad address
                                // leaves the view unchanged.
                                Picasso.with(getApplication()).load(reply.getString("result")).into(iv_qrcode);
                            } else {
                                showToast("暂无二维码");
                            }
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
}
