/*
 * Holds process-wide objects that screens read through static fields and getters: a shared Gson, a
 * Handler bound to the main looper, the current Application instance, one Volley request queue and
 * one Get2Api service. The instance and the queue stay null until onCreate runs, while the Gson,
 * the Handler and the service exist as soon as the class loads.
 */
package com.example.xylogistics.Application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.Get2ApiImpl;
import com.google.gson.Gson;

/**
 * The app's Application: the shared Gson, the global Volley queue, a main-thread Handler and the
 * request parameter builder.
 */
public class BaseApplication extends Application {

    public static Gson mGson = new Gson();
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static BaseApplication application;
    private static RequestQueue queue;
    /**
     * Created once when the class loads, independent of onCreate.
     */
    private static final Get2Api service = new Get2ApiImpl();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // If an earlier queue is still held in the static field, it is stopped before being
        // replaced, so only the newest queue keeps dispatching requests.
        if (queue != null) {
            queue.stop();
        }
        queue = Volley.newRequestQueue(this);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static RequestQueue getHttpQueue() {
        return queue;
    }

    public static Get2Api gatService() {
        return service;
    }
}
