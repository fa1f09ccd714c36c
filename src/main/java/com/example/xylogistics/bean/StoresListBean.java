/*
 * Holds a status code, an error text and a list of shop entries with contact, address and location
 * fields. Setters store values as given and getters return them, with unset fields left null or 0.
 * ResultEntity is a non-static inner class, so each entry belongs to a StoresListBean instance.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class StoresListBean {

    private int code;
    private String error;
    /**
     * Null until set; the list passed to setResult is kept and returned as it is, without a copy.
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

    public class ResultEntity {

        private String shopTel;
        private String shopName;
        private String shopContact;
        /**
         * Longitude and latitude are both strings, so a caller that needs numbers must parse each
         * one and handle null or malformed text.
         */
        private String shopLng;
        private int shopId;
        private String shopAddress;
        private String shopLat;
        /**
         * A plain int with no constants defined here; an unset value reads as 0.
         */
        private int gpsState;

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public void setGpsState(int gpsState) {
            this.gpsState = gpsState;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public String getShopLng() {
            return shopLng;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopLat() {
            return shopLat;
        }

        public int getGpsState() {
            return gpsState;
        }

    }
}
