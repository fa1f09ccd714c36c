/*
 * Gson target for the collection-ledger reply: result is a list of ResultBean, each holding a
 * total and a page of DataBean payments. Every amount arrives as a String and stays one, so
 * formatting and any sums are left to the screens that read it.
 */
package com.example.xylogistics.bean;

import java.util.List;

/** The collection ledger (get_pay_history): the total of the filter and its payments by date. */
public class CollectionWaterBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** The total, and one page of payments. */
    public static class ResultBean {

        /**
         * Kept as text, exactly as sent; it is not parsed here.
         */
        private String totalSum;
        private List<DataBean> data;

        public String getTotalSum() {
            return totalSum;
        }

        public List<DataBean> getData() {
            return data;
        }

        /** One payment: when, which store, cash and online. */
        public static class DataBean {

            /**
             * Date and time arrive as separate strings.
             */
            private String createDate;
            private String createTime;
            private String shopName;
            private String image;
            private String totalMoney;
            /**
             * cashMoney and webMoney are the two parts of a payment; nothing here checks them
             * against totalMoney.
             */
            private String cashMoney;
            private String webMoney;

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getShopName() {
                return shopName;
            }

            public String getImage() {
                return image;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getCashMoney() {
                return cashMoney;
            }

            public String getWebMoney() {
                return webMoney;
            }
        }
    }
}
