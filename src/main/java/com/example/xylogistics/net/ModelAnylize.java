package com.example.xylogistics.net;

import android.os.Handler;
import android.os.Message;

/**
 * Passes a request's outcome to a screen's Handler: what 6115 carries the reply text, 6114 an
 * error text.
 */
public class ModelAnylize {

    public static final int SUCCESS = 6115;
    public static final int ERROR = 6114;
    private final Handler handler;

    public ModelAnylize(Handler handler) {
        this.handler = handler;
    }

    public void onReply(String result) {
        Message.obtain(handler, SUCCESS, result).sendToTarget();
    }

    public void onFailure(String message) {
        Message.obtain(handler, ERROR, message).sendToTarget();
    }
}
