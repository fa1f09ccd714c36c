/*
 * Holds one response: an integer code, an error object, an exception-GPS entry and a list of
 * ResultEntity records. Every type here offers only plain getters and setters, with no logic.
 * ResultEntity and ExceptionGPSEntity are non-static inner classes, so creating one needs an
 * enclosing DistrOrderBean instance, and each keeps a reference to it. Values are stored and
 * returned exactly as given, with nothing validated or defaulted. The result list held is the same
 * object that was set.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class DistrOrderBean {

    /**
     * Because this is a primitive int, it reads 0 until setCode runs, so an unset code looks the
     * same as a received zero.
     */
    private int code;
    private ExceptionGPSEntity exceptionGPS;
    private ErrorBean error;
    /**
     * Null until setResult is called. getResult hands back the stored list itself, so a caller
     * that modifies it changes this bean's contents.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExceptionGPS(ExceptionGPSEntity exceptionGPS) {
        this.exceptionGPS = exceptionGPS;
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

    public ExceptionGPSEntity getExceptionGPS() {
        return exceptionGPS;
    }

    public ErrorBean getError() {
        return error;
    }

    /**
     * One entry of the result list. Numeric-looking values such as distrMilea, distrVolume,
     * shop_Lng and shop_Lat are kept as String, while distrId, putState and distrNum are int and
     * read 0 when never set.
     */
    public class ResultEntity {

        private String distrCDate;
        private String distrVolume;
        private String distrMilea;
        private String distrAddress;
        private String distrCustom;
        private int distrId;
        private String distrOrigin;
        private int putState;
        private String shopName;
        private String shopTel;
        private String otherTel;
        /**
         * shop_Lng and shop_Lat are strings, so any arithmetic on them needs parsing first, and
         * Double.parseDouble throws NumberFormatException on non-numeric text.
         */
        private String shop_Lng;
        private String shop_Lat;
        private int distrNum;
        private String shopImage;
        private String shopId;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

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

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setDistrCustom(String distrCustom) {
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

        public void setDistrMilea(String distrMilea) {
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

        public String getDistrCustom() {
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

        public String getDistrMilea() {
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

    /**
     * Carries Lng and Lat as strings plus an int exceptionState, which reads 0 until
     * setExceptionState is called.
     */
    public class ExceptionGPSEntity {

        /**
         * These field names start with a capital letter and the setters use parameters of the same
         * names, so the setters need this.Lng and this.Lat to reach the fields.
         */
        private String Lng;
        private String Lat;
        private int exceptionState;

        public void setLng(String Lng) {
            this.Lng = Lng;
        }

        public void setExceptionState(int exceptionState) {
            this.exceptionState = exceptionState;
        }

        public void setLat(String Lat) {
            this.Lat = Lat;
        }

        public String getLng() {
            return Lng;
        }

        public int getExceptionState() {
            return exceptionState;
        }

        public String getLat() {
            return Lat;
        }
    }
}
