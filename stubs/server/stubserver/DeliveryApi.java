package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

/** Distribution orders (配送单) and their sale orders (销售单). */
class DeliveryApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("distr_order_list", DeliveryApi::distrOrderList);
    }

    /** The driver's open distribution orders (未接单 and 派送中), 10 a page, with his exception state. */
    static Object distrOrderList(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Data.DistrOrder d : r.data.distrOrders) {
            if (d.partnerId.equals(u.partnerId) && (d.distrCustom == 3 || d.distrCustom == 4)) {
                rows.add(distrRow(r, d));
            }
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
