package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub backend's data: loaded from seed.json, changed by the requests, kept for the run.
 * Dates in the seed are written "{d-N}" for N days before today.
 */
public class Data {

    public static class Version {
        public String version, explain, url;
    }

    public static class User {
        public String userId, partnerId, login, password, userType, userName, nickName, verType;
        public String userIconAddress, storName, storLng, storLat;
        public String carNumber, carName, carBrand, carVolume, carWeight, qrcode;
        public int lineId;
        public double kmRate, unitRate;
        public int exceptionState = 1;
        public String sessionId, registrationId;
        public List<String> loginLog = new ArrayList<>();
    }

    public static class Shop {
        public int shopId, areaId, lineId, gpsState;
        public String shopName, shopContact, shopTel, otherTel, shopAddress, shopImage, shopLng, shopLat;
        public String salesmanPartnerId;
        /** Goods may be picked up at the store (自提). */
        public boolean selfPickup;
    }

    public static class Supplier {
        public int id;
        public String name;
    }

    public static class Unit {
        public int unitsId, unitsSum;
        public String units;
        public double price;
        public String volume, weight;
    }

    public static class Product {
        public int productId;
        public String productName, productStandard, barcode, productImage;
        public List<Unit> units = new ArrayList<>();
    }

    /** exceptionId: the in-transit exception that gave the order back, or 0. */
    public static class DistrOrder {
        public int distrId, shopId, roundState, exceptionId;
        public String distrOrigin, partnerId, distrVolume, distrMilea, distrCDate;
        public int distrCustom;
    }

    /** One unit line of a sale order: qty ordered, refused before signing, signedQty once signed. */
    public static class Line {
        public int productId, unitsId, arrIndex, qty, refused;
        public String isFree;
        public double unitsMoney;
        public Integer signedQty;

        /** What the store keeps: signed, or else ordered less refused. */
        public int delivered() {
            return signedQty != null ? signedQty : qty - refused;
        }

        public boolean priced() {
            return "0".equals(isFree) || "2".equals(isFree);
        }
    }

    public static class SaleOrder {
        public int orderId, distrId, shopId, supplierId;
        public String orderNum;
        public int orderState = 3;
        public String putState = "0", reason = "", flag, signGps, signedAt;
        public List<String> putImage = new ArrayList<>();
        public List<Line> lines = new ArrayList<>();
    }

    /** The trip of one order, for the driver's mileage and piece-rate pay. kind 1 forward, 2 return. */
    public static class Mileage {
        public int id, shopId, kind, units;
        public String partnerId, orderId, orderNum, date;
        public double tour;
    }

    /** A day the warehouse has settled with a driver. */
    public static class Settlement {
        public String partnerId, date;
    }

    /** A detour (绕路) or an in-transit exception (在途异常) the driver applied for. */
    public static class Application {
        public int id, distrId, state;
        public String partnerId, reason, gps, address, createdAt;
        public List<String> images = new ArrayList<>();
    }

    public static class Feedback {
        public int id;
        public String partnerId, userName, userTel, descInfo, createdAt;
        public List<String> images = new ArrayList<>();
    }

    /** A line of a return order: so many of a unit of a product, at a price. */
    public static class ReturnLine {
        public int productId, unitsId, qty;
        public double price;
    }

    /** A return (reverse) order: goods the driver picks up at a store. state 3, 4 loaded, 5 handed over. */
    public static class ReturnOrder {
        public int orderId, shopId, supplierId, state, exceptionId;
        public String orderNum, partnerId, contactName, orderBDate, orderMilea, productVolume, reason = "";
        public List<String> putImage = new ArrayList<>();
        public List<ReturnLine> lines = new ArrayList<>();
    }

    /** Money the driver collected for a sale order: cash and online. */
    public static class Payment {
        public int id, orderId;
        public String partnerId, note, createdAt;
        public double cashMoney, webMoney;
    }

    public static class PayType {
        public String pay_id, pay_type, pay_showImg, pay_selectImg, bg_color, font_color;
    }

    public static class Area {
        public int areaId;
        public String areaName;
    }

    public Version version;
    public List<User> users = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Supplier> suppliers = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<DistrOrder> distrOrders = new ArrayList<>();
    public List<SaleOrder> saleOrders = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Mileage> mileage = new ArrayList<>();
    public List<Settlement> settlements = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<PayType> payTypes = new ArrayList<>();
    public List<ReturnOrder> returnOrders = new ArrayList<>();
    public List<Application> detours = new ArrayList<>();
    public List<Application> exceptions = new ArrayList<>();
    /** Agreement page name to its title. */
    public Map<String, String> pages = new HashMap<>();
    public transient Map<String, String[]> smsChecks = new HashMap<>();
    public transient Map<String, byte[]> files = new HashMap<>();
    /** The last code sent by "SMS" to each phone; there is no gateway. */
    public transient Map<String, String> smsOutbox = new HashMap<>();
    private transient int nextId = 5000;

    public static Data load() {
        try (InputStreamReader in = new InputStreamReader(
                Data.class.getClassLoader().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.append(buf, 0, n);
            }
            Matcher m = Pattern.compile("\\{d-(\\d+)\\}").matcher(text);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(out, day(-Integer.parseInt(m.group(1))));
            }
            m.appendTail(out);
            return new Gson().fromJson(out.toString(), Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized int nextId() {
        return ++nextId;
    }

    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User userByPartner(String partnerId) {
        for (User u : users) {
            if (u.partnerId.equals(partnerId)) {
                return u;
            }
        }
        return null;
    }

    public User userByLogin(String login) {
        for (User u : users) {
            if (u.login.equals(login)) {
                return u;
            }
        }
        return null;
    }

    public Shop shop(int shopId) {
        for (Shop s : shops) {
            if (s.shopId == shopId) {
                return s;
            }
        }
        return null;
    }

    public Product product(int productId) {
        for (Product p : products) {
            if (p.productId == productId) {
                return p;
            }
        }
        return null;
    }

    public boolean settled(String partnerId, String date) {
        for (Settlement s : settlements) {
            if (s.partnerId.equals(partnerId) && s.date.equals(date)) {
                return true;
            }
        }
        return false;
    }

    public Supplier supplier(int id) {
        for (Supplier s : suppliers) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public SaleOrder saleOrder(int orderId) {
        for (SaleOrder o : saleOrders) {
            if (o.orderId == orderId) {
                return o;
            }
        }
        return null;
    }

    public DistrOrder distrOrder(int distrId) {
        for (DistrOrder d : distrOrders) {
            if (d.distrId == distrId) {
                return d;
            }
        }
        return null;
    }

    /** The value of what the store keeps of the priced lines. */
    public static double amount(SaleOrder o) {
        double sum = 0;
        for (Line l : o.lines) {
            if (l.priced()) {
                sum += l.delivered() * l.unitsMoney;
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    public double paid(SaleOrder o) {
        double sum = 0;
        for (Payment p : payments) {
            if (p.orderId == o.orderId) {
                sum += p.cashMoney + p.webMoney;
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    public double balance(SaleOrder o) {
        return Math.max(0, Math.round((amount(o) - paid(o)) * 100) / 100.0);
    }

    /** 1 nothing paid (even when nothing is owed), 2 paid in full, 4 paid in part. */
    public int payState(SaleOrder o) {
        return paid(o) <= 0 ? 1 : balance(o) <= 0 ? 2 : 4;
    }

    /** 0 nothing refused, 1 some, 2 everything. */
    public static int refuseState(SaleOrder o) {
        int kept = 0, refused = 0;
        for (Line l : o.lines) {
            kept += l.delivered();
            refused += l.qty - l.delivered();
        }
        return refused == 0 ? 0 : kept == 0 ? 2 : 1;
    }

    /** The driver's distribution orders not yet delivered (未接单, 派送中) and not given back. */
    public List<DistrOrder> openDistrOrders(String partnerId) {
        List<DistrOrder> list = new ArrayList<>();
        for (DistrOrder d : distrOrders) {
            if (d.partnerId.equals(partnerId) && (d.distrCustom == 3 || d.distrCustom == 4) && d.exceptionId == 0) {
                list.add(d);
            }
        }
        return list;
    }

    /** The driver's return orders not yet handed over and not given back. */
    public List<ReturnOrder> openReturnOrders(String partnerId) {
        List<ReturnOrder> list = new ArrayList<>();
        for (ReturnOrder o : returnOrders) {
            if (o.partnerId.equals(partnerId) && (o.state == 3 || o.state == 4) && o.exceptionId == 0) {
                list.add(o);
            }
        }
        return list;
    }

    public List<SaleOrder> saleOrdersOf(int distrId) {
        List<SaleOrder> list = new ArrayList<>();
        for (SaleOrder o : saleOrders) {
            if (o.distrId == distrId) {
                list.add(o);
            }
        }
        return list;
    }
}
