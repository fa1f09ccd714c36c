/*
 * Lets the user replace their avatar and uploads the new picture to the server. On creation it
 * shows the stored avatar URL, and tapping the image opens a dialog offering the gallery or the
 * camera. The camera writes to a fixed file whose path survives recreation through the saved-state
 * bundle. When the picked or captured image returns, it is rotated by the angle read for its file,
 * shown at once, and sent by load(). A successful upload stores the returned URL under
 * "facemaxUrl" and posts a LoadImageEvent on EventBus.
 */
package com.example.xylogstics.dan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.LoadImageEvent;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadSettingActivity extends BaseActivity {
    private TextView choosePhoto;  //从相册中选择
    private TextView takePhoto;  //拍个照片
    private TextView dismmPhoto; //取消
    private TextView title;
    private TextView gys;
    private ImageView tx;
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";// 临时文件
    private File tempFile;
    private Uri outImageUri;
    private Dialog dialog;
    private LinearLayout img_back; //返回
    private Get2Api server;
    private Bitmap bitmap;
    private ShowPickDialog pickDialog;
    private View inflate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_head_setting);
        setStatusBarColor(HeadSettingActivity.this, Color.parseColor("#FFFFFF"));
        // The screen may be rebuilt while the camera is open; the capture file is kept across.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        initUI();
        initDate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only once a camera capture has been started, because tempFile stays
        // null until then.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
         tx = (ImageView) findViewById(R.id.tx);
    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        title.setText("设置头像");
        // Reads the same "facemaxUrl" key that a successful upload rewrites, so reopening the
        // screen shows the latest avatar. Picasso shows the placeholder while loading and the
        // error drawable if the load fails.
        Picasso.with(getApplication()).load(SpUtils.getString(getApplication(), "facemaxUrl", "http"))
                .fit().placeholder(com.amap.api.navi.R.drawable.amap_navi_shape_button_start_navi)
                .error(com.amap.api.navi.R.drawable.amap_navi_shape_button_start_navi).into(tx);
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

    }
    public void show(){
        // Taps while the dialog is showing do nothing, so dialogs cannot stack. A dismissed dialog
        // is replaced by a fresh one with new listeners.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(HeadSettingActivity.this);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {
                    // 激活系统图库，选择一张图片
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }

                @Override
                public void pickPhone() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可用，存储照片文件
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // The file name is fixed, so each capture overwrites the previous one at
                        // the same path.
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);

                        outImageUri = ImageUtils.getUriForFile(HeadSettingActivity.this, tempFile);
                        // With EXTRA_OUTPUT set, the camera writes the image to this file. The
                        // camera branch of onActivityResult therefore reads tempFile rather than
                        // the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(HeadSettingActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any other request code, falls through both branches and leaves
        // the screen unchanged.
        if (requestCode == PHOTO_REQUEST_GALLERY
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    String path = ImageUtils.getPath(HeadSettingActivity.this, uri);
                    // The rotation angle is read from the resolved file path, while the bitmap
                    // itself is decoded from the uri.
                    int angle = ImageUtils.readPictureDegree(path);
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(HeadSettingActivity.this,uri,angle);
                    tx.setImageBitmap(bitmap);
                    // The preview is replaced before the server answers, so after a failed upload
                    // the view still shows the new image.
                    load(bitmap);
                } catch (IOException e) {
                    // On IOException nothing is shown or uploaded, and no loading dialog has been
                    // opened yet.
                    e.printStackTrace();
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA
                && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = ImageUtils.getUriForFile(HeadSettingActivity.this, tempFile);
                // This relies on tempFile, which holds the path restored in onCreate if the
                // activity was rebuilt during capture.
                int  angle = ImageUtils.readPictureDegree(tempFile.getPath());
                Bitmap bitmap = ImageUtils.returnRotatePhoto(HeadSettingActivity.this,uri,angle);
                tx.setImageBitmap(bitmap);
                load(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void load(Bitmap  photodata){
        // Both callbacks below close this dialog: onError first, onSuccess after parsing.
        showLoadingDialog("上传图片中....");
        server = BaseApplication.gatService();
        // The request parameters are built by avatar_change from the bitmap's bytes and the stored
        // partnerId. The partnerId is null if it was never saved.
        Map<String, String> params = server.avatar_change(ScreenUtils.Bitmapisconvertedtoabytestream(photodata), SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.AVATAR_CHANGE, "avatar_change", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        final JSONObject results = new JSONObject(result);
                        // The code is compared as the string "0". If the key is missing, getString
                        // throws JSONException, which is caught below, so no toast appears.
                        if (results.getString("code").equals("0")) {
                           Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                            if (results.has("result")) {
                                String imageUrl = results.getString("result");
                                // Stores the new URL, so the next initDate loads the uploaded
                                // avatar. The event lets any EventBus subscriber refresh its own
                                // copy.
                                SpUtils.setString(getApplication(), "facemaxUrl", imageUrl);
                                EventBus.getDefault().post(new LoadImageEvent(0,"上传成功"));
                            }

                        }else{
                            // Expects an "error" object carrying "errormsg". If either is absent,
                            // the JSONException is only logged and the user sees no message.
                            String error = results.getJSONObject("error").getString("errormsg");
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after a null result and after a caught JSONException as well, so the
                // loading dialog closes whenever the request succeeds at the network level.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // The user-facing text comes from VolleyErrorHelper, which maps the Volley error
                // using mContext.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();

            }
        });
    }

}
