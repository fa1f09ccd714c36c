/*
 * Holds a nested, mutable record made only of fields and getter/setter pairs. The top object
 * carries an int code, a String error, one ResultEntity and a list of Sale_listEntity. Each
 * Sale_listEntity carries a list of ProductEntity, and each ProductEntity carries six lists of
 * Result_unitsEntity plus a list of Uon_listEntity. No method computes anything: getters return
 * the stored value and setters replace it, so lists are shared by reference with whoever set or
 * read them. Every nested class is a non-static inner class, so outside code must create one
 * through an enclosing instance, as in outer.new ResultEntity(). Object fields other than
 * result_units_total have no initializer and read as null until their setter runs.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机订单model
 */
public class DriverOrderBean {

    /**
     * A single nested object, unlike sale_list which holds many entries; it is null until
     * setResult is called.
     */
    private ResultEntity result;
    /**
     * code and error are stored and returned unchanged, and nothing in this class reads or
     * interprets them.
     */
    private int code;
    /**
     * getSale_list returns this same list object, so callers that add or remove entries change the
     * bean itself.
     */
    private List<Sale_listEntity> sale_list;
    private String error;

    /**
     * Replaces the reference without copying; passing null makes later getResult calls return
     * null.
     */
    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setSale_list(List<Sale_listEntity> sale_list) {
        this.sale_list = sale_list;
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

    public List<Sale_listEntity> getSale_list() {
        return sale_list;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing DriverOrderBean
     * and cannot be built without one. All nine fields are Strings, so a caller that needs a
     * number must parse it and handle null or non-numeric text.
     */
    public class ResultEntity {

        private String carNumber;
        private String distrOrigin;
        private String roundState;
        private String tour;
        private String distrCustom;
        private String shopTel;
        private String shopName;
        /**
         * The coordinates are kept as text exactly as set, and nothing here checks their format or
         * range.
         */
        private String shopLng;
        private String shopLat;

        public String getTour() {
            return tour;
        }

        public void setTour(String tour) {
            this.tour = tour;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setDistrOrigin(String distrOrigin) {
            this.distrOrigin = distrOrigin;
        }

        public void setRoundState(String roundState) {
            this.roundState = roundState;
        }

        public void setDistrCustom(String distrCustom) {
            this.distrCustom = distrCustom;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLng() {
            return shopLng;
        }

        public String getShopLat() {
            return shopLat;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getDistrOrigin() {
            return distrOrigin;
        }

        public String getRoundState() {
            return roundState;
        }

        public String getDistrCustom() {
            return distrCustom;
        }
    }

    /**
     * One entry of the top-level sale_list. The three reject/return markers refuseState, hasReject
     * and allReturn have their own setters, and nothing here derives one from another or from the
     * product list, so a caller changing one must update the others itself.
     */
    public class Sale_listEntity {

        private String productKind;
        /**
         * The totals are Strings and need parsing before any arithmetic. orderState is also a
         * String here, while payState is an int.
         */
        private String amountTotal;
        private String balanceTotal;
        private String carBrand;
        private String orderId;
        private String saleSupplier;
        private String orderNum;
        private String productVolume;
        private String orderState;
        /**
         * Starts at 0 until set, so an unset payState reads the same as a supplied 0.
         */
        private int payState;
        /**
         * Null until setProduct is called; unlike ProductEntity.result_units_total, it has no
         * initializer.
         */
        private List<ProductEntity> product;
        private int refuseState=0;//0无拒收，1部分拒收，2全部拒收

        /**
         * Both flags start false and change only through their setters.
         */
        private boolean hasReject = false;
        private boolean allReturn =false;

        public boolean isAllReturn() {
            return allReturn;
        }

        public void setAllReturn(boolean allReturn) {
            this.allReturn = allReturn;
        }

        public int getRefuseState() {
            return refuseState;
        }

        /**
         * Accepts any int: the range named in the field comment is not checked here, so a value
         * such as 5 is stored as given.
         */
        public void setRefuseState(int refuseState) {
            this.refuseState = refuseState;
        }

        public boolean isHasReject() {
            return hasReject;
        }

        public void setHasReject(boolean hasReject) {
            this.hasReject = hasReject;
        }

        /**
         * Returns the live list, so edits made through it are seen by every holder of this entry.
         */
        public List<ProductEntity> getProduct() {
            return product;
        }

        public void setProduct(List<ProductEntity> product) {
            this.product = product;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getProductKind() {
            return productKind;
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

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSaleSupplier(String saleSupplier) {
            this.saleSupplier = saleSupplier;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public void setProductVolume(String productVolume) {
            this.productVolume = productVolume;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSaleSupplier() {
            return saleSupplier;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getPayState() {
            return payState;
        }

        public String getProductVolume() {
            return productVolume;
        }

        public String getOrderState() {
            return orderState;
        }
    }

    /**
     * Non-static inner class of DriverOrderBean that itself encloses Result_unitsEntity and
     * Uon_listEntity, so creating those needs a ProductEntity instance. Quantities (productQty,
     * refuseQty) are ints, while prices and totals (productPrice, amount_total, refuse_total) are
     * Strings.
     */
    public class ProductEntity {

        private String barcode;
        private int productId;
        private String amount_total;
        private String productName;
        private String productStandard;
        private String productPrice;
        private int productQty;
        private String productUom;
        /**
         * Null until setResult_units is called; getResult_units hands back this list, not a copy.
         */
        private List<Result_unitsEntity> result_units;
        private String note;
        private String units_change;
        private String productImage;
        private int refuseQty;

        /**
         * A boolean field named isShow yields the accessor pair isShow/setShow; it starts false.
         */
        private boolean isShow;

        /**
         * The four suffixed lists are independent fields, and setting one does not touch
         * result_units or result_units_total, so their contents and sizes can differ.
         */
        private List<Result_unitsEntity> result_units_ps;
        private List<Result_unitsEntity> result_units_cl;
        private List<Result_unitsEntity> result_units_zs;
        private List<Result_unitsEntity> result_units_dh;
        /**
         * Holds Uon_listEntity entries, each a units_id and units pair; null until setUom_list
         * runs.
         */
        private List<Uon_listEntity> uom_list;
        /**
         * Initialised so getResult_units_total returns a usable empty list on a new instance;
         * setResult_units_total(null) removes that guarantee.
         */
        private List<Result_unitsEntity> result_units_total = new ArrayList<Result_unitsEntity>();
        private String refuse_total;
        /**
         * isAllRefund and hasRefund both start false and are set separately, so nothing here stops
         * isAllRefund being true while hasRefund is false.
         */
        private boolean isAllRefund = false;
        private boolean hasRefund = false;

        public boolean isHasRefund() {
            return hasRefund;
        }

        public void setHasRefund(boolean hasRefund) {
            this.hasRefund = hasRefund;
        }

        public boolean isAllRefund() {
            return isAllRefund;
        }

        /**
         * The setter parameter allRefund writes the field isAllRefund, so the accessors are named
         * isAllRefund and setAllRefund, the setter dropping the prefix.
         */
        public void setAllRefund(boolean allRefund) {
            isAllRefund = allRefund;
        }

        public List<Uon_listEntity> getUom_list() {
            return uom_list;
        }

        public void setUom_list(List<Uon_listEntity> uom_list) {
            this.uom_list = uom_list;
        }

        /**
         * Returns the stored list itself, so callers can add units in place without calling the
         * setter.
         */
        public List<Result_unitsEntity> getResult_units_total() {
            return result_units_total;
        }

        public void setResult_units_total(List<Result_unitsEntity> result_units_total) {
            this.result_units_total = result_units_total;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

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

        public void setResult_units(List<Result_unitsEntity> result_units) {
            this.result_units = result_units;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setUnits_change(String units_change) {
            this.units_change = units_change;
        }

        public void setAmount_total(String amount_total) {
            this.amount_total = amount_total;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        /**
         * No check against productQty: a refuseQty above productQty or below zero is stored as
         * given.
         */
        public void setRefuseQty(int refuseQty) {
            this.refuseQty = refuseQty;
        }

        public void setRefuse_total(String refuse_total) {
            this.refuse_total = refuse_total;
        }

        public void setProductUom(String productUom) {
            this.productUom = productUom;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public List<Result_unitsEntity> getResult_units() {
            return result_units;
        }

        public String getNote() {
            return note;
        }

        public int getProductId() {
            return productId;
        }

        public String getUnits_change() {
            return units_change;
        }

        public String getAmount_total() {
            return amount_total;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public String getProductImage() {
            return productImage;
        }

        public int getRefuseQty() {
            return refuseQty;
        }

        public String getRefuse_total() {
            return refuse_total;
        }

        public String getProductUom() {
            return productUom;
        }

        public int getProductQty() {
            return productQty;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getProductPrice() {
            return productPrice;
        }

        /**
         * Inner class of ProductEntity, so each instance is tied to a ProductEntity, which is in
         * turn tied to a DriverOrderBean. The counts are ints and units_money is a double, while
         * weight, volume, units_amount and refuse_amount are Strings.
         */
        public class Result_unitsEntity {

            private int units_id;
            /**
             * selectNun and dialogSelectNum both start at 0 and are separate fields, so setting
             * one leaves the other unchanged.
             */
            private int selectNun =0;
            private String units;
            private String is_free;
            private int units_sum;
            private String units_weight;
            private String units_volume;
            private String units_amount;
            /**
             * As a double, the value is held in binary floating point, so sums can carry rounding,
             * e.g. 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double units_money;
            private int product_qty;
            /**
             * Stored as given; nothing here checks it against the size of any list.
             */
            private int arr_index;
            private int refuse_qty;
            private String refuse_amount;

            /**
             * refuse_num is separate from refuse_qty, and neither setter updates the other.
             */
            private int refuse_num;
            private int dialogSelectNum=0;

            public int getRefuse_num() {
                return refuse_num;
            }

            public void setRefuse_num(int refuse_num) {
                this.refuse_num = refuse_num;
            }

            public int getDialogSelectNum() {
                return dialogSelectNum;
            }

            public void setDialogSelectNum(int dialogSelectNum) {
                this.dialogSelectNum = dialogSelectNum;
            }

            public int getSelectNun() {
                return selectNun;
            }

            public void setSelectNun(int selectNun) {
                this.selectNun = selectNun;
            }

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
         * Holds only a units_id and a units label. Both fields are package-private, so code in
         * com.example.xylogistics.bean can read and write them directly without the accessors.
         */
        public class Uon_listEntity {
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
