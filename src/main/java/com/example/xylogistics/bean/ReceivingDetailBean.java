/*
 * Holds one detail record for a single order, a list of product lines, a status code and an error
 * text. Each setter stores its argument unchanged and each getter returns it, with no checks.
 * Unset object and list fields stay null and unset ints stay 0. ResultEntity and ProductEntity are
 * both non-static inner classes, so each instance is tied to an enclosing ReceivingDetailBean.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class ReceivingDetailBean {

    /**
     * A single object rather than a list, unlike ReceiptGoodBean.result; it stays null until
     * setResult is called.
     */
    private ResultEntity result;
    /**
     * Stored by reference; code iterating it must handle null when no product list was set.
     */
    private List<ProductEntity> product;
    private int code;
    private String error;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setProduct(List<ProductEntity> product) {
        this.product = product;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultEntity getResult() {
        return result;
    }

    public List<ProductEntity> getProduct() {
        return product;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * customState and qty_total are the only numeric fields; coordinates and phone numbers stay as
     * strings, so a missing value reads as null, not as zero.
     */
    public class ResultEntity {

        private int customState;
        private String shopName;
        /**
         * Held independently of the product list; nothing here keeps it in step with
         * product.size() or with any amount.
         */
        private int qty_total;
        private String orderName;
        private String shopTel;
        private String supplierName;
        private String shopLng;
        private String shopLat;
        private String reason;
        private String otherTel;

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setCustomState(int customState) {
            this.customState = customState;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setQty_total(int qty_total) {
            this.qty_total = qty_total;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public int getCustomState() {
            return customState;
        }

        public String getShopName() {
            return shopName;
        }

        public int getQty_total() {
            return qty_total;
        }

        public String getOrderName() {
            return orderName;
        }

    }

    /**
     * Every field, including amount_total, is a string, so a value such as "12.50" stays text
     * until the caller parses it, and malformed text only fails at that point.
     */
    public class ProductEntity {

        private String product_name;
        private String product_standard;
        private String amount_total;
        private String units_name;
        private String product_image;

        public String getProduct_image() {
            return product_image;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_standard(String product_standard) {
            this.product_standard = product_standard;
        }

        public void setAmount_total(String amount_total) {
            this.amount_total = amount_total;
        }

        public void setUnits_name(String units_name) {
            this.units_name = units_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_standard() {
            return product_standard;
        }

        public String getAmount_total() {
            return amount_total;
        }

        public String getUnits_name() {
            return units_name;
        }

    }
}
