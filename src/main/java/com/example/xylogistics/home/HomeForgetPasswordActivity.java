/*
 * Password-reset screen. The user enters a phone number and taps the code button. bimtyzm
 * validates the number and posts check_user; a "0" code in the reply stores the returned checkId
 * and starts a 60-second countdown on that button. The confirm button runs bimtqrcz, which
 * requires that checkId and validates the phone, the new password and the six-character code. It
 * then posts check_code and, on success, opens LoginActivity and finishes. TextWatchers on the
 * three inputs only recolour the confirm button; they never enable or disable it.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class HomeForgetPasswordActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;

    private EditText et_phone;    // 手机号
    private EditText et_yzm;        // 验证码
    private TextView tv_yzm;        //获取验证码
    private EditText et_password;    // 登陆密码
    private TextView tv_sure;        // 确认
    /**
     * Created in initdata, started by bimtyzm, used by the timer callbacks to drive the button
     * text, and cancelled in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;
    private String userPhone;        //   手机号
    private String userPassword;    //    登录密码
    /**
     * Stays null until a check_user reply succeeds; each later successful request overwrites it,
     * and bimtqrcz refuses to submit while it is null.
     */
    private String checkId;            // 验证码校验ID

    /**
     * Fetched again from BaseApplication before every request rather than cached once.
     */
    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_forget_password);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // initui has to run first, because initdata and initEvent attach listeners to the views it
        // assigns.
        initui();       // 初始化控件
        initdata();     // 逻辑
        initEvent();    // 监听
    }

    private void initui() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (EditText) findViewById(R.id.et_phone);          // 手机号
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        et_password = (EditText) findViewById(R.id.et_password);    // 登陆密码
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    private void initdata() {
        tv_title.setText("忘记密码");

        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bimtyzm();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtqrcz();
            }
        });
        // 60000 ms in total with 1000 ms ticks; it is only created here and only started after a
        // successful code request.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    private void initEvent() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtn();
            }

        });
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtn();

            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtn();

            }
        });
    }

    public void updateBtn() {
        // Blue background when all three fields hold text, grey otherwise; only the look changes,
        // and the click handler runs either way.
        if (!TextUtils.isEmpty(et_phone.getText().toString()) && !TextUtils.isEmpty(et_yzm.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }
    }

    public void bimtyzm() {
        userPhone = et_phone.getText().toString();
        // The phone must be non-empty and exactly 11 characters long; its characters are not
        // checked further.
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else
            // 手机号是否正确
            if (userPhone.length() != 11) {
                Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            } else {
                // 获取验证码
                showLoadingDialog("正在加载....");
                server = BaseApplication.gatService();
                Map<String, String> params = server.check_user(userPhone);
                // The loading dialog shown above is dismissed in both callbacks, including when
                // the reply is null or fails to parse, since dismissLoadingDialog sits after the
                // try block.
                VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_USER, "check_user", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                JSONObject results = new JSONObject(result);
                                // Replies carry "code"; "0" means success with the id under
                                // result.checkId, and anything else carries a message under
                                // error.errormsg that is shown in a dialog.
                                if (results.getString("code").equals("0")) {
                                    JSONObject jsonObject = results.getJSONObject("result");
                                    checkId = jsonObject.getString("checkId");
                                    Toast.makeText(getApplication(), "获取验证码成功", Toast.LENGTH_LONG).show();
                                    // From the first tick, which follows right after start, the
                                    // code button is unclickable, which blocks another request
                                    // until the countdown ends.
                                    myCountDownTimer.start();
                                } else {
                                    String error = results.getJSONObject("error").getString("errormsg");
                                    showDialog(error, true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
            }
    }

    public void bimtqrcz() {
        // Checked first, so no field validation runs until a code has been requested successfully.
        if (checkId == null) {
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        userPhone = et_phone.getText().toString();
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (userPhone.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
        } else {
            userPassword = et_password.getText().toString();
            if (userPassword == null || userPassword.equals("")) {
                Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (userPassword.length() < 6) {
                Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
            } else if (UiStartUtil.getInstance().isContainChinese(userPassword)) {
                Toast.makeText(getApplicationContext(), "输入密码不能为中文", Toast.LENGTH_SHORT).show();
            } else {
                String yzmCode = et_yzm.getText().toString();
                if (yzmCode == null || yzmCode.equals("")) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (yzmCode.length() != 6) {
                    Toast.makeText(getApplicationContext(), "验证码长度有误", Toast.LENGTH_SHORT).show();
                } else {
                    // 忘记密码
                    showLoadingDialog("正在加载....");
                    server = BaseApplication.gatService();
                    // Sends the phone, the code, the stored checkId and the new password together
                    // in one request.
                    Map<String, String> params = server.check_code(userPhone,yzmCode,checkId,userPassword);
                    VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_CODE, "check_code",params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                        @Override
                        public void onSuccess(String result) {
                            if (result != null) {
                                try {
                                    JSONObject results = new JSONObject(result);
                                    if (results.getString("code").equals("0")) {
                                        // Success needs both code "0" and result "0"; a "0" code
                                        // with any other result shows nothing and leaves the
                                        // screen open.
                                        if(results.getString("result").equals("0")){
                                            Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_LONG).show();
                                            // Opens login through the application context and
                                            // finishes this screen, so Back does not return to it.
                                            UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                                            finish();
                                        }
                                    } else {
                                        String error = results.getJSONObject("error").getString("errormsg");
                                        showDialog(error, true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dismissLoadingDialog();

                        }

                        @Override
                        public void onError(VolleyError error) {
                            dismissLoadingDialog();
                            Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
    }

    // 获取验证码逻辑
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick, so the button stays unclickable for the whole countdown.
            tv_yzm.setClickable(false);
            // Whole seconds left, truncated: 59999 ms left shows "59秒" and 1500 ms shows "1秒".
            tv_yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the prompt text and clickability so another code can be requested.
            tv_yzm.setText("重新获取");
            tv_yzm.setClickable(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to tv_yzm after the activity is destroyed.
        myCountDownTimer.cancel();
    }
}
