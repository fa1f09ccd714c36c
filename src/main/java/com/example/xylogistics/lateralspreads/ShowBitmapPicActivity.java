/*
 * Shows the first of a list of local image URIs full screen, and a tap on the image closes the
 * screen. navigateTo puts the list into the intent as the uris extra, and onCreate reads it back
 * under the same key.
 */
package com.example.xylogistics.lateralspreads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

import java.util.ArrayList;

/** Full-screen view of a picture on the phone; a tap closes it. */
public class ShowBitmapPicActivity extends BaseActivity {

    public static void navigateTo(Activity activity, ArrayList<Uri> uris) {
        Intent intent = new Intent(activity, ShowBitmapPicActivity.class);
        // The key must match the one read in onCreate.
        intent.putParcelableArrayListExtra("uris", uris);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_show_pic);
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("uris");
        // The list must hold at least one URI; a missing or empty list throws here.
        iv_pic.setImageURI(uris.get(0));
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
