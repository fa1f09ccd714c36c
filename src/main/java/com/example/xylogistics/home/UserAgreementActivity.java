/*
 * Shows a service-agreement screen with a back row and three tappable rows. Each row puts a title
 * and one of three IPAPI URLs into a Bundle and passes it to UiStartUtil, which opens
 * WebViewActivity. onCreate registers the activity with addActivity, inflates the layout, then
 * runs initui before initdate. That order matters because initdate attaches listeners to the row
 * fields that only initui assigns; swapping the calls would leave those fields null when listeners
 * are set.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.UiStartUtil;

public class UserAgreementActivity extends BaseActivity {


    private LinearLayout img_back;//返回
    private TextView tv_title;//标题

    private ImageView fsfh;  //上部背景图

    private LinearLayout sjxy;  //司机协议
    private LinearLayout mdxy;  //门店协议
    private LinearLayout ywyxy;  //业务员协议

    /**
     * Every tap replaces this field with a new Bundle, so extras from an earlier tap never carry
     * over into the next launch.
     */
    private Bundle bundle ;//数据bundle


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_useragreement);
        initui();
        initdate();

    }

    private void initui(){

        tv_title = (TextView)findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView)findViewById(R.id.fsfh);
        sjxy = (LinearLayout)findViewById(R.id.sjxy);
        mdxy = (LinearLayout)findViewById(R.id.mdxy);
        ywyxy = (LinearLayout)findViewById(R.id.ywyxy);

        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("服务协议");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The three listeners differ only in title text and URL constant. The "title" and "url" keys
     * are the same ones AboutUsActivity and AboutUsSaleActivity use when they open
     * WebViewActivity.
     */
    private void initdate(){

        sjxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title","司机用户协议");
                bundle.putString("url", IPAPI.SJFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,bundle);
            }
        });

        mdxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title","门店用户协议");
                bundle.putString("url", IPAPI.MDFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,bundle);
            }
        });

        ywyxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title","业务员用户协议");
                bundle.putString("url", IPAPI.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,bundle);
            }
        });
    }


}
