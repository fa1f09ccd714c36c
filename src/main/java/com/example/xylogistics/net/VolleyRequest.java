/*
 * Wraps Volley string requests for the app: each static method builds a GET or POST StringRequest
 * whose success and error listeners come from the caller's VolleyInterface or VolleyResponse, tags
 * it, and adds it to the shared queue from BaseApplication. Every method first cancels queued
 * requests carrying the same tag, so for a given tag only the most recently submitted request
 * still delivers to its listeners. None of the methods reads its Context parameter.
 */
package com.example.xylogistics.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.xylogistics.Application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley请求封装
 */
public class VolleyRequest {

    public static StringRequest mStringRequest;

    public static Context mContext;

    /**
     * Sends a GET with no retry policy of its own, so Volley's default timeout and retries apply,
     * unlike the requestPost overloads.
     */
    public static void requestGet(Context context, String url, String tag, VolleyInterface vif) {

        // Cancelling by tag before adding means two calls with the same tag drop the first request
        // if it is still pending, and only the second one's listeners run.
        BaseApplication.getHttpQueue().cancelAll(tag);

        Log.i("NetWork ", "url:" + url);

        final StringRequest request = new StringRequest(Request.Method.GET, url, vif.loadingListener(), vif.errorListener());

        // 设置Tag标签
        request.setTag(tag);

        // 将请求加入全局队列中
        BaseApplication.getHttpQueue().add(request);
    }

    /**
     * Posts params as a form body with a 60-second timeout, zero retries and a backoff multiplier
     * of 1.0, so a slow server fails once instead of the request being resent.
     */
    public static void requestPost(Context context, String url, String tag, final Map<String, String> params, VolleyInterface vif) {

        BaseApplication.getHttpQueue().cancelAll(tag);

        Log.i("NetWork", "url:" + url);

        final StringRequest request = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif
                .errorListener()) {
            // Volley calls this to build the form body; the params are logged as JSON first and
            // returned unchanged, so Volley form-encodes them itself.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i("NetWork", " json params:" + BaseApplication.mGson.toJson(params));
                return params;
            }
        };

        // 设置超时和重试
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));

        // 设置Tag标签
        request.setTag(tag);

        // 将请求加入全局队列中
        BaseApplication.getHttpQueue().add(request);
    }


    /**
     * Posts a raw body rather than a form: getBody is overridden to send only the UTF-8 bytes of
     * the "data" entry, and no retry policy is set, so Volley's defaults apply.
     */
    public static void requestSpecPost(Context context,String url, final String tag, final  Map<String, String> params,VolleyInterface vif) {

        BaseApplication.getHttpQueue().cancelAll(tag);

        Log.i("NetWork", "url:" + url);

        final StringRequest request = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif
                .errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i("NetWork", "params:" + params);
                return params;
            }

            // Null or empty params give a null body, and an encoding failure is printed and also
            // ends in a null body; with params {data=abc} the body is exactly the 3 bytes of abc.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = getParams();
                if (params != null && params.size() > 0) {
                    try {
                        return params.get("data").getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        // 设置Tag标签
        request.setTag(tag);
        // 将请求加入全局队列中
        BaseApplication.getHttpQueue().add(request);
    }

    /**
     * Same as the form POST above, but the listeners come from a VolleyResponse; timeout and retry
     * settings match.
     */
    public static void requestPost(Context context,String url, final String tag, final Map<String, String> params, VolleyResponse vres) {

        BaseApplication.getHttpQueue().cancelAll(tag);

        Log.i("NetWork", "url:" + url);

        final StringRequest request = new StringRequest(Request.Method.POST, url, vres.loadingListener(), vres
                .errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i("NetWork", " json params:" + BaseApplication.mGson.toJson(params));
                return params;
            }
        };

        // 设置超时和重试
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0f));

        // 设置Tag标签
        request.setTag(tag);

        // 将请求加入全局队列中
        BaseApplication.getHttpQueue().add(request);
    }


}
