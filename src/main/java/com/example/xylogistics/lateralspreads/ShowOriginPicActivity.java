/*
 * Opens one server picture full screen. navigateTo puts a url and a list of urls into the intent.
 * onCreate passes the single url to an ImageLoadTask for the ImageView and finishes on a tap.
 */
package com.example.xylogistics.lateralspreads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

import java.util.ArrayList;

/** Full-screen view of a picture on the server; a tap closes it. */
public class ShowOriginPicActivity extends BaseActivity {

    public static void navigateTo(Activity activity, String url, ArrayList<String> urls) {
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        // This single url is the one onCreate reads back under the same key and passes on.
        intent.putExtra("url", url);
        intent.putStringArrayListExtra("urls", urls);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_show_pic);
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        // Started with no arguments to execute; the view and url go in through the constructor.
        new ImageLoadTask(iv_pic, getIntent().getStringExtra("url")).execute();
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
