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

/** Distribution orders (配送单) and their sale orders (销售单). */
class DeliveryApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("distr_order_list", DeliveryApi::distrOrderList);
        api.put("driver_order", DeliveryApi::driverOrder);
        api.put("put_distr_confirm", DeliveryApi::putDistrConfirm);
        api.put("put_over_line", DeliveryApi::putOverLine);
        api.put("distr_order_detail", DeliveryApi::distrOrderDetail);
        api.put("counterman_get_order_product_info", DeliveryApi::productInfo);
        api.put("counterman_pay_type_list_v2", r -> r.user() == null ? err("用户不存在") : ok(r.data.payTypes));
        api.put("put_pay", DeliveryApi::putPay);
        api.put("put_mileage", DeliveryApi::putMileage);
        api.put("put_image", DeliveryApi::putImage);
        api.put("driver_put_confirm", DeliveryApi::putConfirm);
        api.put("round_info", DeliveryApi::roundInfo);
        api.put("put_registration_id_info", DeliveryApi::putDetour);
        api.put("put_round_image", r -> attach(r, r.data.detours, "round"));
    }

    /** Base units of what the store keeps of a sale order, for the piece rate. */
    static int baseUnits(StubServer.Req r, Data.SaleOrder o) {
        int units = 0;
        for (Data.Line l : o.lines) {
            units += l.delivered() * unit(r.data.product(l.productId), l.unitsId).unitsSum;
        }
        return units;
    }

    /** The trip to a store for a sale order: km as sent, recorded once per order. */
    static Object putMileage(StubServer.Req r) {
        Data.SaleOrder o = saleOrder(r);
        if (o == null) {
            return err("订单不存在");
        }
        double tour;
        try {
            tour = Double.parseDouble(r.get("tour"));
        } catch (NumberFormatException e) {
            tour = 0;
        }
        Data.Mileage m = null;
        for (Data.Mileage old : r.data.mileage) {
            if (String.valueOf(o.orderId).equals(old.orderId) && old.kind == 1) {
                m = old;
            }
        }
        if (m == null) {
            m = new Data.Mileage();
            m.id = r.data.nextId();
            r.data.mileage.add(m);
        }
        m.partnerId = r.get("partnerId");
        m.orderId = String.valueOf(o.orderId);
        m.orderNum = o.orderNum;
        m.shopId = o.shopId;
        m.kind = 1;
        m.tour = Math.round(tour * 100) / 100.0;
        m.units = baseUnits(r, o);
        m.date = Data.day(0);
        return ok("0");
    }

    /** Sign-off photos, added to the sale order's. */
    static Object putImage(StubServer.Req r) {
        Data.SaleOrder o = saleOrder(r);
        if (o == null) {
            return obj("code", "1");
        }
        for (String image : StubServer.imageList(r.get("imageList"))) {
            o.putImage.add(StubServer.storeImage(r.data, "sign_" + o.orderId, image));
        }
        return ok("0");
    }

    /**
     * 签收: what the store keeps of each line, how it was put down and why. The last sale order
     * signed completes its distribution order.
     */
    static Object putConfirm(StubServer.Req r) {
        Data.SaleOrder o = saleOrder(r);
        if (o == null) {
            return err("订单不存在");
        }
        if (o.orderState == 6) {
            return err("该订单已签收");
        }
        for (Data.Line l : o.lines) {
            l.signedQty = l.delivered();
        }
        for (Map<String, String> sent : lines(r.get("line_list"))) {
            Data.Line l = line(o, sent);
            if (l != null) {
                l.signedQty = Math.max(0, Math.min(l.qty, parse(sent.get("product_qty"), l.signedQty)));
            }
        }
        o.orderState = 6;
        o.putState = r.get("putState").equals("2") ? "2" : "1";
        o.reason = r.get("reason");
        o.flag = r.get("flag");
        o.signGps = r.get("current_gps");
        o.signedAt = Data.now();
        for (Data.Mileage m : r.data.mileage) {
            if (String.valueOf(o.orderId).equals(m.orderId) && m.kind == 1) {
                m.units = baseUnits(r, o);
            }
        }
        Data.DistrOrder d = r.data.distrOrder(o.distrId);
        boolean all = true;
        for (Data.SaleOrder other : r.data.saleOrdersOf(d.distrId)) {
            all &= other.orderState == 6;
        }
        if (all) {
            d.distrCustom = 6;
            d.distrCDate = o.signedAt;
        } else if (d.distrCustom == 3) {
            d.distrCustom = 4;
        }
        return ok("0");
    }

    /** The distribution order's number and the driver's vehicle. */
    static Object roundInfo(StubServer.Req r) {
        Data.DistrOrder d = distrOrder(r, "orderId");
        if (d == null) {
            return err("配送单不存在");
        }
        Data.User u = r.user();
        return ok(obj("orderNum", d.distrOrigin, "carNumber", u.carNumber, "carName", u.carName,
                "carVolume", u.carVolume, "carWeight", u.carWeight));
    }

    /** 绕路申请: kept with its reason and position; the photos follow under the returned id. */
    static Object putDetour(StubServer.Req r) {
        Data.DistrOrder d = distrOrder(r, "orderId");
        if (d == null) {
            return err("配送单不存在");
        }
        if (r.get("reason").trim().isEmpty()) {
            return err("请填写内容");
        }
        Data.Application a = application(r, "roundGps");
        a.distrId = d.distrId;
        r.data.detours.add(a);
        d.roundState = 1;
        return obj("code", "0", "result", "0", "id", String.valueOf(a.id));
    }

    static Data.Application application(StubServer.Req r, String gpsKey) {
        Data.Application a = new Data.Application();
        a.id = r.data.nextId();
        a.partnerId = r.get("partnerId");
        a.reason = r.get("reason");
        a.gps = r.get(gpsKey);
        a.address = r.get("address");
        a.state = 2;
        a.createdAt = Data.now();
        return a;
    }

    /** Photos for an application, named by the id its submit returned. */
    static Object attach(StubServer.Req r, List<Data.Application> list, String prefix) {
        for (Data.Application a : list) {
            if (a.id == r.getInt("orderId", -1) && a.partnerId.equals(r.get("partnerId"))) {
                for (String image : StubServer.imageList(r.get("imageList"))) {
                    a.images.add(StubServer.storeImage(r.data, prefix + "_" + a.id, image));
                }
                return ok("0");
            }
        }
        return obj("code", "1");
    }

    /** The driver's distribution order named by distrId (or orderId), or null. */
    static Data.DistrOrder distrOrder(StubServer.Req r, String key) {
        Data.User u = r.user();
        Data.DistrOrder d = r.data.distrOrder(r.getInt(key, -1));
        return u == null || d == null || !d.partnerId.equals(u.partnerId) ? null : d;
    }

    /** The sale order, when it is on one of the driver's distribution orders, or null. */
    static Data.SaleOrder saleOrder(StubServer.Req r) {
        Data.User u = r.user();
        Data.SaleOrder o = r.data.saleOrder(r.getInt("orderId", -1));
        if (u == null || o == null) {
            return null;
        }
        return r.data.distrOrder(o.distrId).partnerId.equals(u.partnerId) ? o : null;
    }

    /** A distribution order with its sale orders and their goods, ordered and refused. */
    static Object driverOrder(StubServer.Req r) {
        Data.DistrOrder d = distrOrder(r, "distrId");
        if (d == null) {
            return StubServer.errStr("配送单不存在");
        }
        Data.Shop shop = r.data.shop(d.shopId);
        Data.User u = r.user();
        List<Object> sales = new ArrayList<>();
        for (Data.SaleOrder o : r.data.saleOrdersOf(d.distrId)) {
            List<Map<String, Object>> products = products(r, o, true);
            sales.add(obj("orderId", String.valueOf(o.orderId), "orderNum", o.orderNum,
                    "saleSupplier", r.data.supplier(o.supplierId).name, "amountTotal", money(Data.amount(o)),
                    "balanceTotal", money(r.data.balance(o)), "payState", r.data.payState(o),
                    "orderState", String.valueOf(o.orderState), "refuseState", Data.refuseState(o),
                    "productKind", String.valueOf(products.size()), "carBrand", u.carBrand, "product", products));
        }
        return obj("code", "0", "result", obj("shopName", shop.shopName, "shopTel", shop.shopTel,
                "shopLng", shop.shopLng, "shopLat", shop.shopLat, "distrOrigin", d.distrOrigin,
                "distrCustom", String.valueOf(d.distrCustom), "carNumber", u.carNumber,
                "roundState", String.valueOf(d.roundState), "tour", d.distrMilea), "sale_list", sales);
    }

    /**
     * The goods of a sale order grouped by product. With ordered set each unit line gives what was
     * ordered and what is refused; otherwise it gives what the store keeps.
     */
    static List<Map<String, Object>> products(StubServer.Req r, Data.SaleOrder o, boolean ordered) {
        Map<Integer, Map<String, Object>> byProduct = new LinkedHashMap<>();
        for (Data.Line l : o.lines) {
            Data.Product p = r.data.product(l.productId);
            Map<String, Object> row = byProduct.get(p.productId);
            if (row == null) {
                List<Object> uom = new ArrayList<>();
                for (Data.Unit u : p.units) {
                    uom.add(obj("units_id", u.unitsId, "units", u.units));
                }
                Data.Unit big = p.units.get(0), small = p.units.get(p.units.size() - 1);
                row = obj("productId", p.productId, "productName", p.productName, "productStandard", p.productStandard,
                        "barcode", p.barcode, "productImage", r.url(p.productImage), "productUom", big.units,
                        "productPrice", money(big.price), "units_change", "1" + big.units + "=" + big.unitsSum + small.units,
                        "note", "", "uom_list", uom, "result_units", new ArrayList<Object>(),
                        "productQty", 0, "refuseQty", 0, "amount", 0.0, "refused", 0.0);
                byProduct.put(p.productId, row);
            }
            Data.Unit unit = unit(p, l.unitsId);
            int refused = l.qty - l.delivered(), qty = ordered ? l.qty : l.delivered();
            double price = l.priced() ? l.unitsMoney : 0;
            @SuppressWarnings("unchecked")
            List<Object> units = (List<Object>) row.get("result_units");
            units.add(obj("units_id", l.unitsId, "units", unit.units, "is_free", l.isFree, "arr_index", l.arrIndex,
                    "product_qty", qty, "units_money", l.unitsMoney, "units_amount", money(qty * price),
                    "refuse_qty", refused, "refuse_num", refused, "refuse_amount", money(refused * price),
                    "units_sum", unit.unitsSum, "units_volume", unit.volume, "units_weight", unit.weight));
            row.put("productQty", (int) row.get("productQty") + qty);
            row.put("refuseQty", (int) row.get("refuseQty") + refused);
            row.put("amount", (double) row.get("amount") + l.delivered() * price);
            row.put("refused", (double) row.get("refused") + refused * price);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : byProduct.values()) {
            row.put("amount_total", money((double) row.remove("amount")));
            row.put("refuse_total", money((double) row.remove("refused")));
            list.add(row);
        }
        return list;
    }

    static Data.Unit unit(Data.Product p, int unitsId) {
        for (Data.Unit u : p.units) {
            if (u.unitsId == unitsId) {
                return u;
            }
        }
        return p.units.get(0);
    }

    /** 接单: 未接单 becomes 派送中, with its sale orders. */
    static Object putDistrConfirm(StubServer.Req r) {
        Data.DistrOrder d = distrOrder(r, "distrId");
        if (d == null) {
            return err("配送单不存在");
        }
        if (d.distrCustom != 3) {
            return err("该配送单已接单");
        }
        d.distrCustom = 4;
        d.distrCDate = Data.now();
        for (Data.SaleOrder o : r.data.saleOrdersOf(d.distrId)) {
            o.orderState = 4;
        }
        return ok("0");
    }

    /** What the store keeps of each line of an unsigned sale order; the rest is refused. */
    static Object putOverLine(StubServer.Req r) {
        Data.SaleOrder o = saleOrder(r);
        if (o == null) {
            return err("订单不存在");
        }
        if (o.orderState == 6) {
            return err("该订单已签收");
        }
        for (Map<String, String> sent : lines(r.get("line_list"))) {
            Data.Line l = line(o, sent);
            if (l != null) {
                l.refused = l.qty - Math.max(0, Math.min(l.qty, parse(sent.get("product_qty"), l.qty)));
            }
        }
        return ok("0");
    }

    /** The unit lines sent as a JSON array of objects with string values. */
    static List<Map<String, String>> lines(String json) {
        List<Map<String, String>> list = new ArrayList<>();
        if (json.trim().startsWith("[")) {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
                Map<String, String> m = new LinkedHashMap<>();
                for (Map.Entry<String, com.google.gson.JsonElement> f : e.getAsJsonObject().entrySet()) {
                    m.put(f.getKey(), f.getValue().isJsonNull() ? null : f.getValue().getAsString());
                }
                list.add(m);
            }
        }
        return list;
    }

    /** The line a sent line names: by product and index, else by unit and kind. */
    static Data.Line line(Data.SaleOrder o, Map<String, String> sent) {
        for (Data.Line l : o.lines) {
            if (String.valueOf(l.productId).equals(sent.get("product_id")) && String.valueOf(l.arrIndex).equals(sent.get("arr_index"))) {
                return l;
            }
        }
        for (Data.Line l : o.lines) {
            if (String.valueOf(l.unitsId).equals(sent.get("units_id")) && l.isFree.equals(sent.get("is_free"))) {
                return l;
            }
        }
        return null;
    }

    static int parse(String s, int def) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A delivered distribution order: how it was put down, its photos and its sale orders. */
    static Object distrOrderDetail(StubServer.Req r) {
        Data.DistrOrder d = distrOrder(r, "orderId");
        if (d == null) {
            return err("配送单不存在");
        }
        int putState = 1;
        String reason = "";
        List<String> images = new ArrayList<>();
        List<Object> sales = new ArrayList<>();
        for (Data.SaleOrder o : r.data.saleOrdersOf(d.distrId)) {
            if ("2".equals(o.putState)) {
                putState = 2;
                reason = o.reason;
            }
            for (String image : o.putImage) {
                images.add(r.url(image));
            }
            sales.add(obj("orderId", o.orderId, "orderNum", o.orderNum, "saleSupplier", r.data.supplier(o.supplierId).name,
                    "amountTotal", money(Data.amount(o)), "balanceTotal", money(r.data.balance(o)),
                    "payState", r.data.payState(o), "refuseState", Data.refuseState(o)));
        }
        return obj("code", "0", "result", obj("shopName", r.data.shop(d.shopId).shopName, "putState", putState,
                "reason", reason, "distrCustom", d.distrCustom, "tour", d.distrMilea, "putImage", images), "sale_list", sales);
    }

    /** The goods of one sale order, as the store keeps them, with what is still owed. */
    static Object productInfo(StubServer.Req r) {
        Data.SaleOrder o = saleOrder(r);
        if (o == null) {
            return StubServer.errStr("订单不存在");
        }
        List<Map<String, Object>> products = products(r, o, false);
        int saleNum = 0, refuseNum = 0;
        double refusedAmount = 0;
        for (Data.Line l : o.lines) {
            saleNum += l.delivered();
            refuseNum += l.qty - l.delivered();
            refusedAmount += l.priced() ? (l.qty - l.delivered()) * l.unitsMoney : 0;
        }
        List<String> images = new ArrayList<>();
        for (String image : o.putImage) {
            images.add(r.url(image));
        }
        return obj("code", "0", "result", obj("saleAmount", money(Data.amount(o)), "balanceTotal", money(r.data.balance(o)),
                "productKind", String.valueOf(products.size()), "saleNum", saleNum, "refuseTotalNum", refuseNum,
                "refuseTotalAmount", money(refusedAmount), "putState", o.putState, "reason", o.reason, "putImage", images),
                "product", products);
    }

    /** Money collected for a sale order, no more than its balance. */
    static Object putPay(StubServer.Req r) {
        Data.SaleOrder o = saleOrder(r);
        if (o == null) {
            return err("订单不存在");
        }
        double cash, web;
        try {
            cash = r.get("pay_cash").isEmpty() ? 0 : Double.parseDouble(r.get("pay_cash"));
            web = r.get("pay_money").isEmpty() ? 0 : Double.parseDouble(r.get("pay_money"));
        } catch (NumberFormatException e) {
            return err("收款金额有误");
        }
        if (cash < 0 || web < 0 || cash + web <= 0) {
            return err("请输入收款金额");
        }
        if (cash + web > r.data.balance(o) + 0.001) {
            return err("收款金额超过剩余应收金额");
        }
        Data.Payment p = new Data.Payment();
        p.id = r.data.nextId();
        p.partnerId = r.get("partnerId");
        p.orderId = o.orderId;
        p.cashMoney = cash;
        p.webMoney = web;
        p.note = r.get("pay_note");
        p.createdAt = Data.now();
        r.data.payments.add(p);
        return ok("0");
    }

    /** The driver's open distribution orders (未接单 and 派送中), 10 a page, with his exception state. */
    static Object distrOrderList(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Data.DistrOrder d : r.data.openDistrOrders(u.partnerId)) {
            rows.add(distrRow(r, d));
        }
        return obj("code", "0", "exceptionGPS", obj("Lng", u.storLng, "Lat", u.storLat, "exceptionState", u.exceptionState),
                "result", page(rows, r.getInt("offset", 1), 10));
    }

    static Map<String, Object> distrRow(StubServer.Req r, Data.DistrOrder d) {
        Data.Shop s = r.data.shop(d.shopId);
        return obj("distrId", d.distrId, "distrOrigin", d.distrOrigin, "distrCDate", d.distrCDate,
                "distrVolume", d.distrVolume, "distrMilea", d.distrMilea, "distrAddress", s.shopAddress,
                "distrCustom", String.valueOf(d.distrCustom), "distrNum", r.data.saleOrdersOf(d.distrId).size(),
                "shopId", String.valueOf(s.shopId), "shopName", s.shopName, "shopTel", s.shopTel, "otherTel", s.otherTel,
                "shop_Lng", s.shopLng, "shop_Lat", s.shopLat, "shopImage", r.url(s.shopImage));
    }
}
