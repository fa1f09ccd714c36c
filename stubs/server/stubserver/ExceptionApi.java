package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/** The driver's unfinished work, in-transit exceptions, and the history of delivered orders. */
class ExceptionApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("exception_order", ExceptionApi::count);
        api.put("exception_distr_order", ExceptionApi::distrOrders);
        api.put("exception_unorder", ExceptionApi::returnOrders);
        api.put("put_exception_order", ExceptionApi::apply);
        api.put("put_exception_image", r -> DeliveryApi.attach(r, r.data.exceptions, "exception"));
        api.put("myorder", ExceptionApi::history);
    }

    /** 未完成: open distribution orders and open return orders. */
    static Object count(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        return obj("code", "0", "orderNum", r.data.openDistrOrders(u.partnerId).size() + r.data.openReturnOrders(u.partnerId).size());
    }

    static Object distrOrders(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return obj("code", "1");
        }
        List<Object> rows = new ArrayList<>();
        for (Data.DistrOrder d : r.data.openDistrOrders(u.partnerId)) {
            Map<String, Object> row = DeliveryApi.distrRow(r, d);
            row.put("distrId", String.valueOf(d.distrId));
            row.put("distrNum", String.valueOf(row.get("distrNum")));
            rows.add(row);
        }
        return ok(rows);
    }

    static Object returnOrders(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return obj("code", "1");
        }
        List<Object> rows = new ArrayList<>();
        for (Data.ReturnOrder o : r.data.openReturnOrders(u.partnerId)) {
            Map<String, Object> row = ReturnApi.row(r, o);
            row.put("orderId", String.valueOf(o.orderId));
            row.put("shopId", String.valueOf(o.shopId));
            row.put("productQty", String.valueOf(row.get("productQty")));
            rows.add(row);
        }
        return ok(rows);
    }

    /**
     * 在途异常单申请: the driver gives back all unfinished orders. It waits for the warehouse's
     * review (state 2); a second one is refused meanwhile.
     */
    static Object apply(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        if (u.exceptionState == 2) {
            return err("您的退单申请仓库正在审核中");
        }
        if (r.get("reason").trim().isEmpty()) {
            return err("请输入退单原因");
        }
        Data.Application a = DeliveryApi.application(r, "applyGps");
        r.data.exceptions.add(a);
        for (Data.DistrOrder d : r.data.openDistrOrders(u.partnerId)) {
            d.exceptionId = a.id;
        }
        for (Data.ReturnOrder o : r.data.openReturnOrders(u.partnerId)) {
            o.exceptionId = a.id;
        }
        u.exceptionState = 2;
        return obj("code", "0", "result", "0", "id", String.valueOf(a.id));
    }

    /** 我的配送单: delivered distribution orders in the date range, newest first, 10 a page. */
    static Object history(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        List<Data.DistrOrder> found = new ArrayList<>();
        for (Data.DistrOrder d : r.data.distrOrders) {
            Data.Shop s = r.data.shop(d.shopId);
            String day = d.distrCDate.substring(0, 10);
            if (d.partnerId.equals(u.partnerId) && d.distrCustom == 6 && day.compareTo(r.get("dateBegin")) >= 0
                    && day.compareTo(r.get("dateEnd")) <= 0 && StubServer.contains(s.shopName + s.shopAddress + d.distrOrigin, r.get("keywords"))) {
                found.add(d);
            }
        }
        found.sort((a, b) -> b.distrCDate.compareTo(a.distrCDate));
        List<Object> rows = new ArrayList<>();
        for (Data.DistrOrder d : page(found, r.getInt("offset", 1), 10)) {
            Map<String, Object> row = DeliveryApi.distrRow(r, d);
            boolean abnormal = false;
            double paid = 0, amount = 0;
            for (Data.SaleOrder o : r.data.saleOrdersOf(d.distrId)) {
                abnormal |= "2".equals(o.putState);
                paid += r.data.paid(o);
                amount += Data.amount(o);
            }
            row.put("distrCustom", d.distrCustom);
            row.put("putState", abnormal ? 2 : 1);
            row.put("payState", paid <= 0 ? 1 : paid + 0.001 >= amount ? 2 : 4);
            rows.add(row);
        }
        return obj("code", "0", "result", rows);
    }
}
