/*
 * Shows the partner's unfinished orders in one list that switches between two server queries:
 * distribution orders (type "0", loaded on start) and sales orders (type "1"). Each query posts
 * the stored partnerId and rebuilds the shared Data list from the JSON result as maps with common
 * keys such as orderId, orderNum and shopAddress. It then binds a fresh adapter to the ListView,
 * or shows the empty layout when the server code isn't "0". The type field ties together the two
 * tabs, their underline markers and the item click, which sends the row's orderId to one of two
 * detail screens chosen by type.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.WayBillAdapter;
import com.example.xylogistics.adapter.WayBillSendAdapter;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogstics.dan.HomeDriverReceivingSendDetailActivity;
import com.example.xylogstics.dan.SalesOrderListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未完成列表
 */

public class WaybillActivity extends BaseActivity {
    private LinearLayout img_back, layout_empty;
    /**
     * type selects which list is showing and which screen a tap opens: "0" for distribution
     * orders, "1" for sales orders; initdate sets it to "0" again before the first load.
     */
    private String type = "0";
    private ListView mListView;
    private Get2Api server;
    private RelativeLayout rl_send, rl_reverse;
    private TextView tv_all_xia, tv_reverse_xia, tv_title;
    /**
     * Data holds the rows of whichever list loaded last; both loaders clear and refill it, and the
     * item click reads orderId from it by position.
     */
    private ArrayList<HashMap<String, Object>> Data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_waybill);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        // Views must be bound before initdate, which sets listeners on them and starts the first
        // load.
        initui();
        initdate();
    }

    public void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_send = (RelativeLayout) findViewById(R.id.rl_send);
        rl_reverse = (RelativeLayout) findViewById(R.id.rl_reverse);
        tv_all_xia = (TextView) findViewById(R.id.tv_all_xia);
        tv_reverse_xia = (TextView) findViewById(R.id.tv_reverse_xia);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        mListView = (ListView) findViewById(R.id.list_yc);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
    }

    public void initdate() {
        tv_title.setText("未完成列表");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        type = "0";// 0配送单，1：售货单
        // Data must exist before the first loader runs, because its onSuccess clears it.
        Data = new ArrayList<>();
        UDistributionofsingleAdapte();
        rl_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the tab already shown does nothing, so no duplicate request is sent;
                // otherwise type is changed before the load so the response tags its rows with the
                // new type.
                if (!type.equals("0")) {
                    type = "0";
                    UDistributionofsingleAdapte();
                    tv_all_xia.setVisibility(View.VISIBLE);
                    tv_reverse_xia.setVisibility(View.GONE);
                }
            }
        });
        rl_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!type.equals("1")) {
                    type = "1";
                    UpPsddateAdapte();
                    tv_all_xia.setVisibility(View.GONE);
                    tv_reverse_xia.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i indexes Data, so the row maps to the order last bound; both loaders
                // store an orderId key, so this lookup works for either tab.
                bundle.putString("orderId", Data.get(i).get("orderId").toString());
                // Both targets receive the same fixed type and exceptionState values; only the
                // activity class depends on the tab.
                bundle.putString("type", "1");
                bundle.putString("exceptionState", "1");
                // Distribution rows (type "0") open SalesOrderListActivity; sales rows open
                // HomeDriverReceivingSendDetailActivity.
                if (type.equals("0")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), SalesOrderListActivity.class, bundle);
                } else {
                    UiStartUtil.getInstance().startToActivity(getApplication(), HomeDriverReceivingSendDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 配送单列表
     */
    public void UDistributionofsingleAdapte() {
        // The loading dialog opened here is closed in onSuccess after parsing or in onError.
        showLoadingDialog("正在加载中...");
        server = BaseApplication.gatService();
        // The partnerId saved through SpUtils is the only query input; if it was never saved, null
        // is passed on to exception_distr_order.
        Map<String, String> params = server.exception_distr_order(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.EXCEPTION_DISTR_ORDER, "exception_distr_order", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                // Clearing first means each response replaces the list rather than appending to
                // it.
                Data.clear();
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // Only code "0" counts as success; any other code leads to the empty
                        // layout.
                        if (results.getString("code").equals("0")) {
                            JSONArray jsonarray = results.getJSONArray("result");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<>();
                                // Distribution fields are renamed to the keys the sales loader
                                // also uses (distrId to orderId, distrOrigin to orderNum,
                                // distrCustom to orderState, and so on), so the item click works
                                // on one key set.
                                map.put("orderId", jsonarray.getJSONObject(i).getString("distrId"));
                                map.put("orderNum", jsonarray.getJSONObject(i).getString("distrOrigin"));
                                map.put("orderBDate", jsonarray.getJSONObject(i).getString("distrCDate"));
                                map.put("shopAddress", jsonarray.getJSONObject(i).getString("distrAddress"));
                                map.put("orderState", jsonarray.getJSONObject(i).getString("distrCustom"));
                                map.put("productVolume", jsonarray.getJSONObject(i).getString("distrVolume"));
                                map.put("orderMilea", jsonarray.getJSONObject(i).getString("distrMilea"));
                                map.put("distrNum", jsonarray.getJSONObject(i).getString("distrNum"));
                                // shopName may be absent from a distribution row, so an empty
                                // string is stored instead of letting getString throw a
                                // JSONException and end the loop.
                                if (jsonarray.getJSONObject(i).has("shopName")) {
                                    map.put("shopName", jsonarray.getJSONObject(i).getString("shopName"));
                                } else {
                                    map.put("shopName", "");
                                }
                                // type is read when the response arrives, not when the request was
                                // sent.
                                map.put("type", type);
                                Data.add(map);
                            }
                            // A code "0" response with an empty result array still shows the list,
                            // with no rows, rather than the empty layout.
                            mListView.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            mListView.setAdapter(new WayBillSendAdapter(getApplicationContext(), Data));
                        } else {
                            // Data was cleared at the top of onSuccess, so this check holds and
                            // the empty layout replaces the list, with an adapter bound over the
                            // empty Data.
                            if (Data.size() == 0) {
                                mListView.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                mListView.setAdapter(new WayBillSendAdapter(getApplicationContext(), Data));
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body or missing field is only logged; rows added to Data
                        // before the failure stay in it, and the dialog is still dismissed below.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // On a network failure Data and the views are left as they were, and a short toast
                // shows the helper's message.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 售货单列表
     */
    public void UpPsddateAdapte() {
        showLoadingDialog("正在加载中...");
        server = BaseApplication.gatService();
        // The same partnerId input as the distribution query, sent to the exception_unorder
        // service instead.
        Map<String, String> params = server.exception_unorder(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.EXCEPTION_UNORDER, "exception_unorder", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                Data.clear();
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            JSONArray jsonarray = results.getJSONArray("result");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<>();
                                // Every field here is read with getString, so a row missing any of
                                // them throws and stops the loop; productQty is stored under
                                // distrNum to match the distribution rows.
                                map.put("carNumber", jsonarray.getJSONObject(i).getString("carNumber"));
                                map.put("carBrand", jsonarray.getJSONObject(i).getString("carBrand"));
                                map.put("orderId", jsonarray.getJSONObject(i).getString("orderId"));
                                map.put("orderBDate", jsonarray.getJSONObject(i).getString("orderBDate"));
                                map.put("shopName", jsonarray.getJSONObject(i).getString("shopName"));
                                map.put("shopId", jsonarray.getJSONObject(i).getString("shopId"));
                                map.put("orderNum", jsonarray.getJSONObject(i).getString("orderNum"));
                                map.put("shopAddress", jsonarray.getJSONObject(i).getString("shopAddress"));
                                map.put("orderState", jsonarray.getJSONObject(i).getString("orderState"));
                                map.put("productVolume", jsonarray.getJSONObject(i).getString("productVolume"));
                                map.put("orderMilea", jsonarray.getJSONObject(i).getString("orderMilea"));
                                map.put("distrNum", jsonarray.getJSONObject(i).getString("productQty"));
                                map.put("type", type);
                                Data.add(map);
                            }
                            mListView.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            // Sales rows are bound with WayBillAdapter, where distribution rows
                            // use WayBillSendAdapter.
                            mListView.setAdapter(new WayBillAdapter(getApplicationContext(), Data));
                        } else {
                            if (Data.size() == 0) {
                                mListView.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                mListView.setAdapter(new WayBillAdapter(getApplicationContext(), Data));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }

        });
    }

}
