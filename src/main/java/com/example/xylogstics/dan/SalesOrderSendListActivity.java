/*
 * Runs the 派送中 screen. loadOrder fetches DRIVER_ORDER, stores the header in order, prepares every
 * product with splitUnits and refills mData for the expandable adapter. Refusals made through
 * RejectProductDialog or the adapter's allReturn callback change unit quantities in place, and
 * putOverLine then sends the kept quantities of that whole sale order with PUT_OVER_LINE and
 * reloads whatever the server answers. The static collect and putPay pair, also used by
 * SalesOrderFinishListActivity, fetches the payment types, shows PaymentDialog, posts PUT_PAY and
 * runs a caller-supplied Runnable on success. An EventBus registration held from onCreate to
 * onDestroy reloads the screen on each GoodsReceiptEvent.
 */
package com.example.xylogstics.dan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.SalesSendDetailAdapter;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.bean.GoodsReceiptEvent;
import com.example.xylogistics.bean.RequestGoodsReceiptBean;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.dialog.RejectProductDialog;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 派送中: the sale orders of a distribution order (extra "orderId") on their way to the store,
 * each with its products. The driver records what the store refuses (拒收, 订单全退 / 恢复) and
 * collects money on signed orders.
 */
public class SalesOrderSendListActivity extends BaseActivity {

    /**
     * orderBDate and shopAddress are only passed on to the detour screen; if absent they are null.
     */
    private String orderId, orderBDate, shopAddress;
    /**
     * Stays null until the first successful load; group taps and the detour button do nothing
     * while it is null.
     */
    private DriverOrderBean.ResultEntity order;
    private TextView tv_store_name, tv_order_num, tv_car_number;
    private ExpandableListView exListView;
    /**
     * The adapter holds this same list, so loads clear and refill it in place.
     */
    private final List<DriverOrderBean.Sale_listEntity> mData = new ArrayList<>();
    private SalesSendDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_sales_order_send_list);
        setStatusBarColor(this, getResources().getColor(R.color.bg_driver_title_bg));
        orderId = getIntent().getExtras().getString("orderId");
        orderBDate = getIntent().getExtras().getString("orderBDate");
        shopAddress = getIntent().getExtras().getString("shopAddress");
        ((TextView) findViewById(R.id.tv_title)).setText("派送中");
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        exListView = (ExpandableListView) findViewById(R.id.exListView);
        adapter = new SalesSendDetailAdapter(this, mData);
        exListView.setAdapter(adapter);
        adapter.setOnItemCheckListener(new SalesSendDetailAdapter.OnItemCheckListener() {
            @Override
            public void rejectProduct(DriverOrderBean.ProductEntity productEntity) {
                // On confirm the list is redrawn first, then the current kept quantities of the
                // sale order that owns this product are sent.
                new RejectProductDialog(mContext, productEntity, new RejectProductDialog.OnCloseListener() {
                    @Override
                    public void onConfirm(DriverOrderBean.ProductEntity product) {
                        adapter.notifyDataSetChanged();
                        putOverLine(saleOrderOf(product));
                    }
                }).show();
            }

            @Override
            public void allReturn(int groupPosition) {
                // Redraws the group, then sends the current quantities of that whole sale order.
                adapter.notifyDataSetChanged();
                putOverLine(mData.get(groupPosition));
            }

            @Override
            public void onClickPay(int groupPosition) {
                DriverOrderBean.Sale_listEntity sale = mData.get(groupPosition);
                // A successful payment reloads this screen so balances and states are refreshed.
                collect(SalesOrderSendListActivity.this, sale.getOrderId(), sale.getAmountTotal(), sale.getBalanceTotal(), new Runnable() {
                    @Override
                    public void run() {
                        loadOrder();
                    }
                });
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
        // A tap on an unsigned sale order opens its sign-off at the store.
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups whose orderState is "6" open nothing; every other group opens the
                // sign-off screen with the store's coordinates.
                DriverOrderBean.Sale_listEntity sale = mData.get(groupPosition);
                if (!"6".equals(sale.getOrderState()) && order != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", sale.getOrderId());
                    bundle.putString("shopLat", order.getShopLat());
                    bundle.putString("shopLng", order.getShopLng());
                    UiStartUtil.getInstance().startToActivity(getApplication(), GoodsReceiptActivity.class, bundle);
                }
                // Returning true consumes the tap, so a group tap never expands or collapses it;
                // that happens only through the adapter's callbacks.
                return true;
            }
        });
        findViewById(R.id.tv_detour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putString("orderBDate", orderBDate);
                    bundle.putString("shopAddress", shopAddress);
                    // This screen finishes right after starting the detour screen, so only one 派送中
                    // instance stays open.
                    UiStartUtil.getInstance().startToActivity(getApplication(), DetoursToApplyForActivity.class, bundle);
                    // The detour screen opens a fresh 派送中 screen when it is done.
                    finish();
                }
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered before the first load and unregistered in onDestroy; without the unregister
        // the bus would keep this activity alive.
        EventBus.getDefault().register(this);
        loadOrder();
    }

    /** A sale order was signed: show the new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsReceiptEvent(GoodsReceiptEvent event) {
        loadOrder();
    }

    /**
     * Linear search that relies on ProductEntity equality through contains; returns null when no
     * sale order in mData holds the product.
     */
    private DriverOrderBean.Sale_listEntity saleOrderOf(DriverOrderBean.ProductEntity product) {
        for (DriverOrderBean.Sale_listEntity sale : mData) {
            if (sale.getProduct().contains(product)) {
                return sale;
            }
        }
        return null;
    }

    private void loadOrder() {
        Map<String, String> params = BaseApplication.gatService().driver_order(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_ORDER, "driver_order", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            DriverOrderBean bean = BaseApplication.mGson.fromJson(result, DriverOrderBean.class);
                            if (bean.getCode() != 0) {
                                showDialog(bean.getError(), true);
                                return;
                            }
                            // Kept so that group taps and the detour button can use the shop
                            // coordinates and header.
                            order = bean.getResult();
                            tv_store_name.setText(order.getShopName());
                            tv_order_num.setText("配送单号：" + order.getDistrOrigin());
                            tv_car_number.setText("车牌号：" + order.getCarNumber());
                            for (DriverOrderBean.Sale_listEntity sale : bean.getSale_list()) {
                                // A sale order the store refuses whole offers 恢复.
                                sale.setAllReturn(sale.getRefuseState() == 2);
                                for (DriverOrderBean.ProductEntity product : sale.getProduct()) {
                                    // Every load prepares units again from the server's numbers,
                                    // so earlier local edits are replaced by the server state.
                                    splitUnits(product);
                                }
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

    /**
     * Starts each unit at what the store keeps (ordered less refused) and sorts the units by kind:
     * sale (is_free 0 or 2), gift (1), exchange (4) and display (3). The lists share the units.
     */
    static void splitUnits(DriverOrderBean.ProductEntity product) {
        // ps, zs, dh and cl are the sale, gift, exchange and display lists.
        List<DriverOrderBean.ProductEntity.Result_unitsEntity> ps = new ArrayList<>(), zs = new ArrayList<>(),
                dh = new ArrayList<>(), cl = new ArrayList<>();
        for (DriverOrderBean.ProductEntity.Result_unitsEntity unit : product.getResult_units()) {
            // For product_qty 10 and refuse_qty 3, both the kept count and the dialog's starting
            // count become 7.
            unit.setSelectNun(unit.getProduct_qty() - unit.getRefuse_qty());
            unit.setDialogSelectNum(unit.getSelectNun());
            // This only ever raises the flag; if any unit has a positive refuse_qty, hasRefund
            // stays true.
            product.setHasRefund(product.isHasRefund() || unit.getRefuse_qty() > 0);
            // Any is_free value other than "1", "4" or "3", including null, falls into the sale
            // list; the constants are compared first, so null does not throw.
            String kind = unit.getIs_free();
            ("1".equals(kind) ? zs : "4".equals(kind) ? dh : "3".equals(kind) ? cl : ps).add(unit);
        }
        // Fresh lists are set on each call, so running splitUnits again replaces the lists rather
        // than appending to them.
        product.setResult_units_ps(ps);
        product.setResult_units_zs(zs);
        product.setResult_units_dh(dh);
        product.setResult_units_cl(cl);
    }

    /** Sends what the store keeps of every unit of the sale order; the rest is refused. */
    private void putOverLine(DriverOrderBean.Sale_listEntity sale) {
        // One line per unit across all products of the sale order, each carrying the kept
        // quantity, not the refused one.
        List<RequestGoodsReceiptBean.ReceiptGoodBean> lines = new ArrayList<>();
        boolean refused = false;
        for (DriverOrderBean.ProductEntity product : sale.getProduct()) {
            for (DriverOrderBean.ProductEntity.Result_unitsEntity unit : product.getResult_units()) {
                RequestGoodsReceiptBean.ReceiptGoodBean line = new RequestGoodsReceiptBean.ReceiptGoodBean();
                line.setProduct_id(product.getProductId() + "");
                line.setUnits_id(unit.getUnits_id() + "");
                line.setIs_free(unit.getIs_free());
                line.setArr_index(unit.getArr_index() + "");
                line.setProduct_qty(unit.getSelectNun() + "");
                lines.add(line);
                // Any unit kept below its ordered count marks the order as refused: keeping 7 of
                // 10 sends "1", and keeping everything sends "0".
                refused |= unit.getSelectNun() < unit.getProduct_qty();
            }
        }
        // The lines go to the server as one Gson JSON array string, next to the sale order id and
        // the refused flag.
        Map<String, String> params = BaseApplication.gatService().put_over_line(SpUtils.getString(getApplication(), "partnerId", null),
                sale.getOrderId(), refused ? "1" : "0", BaseApplication.mGson.toJson(lines));
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_OVER_LINE, "put_over_line", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject results = new JSONObject(result);
                            if (!results.getString("code").equals("0")) {
                                showDialog(results.getJSONObject("error").getString("errormsg"), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The screen reloads whether the server accepted the change or not, so it
                        // always shows the server's state rather than the local edits.
                        loadOrder();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                        // On a network error the list also reloads, which drops the unsent local
                        // edits.
                        loadOrder();
                    }
                });
    }

    /**
     * 收款 on a sale order: the payment types, then PaymentDialog for the cash and online amounts
     * (no more than the balance), sent with PUT_PAY; paid runs once the server has taken it.
     */
    static void collect(final BaseActivity host, final String saleOrderId, final String amountTotal, final String balance, final Runnable paid) {
        host.showLoadingDialog("正在加载....");
        final String partnerId = SpUtils.getString(host.getApplication(), "partnerId", null);
        VolleyRequest.requestPost(host.getApplication(), IPAPI.COUNTERMAN_PAY_TYPE_LIST_V2, "counterman_pay_type_list_v2",
                BaseApplication.gatService().counterman_pay_type_list_v2(partnerId),
                new VolleyInterface(host.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        host.dismissLoadingDialog();
                        // Each payment type is a map with pay_id and pay_type; a parse failure
                        // leaves the list partly filled or empty, and the dialog still opens.
                        ArrayList<HashMap<String, Object>> types = new ArrayList<>();
                        try {
                            JSONArray list = new JSONObject(result).getJSONArray("result");
                            for (int i = 0; i < list.length(); i++) {
                                HashMap<String, Object> type = new HashMap<>();
                                type.put("pay_id", list.getJSONObject(i).getString("pay_id"));
                                type.put("pay_type", list.getJSONObject(i).getString("pay_type"));
                                types.add(type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog gets the order total, the balance and the types; a cancel
                        // (confirm false) sends nothing.
                        new PaymentDialog(host, R.style.dialog, true, amountTotal, balance, types, new PaymentDialog.OnCloseListener() {
                            @Override
                            public void onClick(final Dialog dialog, boolean confirm, String money, String onlineMoney, String remark) {
                                if (confirm) {
                                    // The dialog is handed on so it closes only after the server
                                    // accepts; on failure it stays open for another try.
                                    putPay(host, partnerId, saleOrderId, money, onlineMoney, remark, dialog, paid);
                                }
                            }
                        }).show();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        host.dismissLoadingDialog();
                        host.showToast(VolleyErrorHelper.getMessage(error, host));
                    }
                });
    }

    private static void putPay(final BaseActivity host, String partnerId, String saleOrderId, String cash, String online,
                               String note, final Dialog dialog, final Runnable paid) {
        host.showLoadingDialog("请求中");
        // The stored partnerId, the sale order id, the cash and online amounts and the note are
        // sent together.
        VolleyRequest.requestPost(host.getApplication(), IPAPI.PUT_PAY, "PUT_PAY",
                BaseApplication.gatService().put_pay(partnerId, saleOrderId, cash, online, note),
                new VolleyInterface(host.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        host.dismissLoadingDialog();
                        try {
                            JSONObject results = new JSONObject(result);
                            if (results.getString("code").equals("0")) {
                                dialog.dismiss();
                                host.showToast("收款成功");
                                // The caller's Runnable runs only after the dialog has closed and
                                // the success toast is shown.
                                paid.run();
                            } else {
                                host.showDialog(results.getJSONObject("error").getString("errormsg"), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        host.dismissLoadingDialog();
                        host.showToast(VolleyErrorHelper.getMessage(error, host));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so events stop once the screen is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
