/*
 * Splash screen that decides where the app starts. After 1500 ms, or on a tap, updateui posts the
 * current version name to IPAPI.ANDROID. A reply of type "0" uses the stored preferences to pick
 * GuideActivity, LoginActivity or HomeDriverSendActivity and then finishes; type "1" opens the
 * update dialog instead. LoginActivity writes the "if_xingshou", "login" and "userType" values
 * read here. A failed request only shows a toast and leaves the splash on screen, so a tap can
 * retry.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Activity context set in onCreate and passed to updateshowDialog.
     */
    private Context context;
    /**
     * Tapping this layout calls updateui.
     */
    LinearLayout sd;
    private ImageView iv_logo;
    private Get2Api server;
    /**
     * Created on the UI thread along with the activity, so the delayed routing runs on the main
     * thread; updateui empties its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initAnimation, because initAnimation sets a listener on sd, which
        // initUI looks up.
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_splash);
        setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));
        context=this;
        initUI();
        initAnimation();
    }


    private void initAnimation() {
            // Routing starts on its own after 1500 ms, or at once when the user taps the splash
            // layout, which cancels the timer.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateui();
                }
            },1500);
        // Replaces the listener set in initUI; both call updateui, so a tap acts the same either
        // way.
        sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              updateui();

            }
        });
    }
    /**
     * Finds the views, shows the launcher icon with 10-pixel rounded corners and asks for storage
     * write permission.
     */
    private void initUI() {
        iv_logo= (ImageView) findViewById(R.id.iv_logo);
        sd=(LinearLayout)findViewById(R.id.sd);
        sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateui();
            }
        });
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        drawable.setCornerRadius(10f);
        iv_logo.setImageDrawable(drawable);

        permission();
    }


    /**
     * Asks only for WRITE_EXTERNAL_STORAGE, only on Android 6.0 or later and only when it is not
     * granted yet; routing does not wait for the answer.
     */
    public void permission() {

        // Android 6.0 需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                String[] mPermissionList = new String[permissions.size()];

                mPermissionList = permissions.toArray(mPermissionList);
                requestPermissions(mPermissionList, 0x7f);
            }
        }
    }
   public void updateui(){
       // Cancels the pending 1500 ms callback first, so a tap followed by the timer does not send
       // a second request.
       handler.removeCallbacksAndMessages(null);
       server = BaseApplication.gatService();
       // The only thing sent is the app's version name.
       Map<String ,String> params = server.android(AppUtils.getVersionName(this));
       VolleyRequest.requestPost(getApplication(), IPAPI.ANDROID, "android", params, new VolleyInterface(getApplication(),
               VolleyInterface.mListener, VolleyInterface.mErrorListener) {
           @Override
           public void onSuccess(String result) {
               try {
                   if (result!=null){
                       JSONObject results = new JSONObject(result);
                       if(results.getString("code").equals("0")) {
                           JSONObject jsonObject= results.getJSONObject("result");
                           String type=jsonObject.getString("type");
                           // With nothing stored, both flags default to true, so a fresh install
                           // goes to GuideActivity. After LoginActivity has stored
                           // if_xingshou=false, the login flag decides: true or absent opens
                           // LoginActivity, false opens HomeDriverSendActivity if userType is "3"
                           // and LoginActivity otherwise.
                           if (type.equals("0")){
                               boolean if_xingshou = SpUtils.getBooolean(getApplicationContext(), "if_xingshou", true);
                               if (if_xingshou){
                                   UiStartUtil.getInstance().startToActivity(getApplicationContext(),GuideActivity.class,null);
                                   finish();
                               }else{
                                   boolean login = SpUtils.getBooolean(getApplicationContext(), "login", true);
                                   if (login){
                                       UiStartUtil.getInstance().startToActivity(getApplicationContext(),LoginActivity.class,null);
                                       finish();
                                   }else{
                                          if (SpUtils.getString(getApplication(),"userType","").equals("3")){
                                              UiStartUtil.getInstance().startToActivity(getApplicationContext(),HomeDriverSendActivity.class,null);
                                          }else {
                                              UiStartUtil.getInstance().startToActivity(getApplicationContext(),LoginActivity.class,null);
                                          }

                                       finish();
                                   }
                               }

                           }
                           // This is checked apart from type "0"; any other type leaves the splash
                           // screen up with nothing started.
                           if (type.equals("1")){
                               SpUtils.setBooolean(MainActivity.this,"isFirstUse",true);
                               String update_explain=jsonObject.getString("explain");
                               // An empty explain or the literal text "false" becomes an empty
                               // description, and the version is shown with a "V " prefix.
                               if (TextUtils.isEmpty(update_explain)||"false".equals(update_explain)) {
                                   update_explain = "";
                               }
                               updateshowDialog(update_explain,jsonObject.getString("url"),"V "+ jsonObject.getString("version"),context);
                           }


                       } else {
                           // Codes other than "0" show the server's errormsg, and no screen is
                           // started.
                           String error = results.getJSONObject("error").getString(
                                   "errormsg");
                           showDialog(error,true);
                       }
                   }
               } catch (Exception e) {
                   // Any exception is caught, so a malformed reply only prints a trace and the
                   // splash stays.
                   e.printStackTrace();
               }

           }

           @Override
           public void onError(VolleyError error) {
               // A failure only shows a toast; the timer is already cancelled, so another tap on
               // sd is the only way to retry.
               Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext),
                       Toast.LENGTH_SHORT).show();
           }
       });

   }


}
