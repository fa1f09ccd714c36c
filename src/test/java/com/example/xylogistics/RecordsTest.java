/*
 * Robolectric tests that drive the driver's in-transit exception screen, the unfinished-orders
 * list it opens, and the 我的 delivery and return records, all against the stub server reached
 * through `server`. Each test signs in, launches a screen, taps views by id and waits until the
 * list counts, toasts or stub data that the flow should produce show up. The stub data is shared
 * within a test, so a later step sees what an earlier step changed. For example, the exception in
 * the first test empties the home list, and a second application is then refused.
 */
package com.example.xylogistics;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.dialog.DriverReceivingPutConfirmDialog;
import com.example.xylogistics.views.PickerView;
import com.example.xylogistics.wd.MonoCalendarActivity;
import com.example.xylogistics.wd.MyDriverReceivingOrderActivity;
import com.example.xylogistics.wd.MyDriverSaleOrderActivity;
import com.example.xylogistics.wd.WaybillActivity;
import com.example.xylogstics.dan.DriverAbnormalActivity;
import com.example.xylogstics.dan.HomeDriverMyActivity;
import com.example.xylogstics.dan.HomeDriverReceivingFinishDetailActivity;
import com.example.xylogstics.dan.HomeDriverReceivingSendDetailActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;
import com.example.xylogstics.dan.SalesOrderFinishListActivity;
import com.example.xylogstics.dan.SalesOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-transit exception, the unfinished list, and the driver's 我的配送单 and 我的反向收货. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest extends AppTestBase {

    /**
     * Casts to TextView, so a view id that points at some other widget fails here with a
     * ClassCastException rather than giving wrong text.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Waits until the counter reads 未完成: followed by digits, so callers read a loaded count and
     * not the layout's placeholder. Because the pattern takes any number, it matches both 7 and 0.
     */
    private DriverAbnormalActivity abnormalFromHome(HomeDriverSendActivity home) {
        click(home, R.id.tv_abnormal);
        DriverAbnormalActivity abnormal = follow(DriverAbnormalActivity.class);
        waitFor(() -> text(abnormal.findViewById(R.id.tv_unFinish_num)).matches("未完成:\\d+"));
        return abnormal;
    }

    @Test
    public void exceptionGivesBackTheUnfinishedOrdersAndThenWaitsForReview() throws Exception {
        signInAsDriver();
        // The coordinates are latitude then longitude. The exception screen later shows them as
        // longitude first with trailing zeros dropped: 23.1300, 113.2800 becomes "113.28,23.13".
        driveTo(23.1300, 113.2800);
        HomeDriverSendActivity home = launch(HomeDriverSendActivity.class, null);
        ListView orders = home.findViewById(R.id.listview);
        // The home list must hold its 4 orders before the exception, so that its drop to 0 further
        // down shows that the exception took them back.
        waitFor(() -> orders.getAdapter().getCount() == 4);
        DriverAbnormalActivity abnormal = abnormalFromHome(home);
        // The counter says 7 while the home list shows 4, because it also counts return orders.
        // The unfinished list opened from it holds 4 sales rows and 3 return rows, and 4 + 3 = 7.
        assertEquals("未完成:7", text(abnormal.findViewById(R.id.tv_unFinish_num)));

        // Confirming checks the reason first, then the photos, then the location. Each missing
        // piece stops the request with its own toast.
        click(abnormal, R.id.tv_sure);
        assertEquals("请输入退单原因", toast());
        click(abnormal, R.id.tv_reason1);
        click(abnormal, R.id.tv_sure);
        assertEquals("请上传照片", toast());
        // Even i takes a photo from the gallery and odd i from the camera, so both sources are
        // used twice.
        for (int i = 0; i < 4; i++) {
            click(abnormal, R.id.ll_add_pic);
            click(latestDialog().findViewById(i % 2 == 0 ? R.id.tv_gallery : R.id.tv_camera));
            if (i % 2 == 0) {
                answerGallery(abnormal);
            } else {
                answerCamera(abnormal);
            }
            assertThumbnails(abnormal.findViewById(R.id.ll_container_pic), abnormal.findViewById(R.id.ll_add_pic));
        }
        // After the fourth photo the add button is hidden, so four photos is the most the screen
        // takes.
        assertEquals(View.GONE, abnormal.findViewById(R.id.ll_add_pic).getVisibility());
        click(abnormal, R.id.tv_sure);
        assertEquals("请获取当前位置", toast());
        click(abnormal, R.id.ll_update_address);
        waitFor(() -> text(abnormal.findViewById(R.id.tv_jwd)).equals("113.28,23.13"));
        click(abnormal, R.id.tv_sure);
        waitFor(abnormal::isFinishing);
        assertEquals("申请成功", toast());
        // The images can reach the server after the success toast, so the wait covers all four
        // images and not just the new exception entry. tv_reason1 is stored as the reason 车辆故障.
        waitFor(() -> !server.data().exceptions.isEmpty() && server.data().exceptions.get(0).images.size() == 4);
        assertEquals("车辆故障", server.data().exceptions.get(0).reason);
        waitFor(() -> orders.getAdapter().getCount() == 0);

        // While the first application is pending, a second one with no orders left is still
        // checked through every step. It ends with the under-review toast instead of success.
        DriverAbnormalActivity again = abnormalFromHome(home);
        assertEquals("未完成:0", text(again.findViewById(R.id.tv_unFinish_num)));
        click(again, R.id.tv_unFinish_num);
        assertEquals("没有可退订单~！", toast());
        click(again, R.id.tv_reason2);
        click(again, R.id.ll_add_pic);
        click(latestDialog().findViewById(R.id.tv_gallery));
        answerGallery(again);
        click(again, R.id.ll_update_address);
        // Only a non-empty location is waited for, since the exact text was already checked above.
        waitFor(() -> !text(again.findViewById(R.id.tv_jwd)).isEmpty());
        click(again, R.id.tv_sure);
        assertEquals("您的退单申请仓库正在审核中", toast());
    }

    @Test
    public void exceptionScreenStopsItsTrackersAndTellsAFailedUpload() throws Exception {
        signInAsDriver();
        driveTo(23.1300, 113.2800);
        // The first exception_order request is made while that path is in server.down. The test
        // then clears the set so that the later steps reach the server.
        server.down.add("exception_order");
        Bundle extras = new Bundle();
        extras.putString("exceptionState", "1");
        // An ActivityController is built instead of using launch, so the test can drive the screen
        // through pause, stop and destroy at the end.
        ActivityController<DriverAbnormalActivity> screen = Robolectric.buildActivity(DriverAbnormalActivity.class,
                new Intent(app(), DriverAbnormalActivity.class).putExtras(extras)).setup();
        DriverAbnormalActivity abnormal = screen.get();
        waitFor(() -> count("exception_order") == 1);
        server.down.clear();
        click(abnormal, R.id.ll_update_address);
        // The address row is tapped again only after it becomes clickable again, which is the
        // point where the location fetch has ended.
        waitFor(() -> abnormal.findViewById(R.id.ll_update_address).isClickable());
        click(abnormal, R.id.tv_reason1);
        click(abnormal, R.id.ll_add_pic);
        click(latestDialog().findViewById(R.id.tv_gallery));
        answerGallery(abnormal);
        // Only the image upload path is down, so the application itself goes through. The screen
        // still finishes, and the wait on the next line expects a toast other than 申请成功.
        server.down.add("put_exception_image");
        click(abnormal, R.id.tv_sure);
        waitFor(abnormal::isFinishing);
        waitFor(() -> !"申请成功".equals(toast()));
        // After destroy, the shadow LocationManager must hold no GPS requests, so none of the
        // screen's location trackers outlive it.
        screen.pause().stop().destroy();
        assertTrue(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** Taps a row of 未完成列表 and gets the screen that it opens. */
    private <T extends android.app.Activity> T openRow(ListView list, int row, Class<T> screen) {
        // A fresh row view is built from the adapter for the click. The row index is passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return follow(screen);
    }

    @Test
    public void unfinishedListOpensEachOrderInItsStateWithItsAction() {
        signInAsDriver();
        Bundle extras = new Bundle();
        extras.putString("exceptionState", "1");
        DriverAbnormalActivity abnormal = launch(DriverAbnormalActivity.class, extras);
        waitFor(() -> text(abnormal.findViewById(R.id.tv_unFinish_num)).equals("未完成:7"));
        click(abnormal, R.id.tv_unFinish_num);
        WaybillActivity waybill = follow(WaybillActivity.class);
        ListView list = waybill.findViewById(R.id.list_yc);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        SalesOrderListActivity sending = openRow(list, 2, SalesOrderListActivity.class);
        // An order already on its way (row 2) hides the action button. The not-yet-accepted order
        // (row 0) shows it, and confirming moves distrOrder 101 to distrCustom 4.
        waitFor(() -> "派送中".equals(text(sending.findViewById(R.id.tv_title))));
        assertEquals(View.GONE, sending.findViewById(R.id.tv_sure).getVisibility());
        SalesOrderListActivity unaccepted = openRow(list, 0, SalesOrderListActivity.class);
        // Waits for the button to be shown before reading the title, since the button appears only
        // once the order has loaded.
        waitFor(() -> unaccepted.findViewById(R.id.tv_sure).isShown());
        assertEquals("未接单", text(unaccepted.findViewById(R.id.tv_title)));
        click(unaccepted, R.id.tv_sure);
        waitFor(unaccepted::isFinishing);
        assertEquals(4, server.data().distrOrder(101).distrCustom);

        // rl_reverse switches the same ListView to the 3 return orders. Row 0 is loaded (装货完成,
        // state becomes 4), and row 2 is handed over through DriverReceivingPutConfirmDialog.
        click(waybill, R.id.rl_reverse);
        waitFor(() -> list.getAdapter().getCount() == 3);
        HomeDriverReceivingSendDetailActivity unloaded = openRow(list, 0, HomeDriverReceivingSendDetailActivity.class);
        waitFor(() -> "未接单".equals(text(unloaded.findViewById(R.id.tv_current_status))));
        assertEquals("装货完成", text(unloaded.findViewById(R.id.tv_sure)));
        click(unloaded, R.id.tv_sure);
        waitFor(unloaded::isFinishing);
        assertEquals(4, server.data().returnOrders.get(0).state);
        HomeDriverReceivingSendDetailActivity loaded = openRow(list, 2, HomeDriverReceivingSendDetailActivity.class);
        waitFor(() -> "派送中".equals(text(loaded.findViewById(R.id.tv_current_status))));
        assertEquals("交货完成", text(loaded.findViewById(R.id.tv_sure)));
        click(loaded, R.id.tv_sure);
        assertTrue(latestDialog() instanceof DriverReceivingPutConfirmDialog);
    }

    /** Opens 我的, taps the entry and gets the calendar. */
    private MonoCalendarActivity calendar(int entry) {
        // Signs in again on each call, so a test can open the calendar several times in a row.
        signInAsDriver();
        HomeDriverMyActivity my = launch(HomeDriverMyActivity.class, null);
        click(my, entry);
        return follow(MonoCalendarActivity.class);
    }

    /** From the same day a year ago to today. */
    private void chooseTheLastYear(MonoCalendarActivity calendar) {
        // The first entry of the picker's year column becomes the start date while the end date
        // keeps its default. The year of dateEnd checked in the delivery test shows that the end
        // stays in the current year.
        click(calendar, R.id.qsrq);
        PickerView wheel = calendar.findViewById(R.id.pv_time);
        LinearLayout years = (LinearLayout) wheel.getChildAt(0);
        click(years.getChildAt(0));
        click(calendar, R.id.rlwc);
    }

    @Test
    public void myDeliveriesShowTodayOrTheChosenRangeAndFindByKeyword() {
        // Order 104 is marked as signed today (distrCustom 6, distrCDate now), so today's list
        // holds exactly this one row.
        Data.DistrOrder signedToday = server.data().distrOrder(104);
        signedToday.distrCustom = 6;
        signedToday.distrCDate = Data.now();
        MonoCalendarActivity calendar = calendar(R.id.ll_my_send);
        // rlqx leaves the calendar without choosing a range, and the list then shows today only.
        // One myorder request gives one row.
        click(calendar, R.id.rlqx);
        MyDriverSaleOrderActivity today = follow(MyDriverSaleOrderActivity.class);
        ListView list = today.findViewById(R.id.listview);
        waitFor(() -> count("myorder") == 1 && list.getAdapter().getCount() == 1);

        calendar = calendar(R.id.ll_my_send);
        chooseTheLastYear(calendar);
        MyDriverSaleOrderActivity year = follow(MyDriverSaleOrderActivity.class);
        ListView rows = year.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        // Only the first four characters, the year, are compared, so the check holds whatever
        // today's month and day are.
        assertEquals(Data.day(0).substring(0, 4), server.lastForms.get("myorder").get("dateEnd").substring(0, 4));

        // The keyword narrows the three rows of the year to one. Tapping it starts
        // SalesOrderFinishListActivity.
        type(year, R.id.et_search, "华润");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("华润万家海珠店", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_store_name)));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(SalesOrderFinishListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedNextPageOfMyDeliveriesIsAskedForAgain() {
        // The first page stops at 10 rows. nextPageAfterAFailure must then bring the list to 12
        // after a failed request for the next page.
        addDeliveryOrders(12, 6);
        MonoCalendarActivity calendar = calendar(R.id.ll_my_send);
        click(calendar, R.id.rlqx);
        MyDriverSaleOrderActivity today = follow(MyDriverSaleOrderActivity.class);
        ListView list = today.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        nextPageAfterAFailure(today, "myorder", () -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void leavingMyRecordsWhileTheyLoadIsSafe() throws Exception {
        signInAsDriver();
        Bundle extras = new Bundle();
        extras.putString("type", "0");
        leaveWhileLoading(MyDriverSaleOrderActivity.class, extras, "myorder");
        extras.putString("type", "1");
        leaveWhileLoading(MyDriverReceivingOrderActivity.class, extras, "unmyorder");
    }

    /** Opens 我的配送单 for a signed-in driver, waits for its first page and opens its date filter. */
    private android.app.Dialog openTheDeliveryListsDateFilter() {
        // The filter is opened only after the first myorder request, so the tests that use it can
        // count later requests from 1.
        Bundle extras = new Bundle();
        extras.putString("type", "0");
        signInAsDriver();
        MyDriverSaleOrderActivity list = launch(MyDriverSaleOrderActivity.class, extras);
        waitFor(() -> count("myorder") == 1);
        click(list, R.id.ll_date);
        return latestDialog();
    }

    @Test
    public void rangeOverAYearIsRefusedByTheList() {
        android.app.Dialog dialog = openTheDeliveryListsDateFilter();
        PickerView start = dialog.findViewById(R.id.z_time);
        // Data.day gives a date that splits on "-" into year, month and day fields, in that order.
        // Here it is 366 days back, one day over the allowed range.
        String[] from = Data.day(-366).split("-");
        start.setYear(Integer.parseInt(from[0]));
        start.setMonth(Integer.parseInt(from[1]));
        start.setDay(Integer.parseInt(from[2]));
        click(dialog.findViewById(R.id.submit));
        assertEquals("开始时间结束时间不能超过1年", toast());
        // The count stays at 1: the refused range sends no new request.
        assertEquals(1, count("myorder"));
    }

    @Test
    public void aDayTheMonthLacksFiltersFromTheMonthsLastDay() {
        android.app.Dialog dialog = openTheDeliveryListsDateFilter();
        PickerView start = dialog.findViewById(R.id.z_time);
        PickerView end = dialog.findViewById(R.id.y_time);
        start.setYear(2025);
        start.setMonth(2);
        start.setDay(30);
        end.setYear(2025);
        end.setMonth(3);
        end.setDay(10);
        click(dialog.findViewById(R.id.submit));
        waitFor(() -> count("myorder") == 2);
        assertEquals("2025-02-28", server.lastForms.get("myorder").get("dateBegin"));
    }

    @Test
    public void myReturnsShowTheFinishedOrdersOfTheRange() {
        MonoCalendarActivity calendar = calendar(R.id.ll_my_receiving);
        chooseTheLastYear(calendar);
        MyDriverReceivingOrderActivity returns = follow(MyDriverReceivingOrderActivity.class);
        ListView rows = returns.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(HomeDriverReceivingFinishDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void calendarChecksTheRange() {
        MonoCalendarActivity calendar = calendar(R.id.ll_my_send);
        // Confirming with no start date is refused. Then the third entry of the first column is
        // picked, which puts the start after the end. The second refusal leaves the calendar open.
        click(calendar, R.id.rlwc);
        assertEquals("开始日期不能为空", toast());
        click(calendar, R.id.qsrq);
        PickerView wheel = calendar.findViewById(R.id.pv_time);
        click(((ViewGroup) wheel.getChildAt(0)).getChildAt(2));
        click(calendar, R.id.rlwc);
        assertEquals("开始日期不能大于结束日期", toast());
        assertTrue(!calendar.isFinishing());
        // A day that the month lacks, 30 February, gives the month's last day.
        wheel.setMonth(2);
        wheel.setDay(29);
        click(((ViewGroup) wheel.getChildAt(4)).getChildAt(2));
        int year = wheel.getYear();
        // The expected day follows GregorianCalendar's leap-year rule for the picker's year. For
        // example, 2024 gives 2024-02-29 and 2025 gives 2025-02-28.
        assertEquals(year + "-02-" + (new java.util.GregorianCalendar().isLeapYear(year) ? 29 : 28), text(calendar.findViewById(R.id.qsrq)));
    }
}
