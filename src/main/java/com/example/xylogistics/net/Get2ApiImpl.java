/*
 * Turns the arguments of each Get2Api call into a String-to-String map whose keys are fixed field
 * names, with one method per call and overloads where a call takes optional fields. Every method
 * first replaces the shared mParams field with a new HashMap, fills it, and returns that same map.
 * So the field only refers to the most recently built map, and maps returned earlier are not
 * touched by later calls. Image lists passed as ArrayList are turned into text, with an empty list
 * stored as an empty string, and two methods use BaseApplication.mGson.toJson instead. Beyond that
 * there is no validation or parsing, and null String arguments are stored as null values, which
 * HashMap permits.
 */
package com.example.xylogistics.net;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.bean.RequestGoodsReceiptBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state besides mParams, and no method reads what an earlier call left there, so calls
 * can come in any order and none must come first.
 */
public class Get2ApiImpl implements Get2Api {
    /**
     * Null until the first builder method runs. After that it points at the map returned by the
     * latest call. A caller holding an older map is unaffected, because each call assigns a new
     * HashMap here rather than clearing the old one.
     */
    Map<String,String> mParams;

    /**
     * Five entries whose keys match the parameter names. HashMap keeps no insertion order, so the
     * order of the puts below has no effect on how the entries are later iterated.
     */
    @Override
    public Map<String, String> pslc(String key, String origins, String destination, String type, String output) {
        mParams = new HashMap<>();
        mParams.put("key",key);
        mParams.put("origins",origins);
        mParams.put("destination",destination);
        mParams.put("type",type);
        mParams.put("output",output);
        return mParams;
    }

    /**
     * Single-entry map. A null version is stored as a null value under the key version rather than
     * left out, since HashMap accepts null values.
     */
    @Override
    public Map<String, String> android(String version) {
        mParams = new HashMap<>();
        mParams.put("version",version);
        return mParams;
    }

    /**
     * Eight entries keyed exactly by the parameter names: the account fields in camelCase and the
     * device fields in snake_case. The map's contents come from these key literals, so renaming a
     * parameter leaves the map unchanged, but editing a literal changes it.
     */
    @Override
    public Map<String, String> login(String userName, String userPwd, String registration_id, String phone_type, String phone_device_no, String phone_system_no, String phone_made, String app_version) {
        mParams = new HashMap<>();
        mParams.put("userName",userName );
        mParams.put("userPwd",userPwd );
        mParams.put("registration_id",registration_id );
        mParams.put("phone_type",phone_type );
        mParams.put("phone_device_no",phone_device_no );
        mParams.put("phone_system_no",phone_system_no );
        mParams.put("phone_made",phone_made );
        mParams.put("app_version",app_version);
        return mParams;
    }

    /**
     * Takes only the login name. check_code below repeats userLogin alongside the code, check id
     * and new password, because nothing is carried over between calls.
     */
    @Override
    public Map<String, String> check_user(String userLogin) {
        mParams = new HashMap<>();
        mParams.put("userLogin",userLogin );

        return mParams;
    }

    /**
     * Four entries. userLogin must be passed again here rather than reused from a check_user map,
     * because every call builds its map from scratch and keeps nothing from prior calls.
     */
    @Override
    public Map<String, String> check_code(String userLogin, String userCode, String checkId, String newPassword) {
        mParams = new HashMap<>();
        mParams.put("userLogin",userLogin );
        mParams.put("userCode",userCode );
        mParams.put("checkId",checkId );
        mParams.put("newPassword",newPassword );
        return mParams;
    }

    /**
     * images arrives as a ready-made String and is stored as given. The ArrayList-based methods
     * further down turn their lists into text themselves.
     */
    @Override
    public Map<String, String> avatar_change(String images, String partnerId) {
        mParams = new HashMap<>();
        mParams.put("images",images );
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Coordinates come in as Strings and are stored without parsing or range checks, so a value
     * like "120.15" reaches the map exactly as written, and so does a malformed one.
     */
    @Override
    public Map<String, String> update_location(String partnerId, String longitude, String latitude) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("longitude",longitude );
        mParams.put("latitude",latitude );
        return mParams;
    }

    /**
     * The four-argument overload adds orderState and keywords to the two keys of the shorter form
     * below. Passing four Strings selects this one by ordinary overload resolution.
     */
    @Override
    public Map<String, String> distr_order_list(String partnerId, String offset,String orderState,String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("offset",offset );
        mParams.put("orderState",orderState );
        mParams.put("keywords",keywords );
        return mParams;
    }

    /**
     * Two-key form of distr_order_list. Its map has no orderState or keywords entry at all, which
     * differs from calling the longer overload with nulls; that stores both keys with null values.
     */
    @Override
    public Map<String, String> distr_order_list(String partnerId, String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("offset",offset );
        return mParams;
    }

    /**
     * One entry, keyed partnerId. The same single-key shape is built by exception_distr_order,
     * exception_unorder, get_myinfo and several others; only the method name tells them apart.
     */
    @Override
    public Map<String, String> distr_shop_gps(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Same one-key partnerId map as distr_shop_gps.
     */
    @Override
    public Map<String, String> exception_distr_order(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Same one-key partnerId map as exception_distr_order.
     */
    @Override
    public Map<String, String> exception_unorder(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Pairs partnerId with distrId rather than orderId. put_distr_confirm and get_distr_state
     * below build the same two keys.
     */
    @Override
    public Map<String, String> driver_order(String partnerId,String distrId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("distrId",distrId );
        return mParams;
    }

    /**
     * partnerId plus orderId, the pairing shared by most detail and status methods in this class.
     */
    @Override
    public Map<String, String> distr_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * All four filters are Strings stored as given. Compare driver_get_sendorder, which takes
     * orderType and paid as ints, adds paging keys and fixes the page size.
     */
    @Override
    public Map<String, String> get_sendorder(String partnerId, String selectDate, String orderType, String paid) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("selectDate",selectDate );
        mParams.put("orderType",orderType );
        mParams.put("paid",paid );
        return mParams;
    }

    /**
     * The parameters come in the order orderId, then partnerId, the reverse of untreated and
     * confirm. Because entries are keyed by name the resulting map has the same shape, but
     * positional callers must follow this signature or the two ids land under swapped keys.
     */
    @Override
    public Map<String, String> wait(String orderId, String partnerId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId );
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Like wait, this takes orderId before partnerId.
     */
    @Override
    public Map<String, String> round_info(String orderId, String partnerId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId );
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Takes partnerId before orderId, the opposite order to wait and round_info, though the two
     * keys are the same.
     */
    @Override
    public Map<String, String> untreated(String partnerId,String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * Same partnerId/orderId map as untreated. The parameter order here is partnerId first.
     */
    @Override
    public Map<String, String> confirm(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * partnerId and distrId, identical in shape to driver_order and get_distr_state.
     */
    @Override
    public Map<String, String> put_distr_confirm(String partnerId, String distrId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("distrId",distrId);
        return mParams;
    }

    @Override
    public Map<String, String> get_distr_state(String partnerId, String distrId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("distrId",distrId );
        return mParams;
    }

    /**
     * Five String entries plus image_list. The list is rendered with ArrayList.toString, so an
     * empty list gives "" and a list holding "a.jpg" and "b.jpg" gives "[a.jpg, b.jpg]". A null
     * image_list throws NullPointerException at the first toString call, so no map is returned in
     * that case.
     */
    @Override
    public Map<String, String> submit(String partnerId,String orderId, String pickingType, String orderNum, String result,
                                      ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId);
        mParams.put("pickingType",pickingType);
        mParams.put("orderNum",orderNum );
        mParams.put("result",result );
        // The test compares rendered text, not size. A list holding one empty string also prints
        // as "[]" and is stored as "". A list holding a null element prints "[null]" and is kept
        // as that text.
        if(image_list.toString().equals("[]")){
            mParams.put("image_list", "");
        }else {
            mParams.put("image_list", image_list.toString());
        }
        return mParams;
    }

    /**
     * Same empty-list rule as submit, written as a conditional expression, but stored under the
     * camelCase key imageList rather than image_list. dateBegin and dateEnd are stored unparsed,
     * with no check that the begin date comes first.
     */
    @Override
    public Map<String, String> put_leave(String partnerId, String reason, ArrayList imageList,String dateBegin,String dateEnd) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("reason",reason);
        // For a non-empty list toString runs twice, once for the test and once for the value. Both
        // render the same text as long as the list is not changed in between.
        mParams.put("imageList",imageList.toString().equals("[]") ? "" : imageList.toString());
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * Builds the same six keys as submit, with the same image_list rule. The two maps differ only
     * in which interface method produced them.
     */
    @Override
    public Map<String, String> unsubmit(String partnerId, String orderId, String pickingType,String orderNum, String result, ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        mParams.put("pickingType",pickingType );
        mParams.put("orderNum",orderNum );
        mParams.put("result",result );
        // A null image_list throws here, as in submit; only put_registration_id_info guards
        // against null.
        mParams.put("image_list",image_list.toString().equals("[]") ? "" : image_list.toString());
        return mParams;
    }

    /**
     * The parameter is spelled Image_list, but the key is the lowercase image_list. The empty
     * check and toString rendering follow submit.
     */
    @Override
    public Map<String, String> put_distr_submit(String partnerId, String distrId, String result,  ArrayList Image_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("distrId",distrId );
        mParams.put("result",result );
        // An empty list becomes "", and a list such as [x.png] becomes the text "[x.png]".
        if(Image_list.toString().equals("[]")){
            mParams.put("image_list", "");
        }else {
            mParams.put("image_list", Image_list.toString());
        }
        return mParams;
    }

    /**
     * Turns image_list into text as submit does, but stores it under imageList. applyGps and
     * address are stored as passed, with no parsing of the GPS text.
     */
    @Override
    public Map<String, String> put_exception_order(String partnerId,String reason,String applyGps, ArrayList image_list,String address) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("reason",reason );
        mParams.put("applyGps",applyGps);
        if(image_list.toString().equals("[]")){
            mParams.put("imageList", "");
        }else {
            mParams.put("imageList", image_list.toString());
        }
        mParams.put("address",address);
        return mParams;
    }

    /**
     * Plain partnerId/orderId pair.
     */
    @Override
    public Map<String, String> finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * Adds orderType to the partnerId/orderId pair. shop_unorder_over and order_over build the
     * identical three-key map.
     */
    @Override
    public Map<String, String> unorder_over(String partnerId, String orderId,String orderType) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        mParams.put("orderType",orderType );
        return mParams;
    }

    /**
     * Same three keys and values as unorder_over.
     */
    @Override
    public Map<String, String> shop_unorder_over(String partnerId, String orderId,String orderType) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        mParams.put("orderType",orderType );
        return mParams;
    }

    /**
     * The keys oldpassword and newpassword are all lowercase here, while check_code uses
     * newPassword. The keys come from these literals, not from the parameter names, so the casing
     * must be kept as written.
     */
    @Override
    public Map<String, String> pwd_change(String userId, String oldpassword, String newpassword, String partnerId) {
        mParams = new HashMap<>();
        mParams.put("userId",userId );
        mParams.put("oldpassword",oldpassword );
        mParams.put("newpassword",newpassword);
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Single partnerId entry, the same as get_info and getinfo.
     */
    @Override
    public Map<String, String> get_myinfo(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId  );
        return mParams;
    }

    /**
     * Same three keys as unorder_over: partnerId, orderId and orderType.
     */
    @Override
    public Map<String, String> order_over(String partnerId,String orderId,String orderType) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId  );
        mParams.put("orderId",orderId  );
        mParams.put("orderType",orderType  );
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> get_info(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        return mParams;
    }

    /**
     * Date range plus offset paging. dateBegin and dateEnd are passed as text with no ordering
     * check, so an inverted range is stored unchanged.
     */
    @Override
    public Map<String, String> myorder(String partnerId,String dateBegin,String dateEnd,String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd  );
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Extends the four-key overload with a status filter and keywords, giving six entries.
     */
    @Override
    public Map<String, String> myorder(String partnerId, String dateBegin, String dateEnd, String offset, String orderStatus, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd  );
        mParams.put("offset",offset);
        // The parameter orderStatus is stored under orderState, the key the other status-filtered
        // methods use. Renaming the key to match the parameter would change what the map carries.
        mParams.put("orderState",orderStatus);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * Same four keys as the short myorder overload. shop_unmyorder and unmyorder below build the
     * same shape.
     */
    @Override
    public Map<String, String> shop_myorder(String partnerId, String dateBegin, String dateEnd, String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd  );
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Identical four-key map to shop_myorder.
     */
    @Override
    public Map<String, String> shop_unmyorder(String partnerId, String dateBegin, String dateEnd, String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd  );
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Identical four-key map to myorder's short overload.
     */
    @Override
    public Map<String, String> unmyorder(String partnerId,String dateBegin,String dateEnd,String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd  );
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * The signature lists orderId first and partnerId fourth, while the puts start with partnerId.
     * Since HashMap ignores insertion order, only the argument order at the call site matters.
     * attachTour is stored under its own key alongside tour.
     */
    @Override
    public Map<String, String> put_mileage(String orderId, String tour, String type, String partnerId,String attachTour) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        mParams.put("tour",tour);
        mParams.put("type",type);
        mParams.put("attachTour",attachTour);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> exception_order(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * The only image-list method that tolerates a null list. The || short-circuits, so a null
     * ImageList never reaches toString and is stored as "", just like an empty one.
     */
    @Override
    public Map<String, String> put_registration_id_info(String partnerId,String orderId,String reason, String roundGps,
                                                        ArrayList ImageList, String address) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("reason",reason);
        mParams.put("roundGps",roundGps);
        // Traced: null gives "", an empty list gives "", and a list holding p1 gives "[p1]". The
        // whole list goes under the camelCase key imageList.
        mParams.put("imageList",ImageList == null || ImageList.toString().equals("[]") ? "" : ImageList.toString());
        mParams.put("address",address);
        return mParams;
    }

    /**
     * Takes orderId before partnerId, like wait, although partnerId is put first.
     */
    @Override
    public Map<String, String> unconfirm(String orderId, String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * One partnerId entry, the same as get_info despite the different method name.
     */
    @Override
    public Map<String, String> getinfo(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * partnerId plus an offset string for paging. No limit key is sent.
     */
    @Override
    public Map<String, String> shop_order(String partnerId, String offset ){
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        return mParams;
    }
    /**
     * Same two keys as shop_order.
     */
    @Override
    public Map<String, String> shop_unorder(String partnerId, String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset );
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> order_finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair, identical to order_finish.
     */
    @Override
    public Map<String, String> unorder_finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Two-key overload. Use the four-argument form to add the orderState and keywords filters.
     */
    @Override
    public Map<String, String> unorder(String partnerId,String offset ) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Adds orderState and keywords. Passing null for either stores a null value rather than
     * falling back to the two-key overload.
     */
    @Override
    public Map<String, String> unorder(String partnerId, String offset, String orderState, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> unorder_untreated(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> driver_unorder_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Eight inputs become eight entries, but two keys differ from their parameters: Pack_result is
     * stored as pack_result and remark_result as remark. The image list follows submit's rule: it
     * is rendered by toString, or stored as "" when empty.
     */
    @Override
    public Map<String, String> put_over_info(String partnerId, String orderId, String pickingType,String send_result, String server_result,
                                             String Pack_result, String remark_result, ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("pickingType",pickingType);
        mParams.put("send_result",send_result);
        mParams.put("server_result",server_result);
        mParams.put("pack_result",Pack_result);
        mParams.put("remark",remark_result);
        // A null image_list throws at this toString before any value is stored under image_list.
        if(image_list.toString().equals("[]")){
            mParams.put("image_list", "");
        }else {
            mParams.put("image_list", image_list.toString());
        }
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> shop_confirm(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * line_list arrives already as a String, so whatever format the caller built is stored
     * untouched. refuseNF is likewise stored as given.
     */
    @Override
    public Map<String, String> put_over_line(String partnerId, String orderId, String refuseNF, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("refuseNF",refuseNF);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> get_over_line_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> order_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> unorder_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Paging by offset with an explicit limit, both as text. A null keywords is stored as a null
     * value, not an empty string.
     */
    @Override
    public Map<String, String> shop_list(String partnerId, String offset, String keywords,String limit) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        return mParams;
    }

    /**
     * Like shop_list but without a limit key, so the map has three entries.
     */
    @Override
    public Map<String, String> shop_delivery_list(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * shop_delivery_list's three keys plus flag, which is stored as given.
     */
    @Override
    public Map<String, String> zt_shop_delivery_list(String partnerId, String offset, String keywords,String flag) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * Same four keys as shop_list. limit is put first here, which changes nothing because HashMap
     * does not keep insertion order.
     */
    @Override
    public Map<String, String> get_line_shop(String partnerId, String offset, String keywords,String limit) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("limit", limit);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * productIdList is a single String, so any list of ids must already be joined by the caller.
     */
    @Override
    public Map<String, String> product_list(String partnerId, String offset, String keywords, String productIdList) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("productIdList",productIdList);
        return mParams;
    }

    /**
     * product_list's four keys plus flag.
     */
    @Override
    public Map<String, String> jj_product_list(String partnerId, String offset, String keywords, String productIdList, String flag) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("productIdList",productIdList);
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * partnerId, offset and keywords.
     */
    @Override
    public Map<String, String> counterman_order(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> unpay_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * partnerId/orderId pair, the same shape as unpay_info.
     */
    @Override
    public Map<String, String> pay_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        return mParams;
    }

    /**
     * pay_cash and pay_money are separate text amounts stored as given. There is no parsing and no
     * check that they add up, so "10.5" and "abc" are treated alike.
     */
    @Override
    public Map<String, String> put_pay(String partnerId, String orderId, String pay_cash, String pay_money,String pay_note) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("orderId",orderId );
        mParams.put("pay_cash",pay_cash );
        mParams.put("pay_money",pay_money );
        mParams.put("pay_note",pay_note);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> pay_type_list(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Six entries. line_list is a String serialized by the caller, and orderId and orderType sit
     * alongside shopId and saleType.
     */
    @Override
    public Map<String, String> put_new_order(String partnerId, String shopId,String saleType, String line_list,String orderId,String orderType) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("saleType",saleType);
        mParams.put("line_list",line_list);
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        return mParams;
    }

    /**
     * partnerId, offset and keywords.
     */
    @Override
    public Map<String, String> get_sale_order(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> get_sale_order_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Three entries. line_list is taken as already-serialized text.
     */
    @Override
    public Map<String, String> put_shopping_order(String partnerId, String shopId, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * partnerId, offset and keywords.
     */
    @Override
    public Map<String, String> get_shopping_order(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> get_shopping_order_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Keyed by orderId despite the product-oriented name.
     */
    @Override
    public Map<String, String> get_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair, the same as get_product_info.
     */
    @Override
    public Map<String, String> unorder_get_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * offset comes before the dates in this signature, while myorder puts it last. The key names
     * are unaffected, but positional callers must follow this order.
     */
    @Override
    public Map<String, String> counterman_myorder(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * This method and myorder_untreated, myorder_wait, myorder_finish and myorder_over below all
     * return the same partnerId/orderId map.
     */
    @Override
    public Map<String, String> myorder_unretrieval(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_untreated(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_over(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * counterman_myorder's five keys plus pay_state.
     */
    @Override
    public Map<String, String> counterman_mypay(String partnerId, String offset, String dateBegin, String dateEnd, String keywords, String pay_state) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("keywords",keywords);
        mParams.put("pay_state",pay_state);
        return mParams;
    }

    /**
     * partnerId and shopId. counterman_get_shop_correct_info_v2 adds a type key.
     */
    @Override
    public Map<String, String> get_shop_correct_info(String partnerId, String shopId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * partnerId, offset and keywords.
     */
    @Override
    public Map<String, String> counterman_temp_shop_list(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * partnerId/shopId pair.
     */
    @Override
    public Map<String, String> counterman_temp_shopinfo(String partnerId, String shopId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * Eight entries: the shop's GPS text and five address parts, patch_state through
     * patch_address, each under its own key with no joining or validation.
     */
    @Override
    public Map<String, String> put_shop_correct(String partnerId, String shopId, String apply_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("apply_gps",apply_gps);
        mParams.put("patch_state",patch_state);
        mParams.put("patch_city",patch_city);
        mParams.put("patch_town",patch_town);
        mParams.put("patch_street",patch_street);
        mParams.put("patch_address",patch_address);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> counterman_get_myinfo(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Sixteen distinct keys, one per parameter. image_list is already a String here and is stored
     * as given, so the "[]" handling of the ArrayList methods does not apply.
     */
    @Override
    public Map<String, String> create_shop(String partnerId, String new_shopid, String shop_name, String contact_name, String contact_tel, String other_tel, String sex, String images, String image_list, String calibration_datetime, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("new_shopid",new_shopid);
        mParams.put("shop_name",shop_name);
        mParams.put("contact_name",contact_name);
        mParams.put("contact_tel",contact_tel);
        mParams.put("other_tel",other_tel);
        mParams.put("sex",sex);
        mParams.put("images",images);
        mParams.put("image_list",image_list);
        mParams.put("calibration_datetime",calibration_datetime);
        mParams.put("partner_gps",partner_gps);
        mParams.put("patch_state",patch_state);
        mParams.put("patch_city",patch_city);
        mParams.put("patch_town",patch_town);
        mParams.put("patch_street",patch_street);
        mParams.put("patch_address",patch_address);
        return mParams;
    }

    /**
     * Combines an ArrayList image_list, turned into text as in submit, with a String line_list
     * stored as given. A null image_list throws at toString before line_list is put.
     */
    @Override
    public Map<String, String> counterman_put_new_unorder(String partnerId, String shopId, String plan_date, String reason, ArrayList image_list, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("plan_date",plan_date);
        mParams.put("reason",reason);
        if(image_list.toString().equals("[]")){
            mParams.put("image_list", "");
        }else {
            mParams.put("image_list", image_list.toString());
        }

        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * Five keys: partnerId, offset, the dateBegin/dateEnd range and keywords.
     */
    @Override
    public Map<String, String> counterman_uorder_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_unorder_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> counterman_allow_edit_price(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Date range only, with no paging keys.
     */
    @Override
    public Map<String, String> get_sale_info(String partnerId, String dateBegin, String dateEnd) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * keywords precedes offset in this signature, unlike most list methods here. The keys are the
     * same five as counterman_uorder_list.
     */
    @Override
    public Map<String, String> counterman_fast_order_list(String partnerId, String keywords, String offset, String dateBegin, String dateEnd) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * Thirteen entries with a single plan_date. counterman_fast_put_fast_order_v2 replaces
     * plan_date with begin_date and end_date, giving fourteen.
     */
    @Override
    public Map<String, String> counterman_put_fast_order(String partnerId, String buyer_name, String buyer_tel, String plan_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("buyer_name",buyer_name);
        mParams.put("buyer_tel",buyer_tel);
        mParams.put("plan_date",plan_date);
        mParams.put("partner_gps",partner_gps);
        mParams.put("patch_state",patch_state);
        mParams.put("patch_city",patch_city);
        mParams.put("patch_town",patch_town);
        mParams.put("patch_street",patch_street);
        mParams.put("patch_address",patch_address);
        mParams.put("calibration_datetime",calibration_datetime);
        mParams.put("distance",distance);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_fast_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * The signature lists offset before the dates, and the puts start with keywords. The resulting
     * map is the same either way.
     */
    @Override
    public Map<String, String> counterman_refuse_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_refuse_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Same five keys as counterman_refuse_order_list.
     */
    @Override
    public Map<String, String> counterman_ziti_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> refuse_get_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * A single date_order date, where the v2 form takes a begin_date/end_date range. line_list is
     * taken as a String.
     */
    @Override
    public Map<String, String> counterman_put_ziti_order(String partnerId, String shopId, String contact_name, String contact_tel, String date_order, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("contact_name",contact_name);
        mParams.put("contact_tel",contact_tel);
        mParams.put("date_order",date_order);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_ziti_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * orderList is one String, so several order ids must already be joined by the caller.
     */
    @Override
    public Map<String, String> counterman_ziti_sale_order_list(String partnerId, String offset, String keywords, String orderList,String shopId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("orderList",orderList);
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * partnerId and flag.
     */
    @Override
    public Map<String, String> counterman_counterman_shop_area(String partnerId, String flag) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * Twelve entries covering the order, its payment fields and line_list. is_pay, pay_type and
     * pay_money are stored independently, and nothing here checks them against each other.
     */
    @Override
    public Map<String, String> counterman_put_new_order_info(String partnerId, String shopId, String saleType, String orderId, String orderType, String orderKind, String is_pay, String pay_type, String pay_money, String pay_note, String line_list, String remarksInfo) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("saleType",saleType);
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        mParams.put("orderKind",orderKind);
        mParams.put("is_pay",is_pay);
        mParams.put("pay_type",pay_type);
        mParams.put("pay_money",pay_money);
        mParams.put("pay_note",pay_note);
        mParams.put("line_list",line_list);
        mParams.put("remarksInfo",remarksInfo);
        return mParams;
    }

    /**
     * Seven entries. The puts follow a different order from the signature, which has no effect on
     * the HashMap.
     */
    @Override
    public Map<String, String> counterman_product_list_info(String partnerId, String productIdList, String offset, String keywords, String flag, String categ_id,String shopId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("categ_id",categ_id);
        mParams.put("flag",flag);
        mParams.put("productIdList",productIdList);
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * Six entries, including current_gps as unparsed text and area_id in snake_case.
     */
    @Override
    public Map<String, String> counterman_counterman_shop_delivery_list_v2(String partnerId, String area_id, String offset, String keywords, String flag,String current_gps) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("area_id",area_id);
        mParams.put("flag",flag);
        mParams.put("current_gps",current_gps);
        return mParams;
    }

    /**
     * Two-key overload. The three-argument form below adds shopId.
     */
    @Override
    public Map<String, String> counterman_product_category_list(String partnerId, String flag) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * partnerId, flag and shopId.
     */
    @Override
    public Map<String, String> counterman_product_category_list(String partnerId, String flag, String shopId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("flag",flag);
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> counterman_pay_type_list_v2(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Four-entry overload with no image_list key at all.
     */
    @Override
    public Map<String, String> counterman_create_user_feedback(String partnerId, String userName, String userTel, String descInfo) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("userName",userName);
        mParams.put("userTel",userTel);
        mParams.put("descInfo",descInfo);
        return mParams;
    }

    /**
     * Adds image_list to the four keys of the other overload. An empty list is stored as "".
     */
    @Override
    public Map<String, String> counterman_create_user_feedback(String partnerId, String userName, String userTel, String descInfo, ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("userName",userName);
        mParams.put("userTel",userTel);
        mParams.put("descInfo",descInfo);
        if(image_list.toString().equals("[]")){
            mParams.put("image_list", "");
        }else {
            // A non-empty list is turned into text by BaseApplication.mGson.toJson, not
            // ArrayList.toString as in submit, so the same elements can produce different text
            // here.
            mParams.put("image_list", BaseApplication.mGson.toJson(image_list));
        }

        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> counterman_sale_type_list(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Four-key overload without orderId. The next two overloads add orderId, then remarksInfo.
     */
    @Override
    public Map<String, String> counterman_put_shopping_order_info(String partnerId, String shopId, String orderKind, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("orderKind",orderKind);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * Adds orderId, giving five entries.
     */
    @Override
    public Map<String, String> counterman_put_shopping_order_info(String partnerId, String shopId, String orderId, String orderKind, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("orderId",orderId);
        mParams.put("orderKind",orderKind);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * Adds remarksInfo to the five-key overload, giving six entries.
     */
    @Override
    public Map<String, String> counterman_put_shopping_order_info(String partnerId, String shopId, String orderId, String orderKind, String line_list,String remarksInfo) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("orderId",orderId);
        mParams.put("orderKind",orderKind);
        mParams.put("line_list",line_list);
        mParams.put("remarksInfo",remarksInfo);
        return mParams;
    }

    /**
     * Eight filter entries. orderState, customState and orderKind are separate keys, each stored
     * as given.
     */
    @Override
    public Map<String, String> counterman_put_order_list(String partnerId, String keywords, String dateBegin, String dateEnd, String offset, String orderState, String customState,String orderKind) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        mParams.put("customState",customState);
        mParams.put("orderKind",orderKind);
        return mParams;
    }

    /**
     * Eight entries, including gpsState, areaId and current_gps, all as text.
     */
    @Override
    public Map<String, String> counterman_shop_list_v2(String partnerId, String keywords, String limit, String offset, String gpsState, String areaId, String current_gps,String flag) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("gpsState",gpsState);
        mParams.put("areaId",areaId);
        mParams.put("current_gps",current_gps);
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * Seven keys. counterman_refuse_order_list_v2 below builds exactly the same key set.
     */
    @Override
    public Map<String, String> counterman_ziti_order_list_v2(String partnerId, String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * Same seven keys as counterman_ziti_order_list_v2.
     */
    @Override
    public Map<String, String> counterman_refuse_order_list_v2(String partnerId, String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * Six keys, with no limit.
     */
    @Override
    public Map<String, String> counterman_unorder_uorder_list_v2(String partnerId, String keywords, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * Same six keys as counterman_unorder_uorder_list_v2.
     */
    @Override
    public Map<String, String> counterman_fast_fast_order_list_v2(String partnerId, String keywords, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * partnerId, keywords, offset and orderState.
     */
    @Override
    public Map<String, String> counterman_temp_shop_list_v2(String partnerId, String keywords, String offset, String orderState) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * Unlike counterman_put_new_unorder, image_list is already a String and is stored as given, so
     * an empty value is not rewritten. plan_date becomes a begin_date/end_date pair.
     */
    @Override
    public Map<String, String> counterman_unorder_put_new_unorder_v2(String partnerId, String shopId, String begin_date, String end_date, String reason, String image_list, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("begin_date",begin_date);
        mParams.put("end_date",end_date);
        mParams.put("reason",reason);
        mParams.put("image_list",image_list);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * Fourteen entries, with begin_date and end_date in place of the single plan_date of
     * counterman_put_fast_order.
     */
    @Override
    public Map<String, String> counterman_fast_put_fast_order_v2(String partnerId, String buyer_name, String buyer_tel, String begin_date, String end_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("buyer_name",buyer_name);
        mParams.put("buyer_tel",buyer_tel);
        mParams.put("begin_date",begin_date);
        mParams.put("end_date",end_date);
        mParams.put("partner_gps",partner_gps);
        mParams.put("patch_state",patch_state);
        mParams.put("patch_city",patch_city);
        mParams.put("patch_town",patch_town);
        mParams.put("patch_street",patch_street);
        mParams.put("patch_address",patch_address);
        mParams.put("calibration_datetime",calibration_datetime);
        mParams.put("distance",distance);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * A begin_date/end_date range in place of date_order, giving seven entries.
     */
    @Override
    public Map<String, String> counterman_put_ziti_order_v2(String partnerId, String shopId, String contact_name, String contact_tel, String begin_date, String end_date, String line_list) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("contact_name",contact_name);
        mParams.put("contact_tel",contact_tel);
        mParams.put("begin_date",begin_date);
        mParams.put("end_date",end_date);
        mParams.put("line_list",line_list);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_fast_fast_order_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_unorder_unorder_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_get_unorder_productinfo_v2(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Adds saleId to the usual partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_refuse_get_product_info_v2(String partnerId, String orderId, String saleId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("saleId",saleId);

        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_refuse_order_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_ziti_order_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Adds zitiId to partnerId and orderId.
     */
    @Override
    public Map<String, String> counterman_ziti_sale_order_detail(String partnerId, String orderId, String zitiId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("zitiId",zitiId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> counterman_cancel_sale_order(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Adds current_gps, stored as unparsed text.
     */
    @Override
    public Map<String, String> reload_unorder_info(String partnerId, String orderId, String current_gps) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("current_gps",current_gps);
        return mParams;
    }

    /**
     * Two-key overload. The three-argument form below adds current_gps.
     */
    @Override
    public Map<String, String> counterman_get_order_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * partnerId, orderId and current_gps.
     */
    @Override
    public Map<String, String> counterman_get_order_product_info(String partnerId, String orderId, String current_gps) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("current_gps",current_gps);
        return mParams;
    }

    /**
     * get_shop_correct_info's two keys plus type.
     */
    @Override
    public Map<String, String> counterman_get_shop_correct_info_v2(String partnerId, String shopId, String type) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("type",type);
        return mParams;
    }

    /**
     * orderList is one pre-joined String.
     */
    @Override
    public Map<String, String> counterman_delete_shopping_order(String partnerId, String orderList) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderList",orderList);
        return mParams;
    }

    /**
     * The parameter productIdArrayStr is stored under the key productIdList, the same key
     * product_list uses.
     */
    @Override
    public Map<String, String> counterman_reload_product_list_info(String partnerId, String shopId, String productIdArrayStr) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("productIdList",productIdArrayStr);
        return mParams;
    }

    /**
     * Reads seven fields from the bean instead of separate arguments. Six String getters are
     * stored as returned, and getLine_list is serialized by BaseApplication.mGson.toJson, so the
     * line items end up as text. A null bean throws at the first getter.
     */
    @Override
    public Map<String, String> driver_put_confirm(RequestGoodsReceiptBean bean) {
        mParams = new HashMap<>();
        mParams.put("partnerId",bean.getPartnerId());
        mParams.put("orderId",bean.getOrderId());
        mParams.put("current_gps",bean.getCurrent_gps());
        mParams.put("putState",bean.getPutState());
        mParams.put("reason",bean.getReason());
        mParams.put("flag",bean.getFlag());
        mParams.put("line_list", BaseApplication.mGson.toJson(bean.getLine_list()));
        return mParams;
    }

    /**
     * imageList is already a String and is stored as given.
     */
    @Override
    public Map<String, String> put_image(String partnerId, String orderId,String imageList) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        mParams.put("imageList",imageList);
        return mParams;
    }

    /**
     * Like put_image but keyed by shopId instead of orderId.
     */
    @Override
    public Map<String, String> put_temp_image(String partnerId, String shopId,String imageList) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("shopId",shopId);
        mParams.put("imageList",imageList);
        return mParams;
    }

    /**
     * partnerId/orderId pair.
     */
    @Override
    public Map<String, String> print_order_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * orderType and paid are ints turned into text by concatenation, so orderType 2 becomes "2"
     * and -1 becomes "-1". offset is text and the page size is fixed.
     */
    @Override
    public Map<String, String> driver_get_sendorder(String partnerId, String offset,int orderType,int paid,String dateTag, String startDate, String endDate) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId );
        mParams.put("offset",offset);
        // The page size is a literal "20", and no parameter overrides it, so paging through
        // results moves only offset.
        mParams.put("limit", "20");
        mParams.put("orderType",orderType + "");
        mParams.put("paid",paid + "");
        mParams.put("dateTag",dateTag);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> order_notice_info(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * partnerId and productId.
     */
    @Override
    public Map<String, String> product_detail_info(String partnerId,String productId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("productId",productId);
        return mParams;
    }

    /**
     * partnerId and noticeId.
     */
    @Override
    public Map<String, String> order_notice_read(String partnerId,String noticeId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("noticeId",noticeId);
        return mParams;
    }

    /**
     * Four entries: keywords plus limit/offset paging.
     */
    @Override
    public Map<String, String> search(String partnerId, String keywords, String limit, String offset) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * partnerId, categoryId and keywords.
     */
    @Override
    public Map<String, String> get_mobile_book(String partnerId,String categoryId,String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("categoryId",categoryId);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * Seven entries. dateTag is stored alongside explicit startDate and endDate, and nothing here
     * picks one over the other.
     */
    @Override
    public Map<String, String> get_pay_history(String partnerId, String limit, String offset, String dateTag, String startDate, String endDate,String keywords) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("dateTag",dateTag);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * One partnerId entry.
     */
    @Override
    public Map<String, String> area_all(String partnerId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        return mParams;
    }

    /**
     * Five entries: keywords, limit/offset paging and areaId.
     */
    @Override
    public Map<String, String> shop_all(String partnerId, String keywords, String limit, String offset,String areaId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("areaId",areaId);
        return mParams;
    }

    /**
     * limit/offset paging filtered by shopId and supplierId.
     */
    @Override
    public Map<String, String> get_shop_pay(String partnerId, String limit, String offset, String shopId,String supplierId) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("shopId",shopId);
        mParams.put("supplierId",supplierId);
        return mParams;
    }

    /**
     * Pages by page and size instead of offset and limit. It uses snake_case order_type,
     * start_date and end_date, where get_pay_history uses camelCase startDate and endDate.
     */
    @Override
    public Map<String, String> driver_finance_getlist(String partnerId, String page, String size,String order_type,String start_date,String end_date) {
        mParams = new HashMap<>();
        mParams.put("partnerId",partnerId);
        mParams.put("page",page);
        mParams.put("size",size);
        mParams.put("order_type", order_type);
        mParams.put("start_date",start_date);
        mParams.put("end_date",end_date);

        return mParams;
    }
}
