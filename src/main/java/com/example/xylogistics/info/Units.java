/*
 * Serializable bean for one product specification, made of public String fields with pass-through
 * getters and setters and no logic. Money, volume, weight and is_free are all kept as text, so
 * callers doing arithmetic or comparisons must parse them first. The setters do no validation or
 * conversion, and the fields are public, so callers can also bypass the accessors.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

/***
 *  商品 规格实体类
 */
public class Units implements Serializable {

    /**
     * The amount carries no currency or scale, and nothing here parses it. A null or non-numeric
     * value is stored and returned unchanged.
     */
    public String units_id;  //规格id
    public String units_money;  //规格金额
    public String units;  //规格
    public String units_sum;
    public String units_wms;
    public String units_cl_wms;
    public String units_zs_wms;
    public String units_volume;  //体积
    public String units_weight;  //重量
    /**
     * Only productUom is camelCase; the other fields use snake_case. Any reflection-based mapping
     * keyed on field names sees these exact spellings.
     */
    public String productUom;
    public String is_free;

    /**
     * Each getter and setter only reads or writes its field, so an instance changed through one
     * path is seen by the other.
     */
    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getProductUom() {
        return productUom;
    }

    public void setProductUom(String productUom) {
        this.productUom = productUom;
    }

    public String getUnits_id() {
        return units_id;
    }

    public void setUnits_id(String units_id) {
        this.units_id = units_id;
    }
    public String getUnits_money() {
        return units_money;
    }

    public void setUnits_money(String units_money) {
        this.units_money = units_money;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits_sum() {
        return units_sum;
    }

    public void setUnits_sum(String units_sum) {
        this.units_sum = units_sum;
    }

    public String getUnits_wms() {
        return units_wms;
    }

    public void setUnits_wms(String units_wms) {
        this.units_wms = units_wms;
    }

    public String getUnits_cl_wms() {
        return units_cl_wms;
    }

    public void setUnits_cl_wms(String units_cl_wms) {
        this.units_cl_wms = units_cl_wms;
    }
    public String getUnits_zs_wms() {
        return units_zs_wms;
    }

    public void setUnits_zs_wms(String units_zs_wms) {
        this.units_zs_wms = units_zs_wms;
    }

    public String getUnits_volume() {
        return units_volume;
    }

    public void setUnits_volume(String units_volume) {
        this.units_volume = units_volume;
    }

    public String getUnits_weight() {
        return units_weight;
    }

    public void setUnits_weight(String units_weight) {
        this.units_weight = units_weight;
    }
}
