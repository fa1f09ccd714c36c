/*
 * Maps a Volley failure to one of four fixed Chinese messages according to its class.
 */
package com.example.xylogistics.net;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/** Turns a Volley failure into a message for the user. */
public class VolleyErrorHelper {

    /**
     * context is not read, so callers may pass null. A null error matches no branch and gets the
     * general message.
     */
    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "网络连接失败，请检查网络";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        }
        return "网络异常，请稍后重试";
    }
}
