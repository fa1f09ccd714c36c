/*
 * Covers the driver's 我的 page: its profile, avatar upload, password change and SMS reset, feedback
 * with pictures, a camera shot across a screen rebuild, and the about and agreement pages. Native
 * graphics mode gives bitmaps real pixels, which centre needs to compare pictures by their middle
 * pixel. openMyPage reaches the page through the home screen's tab and waits for the profile to
 * load from the server. Picture answers come from answerGallery, answerCamera and writePicture in
 * the base class, and requests are checked by counting calls to a path.
 */
package com.example.xylogistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.my.AboutUsActivity;
import com.example.xylogistics.my.AccountSecurityActivity;
import com.example.xylogistics.my.ForgetThePasswordActivity;
import com.example.xylogistics.my.UserFeedbackActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogstics.dan.HeadSettingActivity;
import com.example.xylogstics.dan.HomeDriverMyActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's 我的 page and the screens it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageTest extends AppTestBase {

    /**
     * Waits until the driver's name from the server is shown, so callers see a loaded profile
     * rather than the layout's defaults.
     */
    private HomeDriverMyActivity openMyPage() {
        signInAsDriver();
        HomeDriverSendActivity home = launch(HomeDriverSendActivity.class, null);
        click(home, R.id.tab_my);
        HomeDriverMyActivity my = follow(HomeDriverMyActivity.class);
        waitFor(() -> text(my, R.id.tv_name).equals("张建国"));
        return my;
    }

    /** The colour at the middle of the picture that the image view shows. */
    private static int centre(android.app.Activity a, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) a.findViewById(id)).getDrawable();
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) {
            return 0;
        }
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsTheDriversProfile() {
        HomeDriverMyActivity my = openMyPage();
        assertEquals("13800000001", text(my, R.id.tv_phone));
        // The value must be digits, a point and exactly two decimals.
        assertTrue(text(my, R.id.tv_tour).matches("\\d+\\.\\d\\d"));
        assertTrue(my.findViewById(R.id.tab_my).isSelected());
        // The avatar file is fetched from the stub server once the profile names it.
        waitFor(() -> count("files/avatar_57.png") > 0);
    }

    @Test
    public void newAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
        HomeDriverMyActivity my = openMyPage();
        click(my, R.id.ll_head);
        HeadSettingActivity head = follow(HeadSettingActivity.class);
        // The current avatar shows before any upload: the picture of the 我的 page, not a placeholder.
        android.graphics.Bitmap none = android.graphics.BitmapFactory.decodeResource(my.getResources(), R.drawable.icon_head_ywy);
        // The placeholder's middle colour is the reference: the 我的 page must show a different
        // picture, and the head setting screen the same one.
        int placeholder = none.getPixel(none.getWidth() / 2, none.getHeight() / 2);
        waitFor(() -> centre(my, R.id.iv_head) != placeholder && centre(head, R.id.tx) == centre(my, R.id.iv_head));
        click(head, R.id.tx);
        assertTrue(latestDialog() instanceof ShowPickDialog);
        click(latestDialog().findViewById(R.id.tv_gallery));
        answerGallery(head);
        waitForToast("上传成功");
        String avatar = server.data().userByPartner("57").userIconAddress;
        // The uploaded file is stored under a name starting with avatar_57_, is not empty, and is
        // then fetched back for display.
        assertTrue(avatar, avatar.startsWith("avatar_57_"));
        assertTrue(server.data().files.get(avatar).length > 0);
        waitFor(() -> count("files/" + avatar) > 0);
    }

    @Test
    public void passwordChangeChecksTheOldPasswordOnTheServer() {
        AccountSecurityActivity security = openSecurity();
        // Each fill breaks one rule the screen checks locally: a repeat shorter than six, Chinese
        // in the new password, a mismatch, and a new password equal to the old one. A wrong old
        // password is only caught by the server and comes back as an alert; success returns to
        // login and stores the new password.
        fill(security, "123456", "abc123", "abc12");
        assertEquals("重复新密码不能少于6位", toast());
        fill(security, "123456", "密码abc123", "密码abc123");
        assertEquals("新密码不能为中文", toast());
        fill(security, "123456", "abc1234", "abc1235");
        assertEquals("新密码和重复新密码不一致", toast());
        fill(security, "123456", "123456", "123456");
        assertEquals("原密码和重复新密码一致", toast());
        fill(security, "654321", "abc123", "abc123");
        assertEquals("原密码错误", waitForAlert());
        fill(security, "123456", "abc123", "abc123");
        waitForToast("修改密码成功");
        follow(LoginActivity.class);
        assertEquals("abc123", server.data().userByPartner("57").password);
    }

    private AccountSecurityActivity openSecurity() {
        HomeDriverMyActivity my = openMyPage();
        click(my, R.id.ll_security);
        return follow(AccountSecurityActivity.class);
    }

    private void fill(AccountSecurityActivity a, String old, String fresh, String again) {
        type(a, R.id.ymm, old);
        type(a, R.id.xmm, fresh);
        type(a, R.id.cfxmm, again);
        click(a, R.id.tb_submit);
    }

    @Test
    public void forgottenOldPasswordIsResetBySms() {
        AccountSecurityActivity security = openSecurity();
        click(security, R.id.wjjmm);
        ForgetThePasswordActivity sms = follow(ForgetThePasswordActivity.class);
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0001", text(sms, R.id.phone));
        click(sms, R.id.yzm);
        waitForToast("获取验证码成功");
        type(sms, R.id.dxyz, server.data().smsOutbox.get("13800000001"));
        type(sms, R.id.qr_pwd, "newpass1");
        click(sms, R.id.btn_cz);
        waitFor(sms::isFinishing);
        follow(LoginActivity.class);
        assertEquals("newpass1", server.data().userByPartner("57").password);
    }

    @Test
    public void feedbackNeedsTextAndAPictureAndIsKept() throws Exception {
        HomeDriverMyActivity my = openMyPage();
        click(my, R.id.ll_feedback);
        UserFeedbackActivity feedback = follow(UserFeedbackActivity.class);
        click(feedback, R.id.tv_sure);
        assertEquals("请描述您遇到的问题", toast());
        type(feedback, R.id.et_remark, "签收页面偶尔卡顿");
        click(feedback, R.id.tv_sure);
        assertEquals("请上传图片", toast());

        LinearLayout row = feedback.findViewById(R.id.ll_container_pic);
        LinearLayout row2 = feedback.findViewById(R.id.ll_container_pic2);
        // Five pictures alternate camera for odd i and gallery for even i; the first four use the
        // first row's add button and the fifth the second row's. The thumbnails of both rows are
        // checked after every picture.
        for (int i = 1; i <= 5; i++) {
            click(feedback, i < 5 ? R.id.ll_add_pic : R.id.ll_add_pic2);
            if (i % 2 == 1) {
                click(latestDialog().findViewById(R.id.tv_camera));
                answerCamera(feedback);
            } else {
                click(latestDialog().findViewById(R.id.tv_gallery));
                answerGallery(feedback);
            }
            assertThumbnails(row, feedback.findViewById(R.id.ll_add_pic));
            assertThumbnails(row2, feedback.findViewById(R.id.ll_add_pic2));
        }
        // One child of each row is not a thumbnail, so four pictures sit in the first row and one
        // in the second. With five taken, both add buttons are hidden, and the submit button must
        // still end within the display height.
        assertEquals(4, row.getChildCount() - 1);
        assertEquals(1, row2.getChildCount() - 1);
        assertTrue(!feedback.findViewById(R.id.ll_add_pic).isShown() && !feedback.findViewById(R.id.ll_add_pic2).isShown());
        int[] at = new int[2];
        feedback.findViewById(R.id.tv_sure).getLocationOnScreen(at);
        assertTrue(at[1] + feedback.findViewById(R.id.tv_sure).getHeight() <= feedback.getResources().getDisplayMetrics().heightPixels);
        click(row.getChildAt(0).findViewById(R.id.iv_pic));
        follow(ShowBitmapPicActivity.class);

        click(feedback, R.id.tv_sure);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        // The server keeps the text, the sender's name and all five images.
        Data.Feedback kept = server.data().feedback.get(0);
        assertEquals("签收页面偶尔卡顿", kept.descInfo);
        assertEquals("张建国", kept.userName);
        assertEquals(5, kept.images.size());
    }

    /** Takes a photo with the camera, and the system rebuilds the screen while the camera is open. */
    private <T extends Activity> T photoAcrossARebuild(Class<T> cls, int add) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity(cls).setup();
        click(screen.get(), add);
        click(latestDialog().findViewById(R.id.tv_camera));
        // The capture intent is taken before the rebuild; the picture is written to its
        // EXTRA_OUTPUT uri afterwards, and the result is delivered to the new instance that
        // screen.get() returns.
        Intent capture = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        screen.recreate();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(app().getContentResolver().openOutputStream(output), Color.GREEN, 2000, 1500);
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        return screen.get();
    }

    @Test
    public void theCameraPictureIsKeptWhenTheScreenIsRebuiltMeanwhile() throws Exception {
        signInAsDriver();
        UserFeedbackActivity feedback = photoAcrossARebuild(UserFeedbackActivity.class, R.id.ll_add_pic);
        // The rebuilt feedback screen shows one thumbnail, and the rebuilt head setting screen
        // still uploads the photo.
        assertEquals(1, ((LinearLayout) feedback.findViewById(R.id.ll_container_pic)).getChildCount() - 1);
        photoAcrossARebuild(HeadSettingActivity.class, R.id.tx);
        waitForToast("上传成功");
    }

    @Test
    public void aboutAndAgreementsOpenTheServersPages() {
        HomeDriverMyActivity my = openMyPage();
        click(my, R.id.ll_about);
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals("V1.0.0", text(about, R.id.bb));
        click(about, R.id.ys_xy);
        WebViewActivity privacy = follow(WebViewActivity.class);
        assertEquals("隐私保护指引", text(privacy, R.id.tv_title));

        click(my, R.id.ll_agreement);
        UserAgreementActivity agreements = follow(UserAgreementActivity.class);
        // The three arrays are read by the same index: each row's title and URL must match the
        // page it opens.
        int[] rows = {R.id.sjxy, R.id.mdxy, R.id.ywyxy};
        String[] titles = {"司机用户协议", "门店用户协议", "业务员用户协议"};
        String[] urls = {IPAPI.SJFWXY, IPAPI.MDFWXY, IPAPI.YWYFWXY};
        for (int i = 0; i < rows.length; i++) {
            click(agreements, rows[i]);
            WebViewActivity page = follow(WebViewActivity.class);
            assertEquals(titles[i], text(page, R.id.tv_title));
            assertEquals(urls[i], org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
