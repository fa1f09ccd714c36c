/*
 * Runs the in-transit exception-order request screen: the driver picks or types a reason, attaches
 * photos, refreshes the GPS position and submits. onCreate calls initView, initData and initEvent
 * in that order. initData starts a GPS tracker and asks the server for the number of unfinished
 * orders; that reply also fills the location fields and stops the tracker. The submit button
 * checks its inputs, then abnormalRequest posts the order and, on success, converts every picture
 * held in picViewList to a string and hands the strings to putImage before finishing. Photos come
 * back through onActivityResult from the gallery or camera and are added by addPicView, while
 * location text is read from values stored under gps_* keys in SpUtils.
 */
package com.example.xylogstics.dan;

import android.app.Activity;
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
import com.example.xylogistics.bean.AbnormalEvent;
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
import com.example.xylogistics.wd.WaybillActivity;
import com.example.xylogistiics.GPS.GPSUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常单申请
 */
public class DriverAbnormalActivity extends BaseActivity {
    private Context mContext;
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_unFinish_num;
    private EditText et_remark;
    private TextView tv_remark_num;
    private TextView tv_reason1;
    private TextView tv_reason2;
    private TextView tv_reason3;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic;
    /**
     * Inflated picture rows in the order they were added; its size drives the add button's
     * visibility and submit's photo check, and each row's iv_pic drawable is read back at upload
     * time.
     */
    private List<View> picViewList;
    private LinearLayout ll_update_address;
    /**
     * Set by Uncompletedquantity and putImage; abnormalRequest uses it without fetching it, so it
     * relies on the earlier call from initData.
     */
    private Get2Api server;
    private TextView tv_jwd;
    private TextView tv_time;
    private TextView tv_address;
    private GPSUtils gpsUtils;
    private TextView tv_sure;
    /**
     * Set true only by the refresh-location click; submit refuses until then, even when tv_jwd
     * already holds text from the startup request.
     */
    private boolean isGPS;
    private ShowPickDialog pickDialog;
    /**
     * Read from the launching intent's extras in initData; the values "2" and "3" block submission
     * with a message.
     */
    private String exceptionState;
    /**
     * Passed to put_exception_order when submitting, then filled with one string per picture and
     * sent by putImage.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Unfinished count from the server; tapping the count label opens WaybillActivity only when
     * this is above zero.
     */
    private int unFinishNum;
    /**
     * Id returned by a successful submit, used to attach the pictures to that order.
     */
    private String orderId;
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CAREMA = 1;// 从相机中选择
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    /**
     * Camera output file chosen in pickPhone and read back in onActivityResult.
     */
    private File tempFile;
    /**
     * Numbers camera files: the first photo of a screen instance is 0.jpg, the next 1.jpg, and so
     * on, restarting at 0 for each new instance.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_abnormal);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        addActivity(this);
        mContext = this;

        // Views must be bound before initData, which writes the title, and before initEvent, which
        // attaches the listeners.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_unFinish_num = (TextView) findViewById(R.id.tv_unFinish_num);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_remark_num = (TextView) findViewById(R.id.tv_remark_num);
        tv_reason1 = (TextView) findViewById(R.id.tv_reason1);
        tv_reason2 = (TextView) findViewById(R.id.tv_reason2);
        tv_reason3 = (TextView) findViewById(R.id.tv_reason3);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        ll_update_address = (LinearLayout) findViewById(R.id.ll_update_address);
        tv_jwd = (TextView) findViewById(R.id.tv_jwd);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    private void initData() {
        // Needs the launching intent to carry extras; the string is compared with "2" and "3" at
        // submit.
        exceptionState = getIntent().getExtras().getString("exceptionState");
        tv_title.setText("在途异常单申请");
        picViewList = new ArrayList();
        gpsUtils = new GPSUtils(this);
        // This tracker runs until Uncompletedquantity succeeds or the screen is destroyed.
        gpsUtils.start();
        //获取未完成单数
        Uncompletedquantity();
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //刷新gps位置
        ll_update_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("正在刷新位置信息");
                // Marks that a refresh was requested, which submit requires, before any position
                // has actually arrived.
                isGPS = true;
                // Disabled to stop overlapping refreshes; re-enabled by the timer callback or by
                // any onActivityResult.
                ll_update_address.setClickable(false);
                // A tracker still running from the start is stopped before a new one starts.
                if (gpsUtils != null) {
                    gpsUtils.stop();
                }
                gpsUtils = new GPSUtils(DriverAbnormalActivity.this);
                gpsUtils.start();
                // After 800 ms the UI thread copies whatever is stored under the gps_* keys into
                // the three text views, whichever fix those stored values come from.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_time.setText(SpUtils.getString(getApplication(), "gps_time", null));
                                // Longitude and latitude are parsed and joined with a comma, so
                                // stored "120.50" and "30.20" show as "120.5,30.2"; nothing is
                                // written when no longitude is stored.
                                if (SpUtils.getString(getApplication(), "gps_longitude", null) != null) {
                                    tv_jwd.setText(Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null)) + "," + Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)));
                                }
                                tv_address.setText(SpUtils.getString(getApplication(), "gps_addrstr", null));
                                // The tracker is stopped and cleared here, so onDestroy skips it.
                                gpsUtils.stop();
                                gpsUtils = null;
                                ll_update_address.setClickable(true);
                            }
                        });
                        // Cancelling from inside the task ends the timer's thread after this
                        // single run.
                        t.cancel();
                    }
                }, 800);
            }
        });
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        tv_unFinish_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到未完成订单
                if (unFinishNum > 0) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), WaybillActivity.class, null);
                } else {
                    Toast.makeText(getApplication(),"没有可退订单~！",Toast.LENGTH_SHORT).show();
                }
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
                // Shows the character count, so typing "abc" shows 3; setText from a reason chip
                // also triggers this.
                tv_remark_num.setText(editable.toString().length() + "");
            }
        });

        //选择预设的退单原因
        tv_reason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chip replaces the remark with its own text, highlights itself and resets
                // the other two, so one chip at a time appears selected.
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
        //提交
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: remark, at least one
                // picture, a refresh click, a non-empty coordinate, then the two blocked states.
                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    showToast("请输入退单原因");
                } else if (picViewList.size() == 0) {
                    showToast("请上传照片");
                } else if (!isGPS) {
                    showToast("请获取当前位置");
                } else if (TextUtils.isEmpty(tv_jwd.getText().toString())) {
                    showToast("无法未获取到经纬度，请直接拨打仓库电话！");
                } else if (exceptionState.equals("2")) {
                    showToast("您的退单申请仓库正在审核中");
                } else if (exceptionState.equals("3")) {
                    showToast("您的退单申请仓库审核通过");
                } else {
                    // Disabled to prevent duplicate submissions; both abnormalRequest callbacks
                    // re-enable it.
                    tv_sure.setClickable(false);
                    abnormalRequest();
                }
            }
        });
    }

    //上传图片
    public void putImage(List<String> picList, String orderId) {
        // Re-fetches the service and sends the picture list as JSON together with the partner id
        // and order id.
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_image(SpUtils.getString(getApplication(), "partnerId", null), orderId, BaseApplication.mGson.toJson(picList));
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_EXCEPTION_IMAGE, "put_image", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {
                // The screen has closed by now; the failed upload is still told.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //申请提交异常单
    public void abnormalRequest() {
        // The dialog is dismissed in both callbacks.
        showLoadingDialog("加载中....");
        // Uses the service stored by Uncompletedquantity and sends the partner id, remark, the
        // comma-joined coordinates, arrayList and the address text.
        Map<String, String> params = server.put_exception_order(SpUtils.getString(getApplication(), "partnerId", null),
                et_remark.getText().toString(),
                tv_jwd.getText().toString(),
                arrayList,
                tv_address.getText().toString());
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_EXCEPTION_ORDER, "put_exception_order", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                tv_sure.setClickable(true);
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // Pictures are converted and uploaded only when both code and result are
                        // "0"; a code of "0" with another result just re-enables the button and
                        // closes the dialog, leaving the screen open.
                        if (results.getString("code").equals("0")) {
                            if (results.getString("result").equals("0")) {
                                EventBus.getDefault().post(new AbnormalEvent(0,"异常申请单"));
                                orderId = results.getString("id");
                                //转换图片  字段
                                for (int i = 0; i < picViewList.size(); i++) {
                                    ImageView iv = (ImageView) picViewList.get(i).findViewById(R.id.iv_pic);
                                    Bitmap bitmap = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
                                    Bitmap newBmp = ImageUtils.compressImage80(bitmap);
                                    String base64Str = AppUtils.bitmapToString(newBmp);
                                    arrayList.add(base64Str);
                                }
                                //上传图片
                                putImage(arrayList, orderId);
                                Toast.makeText(getApplication(), "申请成功", Toast.LENGTH_SHORT).show();
                                // finish runs right after the upload is queued; a failed upload
                                // is shown as a toast.
                                finish();
                            }
                        } else {
                            // A non-zero code carries its message under error.errormsg, which is
                            // shown in a dialog.
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
                            dismissLoadingDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every success path, including after a parse failure.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                tv_sure.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    未完成订单
    public void Uncompletedquantity() {
        // Called once from initData; its success also fills the location fields from the stored
        // values.
        showLoadingDialog("加载中....");
        server = BaseApplication.gatService();
        Map<String, String> param = server.exception_order(SpUtils.getString(getApplication(), "partnerId", null));

        VolleyRequest.requestPost(getApplication(), IPAPI.EXCEPTION_ORDER, "exception_order", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            // orderNum must be an integer field, otherwise JSONException skips the
                            // rest of this block.
                            unFinishNum = results.getInt("orderNum");
                            tv_unFinish_num.setText("未完成:" + unFinishNum);

                            //获取经纬度信息
                            tv_time.setText(SpUtils.getString(getApplication(), "gps_time", null));
                            if (SpUtils.getString(getApplication(), "gps_longitude", null) != null) {
                                tv_jwd.setText(Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null)) + "," + Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)));
                            }
                            tv_address.setText(SpUtils.getString(getApplication(), "gps_addrstr", null));
                            // Stops the tracker started in initData; the refresh click later
                            // creates its own.
                            gpsUtils.stop();
                            gpsUtils = null;
                        } else {
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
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
                // Errors are reported twice, in a dialog and in a toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //调取手机相机调取相册
    public void show() {
        // A new dialog is built only when none is showing, so repeated taps don't stack dialogs.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(mContext);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {
                    // 相册
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The chosen image returns through onActivityResult under
                    // PHOTO_REQUEST_GALLERY.
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }

                @Override
                public void pickPhone() {
                    // 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    String state = Environment.getExternalStorageState();
                    // The camera writes to a file on external storage, so it is launched only when
                    // storage is mounted.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                               count++ +".jpg");
                        // The content Uri for tempFile is the camera's output target;
                        // onActivityResult rebuilds the same Uri from tempFile.
                        outImageUri = ImageUtils.getUriForFile(mContext,tempFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    private Uri outImageUri;
    //添加一条图片数据
    public void addPicView(Bitmap bitmap, final Uri uri) {
        // Rounds the corners with a 10 pixel radius; submit later reads the bitmap back out of
        // this drawable.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(10f);

        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_gray, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(roundedBitmapDrawable);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing updates both the container and picViewList, then recomputes the add
                // button, so deleting from four pictures down to three shows it again.
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                if (picViewList.size() >= 4) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-element list holding just this picture's Uri.
                ArrayList<Uri> imagary=new ArrayList<>();
                imagary.add(uri);
                if (imagary.size() > 0) {
                    //跳转到图片显示界面
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Index 0 puts the newest picture first on screen, while picViewList keeps appending at
        // the end.
        ll_container_pic.addView(view, 0);
        picViewList.add(view);
        // The add button hides once four pictures exist; adding the fourth hides it.
        if (picViewList.size() >= 4) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, even a cancelled picker, re-enables the refresh button.
        ll_update_address.setClickable(true);
        // A result whose request and result codes are both 5 carries coordinates and address parts
        // as extras; missing doubles default to 0.
        if (requestCode == 5 && resultCode == 5) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String patch_state = data.getStringExtra("patch_state");
            String patch_city = data.getStringExtra("patch_city");
            String patch_town = data.getStringExtra("patch_town");
            String patch_street = data.getStringExtra("patch_street");
            String patch_address = data.getStringExtra("patch_address");
            String time = data.getStringExtra("time");

            tv_time.setText(time);
            // Longitude comes first, matching the format the refresh click writes.
            tv_jwd.setText(longitude + "," + latitude);

            // A missing state part is treated as no GPS fix and only a toast is shown; time and
            // coordinates were already written above.
            if (patch_state == null) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
            } else {
                String pash = "";
                // Each part whose text contains "null" is skipped, so state "A", city "null" and
                // town "B" give "AB" before the street and address parts.
                if (!patch_state.contains("null")) {
                    pash += patch_state;
                }
                if (!patch_city.contains("null")) {
                    pash += patch_city;
                }
                if (!patch_town.contains("null")) {
                    pash += patch_town;
                }
                if (!patch_street.contains("null")) {
                    pash += patch_street;
                }
                if (!patch_address.contains("null")) {
                    pash += patch_address;
                }
                // The marker text is appended only when the joined string still contains "null".
                if (pash.toString().contains("null")) {
                    pash += "无法获取GPS";
                }
                tv_address.setText(pash);
            }
        }else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                try {
                    // The file path is used only to read the rotation angle; the bitmap itself is
                    // loaded from the Uri and rotated by that angle.
                    String path = ImageUtils.getPath(mContext, uri);
                    int angle = ImageUtils.readPictureDegree(path);
                    Bitmap bitmap = ImageUtils.returnRotatePhoto2(mContext,uri, angle);
                    addPicView(bitmap, uri);
                } catch (IOException e) {
                    // On IOException the picture is skipped and the user is not told.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            try {
                // Reads the photo the camera wrote to tempFile, correcting its rotation the same
                // way as gallery picks.
                Uri uri = ImageUtils.getUriForFile(mContext,tempFile);
                int angle = ImageUtils.readPictureDegree(tempFile.getPath());
                Bitmap bitmap = ImageUtils.returnRotatePhoto2(mContext,uri, angle);
                addPicView(bitmap, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gpsUtils is null when a refresh or the startup request has already stopped it.
        if (gpsUtils != null) {
            gpsUtils.stop();
        }
    }
}
