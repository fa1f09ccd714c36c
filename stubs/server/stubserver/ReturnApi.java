package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.errStr;
import static stubserver.StubServer.money;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/** Return orders (收货单, "unorder"): goods the driver picks up at stores. */
class ReturnApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("unorder", ReturnApi::list);
        api.put("unorder_get_order_product_info", ReturnApi::detail);
        api.put("unconfirm", ReturnApi::unconfirm);
        api.put("put_over_info", ReturnApi::handOver);
        api.put("put_over_image", ReturnApi::images);
        api.put("unmyorder", ReturnApi::history);
    }

    /** 我的反向收货: orders handed over (finished) in the date range, newest first, 10 a page. */
    static Object history(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return errStr("用户不存在");
        }
        List<Data.ReturnOrder> found = new ArrayList<>();
        for (Data.ReturnOrder o : r.data.returnOrders) {
            String day = o.orderBDate.substring(0, 10);
            if (o.partnerId.equals(u.partnerId) && o.state == 5 && day.compareTo(r.get("dateBegin")) >= 0 && day.compareTo(r.get("dateEnd")) <= 0
                    && StubServer.contains(o.orderNum + r.data.shop(o.shopId).shopName, r.get("keywords"))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> b.orderBDate.compareTo(a.orderBDate));
        List<Object> rows = new ArrayList<>();
        for (Data.ReturnOrder o : page(found, r.getInt("offset", 1), 10)) {
            rows.add(row(r, o));
        }
        return obj("code", "0", "result", rows);
    }

    /** The driver's return order named by orderId, or null. */
    static Data.ReturnOrder order(StubServer.Req r) {
        Data.User u = r.user();
        for (Data.ReturnOrder o : r.data.returnOrders) {
            if (u != null && o.orderId == r.getInt("orderId", -1) && o.partnerId.equals(u.partnerId)) {
                return o;
            }
        }
        return null;
    }

    static Map<String, Object> row(StubServer.Req r, Data.ReturnOrder o) {
        Data.Shop s = r.data.shop(o.shopId);
        Data.User u = r.data.userByPartner(o.partnerId);
        int qty = 0;
        for (Data.ReturnLine l : o.lines) {
            qty += l.qty;
        }
        return obj("orderId", o.orderId, "orderNum", o.orderNum, "orderBDate", o.orderBDate, "orderState", String.valueOf(o.state),
                "orderMilea", o.orderMilea, "productVolume", o.productVolume, "productQty", qty, "contactName", o.contactName,
                "shopId", o.shopId, "shopName", s.shopName, "shopAddress", s.shopAddress, "shopImage", r.url(s.shopImage),
                "shopTel", s.shopTel, "otherTel", s.otherTel, "shop_Lng", s.shopLng, "shop_Lat", s.shopLat,
                "carNumber", u.carNumber, "carBrand", u.carBrand);
    }

    /** The home's list: orders to load and on the way (or of the given state), and today's handed over. */
    static Object list(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return errStr("用户不存在");
        }
        String state = r.get("orderState");
        List<Object> rows = new ArrayList<>();
        for (Data.ReturnOrder o : r.data.returnOrders) {
            boolean wanted = o.exceptionId == 0 && (state.isEmpty() ? o.state != 5 || o.orderBDate.startsWith(Data.day(0))
                    : state.equals(String.valueOf(o.state)));
            if (o.partnerId.equals(u.partnerId) && wanted && StubServer.contains(o.orderNum + r.data.shop(o.shopId).shopName, r.get("keywords"))) {
                rows.add(row(r, o));
            }
        }
        return obj("code", "0", "result", page(rows, r.getInt("offset", 1), 10));
    }

    /** The order with its goods: each product's quantity per unit and amount. */
    static Object detail(StubServer.Req r) {
        Data.ReturnOrder o = order(r);
        if (o == null) {
            return errStr("收货单不存在");
        }
        Map<Integer, List<Data.ReturnLine>> byProduct = new LinkedHashMap<>();
        for (Data.ReturnLine l : o.lines) {
            byProduct.computeIfAbsent(l.productId, k -> new ArrayList<>()).add(l);
        }
        List<Object> products = new ArrayList<>();
        for (Map.Entry<Integer, List<Data.ReturnLine>> e : byProduct.entrySet()) {
            Data.Product p = r.data.product(e.getKey());
            StringBuilder units = new StringBuilder();
            double amount = 0;
            for (Data.ReturnLine l : e.getValue()) {
                units.append(l.qty).append(DeliveryApi.unit(p, l.unitsId).units);
                amount += l.qty * l.price;
            }
            products.add(obj("product_name", p.productName, "product_standard", p.productStandard, "units_name", units.toString(),
                    "amount_total", "¥" + money(amount), "product_image", r.url(p.productImage)));
        }
        Data.Shop s = r.data.shop(o.shopId);
        List<String> images = new ArrayList<>();
        for (String image : o.putImage) {
            images.add(r.url(image));
        }
        return obj("code", "0", "result", obj("customState", o.state, "orderName", o.orderNum, "shopName", s.shopName,
                "supplierName", r.data.supplier(o.supplierId).name, "qty_total", products.size(), "shopTel", s.shopTel,
                "otherTel", s.otherTel, "shopLng", s.shopLng, "shopLat", s.shopLat, "reason", o.reason, "putImage", images),
                "product", products);
    }

    /** 装货完成: the goods are on the truck. */
    static Object unconfirm(StubServer.Req r) {
        Data.ReturnOrder o = order(r);
        if (o == null) {
            return err("收货单不存在");
        }
        if (o.state != 3) {
            return err("该收货单已装货");
        }
        o.state = 4;
        o.orderBDate = Data.now();
        return ok("0");
    }

    /** 交货: the goods are handed over with a remark; the trip counts for the driver's pay. */
    static Object handOver(StubServer.Req r) {
        Data.ReturnOrder o = order(r);
        if (o == null) {
            return err("收货单不存在");
        }
        if (o.state != 4) {
            return err("该收货单未在派送中");
        }
        o.state = 5;
        o.reason = r.get("remark");
        o.orderBDate = Data.now();
        Data.Mileage m = new Data.Mileage();
        m.id = r.data.nextId();
        m.partnerId = o.partnerId;
        m.orderId = String.valueOf(o.orderId);
        m.orderNum = o.orderNum;
        m.shopId = o.shopId;
        m.kind = 2;
        m.tour = Double.parseDouble(o.orderMilea);
        for (Data.ReturnLine l : o.lines) {
            m.units += l.qty * DeliveryApi.unit(r.data.product(l.productId), l.unitsId).unitsSum;
        }
        m.date = Data.day(0);
        r.data.mileage.add(m);
        return ok("0");
    }

    static Object images(StubServer.Req r) {
        Data.ReturnOrder o = order(r);
        if (o == null) {
            return obj("code", "1");
        }
        for (String image : StubServer.imageList(r.get("imageList"))) {
            o.putImage.add(StubServer.storeImage(r.data, "return_" + o.orderId, image));
        }
        return ok("0");
    }
}
