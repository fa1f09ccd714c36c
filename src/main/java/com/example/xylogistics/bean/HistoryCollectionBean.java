/*
 * Gson target for a store's receivables reply: each ResultBean pairs a page of sale orders with
 * the store's suppliers. In DataBean, only the balance and the pay state have setters, so those
 * two can change after parsing while the other fields stay as received.
 */
package com.example.xylogistics.bean;

import java.util.List;

/** A store's receivables (get_shop_pay): its sale orders and their suppliers. */
public class HistoryCollectionBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** One page of sale orders, and every supplier of the store. */
    public static class ResultBean {

        private List<DataBean> data;
        private List<SupplierBean> supplier;

        public List<DataBean> getData() {
            return data;
        }

        public List<SupplierBean> getSupplier() {
            return supplier;
        }

        /** A sale order: amount, balance and pay state (1 unpaid, 2 paid, 4 in part). */
        public static class DataBean {

            private int id;
            private String supplierName;
            private String orderName;
            private String amountTotal;
            private String balanceTotal;
            private int payState;

            public int getId() {
                return id;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getOrderName() {
                return orderName;
            }

            public String getAmountTotal() {
                return amountTotal;
            }

            public String getBalanceTotal() {
                return balanceTotal;
            }

            /**
             * Replaces the balance as text; nothing here checks it against amountTotal.
             */
            public void setBalanceTotal(String balanceTotal) {
                this.balanceTotal = balanceTotal;
            }

            public int getPayState() {
                return payState;
            }

            /**
             * Stores any int without checking it against the known states.
             */
            public void setPayState(int payState) {
                this.payState = payState;
            }
        }

        /** A supplier to filter by. */
        public static class SupplierBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
