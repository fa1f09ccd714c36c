/*
 * Variant "about us" screen with a QR-code row and two agreement rows. onCreate registers with
 * addActivity, sets the layout and a white status bar, then runs initUI, initData and initEvent.
 * The last two depend on the views initUI assigns. The agreement rows send a title and URL Bundle
 * to WebViewActivity, while the QR row opens MyQrCodeActivity and passes null instead of a Bundle.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

public class AboutUsSaleActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    private TextView bb;
    private LinearLayout ll_my_code;//二维码
    private LinearLayout ll_server_agreement;//服务协议
    private LinearLayout ll_private_agreement;//隐私协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_about_us_sale);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
    }

    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bb = (TextView) findViewById(R.id.bb);
        ll_my_code = (LinearLayout) findViewById(R.id.ll_my_code);
        ll_server_agreement = (LinearLayout) findViewById(R.id.ll_server_agreement);
        ll_private_agreement = (LinearLayout) findViewById(R.id.ll_private_agreement);

    }

    private void initData() {
        tv_title.setText("关于我们");
        // Example: version name "1.2.3" shows as "Version 1.2.3", where AboutUsActivity shows
        // "V1.2.3" for the same version.
        bb.setText("Version " + AppUtils.getVersionName(this));
    }

    private void initEvent() {

        // Here the back listener is attached in initEvent along with the others, while
        // AboutUsActivity attaches it in its UI setup. In both screens it only finishes the
        // activity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_server_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title","服务协议");
                // The generic "服务协议" title is paired with IPAPI.YWYFWXY, the URL that
                // UserAgreementActivity opens under the salesperson-agreement title.
                bundle.putString("url", IPAPI.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,bundle);

            }
        });

        ll_private_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私保护指引");
                bundle.putString("url", IPAPI.PRIVARCYINFO);
                // This uses the same title and IPAPI.PRIVARCYINFO URL as the privacy link in
                // AboutUsActivity, so both screens lead to the same page.
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);

            }
        });

        ll_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(),MyQrCodeActivity.class,null);

            }
        });

    }
}
