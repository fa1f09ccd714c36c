/*
 * Holds a response with an int code, a String error and a list of ResultEntity rows, each a flat
 * set of order, shop and vehicle fields. Every member is a field with a getter and setter, so the
 * list is shared by reference rather than copied. ResultEntity is a non-static inner class, so
 * each row is bound to an enclosing MyDriverReceivingOrderBean.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 待收货
 */
public class MyDriverReceivingOrderBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called, so a new instance has no empty list to iterate.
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
     * orderId and orderState are ints here, unlike the String fields with the same names in
     * DriverOrderBean.Sale_listEntity, so values passed between the two need converting.
     */
    public class ResultEntity {

        private String carBrand;
        private int orderId;
        /**
         * orderBDate is kept as a String in whatever form it was set; nothing here parses or
         * validates it.
         */
        private String orderBDate;
        private String contactName;
        private String shopName;
        private String orderNum;
        private String shopAddress;
        private String productVolume;
        /**
         * A double that starts at 0.0 when unset, the same as a real zero.
         */
        private double orderMilea;
        private int orderState;
        private String carNumber;
        /**
         * shopId and productQty are ints that start at 0 if never set, so an unset value can't be
         * told from a supplied 0.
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

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setOrderBDate(String orderBDate) {
            this.orderBDate = orderBDate;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setProductVolume(String productVolume) {
            this.productVolume = productVolume;
        }

        public void setOrderMilea(double orderMilea) {
            this.orderMilea = orderMilea;
        }

        public void setOrderState(int orderState) {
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

        public int getOrderId() {
            return orderId;
        }

        public String getOrderBDate() {
            return orderBDate;
        }

        public String getContactName() {
            return contactName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getProductVolume() {
            return productVolume;
        }

        public double getOrderMilea() {
            return orderMilea;
        }

        public int getOrderState() {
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
