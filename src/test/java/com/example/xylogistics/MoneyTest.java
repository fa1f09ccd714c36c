/*
 * Covers the collection ledger, its keyword search, and per-store collection history with its
 * store picker and payment dialog, all against the stub server's data. fromMyPage signs in, opens
 * the 我的 page, taps one entry and follows the activity it starts. Several tests add payments, sale
 * orders or shops to server.data() before opening a screen so the server's answers include them.
 * Paging is checked with nextPageAfterAFailure, and requests are checked either by counting calls
 * to an endpoint or by reading the last form sent to it.
 */
package com.example.xylogistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.dialog.PaymentHistoryConfirmDialog;
import com.example.xylogistics.dialog.ShowPayQrcodeDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogstics.dan.CollectionSeekActivity;
import com.example.xylogstics.dan.CollectionWaterActivity;
import com.example.xylogstics.dan.DriverAddStoreActivity;
import com.example.xylogstics.dan.HistoryCollectionActivity;
import com.example.xylogstics.dan.HomeDriverMyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collection ledger (收款流水) and collecting per store (历史收款). */
public class MoneyTest extends AppTestBase {

    /**
     * Casts without a check, so passing a view that is not a TextView throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * entry is the view id of a row on the 我的 page; follow returns the activity that tap started,
     * typed as screen.
     */
    private <T extends Activity> T fromMyPage(int entry, Class<T> screen) {
        signInAsDriver();
        HomeDriverMyActivity my = launch(HomeDriverMyActivity.class, null);
        click(my, entry);
        return follow(screen);
    }

    @Test
    public void ledgerShowsEachTabsPaymentsAndFindsThemByKeyword() {
        CollectionWaterActivity ledger = fromMyPage(R.id.ll_collection, CollectionWaterActivity.class);
        ListView rows = ledger.findViewById(R.id.listView);
        TextView total = ledger.findViewById(R.id.tv_current_collection_money);
        // Today's tab shows first: one payment totalling 20.00. Yesterday's total is 90.00, and
        // the seven-day tab's 160.00 over three rows is more than today's and yesterday's
        // combined, so it includes at least one older payment.
        waitFor(() -> text(total).equals("20.00"));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("七号士多", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_store_name)));

        click(ledger, R.id.rl_yesterday);
        waitFor(() -> text(total).equals("90.00"));
        click(ledger, R.id.rl_7_day);
        waitFor(() -> text(total).equals("160.00"));
        assertEquals(3, rows.getAdapter().getCount());

        click(ledger, R.id.seek);
        CollectionSeekActivity seek = follow(CollectionSeekActivity.class);
        type(seek, R.id.et_search, "华润");
        ListView found = seek.findViewById(R.id.listView);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // The keyword matches a single store, the one whose payment is the 90.00.
        assertEquals("90.00", text(found.getAdapter().getView(0, null, found).findViewById(R.id.tv_collection)));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainInEachList() throws Exception {
        // Twelve payments of 1 for partner 57 and twelve sale orders for shop 1 with orderState 6
        // and a signed time are seeded, so the ledger, the search and the store history all have
        // more than one page of ten.
        for (int i = 0; i < 12; i++) {
            Data.Payment paid = new Data.Payment();
            paid.id = 100 + i;
            paid.partnerId = "57";
            paid.orderId = 1005;
            paid.cashMoney = 1;
            paid.createdAt = Data.now();
            server.data().payments.add(paid);
            Data.SaleOrder signed = new Data.SaleOrder();
            signed.orderId = 2000 + i;
            signed.shopId = 1;
            signed.supplierId = 1;
            signed.orderNum = "XS-20" + i;
            signed.orderState = 6;
            signed.signedAt = Data.now();
            server.data().saleOrders.add(signed);
        }
        CollectionWaterActivity ledger = fromMyPage(R.id.ll_collection, CollectionWaterActivity.class);
        ListView rows = ledger.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        // The ledger's total is the one payment already there plus the twelve added, 1 + 12 = 13,
        // so the second page must add three rows after the failed request is retried.
        nextPageAfterAFailure(ledger, "get_pay_history", () -> rows.getAdapter().getCount() == 13);

        click(ledger, R.id.seek);
        CollectionSeekActivity seek = follow(CollectionSeekActivity.class);
        type(seek, R.id.et_search, "七号");
        ListView found = seek.findViewById(R.id.listView);
        waitFor(() -> found.getAdapter().getCount() == 10);
        // The search's first page shows ten; only growth past ten is asserted, not an exact total.
        nextPageAfterAFailure(seek, "get_pay_history", () -> found.getAdapter().getCount() > 10);

        HistoryCollectionActivity history = fromMyPage(R.id.ll_history_collection, HistoryCollectionActivity.class);
        pickStore(history, 1, 2);
        ListView orders = history.findViewById(R.id.listView);
        waitFor(() -> orders.getAdapter().getCount() == 10);
        // The store in region 1 already had two orders, so its history grows from ten to 2 + 12 =
        // 14 once the next page loads.
        nextPageAfterAFailure(history, "get_shop_pay", () -> orders.getAdapter().getCount() == 14);

        // Twelve more shops in area 1 take the picker from seven shops to 7 + 12 = 19, which needs
        // a second page after its first ten.
        for (int i = 0; i < 12; i++) {
            Data.Shop shop = new Data.Shop();
            shop.shopId = 100 + i;
            shop.areaId = 1;
            shop.shopName = "天河便利" + i;
            shop.shopContact = "";
            shop.shopTel = "";
            shop.shopAddress = "";
            server.data().shops.add(shop);
        }
        click(history, R.id.ll_add_store);
        // The picker is started for a result; the shadow only records that start, so the activity
        // is built by hand from the recorded intent.
        DriverAddStoreActivity picker = Robolectric.buildActivity(DriverAddStoreActivity.class,
                shadowOf(history).peekNextStartedActivityForResult().intent).setup().get();
        ListView shops = picker.findViewById(R.id.shop_list);
        waitFor(() -> shops.getAdapter().getCount() == 10);
        nextPageAfterAFailure(picker, "shop_all", () -> shops.getAdapter().getCount() == 19);
    }

    @Test
    public void leavingTheLedgerWhileItLoadsIsSafe() throws Exception {
        signInAsDriver();
        // The driver must be signed in before the ledger is built, as no login screen runs here.
        leaveWhileLoading(CollectionWaterActivity.class, new Bundle(), "get_pay_history");
    }

    @Test
    public void customRangeOverThreeMonthsIsRefused() {
        CollectionWaterActivity ledger = fromMyPage(R.id.ll_collection, CollectionWaterActivity.class);
        // Waiting for the first ledger request gives a baseline of exactly one call, so the final
        // count shows the refused range sent no second request.
        waitFor(() -> count("get_pay_history") == 1);
        click(ledger, R.id.rl_user_defined);
        Dialog range = latestDialog();
        com.example.xylogistics.views.PickerView start = range.findViewById(R.id.z_time);
        // Data.day returns a year-month-day string; its three parts are parsed and set on the
        // start picker so the range reaches 92 days back, longer than the three months the dialog
        // allows.
        String[] from = Data.day(-92).split("-");
        start.setYear(Integer.parseInt(from[0]));
        start.setMonth(Integer.parseInt(from[1]));
        start.setDay(Integer.parseInt(from[2]));
        click(range.findViewById(R.id.submit));
        assertEquals("开始时间结束时间不能超过三个月", toast());
        assertEquals(1, count("get_pay_history"));
    }

    /** Picks the store in the store picker: the first of the region's stores. */
    private void pickStore(HistoryCollectionActivity history, int region, int shopsInRegion) {
        click(history, R.id.ll_add_store);
        // peek leaves the recorded intent in place, and the same request object is passed back
        // with the result below.
        Intent request = shadowOf(history).peekNextStartedActivityForResult().intent;
        DriverAddStoreActivity picker = Robolectric.buildActivity(DriverAddStoreActivity.class, request).setup().get();
        ListView regions = picker.findViewById(R.id.region_list);
        ListView shops = picker.findViewById(R.id.shop_list);
        // The picker opens with four regions and all seven shops listed; clicking a region narrows
        // the shop list to that region's shops.
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 4 && shops.getAdapter().getCount() == 7);
        regions.performItemClick(regions.getAdapter().getView(region, null, regions), region, region);
        waitFor(() -> shops.getAdapter().getCount() == shopsInRegion);
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        // Picking a shop finishes the picker, and its result intent is handed to the history
        // screen by hand, since the picker was built outside the normal start.
        assertTrue(picker.isFinishing());
        shadowOf(history).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Opens the supplier chooser, which must be a WheelViewDialog, and clicks the supplier at
     * index in its list.
     */
    private void pickSupplier(HistoryCollectionActivity history, int index) {
        click(history, R.id.ll_supplier);
        assertTrue(latestDialog() instanceof WheelViewDialog);
        ListView suppliers = latestDialog().findViewById(R.id.list_items);
        suppliers.performItemClick(suppliers.getAdapter().getView(index, null, suppliers), index, index);
    }

    @Test
    public void pickerSearchesAndReturnsToTheTappedRegion() {
        HistoryCollectionActivity history = fromMyPage(R.id.ll_history_collection, HistoryCollectionActivity.class);
        click(history, R.id.ll_add_store);
        DriverAddStoreActivity picker = Robolectric.buildActivity(DriverAddStoreActivity.class,
                shadowOf(history).peekNextStartedActivityForResult().intent).setup().get();
        ListView regions = picker.findViewById(R.id.region_list);
        ListView shops = picker.findViewById(R.id.shop_list);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 4 && shops.getAdapter().getCount() == 7);
        regions.performItemClick(regions.getAdapter().getView(2, null, regions), 2, 2);
        waitFor(() -> shops.getAdapter().getCount() == 2);
        // Typed and deleted again within a second: the region is shown whole, nothing is searched for.
        type(picker, R.id.seek_nr, "七");
        type(picker, R.id.seek_nr, "");
        // Advancing the main looper two seconds lets any delayed search run; the last shop_all
        // form must still carry empty keywords and areaId 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shops.getAdapter().getCount() == 2);
        assertEquals("", server.lastForms.get("shop_all").get("keywords"));
        assertEquals("2", server.lastForms.get("shop_all").get("areaId"));
        // A search shows every region; tapping the region chosen before shows that region again.
        type(picker, R.id.seek_nr, "士多");
        // The search is sent with areaId 0, and two shops match across all regions; tapping region
        // 2 again sends areaId 2 and leaves one match.
        waitFor(() -> "0".equals(server.lastForms.get("shop_all").get("areaId")) && shops.getAdapter().getCount() == 2);
        regions.performItemClick(regions.getAdapter().getView(2, null, regions), 2, 2);
        waitFor(() -> "2".equals(server.lastForms.get("shop_all").get("areaId")) && shops.getAdapter().getCount() == 1);
    }

    @Test
    public void anotherStoreIsListedWithoutTheLastStoresSupplierFilter() {
        HistoryCollectionActivity history = fromMyPage(R.id.ll_history_collection, HistoryCollectionActivity.class);
        pickStore(history, 1, 2);
        ListView orders = history.findViewById(R.id.listView);
        waitFor(() -> orders.getAdapter().getCount() == 2);
        pickSupplier(history, 1);
        waitFor(() -> orders.getAdapter().getCount() == 1);
        // The second supplier in the list has id 3, and the two orders shrink to one.
        assertEquals("3", server.lastForms.get("get_shop_pay").get("supplierId"));

        // Picking another store resets the supplier label to its default and sends the next
        // request for shop 5 with an empty supplierId, so that store's order ending in -1007 is
        // listed.
        pickStore(history, 3, 3);
        assertEquals("华润万家海珠店", text(history.findViewById(R.id.tv_shop_name)));
        assertEquals("供应商", text(history.findViewById(R.id.tv_supplier_name)));
        waitFor(() -> "5".equals(server.lastForms.get("get_shop_pay").get("shopId")));
        assertEquals("", server.lastForms.get("get_shop_pay").get("supplierId"));
        waitFor(() -> orders.getAdapter().getCount() == 1 && text(orders.getAdapter().getView(0, null, orders)
                .findViewById(R.id.tv_order_num)).endsWith("-1007"));
    }

    @Test
    public void storeChosenInThePickerIsPaidByOrderAndTheLedgerShowsIt() {
        HistoryCollectionActivity history = fromMyPage(R.id.ll_history_collection, HistoryCollectionActivity.class);
        // The collection code is requested once when the screen opens, before any store is picked.
        waitFor(() -> count("driver_collection_code") == 1);
        pickStore(history, 1, 2);
        assertEquals("好又多便利店", text(history.findViewById(R.id.tv_shop_name)));

        ListView orders = history.findViewById(R.id.listView);
        waitFor(() -> orders.getAdapter().getCount() == 2);
        pickSupplier(history, 0);
        waitFor(() -> orders.getAdapter().getCount() == 1);
        View row = orders.getAdapter().getView(0, null, orders);
        // The remaining amount due on this order is 46.00, which the dialog uses for its checks:
        // an empty amount is refused, 50 is more than is left and is refused, and exactly 46 is
        // accepted.
        assertEquals("46.00", text(row.findViewById(R.id.tv_balanceTotal)));

        click(row.findViewById(R.id.tv_pay_status));
        Dialog pay = latestDialog();
        assertTrue(pay instanceof PaymentHistoryConfirmDialog);
        click(pay.findViewById(R.id.tv_sure));
        assertEquals("必须输入收款金额", toast());
        ((TextView) pay.findViewById(R.id.et_cash)).setText("50");
        click(pay.findViewById(R.id.tv_sure));
        assertEquals("所收金额已大于剩余应收金额，请重新输入", toast());
        click(pay.findViewById(R.id.iv_qrcode));
        assertTrue(latestDialog() instanceof ShowPayQrcodeDialog);
        ((TextView) pay.findViewById(R.id.et_cash)).setText("46");
        click(pay.findViewById(R.id.tv_sure));
        waitForToast("收款成功");
        // A pay state of 2 on order 1008 and the row's paid label show the payment reached the
        // server and the list was refreshed.
        assertEquals(2, server.data().payState(server.data().saleOrder(1008)));
        assertEquals("已收款", text(orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_pay_status)));

        CollectionWaterActivity ledger = launch(CollectionWaterActivity.class, null);
        // Today's ledger total is the earlier 20.00 plus the 46.00 just collected, 20 + 46 =
        // 66.00.
        waitFor(() -> text(ledger.findViewById(R.id.tv_current_collection_money)).equals("66.00"));
    }
}
