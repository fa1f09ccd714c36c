/*
 * Holds one result record for a finished sales order, a list of sale entries, a status code and an
 * error object. Unlike the other beans here, its nested ResultBean and SaleListBean are static, so
 * they can be created without an enclosing instance, as in new
 * SalesOrderFinishDetailBean.ResultBean(). Accessors only store and return values; unset objects
 * and lists stay null and unset ints stay 0.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class SalesOrderFinishDetailBean {

    private ResultBean result;
    private int code;
    /**
     * Typed as ErrorBean rather than the String used by the other beans here, so callers reading
     * the error must go through that type.
     */
    private ErrorBean error;
    private List<SaleListBean> sale_list;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<SaleListBean> getSale_list() {
        return sale_list;
    }

    public void setSale_list(List<SaleListBean> sale_list) {
        this.sale_list = sale_list;
    }

    /**
     * putState and distrCustom are ints, while reason, shopName and tour are strings; nothing here
     * restricts which int values they may take.
     */
    public static class ResultBean {

        private int putState;
        private String reason;
        private String shopName;
        private int distrCustom;
        private String tour;

        public String getTour() {
            return tour;
        }

        public void setTour(String tour) {
            this.tour = tour;
        }

        public int getPutState() {
            return putState;
        }

        public void setPutState(int putState) {
            this.putState = putState;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getDistrCustom() {
            return distrCustom;
        }

        public void setDistrCustom(int distrCustom) {
            this.distrCustom = distrCustom;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Declared after the other accessors; it stays null until setPutImage is called, which
         * keeps the caller's list rather than a copy.
         */
        private List<String> putImage;

        public List<String> getPutImage() {
            return putImage;
        }

        public void setPutImage(List<String> putImage) {
            this.putImage = putImage;
        }
    }

    /**
     * refuseState and payState are ints with no named constants here, so their meaning rests
     * entirely on the values callers set; amountTotal and balanceTotal are strings and need
     * parsing before any arithmetic.
     */
    public static class SaleListBean {

        private int orderId;
        private int refuseState;
        private int payState;
        private String saleSupplier;
        private String orderNum;
        private String amountTotal;
        private String balanceTotal;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getRefuseState() {
            return refuseState;
        }

        public void setRefuseState(int refuseState) {
            this.refuseState = refuseState;
        }

        public String getSaleSupplier() {
            return saleSupplier;
        }

        public void setSaleSupplier(String saleSupplier) {
            this.saleSupplier = saleSupplier;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }
    }
}
