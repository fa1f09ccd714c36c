/*
 * Serializable bean for one specification line inside an order, built like Units: public String
 * fields with pass-through accessors and no validation. It shares units_id, units, units_money and
 * is_free with Units and adds quantity, amount, index and refusal values. Values copied between
 * the two classes are passed as plain strings with no conversion.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

/***
 *  订单 规格实体类
 */
public class UnitsDtails implements Serializable{

     /**
      * The index is kept as text like every other field. Nothing here checks that it is numeric or
      * within any range.
      */
     public String arr_index;
     public String is_free;
     public String units_money;
     public String product_qty;
     public String units;
     public String units_id;
     public String units_amount;
     /**
      * The refusal quantity and amount are independent strings. This class does not keep them
      * consistent with product_qty or units_amount.
      */
     public String refuse_qty;
     public String refuse_amount;

    public String getUnits_amount() {
        return units_amount;
    }

    public void setUnits_amount(String units_amount) {
        this.units_amount = units_amount;
    }

    public String getArr_index() {
        return arr_index;
    }

    public void setArr_index(String arr_index) {
        this.arr_index = arr_index;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getUnits_money() {
        return units_money;
    }

    public void setUnits_money(String units_money) {
        this.units_money = units_money;
    }

    public String getProduct_qty() {
        return product_qty;
    }

    public void setProduct_qty(String product_qty) {
        this.product_qty = product_qty;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits_id() {
        return units_id;
    }

    public void setUnits_id(String units_id) {
        this.units_id = units_id;
    }

    public String getRefuse_qty() {
        return refuse_qty;
    }

    public void setRefuse_qty(String refuse_qty) {
        this.refuse_qty = refuse_qty;
    }

    public String getRefuse_amount() {
        return refuse_amount;
    }

    public void setRefuse_amount(String refuse_amount) {
        this.refuse_amount = refuse_amount;
    }
}
