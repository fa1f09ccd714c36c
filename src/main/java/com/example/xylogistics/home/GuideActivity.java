/*
 * Shows a single guide screen whose start button opens LoginActivity through UiStartUtil and then
 * finishes, so going back from login does not return here.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.view.View;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.UiStartUtil;

/** First-launch guide: it leads to the login page. */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the application context and no extras.
                UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                finish();
            }
        });
    }
}
