/*
 * Driver login screen: it checks a phone number and password locally, then posts them with device
 * and push details to the login endpoint. On a code-0 reply it stores the returned profile in
 * shared preferences and routes by user type. Only userType "3" moves on: it registers push tags
 * and an alias built from the stored preferences, opens HomeDriverSendActivity, clears the "login"
 * flag read by the splash screen, and finishes. onCreate must run initUI before initDate, because
 * initDate attaches listeners to the views that initUI looks up.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Jpush.TagAliasOperatorHelper;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.info.User;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ExampleUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**登录页面**/

public class LoginActivity extends BaseActivity {

    //忘记密码
    private TextView password;
    //输入账号
    private EditText account_number;
    //输入密码
    private EditText pwd_number;
    //登录按钮
    private TextView btn_login;
    //司机用户协议
    private TextView uer_xy;
    //隐私保护指引
    private TextView ys_xy;
    //单选
    private ImageView dj;
    //记录单选是否选中
    private boolean isuser=true;
    //登录用户信息
    private User user;
    //账号
    private String userName;
    //密码
    private String passWord;
    /**
     * Service object from BaseApplication.gatService(), fetched again on each login attempt; its
     * login() builds the POST parameter map.
     */
    private Get2Api server;

    /**
     * Tag set last built by getInPutTags from the stored userType; null until SetTagAliasAction
     * runs, or when the stored value is rejected.
     */
    private Set<String> tags = null;
    /**
     * Alias last read from the stored partnerId by getInPutAlias; null until a valid one is found.
     */
    private String alias = null;
    /**
     * Action code handed to the push helper; stays -1 until SetTagAliasAction sets it to 2.
     */
    private int action = -1;
    //控制用户名x开关
    private ImageView name_x;
    /**
     * Eye icon that masks or reveals the password; it is visible only while the password field has
     * text, and its image follows isPassword.
     */
    private ImageView password_y;
    //密码是否显示
    private boolean isPassword=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(LoginActivity.this);
        setContentView(R.layout.activity_login);
        setStatusBarColor(LoginActivity.this, getResources().getColor(R.color.white));
        // MainActivity reads this flag with a default of true and opens GuideActivity while it is
        // true, so clearing it here makes later launches skip the guide.
        SpUtils.setBooolean(getApplicationContext(),"if_xingshou",false);
        initUI();
        initDate();
        permission();
    }

    /**
     * Holds every click and text listener of this screen, including the whole login flow, and
     * initialises JPush; it relies on initUI having assigned all the views.
     */
    private void initDate() {
        //控制用户x开关
        account_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears with the first typed character and hides again when the
                // length drops to 0, for example after name_x empties the field.
                if (s.length()>0){
                    name_x.setVisibility(View.VISIBLE);
                }else{
                    name_x.setVisibility(View.GONE);
                }
            }
        });

        //控制密码开关
        pwd_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the eye icon: it shows with the first password character and hides
                // when the field is emptied.
                if (s.length()>0){
                    password_y.setVisibility(View.VISIBLE);
                }else{
                    password_y.setVisibility(View.GONE);
                }
            }
        });

        //清空用户名输入内容
        name_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_number.setText("");
            }
        });

        //密码开关点击事件
        password_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //false代表关闭 true代表打开
                if (isPassword){
                    password_y.setImageResource(R.drawable.password_y);
                    // Masks the text again; the icon and isPassword change together, so the next
                    // tap takes the other branch.
                    pwd_number.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPassword=false;
                }else{
                    password_y.setImageResource(R.drawable.password_x);
                    // HideReturnsTransformationMethod shows the password characters as typed.
                    pwd_number.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPassword=true;
                }
            }
        });

        //司机用户协议
        uer_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page title and the agreement address to WebViewActivity as extras.
                Bundle args=new Bundle();
                args.putString("title","司机用户协议");
                args.putString("url", IPAPI.SJFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,args);
            }
        });

        //隐私保护指引
        ys_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args=new Bundle();
                args.putString("title","隐私保护指引");
                args.putString("url",IPAPI.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(),WebViewActivity.class,args);
            }
        });

        //初始化极光id推送

        JPushInterface.init(getApplicationContext());
        // The registration ID is only logged here; the login request reads it again when the
        // button is pressed.
        Log.i("kkk", "rid:" + JPushInterface.getRegistrationID(this));

        //点击单选按钮
        dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isuser starts true, so the agreement counts as accepted until the user taps to
                // untick it; the image and the flag change together in both branches.
                if(isuser){
                    dj.setImageResource(R.drawable.yhxywd);
                    isuser=false;
                }else{
                    dj.setImageResource(R.drawable.yhxydj);
                    isuser=true;

                }
            }
        });
        //忘记密码
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(),HomeForgetPasswordActivity.class,null);
            }
        });

        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // agreement ticked, phone not empty, phone exactly 11 characters, password not empty,
        // password at least 6 characters, no Chinese characters. For example, a 10-character phone
        // stops at the length check before the password is read.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 if (!isuser){
                     Toast.makeText(getApplicationContext(),"请选择阅读协议",Toast.LENGTH_SHORT).show();
                 }else{
                     userName = account_number.getText()
                             .toString();
                     if (userName == null || userName.equals("")) {
                         Toast.makeText(getApplicationContext(),
                                 "手机号码不能为空", Toast.LENGTH_SHORT).show();
                     } else {
                         // Only the length is checked, not the characters, so any 11-character
                         // input passes this step.
                         if (userName.length() != 11) {
                             Toast.makeText(getApplicationContext(),
                                     "手机号码长度有误", Toast.LENGTH_SHORT).show();
                         } else {
                             passWord = pwd_number.getText().toString();
                             if (passWord == null || passWord.equals("")){
                                 Toast.makeText(getApplicationContext(), "密码不能为空",
                                         Toast.LENGTH_SHORT).show();
                             }else if (passWord.length() < 6){
                                 Toast.makeText(getApplicationContext(), "密码长度有误",
                                         Toast.LENGTH_SHORT).show();
                             }else if (UiStartUtil.getInstance().isContainChinese(passWord)){
                                 Toast.makeText(getApplicationContext(), "密码不能为中文",
                                         Toast.LENGTH_SHORT).show();
                             }else {
                                 // This loading dialog is closed both at the end of onSuccess and
                                 // in onError.
                                 showLoadingDialog("正在加载....");
                                 server = BaseApplication.gatService();
                                 // The request carries the credentials, the JPush registration ID,
                                 // the platform name "Android", the device model, the OS version,
                                 // the brand and the app's version name.
                                 Map<String, String> params = server.login(
                                         userName, passWord,
                                         JPushInterface.getRegistrationID(getApplication()),
                                         "Android",
                                         AppUtils.getSystemModel(),
                                         AppUtils.getSystemVersion(),
                                         AppUtils.getDeviceBrand(),
                                         AppUtils.getVersionName(getApplication()));
                                 VolleyRequest.requestPost(getApplication(), IPAPI.LOGIN,
                                         "login", params, new VolleyInterface(
                                                 getApplication(),
                                                 VolleyInterface.mListener,
                                                 VolleyInterface.mErrorListener) {
                                             @Override
                                             public void onSuccess(String result) {
                                                 // A null result skips parsing but still reaches
                                                 // dismissLoadingDialog below.
                                                 if (result != null) {
                                                     try {
                                                         user=new User();
                                                         JSONObject results = new JSONObject(
                                                                 result);
                                                         // Any code other than "0" takes the else branch and
                                                         // shows the server's error.errormsg in a dialog.
                                                         if (results.getString("code")
                                                                 .equals("0")) {
                                                             JSONObject jsonObject = results
                                                                     .getJSONObject("result");
                                                             // getString throws JSONException when a key is
                                                             // missing, so one absent field jumps to the catch
                                                             // before any later field is stored.
                                                             user.setUserName(jsonObject.getString("userName"));
                                                             user.setUserType(jsonObject.getString("userType"));
                                                             user.setSessionId(jsonObject.getString("sessionId"));
                                                             user.setPartnerId(jsonObject.getString("partnerId"));
                                                             user.setUserPhoneNum(jsonObject.getString("userPhoneNum"));
                                                             user.setVerType(jsonObject.getString("verType"));
                                                             user.setNickName(jsonObject.getString("nickName"));
                                                             user.setUserId(jsonObject.getString("userId"));
                                                             user.setUserIconAddress(jsonObject.getString("userIconAddress"));

                                                             // These values are written before the user-type
                                                             // check, so every code-0 reply is saved.
                                                             // SetTagAliasAction later reads partnerId and
                                                             // userType back from here, and MainActivity reads
                                                             // userType to choose the start screen.
                                                             SpUtils.setString(getApplication(), "userName", jsonObject.getString("userName"));
                                                             SpUtils.setString(getApplication(), "userType", jsonObject.getString("userType"));
                                                             SpUtils.setString(getApplication(), "sessionId", jsonObject.getString("sessionId"));
                                                             SpUtils.setString(getApplication(), "partnerId", jsonObject.getString("partnerId"));
                                                             SpUtils.setString(getApplication(), "userPhoneNum", jsonObject.getString("userPhoneNum"));
                                                             SpUtils.setString(getApplication(), "verType", jsonObject.getString("verType"));
                                                             SpUtils.setString(getApplication(), "nickName", jsonObject.getString("nickName"));
                                                             SpUtils.setString(getApplication(), "userId", jsonObject.getString("userId"));
                                                             SpUtils.setString(getApplication(), "userIconAddress", jsonObject.getString("userIconAddress"));
                                                             SpUtils.setString(getApplication(), "storLng", jsonObject.getString("storLng"));
                                                             SpUtils.setString(getApplication(), "storLat", jsonObject.getString("storLat"));
                                                             SpUtils.setString(getApplication(), "storName", jsonObject.getString("storName"));
                                                             // log_list is stored as the text form of the JSON
                                                             // array.
                                                             SpUtils.setString(getApplication(), "log_list", jsonObject.getJSONArray("log_list")+"");



                                                             // Types "4" and "2" only get a toast and stay on
                                                             // this screen; any type other than 2, 3 or 4 gets no
                                                             // message at all.
                                                             if (jsonObject.getString("userType").equals("4")){
                                                                 showToast("请登录司机账号");
                                                             }else if (jsonObject.getString("userType").equals("2")){
                                                                 showToast("请登录司机账号");
                                                             }else if (jsonObject.getString("userType").equals("3")){
                                                                 // Tags are sent first, then the alias, both built
                                                                 // from the preferences just stored. Either call
                                                                 // stops with a toast if its stored value is empty or
                                                                 // fails ExampleUtil.isValidTagAndAlias.
                                                                 SetTagAliasAction(false);
                                                                 SetTagAliasAction(true);
                                                                 UiStartUtil.getInstance().startToActivity(getApplicationContext(),HomeDriverSendActivity.class,null);
                                                                 // Setting "login" to false makes MainActivity skip
                                                                 // this screen on the next launch and go straight to
                                                                 // HomeDriverSendActivity while the stored userType
                                                                 // is "3".
                                                                 SpUtils.setBooolean(getApplicationContext(),"login",false);
                                                                 finish();
                                                             }
                                                         } else {
                                                             // If the error object or errormsg is missing, this
                                                             // throws into the catch and no dialog appears.
                                                             String error = results.getJSONObject("error").getString("errormsg");

                                                             showDialog(error,true);
                                                         }
                                                     } catch (JSONException e) {
                                                         // Parse failures are only printed; the user sees the
                                                         // loading dialog close with no message.
                                                         e.printStackTrace();
                                                     }
                                                 }
                                                 dismissLoadingDialog();
                                             }

                                             @Override
                                             public void onError(VolleyError error) {
                                                 // On a network or server failure the dialog closes
                                                 // and VolleyErrorHelper's text is shown; the fields
                                                 // keep their input, so the user can press login
                                                 // again.
                                                 dismissLoadingDialog();

                                                 Toast.makeText(getApplicationContext(),
                                                         VolleyErrorHelper.getMessage(error, mContext),
                                                         Toast.LENGTH_SHORT).show();
                                             }
                                         });
                             }
                         }
                     }
                 }

            }
        });
    }

    /*
    极光推送
     */

    private void SetTagAliasAction(boolean isAliasAction){
        // Tags and alias must both be valid even though only one is sent: a tags call still
        // returns early when the alias is missing, and an alias call returns early when the tags
        // are missing.
        tags = getInPutTags() ;
        if (null == tags) {
            return;
        }
        alias = getInPutAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        action = 2;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static counter goes up before use, so each handleAction call gets a new
        // sequence number.
        TagAliasOperatorHelper.sequence++;
        // Only the field that matches isAliasAction is filled; the other keeps the bean's default.
        if (isAliasAction) {
            tagAliasBean.alias = alias;
        } else {
            tagAliasBean.tags = tags;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
    }


    /**
     * Uses the stored partnerId as the push alias. It returns null with a toast when the value is
     * empty or fails ExampleUtil.isValidTagAndAlias, and SetTagAliasAction treats null as a reason
     * to stop.
     */
    private String getInPutAlias() {
        String alias = SpUtils.getString(getApplication(),"partnerId",null);

        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(getApplicationContext(), "alias不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }else if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(getApplicationContext(), "alias格式不对", Toast.LENGTH_SHORT).show();
            return null;
        }
        return alias;

    }

    /**
     * Turns the stored userType into a tag set: "3" gives {"3"} and "3,5" gives {"3","5"}. The
     * LinkedHashSet keeps the order and drops repeats, so "3,3" gives {"3"}. One invalid item
     * throws away the whole set.
     */
    private Set<String> getInPutTags() {
        String tag = SpUtils.getString(getApplication(),"userType",null);

        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        // ","隔开的多个 转换成 Set

        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(getApplicationContext(), "格式不对", Toast.LENGTH_SHORT).show();
                return null;
            }
            tagSet.add(sTagItme);
        }


        // This is reached when the stored value holds only commas: "," splits into an empty array,
        // so the loop adds nothing.
        if (tagSet.isEmpty()) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        return tagSet;
    }

    /**
     * Looks up all views in activity_login; it must run before initDate.
     */
    private void initUI() {
        dj = (ImageView) findViewById(R.id.dj);
        password = (TextView) findViewById(R.id.password);
        account_number = (EditText) findViewById(R.id.account_number);
        pwd_number = (EditText) findViewById(R.id.pwd_number);
        btn_login = (TextView) findViewById(R.id.btn_login);
        uer_xy = (TextView) findViewById(R.id.uer_xy);
        name_x = (ImageView) findViewById(R.id.name_x);
        password_y = (ImageView) findViewById(R.id.password_y);
        ys_xy = (TextView) findViewById(R.id.ys_xy);
    }

    /**
     * Collects only the permissions not yet granted from six: camera, fine and coarse location,
     * external storage write, phone state and calling. It asks for them in one request, and only
     * on Android 6.0 or later, where run-time permissions exist.
     */
    public void permission() {

        // Android 6.0 需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            // Skips the request when all six are already granted, so a returning user sees no
            // prompt.
            if (permissions.size() > 0) {
                String[] mPermissionList = new String[permissions.size()];

                mPermissionList = permissions.toArray(mPermissionList);
                // This Activity method exists only from API 23 on, which is why the SDK check
                // above guards it.
                requestPermissions(mPermissionList, 0x7f);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen instead of finishing, so the app goes to the background with
        // this activity still in place rather than closing or returning to an earlier screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
