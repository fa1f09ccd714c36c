package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.err;
import static stubserver.StubServer.money;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/** The driver's mileage and finance. */
class MoneyApi {

    static void register(Map<String, StubServer.Endpoint> api) {
        api.put("driver_get_sendorder", MoneyApi::mileage);
        api.put("driver_finance_getlist", MoneyApi::finance);
    }

    /** The driver's trips, newest first, filtered by direction, settlement and date tag. */
    static List<Data.Mileage> trips(Data data, String partnerId, int kind, String from, String to) {
        List<Data.Mileage> list = new ArrayList<>();
        for (Data.Mileage m : data.mileage) {
            if (m.partnerId.equals(partnerId) && (kind == 0 || m.kind == kind)
                    && m.date.compareTo(from) >= 0 && m.date.compareTo(to) <= 0) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Data.Mileage m) -> m.date).thenComparing(m -> m.id).reversed());
        return list;
    }

    /** dateTag 0 today, 1 the last 7 days, 2 this month, 3 last month, 4 startDate..endDate. */
    static String[] window(StubServer.Req r) {
        String today = Data.day(0);
        Calendar c = Calendar.getInstance();
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        switch (r.get("dateTag")) {
            case "0":
                return new String[]{today, today};
            case "1":
                return new String[]{Data.day(-6), today};
            case "3":
                c.add(Calendar.MONTH, -1);
                int lastMonthDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                return new String[]{Data.day(-dayOfMonth - lastMonthDays + 1), Data.day(-dayOfMonth)};
            case "4":
                return new String[]{r.get("startDate"), r.get("endDate")};
            default:
                return new String[]{Data.day(1 - dayOfMonth), today};
        }
    }

    static Object mileage(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return obj("code", "1", "error", obj("errormsg", "用户不存在"), "result", obj("sum_money", 0, "sum_tour", 0));
        }
        String[] w = window(r);
        int type = r.getInt("orderType", 3), paid = r.getInt("paid", 3);
        List<Object> rows = new ArrayList<>();
        double sumTour = 0, sumMoney = 0;
        for (Data.Mileage m : trips(r.data, u.partnerId, type == 3 ? 0 : type, w[0], w[1])) {
            boolean settled = r.data.settled(u.partnerId, m.date);
            if (paid == 1 && settled || paid == 2 && !settled) {
                continue;
            }
            sumTour += m.tour;
            sumMoney += m.tour * u.kmRate;
            rows.add(obj("overNum", m.orderNum, "overMoney", money(m.tour * u.kmRate), "overTour", money(m.tour),
                    "overWDate", m.date, "paid", settled ? 1 : 0));
        }
        return ok(obj("sum_money", Math.round(sumMoney * 100) / 100.0, "sum_tour", Math.round(sumTour * 100) / 100.0,
                "detail_dict", page(rows, r.getInt("offset", 1), r.getInt("limit", 20))));
    }

    /** Day groups of the driver's pay per store: piece rate on units, and mileage. */
    static Object finance(StubServer.Req r) {
        Data.User u = r.user();
        if (u == null) {
            return err("用户不存在");
        }
        String type = r.get("order_type");
        List<Data.Mileage> trips = trips(r.data, u.partnerId, type.isEmpty() ? 0 : r.getInt("order_type", 0),
                r.get("start_date"), r.get("end_date"));
        Map<String, Map<Integer, double[]>> days = new LinkedHashMap<>();
        Set<Integer> shops = new LinkedHashSet<>();
        double tour = 0, total = 0;
        int units = 0;
        for (Data.Mileage m : trips) {
            double[] line = days.computeIfAbsent(m.date, d -> new LinkedHashMap<>()).computeIfAbsent(m.shopId, s -> new double[2]);
            line[0] += m.units * u.unitRate;
            line[1] += m.tour * u.kmRate;
            shops.add(m.shopId);
            tour += m.tour;
            units += m.units;
            total += m.units * u.unitRate + m.tour * u.kmRate;
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, double[]>> day : days.entrySet()) {
            List<Object> info = new ArrayList<>();
            for (Map.Entry<Integer, double[]> shop : day.getValue().entrySet()) {
                double[] a = shop.getValue();
                info.add(obj("shop_name", r.data.shop(shop.getKey()).shopName, "amount_unit", money(a[0]),
                        "amount_tour", money(a[1]), "amount_driver", money(a[0] + a[1])));
            }
            groups.add(obj("date", day.getKey(), "is_close", r.data.settled(u.partnerId, day.getKey()) ? 1 : 0, "info", info));
        }
        return obj("code", "0", "total_amount", money(total), "total_shop", String.valueOf(shops.size()),
                "tour", money(tour), "units", String.valueOf(units),
                "result", page(groups, r.getInt("page", 1), r.getInt("size", 10)));
    }
}
