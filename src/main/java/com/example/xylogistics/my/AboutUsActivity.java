/*
 * "About us" screen showing a rounded launcher icon, the app version prefixed with "V", and two
 * text links that open WebViewActivity with a title and URL Bundle. onCreate registers with
 * addActivity, sets the layout and a white status bar, then calls initui, initdate and initEvent
 * in that order. initdate and initEvent both use views assigned in initui, so they must run after
 * it.
 */
package com.example.xylogistics.my;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

/***
 *  关于我们
 */
public class AboutUsActivity extends BaseActivity {



    private ImageView iv_logo;   //头部 logo
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView bb;
    private TextView uer_xy;  //用户协议
    private TextView ys_xy; //隐私协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_aboutusv2);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        initui();

        initdate();

        initEvent();
    }

    private void initEvent(){

        uer_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This user-agreement link opens the driver agreement, IPAPI.SJFWXY, with the same
                // title as the driver row in UserAgreementActivity.
                bundle.putString("title","司机用户协议");
                bundle.putString("url", IPAPI.SJFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,bundle);
            }
        });

        ys_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title","隐私保护指引");
                bundle.putString("url", IPAPI.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,bundle);
            }
        });

    }

    private void initui(){

        iv_logo = (ImageView)findViewById(R.id.iv_logo);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        bb = (TextView)findViewById(R.id.bb);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("关于我们");
        // These two views are looked up after the back listener is set. They only need to exist
        // before initEvent attaches their listeners.
        uer_xy = (TextView)findViewById(R.id.uer_xy);
        ys_xy = (TextView)findViewById(R.id.ys_xy);

        //使用成圆角的图片
        RoundedBitmapDrawable roundImg =
                RoundedBitmapDrawableFactory.create(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // setCornerRadius takes pixels, not dp, so the same radius covers a different share of the
        // icon depending on the bitmap's size.
        roundImg.setCornerRadius(10);
        iv_logo.setImageDrawable(roundImg);

    }

    private void initdate(){

        // Example: a version name "1.2.3" shows as "V1.2.3". If getVersionName returned null,
        // string concatenation would show "Vnull".
        bb.setText("V"+ AppUtils.getVersionName(this));


    }


}
