/*
 * Robolectric tests of salesman-side screens: the two store lists with search and pull-up paging,
 * the about page, and the bottom sheet for choosing product counts. The store tests read the stub
 * server's stores and the forms of its last shop_delivery_list request. The product sheet is shown
 * over a bare Activity with a ProductBean built in the test, and its RecyclerViews are measured
 * and laid out by hand so their rows exist to be tapped.
 */
package com.example.xylogistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.my.AboutUsSaleActivity;
import com.example.xylogistics.my.MyQrCodeActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.ywy.StorelistActivity;
import com.example.xylogistics.ywy.ToTheStorelistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Data;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The salesman-side screens and parts of the code base, started as their code expects. */
public class SalesmanScreensTest extends AppTestBase {

    @Test
    public void storeListSearchesOnEachKeystrokeAndMarksTheWord() {
        signInAsDriver();
        StorelistActivity stores = launch(StorelistActivity.class, null);
        ListView rows = stores.findViewById(R.id.list_md);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);

        type(stores, R.id.nr, "天河");
        waitFor(() -> rows.getAdapter().getCount() == 2);
        TextView name = rows.getAdapter().getView(1, null, rows).findViewById(R.id.md_name);
        Spanned marked = (Spanned) name.getText();
        ForegroundColorSpan span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals("天河", marked.subSequence(marked.getSpanStart(span), marked.getSpanEnd(span)).toString());

        // A keyword with no match shows the 暂无门店 alert and the empty layout.
        type(stores, R.id.nr, "不存在");
        assertEquals("暂无门店", waitForAlert());
        assertEquals(View.VISIBLE, stores.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void pickupStoreListKeepsTheSelfPickupStoresAndATapCloses() {
        signInAsDriver();
        ToTheStorelistActivity stores = launch(ToTheStorelistActivity.class, null);
        ListView rows = stores.findViewById(R.id.list_md);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("1", server.lastForms.get("shop_delivery_list").get("flag"));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(stores.isFinishing());
    }

    /** More self-pickup stores on the driver's line, so that each store list runs to a second page of 10. */
    private void moreStores(int n) {
        for (int i = 1; i <= n; i++) {
            Data.Shop shop = new Data.Shop();
            shop.shopId = 100 + i;
            shop.lineId = 1;
            shop.selfPickup = true;
            shop.shopName = "便民店" + i;
            shop.shopContact = "店主" + i;
            shop.shopTel = "1370000" + (1000 + i);
            shop.shopAddress = "广州市天河区" + i + "号";
            server.data().shops.add(shop);
        }
    }

    /** The finger goes down low on the view and lifts near its top: a pull-up. */
    private void pullUp(View view) {
        // The finger goes down at 80% of the height and moves through 50% to 20% over 100 ms, then
        // lifts at 120 ms. idle then lets the list's handlers run.
        float x = view.getWidth() / 2f, low = view.getHeight() * 0.8f, high = view.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, low, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (low + high) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, high, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, high, 0));
        idle();
    }

    /** Scrolled to its end the list asks for nothing; each pull-up there asks for the next page once. */
    private void pagesOnlyOnAPullUp(Activity stores, int total) {
        ListView rows = stores.findViewById(R.id.list_md);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        int asked = count("shop_delivery_list");
        rows.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asked, count("shop_delivery_list"));
        assertEquals(9, rows.getLastVisiblePosition());

        // A pull-up whose request fails leaves the next one asking for the same page.
        failNetwork("shop_delivery_list", () -> pullUp(stores.findViewById(R.id.swipe_container)));
        waitFor(() -> rows.getFooterViewsCount() == 0);
        pullUp(stores.findViewById(R.id.swipe_container));
        waitFor(() -> rows.getAdapter().getCount() == total && rows.getFooterViewsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asked + 2, count("shop_delivery_list"));
        assertEquals("2", server.lastForms.get("shop_delivery_list").get("offset"));

        // At the true end, one more pull-up asks once for offset "3". It adds no rows, and no
        // further request follows within 2 seconds.
        rows.setSelection(total - 1);
        idle();
        pullUp(stores.findViewById(R.id.swipe_container));
        waitFor(() -> count("shop_delivery_list") == asked + 3 && rows.getFooterViewsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asked + 3, count("shop_delivery_list"));
        assertEquals(total, rows.getAdapter().getCount());
        assertEquals("3", server.lastForms.get("shop_delivery_list").get("offset"));
    }

    @Test
    public void storeListsLoadTheNextPageOnAPullUpAtTheEndOnly() {
        moreStores(12);
        signInAsDriver();
        // The totals add the 12 extra stores to the stub's own: 6 + 12 = 18 for the store list and
        // 2 + 12 = 14 for the self-pickup list.
        pagesOnlyOnAPullUp(launch(StorelistActivity.class, null), 18);
        pagesOnlyOnAPullUp(launch(ToTheStorelistActivity.class, null), 14);
    }

    @Test
    public void aboutUsLinksTheSalesmanAgreementAndTheUsersQrCode() {
        signInAsDriver();
        AboutUsSaleActivity about = launch(AboutUsSaleActivity.class, null);
        // The about page shows the version, and its agreement row opens WebViewActivity with
        // IPAPI.YWYFWXY as the url extra.
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.bb)).getText().toString());
        click(about, R.id.ll_server_agreement);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(IPAPI.YWYFWXY, page.getStringExtra("url"));

        click(about, R.id.ll_my_code);
        follow(MyQrCodeActivity.class);
        // Opening the QR code screen fetches the user's QR image from the stub server exactly
        // once.
        waitFor(() -> count("files/qrcode_57.png") == 1);
    }

    /**
     * Sets both the current and the original count to selected, so closing the sheet has a value
     * to restore.
     */
    private static ProductUnitBean unit(int id, String name, int sum, int selected) {
        ProductUnitBean u = new ProductUnitBean();
        u.setUnits_id(id);
        u.setUnits(name);
        u.setUnits_sum(sum);
        u.setSelectNun(selected);
        u.setOriginalSelectNum(selected);
        return u;
    }

    @Test
    public void productSheetKeepsGiftsWithinStockAndCloseRestoresTheCounts() {
        ProductBean product = new ProductBean();
        product.setProductName("可乐");
        product.setProductStock(24);
        product.setResult_units(Arrays.asList(unit(1, "箱", 12, 1), unit(2, "瓶", 1, 0)));
        product.setResult_units_cl(new ArrayList<>());
        product.setResult_units_zs(Arrays.asList(unit(2, "瓶", 1, 0)));
        product.setResult_units_dh(new ArrayList<>());
        // A bare Activity is enough to host the dialog. setup brings it to resumed so the sheet
        // can show.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BottomAddNewProductDialog sheet = new BottomAddNewProductDialog(host, product);
        List<String> tips = new ArrayList<>();
        sheet.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
            public void onSureSelect(ProductBean productBean) {
            }

            public void onProductTipMessage(String message) {
                tips.add(message);
            }

            public void notifyDataChange() {
            }
        });
        sheet.show();
        idle();
        android.support.v7.widget.RecyclerView sale = sheet.findViewById(R.id.recycleView);
        android.support.v7.widget.RecyclerView gifts = sheet.findViewById(R.id.recycle_give);
        // Measuring and laying the RecyclerViews out by hand makes them create their row views.
        // Without it, getChildAt would return null.
        sale.measure(0, 0);
        sale.layout(0, 0, 600, 200);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 600, 100);
        click(sale.getChildAt(0).findViewById(R.id.rl_add));
        assertEquals(2, product.getResult_units().get(0).getSelectNun());
        click(gifts.getChildAt(0).findViewById(R.id.rl_add));
        assertEquals(Arrays.asList("商品库存不足"), tips);
        assertEquals(0, product.getResult_units_zs().get(0).getSelectNun());
        assertEquals("0", ((EditText) gifts.getChildAt(0).findViewById(R.id.et_number)).getText().toString());

        click(sheet.findViewById(R.id.rl_close));
        // Closing puts the box count back from 2 to its original 1 and dismisses the sheet.
        assertEquals(1, product.getResult_units().get(0).getSelectNun());
        assertTrue(!sheet.isShowing());

        // Shown again, a count typed with a leading zero is corrected once, however often the list was bound.
        sheet.show();
        tips.clear();
        // Binding twice checks that the leading-zero watcher is not added once per bind. A doubled
        // watcher would give the tip twice.
        for (int i = 0; i < 2; i++) {
            sale.getAdapter().notifyDataSetChanged();
            sale.measure(0, 0);
            sale.layout(0, 0, 600, 200);
        }
        EditText count = sale.getChildAt(0).findViewById(R.id.et_number);
        count.requestFocus();
        count.setText("01");
        // Idling one second lets the count correction run. "01" becomes "1" with a single
        // 第一个数字不能为0 tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("第一个数字不能为0"), tips);
        assertEquals("1", count.getText().toString());
        // The back key closes it as the close button does, and the list shows the restored counts.
        click(sale.getChildAt(1).findViewById(R.id.rl_add));
        sheet.onBackPressed();
        idle();
        assertEquals(0, product.getResult_units().get(1).getSelectNun());
        sale.getAdapter().notifyDataSetChanged();
        sale.measure(0, 0);
        sale.layout(0, 0, 600, 200);
        assertEquals("", ((EditText) sale.getChildAt(1).findViewById(R.id.et_number)).getText().toString());
    }
}
