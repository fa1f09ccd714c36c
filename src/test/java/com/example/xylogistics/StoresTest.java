/*
 * Tests the store list reached from the driver's "my" screen, its map, and the position correction
 * on a store's detail screen. openStores sets the fields stores and rows, which name and the first
 * four tests use, so it has to run first; detail instead launches StoresDetailsActivity directly
 * with shopId and gpsState extras. The list pages by five through get_line_shop, searches only
 * after typing pauses, and loads again from its first page after a correction.
 */
package com.example.xylogistics;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.wd.MapVisualizationActivity;
import com.example.xylogistics.ywy.StoresDetailsActivity;
import com.example.xylogistics.ywy.StoresListActivity;
import com.example.xylogstics.dan.HomeDriverMyActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores on the driver's line (门店列表), their map and a store's position check. */
public class StoresTest extends AppTestBase {

    /**
     * Set by openStores and null before it runs.
     */
    private StoresListActivity stores;
    private ListView rows;

    private void openStores() {
        signInAsDriver();
        HomeDriverMyActivity my = launch(HomeDriverMyActivity.class, null);
        click(my, R.id.ll_stores);
        stores = follow(StoresListActivity.class);
        rows = stores.findViewById(R.id.listview);
        // Five rows is the first page, requested with limit "5".
        waitFor(() -> rows.getAdapter().getCount() == 5);
    }

    private String name(int row) {
        // Reads the bean bound to the row; an adapter item of any other type throws
        // ClassCastException.
        return ((StoresListBean.ResultEntity) rows.getAdapter().getItem(row)).getShopName();
    }

    private StoresDetailsActivity detail(String shopId, String gpsState) {
        Bundle extras = new Bundle();
        extras.putString("shopId", shopId);
        extras.putString("gpsState", gpsState);
        StoresDetailsActivity detail = launch(StoresDetailsActivity.class, extras);
        // A non-empty shop name shows that the detail reply has arrived.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_shop_name)).length() > 0);
        return detail;
    }

    @Test
    public void storesOfTheLinePageByFiveAndSearchWaitsForAPauseInTyping() {
        openStores();
        assertEquals("5", server.lastForms.get("get_line_shop").get("limit"));
        ((SmartRefreshLayout) stores.findViewById(R.id.swipe_container)).autoLoadMore();
        // Loading more adds a sixth store, 新一佳士多.
        waitFor(() -> rows.getAdapter().getCount() == 6);
        assertEquals("新一佳士多", name(5));

        int asked = count("get_line_shop");
        type(stores, R.id.et_search, "海");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        type(stores, R.id.et_search, "海珠");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Two 800 ms pauses, one after each keystroke, send no request, so the search waits longer
        // than 800 ms; then a single request for 海珠 gives two rows.
        assertEquals(asked, count("get_line_shop"));
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals(asked + 1, count("get_line_shop"));
        assertEquals("华润万家海珠店", name(0));

        type(stores, R.id.et_search, "没有这家");
        waitFor(() -> stores.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        // With no match layout_empty shows, and tv_submit, which opens the map, only gives a toast
        // and starts nothing.
        click(stores, R.id.tv_submit);
        assertEquals("没有门店展示", toast());
        assertNull(nextStarted());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndLeavingWhileLoadingIsSafe() throws Exception {
        openStores();
        // Expects six rows once the failed next page has been fetched again.
        nextPageAfterAFailure(stores, "get_line_shop", () -> rows.getAdapter().getCount() == 6);

        leaveWhileLoading(StoresListActivity.class, new Bundle(), "get_line_shop");
    }

    @Test
    public void mapPlacesEachStoreByItsPositionWithItsName() {
        openStores();
        click(stores, R.id.tv_submit);
        MapVisualizationActivity visual = follow(MapVisualizationActivity.class);
        MapView map = visual.findViewById(R.id.map);
        map.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Measuring and laying out the map at 600×800 gives the marker children positions; five
        // children match the five stores on the first page.
        map.layout(0, 0, 600, 800);
        assertEquals(5, map.getChildCount());
        // The farthest east is 美宜佳 (113.328), north 好又多 (23.137), south 华润万家 (23.105).
        assertEquals(600, findText(map, "美宜佳天河店").getRight());
        assertEquals(0, findText(map, "好又多便利店").getTop());
        // Each extreme store lands on its edge: east at the right (600), north at the top (0),
        // south at the bottom (800).
        assertEquals(800, findText(map, "华润万家海珠店").getBottom());
    }

    @Test
    public void correctingAStoreSetsTheDriversPositionAndTheListShowsItUnderReview() {
        openStores();
        ((SmartRefreshLayout) stores.findViewById(R.id.swipe_container)).autoLoadMore();
        waitFor(() -> rows.getAdapter().getCount() == 6);
        // Row 1, 美宜佳天河店, is opened after six rows are loaded; at 23.2,113.4 the correction stores
        // shop 2 as "113.4,23.2" with gpsState 2.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        StoresDetailsActivity detail = follow(StoresDetailsActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString().equals("美宜佳天河店"));
        driveTo(23.2, 113.4);
        click(detail, R.id.tv_correct);
        waitForToast("提交成功");
        Data.Shop shop = server.data().shop(2);
        assertEquals("113.4,23.2", shop.shopLng + "," + shop.shopLat);
        assertEquals(2, shop.gpsState);
        // The list is loaded again from its first page: each store once, with its new state.
        waitFor(() -> rows.getAdapter().getCount() == 5 && ((StoresListBean.ResultEntity) rows.getAdapter().getItem(1)).getGpsState() == 2);
        // The latest list request asks for offset "1", the first page.
        assertEquals("1", server.lastForms.get("get_line_shop").get("offset"));
        waitFor(() -> detail.findViewById(R.id.tv_correct).getVisibility() == View.GONE);
        // The detail screen hides tv_correct and shows the state as under review.
        assertEquals("校验状态：校验中", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void onlyAStoreNotUnderReviewIsCorrectedAndOnlyWithAPosition() {
        signInAsDriver();
        StoresDetailsActivity checking = detail("3", "2");
        // A store with gpsState "2" has no correct button.
        assertEquals(View.GONE, checking.findViewById(R.id.tv_correct).getVisibility());

        StoresDetailsActivity recheck = detail("4", "4");
        click(recheck, R.id.tv_correct);
        // With gpsState "4" the button shows, but with no position a click gives a toast, sends no
        // put_shop_correct, and the shop keeps state 4 and its button.
        assertEquals("正在定位，请稍后再试", toast());
        assertEquals(0, count("put_shop_correct"));
        assertEquals(4, server.data().shop(4).gpsState);
        assertTrue(recheck.findViewById(R.id.tv_correct).isShown());
    }
}
