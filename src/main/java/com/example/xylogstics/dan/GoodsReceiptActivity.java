/*
 * Drives the goods sign-off screen for one order: it loads the order's product lines and amounts,
 * compares the device's last stored GPS fix with the shop coordinates passed in the Intent, and
 * lets the user attach up to three photos and a remark before submitting. Submission is a chain of
 * Volley calls, each started from the previous one's success callback: an optional payment-type
 * lookup, payment dialog and payment post, then mileage upload, batch image upload and finally the
 * confirm call. State shared across the steps lives in fields. distance decides whether a reason
 * is required, totalAmount, balanceAmount and mCurrentTotalPrice decide whether payment comes
 * first, and picViewList holds the thumbnails whose bitmaps are uploaded. Steps switch the receipt
 * button's clickability and the shared loading dialog on and off as they start and finish.
 */
package com.example.xylogstics.dan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.example.xylogistics.adapter.GoodsDetailsAdapter;
import com.example.xylogistics.bean.GoodsReceiptEvent;
import com.example.xylogistics.bean.RequestGoodsReceiptBean;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.dialog.AlertFinishDialog;
import com.example.xylogistics.dialog.PaymentConfirmDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.CoordinateConversion;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*货品签收
* */
public class GoodsReceiptActivity extends BaseActivity {

    private Context mcontext;
    private TextView tv_receipt;
    private TextView tv_totalPrice;
    private TextView tv_product_num;
    private ListView goods_list;
    /**
     * Service helper fetched again from BaseApplication before every request; here it is used only
     * to build the parameter maps passed to VolleyRequest.
     */
    private Get2Api server;
    private String orderId;
    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView iv_location;
    private LinearLayout ll_refresh;

    private String shopLat;
    private String shopLng;
    private String mCurrentLat;
    private String mCurrentLng;
    /**
     * Shop-to-device distance, compared everywhere against 800, the same limit the label shows as
     * ">800m". It stays 0.0 until updateLocation runs, and updateLocation sets Double.MAX_VALUE
     * when no position can be parsed, which makes the reason mandatory.
     */
    private double distance;

    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * The file name is fixed and placed in the external storage root, so every camera capture
     * targets the same file.
     */
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    /**
     * Set in pickPhone and read back in onActivityResult, so it must survive between starting the
     * camera and its result.
     */
    private File tempFile;
    /**
     * The camera output URI built in pickPhone; onActivityResult builds its own URI from tempFile
     * instead of reading this field.
     */
    private Uri outImageUri;

    /**
     * Kept so show() can tell whether a chooser is already on screen.
     */
    private ShowPickDialog pickDialog;

    /**
     * Photo item views in the order they were added. Their count drives the three-photo limit on
     * the add button and the non-empty check before submitting, and goConfirmmReceipt reads each
     * view's iv_pic drawable back for upload.
     */
    private List<View> picViewList;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_remark;
    private EditText et_remark;
    private TextView tv_remark_num;
    private TextView tv_image_tip;

    //门店商品清单
    private GoodsDetailsAdapter goodsDetailsAdapter;
    /**
     * Backing list handed to goodsDetailsAdapter and filled by updategoodsOrder; goConfirmmReceipt
     * reads the lines through getAdapterProductList rather than through this field.
     */
    private List<SaleProductInfoBean.ProductEntity> product = new ArrayList<>();
    private ImageView iv_refresh;
    /**
     * Sale and balance amounts kept as the strings returned by the product-info call. Both stay
     * empty until that response arrives, and an empty balanceAmount sends the receipt button
     * straight to goConfirmmReceipt with no payment step.
     */
    private String totalAmount = "";
    private String balanceAmount = "";

    /**
     * The total currently shown. It starts at the parsed sale amount and is replaced by whatever
     * the adapter reports after edits. It feeds the modified flag and the amount still to pay.
     */
    private double mCurrentTotalPrice;

    /**
     * The calls run in a fixed order. initui binds the views that initData then uses, and initData
     * creates goodsDetailsAdapter and the footer views that initEvent attaches listeners to. The
     * Intent must carry extras with an orderId, because getExtras() is dereferenced directly.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_googs_receipt);
        setStatusBarColor(GoodsReceiptActivity.this,getResources().getColor(R.color.white));
        orderId = getIntent().getExtras().getString("orderId");
        mcontext = GoodsReceiptActivity.this;
        initui();
        initData();
        initEvent();
    }

    public void initui() {
        // Only the fixed header and list views are bound here; the photo and remark widgets belong
        // to a footer view inflated later in initData.
        tv_receipt = (TextView) findViewById(R.id.tv_receipt);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num);
        goods_list = (ListView) findViewById(R.id.goods_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        ll_refresh = (LinearLayout) findViewById(R.id.ll_refresh);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);


        tv_title.setText("货品签收");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initData() {
        // The shop coordinates may be missing. They then stay null, parsing fails in
        // updateLocation, and the shop is treated as out of range.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            shopLat = extras.getString("shopLat");
            shopLng = extras.getString("shopLng");
        }

        picViewList = new ArrayList<>();
        //开启定位
        gpsUtils = new GPSUtils(this);
        // Tracking runs from here until onDestroy calls stop; Mileagecalculation later reads and
        // resets the static GPSUtils.totlength.
        gpsUtils.start();

        // The photo picker, thumbnails and remark box are a list footer, so they scroll below the
        // product rows instead of sitting in the fixed layout.
        View footView = View.inflate(this, R.layout.foot_view_goods_receipt, null);
        ll_add_pic = (LinearLayout) footView.findViewById(R.id.ll_add_pic);
        ll_container_pic = (LinearLayout) footView.findViewById(R.id.ll_container_pic);
        ll_remark = (LinearLayout) footView.findViewById(R.id.ll_remark);
        et_remark = (EditText) footView.findViewById(R.id.et_remark);
        tv_remark_num = (TextView) footView.findViewById(R.id.tv_remark_num);
        tv_image_tip = (TextView) footView.findViewById(R.id.tv_image_tip);
        // The footer is added before setAdapter below, which ListView requires on Android versions
        // before 4.4.
        goods_list.addFooterView(footView);
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows only the character count of the remark after each edit.
                tv_remark_num.setText(s.toString().length() + "");
            }
        });

        //商品清单集合
        goodsDetailsAdapter = new GoodsDetailsAdapter(mcontext, product);
        // The adapter wraps the same list that updategoodsOrder fills later. The location check
        // below runs at once from stored preferences, while the product load is asynchronous and
        // completes after initData returns.
        goods_list.setAdapter(goodsDetailsAdapter);
        //计算当前位置是否在门店附近
        updateLocation();
//        获取商品列表、计算总价
        updategoodsOrder();
    }

    /**
     * 设置监听
     */
    private void initEvent() {

//        刷新位置
        ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("更新所在位置");
                // Re-reads the last fix saved in preferences; it does not wait for gpsUtils to
                // deliver a new one.
                updateLocation();
            }
        });

//        添加图片
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery/camera chooser. addPicView hides this button once three photos
                // exist, so no fourth photo can be added from here.
                show();
            }
        });

//        解除listview上下滑与editext拖知焦点的刷新冲突
        goods_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus to the total label on touch down and move takes it away from any
                // EditText in the rows or footer while the list scrolls. Returning false leaves
                // the event to the ListView, so scrolling still works.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tv_totalPrice.setFocusable(true);
                        tv_totalPrice.setFocusableInTouchMode(true);
                        tv_totalPrice.requestFocus();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_totalPrice.setFocusable(true);
                        tv_totalPrice.setFocusableInTouchMode(true);
                        tv_totalPrice.requestFocus();
                        break;
                }
                return false;
            }
        });
//        重新计算总价
        goodsDetailsAdapter.setOnItemClickListener(new GoodsDetailsAdapter.OnItemClickListener() {
            @Override
            public void calculateProductPrice(double otherTotalPrice) {
                // Both callbacks replace the shown total with the adapter's recomputed figure.
                // mCurrentTotalPrice must follow it, because the amount due and the modified flag
                // are computed from this field and not from the label.
                mCurrentTotalPrice = otherTotalPrice;
                tv_totalPrice.setText(mcontext.getResources().getString(com.amap.api.navi.R.dimen.f_s_23)+ MathUtils.priceDataFormat(otherTotalPrice));
            }

            @Override
            public void calculateUnitPrice(double totalPrice) {
                mCurrentTotalPrice = totalPrice;
                tv_totalPrice.setText(mcontext.getResources().getString(com.amap.api.navi.R.dimen.f_s_23)+ MathUtils.priceDataFormat(totalPrice));
            }
        });

//         点击签收
        tv_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断经纬度,如果在800外，显示理由
                if (distance <= 800) {
                } else {
                    // Beyond 800, which includes the failed-location case, a non-empty remark is
                    // required before anything else is checked.
                    String reason = et_remark.getText().toString();
                    if (TextUtils.isEmpty(reason)) {
                        showToast("请填写理由");
                        return;
                    }
                }
//                判断图片集合是否为空
                if (picViewList == null || picViewList.size() == 0) {
                    // At least one photo is required whatever the distance.
                    showToast("请上传图片");
                    return;
                }
//                判断商品集合是否为空
                if(product==null) {
                    showToast("商品列表为空");
                    return;
                }
                //判断是否有余额
                if (!TextUtils.isEmpty(balanceAmount)) {
                    //余额转成数字
                    double balance = Double.parseDouble(balanceAmount);
                    // A balance of exactly 0 skips payment. Otherwise the already-paid part is
                    // total minus balance, and the amount due is the current total minus that
                    // part. For example, total 100 and balance 30 give 70 paid. An unchanged total
                    // then leaves 30 due and opens the payment flow, while a total edited down to
                    // 60 gives -10 and goes straight to the receipt.
                    if (balance == 0) {//走发送签收接口
                        goConfirmmReceipt();
                    } else {
                        double total = Double.parseDouble(totalAmount);
                        double havemoney = Double.parseDouble(balanceAmount);
                        double have = total - havemoney;
                        //需要还的钱
                        double must = mCurrentTotalPrice - have;//总金额-已经支付
//                         如果需要支付的大于0 --先支付
                        if (must > 0) {
                            // Disabled while the payment types load; GetPay's callbacks make it
                            // clickable again.
                            tv_receipt.setClickable(false);
                            GetPay();
                        } else {
                            goConfirmmReceipt();
                        }
                    }
                } else {//直接走签收
                    // With no balance figure, as before the product load returns, payment is
                    // skipped entirely.
                    goConfirmmReceipt();
                }
            }

        });
    }

    /**
     * Repeats the click handler's checks, then builds the full receipt request and passes it to
     * Mileagecalculation, which starts the upload chain. The method is also entered again after a
     * successful payment and when the payment dialog is closed without paying, so the checks run
     * each time.
     */
    public void goConfirmmReceipt() {
        String putState;
        String reason;
        //判断经纬度,如果在800外，显示理由
        if (distance <= 800) {
            // putState "1" marks a delivery within 800 and "2" one beyond it. Inside the range the
            // reason is sent empty even if the user typed a remark.
            putState = "1";
            reason = "";
        } else {
            putState = "2";
            reason = et_remark.getText().toString();
            if (TextUtils.isEmpty(reason)) {
                //如果没有填写理由 提示信息
                showToast("请填写理由");
                return;
            }
        }
        if (picViewList == null || picViewList.size() == 0) {
            showToast("请上传图片");
        } else {
            if(product==null) {
                showToast("商品列表为空");
            } else {
                // Stays unclickable until the mileage request answers; Mileagecalculation's
                // callbacks enable it again.
                tv_receipt.setClickable(false);
                //组织上传签收数据
                RequestGoodsReceiptBean requestBean = new RequestGoodsReceiptBean();
                // The current position is sent longitude first; with no stored fix both parts are
                // empty strings around the comma.
                requestBean.setPartnerId(SpUtils.getString(getApplication(), "partnerId", null));
//                    这里传gps经纬度
                requestBean.setCurrent_gps(mCurrentLng + "," + mCurrentLat);
                requestBean.setOrderId(orderId);
                requestBean.setPutState(putState +"");
//               判断当前总金额===原价格，不相等的话。显示已修改
                if (!TextUtils.isEmpty(totalAmount)) {
                    double total = Double.parseDouble(totalAmount);
                    if (total == mCurrentTotalPrice) {
                        requestBean.setFlag("0");
                    } else {
                        requestBean.setFlag("1");
                    }
                } else {
                    requestBean.setFlag("0");
                }

                requestBean.setReason(reason);
                //遍历集合
                List<RequestGoodsReceiptBean.ReceiptGoodBean> line_list = new ArrayList<>();
                // Each product contributes one line per unit in its ps, zs, dh and cl lists, each
                // carrying the user-chosen quantity from getSelectNun. Units that updategoodsOrder
                // did not place in any of these four lists never reach the request.
                for (int y = 0; y < goodsDetailsAdapter.getAdapterProductList().size(); y++) {//商品集合
                    //获取某一个商品
                    SaleProductInfoBean.ProductEntity productEntity = goodsDetailsAdapter.getAdapterProductList().get(y);
                    for (int x = 0; x < productEntity.getResult_units_ps().size(); x++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units_total = productEntity.getResult_units_ps().get(x);
                        RequestGoodsReceiptBean.ReceiptGoodBean goodBean = new RequestGoodsReceiptBean.ReceiptGoodBean();
                        goodBean.setUnits_id(result_units_total.getUnits_id()+"");
                        goodBean.setIs_free(result_units_total.getIs_free());
                        goodBean.setProduct_qty(result_units_total.getSelectNun()+"");
                        goodBean.setArr_index(result_units_total.getArr_index()+"");
                        goodBean.setProduct_id(productEntity.getProductId()+"");
                        line_list.add(goodBean);
                    }
                    // For zs, dh and cl units, a chosen quantity that differs from the expected
                    // product_qty also marks the receipt as modified. For example, 5 expected but
                    // 4 received sets flag "1" even when the total is unchanged. ps units are not
                    // compared this way.
                    for (int x = 0; x < productEntity.getResult_units_zs().size(); x++) {//赠送
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units_total = productEntity.getResult_units_zs().get(x);
                        RequestGoodsReceiptBean.ReceiptGoodBean goodBean = new RequestGoodsReceiptBean.ReceiptGoodBean();
                        goodBean.setUnits_id(result_units_total.getUnits_id()+"");
                        goodBean.setIs_free(result_units_total.getIs_free());
                        goodBean.setProduct_qty(result_units_total.getSelectNun()+"");
                        goodBean.setArr_index(result_units_total.getArr_index()+"");
                        goodBean.setProduct_id(productEntity.getProductId()+"");
                        line_list.add(goodBean);
                        //如果是没修改过的，再比较
                        if ("0".equals(requestBean.getFlag())) {
                            if (result_units_total.getSelectNun() != result_units_total.getProduct_qty()) {
                                requestBean.setFlag("1");//表示修改过了
                            }
                        }
                    }
                    for (int x = 0; x < productEntity.getResult_units_dh().size(); x++) {//兑换
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units_total = productEntity.getResult_units_dh().get(x);

                        RequestGoodsReceiptBean.ReceiptGoodBean goodBean = new RequestGoodsReceiptBean.ReceiptGoodBean();
                        goodBean.setUnits_id(result_units_total.getUnits_id()+"");
                        goodBean.setIs_free(result_units_total.getIs_free());
                        goodBean.setProduct_qty(result_units_total.getSelectNun()+"");
                        goodBean.setArr_index(result_units_total.getArr_index()+"");
                        goodBean.setProduct_id(productEntity.getProductId()+"");
                        line_list.add(goodBean);
                        //如果是没修改过的，再比较
                        if ("0".equals(requestBean.getFlag())) {
                            if (result_units_total.getSelectNun() != result_units_total.getProduct_qty()) {
                                requestBean.setFlag("1");//表示修改过了
                            }
                        }
                    }
                    for (int x = 0; x < productEntity.getResult_units_cl().size(); x++) {
                        SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units_total = productEntity.getResult_units_cl().get(x);
                        RequestGoodsReceiptBean.ReceiptGoodBean goodBean = new RequestGoodsReceiptBean.ReceiptGoodBean();
                        goodBean.setUnits_id(result_units_total.getUnits_id()+"");
                        goodBean.setIs_free(result_units_total.getIs_free());

                        goodBean.setProduct_qty(result_units_total.getSelectNun()+"");
                        goodBean.setArr_index(result_units_total.getArr_index()+"");
                        goodBean.setProduct_id(productEntity.getProductId()+"");
                        line_list.add(goodBean);
                        //如果是没修改过的，再比较
                        if ("0".equals(requestBean.getFlag())) {
                            if (result_units_total.getSelectNun() != result_units_total.getProduct_qty()) {
                                requestBean.setFlag("1");//表示修改过了
                            }
                        }
                    }
                }
                requestBean.setLine_list(line_list);

//拼装图片数据，传递到接口
                List<String> picList = new ArrayList<>();
                // Photos are re-read from the on-screen thumbnails, not from the picked files.
                // Each iv_pic holds the RoundedBitmapDrawable set in addPicView, which is why it
                // is cast to that type; its bitmap is base64-encoded by AppUtils.
                for (int i = 0; i < picViewList.size(); i++) {
                    View view = picViewList.get(i);
                    ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                    RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) iv_pic.getDrawable();
                    //先转bitmap
                    Bitmap bitmap = drawable.getBitmap();
                    //转base64
                    String base64Str = AppUtils.bitmapToString(bitmap);
                    picList.add(base64Str);
                }
                requestBean.setImage_list(picList);
                //添加里程
                //里程计算上传
                Mileagecalculation(requestBean);
            }
        }
    }

    private TextView tv_distance;
    private GPSUtils gpsUtils;

    /**
     * Takes the latest fix saved in preferences under gps_latitude and gps_longitude rather than
     * asking gpsUtils, measures it against the shop with CoordinateConversion.gps2m, and restyles
     * the location row, remark box and receipt button for in range or out of range.
     */
    public void updateLocation() {
        try {
            Log.d("TAG", "门店：" + shopLat + "," + shopLng);
            Log.d("TAG", "当前位置：" + SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", ""));
            mCurrentLat = SpUtils.getString(getApplication(), "gps_latitude", "");
            mCurrentLng = SpUtils.getString(getApplication(), "gps_longitude", "");
            // If parsing fails here, distance is set out of range below.
            distance = CoordinateConversion.gps2m(Double.parseDouble(shopLat), Double.parseDouble(shopLng), Double.parseDouble(mCurrentLat), Double.parseDouble(mCurrentLng));
            //显示范围
            Log.d("TAG", "distance" + distance);
            //显示范围，并且更新位置图标
            if (distance <= 800) {
                // Within 800 the remark box is hidden, because the receipt then needs no reason.
                iv_location.setImageResource(com.amap.api.navi.R.drawable.btn_broadcast_detail_day);
                tv_distance.setTextColor(mcontext.getResources().getColor(R.color.color_driver_black));
                ll_remark.setVisibility(View.GONE);
            } else {
                // Beyond 800 the remark box appears and the image tip changes, because
                // goConfirmmReceipt will now require a reason and send putState "2".
                tv_distance.setText(">800m");
                iv_location.setImageResource(com.amap.api.navi.R.drawable.btn_broadcast_detail_day_selected);
                tv_distance.setTextColor(mcontext.getResources().getColor(R.color.color_driver_unreceiving));
                iv_refresh.setImageResource(com.amap.api.navi.R.drawable.cruise_around_left);
                tv_image_tip.setText(" (签收单/异常投放)");
                //理由也显示了
                ll_remark.setVisibility(View.VISIBLE);
                tv_receipt.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_multi_route_day_bubble_right_top);
            }
        } catch (Exception e) {
            // Any failure ends up here, for example a null or empty coordinate string passed to
            // Double.parseDouble.
            e.printStackTrace();
            // Without a position the store counts as out of range, as shown.
            distance = Double.MAX_VALUE;
            showToast("获取经纬度失败");
            tv_distance.setText(">800m");
            iv_location.setImageResource(com.amap.api.navi.R.drawable.btn_broadcast_detail_day_selected);
            tv_distance.setTextColor(mcontext.getResources().getColor(R.color.color_driver_unreceiving));
            iv_refresh.setImageResource(com.amap.api.navi.R.drawable.cruise_around_left);
            tv_receipt.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_multi_route_day_bubble_right_top);
        }
    }

    /**
     * 获取商品列表
     */
    public void updategoodsOrder() {
        // Loads the order's products and amounts, sets each unit's chosen quantity to the expected
        // one, and sorts the units into the per-kind lists that the adapter and the request
        // builder use.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_get_order_product_info(SpUtils.getString(getApplication(), "partnerId", null), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GET_ORDER_PRODUCT_INFO, "get_product_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        SaleProductInfoBean saleProductInfoBean = BaseApplication.mGson.fromJson(result, SaleProductInfoBean.class);
                        if (saleProductInfoBean != null) {
                            if (saleProductInfoBean.getCode() == 0) {
                                SaleProductInfoBean.ResultEntity resultEntity = saleProductInfoBean.getResult();
                                // The product kind count and the sale amount are shown exactly as
                                // returned.
                                tv_product_num.setText("商品种类: " + resultEntity.getProductKind());
                                tv_totalPrice.setText(mContext.getResources().getString(com.amap.api.navi.R.dimen.f_s_23)+ resultEntity.getSaleAmount());
                                // mCurrentTotalPrice starts at the parsed sale amount, so an
                                // untouched order later compares equal and keeps flag "0".
                                totalAmount = resultEntity.getSaleAmount();
                                balanceAmount = resultEntity.getBalanceTotal();
                                mCurrentTotalPrice = Double.parseDouble(totalAmount);


                                for (int i = 0; i < saleProductInfoBean.getProduct().size(); i++) {
                                    SaleProductInfoBean.ProductEntity productEntity = saleProductInfoBean.getProduct().get(i);

                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> result_units_total = new ArrayList<>();
                                    // selectNun is set before the Gson round trip, so the copies
                                    // in result_units_total start with the expected quantities
                                    // too.
                                    for (int y = 0; y < productEntity.getResult_units().size(); y++) {
                                        productEntity.getResult_units().get(y).setSelectNun(productEntity.getResult_units().get(y).getProduct_qty());
                                    }
                                    // Serialising to JSON and parsing it back gives
                                    // result_units_total its own unit objects, separate from those
                                    // in getResult_units.
                                    String resultUnitJson = BaseApplication.mGson.toJson(productEntity.getResult_units());
                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> resultTotalData = BaseApplication.mGson.fromJson(resultUnitJson, new TypeToken<List<SaleProductInfoBean.ProductEntity.Result_unitsEntity>>() {
                                    }.getType());
                                    result_units_total.addAll(resultTotalData);
                                    productEntity.setResult_units_total(result_units_total);

                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> result_units_ps = new ArrayList<>();
                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> result_units_cl = new ArrayList<>();
                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> result_units_zs = new ArrayList<>();
                                    List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> result_units_dh = new ArrayList<>();
                                    for (int j = 0; j < productEntity.getResult_units().size(); j++) {
                                        SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units = productEntity.getResult_units().get(j);
//                                        默认 签收数量=标题预计数量
                                        result_units.setSelectNun(result_units.getProduct_qty());
                                        // is_free "0" and "2" go to ps, "1" to zs, "4" to dh and
                                        // "3" to cl. Each entry is again a Gson copy, so the four
                                        // lists and result_units_total share no unit objects. Any
                                        // other value is left out of all four lists.
                                        if ("0".equals(result_units.getIs_free()) || "2".equals(result_units.getIs_free())) {
                                            result_units_ps.add(BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(result_units), SaleProductInfoBean.ProductEntity.Result_unitsEntity.class));
                                        } else if ("1".equals(result_units.getIs_free())) {
                                            result_units_zs.add(BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(result_units), SaleProductInfoBean.ProductEntity.Result_unitsEntity.class));
                                        } else if ("4".equals(result_units.getIs_free())) {
                                            result_units_dh.add(BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(result_units), SaleProductInfoBean.ProductEntity.Result_unitsEntity.class));
                                        } else if ("3".equals(result_units.getIs_free())) {
                                            result_units_cl.add(BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(result_units), SaleProductInfoBean.ProductEntity.Result_unitsEntity.class));
                                        }
                                    }
                                    productEntity.setResult_units_ps(result_units_ps);
                                    productEntity.setResult_units_cl(result_units_cl);
                                    productEntity.setResult_units_zs(result_units_zs);
                                    productEntity.setResult_units_dh(result_units_dh);
                                }
                                //更新完毕后，把数据给holder
                                product.addAll(saleProductInfoBean.getProduct());
                                // addAll appends, so each load adds rows to whatever the list
                                // already holds; initData calls this method once.
                                goodsDetailsAdapter.notifyDataSetChanged();
                            } else {
                                // A non-zero code shows the server's error text through
                                // showDialog, and the product list stays empty.
                                String error = saleProductInfoBean.getError();
                                showDialog(error, true);
                            }
                        } else {
                            showDialog("返回数据错误", true);
                        }
                    } catch (Exception e) {
                        // A malformed response is only logged; execution still reaches
                        // dismissLoadingDialog, so the spinner closes either way.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }


            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mcontext), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 里程计算
     */
    public void Mileagecalculation(final RequestGoodsReceiptBean bean) {
        // First link of the submit chain. It reports the tracked distance, and on success resets
        // it and starts putImage. The loading dialog shown here stays up through putImage and is
        // closed by confirmReceipt or in the failure branches.
        showLoadingDialog("正在加载中....");
        String isps = "2";
        server = BaseApplication.gatService();
        // GPSUtils.totlength is divided by 1000.0 and sent twice in the same call, so for example
        // 12500.0 becomes "12.5". isps is fixed at "2".
        Map<String, String> param = server.put_mileage(orderId, String.valueOf(GPSUtils.totlength / 1000.0), isps, SpUtils.getString(getApplication(), "partnerId", null), String.valueOf(GPSUtils.totlength / 1000.0));

        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_MILEAGE, "put_mileage", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                tv_receipt.setClickable(true);
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            // Only result "0" continues. The static total is cleared before the
                            // image upload, so it is reset even if a later step fails.
                            if (results.getString("result").equals("0")) {
                                //总里程清零
                                GPSUtils.totlength = 0.0;
//                                调用图片上传接口，上传成功后确认签收
                                putImage(bean);
                            } else {
                                dismissLoadingDialog();
                            }
                        } else {
                            // On a non-zero code the server's message is read from error.errormsg,
                            // the same shape the other calls here expect.
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
                            dismissLoadingDialog();
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                tv_receipt.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 确认签收
     */
    public void confirmReceipt(final RequestGoodsReceiptBean bean) {

        // Last link of the chain. It sends the whole request bean; on code "0" it posts a
        // GoodsReceiptEvent to EventBus subscribers, shows AlertFinishDialog and closes the screen
        // 3000 ms later.
        server = BaseApplication.gatService();
        Map<String, String> params = server.driver_put_confirm(bean);
        VolleyRequest.requestPost(getApplication(), IPAPI.DRIVER_PUT_CONFIRM, "driver_put_confirm", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                tv_receipt.setClickable(true);
                dismissLoadingDialog();

                if (result != null) {

                    try {
                        JSONObject results = new JSONObject(result);
                        String res = results.getString("code");
                        if ("0".equals(res)) {
//                            通知刷新数据
                            EventBus.getDefault().post(new GoodsReceiptEvent(0, "签收成功"));
                            //显示结束弹窗
                            final AlertFinishDialog dialog = new AlertFinishDialog(mcontext);
                            dialog.show();
                            // The TimerTask runs on the Timer's own thread, and cancelling the
                            // Timer after finish lets that thread end.
                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    finish();
                                    t.cancel();
                                }
                            }, 3000);
                        } else {
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                tv_receipt.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mcontext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Payment methods from the last GetPay response, one map per method holding its id, type,
     * images and colours; passed as is to PaymentConfirmDialog.
     */
    private ArrayList<HashMap<String, Object>> GetPay_List = new ArrayList<HashMap<String, Object>>();

    /**
     * Fetches the payment methods. The success callback opens payDialog whatever the response
     * code, so the dialog may show an empty list if the server reported an error or parsing
     * failed.
     */
    public void GetPay() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_pay_type_list_v2(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PAY_TYPE_LIST_V2, "counterman_pay_type_list_v2", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                tv_receipt.setClickable(true);
                // Replaced before parsing, so methods from an earlier attempt are not shown again.
                GetPay_List = new ArrayList<HashMap<String, Object>>();
                if (result != null) {

                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            JSONArray jsonarray = results.getJSONArray("result");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("pay_id", jsonarray.getJSONObject(i).getString("pay_id"));
                                map.put("pay_type", jsonarray.getJSONObject(i).getString("pay_type"));
                                map.put("pay_showImg", jsonarray.getJSONObject(i).getString("pay_showImg"));
                                map.put("pay_selectImg", jsonarray.getJSONObject(i).getString("pay_selectImg"));
                                map.put("bg_color", jsonarray.getJSONObject(i).getString("bg_color"));
                                map.put("font_color", jsonarray.getJSONObject(i).getString("font_color"));
                                GetPay_List.add(map);
                            }
                        } else {
                            String error = results.getJSONObject("error").getString("errormsg");
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                payDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                tv_receipt.setClickable(true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * 支付请求
     * orderId  订单编号
     * pay_type  支付类型  编号 可进行匹配
     * pay_money  支付金额
     * pay_note      留言 可为空
     */
    public void putPay(String orderId, String pay_type, String pay_money, String pay_note) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_pay(SpUtils.getString(getApplication(), "partnerId", null), orderId, pay_type, pay_money, pay_note);
        // A successful payment calls goConfirmmReceipt again, which re-checks the inputs and
        // starts the mileage, image and confirm chain. A failed payment shows the server's
        // errormsg and sends no receipt.
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_PAY, "PUT_PAY", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                tv_receipt.setClickable(true);
                if (result != null) {

                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            goConfirmmReceipt();
                        } else {
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                tv_receipt.setClickable(true);
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 批量上传图片
     *
     * @param bean
     */
    public void putImage(final RequestGoodsReceiptBean bean) {
        // The image list is sent as one JSON array string of base64 strings. Only code "0"
        // continues to confirmReceipt; every other outcome closes the loading dialog and shows the
        // upload failure toast.
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_image(SpUtils.getString(getApplication(), "partnerId", null), bean.getOrderId(), BaseApplication.mGson.toJson(bean.getImage_list()));
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_IMAGE, "put_image", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject results = new JSONObject(result);
                    if (results.getString("code").equals("0")) {
                        confirmReceipt(bean);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
                showToast("图片上传失败");
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mcontext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付弹框
     */
    public void payDialog() {
        // Recomputes the amount due with the same formula as the receipt button. It passes that
        // amount and the already-paid figure (total minus balance), both formatted by MathUtils.
        // For example, total 100, balance 30 and current total 90 show 20 due and 70 paid.
        double total = Double.parseDouble(totalAmount);
        double havemoney = Double.parseDouble(balanceAmount);
        double have = total - havemoney;
        //需要还的钱
        double must = mCurrentTotalPrice - have;
        new PaymentConfirmDialog(mcontext, R.style.dialog, MathUtils.priceDataFormat(must), MathUtils.priceDataFormat(Double.parseDouble(totalAmount)-Double.parseDouble(balanceAmount)), GetPay_List, new PaymentConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String pay_type, String pay_money, String pay_note) {
                // Confirming posts the payment with the values entered in the dialog; any other
                // close signs the receipt without paying.
                if (confirm) {
                    putPay(orderId, pay_type, pay_money, pay_note);
                    dialog.dismiss();
                } else {
                    goConfirmmReceipt();
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * 显示
     */
    public void show() {
        //onclick完就dismis掉,避免多次创建pickdialog，生命周期未结束时多次点击调用show()
        if (pickDialog == null || !pickDialog.isShowing()) {
            // A new chooser is built only when none is showing, so repeated taps do not stack
            // dialogs; each option dismisses it after starting its activity.
            pickDialog = new ShowPickDialog(GoodsReceiptActivity.this);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {//选择图片
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }

                @Override
                public void pickPhone() {// 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // The same tempFile is turned into a URI again in onActivityResult, so
                        // both places must point at this file.
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                                PHOTO_FILE_NAME);
                        //从文件中创建uri
                        outImageUri = ImageUtils.getUriForFile(GoodsReceiptActivity.this, tempFile);
                        //获取拍照后未压缩的原图片，并保存在uri路径中
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                        //startActivityForResult()   里面使用onActivityResult()方法接收
                    } else {
                        Toast.makeText(mcontext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    /**
     * Wraps the bitmap in a RoundedBitmapDrawable with 10 px corners, the type goConfirmmReceipt
     * later casts to. It inflates a thumbnail with delete and preview handlers and inserts it at
     * index 0, so the newest photo comes first. At three or more photos the add button is hidden,
     * and deleting one shows it again.
     */
    public void addPicView(Bitmap bitmap, final Uri uri) {
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        dr.setCornerRadius(10);
        final View view = LayoutInflater.from(mcontext).inflate(R.layout.item_pic_layout, null);
        final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(dr);

        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view must leave both the layout and picViewList, because submitting reads
                // only the list.
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击进入大图
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview shows only this thumbnail's own URI in ShowBitmapPicActivity.
                ArrayList<Uri> imagary = new ArrayList<>();
                imagary.add(uri);
                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mcontext, imagary);
                } else {
                    Toast.makeText(mcontext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_container_pic.addView(view, 0);
        picViewList.add(view);
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {//从相册中选择照片

            if (data != null) {
                // The picked image is rotated by the angle ImageUtils.readPictureDegree reads from
                // its resolved path before it is added. An IOException only logs and adds no
                // photo.
                Uri uri = data.getData();//相册中选择的图片
                try {
                    String path = ImageUtils.getPath(mcontext, uri);
                    int degree = ImageUtils.readPictureDegree(path);
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mcontext, uri, degree);
                    addPicView(bitmap, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {//拍照完成回调
            try {
                // The camera wrote to tempFile, so the code uses that file's path and a new URI
                // for it; the result Intent is not read here.
                Uri uri = ImageUtils.getUriForFile(GoodsReceiptActivity.this, tempFile);
                int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                Bitmap bitmap = ImageUtils.returnRotatePhoto(GoodsReceiptActivity.this, uri, degree);
                addPicView(bitmap, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location tracking started in initData; gpsUtils is null only if initData never
        // ran.
        super.onDestroy();

        if (gpsUtils != null) {
            gpsUtils.stop();
        }
    }


    /**
     * 保存LOg打印信息
     * 写入到TXT文
     *
     * @param mylogtype
     */
    private static void writeLogtoFile(String mylogtype) {
        // Appends one line, prefixed with four spaces, to Log.txt under /sdcard/. The append flag
        // on FileWriter keeps earlier entries, and write errors are only logged.
        String MYLOG_PATH_SDCARD_DIR = "/sdcard/";
        String needWriteMessage = "    " + mylogtype;
        File file = new File(MYLOG_PATH_SDCARD_DIR, "Log.txt");
        try {

            FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
