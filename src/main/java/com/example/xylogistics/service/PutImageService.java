/*
 * Runs on an IntentService worker thread to upload up to four photos for an order. onHandleIntent
 * reads Bitmap extras under keys bmp0 to bmp3, turns each present one into a string with
 * AppUtils.bitmapToString and recycles it, then passes the JSON array of those strings with the
 * orderId and url extras to putImage. putImage appends the payload to a private log file, builds
 * form params through Get2Api.put_image with the partnerId saved in SpUtils, and posts them
 * through VolleyRequest under the tag put_image. The callbacks take no action on the response.
 */
package com.example.xylogistics.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//提交图片上传
public class PutImageService extends IntentService {

    public PutImageService() {
        super("PutImageService");
    }

    /**
     * Absent keys are skipped rather than stored as gaps: with only bmp0 and bmp2 extras the list
     * holds two strings in that order. Each bitmap is recycled right after conversion, so it
     * cannot be drawn or read afterwards.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {


        final List<String> imageList = new ArrayList<>();

        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            Bitmap bitmap = bundle.getParcelable("bmp0");


            if (null != bitmap) {
                String img_str = AppUtils.bitmapToString(bitmap);
                imageList.add(img_str);
                //回收bitmap
                bitmap.recycle();
            }

            bitmap = bundle.getParcelable("bmp1");

            if (null != bitmap) {
                String img_str = AppUtils.bitmapToString(bitmap);
                imageList.add(img_str);
                //回收bitmap
                bitmap.recycle();
            }

            bitmap = bundle.getParcelable("bmp2");

            if (null != bitmap) {
                String img_str = AppUtils.bitmapToString(bitmap);
                imageList.add(img_str);
                //回收bitmap
                bitmap.recycle();
            }

            bitmap = bundle.getParcelable("bmp3");

            if (null != bitmap) {
                String img_str = AppUtils.bitmapToString(bitmap);
                imageList.add(img_str);
                //回收bitmap
                bitmap.recycle();
            }
        }
        String orderId = intent.getExtras().getString("orderId");

        String url = intent.getExtras().getString("url");

        // An intent with no images still uploads, sending the JSON text [] as the image list.
        putImage(url,orderId, BaseApplication.mGson.toJson(imageList));
    }

    private void  putImage(String url,String orderId, String base64Images){

        writeLogtoFile( "request imageList= " + base64Images);

        Get2Api server = BaseApplication.gatService();

        Map<String,String> map = server.put_image(SpUtils.getString(getApplication(),"partnerId",null), orderId, base64Images);//传入json格式字符串
        // VolleyRequest cancels by tag first, so a second upload queued while the first is still
        // pending cancels the first, since both use put_image.
        VolleyRequest.requestPost(getApplication(),url , "put_image", map, new VolleyInterface(getApplication(),VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Appends one line per call to Log.txt in the app's files directory, each prefixed with four
     * spaces; the writer opens in append mode, try-with-resources closes it, and an IOException is
     * printed and otherwise ignored, so logging never stops the upload.
     */
    private void  writeLogtoFile(String mylogtype) {// 新建或打开日志文件
        String logfilename = "Log.txt" ;
        String needWriteMessage =  "    " + mylogtype;
        File file = new File(getFilesDir(), logfilename);// 日志文件在应用私有目录中
        try (BufferedWriter bufWriter = new BufferedWriter(new FileWriter(file, true))) {
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
