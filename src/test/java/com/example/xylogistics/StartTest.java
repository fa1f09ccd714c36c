/*
 * Tests MainActivity as the splash: it asks the server (counted under "android"), routes to
 * GuideActivity, LoginActivity or HomeDriverSendActivity by the flags stored through SpUtils and
 * finishes, or shows an update dialog when the server offers a newer version. Each test launches a
 * fresh splash and follows the activity it starts. The flags are set before launch, as
 * "if_xingshou", "login" and "userType" or through signInAsDriver.
 */
package com.example.xylogistics;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.home.GuideActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogistics.updateapp.AppUpdateProgressDialog;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import org.junit.Test;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash: version check, routing by the stored flags, update, and the first-launch guide. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheGuideWhichLeadsToLogin() {
        // With no stored flags the splash opens GuideActivity; tv_start there opens LoginActivity
        // and finishes the guide.
        MainActivity splash = launch(MainActivity.class, null);
        waitFor(splash::isFinishing);
        GuideActivity guide = follow(GuideActivity.class);
        click(guide, R.id.tv_start);
        follow(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void storedFlagsRouteToLoginOrDriverHome() {
        // With if_xingshou false the splash opens login instead of the guide; with login false and
        // userType "4" it still opens login, and a signed-in driver reaches
        // HomeDriverSendActivity.
        SpUtils.setBooolean(app(), "if_xingshou", false);
        MainActivity splash = launch(MainActivity.class, null);
        waitFor(splash::isFinishing);
        follow(LoginActivity.class);

        SpUtils.setBooolean(app(), "login", false);
        SpUtils.setString(app(), "userType", "4");
        splash = launch(MainActivity.class, null);
        waitFor(splash::isFinishing);
        follow(LoginActivity.class);

        signInAsDriver();
        splash = launch(MainActivity.class, null);
        waitFor(splash::isFinishing);
        follow(HomeDriverSendActivity.class);
    }

    @Test
    public void tapOnTheSplashRoutesOnce() throws Exception {
        SpUtils.setBooolean(app(), "if_xingshou", false);
        MainActivity splash = launch(MainActivity.class, null);
        click(splash, R.id.sd);
        waitFor(splash::isFinishing);
        follow(LoginActivity.class);
        // Two seconds of looper time and a real 300 ms sleep let any delayed routing or request
        // run; the checks then see one server call and no second activity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        idle();
        assertEquals(1, count("android"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void networkErrorShowsToastAndSplashStays() throws Exception {
        // Keeps only the digits after the last colon of the base URL; stopping the server makes
        // the splash's request fail.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server.stop();
        try {
            MainActivity splash = launch(MainActivity.class, null);
            waitForToast("网络连接失败，请检查网络");
            assertFalse(splash.isFinishing());
            assertEquals(null, nextStarted());
        } finally {
            // Restarts the stub server on the same port, so the server field points at a running
            // server again.
            server = new StubServer(port);
        }
    }

    @Test
    public void olderAppDownloadsTheOfferedVersion() {
        // Offering version "1.2.0" shows the update dialog with that version and the server's
        // explain text, and the apk download starts while the splash stays open.
        server.data().version.version = "1.2.0";
        MainActivity splash = launch(MainActivity.class, null);
        waitFor(() -> latestDialog() instanceof AppUpdateProgressDialog);
        Dialog dialog = latestDialog();
        assertEquals("发现新版本 V 1.2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(server.data().version.explain, ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        waitFor(() -> count("files/app-driver.apk") > 0);
        assertFalse(splash.isFinishing());
        // Here the package cannot be written to the phone's /sdcard/, so the download fails and
        // the dialog offers to continue; continuing asks the server again.
        View buttons = dialog.findViewById(R.id.ll_buttons);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        // The count is taken before tv_continue, so the wait sees a new download request.
        int served = count("files/app-driver.apk");
        click(dialog.findViewById(R.id.tv_continue));
        waitFor(() -> count("files/app-driver.apk") > served);
        click(dialog.findViewById(R.id.tv_close));
        // tv_close finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
