/*
 * Holds a response with a code, an error object, four summary strings and a list of ResultBean
 * entries. Each ResultBean carries a date, an is_close flag and a list of InfoBean rows, so the
 * nesting runs from DriverFinanceBean to ResultBean to InfoBean. All three types are plain getter
 * and setter holders with no logic. ResultBean and InfoBean are static nested classes, unlike the
 * inner classes of the other beans here, so they can be created without an outer instance.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class DriverFinanceBean {


    private int code;
    /**
     * total_amount, total_shop, tour and units are strings, so callers must parse them before
     * doing arithmetic; each is null until set.
     */
    private String total_amount;
    private String total_shop;
    private String tour;
    private String units;
    private ErrorBean error;
    /**
     * Null until setResult runs; the getter returns this list object, not a copy.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_shop() {
        return total_shop;
    }

    public void setTotal_shop(String total_shop) {
        this.total_shop = total_shop;
    }

    public String getTour() {
        return tour;
    }

    public void setTour(String tour) {
        this.tour = tour;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }



    public static class ResultBean {

        private String date;
        /**
         * As an int, is_close reads 0 until setIs_close is called.
         */
        private int is_close;
        /**
         * getInfo returns this same list, so changes made through it are visible in this entry.
         */
        private List<InfoBean> info;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIs_close() {
            return is_close;
        }

        public void setIs_close(int is_close) {
            this.is_close = is_close;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }
    }

    public static class InfoBean {

        /**
         * All four per-row amounts and the shop name are strings, so they are null when never set
         * and need parsing before any sum.
         */
        private String shop_name;
        private String amount_unit;
        private String amount_tour;
        private String amount_driver;

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getAmount_unit() {
            return amount_unit;
        }

        public void setAmount_unit(String amount_unit) {
            this.amount_unit = amount_unit;
        }

        public String getAmount_tour() {
            return amount_tour;
        }

        public void setAmount_tour(String amount_tour) {
            this.amount_tour = amount_tour;
        }

        public String getAmount_driver() {
            return amount_driver;
        }

        public void setAmount_driver(String amount_driver) {
            this.amount_driver = amount_driver;
        }
    }
}
