/*
 * Exercises the driver's distribution-order screens against the stub server's seed data: accepting
 * an order from the home list, recording refusals and whole returns while it is sent, collecting
 * payment on signed sale orders, and reviewing a finished order. Each test signs in as the driver,
 * opens a screen with the order id as an extra, waits for the server's reply to fill its list,
 * acts through the views, and then checks both the screen and the server's data. Rows are rebuilt
 * from the adapter on each call, so checks repeated inside waitFor see the latest data.
 */
package com.example.xylogistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.dialog.RejectProductDialog;
import com.example.xylogstics.dan.HomeDriverSendActivity;
import com.example.xylogstics.dan.SalesOrderFinishListActivity;
import com.example.xylogstics.dan.SalesOrderListActivity;
import com.example.xylogstics.dan.SalesOrderSendListActivity;
import com.example.xylogstics.dan.TheDriverHasCompletedTheDetailsActivity;

import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 未接单, 派送中 and 已完成 screens of a distribution order. */
public class DeliveryOrdersTest extends AppTestBase {

    /**
     * Casts without a check, so v must be a TextView or the test fails with a ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The screens read the order id from the "orderId" extra as a string, not an int.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, String distrId) {
        signInAsDriver();
        Bundle extras = new Bundle();
        extras.putString("orderId", distrId);
        return launch(screen, extras);
    }

    /**
     * Passing a null convertView makes the adapter build a new view each call, so a waitFor that
     * calls this again sees rows bound to the latest data rather than a stale view.
     */
    private View group(ExpandableListView list, int position) {
        return list.getExpandableListAdapter().getGroupView(position, false, null, list);
    }

    private View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /**
     * The home list is started for a result: the accepted order only shows 派送中 after that result
     * is fed back to home.
     */
    @Test
    public void unacceptedOrderFromTheHomeIsAcceptedAndMovesToSending() {
        signInAsDriver();
        HomeDriverSendActivity home = launch(HomeDriverSendActivity.class, null);
        ListView rows = home.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 4);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Peeked rather than taken, so the same intent can be passed back to receiveResult below.
        Intent opened = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(SalesOrderListActivity.class.getName(), opened.getComponent().getClassName());
        SalesOrderListActivity unaccepted = Robolectric.buildActivity(SalesOrderListActivity.class, opened).setup().get();
        ListView sales = unaccepted.findViewById(R.id.listview);
        waitFor(() -> sales.getAdapter().getCount() == 2);
        assertEquals("可口饮料供应商", text(sales.getAdapter().getView(0, null, sales).findViewById(R.id.tv_supplier_name)));

        click(unaccepted, R.id.tv_sure);
        waitFor(unaccepted::isFinishing);
        // Accepting writes state 4 onto order 101 on the server before the screen finishes.
        assertEquals(4, server.data().distrOrder(101).distrCustom);
        follow(SalesOrderSendListActivity.class);
        // Returning RESULT_OK to home makes it reload its list; row 0 then reads 派送中.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> "派送中".equals(text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_status))));
    }

    @Test
    public void refusalsAndFullReturnAreKeptByTheServer() {
        SalesOrderSendListActivity sending = open(SalesOrderSendListActivity.class, "103");
        ExpandableListView list = sending.findViewById(R.id.exListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);

        click(child(list, 0, 0).findViewById(R.id.tv_rejection));
        Dialog reject = latestDialog();
        assertTrue(reject instanceof RejectProductDialog);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        RecyclerView units = reject.findViewById(R.id.recycler);
        units.measure(0, 0);
        units.layout(0, 0, 600, 600);
        View boxes = units.findViewHolderForAdapterPosition(0).itemView;
        // Two decreases from the ordered count record a refusal of 2 boxes, which the row then
        // shows as "3箱1罐/拒收:2箱".
        click(boxes.findViewById(R.id.rl_decrease));
        click(boxes.findViewById(R.id.rl_decrease));
        click(reject.findViewById(R.id.tv_sure));
        waitFor(() -> server.data().saleOrder(1004).lines.get(0).refused == 2);
        waitFor(() -> text(child(list, 0, 0).findViewById(R.id.tv_product_num)).equals("3箱1罐/拒收:2箱"));
        // Opened again, with its sale orders folded, the one with refused goods says so. (The
        // first screen's reload goes out first: a request cancels one of the same name in flight.)
        waitFor(() -> count("driver_order") == 2);
        ExpandableListView reopened = open(SalesOrderSendListActivity.class, "103").findViewById(R.id.exListView);
        waitFor(() -> reopened.getExpandableListAdapter().getGroupCount() == 2);
        // Only the first sale order, which has refused goods, shows the status tip.
        assertEquals(View.VISIBLE, group(reopened, 0).findViewById(R.id.tv_status_tip).getVisibility());
        assertEquals(View.GONE, group(reopened, 1).findViewById(R.id.tv_status_tip).getVisibility());

        // The same button toggles a full return: the first click sets the refusal state to 2 and
        // relabels the button 恢复, and the second sets it back to 0.
        click(group(list, 1).findViewById(R.id.tv_all_return));
        waitFor(() -> Data.refuseState(server.data().saleOrder(1005)) == 2);
        waitFor(() -> text(group(list, 1).findViewById(R.id.tv_all_return)).equals("恢复"));
        click(group(list, 1).findViewById(R.id.tv_all_return));
        waitFor(() -> Data.refuseState(server.data().saleOrder(1005)) == 0);
    }

    @Test
    public void refusedQuantityStaysBetweenNoneAndWhatWasOrdered() {
        SalesOrderSendListActivity sending = open(SalesOrderSendListActivity.class, "104");
        ExpandableListView list = sending.findViewById(R.id.exListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        click(child(list, 0, 0).findViewById(R.id.tv_rejection));
        RecyclerView units = latestDialog().findViewById(R.id.recycler);
        units.measure(0, 0);
        units.layout(0, 0, 600, 600);
        View bags = units.findViewHolderForAdapterPosition(0).itemView;
        TextView number = bags.findViewById(R.id.et_number);
        // The refusal counter starts at the ordered 6 and stays within 0 to 6: one add leaves 6,
        // and eight decreases stop at 0 rather than going negative.
        assertEquals("6", text(number));
        // Clicked directly, without idling, so each change to the number must happen synchronously
        // inside the click.
        bags.findViewById(R.id.rl_add).performClick();
        assertEquals("6", text(number));
        for (int i = 0; i < 8; i++) {
            bags.findViewById(R.id.rl_decrease).performClick();
        }
        assertEquals("0", text(number));
    }

    @Test
    public void signedOrderIsPaidNoMoreThanItsBalance() {
        // The sale order is made signed in full on the server before the screen loads, so its row
        // offers collection.
        Data.SaleOrder sale = server.data().saleOrder(1004);
        sale.orderState = 6;
        for (Data.Line l : sale.lines) {
            l.signedQty = l.qty;
        }
        SalesOrderSendListActivity sending = open(SalesOrderSendListActivity.class, "103");
        ExpandableListView list = sending.findViewById(R.id.exListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        View pay = group(list, 0).findViewById(R.id.tv_pay_status);
        assertEquals("未收款", text(pay));
        click(pay);
        waitFor(() -> latestDialog() instanceof PaymentDialog);
        Dialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.et_cash)).setText("150");
        click(dialog.findViewById(R.id.tv_sure));
        assertEquals("收款不可超过剩余收款金额", toast());
        click(dialog.findViewById(R.id.ll_payment));
        ListView types = dialog.findViewById(R.id.listView_pay);
        // Opening the payment-type list offers three kinds.
        assertEquals(3, types.getAdapter().getCount());
        ((TextView) dialog.findViewById(R.id.et_cash)).setText("100");
        ((TextView) dialog.findViewById(R.id.et_online_cash)).setText("44");
        click(dialog.findViewById(R.id.tv_sure));
        waitForToast("收款成功");
        assertEquals(0, server.data().balance(sale), 0.001);
        waitFor(() -> text(group(list, 0).findViewById(R.id.tv_pay_status)).equals("已收款"));
    }

    @Test
    public void signedOrderWithNothingOwedNeedsNoCollecting() {
        Data.SaleOrder sale = server.data().saleOrder(1006);
        sale.orderState = 6;
        // With nothing signed, nothing is owed, so the pay button only shows a toast and opens no
        // dialog.
        sale.lines.get(0).signedQty = 0;
        SalesOrderSendListActivity sending = open(SalesOrderSendListActivity.class, "104");
        ExpandableListView list = sending.findViewById(R.id.exListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        click(group(list, 0).findViewById(R.id.tv_pay_status));
        assertEquals("该订单已无需收款", toast());
    }

    @Test
    public void finishedOrderShowsItsSaleOrdersRefusalsAndTakesLatePayment() {
        SalesOrderFinishListActivity finished = open(SalesOrderFinishListActivity.class, "106");
        ListView sales = finished.findViewById(R.id.listview);
        waitFor(() -> sales.getAdapter().getCount() == 2);
        assertEquals("异常投放", text(finished.findViewById(R.id.tv_put_state)));
        LinearLayout photos = finished.findViewById(R.id.ll_container_pic);
        waitFor(() -> photos.getChildCount() > 0);
        assertThumbnails(photos, null);
        View row = sales.getAdapter().getView(0, null, sales);
        // The first sale order is partly paid; paying 46 online turns it to 已收款.
        assertEquals("部分收款", text(row.findViewById(R.id.tv_pay_status)));
        ExpandableListView refused = finished.findViewById(R.id.exListView);
        waitFor(() -> refused.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("2箱2罐/拒收:1箱", text(child(refused, 0, 0).findViewById(R.id.tv_product_num)));

        click(row.findViewById(R.id.tv_pay_status));
        waitFor(() -> latestDialog() instanceof PaymentDialog);
        ((TextView) latestDialog().findViewById(R.id.et_online_cash)).setText("46");
        click(latestDialog().findViewById(R.id.tv_sure));
        waitForToast("收款成功");
        waitFor(() -> text(sales.getAdapter().getView(0, null, sales).findViewById(R.id.tv_pay_status)).equals("已收款"));

        // The row view built before payment is still good for the item click, because the click
        // only needs a position.
        sales.performItemClick(row, 0, 0);
        TheDriverHasCompletedTheDetailsActivity goods = follow(TheDriverHasCompletedTheDetailsActivity.class);
        ListView goodsList = goods.findViewById(R.id.goods_list);
        waitFor(() -> goodsList.getAdapter() != null && goodsList.getAdapter().getCount() == 1);
        assertEquals("2箱2罐", text(goodsList.getAdapter().getView(0, null, goodsList).findViewById(R.id.sl)));
        // The order amount is shown with three decimals.
        assertEquals("¥96.000", text(goods.findViewById(R.id.ddje)));
    }
}
