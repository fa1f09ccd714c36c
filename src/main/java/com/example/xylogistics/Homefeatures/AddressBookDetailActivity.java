/*
 * Shows the name, department, job and mobile of one contact, decoded with the application's shared
 * Gson from the "jsonData" intent extra. The back icon finishes the screen.
 */
package com.example.xylogistics.Homefeatures;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.AddressBookBean;

/** 联系人详情: one contact of the address book, given as JSON in "jsonData". */
public class AddressBookDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen in BaseActivity's static list so that exit() can finish it;
        // BaseActivity.onDestroy removes it again.
        addActivity(this);
        setContentView(R.layout.activity_address_book_detail);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        ((TextView) findViewById(R.id.tv_title)).setText("联系人详情");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is expected to hold one DataBean object as JSON. Its fields fill the four text
        // views below, and department, job and mobile each get their Chinese label as a prefix.
        AddressBookBean.ResultBean.DataBean contact = BaseApplication.mGson.fromJson(getIntent().getStringExtra("jsonData"),
                AddressBookBean.ResultBean.DataBean.class);
        ((TextView) findViewById(R.id.tv_name)).setText(contact.getName());
        ((TextView) findViewById(R.id.tv_department)).setText("部门：" + contact.getDepartment());
        ((TextView) findViewById(R.id.tv_job)).setText("职位：" + contact.getJob());
        ((TextView) findViewById(R.id.tv_mobile)).setText("手机：" + contact.getMobile());
    }
}
