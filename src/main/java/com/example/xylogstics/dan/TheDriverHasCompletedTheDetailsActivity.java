/*
 * Shows the product details of a completed order, using the order id passed in the starting
 * intent. onCreate reads the extras and runs initui before initdata, since initdata sets the title
 * and back button on the views that initui looked up. updategoodsOrder posts the partnerId and
 * order id, then shows the product kind count, a formatted sale amount and a list built on the
 * shared product list. addPicView adds a rounded thumbnail at the front of a picture container,
 * and tapping it opens ShowOriginPicActivity with that image URL.
 */
package com.example.xylogstics.dan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.CargoDetailsAdapter;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已完成货单详情
 */
public class TheDriverHasCompletedTheDetailsActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private String orderId;
    private TextView ddje;
    private TextView ddsl;
    private Get2Api server;
    /**
     * Created once with the field; each load clears it and refills it from the response before a
     * new adapter wraps it.
     */
    private List<SaleProductInfoBean.ProductEntity> product = new ArrayList<>();
    private ListView goods_list;
    /**
     * Stays null until the first successful load, then a new adapter is created on each success.
     */
    private CargoDetailsAdapter adapter;
    private TextView tv_image_tip;
    private ImageView iv_location;
    private TextView tv_distance;
    private LinearLayout ll_container_pic;
    private TextView tv_load_tip;
    private LinearLayout ll_remark;
    private TextView tv_reason;
    private String type;
    private String conceal;
    /**
     * Holds this activity; addPicView later casts it to Activity to start the picture viewer.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_thedriverhascompletedthedetails);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        mContext=this;
        // Assumes the intent carries extras; orderId is sent with the product request.
        orderId = getIntent().getExtras().getString("orderId");
        type=getIntent().getExtras().getString("type");
        conceal=getIntent().getExtras().getString("conceal");
        // initui must come first, because initdata uses tv_title, img_back, iv_location and
        // tv_distance.
        initui();
        initdata();
    }

    public void initui() {
        ddsl = (TextView) findViewById(R.id.ddsl);
        ddje = (TextView) findViewById(R.id.ddje);
        goods_list = (ListView) findViewById(R.id.goods_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
    }

    public void initdata() {
        tv_title.setText("货品详情");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The location icon and distance text are hidden on this screen.
        iv_location.setVisibility(View.GONE);
        tv_distance.setVisibility(View.GONE);
        updategoodsOrder();
    }

    /**
     * 已完成货品详情
     */
    public void updategoodsOrder() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Parameters are the partnerId saved in shared preferences (null if it was never stored)
        // and the order id.
        Map<String, String> params = server.counterman_get_order_product_info(SpUtils.getString(getApplication(),
                "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GET_ORDER_PRODUCT_INFO,
                "get_product_info", params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                // Cleared before parsing, so a failure leaves the list without
                                // stale rows.
                                product.clear();
                                SaleProductInfoBean saleProductInfoBean = BaseApplication.mGson.fromJson(result, SaleProductInfoBean.class);
                                // A null parse result shows a fixed data-error dialog instead of
                                // reading fields.
                                if (saleProductInfoBean != null) {
                                    if (saleProductInfoBean.getCode() == 0) {
                                        SaleProductInfoBean.ResultEntity resultEntity = saleProductInfoBean.getResult();
                                        // Appending "" turns the numeric kind count into text for
                                        // setText.
                                        ddsl.setText(resultEntity.getProductKind() + "");
                                        // saleAmount arrives as a string and is parsed to a double
                                        // for MathUtils.priceDataFormat; a non-numeric value
                                        // throws and is caught below, so the list is not set.
                                        ddje.setText(mContext.getResources().getString(com.amap.api.navi.R.dimen.f_s_23) + MathUtils.priceDataFormat(Double.parseDouble(resultEntity.getSaleAmount())));
                                        product.addAll(saleProductInfoBean.getProduct());
                                        // A fresh adapter is built and attached on every
                                        // successful load instead of notifying the old one.
                                        adapter = new CargoDetailsAdapter(TheDriverHasCompletedTheDetailsActivity.this, product);
                                        goods_list.setAdapter(adapter);
                                        adapter.setOnReceiptMoneyListener(new CargoDetailsAdapter.OnReceiptMoneyListener() {
                                            @Override
                                            public void receiptMoney(String balanceTotal) {

                                            }
                                        });
                                    } else {
                                        String error = saleProductInfoBean.getError();
                                        showDialog(error, true);
                                    }
                                } else {
                                    showDialog("返回数据错误", true);
                                }

                            } catch (Exception e) {
                                // Any parsing or view error is only printed; the loading dialog is
                                // still dismissed.
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Dismisses the dialog, then shows the network error text produced by
                        // VolleyErrorHelper.
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 添加照片
     */
    public void addPicView(final String imageUrl) {
        // Inflated with no parent; the view is attached to the container below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic__finish_layout, null);
        final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        // The same drawable serves as the placeholder and the error image, and the picture is
        // cropped round and resized to a square a quarter of the screen width, for example 270 by
        // 270 on a 1080-pixel-wide screen.
        Picasso.with(mContext).load(imageUrl).placeholder(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off).
                error(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off).transform(new PicassoRoundTransform()).resize(
                (int) (ScreenUtils.getScreenWidth(mContext) * 0.25), (int) (ScreenUtils.getScreenWidth(mContext) * 0.25)).into(iv_pic);
        // Index 0 puts each newly added picture before the earlier ones.
        ll_container_pic.addView(view, 0);
        //点击图片
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-element list holding just this URL.
                ArrayList<String> imagary = new ArrayList<String>();
                imagary.add(imageUrl);
                // An empty URL shows a toast instead of opening the viewer.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, imageUrl, imagary);

                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
