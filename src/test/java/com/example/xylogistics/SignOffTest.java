/*
 * Tests signing for goods at the store and filing a detour as a signed-in driver, with positions
 * fed through driveTo and the stub server's data checked afterwards. sending opens the delivery
 * list for a distribution id and waits for its groups, signOff opens a group's
 * GoodsReceiptActivity and waits for its goods, and addPhoto adds one gallery photo and checks the
 * thumbnails. A sign-off needs photos, plus a reason when the distance shows ">800m", including
 * when no position is known; payment goes through PaymentConfirmDialog. GPSUtils.totlength is
 * static state shared by the flow: HomeDriverSendActivity adds driven distance to it, and a
 * sign-off stores the leg as mileage and leaves it at 0.
 */
package com.example.xylogistics;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.dialog.AlertFinishDialog;
import com.example.xylogistics.dialog.PaymentConfirmDialog;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogstics.dan.DetoursToApplyForActivity;
import com.example.xylogstics.dan.GoodsReceiptActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;
import com.example.xylogstics.dan.SalesOrderSendListActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Signing for the goods at the store, and asking for a detour, with the driver's position. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignOffTest extends AppTestBase {

    /**
     * Casts to TextView, so a view of any other class throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The values passed here, "103" and "104", are distribution ids; the tests below check sale
     * orders 1004 and 1006 after signing them. Waiting for at least one group ensures the list
     * reply has arrived before callers click.
     */
    private SalesOrderSendListActivity sending(String distrId) {
        signInAsDriver();
        Bundle extras = new Bundle();
        extras.putString("orderId", distrId);
        SalesOrderSendListActivity sending = launch(SalesOrderSendListActivity.class, extras);
        ExpandableListView list = sending.findViewById(R.id.exListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return sending;
    }

    private GoodsReceiptActivity signOff(SalesOrderSendListActivity sending, int group) {
        ExpandableListView list = sending.findViewById(R.id.exListView);
        // Clicks a group header built from the adapter, passing the group index as both position
        // and id; returning only after more than one goods row has loaded.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list), group, group);
        GoodsReceiptActivity receipt = follow(GoodsReceiptActivity.class);
        ListView goods = receipt.findViewById(R.id.goods_list);
        waitFor(() -> goods.getAdapter().getCount() > 1);
        return receipt;
    }

    private void addPhoto(GoodsReceiptActivity receipt) throws Exception {
        click(receipt.findViewById(R.id.ll_add_pic));
        // Picks the gallery option from the newest dialog, then answers the gallery request for
        // the receipt screen.
        click(latestDialog().findViewById(R.id.tv_gallery));
        answerGallery(receipt);
        assertThumbnails(receipt.findViewById(R.id.ll_container_pic), receipt.findViewById(R.id.ll_add_pic));
    }

    /** The driver's home is open for the round: it counts the drive of about 1 km to the store. */
    private void driveToTheStoreFromHome() {
        // The home screen must be open while the driver moves, since the later mileage check
        // relies on the distance counted here.
        signInAsDriver();
        launch(HomeDriverSendActivity.class, null);
        driveTo(23.1160, 113.2700);
        GPSUtils.totlength = 0; // as the last sign-off left it: this leg starts here
        // Six steps of 0.0015° latitude add up to 0.009°, about 0.009 × 111 km ≈ 1.0 km, which the
        // sign-off test expects as the trip's tour within 0.01.
        for (int i = 1; i <= 6; i++) {
            driveTo(23.1160 + 0.0015 * i, 113.2700);
        }
    }

    @Test
    public void signOffWithPhotoAndPaymentIsKeptAndShowsAsSignedAndPaid() throws Exception {
        driveToTheStoreFromHome();
        SalesOrderSendListActivity sending = sending("103");
        GoodsReceiptActivity receipt = signOff(sending, 0);
        // Near the store the reason field ll_remark stays hidden.
        assertEquals(View.GONE, receipt.findViewById(R.id.ll_remark).getVisibility());

        click(receipt, R.id.tv_receipt);
        // Submitting with no photo is refused with a toast; after three photos ll_add_pic is
        // hidden, so three is the most that can be added.
        assertEquals("请上传图片", toast());
        addPhoto(receipt);
        addPhoto(receipt);
        addPhoto(receipt);
        assertEquals(View.GONE, receipt.findViewById(R.id.ll_add_pic).getVisibility());
        click(receipt, R.id.tv_receipt);
        waitFor(() -> latestDialog() instanceof PaymentConfirmDialog);
        Dialog pay = latestDialog();
        // The dialog shows a 144.000元 balance; 150 exceeds it and is refused with a toast, while
        // 100 is accepted, leaving a partial payment.
        assertEquals("144.000元", text(pay.findViewById(R.id.tv_balanceTotal)));
        ((TextView) pay.findViewById(R.id.et_cash)).setText("150");
        click(pay.findViewById(R.id.tv_sure));
        assertEquals("所收金额已大于剩余应收金额，请重新输入", toast());
        ((TextView) pay.findViewById(R.id.et_cash)).setText("100");
        click(pay.findViewById(R.id.tv_sure));
        waitFor(() -> latestDialog() instanceof AlertFinishDialog);
        waitFor(receipt::isFinishing);

        Data.SaleOrder signed = server.data().saleOrder(1004);
        // On the server the order is now in state 6 with putState "1", 100 paid and three images;
        // the newest mileage row belongs to order 1004 with 1.0 km, and totlength is back to 0 for
        // the next leg.
        assertEquals(6, signed.orderState);
        assertEquals("1", signed.putState);
        assertEquals(100, server.data().paid(signed), 0.001);
        assertEquals(3, signed.putImage.size());
        Data.Mileage trip = server.data().mileage.get(server.data().mileage.size() - 1);
        assertEquals("1004", trip.orderId);
        assertEquals(1.0, trip.tour, 0.01);
        assertEquals(0.0, GPSUtils.totlength, 0.0);

        ExpandableListView list = sending.findViewById(R.id.exListView);
        // Polls the rebuilt group view, since the pay status changes to 部分收款 only after the list
        // has the new data.
        waitFor(() -> "部分收款".equals(text(list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .findViewById(R.id.tv_pay_status))));
    }

    @Test
    public void farFromTheStoreNeedsAReasonAndMaySignWithoutPaying() throws Exception {
        // No sign-in comes before driveTo here; sending signs in. At 23.2,113.4 the driver is far
        // from the store, so ll_remark shows and the distance reads ">800m".
        driveTo(23.2000, 113.4000);
        GoodsReceiptActivity receipt = signOff(sending("104"), 0);
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.ll_remark).getVisibility());
        assertEquals(">800m", text(receipt.findViewById(R.id.tv_distance)));
        addPhoto(receipt);
        click(receipt, R.id.tv_receipt);
        assertEquals("请填写理由", toast());
        type(receipt, R.id.et_remark, "门店施工，在隔壁交货");
        // While the photo cannot be sent, the goods are not signed for.
        failNetwork("put_image", () -> {
            // The payment dialog is cancelled while put_image fails; afterwards no
            // driver_put_confirm has been sent.
            click(receipt, R.id.tv_receipt);
            waitFor(() -> latestDialog() instanceof PaymentConfirmDialog);
            click(latestDialog().findViewById(R.id.tv_cancel));
        });
        assertEquals(0, count("driver_put_confirm"));
        // With the network back, submitting again and cancelling payment signs the order unpaid:
        // putState "2", the typed reason stored, one image and nothing paid.
        click(receipt, R.id.tv_receipt);
        waitFor(() -> latestDialog() instanceof PaymentConfirmDialog && latestDialog().isShowing());
        click(latestDialog().findViewById(R.id.tv_cancel));
        waitFor(receipt::isFinishing);
        assertEquals(1, server.data().saleOrder(1006).putImage.size());
        Data.SaleOrder signed = server.data().saleOrder(1006);
        assertEquals("2", signed.putState);
        assertEquals("门店施工，在隔壁交货", signed.reason);
        assertEquals(0, server.data().paid(signed), 0.001);
        assertEquals(6, server.data().distrOrder(104).distrCustom);
    }

    @Test
    public void withoutAPositionTheDistanceCannotBeTold() throws Exception {
        // No driveTo comes first, so there is no position: a toast reports it, the distance still
        // reads ">800m" and a reason is still required.
        GoodsReceiptActivity receipt = signOff(sending("104"), 0);
        assertEquals("获取经纬度失败", toast());
        assertEquals(">800m", text(receipt.findViewById(R.id.tv_distance)));
        addPhoto(receipt);
        click(receipt, R.id.tv_receipt);
        assertEquals("请填写理由", toast());
    }

    @Test
    public void detourWithoutAPositionYetAsksToCallTheWarehouse() throws Exception {
        SalesOrderSendListActivity sending = sending("103");
        click(sending, R.id.tv_detour);
        DetoursToApplyForActivity detour = follow(DetoursToApplyForActivity.class);
        // The order number in orid starting with "PS" shows that the detour screen has loaded.
        waitFor(() -> text(detour.findViewById(R.id.orid)).startsWith("PS"));
        click(detour, R.id.tv_reason2);
        click(detour, R.id.ll_add_pic);
        click(latestDialog().findViewById(R.id.tv_camera));
        answerCamera(detour);
        click(detour, R.id.ll_update_address);
        click(detour, R.id.qrsq);
        assertEquals("无法未获取到经纬度，请直接拨打仓库电话！", toast());
        // Without a position the submit is refused with a toast and no put_registration_id_info
        // request is sent.
        assertEquals(0, count("put_registration_id_info"));
    }

    @Test
    public void detourIsFiledWithReasonPhotoAndPosition() throws Exception {
        signInAsDriver();
        launch(HomeDriverSendActivity.class, null);
        // As in the drive to the store, the home screen is open when the position is set; tapping
        // tv_detour then finishes the delivery list.
        driveTo(23.1300, 113.2800);
        SalesOrderSendListActivity sending = sending("103");
        click(sending, R.id.tv_detour);
        assertTrue(sending.isFinishing());
        DetoursToApplyForActivity detour = follow(DetoursToApplyForActivity.class);
        waitFor(() -> text(detour.findViewById(R.id.orid)).startsWith("PS"));
        assertEquals("车牌号：粤A12345", text(detour.findViewById(R.id.pszcph)));

        click(detour, R.id.qrsq);
        // qrsq checks in this order: text, then photos, then position, each refused with its own
        // toast; tv_reason2 fills et_remark with 交通管制.
        assertEquals("请填写内容!", toast());
        click(detour, R.id.tv_reason2);
        assertEquals("交通管制", text(detour.findViewById(R.id.et_remark)));
        click(detour, R.id.qrsq);
        assertEquals("请上传图片!", toast());
        for (int i = 0; i < 3; i++) {
            click(detour, R.id.ll_add_pic);
            click(latestDialog().findViewById(R.id.tv_camera));
            answerCamera(detour);
            assertThumbnails(detour.findViewById(R.id.ll_container_pic), detour.findViewById(R.id.ll_add_pic));
        }
        // After three camera photos the add button is hidden.
        assertEquals(View.GONE, detour.findViewById(R.id.ll_add_pic).getVisibility());
        click(detour, R.id.qrsq);
        assertEquals("请获取当前位置!", toast());
        click(detour, R.id.ll_update_address);
        // The position is shown longitude first, so 23.13,113.28 becomes "113.28,23.13".
        assertEquals("113.28,23.13", text(detour.findViewById(R.id.jwd)));
        // A failed submit leaves the photos for the next one, which sends each once.
        failNetwork("put_registration_id_info", () -> click(detour, R.id.qrsq));
        // null is passed for the add button, which stays hidden with three photos.
        assertThumbnails(detour.findViewById(R.id.ll_container_pic), null);
        click(detour, R.id.qrsq);
        waitFor(detour::isFinishing);
        assertEquals("绕路申请成功", toast());
        follow(SalesOrderSendListActivity.class);
        // Images can reach the server after the detour record, so the wait is for at least three;
        // the exact count of three shows that the retried submit sent none twice.
        waitFor(() -> !server.data().detours.isEmpty() && server.data().detours.get(0).images.size() >= 3);
        assertEquals(3, server.data().detours.get(0).images.size());
        Data.Application filed = server.data().detours.get(0);
        assertEquals("交通管制", filed.reason);
        assertEquals("113.28,23.13", filed.gps);
        assertEquals(1, server.data().distrOrder(103).roundState);
    }
}
