/*
 * Decodes the "arr" extra with the shared Gson instance into StoresListBean entries. It then
 * places one marker per store on the layout's MapView, using the entry's text fields parsed as
 * numbers.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.StoresListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 地图可视化: the stores listed in StoresListActivity, given as JSON in "arr", each as a marker
 * with its name at its position. A store whose position is not a number gets no marker.
 */
public class MapVisualizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_map_visualization);
        // The status bar takes the same colour as the title bar.
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        ((TextView) findViewById(R.id.tv_title)).setText("地图可视化");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MapView map = (MapView) findViewById(R.id.map);
        // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
        // ResultEntity objects and not plain maps.
        List<StoresListBean.ResultEntity> shops = BaseApplication.mGson.fromJson(getIntent().getStringExtra("arr"),
                new TypeToken<List<StoresListBean.ResultEntity>>() {
                }.getType());
        for (StoresListBean.ResultEntity shop : shops) {
            try {
                // Latitude is passed before longitude here. A missing or empty coordinate throws
                // NullPointerException or NumberFormatException, and the catch skips only that
                // store.
                map.addMarker(Double.parseDouble(shop.getShopLat()), Double.parseDouble(shop.getShopLng()), shop.getShopName());
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
