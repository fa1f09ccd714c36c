/*
 * Holds a reply's list of stores, each with an int id and string name, contact, phone, address and
 * image, read through getters only.
 */
package com.example.xylogistics.bean;

import java.util.List;

/** The stores of a region (shop_all). */
public class ShopListBean {

    /**
     * There is no setter, so this class never fills the list; getResult returns null until the
     * field is populated from outside.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** A store. */
    public static class ResultBean {

        /**
         * The only numeric field; every other store value is a string.
         */
        private int shopId;
        private String shopName;
        private String shopContact;
        private String shopTel;
        private String shopAddress;
        private String shopImage;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopImage() {
            return shopImage;
        }
    }
}
