/*
 * Extends the not-yet-loaded detail screen for a return order that is in transit. onCreate reads
 * orderId, relabels the confirm button, and a watcher on the status text switches the label to
 * 装货完成 while the status reads 未接单. subims either defers to the parent's step for such an order or
 * opens the confirm dialog. In that dialog, show lets the driver add photos from the camera or
 * gallery, which onActivityResult puts into the dialog. Confirming calls handOver with the remark.
 * Only after a code "0" reply are the photos' bitmaps packed into an intent for PutImageService, a
 * ReceivingGoodsReceiptEvent posted and the screen closed.
 */
package com.example.xylogstics.dan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ReceivingGoodsReceiptEvent;
import com.example.xylogistics.dialog.DriverReceivingPutConfirmDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.service.PutImageService;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货单详情, in progress: the goods are on the truck. The driver hands them over with photos and
 * a remark; the photos go up through PutImageService.
 */
public class HomeDriverReceivingSendDetailActivity extends HomeDriverReceivingUnreceiedDetailActivity {

    /**
     * These request codes tell onActivityResult which picker returned.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * The order is sent with the hand-over and passed on to the upload service.
     */
    private String orderId;
    /**
     * Kept so that onActivityResult can add photos to it and handOver can dismiss it. It is null
     * until subims opens it, and results arriving before that are ignored.
     */
    private DriverReceivingPutConfirmDialog confirmDialog;
    private ShowPickDialog pickDialog;
    /**
     * The file the camera writes to, read back in onActivityResult.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the parent's layout, including tv_sure and
        // tv_current_status, exists before they are used here.
        orderId = getIntent().getExtras().getString("orderId");
        ((TextView) findViewById(R.id.tv_sure)).setText("交货完成");
        // Opened from 未完成列表 the order may still be 未接单: then it is loaded (装货完成) first.
        ((TextView) findViewById(R.id.tv_current_status)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.tv_sure)).setText(unloaded() ? "装货完成" : "交货完成");
            }
        });
    }

    private boolean unloaded() {
        // The check compares the displayed status text, so it depends on that exact wording.
        return "未接单".equals(((TextView) findViewById(R.id.tv_current_status)).getText().toString());
    }

    /** 交货完成: photos and a remark, then the hand-over; 装货完成 for an order not yet loaded. */
    @Override
    public void subims() {
        // For an order still showing 未接单, the parent's step runs and no hand-over dialog opens.
        if (unloaded()) {
            super.subims();
            return;
        }
        confirmDialog = new DriverReceivingPutConfirmDialog(this, new DriverReceivingPutConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, List<View> picViewList, String remark) {
                // The dialog's photo views and remark go straight to handOver.
                handOver(picViewList, remark);
            }
        });
        confirmDialog.show();
    }

    /** Adds a photo to the hand-over, from the camera or the gallery. */
    public void show() {
        // A picker that is already showing is not replaced, so repeated taps don't stack dialogs.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(this);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }

                @Override
                public void pickPhone() {
                    // The camera is offered only with external storage mounted, because the photo
                    // is written to a file there.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // The file name is the same every time, so each capture replaces the
                        // previous file.
                        tempFile = new File(Environment.getExternalStorageDirectory(), "handover_photo.jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getUriForFile(mContext, tempFile));
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    // The picker closes whether or not the camera was started.
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no hand-over dialog open, adds nothing.
        if (resultCode != RESULT_OK || confirmDialog == null) {
            return;
        }
        try {
            // The gallery returns its URI in data. For the camera, the URI is rebuilt from
            // tempFile, since the photo was written there.
            Uri uri = requestCode == PHOTO_REQUEST_GALLERY && data != null ? data.getData()
                    : ImageUtils.getUriForFile(mContext, tempFile);
            // The file path feeds readPictureDegree, whose result goes with the URI into
            // returnRotatePhoto2 before the bitmap is added to the dialog.
            String path = requestCode == PHOTO_REQUEST_GALLERY ? ImageUtils.getPath(mContext, uri) : tempFile.getPath();
            confirmDialog.addPicView(ImageUtils.returnRotatePhoto2(mContext, uri, ImageUtils.readPictureDegree(path)), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handOver(final List<View> picViewList, String remark) {
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog("请求中");
        // No photos travel in this request; an empty list is sent and the images follow afterwards
        // through PutImageService.
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_OVER_INFO, "put_over_info",
                BaseApplication.gatService().put_over_info(SpUtils.getString(getApplication(), "partnerId", null), orderId,
                        "2", "", "", "", remark, new ArrayList()),
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        try {
                            JSONObject results = new JSONObject(result);
                            // The code is compared as a string. On failure the error is shown and
                            // the confirm dialog stays open, so the driver can try again.
                            if (!results.getString("code").equals("0")) {
                                showDialog(results.getJSONObject("error").getString("errormsg"), true);
                                return;
                            }
                            Intent upload = new Intent(mContext, PutImageService.class);
                            // Extras are named by position. For example, three photos give bmp0,
                            // bmp1 and bmp2.
                            for (int i = 0; i < picViewList.size(); i++) {
                                ImageView iv = (ImageView) picViewList.get(i).findViewById(R.id.iv_pic);
                                // Each photo view must hold a RoundedBitmapDrawable, and its
                                // bitmap is what gets uploaded.
                                Bitmap bitmap = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
                                upload.putExtra("bmp" + i, bitmap);
                            }
                            upload.putExtra("orderId", orderId);
                            upload.putExtra("url", IPAPI.PUT_OVER_IMAGE);
                            // The upload starts only after the server has accepted the hand-over.
                            // It carries orderId and the image URL.
                            startService(upload);
                            confirmDialog.dismiss();
                            showToast("交货成功");
                            // HomeDriverSendActivity reloads its receiving list when this event
                            // arrives.
                            EventBus.getDefault().post(new ReceivingGoodsReceiptEvent(0, "交货成功"));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error the confirm dialog stays open with its photos and
                        // remark.
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }
}
