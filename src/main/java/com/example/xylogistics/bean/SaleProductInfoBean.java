/*
 * Holds a sale summary, a list of product lines, a status code and an error text. Each
 * ProductEntity carries product identity, price and quantity fields plus several lists of
 * Result_unitsEntity rows and a list of Uon_listEntity entries; these are nested two levels deep
 * as non-static inner classes. Besides the data fields, ProductEntity holds the flags isAllRefund
 * and isShow and each Result_unitsEntity holds selectNun; they start at false, false and 0. No
 * method derives one value from another: totals, counts and per-unit amounts are stored side by
 * side and are consistent only if whoever sets them keeps them so.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

public class SaleProductInfoBean {

    /**
     * Null until setResult is called; the summary is a single object, while product is a list.
     */
    private ResultEntity result;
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
     * saleAmount, refuseTotalAmount and balanceTotal are strings, while saleNum and refuseTotalNum
     * are ints, so adding or comparing the amounts needs parsing and a missing count reads as 0.
     */
    public class ResultEntity {

        private String saleAmount;
        private int refuseTotalNum;
        private int saleNum;
        private String refuseTotalAmount;

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public List<String> getPutImage() {
            return putImage;
        }

        public void setPutImage(List<String> putImage) {
            this.putImage = putImage;
        }

        private String balanceTotal;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        private String reason;
        /**
         * Null unless set; setPutImage keeps the list it is given rather than a copy.
         */
        private List<String> putImage;

        public String getPutState() {
            return putState;
        }

        public void setPutState(String putState) {
            this.putState = putState;
        }

        /**
         * A string here, while SalesOrderFinishDetailBean.ResultBean.putState is an int, so the
         * value cannot pass between the two beans without conversion.
         */
        private String putState;

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        private String productKind;

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public void setRefuseTotalNum(int refuseTotalNum) {
            this.refuseTotalNum = refuseTotalNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public void setRefuseTotalAmount(String refuseTotalAmount) {
            this.refuseTotalAmount = refuseTotalAmount;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public int getRefuseTotalNum() {
            return refuseTotalNum;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public String getRefuseTotalAmount() {
            return refuseTotalAmount;
        }
    }

    /**
     * Non-static inner class, so creating one needs a SaleProductInfoBean, as in bean.new
     * ProductEntity(), and creating its Result_unitsEntity rows in turn needs a ProductEntity.
     */
    public class ProductEntity {
        /**
         * By JavaBeans naming, the accessors isAllRefund and setAllRefund expose this field as the
         * property allRefund, not isAllRefund, so code matching accessors to field names must
         * allow for the dropped prefix.
         */
        private boolean isAllRefund=false;

        public boolean isAllRefund() {
            return isAllRefund;
        }

        public void setAllRefund(boolean allRefund) {
            isAllRefund = allRefund;
        }

        public List<Uon_listEntity> getUom_list() {
            return uom_list;
        }

        public void setUom_list(List<Uon_listEntity> uom_list) {
            this.uom_list = uom_list;
        }

        public List<Result_unitsEntity> getResult_units_total() {
            return result_units_total;
        }

        public void setResult_units_total(List<Result_unitsEntity> result_units_total) {
            this.result_units_total = result_units_total;
        }

        private List<Uon_listEntity> uom_list;
        /**
         * Unlike the other unit lists, this one starts as an empty ArrayList, so
         * getResult_units_total returns a list that can be added to at once; it becomes null only
         * if setResult_units_total(null) is called.
         */
        private List<Result_unitsEntity> result_units_total=new ArrayList<>();
        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        /**
         * Follows the same naming pattern as isAllRefund: the accessors isShow and setShow expose
         * it as the property show.
         */
        private boolean isShow; // 默认不展示

        public List<Result_unitsEntity> getResult_units_ps() {
            return result_units_ps;
        }

        public void setResult_units_ps(List<Result_unitsEntity> result_units_ps) {
            this.result_units_ps = result_units_ps;
        }


        public List<Result_unitsEntity> getResult_units_cl() {
            return result_units_cl;
        }

        public void setResult_units_cl(List<Result_unitsEntity> result_units_cl) {
            this.result_units_cl = result_units_cl;
        }


        public List<Result_unitsEntity> getResult_units_zs() {
            return result_units_zs;
        }

        public void setResult_units_zs(List<Result_unitsEntity> result_units_zs) {
            this.result_units_zs = result_units_zs;
        }


        public List<Result_unitsEntity> getResult_units_dh() {
            return result_units_dh;
        }

        public void setResult_units_dh(List<Result_unitsEntity> result_units_dh) {
            this.result_units_dh = result_units_dh;
        }

        /**
         * Setter for result_units; its getter and field come further down, next to the other unit
         * lists.
         */
        public void setResult_units(List<Result_unitsEntity> result_units) {
            this.result_units = result_units;
        }
        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        private String note;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getUnits_change() {
            return units_change;
        }

        public void setUnits_change(String units_change) {
            this.units_change = units_change;
        }

        public String getAmount_total() {
            return amount_total;
        }

        public void setAmount_total(String amount_total) {
            this.amount_total = amount_total;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        private String productImage;

        /**
         * productId, productQty and refuseQty are ints, while productPrice, amount_total,
         * refuse_total and units_change are strings; no method here relates the quantities to each
         * other or to the amounts.
         */
        private int productId;
        private String productName;
        private String productStandard;
        private String barcode;
        private String productUom;
        private int productQty;
        private int refuseQty;
        private String refuse_total;

        public List<Result_unitsEntity> getResult_units() {
            return result_units;
        }

        /**
         * result_units and the four suffixed lists all start null and hold the same row type. Each
         * setter replaces the whole list reference and nothing copies rows, so one row object
         * placed in two lists is shared, and an edit made through one list shows in the other.
         */
        private List<Result_unitsEntity> result_units;
        private List<Result_unitsEntity> result_units_ps;
        private List<Result_unitsEntity> result_units_cl;
        private List<Result_unitsEntity> result_units_zs;
        private List<Result_unitsEntity> result_units_dh;
        private String amount_total;
        private String units_change;

        public String getRefuse_total() {
            return refuse_total;
        }

        public void setRefuse_total(String refuse_total) {
            this.refuse_total = refuse_total;
        }

        public void setRefuseQty(int refuseQty) {
            this.refuseQty = refuseQty;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setProductUom(String productUom) {
            this.productUom = productUom;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        private String productPrice;

        public int getProductQty() {
            return productQty;
        }

        public int getRefuseQty() {
            return refuseQty;
        }

        public String getProductUom() {
            return productUom;
        }

        public String getBarcode() {
            return barcode;
        }


        /**
         * Inner class of ProductEntity, so each row keeps a reference to the product it was
         * created through, which need not be the product whose list it sits in.
         */
        public class Result_unitsEntity {
            private int units_id;
            private String units;
            /**
             * The only floating-point field; as a double it carries binary rounding, for example
             * 0.1 + 0.2 gives 0.30000000000000004, whereas units_amount and refuse_amount keep
             * their text exactly as set.
             */
            private double units_money;
            private int product_qty;
            private String units_volume;
            private String units_weight;
            private String units_amount;
            private int refuse_qty;
            /**
             * Stored as given; no code here checks it against the row's actual position in any
             * list.
             */
            private int arr_index;

            public int getSelectNun() {
                return selectNun;
            }

            public void setSelectNun(int selectNun) {
                this.selectNun = selectNun;
            }

            /**
             * Starts at 0 for each new row and changes only through setSelectNun.
             */
            private int selectNun=0;
            /**
             * A string rather than a boolean, so callers must compare its text instead of testing
             * it directly.
             */
            private String is_free;
            private int units_sum;
            private String refuse_amount;

            public void setUnits_amount(String units_amount) {
                this.units_amount = units_amount;
            }

            public void setUnits_sum(int units_sum) {
                this.units_sum = units_sum;
            }

            public void setUnits_volume(String units_volume) {
                this.units_volume = units_volume;
            }

            public void setArr_index(int arr_index) {
                this.arr_index = arr_index;
            }

            public void setRefuse_qty(int refuse_qty) {
                this.refuse_qty = refuse_qty;
            }

            public void setUnits_weight(String units_weight) {
                this.units_weight = units_weight;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public void setUnits_id(int units_id) {
                this.units_id = units_id;
            }

            public void setProduct_qty(int product_qty) {
                this.product_qty = product_qty;
            }

            public void setUnits_money(double units_money) {
                this.units_money = units_money;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public void setRefuse_amount(String refuse_amount) {
                this.refuse_amount = refuse_amount;
            }

            public String getUnits_amount() {
                return units_amount;
            }

            public int getUnits_sum() {
                return units_sum;
            }

            public String getUnits_volume() {
                return units_volume;
            }

            public int getArr_index() {
                return arr_index;
            }

            public int getRefuse_qty() {
                return refuse_qty;
            }

            public String getUnits_weight() {
                return units_weight;
            }

            public String getIs_free() {
                return is_free;
            }

            public int getUnits_id() {
                return units_id;
            }

            public int getProduct_qty() {
                return product_qty;
            }

            public double getUnits_money() {
                return units_money;
            }

            public String getUnits() {
                return units;
            }

            public String getRefuse_amount() {
                return refuse_amount;
            }

        }
        /**
         * Its two fields have package access rather than private, so code in the same package can
         * read or write them without going through the accessors.
         */
        public class Uon_listEntity{
            int units_id;
            String units;

            public int getUnits_id() {
                return units_id;
            }

            public void setUnits_id(int units_id) {
                this.units_id = units_id;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }
        }
    }
}
