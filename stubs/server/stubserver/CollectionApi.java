/*
 * Registers the driver's collection handlers in the server's endpoint map. The ledger and a
 * store's payment history filter the run's Data, sort newest first and return one page, using
 * offset and limit with defaults of 1 and 10. Amounts, balances and pay states come from Data's
 * helpers. A request with no user gets either an error or a bare code "1", depending on the
 * handler.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.money;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/** Money collected by the driver: the ledger, the stores and their receivables, the QR code. */
class CollectionApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("get_pay_history", CollectionApi::ledger);
        api.put("driver_collection_code", r -> r.user() == null ? obj("code", "1") : ok(r.url(r.user().qrcode)));
        api.put("area_all", CollectionApi::areas);
        api.put("shop_all", CollectionApi::shops);
        api.put("get_shop_pay", CollectionApi::shopPay);
    }

    /**
     * 收款流水: the driver's payments, newest first. dateTag 0 today, 1 yesterday, 2 the last 7
     * days, 3 startDate..endDate (open where empty), 4 any day; keywords match store or order.
     */
    static Object ledger(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        String from = "", to = "9999";
        switch (r.get("dateTag")) {
            case "0":
                from = Data.day(0);
                to = Data.day(0);
                break;
            case "1":
                from = Data.day(-1);
                to = Data.day(-1);
                break;
            case "2":
                from = Data.day(-6);
                to = Data.day(0);
                break;
            case "3":
                from = r.get("startDate");
                to = r.get("endDate").isEmpty() ? to : r.get("endDate");
                break;
            default:
        }
        List<Data.Payment> found = new ArrayList<>();
        double total = 0;
        for (Data.Payment p : r.data.payments) {
            Data.SaleOrder o = r.data.saleOrder(p.orderId);
            String day = p.createdAt.substring(0, 10);
            if (p.partnerId.equals(u.partnerId) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0
                    && StubServer.contains(r.data.shop(o.shopId).shopName + o.orderNum, r.get("keywords"))) {
                found.add(p);
                total += p.cashMoney + p.webMoney;
            }
        }
        found.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        List<Object> rows = new ArrayList<>();
        for (Data.Payment p : page(found, r.getInt("offset", 1), r.getInt("limit", 10))) {
            Data.Shop s = r.data.shop(r.data.saleOrder(p.orderId).shopId);
            rows.add(obj("createDate", p.createdAt.substring(0, 10), "createTime", p.createdAt.substring(11),
                    "shopName", s.shopName, "image", r.url(s.shopImage), "totalMoney", money(p.cashMoney + p.webMoney),
                    "cashMoney", money(p.cashMoney), "webMoney", money(p.webMoney)));
        }
        List<Object> result = new ArrayList<>();
        result.add(obj("totalSum", money(total), "data", rows));
        return ok(result);
    }

    /** The regions, after a first one, 全部, meaning all. */
    static Object areas(StubServer.Req r) {
        if (r.user() == null) {
            return obj("code", "1");
        }
        List<Object> rows = new ArrayList<>();
        rows.add(obj("area_id", "0", "area_name", "全部"));
        for (Data.Area a : r.data.areas) {
            rows.add(obj("area_id", String.valueOf(a.areaId), "area_name", a.areaName));
        }
        return ok(rows);
    }

    static Object shops(StubServer.Req r) {
        if (r.user() == null) {
            return obj("code", "1");
        }
        int area = r.getInt("areaId", 0);
        List<Object> rows = new ArrayList<>();
        for (Data.Shop s : r.data.shops) {
            if ((area == 0 || s.areaId == area) && StubServer.contains(s.shopName + s.shopContact + s.shopTel + s.shopAddress, r.get("keywords"))) {
                rows.add(obj("shopId", s.shopId, "shopName", s.shopName, "shopContact", s.shopContact, "shopTel", s.shopTel,
                        "shopAddress", s.shopAddress, "shopImage", r.url(s.shopImage)));
            }
        }
        return ok(page(rows, r.getInt("offset", 1), r.getInt("limit", 10)));
    }

    /** 历史收款: a store's signed sale orders, newest first, of one supplier or all. */
    static Object shopPay(StubServer.Req r) {
        if (r.user() == null) {
            return err("用户不存在");
        }
        int shopId = r.getInt("shopId", -1), supplierId = r.getInt("supplierId", 0);
        List<Data.SaleOrder> found = new ArrayList<>();
        Map<Integer, Object> suppliers = new LinkedHashMap<>();
        for (Data.SaleOrder o : r.data.saleOrders) {
            if (o.shopId == shopId && o.orderState == 6) {
                suppliers.put(o.supplierId, obj("id", o.supplierId, "name", r.data.supplier(o.supplierId).name));
                if (supplierId == 0 || o.supplierId == supplierId) {
                    found.add(o);
                }
            }
        }
        found.sort((a, b) -> b.signedAt.compareTo(a.signedAt));
        List<Object> rows = new ArrayList<>();
        for (Data.SaleOrder o : page(found, r.getInt("offset", 1), r.getInt("limit", 10))) {
            rows.add(obj("id", o.orderId, "orderName", o.orderNum, "supplierName", r.data.supplier(o.supplierId).name,
                    "amountTotal", money(Data.amount(o)), "balanceTotal", money(r.data.balance(o)), "payState", r.data.payState(o)));
        }
        List<Object> result = new ArrayList<>();
        result.add(obj("data", rows, "supplier", new ArrayList<>(suppliers.values())));
        return ok(result);
    }
}
