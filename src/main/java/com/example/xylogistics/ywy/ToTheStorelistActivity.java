/*
 * Lists the stores for delivery in pages of maps, searches on every change of the text field, and
 * refreshes on pull-down. updateui is the single request path: it shows the top spinner for
 * refreshes, posts the partner id, page, search text and "1", and in the reply fills the stores
 * list and the adapter, then stops the spinner. The fields nuber and isxia are shared between the
 * triggers and the reply handlers. A load-more listener is attached only after a reply leaves at
 * least 5 stores loaded. Tapping a store closes the screen.
 */
package com.example.xylogistics.ywy;

import android.annotation.TargetApi;
import android.os.Build;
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

//到门店的门店列表
public class ToTheStorelistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout img_back;
    private ImageView fsfh;
    private ListView list_md;
    private TextView tv_title;
    private RefreshLayout mSwipeLayout;
    /**
     * One-based page number; the search, refresh and first-load paths reset it to 1, and load-more
     * increments it.
     */
    private int nuber;
    private ArrayList<HashMap<String, Object>> stores;
    private StorelistAdapter home;
    private Get2Api server;
    /**
     * True for refresh-type requests and false after a load-more; it decides which indicator
     * Upadteui and Clerui touch.
     */
    private boolean isxia = true;
    private EditText nr;
    private LinearLayout layout_empty;
    private String spgoods = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(ToTheStorelistActivity.this);
        setContentView(R.layout.activity_storelist);
        initui();
        initdate();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        list_md = (ListView) findViewById(R.id.list_md);
        nr = (EditText) findViewById(R.id.nr);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        // The activity itself is the pull-to-refresh listener, so onRefresh restarts the list from
        // page 1.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(200);
        mSwipeLayout.setProgressBackgroundColor(R.color.white);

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
            public void onClick(View v) {
                finish();
            }
        });
        list_md.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a store only closes this screen; no data is passed back.
                finish();
            }
        });
        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends a new page-1 request, because there is no debounce. Typing
                // "ab" issues two requests, and the list shows whichever reply arrives last.
                spgoods = nr.getText().toString();
                nuber = 1;
                updateui();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        stores = new ArrayList<>();
        nuber = 1;
        updateui();
    }

    @Override
    public void onRefresh() {
        isxia = true;
        nuber = 1;
        updateui();
    }

    /**
     * The spinner is set through post so it takes effect once the layout has run. Load-more
     * requests skip it because the footer shows their progress.
     */
    public void Upadteui() {
        mSwipeLayout.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void run() {
                if (isxia) {
                    mSwipeLayout.setRefreshing(true);
                }

            }
        });
    }

    public void Clerui() {
        mSwipeLayout.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void run() {
                if (isxia) {
                    mSwipeLayout.setRefreshing(false);
                } else {
                    mSwipeLayout.setLoading(false);
                }
            }
        });
    }

    /**
     * Every trigger calls this method. It sends one request for page nuber, and its handlers
     * clear, fill or roll back the page.
     */
    public void updateui() {
        Upadteui();
        server = BaseApplication.gatService();
        Map<String, String> params = server.zt_shop_delivery_list(SpUtils.getString(getApplication(), "partnerId", null), "" + nuber, spgoods, "1");
        VolleyRequest.requestPost(getApplication(), IPAPI.SHOP_DELIVERY_LIST, "shop_delivery_list", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Page 1 replaces the list, and later pages append to it.
                if (nuber == 1) {
                    stores.clear();
                }
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            JSONArray jsonarray = results.getJSONArray("result");
                            // Each result object is copied into a map with five string fields. A
                            // missing field throws JSONException, which skips the rest of the page
                            // but keeps the stores already added.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, Object> data = new HashMap<>();
                                data.put("shopId", jsonarray.getJSONObject(i).getString("shopId"));
                                data.put("shopName", jsonarray.getJSONObject(i).getString("shopName"));
                                data.put("shopContact", jsonarray.getJSONObject(i).getString("shopContact"));
                                data.put("shopTel", jsonarray.getJSONObject(i).getString("shopTel"));
                                data.put("shopAddress", jsonarray.getJSONObject(i).getString("shopAddress"));
                                stores.add(data);
                            }

                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);

                            // A new adapter is set for page 1 so the list scrolls back to the top.
                            // Later pages only notify the existing adapter.
                            if (nuber == 1) {
                                home = new StorelistAdapter(getApplicationContext(), stores, spgoods);
                                list_md.setAdapter(home);
                            }
                            // The check counts all loaded stores, not the latest page. Once 5 or
                            // more are loaded, the listener is set again, and each load asks for
                            // nuber + 1.
                            if (stores.size() >= 5) {
                                if (nuber != 1) {
                                    home.notifyDataSetChanged();
                                }
                                mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

                                    @Override
                                    public void onLoad() {
                                        isxia = false;
                                        nuber++;
                                        updateui();

                                    }
                                });
                            }
                        } else {
                            // With nothing loaded, the empty view and an empty adapter are shown,
                            // along with the server's error message. Otherwise the refused later
                            // page is stepped back so the next load-more asks for it again.
                            if (stores.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                list_md.setAdapter(new StorelistAdapter(getApplicationContext(), stores, spgoods));
                                String errormsg = results.getJSONObject("error").getString("errormsg");
                                showDialog(errormsg, true);
                            } else {
                                nuber--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This runs after the try block, so the spinner stops even when parsing fails.
                Clerui();
            }

            @Override
            public void onError(VolleyError error) {
                Clerui();
                // A failed later page is asked for again by the next load-more.
                if (nuber > 1) {
                    nuber--;
                }
                // The same error text is shown twice, once as a dialog and once as a toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
