/*
 * Exercises the driver's delivery home screen against the stub server that AppTestBase runs. Each
 * test signs in as a driver, launches the home activity and waits until its order list has rows
 * before looking at them. Rows are read by calling the adapter's getView directly, so each
 * assertion sees a freshly bound row rather than what the list has laid out. Taps are checked
 * through the intents the Robolectric shadow records, or through the latest dialog or toast.
 */
package com.example.xylogistics;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.ywy.StoresDetailsActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver home: the driver's open delivery orders and what a row offers. */
public class HomeTest extends AppTestBase {

    /**
     * The list is filled from a server reply, so without waiting for at least one row any test
     * that reads rows straight after launch would see an empty adapter.
     */
    private HomeDriverSendActivity openHome() {
        signInAsDriver();
        HomeDriverSendActivity home = launch(HomeDriverSendActivity.class, null);
        ListView list = home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return home;
    }

    /**
     * Passing null as the convertView makes the adapter inflate and bind a new view on every call,
     * so a row fetched after a refresh reflects the current data. The view is not attached to the
     * ListView.
     */
    private View row(HomeDriverSendActivity home, int position) {
        ListView list = home.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsTheDriversOpenOrdersAndPagesThroughThem() {
        HomeDriverSendActivity home = openHome();
        ListView list = home.findViewById(R.id.listview);
        // The seed data gives the signed-in driver four open orders: row 0 is one not yet accepted
        // and row 2 one already in delivery.
        assertEquals(4, list.getAdapter().getCount());
        View first = row(home, 0);
        assertEquals("好又多便利店", ((TextView) first.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("未接单", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("销售订单数量：2单", ((TextView) first.findViewById(R.id.tv_product_num)).getText().toString());
        assertEquals("派送中", ((TextView) row(home, 2).findViewById(R.id.tv_status)).getText().toString());

        // Ten rows after the refresh and twelve after load-more mean the first page holds ten and
        // load-more appends the remaining two, so the added orders are expected to bring the
        // driver's total from four to twelve.
        addDeliveryOrders(8, 3);
        SmartRefreshLayout refresh = home.findViewById(R.id.swipe_container);
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void rowCallsTheStoreNavigatesAndShowsItsPhoto() {
        // With CALL_PHONE granted, tapping the first row's phone starts an ACTION_CALL intent. For
        // the second row a ShowPhoneDialog appears first, and its other-phone entry dials that
        // store's second number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeDriverSendActivity home = openHome();
        click(row(home, 0).findViewById(R.id.ll_phone));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        click(row(home, 1).findViewById(R.id.ll_phone));
        assertTrue(latestDialog() instanceof ShowPhoneDialog);
        click(latestDialog().findViewById(R.id.tv_other_phone));
        assertEquals("tel:020-88880002", shadowOf(home).getNextStartedActivity().getDataString());

        click(row(home, 0).findViewById(R.id.tv_address));
        Intent nav = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // Only the prefix is compared, so the label after the opening bracket may be anything;
        // both the location and the q part must carry the store's coordinates with six decimals.
        // The message argument prints the full URI if it fails.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("geo:23.137000,113.321000?q=23.137000,113.321000("));

        click(row(home, 0).findViewById(R.id.iv_store));
        Intent pic = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowOriginPicActivity.class.getName(), pic.getComponent().getClassName());
        // The photo viewer gets the server's base URL plus the file path, so it loads the picture
        // from the stub server.
        assertEquals(server.baseUrl() + "/files/shop1.png", pic.getStringExtra("url"));
    }

    @Test
    public void anOrderOnItsWayOffersToCorrectItsStoresPosition() {
        HomeDriverSendActivity home = openHome();
        // The correct-address action is hidden for an order not yet accepted and shown for the one
        // in delivery. Tapping it opens the store detail, whose name must match the shop of the
        // third delivery order in the stub data.
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.tv_correct_address).getVisibility());
        View sending = row(home, 2);
        assertEquals(View.VISIBLE, sending.findViewById(R.id.tv_correct_address).getVisibility());
        click(sending.findViewById(R.id.tv_correct_address));
        StoresDetailsActivity store = follow(StoresDetailsActivity.class);
        waitFor(() -> ((TextView) store.findViewById(R.id.tv_shop_name)).length() > 0);
        assertEquals(server.data().shop(server.data().distrOrders.get(2).shopId).shopName,
                ((TextView) store.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void storeWithoutPhoneSaysSo() {
        // Shop 1 is the store of the first row, so blanking its phone makes the phone tap show a
        // toast instead of dialling.
        server.data().shop(1).shopTel = "";
        HomeDriverSendActivity home = openHome();
        click(row(home, 0).findViewById(R.id.ll_phone));
        assertEquals("没有门店电话", toast());
    }
}
