/*
 * Builds every server URL the app calls as a constant string, fixed once when the class is first
 * loaded. Endpoints come from api as the base plus "/api/" plus a name, and agreement pages from
 * page as the base plus "/page/" plus a name plus ".html". Callers read the constants directly;
 * nothing here opens a connection.
 */
package com.example.xylogistics.net;

/**
 * Server addresses. Every URL is built from one base address, which the system property
 * "xylogistics.server" gives and which defaults to this machine.
 */
public class IPAPI {

    public static final String BASE = System.getProperty("xylogistics.server", "http://localhost:8080");

    private static String api(String name) {
        return BASE + "/api/" + name;
    }

    private static String page(String name) {
        return BASE + "/page/" + name + ".html";
    }

    /**
     * Static fields initialise in the order written, so BASE must stay above these calls. If it
     * were moved below them, api would read it while it is still null, and every URL would begin
     * with "null/api/".
     */
    public static final String ANDROID = api("android");
    /**
     * Every constant here is the upper-case form of the name passed to api. A new endpoint follows
     * the same pattern and must also be declared below BASE.
     */
    public static final String AREA_ALL = api("area_all");
    public static final String AVATAR_CHANGE = api("avatar_change");
    public static final String CHECK_CODE = api("check_code");
    public static final String CHECK_USER = api("check_user");
    public static final String COUNTERMAN_CREATE_USER_FEEDBACK = api("counterman_create_user_feedback");
    public static final String COUNTERMAN_GET_ORDER_PRODUCT_INFO = api("counterman_get_order_product_info");
    public static final String COUNTERMAN_PAY_TYPE_LIST_V2 = api("counterman_pay_type_list_v2");
    public static final String DRIVER_COLLECTION_CODE = api("driver_collection_code");
    public static final String DRIVER_FINANCE_GETLIST = api("driver_finance_getlist");
    public static final String DRIVER_GET_SENDORDER = api("driver_get_sendorder");
    public static final String DRIVER_PUT_CONFIRM = api("driver_put_confirm");
    public static final String EXCEPTION_DISTR_ORDER = api("exception_distr_order");
    public static final String EXCEPTION_ORDER = api("exception_order");
    public static final String EXCEPTION_UNORDER = api("exception_unorder");
    public static final String FAST_SEARCH = api("fast_search");
    public static final String GET_LINE_SHOP = api("get_line_shop");
    public static final String GET_MOBILE_BOOK = api("get_mobile_book");
    public static final String GET_PAY_HISTORY = api("get_pay_history");
    public static final String GET_SHOP_PAY = api("get_shop_pay");
    public static final String LOGIN = api("login");
    public static final String MOBILE_BOOK_SEARCH = api("mobile_book_search");
    public static final String MYORDER = api("myorder");
    public static final String PUT_EXCEPTION_IMAGE = api("put_exception_image");
    public static final String PUT_EXCEPTION_ORDER = api("put_exception_order");
    public static final String PUT_IMAGE = api("put_image");
    public static final String PUT_MILEAGE = api("put_mileage");
    public static final String PUT_PAY = api("put_pay");
    public static final String PUT_REGISTRATION_ID_INFO = api("put_registration_id_info");
    public static final String PUT_ROUND_IMAGE = api("put_round_image");
    public static final String PWD_CHANGE = api("pwd_change");
    public static final String REFUSE_ORDER_SEARCH = api("refuse_order_search");
    public static final String ROUND_INFO = api("round_info");
    public static final String SALE_ORDER_SEARCH = api("sale_order_search");
    public static final String SHOPPING_ORDER_SEARCH = api("shopping_order_search");
    public static final String SHOP_ALL = api("shop_all");
    public static final String SHOP_DELIVERY_LIST = api("shop_delivery_list");
    public static final String SHOP_LIST = api("shop_list");
    public static final String SHOP_SEARCH_V3 = api("shop_search_v3");
    public static final String TEMP_SHOP_SEARCH = api("temp_shop_search");
    public static final String UNCONFIRM = api("unconfirm");
    public static final String UNMYORDER = api("unmyorder");
    public static final String UNORDER_GET_ORDER_PRODUCT_INFO = api("unorder_get_order_product_info");
    public static final String UNORDER_SEARCH = api("unorder_search");
    public static final String ZITI_ORDER_SEARCH = api("ziti_order_search");
    public static final String DISTR_ORDER_LIST = api("distr_order_list");
    public static final String GET_MYINFO = api("get_myinfo");
    public static final String DRIVER_ORDER = api("driver_order");
    public static final String PUT_DISTR_CONFIRM = api("put_distr_confirm");
    public static final String PUT_OVER_LINE = api("put_over_line");
    public static final String DISTR_ORDER_DETAIL = api("distr_order_detail");
    public static final String UNORDER = api("unorder");
    public static final String PUT_OVER_INFO = api("put_over_info");
    public static final String PUT_OVER_IMAGE = api("put_over_image");
    public static final String GET_SHOP_CORRECT_INFO = api("get_shop_correct_info");
    public static final String PUT_SHOP_CORRECT = api("put_shop_correct");

    /** Agreement pages shown in WebViewActivity. */
    public static final String SJFWXY = page("sjfwxy");
    /**
     * Like the endpoints, each page URL is built from BASE, so the pages come from the same server
     * as the API calls.
     */
    public static final String MDFWXY = page("mdfwxy");
    public static final String YWYFWXY = page("ywyfwxy");
    public static final String PRIVARCYINFO = page("privarcyinfo");
}
