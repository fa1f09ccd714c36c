/*
 * Holds the sign-off of one sale order, set field by field: the order and partner ids, a position
 * string, the put state, a reason, a flag, the unit lines and the image list.
 * Get2Api.driver_put_confirm takes the whole object, so its fields decide what that call sends.
 * The nested ReceiptGoodBean has setters only, so nothing in this class reads a line's values
 * back.
 */
package com.example.xylogistics.bean;

import java.util.List;

/** The sign-off of one sale order, sent by driver_put_confirm. */
public class RequestGoodsReceiptBean {

    private String partnerId;
    private String orderId;
    /**
     * The position is one string, not a separate latitude and longitude, so the caller formats it
     * before setting it.
     */
    private String current_gps;
    private String putState;
    private String reason;
    private String flag;
    /**
     * Null until setLine_list is called, like every field here; there is no default empty list.
     */
    private List<ReceiptGoodBean> line_list;
    /**
     * Images are held as strings, one per entry, not as files or bitmaps.
     */
    private List<String> image_list;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCurrent_gps() {
        return current_gps;
    }

    public void setCurrent_gps(String current_gps) {
        this.current_gps = current_gps;
    }

    public String getPutState() {
        return putState;
    }

    public void setPutState(String putState) {
        this.putState = putState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ReceiptGoodBean> getLine_list() {
        return line_list;
    }

    public void setLine_list(List<ReceiptGoodBean> line_list) {
        this.line_list = line_list;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    /** One signed unit line; the field names are the server's keys. */
    public static class ReceiptGoodBean {

        /**
         * All five values are strings, the quantity and index included, so the caller turns
         * numbers into text before setting them.
         */
        private String units_id;
        private String is_free;
        private String product_qty;
        private String arr_index;
        private String product_id;

        public void setUnits_id(String units_id) {
            this.units_id = units_id;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public void setProduct_qty(String product_qty) {
            this.product_qty = product_qty;
        }

        public void setArr_index(String arr_index) {
            this.arr_index = arr_index;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }
    }
}
