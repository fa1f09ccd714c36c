/*
 * Drives the login screen and the password reset reachable before login, against the stub server.
 * submit fills the phone and password fields and taps login; tests then assert on a toast, an
 * alert dialog, whether the activity is finishing, or the activity started next. Local input
 * checks are expected to fail before any request is sent. A successful login stores the partner id
 * in shared preferences, and a later launch of the splash is expected to go straight to the driver
 * home.
 */
package com.example.xylogistics;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.xylogistics.home.HomeForgetPasswordActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driver login, its checks, the agreements it links to, and the password reset before login. */
public class LoginTest extends AppTestBase {

    /**
     * Every check on this screen fires on the login tap, so the fields must be filled before the
     * button is clicked.
     */
    private void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.account_number, phone);
        type(login, R.id.pwd_number, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void driverLoginReachesHomeAndTheNextLaunchSkipsLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        submit(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        follow(HomeDriverSendActivity.class);
        // 57 is the driver's partner id in the stub data. The splash launched next must finish by
        // itself and open the driver home, with no login screen in between.
        assertEquals("57", SpUtils.getString(app(), "partnerId", null));

        MainActivity splash = launch(MainActivity.class, null);
        waitFor(splash::isFinishing);
        follow(HomeDriverSendActivity.class);
    }

    @Test
    public void inputChecksStopAtTheFirstFailure() {
        LoginActivity login = launch(LoginActivity.class, null);
        // The first tap unticks the agreement box, which the first toast confirms, and the second
        // ticks it again. Each following submit breaks one rule in the order the screen checks
        // them: empty phone, a ten-digit phone, empty password, a five-character password, then
        // Chinese characters in the password.
        click(login, R.id.dj);
        submit(login, "13800000001", "123456");
        assertEquals("请选择阅读协议", toast());
        click(login, R.id.dj);
        submit(login, "", "123456");
        assertEquals("手机号码不能为空", toast());
        submit(login, "1380000000", "123456");
        assertEquals("手机号码长度有误", toast());
        submit(login, "13800000001", "");
        assertEquals("密码不能为空", toast());
        submit(login, "13800000001", "12345");
        assertEquals("密码长度有误", toast());
        submit(login, "13800000001", "密码123456");
        assertEquals("密码不能为中文", toast());
        // An empty server log shows that none of these failures reached the network.
        assertEquals(0, server.log.size());
    }

    @Test
    public void salesmanAndWrongPasswordStayOnLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        // The second account is refused with a toast asking for a driver account, while a wrong
        // password comes back as an alert dialog; in both cases the login screen stays open.
        submit(login, "13800000002", "123456");
        waitForToast("请登录司机账号");
        assertFalse(login.isFinishing());

        submit(login, "13800000001", "999999");
        assertEquals("账号或密码错误", waitForAlert());
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementOpensTheServersPageUnderItsTitle() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.uer_xy);
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals("司机用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = page.findViewById(R.id.webview);
        // The web view must load the agreement URL constant itself. The test then fetches that
        // same URL directly; the Scanner with the \A delimiter reads the whole stream as one
        // token, which must contain the agreement's title.
        assertEquals(IPAPI.SJFWXY, shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = new URL(IPAPI.SJFWXY).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("司机用户协议"));
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.password);
        HomeForgetPasswordActivity reset = follow(HomeForgetPasswordActivity.class);
        // Confirming before a code has been requested is refused on the spot.
        click(reset, R.id.tv_sure);
        assertEquals("请先获取验证码", toast());

        type(reset, R.id.et_phone, "13800000001");
        click(reset, R.id.tv_yzm);
        waitForToast("获取验证码成功");
        String code = server.data().smsOutbox.get("13800000001");
        // The wrong code is picked so it can never equal the texted one: 000000 unless that
        // happens to be the code, in which case 111111.
        type(reset, R.id.et_yzm, "000000".equals(code) ? "111111" : "000000");
        type(reset, R.id.et_password, "abc12345");
        click(reset, R.id.tv_sure);
        assertEquals("验证码错误", waitForAlert());

        type(reset, R.id.et_yzm, code);
        click(reset, R.id.tv_sure);
        waitFor(reset::isFinishing);
        assertEquals("修改密码成功", toast());
        login = follow(LoginActivity.class);
        // After the reset the old password 123456 must be refused and the new one accepted, which
        // shows the server stored the change.
        submit(login, "13800000001", "123456");
        assertEquals("账号或密码错误", waitForAlert());
        submit(login, "13800000001", "abc12345");
        waitFor(login::isFinishing);
        follow(HomeDriverSendActivity.class);
    }
}
