/*
 * Checks the driver's bottom tab bar and the filters on the mileage and finance tabs against the
 * stub server's seed data. Each test signs in, opens home, switches tabs with clicks, and follows
 * each started activity as the system would. Filters are chosen from drop-down popups or, for a
 * custom range, by setting the two date wheels of the range dialog, and each choice triggers a new
 * list request. The tests wait for the first request before acting, so later waits on totals
 * cannot pass on the screen's initial state.
 */
package com.example.xylogistics;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.views.PickerView;
import com.example.xylogstics.dan.HomeDriverFinanceActivity;
import com.example.xylogstics.dan.HomeDriverMileageActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import org.junit.Test;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The driver tab bar, and the mileage (里程) and finance (财务) tabs. */
public class DriverTabsTest extends AppTestBase {

    /**
     * Casts to TextView, so id must name a text view in the activity.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private HomeDriverSendActivity home() {
        signInAsDriver();
        return launch(HomeDriverSendActivity.class, null);
    }

    /** Chooses 自定义 and a range of dates on the two date wheels. */
    private void customRange(int fromDaysAgo, int toDaysAgo) throws Exception {
        Dialog dialog = latestDialog();
        setWheel(dialog.findViewById(R.id.z_time), Data.day(-fromDaysAgo));
        setWheel(dialog.findViewById(R.id.y_time), Data.day(-toDaysAgo));
        click(dialog.findViewById(R.id.submit));
    }

    /**
     * date must be year-month-day separated by hyphens. For example, "2023-12-31" sets year 2023,
     * month 12 and day 31.
     */
    private void setWheel(PickerView wheel, String date) {
        String[] ymd = date.split("-");
        wheel.setYear(Integer.parseInt(ymd[0]));
        wheel.setMonth(Integer.parseInt(ymd[1]));
        wheel.setDay(Integer.parseInt(ymd[2]));
    }

    @Test
    public void tabBarMarksTheCurrentTabAndOpensTheOthers() {
        // From home the tab opens mileage without finishing home, while moving on from mileage or
        // finance finishes that tab. Going back to home uses FLAG_ACTIVITY_CLEAR_TOP so the
        // existing home is reused.
        HomeDriverSendActivity home = home();
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
        click(home, R.id.tab_mileage);
        HomeDriverMileageActivity mileage = follow(HomeDriverMileageActivity.class);
        assertTrue(mileage.findViewById(R.id.tab_mileage).isSelected());
        assertFalse(mileage.findViewById(R.id.tab_home).isSelected());
        assertFalse(home.isFinishing());

        click(mileage, R.id.tab_finance);
        HomeDriverFinanceActivity finance = follow(HomeDriverFinanceActivity.class);
        assertTrue(mileage.isFinishing());
        click(finance, R.id.tab_home);
        Intent back = nextStarted();
        assertEquals(HomeDriverSendActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(finance.isFinishing());
    }

    @Test
    public void mileageFiltersWhatTheServerReturns() throws Exception {
        click(home(), R.id.tab_mileage);
        HomeDriverMileageActivity mileage = follow(HomeDriverMileageActivity.class);
        ListView list = mileage.findViewById(R.id.listView);
        // Waiting until the distance is filled in means the later wait for "8.1" reflects the 今天
        // filter rather than the first load.
        waitFor(() -> count("driver_get_sendorder") == 1 && !text(mileage, R.id.tv_distance).isEmpty());

        click(mileage, R.id.ll_title_bar_date);
        pickFromPopup("今天");
        // Today's two trips total 8.1 and 12.15; rl_reverse then narrows the list to one trip of
        // 7.0.
        waitFor(() -> text(mileage, R.id.tv_distance).equals("8.1"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("12.15", text(mileage, R.id.tv_totalPrice));

        click(mileage, R.id.rl_reverse);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("7.0", text(mileage, R.id.tv_distance));

        click(mileage, R.id.ll_title_bar_date);
        pickFromPopup("自定义");
        // Sixty days back to today yields three trips; 已结算 keeps two of them, with a distance of
        // 4.7.
        customRange(60, 0);
        waitFor(() -> list.getAdapter().getCount() == 3);
        click(mileage, R.id.ll_query);
        pickFromPopup("已结算");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("已结算", text(mileage, R.id.tv_current_query));
        assertEquals("4.7", text(mileage, R.id.tv_distance));
    }

    @Test
    public void financeGroupsTheDriversPayByDayAndStore() throws Exception {
        click(home(), R.id.tab_finance);
        HomeDriverFinanceActivity finance = follow(HomeDriverFinanceActivity.class);
        ExpandableListView list = finance.findViewById(R.id.exListView);
        waitFor(() -> count("driver_finance_getlist") == 1 && !text(finance, R.id.tv_totalMoney).isEmpty());

        click(finance, R.id.ll_title_bar_date);
        pickFromPopup("今日");
        // For today the totals are 8.10 mileage, 2 stores, 36 and 15.75, in one day group holding
        // two store rows.
        waitFor(() -> text(finance, R.id.tv_mileage).equals("8.10"));
        assertEquals("2", text(finance, R.id.tv_store_num));
        assertEquals("36", text(finance, R.id.tv_standard_num));
        assertEquals("15.75", text(finance, R.id.tv_totalMoney));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        click(finance, R.id.ll_title_bar_status);
        pickFromPopup("收货");
        waitFor(() -> text(finance, R.id.tv_store_num).equals("1"));
        assertEquals("收货", text(finance, R.id.tv_titlebar_current_status));

        click(finance, R.id.ll_title_bar_date);
        pickFromPopup("自定义");
        customRange(60, 0);
        // Over sixty days the finance list shows three day groups, and the second is settled.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        TextView status = list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.tv_status);
        assertEquals("已结算", status.getText().toString());
    }

    @Test
    public void aFailedNextPageOfEitherTabIsAskedForAgain() throws Exception {
        // 21 trips today, for two pages of the month's trips, and one on each of the 12 days before.
        for (int i = 0; i < 33; i++) {
            Data.Mileage trip = new Data.Mileage();
            trip.id = 100 + i;
            trip.partnerId = "57";
            trip.orderNum = "XS-30" + i;
            trip.shopId = 1;
            trip.kind = 1;
            trip.tour = 1;
            // For i below 21 the date offset is 0, giving 21 trips today; for i from 21 to 32, 20
            // - i runs from -1 to -12, giving one trip on each of the 12 previous days.
            trip.date = Data.day(i < 21 ? 0 : 20 - i);
            server.data().mileage.add(trip);
        }
        click(home(), R.id.tab_mileage);
        HomeDriverMileageActivity mileage = follow(HomeDriverMileageActivity.class);
        ListView trips = mileage.findViewById(R.id.listView);
        // The first page holds 20 trips, so the 21st of today's trips is left for the next page.
        waitFor(() -> trips.getAdapter().getCount() == 20);
        nextPageAfterAFailure(mileage, "driver_get_sendorder", () -> trips.getAdapter().getCount() > 20);

        click(mileage, R.id.tab_finance);
        HomeDriverFinanceActivity finance = follow(HomeDriverFinanceActivity.class);
        click(finance, R.id.ll_title_bar_date);
        pickFromPopup("自定义");
        customRange(60, 0);
        ExpandableListView days = finance.findViewById(R.id.exListView);
        // Finance pages by day group, 10 to a page.
        waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 10);
        nextPageAfterAFailure(finance, "driver_finance_getlist", () -> days.getExpandableListAdapter().getGroupCount() > 10);
    }

    @Test
    public void customRangeChecksEndBeforeStartAndSpansOverAYear() throws Exception {
        click(home(), R.id.tab_finance);
        HomeDriverFinanceActivity finance = follow(HomeDriverFinanceActivity.class);
        click(finance, R.id.ll_title_bar_date);
        pickFromPopup("自定义");
        Dialog range = latestDialog();
        // An end one day before the start is refused with a toast, and the dialog stays open for
        // another try.
        customRange(0, 1);
        assertEquals("结束时间必须大于开始时间", toast());
        assertTrue(range.isShowing());
        customRange(400, 0);
        assertEquals("暂不支持跨度超过1年", toast());
        int sent = count("driver_finance_getlist");
        // A 400-day span is refused, but 366 days is accepted: the dialog closes and a new request
        // goes out.
        customRange(366, 0);
        assertFalse(range.isShowing());
        waitFor(() -> count("driver_finance_getlist") > sent);

        // The last day of the year is a day like any other.
        int lastYear = Integer.parseInt(Data.day(0).substring(0, 4)) - 1;
        click(finance, R.id.ll_title_bar_date);
        pickFromPopup("自定义");
        Dialog yearEnd = latestDialog();
        // Only the start wheel is set, to last year's December 31. The request's start_date must
        // carry that exact date, with no rollover into the next year.
        setWheel(yearEnd.findViewById(R.id.z_time), lastYear + "-12-31");
        click(yearEnd.findViewById(R.id.submit));
        waitFor(() -> (lastYear + "-12-31").equals(server.lastForms.get("driver_finance_getlist").get("start_date")));
    }
}
