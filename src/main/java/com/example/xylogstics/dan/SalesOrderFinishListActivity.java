/*
 * Shows a delivered distribution order by running two independent POST requests through the shared
 * reload Runnable. loadDetail fills the store header, put-down state, mileage, photo strip and
 * signed sale-order list from DISTR_ORDER_DETAIL. loadRefused fills the expandable list of refused
 * goods from DRIVER_ORDER. Each response clears and refills a final list that its adapter already
 * holds, then notifies that adapter. Payment taps on either list go to
 * SalesOrderSendListActivity.collect with reload as the callback, so a successful payment
 * refetches both halves of the screen.
 */
package com.example.xylogstics.dan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HomeOrderSendFinishAdapter;
import com.example.xylogistics.adapter.SalesSendSignDetailAdapter;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.bean.SalesOrderFinishDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已完成: a delivered distribution order (extra "orderId"): how it was put down, its photos, its
 * signed sale orders with what is still owed, and the goods the store refused.
 */
public class SalesOrderFinishListActivity extends BaseActivity {

    /**
     * Read once from the intent extras and sent unchanged with both requests.
     */
    private String orderId;
    private TextView tv_store_name, tv_put_state, tv_reason, tv_tour;
    private LinearLayout ll_container_pic;
    /**
     * Backs the signed-order adapter, which holds this same list object, so responses must change
     * it in place rather than replace it.
     */
    private final List<SalesOrderFinishDetailBean.SaleListBean> mData = new ArrayList<>();
    private HomeOrderSendFinishAdapter adapter;
    /**
     * Holds only the sale orders whose refuse state is non-zero, with their units already sorted
     * by splitUnits; it backs refusedAdapter in place.
     */
    private final List<DriverOrderBean.Sale_listEntity> refused = new ArrayList<>();
    private SalesSendSignDetailAdapter refusedAdapter;
    private ExpandableListView exListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_sales_order_finish_list);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        // The screen needs an "orderId" extra; with no extras bundle at all, getExtras returns
        // null and this line throws.
        orderId = getIntent().getExtras().getString("orderId");
        ((TextView) findViewById(R.id.tv_title)).setText("已完成");
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_put_state = (TextView) findViewById(R.id.tv_put_state);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_tour = (TextView) findViewById(R.id.tv_tour);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new HomeOrderSendFinishAdapter(this, mData);
        listView.setAdapter(adapter);
        // The id is turned into text with + "" because collect takes a String id; reload is passed
        // so a successful payment refreshes both lists.
        adapter.setOnItemClickPayListener(new HomeOrderSendFinishAdapter.OnItemClickPayListener() {
            @Override
            public void onClickPay(int pos) {
                SalesOrderFinishDetailBean.SaleListBean sale = mData.get(pos);
                SalesOrderSendListActivity.collect(SalesOrderFinishListActivity.this, sale.getOrderId() + "",
                        sale.getAmountTotal(), sale.getBalanceTotal(), reload);
            }
        });
        // A tap on a signed sale order opens its detail screen, keyed by the same id text.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mData.get(position).getOrderId() + "");
                UiStartUtil.getInstance().startToActivity(getApplication(), TheDriverHasCompletedTheDetailsActivity.class, bundle);
            }
        });
        exListView = (ExpandableListView) findViewById(R.id.exListView);
        refusedAdapter = new SalesSendSignDetailAdapter(this, refused);
        exListView.setAdapter(refusedAdapter);
        // rejectProduct and allReturn do nothing here, so the refused list only expands,
        // collapses, shows messages and takes payments.
        refusedAdapter.setOnItemCheckListener(new SalesSendSignDetailAdapter.OnItemCheckListener() {
            @Override
            public void rejectProduct(DriverOrderBean.ProductEntity productEntity) {
            }

            @Override
            public void allReturn(int groupPosition) {
            }

            @Override
            public void onClickPay(int groupPosition) {
                DriverOrderBean.Sale_listEntity sale = refused.get(groupPosition);
                SalesOrderSendListActivity.collect(SalesOrderFinishListActivity.this, sale.getOrderId(),
                        sale.getAmountTotal(), sale.getBalanceTotal(), reload);
            }

            @Override
            public void expandGroup(int groupPosition) {
                exListView.expandGroup(groupPosition);
            }

            @Override
            public void collapseGroup(int groupPosition) {
                exListView.collapseGroup(groupPosition);
            }

            @Override
            public void messageTip(String message) {
                showToast(message);
            }
        });
        // The first load uses the same Runnable that payments re-run later.
        reload.run();
    }

    /**
     * As a field initializer this is assigned when the object is built, before onCreate runs, so
     * it is not null when onCreate calls it or passes it along.
     */
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            loadDetail();
            loadRefused();
        }
    };

    private void loadDetail() {
        // partnerId comes from SpUtils with a null default and is sent with the order id.
        Map<String, String> params = BaseApplication.gatService().distr_order_detail(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.DISTR_ORDER_DETAIL, "distr_order_detail", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            SalesOrderFinishDetailBean bean = BaseApplication.mGson.fromJson(result, SalesOrderFinishDetailBean.class);
                            // A non-zero code shows the server's error text and leaves the
                            // screen's current contents as they are.
                            if (bean.getCode() != 0) {
                                showDialog(bean.getError().getErrormsg(), true);
                                return;
                            }
                            SalesOrderFinishDetailBean.ResultBean order = bean.getResult();
                            tv_store_name.setText(order.getShopName());
                            // A putState of 2 shows 异常投放; any other value shows 正常投放.
                            tv_put_state.setText(order.getPutState() == 2 ? "异常投放" : "正常投放");
                            tv_reason.setText(order.getReason());
                            // The mileage is shown as is with a km suffix, so a tour of 12.5 reads
                            // 里程：12.5km.
                            tv_tour.setText("里程：" + order.getTour() + "km");
                            // The old photos are removed first so that a reload does not add the
                            // same pictures twice.
                            ll_container_pic.removeAllViews();
                            for (String url : order.getPutImage()) {
                                addPicView(url);
                            }
                            mData.clear();
                            mData.addAll(bean.getSale_list());
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /** The signed sale orders from which the store refused something, with those goods. */
    private void loadRefused() {
        Map<String, String> params = BaseApplication.gatService().driver_order(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_ORDER, "driver_order", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            DriverOrderBean bean = BaseApplication.mGson.fromJson(result, DriverOrderBean.class);
                            // The list is rebuilt from scratch on every load: for states 0, 2 and
                            // 1 it keeps the second and third sale orders.
                            refused.clear();
                            for (DriverOrderBean.Sale_listEntity sale : bean.getSale_list()) {
                                if (sale.getRefuseState() != 0) {
                                    for (DriverOrderBean.ProductEntity product : sale.getProduct()) {
                                        // Fills the per-kind unit lists and the starting kept
                                        // quantities that the refused-goods adapter reads.
                                        SalesOrderSendListActivity.splitUnits(product);
                                    }
                                    refused.add(sale);
                                }
                            }
                            refusedAdapter.notifyDataSetChanged();
                            // The whole refused section is hidden when no sale order has a
                            // refusal.
                            findViewById(R.id.ll_refused).setVisibility(refused.isEmpty() ? View.GONE : View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    private void addPicView(final String url) {
        // Inflating with the container but without attaching gives the item the container's layout
        // params; it is added explicitly at the end.
        View view = LayoutInflater.from(this).inflate(R.layout.item_pic__finish_layout, ll_container_pic, false);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        // The same drawable stands in while loading and on failure, and the picture is drawn
        // through the rounded transform.
        Picasso.with(this).load(url).placeholder(R.drawable.mdzwt).error(R.drawable.mdzwt)
                .transform(new PicassoRoundTransform()).into(iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-element list, so it shows only the tapped photo.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(url);
                ShowOriginPicActivity.navigateTo((Activity) mContext, url, urls);
            }
        });
        ll_container_pic.addView(view);
    }
}
