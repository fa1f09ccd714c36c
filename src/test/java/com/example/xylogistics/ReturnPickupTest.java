/*
 * Robolectric tests of the driver's return pick-up, from the receiving tab of the home screen
 * through loading, hand-over and the finished order, run against the stub server. Each detail
 * screen is opened with an orderId, and the test waits until its goods list has rows before
 * tapping the call, confirm and photo views. The checks read both the screen and the stub's
 * returnOrders. In handOverNeedsAPhotoAndARemarkAndFinishesTheOrder, the hand-over test runs the
 * started upload service itself and then reopens the same order to see what was stored.
 */
package com.example.xylogistics;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.dialog.DriverReceivingPutConfirmDialog;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.service.PutImageService;
import com.example.xylogstics.dan.HomeDriverReceivingFinishDetailActivity;
import com.example.xylogstics.dan.HomeDriverReceivingSendDetailActivity;
import com.example.xylogstics.dan.HomeDriverReceivingUnreceiedDetailActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Return pick-up: the home's receiving list, loading, hand-over and the finished order. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnPickupTest extends AppTestBase {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Signs in, passes the order id as the orderId extra, and returns only once the goods list has
     * an adapter with at least one row.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, String orderId) {
        signInAsDriver();
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        T activity = launch(screen, extras);
        ListView goods = activity.findViewById(R.id.order_list);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void homeListsTheReturnOrdersAndOpensEachByItsState() {
        signInAsDriver();
        HomeDriverSendActivity home = launch(HomeDriverSendActivity.class, null);
        click(home, R.id.tv_tab_receipt);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_receipt).getVisibility());
        ListView list = home.findViewById(R.id.list_receipt);
        waitFor(() -> list.getAdapter().getCount() == 4);
        String[] screens = {HomeDriverReceivingUnreceiedDetailActivity.class.getName(), HomeDriverReceivingUnreceiedDetailActivity.class.getName(),
                HomeDriverReceivingSendDetailActivity.class.getName(), HomeDriverReceivingFinishDetailActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // getNextStartedActivity takes each started intent off the queue, so each pass of the
            // loop reads the intent of its own tap.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], opened.getComponent().getClassName());
        }
        // A row's time label is the prefix 退货时间： followed by the order's orderBDate as stored in
        // the stub.
        assertEquals("退货时间：" + server.data().returnOrders.get(0).orderBDate,
                text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_time)));
    }

    @Test
    public void loadingDoneMovesTheOrderOnTheWayAndTheHomeReloads() {
        // CALL_PHONE is granted up front so that tapping the call row shows ShowPhoneDialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The home is launched first, so its unorder requests can be counted before and after
        // loading is done.
        HomeDriverSendActivity home = launch(HomeDriverSendActivity.class, null);
        HomeDriverReceivingUnreceiedDetailActivity loading = open(HomeDriverReceivingUnreceiedDetailActivity.class, "301");
        assertEquals("未接单", text(loading.findViewById(R.id.tv_current_status)));
        ListView goods = loading.findViewById(R.id.order_list);
        assertEquals("2箱3瓶", text(goods.getAdapter().getView(0, null, goods).findViewById(R.id.sl)));
        click(loading, R.id.ll_call_phone);
        assertTrue(latestDialog() instanceof ShowPhoneDialog);

        int before = count("unorder");
        click(loading, R.id.tv_sure);
        waitFor(loading::isFinishing);
        // Order 301 is the first return order, and confirming loading sets its state to 4.
        assertEquals(4, server.data().returnOrders.get(0).state);
        // A count above before shows that the home asked for its return list again after the
        // detail closed.
        waitFor(() -> count("unorder") > before);
    }

    @Test
    public void storeWithoutPhoneSaysSo() {
        // Shop 5's phone is set to the text "false", and order 302's call row then toasts 没有门店电话
        // instead of opening the phone dialog.
        server.data().shop(5).shopTel = "false";
        HomeDriverReceivingUnreceiedDetailActivity loading = open(HomeDriverReceivingUnreceiedDetailActivity.class, "302");
        click(loading, R.id.ll_call_phone);
        assertEquals("没有门店电话", toast());
    }

    @Test
    public void handOverNeedsAPhotoAndARemarkAndFinishesTheOrder() throws Exception {
        HomeDriverReceivingSendDetailActivity handOver = open(HomeDriverReceivingSendDetailActivity.class, "303");
        assertEquals("派送中", text(handOver.findViewById(R.id.tv_current_status)));
        // The dialog checks for a photo first and a remark second, and toasts for whichever is
        // missing.
        click(handOver, R.id.tv_sure);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof DriverReceivingPutConfirmDialog);
        click(dialog.findViewById(R.id.tv_sure));
        assertEquals("请上传图片", toast());
        LinearLayout photos = dialog.findViewById(R.id.ll_container_pic);
        // Three gallery photos fill the dialog. After the third, its add button is hidden.
        for (int i = 0; i < 3; i++) {
            click(dialog.findViewById(R.id.ll_add_pic));
            click(latestDialog().findViewById(R.id.tv_gallery));
            answerGallery(handOver);
            assertThumbnails(photos, dialog.findViewById(R.id.ll_add_pic));
        }
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_add_pic).getVisibility());
        click(dialog.findViewById(R.id.tv_sure));
        assertEquals("请填写备注", toast());
        ((TextView) dialog.findViewById(R.id.et_remark)).setText("已交仓库王主管");
        click(dialog.findViewById(R.id.tv_sure));
        waitFor(handOver::isFinishing);

        // Order 303 is the third return order. Hand-over sets its state to 5 and stores the remark
        // as its reason.
        Data.ReturnOrder order = server.data().returnOrders.get(2);
        assertEquals(5, order.state);
        assertEquals("已交仓库王主管", order.reason);
        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(PutImageService.class.getName(), upload.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds
        // PutImageService from the recorded intent and runs handleIntent itself.
        Robolectric.buildIntentService(PutImageService.class, upload).create().handleIntent();
        waitFor(() -> order.putImage.size() == 3);
        // The upload's log, which holds the photos, stays in the app's own folder.
        assertTrue(new File(app().getFilesDir(), "Log.txt").length() > 0);

        HomeDriverReceivingFinishDetailActivity finished = open(HomeDriverReceivingFinishDetailActivity.class, "303");
        waitFor(() -> "已交仓库王主管".equals(text(finished.findViewById(R.id.tv_reason))));
        LinearLayout shown = finished.findViewById(R.id.ll_container_pic);
        // Besides the three thumbnails, the wait needs the server to have served the third stored
        // image, so the finished screen fetched the uploaded photos.
        waitFor(() -> shown.getChildCount() == 3 && count("files/" + order.putImage.get(2)) > 0);
        assertThumbnails(shown, null);
    }

    @Test
    public void finishedOrderShowsItsGoodsPhotosAndReason() {
        // Order 304 is already finished. Its one photo opens ShowOriginPicActivity when tapped.
        HomeDriverReceivingFinishDetailActivity finished = open(HomeDriverReceivingFinishDetailActivity.class, "304");
        assertEquals("已完成", text(finished.findViewById(R.id.tv_current_status)));
        waitFor(() -> finished.findViewById(R.id.tv_reason) != null);
        assertEquals("临期退货，已与门店核对", text(finished.findViewById(R.id.tv_reason)));
        LinearLayout photos = finished.findViewById(R.id.ll_container_pic);
        assertEquals(1, photos.getChildCount());
        click(photos.getChildAt(0).findViewById(R.id.iv_pic));
        assertEquals(ShowOriginPicActivity.class.getName(), shadowOf(finished).getNextStartedActivity().getComponent().getClassName());
    }
}
