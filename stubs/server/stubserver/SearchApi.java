package stubserver;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Search suggestions, the address book and the simple store lists. A partner sees the shops of
 * their line (a driver) or the shops they serve (a salesman), and the orders of those shops.
 */
class SearchApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("sale_order_search", r -> suggest(r, x -> orderWords(x, false)));
        api.put("shopping_order_search", r -> suggest(r, x -> orderWords(x, false)));
        api.put("refuse_order_search", r -> suggest(r, x -> orderWords(x, true)));
        api.put("unorder_search", r -> suggest(r, SearchApi::returnWords));
        api.put("shop_search_v3", r -> suggest(r, SearchApi::shopWords));
        api.put("mobile_book_search", r -> suggest(r, SearchApi::contactWords));
        // The stub keeps no temporary shops, self-pickup orders or fast orders: nothing to suggest.
        api.put("temp_shop_search", r -> suggest(r, x -> new ArrayList<>()));
        api.put("ziti_order_search", r -> suggest(r, x -> new ArrayList<>()));
        api.put("fast_search", r -> suggest(r, x -> new ArrayList<>()));
        api.put("get_mobile_book", SearchApi::addressBook);
        api.put("shop_delivery_list", SearchApi::deliveryShops);
    }

    static boolean visible(StubServer.Req r, Data.Shop s) {
        Data.User u = r.user();
        return "3".equals(u.userType) ? s.lineId == u.lineId : u.partnerId.equals(s.salesmanPartnerId);
    }

    /** Up to limit distinct words that hold the keywords; none for an unknown partner. */
    static Object suggest(StubServer.Req r, Function<StubServer.Req, List<String>> words) {
        Set<String> found = new LinkedHashSet<>();
        if (r.user() != null) {
            for (String w : words.apply(r)) {
                if (StubServer.contains(w, r.get("keywords"))) {
                    found.add(w);
                }
            }
        }
        return ok(page(new ArrayList<>(found), 1, r.getInt("limit", 10)));
    }

    static List<String> shopWords(StubServer.Req r) {
        List<String> words = new ArrayList<>();
        for (Data.Shop s : r.data.shops) {
            if (visible(r, s)) {
                words.add(s.shopName);
                words.add(s.shopContact);
                words.add(s.shopTel);
            }
        }
        return words;
    }

    /** Sale orders of the partner's shops, or only those with goods refused. */
    static List<String> orderWords(StubServer.Req r, boolean refusedOnly) {
        List<String> words = new ArrayList<>();
        for (Data.SaleOrder o : r.data.saleOrders) {
            boolean refused = o.lines.stream().anyMatch(l -> l.delivered() < l.qty);
            if ((refused || !refusedOnly) && visible(r, r.data.shop(o.shopId))) {
                words.add(o.orderNum);
                words.add(r.data.shop(o.shopId).shopName);
            }
        }
        return words;
    }

    static List<String> returnWords(StubServer.Req r) {
        List<String> words = new ArrayList<>();
        for (Data.ReturnOrder o : r.data.returnOrders) {
            if (visible(r, r.data.shop(o.shopId))) {
                words.add(o.orderNum);
                words.add(r.data.shop(o.shopId).shopName);
            }
        }
        return words;
    }

    static List<String> contactWords(StubServer.Req r) {
        List<String> words = new ArrayList<>();
        for (Data.User u : r.data.users) {
            words.add(u.userName);
            words.add(u.login);
        }
        return words;
    }

    /** The first letter of the name's pinyin, A to Z, or "#". */
    static String initial(String name) {
        char c = name.isEmpty() ? '#' : name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        char first = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** 通讯录: the company's staff whose name or phone has the keywords, by initial, "#" last. */
    static Object addressBook(StubServer.Req r) {
        if (r.user() == null) {
            return obj("code", "1");
        }
        TreeMap<String, List<Object>> groups = new TreeMap<>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b));
        for (Data.User u : r.data.users) {
            if (StubServer.contains(u.userName + " " + u.login, r.get("keywords"))) {
                boolean driver = "3".equals(u.userType);
                String letter = initial(u.userName);
                groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(obj("id", u.userId, "name", u.userName,
                        "mobile", u.login, "department", driver ? "配送部" : "销售部", "job", driver ? "司机" : "业务员", "letter", letter));
            }
        }
        List<Object> result = new ArrayList<>();
        groups.forEach((letter, data) -> result.add(obj("letter", letter, "data", data)));
        return ok(result);
    }

    /** The partner's shops with the keywords, 10 a page; flag "1" keeps the self-pickup ones. */
    static Object deliveryShops(StubServer.Req r) {
        if (r.user() == null) {
            return err("用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Data.Shop s : r.data.shops) {
            if (visible(r, s) && (!"1".equals(r.get("flag")) || s.selfPickup)
                    && StubServer.contains(s.shopName + s.shopContact + s.shopTel + s.shopAddress, r.get("keywords"))) {
                rows.add(obj("shopId", String.valueOf(s.shopId), "shopName", s.shopName, "shopContact", s.shopContact,
                        "shopTel", s.shopTel, "shopAddress", s.shopAddress));
            }
        }
        List<Object> shown = page(rows, r.getInt("offset", 1), 10);
        return shown.isEmpty() ? err("暂无门店") : ok(shown);
    }
}
