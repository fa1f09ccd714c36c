/*
 * Holds one unit option of a product: an id and label, unit size, weight and volume, a money value
 * and several quantity counters. Every member is a field with a getter and setter, and each setter
 * writes only its own field, so callers set each counter themselves.
 */
package com.example.xylogistics.bean;

public class ProductUnitBean {
    private int units_id;
    private String units;
    private int units_sum;
    private String units_weight;
    private String units_volume;
    /**
     * The four product_qty fields are independent; setting product_qty does not update
     * product_qty_show, product_qty_free or product_qty_exchange.
     */
    private int product_qty;
    private int product_qty_show;
    private int product_qty_free;
    /**
     * selectNun and originalSelectNum are separate ints that both start at 0; changing selectNun
     * leaves originalSelectNum as it was.
     */
    private int selectNun=0;
    /**
     * units_money is a double while weight and volume are Strings, so only the money value can be
     * used in arithmetic without parsing.
     */
    private double units_money;
    private int originalSelectNum;
    private int product_qty_exchange;


    public int getOriginalSelectNum() {
        return originalSelectNum;
    }

    public void setOriginalSelectNum(int originalSelectNum) {
        this.originalSelectNum = originalSelectNum;
    }

    public int getProduct_qty_exchange() {
        return product_qty_exchange;
    }

    public void setProduct_qty_exchange(int product_qty_exchange) {
        this.product_qty_exchange = product_qty_exchange;
    }

    public int getProduct_qty() {
        return product_qty;
    }

    public void setProduct_qty(int product_qty) {
        this.product_qty = product_qty;
    }

    public int getProduct_qty_show() {
        return product_qty_show;
    }

    public void setProduct_qty_show(int product_qty_show) {
        this.product_qty_show = product_qty_show;
    }

    public int getProduct_qty_free() {
        return product_qty_free;
    }

    public void setProduct_qty_free(int product_qty_free) {
        this.product_qty_free = product_qty_free;
    }

    public int getSelectNun() {
        return selectNun;
    }

    public void setSelectNun(int selectNun) {
        this.selectNun = selectNun;
    }

    public void setUnits_sum(int units_sum) {
        this.units_sum = units_sum;
    }

    public void setUnits_volume(String units_volume) {
        this.units_volume = units_volume;
    }

    public void setUnits_weight(String units_weight) {
        this.units_weight = units_weight;
    }

    public void setUnits_id(int units_id) {
        this.units_id = units_id;
    }

    public void setUnits_money(double units_money) {
        this.units_money = units_money;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getUnits_sum() {
        return units_sum;
    }

    public String getUnits_volume() {
        return units_volume;
    }

    public String getUnits_weight() {
        return units_weight;
    }

    public int getUnits_id() {
        return units_id;
    }

    public double getUnits_money() {
        return units_money;
    }

    public String getUnits() {
        return units;
    }


}
