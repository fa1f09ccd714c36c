/*
 * Declares one method per server call; each takes that call's values as arguments and returns them
 * as a map of string form fields. MyQrCodeActivity gets one such map from
 * BaseApplication.gatService() and passes it to VolleyRequest.requestPost. Most methods take
 * partnerId first and pass every value as a String, including line lists, which are passed as one
 * line_list string. Some calls are overloaded, with the longer forms adding arguments such as
 * orderState or keywords. A few take image lists as raw ArrayLists, or a whole
 * RequestGoodsReceiptBean.
 */
package com.example.xylogistics.net;

import com.example.xylogistics.bean.RequestGoodsReceiptBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The form parameters of every server call, one method per endpoint. Get2ApiImpl builds them.
 */
public interface Get2Api {

    /**
     * Takes five strings and no partnerId, unlike most calls.
     */
    Map<String, String> pslc(String key, String origins, String destination, String type, String output);

    /**
     * The only argument is a version string.
     */
    Map<String, String> android(String version);

    /**
     * Takes no partnerId or session; the caller supplies the credentials together with device,
     * system and app details.
     */
    Map<String, String> login(String userName, String userPwd, String registration_id, String phone_type, String phone_device_no, String phone_system_no, String phone_made, String app_version);

    /**
     * Takes only userLogin.
     */
    Map<String, String> check_user(String userLogin);

    /**
     * Passes the login, a code, a checkId and the new password in one call.
     */
    Map<String, String> check_code(String userLogin, String userCode, String checkId, String newPassword);

    /**
     * images is one string here, not a list like the ArrayList image arguments further down.
     */
    Map<String, String> avatar_change(String images, String partnerId);

    /**
     * Longitude comes before latitude; both are strings, so swapping them is not caught at compile
     * time.
     */
    Map<String, String> update_location(String partnerId, String longitude, String latitude);

    /**
     * The four-argument form adds orderState and keywords to partnerId and offset; the overload
     * below takes only the first two.
     */
    Map<String, String> distr_order_list(String partnerId, String offset,String orderState,String keywords);

    Map<String, String> distr_order_list(String partnerId, String offset);

    Map<String, String> distr_shop_gps(String partnerId);

    Map<String, String> exception_distr_order(String partnerId);

    Map<String, String> exception_unorder(String partnerId);

    /**
     * Takes distrId rather than orderId as its second argument.
     */
    Map<String, String> driver_order(String partnerId,String distrId);

    Map<String, String> distr_order_detail(String partnerId, String orderId);

    /**
     * All four arguments are strings here, paid included; driver_get_sendorder takes orderType and
     * paid as ints.
     */
    Map<String, String> get_sendorder(String partnerId, String selectDate, String orderType, String paid);

    /**
     * orderId comes before partnerId here, unlike most calls, so the two same-typed arguments are
     * easy to swap.
     */
    Map<String, String> wait(String orderId, String partnerId);

    Map<String, String> round_info(String orderId, String partnerId);

    Map<String, String> untreated(String partnerId,String orderId);

    Map<String, String> confirm(String partnerId, String orderId);

    Map<String, String> put_distr_confirm(String partnerId, String distrId);

    Map<String, String> get_distr_state(String partnerId, String distrId);

    /**
     * image_list is a raw ArrayList, so its element type is not checked at compile time; result is
     * a plain string.
     */
    Map<String, String> submit(String partnerId,String orderId, String pickingType, String orderNum, String result, ArrayList image_list);

    /**
     * Takes a reason, an image ArrayList and a dateBegin and dateEnd pair.
     */
    Map<String, String> put_leave(String partnerId, String reason, ArrayList imageList,String dateBegin,String dateEnd);

    /**
     * Takes the same argument types in the same order as submit.
     */
    Map<String, String> unsubmit(String partnerId, String orderId, String pickingType,String orderNum, String result, ArrayList image_list);

    /**
     * Image_list is capitalised here; only the Java name differs, and the map keys are chosen by
     * the implementation.
     */
    Map<String, String> put_distr_submit(String partnerId, String distrId, String result, ArrayList Image_list);

    /**
     * applyGps and address are passed as strings alongside the image ArrayList.
     */
    Map<String, String> put_exception_order(String partnerId,String reason,String applyGps, ArrayList image_list,String address);

    Map<String, String> finish(String partnerId, String orderId);

    /**
     * Like shop_unorder_over, it adds an orderType string to the ids.
     */
    Map<String, String> unorder_over(String partnerId, String orderId,String orderType);

    Map<String, String> shop_unorder_over(String partnerId, String orderId,String orderType);

    /**
     * userId comes first and partnerId last, unlike most calls.
     */
    Map<String, String> pwd_change(String userId, String oldpassword, String newpassword, String partnerId);

    Map<String, String> get_myinfo(String partnerId);

    Map<String, String> order_over(String partnerId,String orderId,String orderType);

    Map<String, String> get_info(String partnerId);

    /**
     * Four-argument form; the overload below adds orderStatus and keywords after offset.
     */
    Map<String, String> myorder(String partnerId,String dateBegin,String dateEnd,String offset);

    Map<String, String> myorder(String partnerId, String dateBegin, String dateEnd, String offset, String orderStatus, String keywords);

    Map<String, String> shop_myorder(String partnerId, String dateBegin, String dateEnd, String offset);

    Map<String, String> shop_unmyorder(String partnerId, String dateBegin, String dateEnd, String offset);

    Map<String, String> unmyorder(String partnerId,String dateBegin,String dateEnd,String offset);

    /**
     * partnerId is fourth here, after the order id, tour and type, with attachTour last.
     */
    Map<String, String> put_mileage(String orderId, String tour, String type, String partnerId,String attachTour);

    Map<String, String> exception_order(String partnerId);

    /**
     * Takes ImageList as a raw ArrayList, together with roundGps and address strings.
     */
    Map<String, String> put_registration_id_info(String partnerId,String orderId,String reason, String roundGps, ArrayList ImageList, String address);

    /**
     * orderId comes before partnerId here, as in wait.
     */
    Map<String, String> unconfirm(String orderId, String partnerId);

    /**
     * Separate from get_info, though both take only partnerId.
     */
    Map<String, String> getinfo(String partnerId);

    Map<String, String> shop_order(String partnerId, String offset );

    Map<String, String> shop_unorder(String partnerId, String offset);

    Map<String, String> order_finish(String partnerId, String orderId);

    Map<String, String> unorder_finish(String partnerId, String orderId);

    /**
     * Two-argument form; the overload below adds orderState and keywords.
     */
    Map<String, String> unorder(String partnerId,String offset );

    Map<String, String> unorder(String partnerId, String offset, String orderState, String keywords);

    Map<String, String> unorder_untreated(String partnerId, String orderId);

    Map<String, String> driver_unorder_wait(String partnerId, String orderId);

    /**
     * Takes five result and remark strings plus an image ArrayList.
     */
    Map<String, String> put_over_info(String partnerId, String orderId, String pickingType,String send_result, String server_result, String Pack_result, String remark_result, ArrayList image_list);

    Map<String, String> shop_confirm(String partnerId, String orderId);

    /**
     * line_list is already a string here, so the caller encodes the lines before the call.
     */
    Map<String, String> put_over_line(String partnerId, String orderId, String refuseNF, String line_list);

    Map<String, String> get_over_line_info(String partnerId, String orderId);

    Map<String, String> order_wait(String partnerId, String orderId);

    Map<String, String> unorder_wait(String partnerId, String orderId);

    /**
     * Takes keywords and a limit; shop_delivery_list below has no limit, and zt_shop_delivery_list
     * adds a flag.
     */
    Map<String, String> shop_list(String partnerId, String offset, String keywords,String limit);

    Map<String, String> shop_delivery_list(String partnerId, String offset, String keywords);

    Map<String, String> zt_shop_delivery_list(String partnerId, String offset, String keywords,String flag);

    Map<String, String> get_line_shop(String partnerId, String offset, String keywords,String limit);

    /**
     * productIdList is one string; jj_product_list below takes the same arguments plus a flag.
     */
    Map<String, String> product_list(String partnerId, String offset, String keywords, String productIdList);

    Map<String, String> jj_product_list(String partnerId, String offset, String keywords, String productIdList, String flag);

    Map<String, String> counterman_order(String partnerId, String offset, String keywords);

    Map<String, String> unpay_info(String partnerId, String orderId);

    Map<String, String> pay_info(String partnerId, String orderId);

    /**
     * pay_cash and pay_money are strings, so any number formatting happens before the call.
     */
    Map<String, String> put_pay(String partnerId, String orderId, String pay_cash, String pay_money,String pay_note);

    Map<String, String> pay_type_list(String partnerId);

    /**
     * line_list is one string, passed next to saleType, orderId and orderType.
     */
    Map<String, String> put_new_order(String partnerId, String shopId,String saleType, String line_list,String orderId,String orderType);

    Map<String, String> get_sale_order(String partnerId, String offset, String keywords);

    Map<String, String> get_sale_order_info(String partnerId, String orderId);

    Map<String, String> put_shopping_order(String partnerId, String shopId, String line_list);

    Map<String, String> get_shopping_order(String partnerId, String offset, String keywords);

    Map<String, String> get_shopping_order_info(String partnerId, String orderId);

    Map<String, String> get_product_info(String partnerId, String orderId);

    Map<String, String> unorder_get_product_info(String partnerId, String orderId);

    /**
     * Here offset comes before the date range; in myorder it comes after.
     */
    Map<String, String> counterman_myorder(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> myorder_unretrieval(String partnerId, String orderId);

    Map<String, String> myorder_untreated(String partnerId, String orderId);

    Map<String, String> myorder_wait(String partnerId, String orderId);

    Map<String, String> myorder_finish(String partnerId, String orderId);

    Map<String, String> myorder_over(String partnerId, String orderId);

    /**
     * Adds pay_state to the paged, date-ranged keyword search.
     */
    Map<String, String> counterman_mypay(String partnerId, String offset, String dateBegin, String dateEnd, String keywords, String pay_state);

    Map<String, String> get_shop_correct_info(String partnerId, String shopId);

    Map<String, String> counterman_temp_shop_list(String partnerId, String offset, String keywords);

    Map<String, String> counterman_temp_shopinfo(String partnerId, String shopId);

    /**
     * Takes apply_gps and the address split into five patch_ parts, the same parts create_shop and
     * the fast-order calls take.
     */
    Map<String, String> put_shop_correct(String partnerId, String shopId, String apply_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address);

    Map<String, String> counterman_get_myinfo(String partnerId);

    /**
     * Takes sixteen strings; images and image_list are both strings here, unlike the ArrayList
     * image arguments elsewhere.
     */
    Map<String, String> create_shop(String partnerId, String new_shopid, String shop_name, String contact_name, String contact_tel, String other_tel, String sex, String images, String image_list, String calibration_datetime, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address);

    /**
     * image_list is an ArrayList while line_list is a string in the same call; the _v2 form takes
     * both as strings.
     */
    Map<String, String> counterman_put_new_unorder(String partnerId, String shopId, String plan_date, String reason, ArrayList image_list, String line_list);

    Map<String, String> counterman_uorder_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> counterman_unorder_detail(String partnerId, String orderId);

    Map<String, String> counterman_allow_edit_price(String partnerId);

    Map<String, String> get_sale_info(String partnerId, String dateBegin, String dateEnd);

    Map<String, String> counterman_fast_order_list(String partnerId, String keywords, String offset, String dateBegin, String dateEnd);

    /**
     * The _v2 form below replaces plan_date with begin_date and end_date and keeps the other
     * arguments in order.
     */
    Map<String, String> counterman_put_fast_order(String partnerId, String buyer_name, String buyer_tel, String plan_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list);

    Map<String, String> counterman_fast_order_detail(String partnerId, String orderId);

    Map<String, String> counterman_refuse_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> counterman_refuse_order_detail(String partnerId, String orderId);

    Map<String, String> counterman_ziti_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> refuse_get_product_info(String partnerId, String orderId);

    /**
     * Takes one date_order; the _v2 form takes begin_date and end_date instead.
     */
    Map<String, String> counterman_put_ziti_order(String partnerId, String shopId, String contact_name, String contact_tel, String date_order, String line_list);

    Map<String, String> counterman_ziti_order_detail(String partnerId, String orderId);

    /**
     * orderList and shopId are single strings.
     */
    Map<String, String> counterman_ziti_sale_order_list(String partnerId, String offset, String keywords, String orderList,String shopId);

    Map<String, String> counterman_counterman_shop_area(String partnerId, String flag);

    /**
     * Takes twelve strings, including payment type, amount and note, with line_list and
     * remarksInfo last.
     */
    Map<String, String> counterman_put_new_order_info(String partnerId, String shopId, String saleType, String orderId, String orderType, String orderKind, String is_pay, String pay_type, String pay_money, String pay_note, String line_list, String remarksInfo);

    /**
     * categ_id and shopId follow the product, paging and flag arguments.
     */
    Map<String, String> counterman_product_list_info(String partnerId, String productIdList, String offset, String keywords, String flag, String categ_id,String shopId);

    Map<String, String> counterman_counterman_shop_delivery_list_v2(String partnerId, String area_id, String offset, String keywords, String flag,String current_gps);

    Map<String, String> counterman_product_category_list(String partnerId, String flag);

    /**
     * Adds shopId to the two-argument form above.
     */
    Map<String, String> counterman_product_category_list(String partnerId, String flag, String shopId);

    Map<String, String> counterman_pay_type_list_v2(String partnerId);

    Map<String, String> counterman_create_user_feedback(String partnerId, String userName, String userTel, String descInfo);

    /**
     * Adds an image ArrayList to the four-argument form above.
     */
    Map<String, String> counterman_create_user_feedback(String partnerId, String userName, String userTel, String descInfo, ArrayList image_list);

    Map<String, String> counterman_sale_type_list(String partnerId);

    /**
     * The first of three overloads; the next adds orderId before orderKind, and the last also adds
     * remarksInfo.
     */
    Map<String, String> counterman_put_shopping_order_info(String partnerId, String shopId, String orderKind, String line_list);

    Map<String, String> counterman_put_shopping_order_info(String partnerId, String shopId, String orderId, String orderKind, String line_list);

    Map<String, String> counterman_put_shopping_order_info(String partnerId, String shopId, String orderId, String orderKind, String line_list,String remarksInfo);

    /**
     * Takes eight strings, ending with the orderState, customState and orderKind filters.
     */
    Map<String, String> counterman_put_order_list(String partnerId, String keywords, String dateBegin, String dateEnd, String offset, String orderState, String customState,String orderKind);

    /**
     * Passes current_gps with gpsState, areaId and flag.
     */
    Map<String, String> counterman_shop_list_v2(String partnerId, String keywords, String limit, String offset, String gpsState, String areaId, String current_gps,String flag);

    Map<String, String> counterman_ziti_order_list_v2(String partnerId, String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState);

    Map<String, String> counterman_refuse_order_list_v2(String partnerId, String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState);

    Map<String, String> counterman_unorder_uorder_list_v2(String partnerId, String keywords, String offset, String dateBegin, String dateEnd, String orderState);

    Map<String, String> counterman_fast_fast_order_list_v2(String partnerId, String keywords, String offset, String dateBegin, String dateEnd, String orderState);

    Map<String, String> counterman_temp_shop_list_v2(String partnerId, String keywords, String offset, String orderState);

    /**
     * image_list is a string here, unlike the ArrayList in counterman_put_new_unorder.
     */
    Map<String, String> counterman_unorder_put_new_unorder_v2(String partnerId, String shopId, String begin_date, String end_date, String reason, String image_list, String line_list);

    Map<String, String> counterman_fast_put_fast_order_v2(String partnerId, String buyer_name, String buyer_tel, String begin_date, String end_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list);

    Map<String, String> counterman_put_ziti_order_v2(String partnerId, String shopId, String contact_name, String contact_tel, String begin_date, String end_date, String line_list);

    Map<String, String> counterman_fast_fast_order_detail_v2(String partnerId, String orderId);

    Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String partnerId, String orderId);

    Map<String, String> counterman_unorder_unorder_detail_v2(String partnerId, String orderId);

    Map<String, String> counterman_get_unorder_productinfo_v2(String partnerId, String orderId);

    /**
     * Takes a saleId in addition to orderId.
     */
    Map<String, String> counterman_refuse_get_product_info_v2(String partnerId, String orderId, String saleId);

    Map<String, String> counterman_refuse_order_detail_v2(String partnerId, String orderId);

    Map<String, String> counterman_ziti_order_detail_v2(String partnerId, String orderId);

    /**
     * Takes a zitiId in addition to orderId.
     */
    Map<String, String> counterman_ziti_sale_order_detail(String partnerId, String orderId, String zitiId);

    Map<String, String> counterman_order_detail(String partnerId, String orderId);

    Map<String, String> counterman_cancel_sale_order(String partnerId, String orderId);

    Map<String, String> reload_unorder_info(String partnerId, String orderId, String current_gps);

    Map<String, String> counterman_get_order_product_info(String partnerId, String orderId);

    /**
     * Adds current_gps to the two-argument form above.
     */
    Map<String, String> counterman_get_order_product_info(String partnerId, String orderId, String current_gps);

    /**
     * Adds a type string to the shop id.
     */
    Map<String, String> counterman_get_shop_correct_info_v2(String partnerId, String shopId, String type);

    /**
     * orderList is passed as one string.
     */
    Map<String, String> counterman_delete_shopping_order(String partnerId, String orderList);

    /**
     * productIdArrayStr is one string, not a list.
     */
    Map<String, String> counterman_reload_product_list_info(String partnerId, String shopId, String productIdArrayStr);

    /**
     * Takes the whole sign-off bean, so its fields supply the values instead of separate
     * arguments.
     */
    Map<String, String> driver_put_confirm(RequestGoodsReceiptBean bean);

    /**
     * imageList is one string here; put_temp_image below takes a shopId in place of orderId.
     */
    Map<String, String> put_image(String partnerId, String orderId,String imageList);

    Map<String, String> put_temp_image(String partnerId, String shopId,String imageList);

    Map<String, String> print_order_info(String partnerId, String orderId);

    /**
     * orderType and paid are ints, and the dates come as a dateTag plus startDate and endDate.
     */
    Map<String, String> driver_get_sendorder(String partnerId, String offset,int orderType,int paid,String dateTag, String startDate, String endDate);

    Map<String, String> order_notice_info(String partnerId);

    Map<String, String> product_detail_info(String partnerId,String productId);

    Map<String, String> order_notice_read(String partnerId,String noticeId);

    Map<String, String> search(String partnerId, String keywords, String limit, String offset);

    Map<String, String> get_mobile_book(String partnerId,String categoryId,String keywords);

    /**
     * Uses the same dateTag, startDate and endDate trio as driver_get_sendorder, with limit,
     * offset and keywords.
     */
    Map<String, String> get_pay_history(String partnerId, String limit, String offset, String dateTag, String startDate, String endDate,String keywords);

    Map<String, String> area_all(String partnerId);

    /**
     * Takes keywords, limit, offset and an areaId, all as strings.
     */
    Map<String, String> shop_all(String partnerId, String keywords, String limit, String offset,String areaId);

    Map<String, String> get_shop_pay(String partnerId, String limit, String offset, String shopId,String supplierId);

    /**
     * Pages with page and size instead of offset and limit, and takes order_type with a start and
     * end date.
     */
    Map<String, String> driver_finance_getlist(String partnerId, String page, String size,String order_type,String start_date,String end_date);
}
