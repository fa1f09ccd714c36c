/*
 * Resets a forgotten password by SMS code in two requests that must run in order. bimtyzm posts
 * the saved phone number to CHECK_USER and stores the returned checkId. ForgetPassword then posts
 * the phone number, the typed SMS code, that checkId and the new password to CHECK_CODE. The
 * masked number on screen and both requests all read userPhoneNum from SpUtils. A successful code
 * request starts a 60-second MyCountDownTimer that locks the get-code label; onDestroy cancels it.
 * A successful reset opens LoginActivity and finishes this screen.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetThePasswordActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private TextView phone;
    private TextView yzm;
    private EditText dxyz;
    private EditText qr_pwd;
    private TextView btn_cz;

    private Get2Api server;
    /**
     * Null until a code request succeeds, and ForgetPassword refuses to submit while it is null. A
     * later successful request overwrites it.
     */
    private String checkId;
    /**
     * Read from qr_pwd only at submit time.
     */
    private String qrpassWord;

    /**
     * Created once in initdate and reused for every successful code request.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_forget_password);
        initView();
        initdate();
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        phone = (TextView) findViewById(R.id.phone);
        btn_cz = (TextView) findViewById(R.id.btn_cz);
        yzm = (TextView) findViewById(R.id.yzm);
        dxyz = (EditText) findViewById(R.id.dxyz);
        qr_pwd = (EditText) findViewById(R.id.qr_pwd);
    }

    public void initdate() {
        tv_title.setText("短信验证");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows characters 0–2 and 7–10 of the stored number with four asterisks between them; for
        // example, 12345678901 becomes 123****8901. The stored number needs at least 11
        // characters, or substring throws.
        phone.setText(SpUtils.getString(getApplication(), "userPhoneNum", null).substring(
                0, 3) + "****"
                + SpUtils.getString(getApplication(), "userPhoneNum", null).substring(7, 11));

        // Runs 60 000 ms in total with a tick every 1 000 ms, and the label shows the whole
        // seconds left.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);

        // Taps are ignored while the countdown runs, because onTick makes this label unclickable.
        yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtyzm();
            }
        });

        btn_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPassword();
            }
        });

    }

    /***
     * 获取短信验证码接口
     */
    public void bimtyzm() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.check_user(SpUtils.getString(getApplication(), "userPhoneNum", null));
        VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_USER, "check_user", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // Only code "0" yields a checkId and starts the countdown. A failure shows
                        // error.errormsg and leaves the label clickable so the user can try again.
                        if (results.getString("code").equals("0")) {
                            JSONObject jsonObject = results.getJSONObject("result");
                            checkId = jsonObject.getString("checkId");
                            Toast.makeText(getApplication(), "获取验证码成功", Toast.LENGTH_LONG).show();
                            myCountDownTimer.start();
                        } else {
                            String error = results.getJSONObject("error").getString
                                    ("errormsg");
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged, and the dialog is still dismissed below.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error,
                        mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /****
     * 忘记密码接口
     */
    public void ForgetPassword() {
        // Checks in order: a checkId must exist, then the new password must be non-empty, at least
        // 6 characters long and free of Chinese characters. The SMS code field is not checked here
        // and is sent as typed, even when empty.
        if (checkId == null) {
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            qrpassWord = qr_pwd.getText().toString();
            if (qrpassWord == null || qrpassWord.equals("")) {
                Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (qrpassWord.length() < 6) {
                Toast.makeText(getApplicationContext(), "新密码长度有误", Toast.LENGTH_SHORT).show();
            } else if (UiStartUtil.getInstance().isContainChinese(qrpassWord)) {
                Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
            } else {
                showLoadingDialog("正在加载....");
                server = BaseApplication.gatService();
                // The phone number comes from SpUtils again rather than from the masked label, so
                // it is the full stored value.
                Map<String, String> params = server.check_code(SpUtils.getString(getApplication(), "userPhoneNum", null),
                        dxyz.getText().toString(), checkId, qrpassWord);
                VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_CODE, "check_code", params,
                        new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                            @Override
                            public void onSuccess(String result) {
                                if (result != null) {
                                    try {
                                        JSONObject results = new JSONObject(result);
                                        if (results.getString("code").equals("0")) {
                                            // As with the code request, only result "0" counts as
                                            // success; then LoginActivity opens and this screen
                                            // finishes so Back cannot return to it.
                                            if (results.getString("result").equals("0")) {
                                                Toast.makeText(getApplication(), "修改密码成功", Toast
                                                        .LENGTH_LONG).show();
                                                UiStartUtil.getInstance().startToActivity
                                                        (getApplication(), LoginActivity.class,
                                                                null);
                                                finish();
                                            }
                                        } else {
                                            String error = results.getJSONObject("error").getString
                                                    ("errormsg");
                                            // The server's error.errormsg is shown in a dialog,
                                            // and checkId is kept, so the user can correct the
                                            // code and submit again.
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
                                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage
                                        (error, mContext), Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }


    }


    /**
     * 定义一个倒计时的内部类
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick; the value is integer division, so 45 300 ms left shows 45.
            yzm.setClickable(false);
            yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the label so a new code can be requested, which replaces checkId on
            // success.
            yzm.setText("重新获取");
            yzm.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the screen is gone.
        myCountDownTimer.cancel();
    }
}
