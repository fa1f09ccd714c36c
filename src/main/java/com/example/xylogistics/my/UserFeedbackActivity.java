/*
 * Collects a written problem description and photos, then posts them as feedback. Each add-photo
 * tile opens a dialog whose choice starts a gallery or camera activity. onActivityResult decodes
 * the chosen image with its rotation corrected and passes it to addPicView. addPicView appends a
 * thumbnail to picViewList and places it in the first or second row. Typing and every thumbnail
 * change call updateUI to restyle the submit button, and UserSubmit reads the bitmaps back out of
 * the thumbnails. tempFile is shared by the camera launch, state saving and the camera result.
 */
package com.example.xylogistics.my;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity{
    private Context mContext;
    private LinearLayout img_back;
    private TextView title;
    private Get2Api server;
    private EditText et_remark;
    private TextView tv_sure;
    private LinearLayout ll_add_pic;
    /**
     * Add tile in the second row; shown only while four pictures are displayed.
     */
    private LinearLayout ll_add_pic2;
    /**
     * First row; holds the first four thumbnails.
     */
    private LinearLayout ll_container_pic;
    /**
     * Second row; receives thumbnails from the fifth onward and is hidden while there are fewer
     * than four.
     */
    private LinearLayout ll_container_pic2;

    private ShowPickDialog pickDialog;
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    /**
     * Thumbnail views in the order they were added. Its size decides row placement and submit
     * validation, and the upload images are read back from these views.
     */
    private List<View> picViewList;
    /**
     * Target file for the camera. It is set when the camera starts, saved and restored across
     * recreation, and read and deleted when the photo returns.
     */
    private File tempFile;
    /**
     * Content URI for tempFile, handed to the camera as its output location.
     */
    private Uri outImageUri;
    private boolean isname = false;
    private boolean isphone = false;
    private boolean iswtms = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_userfeedbackv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = this;
        // The screen may be rebuilt while the camera is open; the capture file is kept across.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // initView must run first, because the next two calls attach listeners to the views it
        // looks up.
        initView();
        initdate();
        initEvent();
    }

    private void initView() {
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        ll_container_pic2 = (LinearLayout) findViewById(R.id.ll_container_pic2);
        ll_add_pic2 = (LinearLayout) findViewById(R.id.ll_add_pic2);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
    }

    private void initdate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("用户反馈");
        picViewList = new ArrayList<>();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block duplicate submissions. UserSubmit re-enables it on each
                // validation failure and in both network callbacks.
                tv_sure.setClickable(false);
                UserSubmit();
            }
        });
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        ll_add_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    private void initEvent() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateUI();
            }
        });
    }

    public void UserSubmit() {
        // The loading dialog opens before validation, so each failing branch has to dismiss it
        // again.
        showLoadingDialog("正在加载....");
        if (TextUtils.isEmpty(et_remark.getText().toString())) {
            tv_sure.setClickable(true);
            dismissLoadingDialog();
            Toast.makeText(getApplication(), "请描述您遇到的问题", Toast.LENGTH_LONG).show();
        } else if (picViewList.size() == 0) {
            tv_sure.setClickable(true);
            dismissLoadingDialog();
            Toast.makeText(getApplication(), "请上传图片", Toast.LENGTH_LONG).show();
        } else {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < picViewList.size(); i++) {
                ImageView iv = (ImageView) picViewList.get(i).findViewById(R.id.iv_pic);
                // This cast holds because addPicView always sets a RoundedBitmapDrawable on
                // iv_pic; the bitmap is the decoded, rotation-corrected one.
                Bitmap bitmap = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
                // Each image goes into the request as a string, in picViewList order.
                String base64Str = AppUtils.bitmapToString(bitmap);
                list.add(base64Str);
            }
            server = BaseApplication.gatService();
            // partnerId comes from shared preferences with a null default. Two empty strings
            // precede the remark text and the image list.
            Map<String, String> parameter = server.counterman_create_user_feedback(SpUtils.getString(getApplication(), "partnerId", null),
                    "", "", et_remark.getText().toString(), list);
            VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_CREATE_USER_FEEDBACK, "counterman_create_user_feedback", parameter, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    tv_sure.setClickable(true);
                    if (result != null) {
                        try {
                            JSONObject results = new JSONObject(result);
                            // The screen closes only when both "code" and "result" are "0"; any
                            // other reply leaves it open with no message. A missing key throws
                            // JSONException, which is only logged.
                            if (results.getString("code").equals("0") && results.getString("result").equals("0")) {
                                Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on every success path, including unparsable or rejected replies.
                    dismissLoadingDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    tv_sure.setClickable(true);
                    dismissLoadingDialog();
                    // The same error text is shown twice, in a dialog and as a toast.
                    showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void show() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(mContext);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg
                    // 、 image/png等的类型" 所有类型则写 "image/*"
                    intent.setType("image/*");
                    // Request code 2 equals PHOTO_REQUEST_GALLERY, so the gallery branch of
                    // onActivityResult handles the reply.
                    startActivityForResult(intent, 2);
                    pickDialog.dismiss();
                }

                @Override
                public void pickPhone() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // count++ gives each capture a fresh name such as 0.jpg, then 1.jpg. count
                        // starts at zero in every new instance, so names can repeat after
                        // recreation.
                        tempFile = new File(Environment.getExternalStorageDirectory(), count++ + ".jpg");
                        outImageUri = ImageUtils.getUriForFile(mContext, tempFile);
                        // 下面这句指定调用相机拍照后的照片存储的路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed whether or not the camera could be started.
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    private int count = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a camera file exists; onCreate restores it so the camera result can
        // still locate the photo.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    public void updateUI() {
        // The blue style mirrors the validation in UserSubmit: non-empty text and at least one
        // picture. It is only visual, since the button stays clickable in both styles.
        if (!TextUtils.isEmpty(et_remark.getText().toString()) && picViewList.size() != 0) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }
    }

    public void addPicView(Bitmap bitmap, final Uri uri) {
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // Radius in pixels, applied to the drawable rather than the ImageView.
        roundedBitmapDrawable.setCornerRadius(10);
        // Inflated without a parent; layout params are applied when a row adds it.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_4, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(roundedBitmapDrawable);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken before removal. The fifth picture added sits at index 4 and
                // is the one placed in the second row.
                int position = picViewList.indexOf(view);
                picViewList.remove(view);
                // With fewer than four left, every remaining thumbnail is in the first row, so the
                // layout returns to one row with its add tile.
                if (picViewList.size() < 4) {
                    ll_container_pic.removeView(view);
                    ll_add_pic.setVisibility(View.VISIBLE);
                    ll_container_pic2.setVisibility(View.GONE);
                    ll_add_pic2.setVisibility(View.GONE);
                } else if (picViewList.size() == 4) {
                    if (position == 4) {
                        ll_container_pic2.removeView(view);
                    }else {
                        ll_container_pic.removeView(view);
                        View view = ll_container_pic2.getChildAt(0);
                        ll_container_pic2.removeView(view);
                        ll_container_pic.addView(view,0);
                    }
                    ll_add_pic.setVisibility(View.GONE);
                    ll_container_pic2.setVisibility(View.VISIBLE);
                    ll_add_pic2.setVisibility(View.VISIBLE);
                } else if (picViewList.size() >= 5) {
                    ll_container_pic2.removeView(view);
                    ll_container_pic2.setVisibility(View.VISIBLE);
                    ll_add_pic2.setVisibility(View.VISIBLE);
                }
                updateUI();
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> imagary = new ArrayList<>();
                // The viewer receives only this thumbnail's URI.
                imagary.add(uri);
                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The view is added to the list before placement, so the size already counts it. For
        // example, the fourth picture gives size 4: it goes to the front of row one, the first add
        // tile hides, and row two appears with its own add tile. The fifth goes to row two and
        // hides that tile.
        picViewList.add(view);
        if (picViewList.size() < 4) {
            // Index 0 puts the newest thumbnail first in its row.
            ll_container_pic.addView(view, 0);
            ll_add_pic.setVisibility(View.VISIBLE);
            ll_container_pic2.setVisibility(View.GONE);
            ll_add_pic2.setVisibility(View.GONE);
        } else if (picViewList.size() == 4) {
            ll_container_pic.addView(view, 0);
            ll_add_pic.setVisibility(View.GONE);
            ll_container_pic2.setVisibility(View.VISIBLE);
            ll_add_pic2.setVisibility(View.VISIBLE);
        } else if (picViewList.size() >= 5) {
            ll_container_pic2.addView(view, 0);
            ll_container_pic2.setVisibility(View.VISIBLE);
            // With five pictures shown, both add tiles are hidden, so neither tile can open the
            // picker for a sixth.
            ll_add_pic2.setVisibility(View.GONE);
        }
        updateUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery URI is resolved to a file path to read the stored rotation, and the bitmap
        // is rotated to match. On IOException the error is only logged and no thumbnail is added.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    String path = ImageUtils.getPath(mContext, uri);
                    int degree = ImageUtils.readPictureDegree(path);
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                    addPicView(bitmap, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            try {
                // tempFile is the restored value when the activity was recreated while the camera
                // was open.
                Uri uri = ImageUtils.getUriForFile(mContext, tempFile);
                int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                addPicView(bitmap, uri);
                // The capture file is deleted once its bitmap has been decoded into memory.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
