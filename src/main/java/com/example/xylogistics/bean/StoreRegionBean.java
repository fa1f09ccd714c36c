/*
 * Holds a reply's list of regions, each an id and a name, both strings, read through getters.
 */
package com.example.xylogistics.bean;

import java.util.List;

/** The regions of the store picker (area_all). */
public class StoreRegionBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** A region. */
    public static class ResultBean {

        /**
         * Kept as a string, unlike the int shopId in ShopListBean.
         */
        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
