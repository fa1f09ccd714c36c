/*
 * Holds a status code, an error text and a list of per-order entries, each carrying order, shop,
 * vehicle and product fields as plain strings and ints. Nothing here computes, validates or
 * converts: every setter stores its argument as given and every getter hands it back, so any
 * meaning of code or error is decided by the callers. Entries are instances of the non-static
 * inner class ResultEntity, so each one is bound to an enclosing ReceiptGoodBean.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class ReceiptGoodBean {

    /**
     * Zero until setCode is called, since int fields start at zero, so a caller cannot tell an
     * unset code from an explicit zero.
     */
    private int code;
    private String error;
    /**
     * Null until set; setResult keeps the caller's list itself rather than a copy, so later
     * changes to that list, or to the one returned by getResult, show through in this bean.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Because this is an inner class and not a static one, an instance can only be created through
     * an existing bean, as in outer.new ResultEntity(), and it keeps a reference to that bean.
     */
    public class ResultEntity {

        private String carBrand;
        /**
         * Date, volume, mileage, state, coordinates and phone numbers are all kept as text, so any
         * arithmetic, ordering or comparison needs the caller to parse them first; only orderId,
         * shopId and productQty are numeric.
         */
        private String orderBDate;
        private int orderId;
        private String contactName;
        private String orderNum;
        private String shopName;
        private String shopAddress;
        private String productVolume;
        private String orderMilea;
        private String orderState;
        private String carNumber;
        /**
         * Like orderId, an id that was never set reads as 0, which cannot be told apart from a
         * real id of 0.
         */
        private int shopId;
        private int productQty;

        private String shopImage;

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        private String otherTel;

        public String getShop_Lat() {
            return shop_Lat;
        }

        public void setShop_Lat(String shop_Lat) {
            this.shop_Lat = shop_Lat;
        }

        public String getShop_Lng() {
            return shop_Lng;
        }

        public void setShop_Lng(String shop_Lng) {
            this.shop_Lng = shop_Lng;
        }

        /**
         * The accessors for these two use the spellings getShop_Lng and getShop_Lat, unlike the
         * camelCase names of the other accessors, so any code that finds them by name must use
         * these exact spellings.
         */
        private String shop_Lng;
        private String shop_Lat;

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        private String shopTel;

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setOrderBDate(String orderBDate) {
            this.orderBDate = orderBDate;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setProductVolume(String productVolume) {
            this.productVolume = productVolume;
        }

        public void setOrderMilea(String orderMilea) {
            this.orderMilea = orderMilea;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getOrderBDate() {
            return orderBDate;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getContactName() {
            return contactName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getProductVolume() {
            return productVolume;
        }

        public String getOrderMilea() {
            return orderMilea;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public int getShopId() {
            return shopId;
        }

        public int getProductQty() {
            return productQty;
        }
    }
}
