/*
 * Runs a detour application for one order: the driver picks or types a reason, attaches up to
 * three photos, refreshes the GPS position and submits. onCreate reads the order from the starting
 * intent, initUI and initEvent bind views and listeners, and update fills the order and vehicle
 * details from round_info. Submitting goes through updateui, which validates the input and
 * base64-encodes the photos into arrayList. put_registration then posts the application and, on
 * success, putImage sends the images under the id it returned. Gallery and camera photos come back
 * through onActivityResult to addPicView, which keeps picViewList, bitmapList and the container in
 * step.
 */
package com.example.xylogstics.dan;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistiics.GPS.GPSUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetoursToApplyForActivity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate; used for resources in the reason listeners and for
     * network error messages.
     */
    private Context mContext;


    /**
     * Fetched again from BaseApplication before every request and used to build that request's
     * parameter map.
     */
    private Get2Api server;


    /**
     * Order and vehicle fields are filled by update; qrsq is the submit button, which is not
     * clickable while a submit request is in flight.
     */
    private TextView orid, pszname, pszcph, pszzdzz, pszzdrj, qrsq;

    private EditText et_remark;

    /**
     * ll_container_pic holds the photo item views, newest at index 0; ll_add_pic is hidden once
     * three photos are attached.
     */
    private LinearLayout ll_update_address, ll_add_pic, ll_container_pic, img_back;

    /**
     * Preset reasons; tapping one copies its text into et_remark and highlights it as the only
     * selected one.
     */
    private TextView tv_reason1, tv_reason2, tv_reason3;

    /**
     * Shows the current remark length as count/100, for example 12/100 for a twelve-character
     * remark.
     */
    private TextView tv_remark_num;

    /**
     * Inflated photo item views in the order they were added; updateui requires at least one and
     * encodes them in this order.
     */
    private List<View> picViewList;

    /**
     * Bitmaps shown in the photo items, added and removed together with picViewList.
     */
    private List<Bitmap> bitmapList;



    /**
     * Set to true only by a tap on the refresh-position row; updateui refuses to submit until
     * then, even if jwd already shows coordinates.
     */
    private boolean isGPS = false;

    /**
     * Order values passed on to the sales order list after a successful submit. orderNum and
     * carNumber come from round_info and stay null when the server sends "false".
     */
    private String orderId;
    private String orderNum;
    private String carNumber;
    private String shopAddress;
    private String orderBDate;


    /**
     * 签到的gps相关参数
     **/
    private TextView hqsj, hqwz, jwd;
    private ImageView hqwzan;
    /**
     * Created and started at the end of initUI and stopped in onDestroy; the position shown on
     * screen is read from the gps_* SpUtils keys, not from this object.
     */
    private GPSUtils gpsUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        setContentView(R.layout.activity_detourstoapplyfor);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // The starting intent must carry extras, because getExtras() returns null otherwise;
        // orderId keys round_info, the registration call and the next screen.
        orderId = getIntent().getExtras().getString("orderId");
        orderBDate = getIntent().getExtras().getString("orderBDate");
        shopAddress = getIntent().getExtras().getString("shopAddress");

        mContext = this;
        // Views must be bound before initEvent attaches listeners and before update's response
        // writes into them.
        initUI();
        initEvent();
        update();


    }


    private void initEvent() {
        // Each reason listener sets the remark text, gives the tapped reason the highlight colour
        // and background, and resets the other two, so exactly one reason looks selected.
        tv_reason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            et_remark.setText(tv_reason1.getText().toString());
                            tv_reason1.setTextColor(mContext.getResources().getColor(R.color.bg_driver_title_bg));
                            tv_reason1.setBackgroundResource(R.drawable.amap_navi_lbs_sou17);
                            tv_reason2.setTextColor(mContext.getResources().getColor(R.color.color_driver_black));
                            tv_reason2.setBackgroundResource(R.drawable.amap_navi_lbs_sou15);
                            tv_reason3.setTextColor(mContext.getResources().getColor(R.color.color_driver_black));
                            tv_reason3.setBackgroundResource(R.drawable.amap_navi_lbs_sou15);
            }
        });


        tv_reason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_remark.setText(tv_reason2.getText().toString());
                tv_reason1.setTextColor(mContext.getResources().getColor(R.color.color_driver_black));
                tv_reason1.setBackgroundResource(R.drawable.amap_navi_lbs_sou15);
                tv_reason2.setTextColor(mContext.getResources().getColor(R.color.bg_driver_title_bg));
                tv_reason2.setBackgroundResource(R.drawable.amap_navi_lbs_sou17);
                tv_reason3.setTextColor(mContext.getResources().getColor(R.color.color_driver_black));
                tv_reason3.setBackgroundResource(R.drawable.amap_navi_lbs_sou15);
            }
        });


        tv_reason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_remark.setText(tv_reason3.getText().toString());
                tv_reason1.setTextColor(mContext.getResources().getColor(R.color.color_driver_black));
                tv_reason1.setBackgroundResource(R.drawable.amap_navi_lbs_sou15);
                tv_reason2.setTextColor(mContext.getResources().getColor(R.color.color_driver_black));
                tv_reason2.setBackgroundResource(R.drawable.amap_navi_lbs_sou15);
                tv_reason3.setTextColor(mContext.getResources().getColor(R.color.bg_driver_title_bg));
                tv_reason3.setBackgroundResource(R.drawable.amap_navi_lbs_sou17);
            }
        });


        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including the setText calls made by the reason buttons.
                tv_remark_num.setText(editable.toString().length() + "/100");
            }
        });
    }

    private TextView tv_title;

    /**
     * Binds views, sets the click handlers for back, position refresh, add photo and submit, and
     * starts GPS.
     */
    private void initUI() {

        picViewList = new ArrayList<>();
        bitmapList = new ArrayList<>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title.setText("绕路申请");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_update_address = (LinearLayout) findViewById(R.id.ll_update_address);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        tv_remark_num = (TextView) findViewById(R.id.tv_remark_num);

        tv_reason1 = (TextView) findViewById(R.id.tv_reason1);
        tv_reason2 = (TextView) findViewById(R.id.tv_reason2);
        tv_reason3 = (TextView) findViewById(R.id.tv_reason3);

        orid = (TextView) findViewById(R.id.orid);
        pszname = (TextView) findViewById(R.id.pszname);
        pszcph = (TextView) findViewById(R.id.pszcph);
        pszzdzz = (TextView) findViewById(R.id.pszzdzz);
        pszzdrj = (TextView) findViewById(R.id.pszzdrj);
        et_remark = (EditText) findViewById(R.id.et_remark);


        hqsj = (TextView) findViewById(R.id.hqsj);
        jwd = (TextView) findViewById(R.id.jwd);
        hqwz = (TextView) findViewById(R.id.hqwz);

        // The refresh handler restarts GPS, but the time, coordinates and address it displays are
        // whatever SpUtils holds at the moment of the tap.
        ll_update_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records that the driver asked for a position, which updateui requires.
                isGPS = true;
                gpsUtils.start();

                hqsj.setText(SpUtils.getString(getApplication(), "gps_time", null));
                // Empty until GPS has stored a position.
                if (SpUtils.getString(getApplication(), "gps_longitude", null) != null) {
                    // Coordinates are shown as longitude,latitude, for example 113.3,23.1;
                    // put_registration sends this same text as the position.
                    jwd.setText(Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null)) + "," + Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)));
                }
                hqwz.setText(SpUtils.getString(getApplication(), "gps_addrstr", null));

                showToast("刷新位置信息");

            }
        });
        qrsq = (TextView) findViewById(R.id.qrsq);


        // 添加图片
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        // 确认申请
        qrsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is shown before validation, so every rejected branch in
                // updateui dismisses it again.
                showLoadingDialog("请求中");
                updateui();

            }
        });

        // Created before any click can run, so the refresh handler finds it set.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();


    }

    /**
     * Loads the order's detour info for the current partner and fills the order and vehicle
     * fields, then the GPS fields from SpUtils.
     */
    public void update() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // partnerId falls back to null when SpUtils has no stored value.
        Map<String, String> params = server.round_info(orderId, SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.ROUND_INFO, "round_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips parsing, but the loading dialog is still dismissed below.
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);

                        String code = results.getString("code");

                        if (code.equals("0")) {

                            JSONObject jsonObject = results.getJSONObject("result");
                            // The server sends the string "false" for a missing value, and those
                            // fields are blanked instead of showing it.
                            if (!jsonObject.getString("orderNum").equals("false")) {
                                orderNum = jsonObject.getString("orderNum");
                                orid.setText(jsonObject.getString("orderNum"));
                            } else {
                                orid.setText("");
                            }

                            if (!jsonObject.getString("carNumber").equals("false")) {
                                carNumber = jsonObject.getString("carNumber");
                                // The car number gets a label prefix, and volume and weight get
                                // unit suffixes; for example, a carVolume of 2.5 is shown with the
                                // volume label before it and the cubic-metre unit after it.
                                pszcph.setText("车牌号：" + jsonObject.getString("carNumber"));
                            } else {
                                pszcph.setText("");
                            }


                            if (!jsonObject.getString("carName").equals("false")) {
                                pszname.setText(jsonObject.getString("carName"));
                            } else {
                                pszname.setText("");

                            }

                            if (!jsonObject.getString("carVolume").equals("false")) {
                                pszzdrj.setText("最大体积：" + jsonObject.getString("carVolume") + "立方");
                            } else {

                                pszzdrj.setText("");
                            }


                            if (!jsonObject.getString("carWeight").equals("false")) {
                                pszzdzz.setText(jsonObject.getString("carWeight") + "千克");
                            } else {

                                pszzdzz.setText("");
                            }


                            // GPS fields are filled from SpUtils here too, so a position stored
                            // before the screen opened shows without tapping refresh.
                            hqsj.setText(SpUtils.getString(getApplication(), "gps_time", null));
                            if (SpUtils.getString(getApplication(), "gps_longitude", null) != null) {
                                jwd.setText(Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null)) + "," + Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)));
                            }
                            hqwz.setText(SpUtils.getString(getApplication(), "gps_addrstr", null));


                        } else {
                            // Any code other than "0" is read as carrying error.errormsg, which is
                            // shown in a dialog; if that field is absent, the JSONException is
                            // only printed.
                            JSONObject error = results.getJSONObject("error");
                            String errormsg = error.getString("errormsg");
                            showDialog(errormsg, true);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every success callback, including non-zero codes and parse failures.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // Network or server failures close the loading dialog and show VolleyErrorHelper's
                // message.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper
                        .getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 校验输入后提交绕路申请
    private void updateui() {
        // Checks run in this order and stop at the first failure: remark, at least one photo, a
        // position refresh, then non-empty coordinates.
        if (et_remark.getText().length() == 0) {
            Toast.makeText(getApplication(), "请填写内容!", Toast.LENGTH_LONG).show();
            dismissLoadingDialog();

        } else if (picViewList.size() == 0) {
            Toast.makeText(getApplication(), "请上传图片!", Toast.LENGTH_LONG).show();
            dismissLoadingDialog();
        } else if (!isGPS) {
            Toast.makeText(getApplication(), "请获取当前位置!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else if (TextUtils.isEmpty(jwd.getText())) {
            Toast.makeText(getApplication(), "无法未获取到经纬度，请直接拨打仓库电话！", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else {
            // Photos are encoded in picViewList order, which is the order they were added, oldest
            // first. The screen shows them newest first, because addPicView inserts at index 0 of
            // the container. A copy is encoded and recycled, so the shown pictures stay for
            // another try after a failed submit, which starts the list afresh.
            arrayList.clear();
            for (int i = 0; i < picViewList.size(); i++) {
                ImageView iv = (ImageView) picViewList.get(i).findViewById(R.id.iv_pic);
                Bitmap shown = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
                Bitmap bitmap = shown.copy(shown.getConfig(), false);
                String base64Str = AppUtils.bitmapToString(bitmap);
                arrayList.add(base64Str);
                bitmap.recycle();// 回收
            }
            // Stays unclickable until put_registration gets any response, so a second tap cannot
            // send a duplicate application.
            qrsq.setClickable(false);

            put_registration();

        }
    }

    /**
     * Posts the application with the partner, order, remark, the longitude,latitude text and the
     * address text; the fifth argument is passed as null.
     */
    public void put_registration() {

        server = BaseApplication.gatService();
        String partnerId = SpUtils.getString(getApplication(), "partnerId", null);
        Map<String, String> params = server.put_registration_id_info(partnerId, orderId, et_remark.getText().toString(), jwd.getText().toString(), null, hqwz.getText().toString());
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_REGISTRATION_ID_INFO, "put_registration_id_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Made clickable again on every response so the driver can retry.
                qrsq.setClickable(true);

                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);

                        String code = results.getString("code");

                        if (code.equals("0")) {

                            // Both code and result must be "0"; with code "0" and any other
                            // result, the only effect is that the dialog closes.
                            if (results.getString("result").equals("0")) {
                                // The images go up afterwards under the id this response returned,
                                // as a JSON array of the base64 strings; the screen moves on
                                // without waiting for that call.
                                putImage(results.getString("id"), BaseApplication.mGson.toJson(arrayList));

                                showToast("绕路申请成功");


                                // The bundle carries order id, number, car number, date and shop
                                // address to SalesOrderSendListActivity.
                                Bundle b = new Bundle();
                                b.putString("orderId", orderId);//订单id
                                b.putString("orderNum", orderNum);//订单编号
                                b.putString("carNumber", carNumber);
                                b.putString("orderBDate", orderBDate);
                                b.putString("shopAddress", shopAddress);

                                UiStartUtil.getInstance().startToActivity(getApplication(), SalesOrderSendListActivity.class, b);
                                // The static GPSUtils.totlength is reset only after a successful
                                // application.
                                GPSUtils.totlength = 0;
                                // finish() follows the start of the list screen, so this screen
                                // does not remain on the back stack.
                                finish();
                            }
                        } else {
                            JSONObject error = results.getJSONObject("error");
                            String errormsg = error.getString("errormsg");
                            showDialog(errormsg, true);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                qrsq.setClickable(true);


                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper
                        .getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the JSON image list for the given id, which put_registration passes from its response,
     * not from the orderId field.
     */
    public void putImage(String orderId, String imageList) {
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_image(SpUtils.getString(getApplication(), "partnerId", null), orderId, imageList);
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_ROUND_IMAGE, "put_image", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // 上传结果不做进一步处理
                        new JSONObject(result).getString("code").equals("0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // put_registration finishes the activity right after starting this call, so this
                // callback can run after the screen is gone; the message uses the application
                // context.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper
                        .getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });

    }




    // 待上传图片的base64字符串
    private List arrayList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result, whatever its request code, makes the refresh-position row
        // clickable again.
        ll_update_address.setClickable(true);
        // Request and result code 5 carry a position result with coordinates, time and address
        // parts.
        if (requestCode == 5 && resultCode == 5) {
            //经纬度、签到时间
            double latitude = data.getDoubleExtra("latitude", 0);
            // Missing coordinates default to 0, so jwd would show 0.0,0.0.
            double longitude = data.getDoubleExtra("longitude", 0);

            String patch_state = data.getStringExtra("patch_state");
            String patch_city = data.getStringExtra("patch_city");
            String patch_town = data.getStringExtra("patch_town");
            String patch_street = data.getStringExtra("patch_street");
            String patch_address = data.getStringExtra("patch_address");
            String time = data.getStringExtra("time");
            hqsj.setText(time);
            jwd.setText(longitude + "," + latitude);


            // A null state is taken as no GPS address; the time and coordinates above are still
            // shown.
            if (patch_state == null) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
            } else {
                StringBuffer pash = new StringBuffer();
                // Address parts whose text contains "null" are left out, and the rest are joined
                // with no separator; for example, a state, city and address with "null" town and
                // street give state, city and address run together.
                if (!patch_state.contains("null")) {
                    pash.append(patch_state);
                }
                if (!patch_city.contains("null")) {
                    pash.append(patch_city);
                }
                if (!patch_town.contains("null")) {
                    pash.append(patch_town);
                }
                if (!patch_street.contains("null")) {
                    pash.append(patch_street);
                }
                if (!patch_address.contains("null")) {
                    pash.append(patch_address);
                }
                if (pash.toString().contains("null")) {
                    pash.append("无法获取GPS");
                }

                hqwz.setText(pash.toString());

            }

        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (resultCode == RESULT_OK) {
                // 得到图片的全路径


                if (data != null) {
                    Uri uri = data.getData();
                    try {

                        // The rotation degree read from the file path is passed with the uri to
                        // ImageUtils to build the bitmap; an IOException drops the photo after
                        // printing the trace.
                        String imgPath = ImageUtils.getPath(this, uri);
                        int degree = ImageUtils.readPictureDegree(imgPath);
                        Bitmap bitmap = ImageUtils.returnRotatePhoto2(this, uri, degree);
                        addPicView(bitmap, uri);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 从相机返回的数据
            if (resultCode == RESULT_OK) {
                // The photo is read back from tempFile, which pickPhone set, so storage must still
                // be mounted.
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    try {
                        // The uri is rebuilt from tempFile and also kept as the preview uri of the
                        // new item.
                        Uri outputFileUri = ImageUtils.getUriForFile(this, tempFile);
                        int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                        Bitmap bitmap = ImageUtils.returnRotatePhoto2(this, outputFileUri, degree);
                        addPicView(bitmap, outputFileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                            .show();
                }


            }


        }

    }

    /**
     * Request code used by crop().
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Where crop() asks the cropper to write its output.
     */
    private Uri uritempFile;

    //裁剪照片
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a 1:1 crop scaled to 1000x1000 JPEG, written to small.jpg at the external
        // storage root.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // 裁剪后的图片Uri路径，uritempFile为Uri类变量
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    private ShowPickDialog pickDialog;

    /**
     * 选择照片
     */
    public void show() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(this);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {
                    Intent photoPickerIntent = new Intent(
                            Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();

                }

                @Override
                public void pickPhone() {

                    Intent intentFromCapture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可用，存储照片文件

                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        // The same file name is reused, so each capture overwrites the previous
                        // file; passing its uri as EXTRA_OUTPUT makes the camera write the full
                        // image there.
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        outImageUri = ImageUtils.getUriForFile(DetoursToApplyForActivity.this, tempFile);
                         intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                 outImageUri);
                        startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(DetoursToApplyForActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // The dialog is dismissed even when storage is missing and no camera starts.
                    pickDialog.dismiss();

                }
            });
            pickDialog.show();

        }

    }

    /**
     * Request codes matched in onActivityResult; they differ from each other and from the position
     * code 5 and crop code 3.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final String PHOTO_FILE_NAME = "toapplyfor_photo.jpg";
    /**
     * Set by pickPhone and read back when the camera result arrives.
     */
    private File tempFile;
    private Uri outImageUri;


    /**
     * Wraps the bitmap in a rounded drawable with a corner radius of 10, inflates a photo item,
     * wires delete and preview, then attaches the item.
     */
    public void addPicView(Bitmap bitmap, Uri uri) {
        //图片圆角
        RoundedBitmapDrawable roundedBitmapDrawable
                = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(10);

        final View view = LayoutInflater.from(this).inflate(R.layout.item_pic_layout_gray, null);
        final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);


        iv_pic.setImageDrawable(roundedBitmapDrawable);


        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal mirrors the add below: container, view list and bitmap list, then the
                // add button shows again once fewer than three photos remain.
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
                Bitmap bt = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
                bitmapList.remove(bt);

                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);

                }
            }
        });


        // Preview opens ShowBitmapPicActivity with a one-element list holding this photo's uri.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Uri> imagary = new ArrayList<Uri>();
                imagary.add(uri);

                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo(DetoursToApplyForActivity.this, imagary);
                } else {
                    Toast.makeText(DetoursToApplyForActivity.this, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Inserting at index 0 shows the newest photo first, while picViewList keeps the oldest
        // first.
        ll_container_pic.addView(view, 0);
        picViewList.add(view);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
        Bitmap bt = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
        bitmapList.add(bt);

        // 最多添加3张图片
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GPSUtils started in initUI.
        gpsUtils.stop();
    }


}
