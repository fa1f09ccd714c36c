package com.example.xylogistics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xylogistics.util.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Data;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server, which starts once per test sandbox on a
 * free port; the app's base address points at it. Each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    static {
        try {
            server = new StubServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("xylogistics.server", server.baseUrl());
    }

    @Before
    public void resetServer() {
        server.reset();
        // A phone with its storage in place, where the app keeps camera pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what a driver login leaves behind, as LoginActivity writes it. */
    protected void signInAsDriver() {
        SpUtils.setString(app(), "partnerId", "57");
        SpUtils.setString(app(), "userType", "3");
        SpUtils.setString(app(), "userId", "12");
        SpUtils.setString(app(), "userPhoneNum", "13800000001");
        SpUtils.setBooolean(app(), "if_xingshou", false);
        SpUtils.setBooolean(app(), "login", false);
    }

    /** Adds count delivery orders of the signed-in driver for store 5, in the given state, dated now. */
    protected void addDeliveryOrders(int count, int state) {
        for (int i = 0; i < count; i++) {
            Data.DistrOrder d = new Data.DistrOrder();
            d.distrId = 900 + i;
            d.distrOrigin = "PS-900" + i;
            d.partnerId = "57";
            d.shopId = 5;
            d.distrCustom = state;
            d.distrCDate = Data.now();
            server.data().distrOrders.add(d);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(app(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent next = nextStarted();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The next screen of this app that was asked for, skipping system requests such as permissions. */
    protected Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().startsWith("android.content.pm.action.REQUEST_PERMISSIONS"));
        return next;
    }

    /** Runs the main looper until the condition holds, waiting for the stub server's replies. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the stub server has answered this many more requests with the given name. */
    protected void waitForRequest(String name) {
        final int before = count(name);
        waitFor(() -> count(name) > before);
    }

    protected int count(String name) {
        synchronized (server.log) {
            int n = 0;
            for (String s : server.log) {
                if (s.equals(name)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The request named name that the action sends fails as on a dropped network, and the screen shows its error. */
    protected void failNetwork(String name, Runnable action) {
        ShadowToast.reset();
        server.down.add(name);
        action.run();
        waitFor(() -> toast() != null);
        server.down.remove(name);
    }

    /** A load-more whose request fails leaves the next load-more asking for the same page, and loaded holds. */
    protected void nextPageAfterAFailure(Activity screen, String request, BooleanSupplier loaded) {
        SmartRefreshLayout pull = screen.findViewById(R.id.swipe_container);
        failNetwork(request, pull::autoLoadMore);
        waitFor(() -> pull.getState() == RefreshState.None);
        pull.autoLoadMore();
        waitFor(loaded);
    }

    /** The user leaves the screen while its first request, named name, is on its way; the reply comes after. */
    protected <T extends Activity> void leaveWhileLoading(Class<T> cls, Bundle extras, String name) throws InterruptedException {
        server.held = true;
        int before = count(name);
        ActivityController<T> screen = Robolectric.buildActivity(cls, new Intent(app(), cls).putExtras(extras)).setup();
        waitFor(() -> count(name) > before);
        screen.pause().stop().destroy();
        server.held = false;
        Thread.sleep(300);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a message dialog, gives its text and clears it, so the next one can be awaited. */
    protected String waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.reset();
        return message;
    }

    /** A picture of a phone camera's size, as the camera or the gallery would give it, written to out. */
    protected static void writePicture(OutputStream out, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private Intent nextForResult(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (next.getComponent() == null && next.getAction() != null
                && next.getAction().startsWith("android.content.pm.action.REQUEST_PERMISSIONS"));
        return next;
    }

    /** Answers the gallery pick that the activity asked for with a new (portrait) photo. */
    protected void answerGallery(Activity activity) throws IOException {
        Intent pick = nextForResult(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("gallery", ".jpg");
        writePicture(new FileOutputStream(file), Color.BLUE, 1500, 2000);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Answers the camera that the activity asked for: the (landscape) photo goes where the app said. */
    protected void answerCamera(Activity activity) throws IOException {
        Intent capture = nextForResult(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(app().getContentResolver().openOutputStream(output), Color.GREEN, 2000, 1500);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * Each picture of the row is a 72dp square thumbnail, and the add button, while it shows, lies
     * whole within the screen's width.
     */
    protected void assertThumbnails(ViewGroup row, View add) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int side = Math.round(72 * app().getResources().getDisplayMetrics().density);
        for (int i = 0; i < row.getChildCount(); i++) {
            View picture = row.getChildAt(i).findViewById(R.id.iv_pic);
            if (picture != null) {
                assertEquals("thumbnail width", side, picture.getWidth());
                assertEquals("thumbnail height", side, picture.getHeight());
            }
        }
        if (add != null && add.isShown()) {
            int[] at = new int[2];
            add.getLocationOnScreen(at);
            assertTrue("add button off screen at x=" + at[0], add.getWidth() > 0 && at[0] >= 0
                    && at[0] + add.getWidth() <= app().getResources().getDisplayMetrics().widthPixels);
        }
    }

    private long fixTime = System.currentTimeMillis();

    /** The phone's GPS reports this position (the driver has granted location). */
    protected void driveTo(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(fixTime += 1000);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /** Picks an item of the drop-down list that is open now. */
    protected void pickFromPopup(String item) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue("no open list", popup != null && popup.isShowing());
        click(findText(popup.getContentView(), item));
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void click(View v) {
        assertTrue("not clickable: " + v, v.performClick());
        idle();
    }

    protected void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    /** The first view under root that shows exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }
}
