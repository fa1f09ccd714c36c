/*
 * Lists the partner's stores page by page, with pull-down refresh, load-more and a search box that
 * filters by the typed text. Every path funnels into updateui, which posts partnerId, the page
 * number nuber and the search text spgoods to the shop_delivery_list service and merges the result
 * into stores. Page 1 clears stores and binds a new adapter, while later pages append to stores
 * and notify that adapter. The isxia flag records whether a request came from a refresh (true) or
 * a load-more (false), so the matching indicator is started and stopped. Tapping a store closes
 * the screen.
 */
package com.example.xylogistics.ywy;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.StorelistAdapter;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店列表
 */
public class StorelistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout img_back, layout_empty;
    private TextView tv_title;
    private StorelistAdapter home;
    private ListView list_md;
    private EditText nr;
    private Get2Api server;
    private ArrayList<HashMap<String, Object>> stores;
    /**
     * nuber is the 1-based page being requested; load-more raises it, and it is stepped back when
     * a later page fails or returns no data.
     */
    private int nuber;
    private String spgoods = "";
    /**
     * isxia is true for a pull-down refresh and false after a load-more; it keeps its last value
     * when a search or a retry calls updateui.
     */
    private boolean isxia = true;
    private ImageView fsfh;
    private RefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_storelist);
        initui();
        initdate();
    }

    @TargetApi(9)
    public void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        list_md = (ListView) findViewById(R.id.list_md);
        nr = (EditText) findViewById(R.id.nr);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        // This activity is the refresh listener, so a pull-down runs onRefresh.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(200);
        mSwipeLayout.setProgressBackgroundColor(R.color.white);
        // Tapping the empty layout retries with the current page and search text.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateui();
            }
        });
    }

    public void initdate() {
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("门店列表");
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list_md.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any store just closes the screen; nothing about the chosen store is
                // passed on from here.
                finish();
            }
        });
        nr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change restarts from page 1 with the new text, so results replace the list;
                // a request is sent on every change, including deleting back to an empty string.
                spgoods = nr.getText().toString();
                nuber = 1;
                updateui();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        stores = new ArrayList<>();
        nuber = 1;
        updateui();
    }

    public void Upadteui() {
        mSwipeLayout.post(new Runnable() {
            @TargetApi(9)
            @Override
            public void run() {
                // Only a refresh (isxia true) turns on the top spinner; a request made after a
                // load-more doesn't show it here.
                if (isxia) {
                    mSwipeLayout.setRefreshing(true);
                }
            }
        });
    }

    public void Clerui() {
        mSwipeLayout.post(new Runnable() {
            @TargetApi(9)
            @Override
            public void run() {
                // Stops the indicator that matches isxia: refreshing after the first load or a
                // pull-down, loading after a load-more.
                if (isxia) {
                    mSwipeLayout.setRefreshing(false);
                } else {
                    mSwipeLayout.setLoading(false);
                }
            }
        });
    }

    public void updateui() {
        Upadteui();
        server = BaseApplication.gatService();
        // The page number is sent as a string; for example, page 2 is sent as "2".
        Map<String, String> params = server.shop_delivery_list(SpUtils.getString(getApplication(), "partnerId", null), nuber + "", spgoods);
        VolleyRequest.requestPost(getApplication(), IPAPI.SHOP_DELIVERY_LIST, "shop_delivery_list", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                // Only page 1 drops the old rows, and pages 2 and up append; nuber is read at
                // response time, so it reflects any change made since the request.
                if (nuber == 1) {
                    stores.clear();
                }
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            JSONArray jsonarray = results.getJSONArray("result");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("shopId", jsonarray.getJSONObject(i).getString("shopId"));
                                map.put("shopName", jsonarray.getJSONObject(i).getString("shopName"));
                                map.put("shopContact", jsonarray.getJSONObject(i).getString("shopContact"));
                                map.put("shopTel", jsonarray.getJSONObject(i).getString("shopTel"));
                                map.put("shopAddress", jsonarray.getJSONObject(i).getString("shopAddress"));
                                stores.add(map);
                            }
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            // An adapter is created only for page 1. Later pages notify that same
                            // adapter, which is built on stores.
                            if (nuber == 1) {
                                home = new StorelistAdapter(getApplicationContext(), stores, spgoods);
                                list_md.setAdapter(home);
                            }
                            // Load-more is wired only once at least 5 stores are held: a first
                            // page of 3 leaves no listener, while a first page of 10 sets one
                            // whose onLoad sets isxia false, moves to page 2 and calls updateui.
                            if (stores.size() >= 5) {
                                if (nuber != 1) {
                                    home.notifyDataSetChanged();
                                }
                                mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                                    @Override
                                    public void onLoad() {
                                        isxia = false;
                                        nuber += 1;
                                        updateui();
                                    }
                                });
                            }
                        } else {
                            if (stores.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                list_md.setAdapter(new StorelistAdapter(getApplicationContext(), stores, spgoods));
                                // With stores empty, this is page 1 failing or returning nothing,
                                // so the server's errormsg is shown in a dialog.
                                String error = results.getJSONObject("error").getString("errormsg");
                                showDialog(error, true);
                            } else {
                                // no further page: step back to the last loaded page
                                nuber -= 1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after parsing whether or not it succeeded, so the indicator is stopped on
                // every success path.
                Clerui();
            }

            @Override
            public void onError(VolleyError error) {
                Clerui();
                // A failed later page is asked for again by the next load-more.
                if (nuber > 1) {
                    nuber--;
                }
                // The network error message is shown both as a dialog and as a toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onRefresh() {
        // A pull-down keeps the current search text and resets to page 1, so fresh first-page
        // results replace the list.
        isxia = true;
        nuber = 1;
        updateui();
    }
}
