package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/** The stores on the driver's line, and the correction of a store's position. */
class ShopApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("get_line_shop", ShopApi::lineShops);
        api.put("get_shop_correct_info", ShopApi::shop);
        api.put("put_shop_correct", ShopApi::correct);
    }

    private static Object row(Data.Shop s) {
        return obj("shopId", s.shopId, "shopName", s.shopName, "shopContact", s.shopContact, "shopTel", s.shopTel,
                "shopAddress", s.shopAddress, "shopLng", s.shopLng, "shopLat", s.shopLat, "gpsState", s.gpsState);
    }

    /** 门店列表: the shops on the driver's line whose name, contact, tel or address has the keywords. */
    static Object lineShops(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Data.Shop s : r.data.shops) {
            if (s.lineId == u.lineId && StubServer.contains(s.shopName + s.shopContact + s.shopTel + s.shopAddress, r.get("keywords"))) {
                rows.add(row(s));
            }
        }
        return ok(page(rows, r.getInt("offset", 1), r.getInt("limit", 5)));
    }

    static Object shop(StubServer.Req r) {
        Data.Shop s = r.user() == null ? null : r.data.shop(r.getInt("shopId", -1));
        return s == null ? err("门店不存在") : ok(row(s));
    }

    /**
     * Sets the store's position to apply_gps, "longitude,latitude", for review (gpsState 2). Only
     * a store not checked (1) or to be checked again (4) can be corrected.
     */
    static Object correct(StubServer.Req r) {
        Data.Shop s = r.user() == null ? null : r.data.shop(r.getInt("shopId", -1));
        if (s == null) {
            return err("门店不存在");
        }
        if (s.gpsState != 1 && s.gpsState != 4) {
            return err(s.gpsState == 2 ? "门店位置正在校验中" : "门店位置已校验通过");
        }
        String[] gps = r.get("apply_gps").split(",");
        try {
            Double.parseDouble(gps[0]);
            Double.parseDouble(gps[1]);
        } catch (RuntimeException e) {
            return err("定位无效");
        }
        s.shopLng = gps[0].trim();
        s.shopLat = gps[1].trim();
        s.gpsState = 2;
        return ok(obj("shopId", s.shopId, "gpsState", s.gpsState));
    }
}
