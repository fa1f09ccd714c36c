/*
 * Holds a response made of an int code, an ErrorBean error and a list of ResultEntity rows, each
 * with shop name, image, address, coordinates, counts and states. Every member is a field with a
 * getter and setter, so the list and the error object are shared by reference rather than copied.
 * ResultEntity is a non-static inner class tied to an enclosing MyDriverSaleOrderBean.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 司机配送订单
 */
public class MyDriverSaleOrderBean {

    private int code;
    /**
     * Typed as ErrorBean rather than the String used by the other response beans here, so code
     * reading it must treat it as an object that is null until setError runs.
     */
    private ErrorBean error;
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public ErrorBean getError() {
        return error;
    }

    public class ResultEntity {

        private String shopImage;

        /**
         * distrCustom is an int here but a String in DriverOrderBean.ResultEntity, so moving the
         * value between the two needs a conversion.
         */
        private int distrCustom;
        private String distrAddress;
        private String distrCDate;
        private int distrId;
        private double distrMilea;
        private int distrNum;
        /**
         * The coordinates are Strings named with an underscore (shop_Lng, shop_Lat), unlike
         * shopLng and shopLat in DriverOrderBean.ResultEntity, so the two classes do not share
         * accessor names.
         */
        private String shop_Lng;
        /**
         * putState and payState are ints that start at 0, so an unset state reads the same as a
         * state of 0.
         */
        private int putState;
        private String distrVolume;
        private String shopName;
        private String shop_Lat;
        private String distrOrigin;

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        /**
         * Declared after the shopImage accessors rather than with the other fields; its position
         * has no effect on behaviour.
         */
        private int payState;

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public void setDistrCustom(int distrCustom) {
            this.distrCustom = distrCustom;
        }

        public void setDistrAddress(String distrAddress) {
            this.distrAddress = distrAddress;
        }

        public void setDistrCDate(String distrCDate) {
            this.distrCDate = distrCDate;
        }

        public void setDistrId(int distrId) {
            this.distrId = distrId;
        }

        public void setDistrMilea(double distrMilea) {
            this.distrMilea = distrMilea;
        }

        public void setDistrNum(int distrNum) {
            this.distrNum = distrNum;
        }

        public void setShop_Lng(String shop_Lng) {
            this.shop_Lng = shop_Lng;
        }

        public void setPutState(int putState) {
            this.putState = putState;
        }

        public void setDistrVolume(String distrVolume) {
            this.distrVolume = distrVolume;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShop_Lat(String shop_Lat) {
            this.shop_Lat = shop_Lat;
        }

        public void setDistrOrigin(String distrOrigin) {
            this.distrOrigin = distrOrigin;
        }

        public int getDistrCustom() {
            return distrCustom;
        }

        public String getDistrAddress() {
            return distrAddress;
        }

        public String getDistrCDate() {
            return distrCDate;
        }

        public int getDistrId() {
            return distrId;
        }

        public double getDistrMilea() {
            return distrMilea;
        }

        public int getDistrNum() {
            return distrNum;
        }

        public String getShop_Lng() {
            return shop_Lng;
        }

        public int getPutState() {
            return putState;
        }

        public String getDistrVolume() {
            return distrVolume;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShop_Lat() {
            return shop_Lat;
        }

        public String getDistrOrigin() {
            return distrOrigin;
        }
    }
}
