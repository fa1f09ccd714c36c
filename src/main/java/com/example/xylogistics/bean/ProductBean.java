/*
 * Holds one product's catalogue data (identity, name, standard, weight, volume, price, stock,
 * image, barcode and unit fields) together with lists of ProductUnitBean entries and selection
 * fields such as isSelectProduct, lastProductStork and note. Apart from plain accessors, the only
 * code is the constructor, which makes result_units_total an empty ArrayList so units can be
 * appended at once. The other unit lists stay null until set. Getters hand back the stored lists
 * themselves, so changes made through them change this bean.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductBean {

    private int productId;
    private String productName;
    private String productStandard;
    private String productWeight;
    private String productVolume;
    /**
     * Price, weight and volume are Strings while stock is an int, so arithmetic on price needs
     * parsing and handling of null or non-numeric text.
     */
    private String productPrice;
    private int productStock;
    private String productImage;
    private String barcode;
    private String units_change;
    private String productModel;
    private String productUom;
    /**
     * productNum is a String kept apart from the int productStock, and no code here keeps the two
     * in step.
     */
    private String productNum;

    /**
     * result_units and the _cl, _zs and _dh lists have no initializer and return null until their
     * setters run.
     */
    private List<ProductUnitBean> result_units;

    private List<ProductUnitBean> result_units_cl;
    private List<ProductUnitBean> result_units_zs;
    private List<ProductUnitBean> result_units_dh;

    /**
     * A field named isSelectProduct yields the accessor pair isSelectProduct/setSelectProduct; it
     * starts false.
     */
    private boolean isSelectProduct;
    /**
     * lastProductStork is independent of productStock: setting one does not change the other, and
     * both start at 0.
     */
    private int lastProductStork;
    private String note;
    /**
     * Declared without an initializer; the constructor assigns an empty list, so it is non-null on
     * any instance made through that constructor.
     */
    private List<ProductUnitBean> result_units_total ;
    /**
     * uomChange and units_change are two separate String fields, and neither setter touches the
     * other.
     */
    private String uomChange;

    public String getUomChange() {
        return uomChange;
    }

    public void setUomChange(String uomChange) {
        this.uomChange = uomChange;
    }

    public List<ProductUnitBean> getResult_units_total() {
        return result_units_total;
    }



    /**
     * Runs before any setter, so a later setResult_units_total call replaces this list rather than
     * adding to it.
     */
    public ProductBean() {
        result_units_total = new ArrayList<ProductUnitBean>();
    }

    /**
     * Passing null undoes the constructor's empty list, after which getResult_units_total returns
     * null.
     */
    public void setResult_units_total(List<ProductUnitBean> result_units_total) {
        this.result_units_total = result_units_total;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getLastProductStork() {
        return lastProductStork;
    }

    public void setLastProductStork(int lastProductStork) {
        this.lastProductStork = lastProductStork;
    }

    public List<ProductUnitBean> getResult_units_dh() {
        return result_units_dh;
    }

    public void setResult_units_dh(List<ProductUnitBean> result_units_dh) {
        this.result_units_dh = result_units_dh;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public boolean isSelectProduct() {
        return isSelectProduct;
    }

    public void setSelectProduct(boolean selectProduct) {
        isSelectProduct = selectProduct;
    }

    public List<ProductUnitBean> getResult_units_cl() {
        return result_units_cl;
    }

    public void setResult_units_cl(List<ProductUnitBean> result_units_cl) {
        this.result_units_cl = result_units_cl;
    }

    public List<ProductUnitBean> getResult_units_zs() {
        return result_units_zs;
    }

    public void setResult_units_zs(List<ProductUnitBean> result_units_zs) {
        this.result_units_zs = result_units_zs;
    }

    public void setResult_units(List<ProductUnitBean> result_units) {
        this.result_units = result_units;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setUnits_change(String units_change) {
        this.units_change = units_change;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setProductVolume(String productVolume) {
        this.productVolume = productVolume;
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

    public void setProductUom(String productUom) {
        this.productUom = productUom;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public List<ProductUnitBean> getResult_units() {
        return result_units;
    }

    public String getProductModel() {
        return productModel;
    }

    public int getProductId() {
        return productId;
    }

    public String getUnits_change() {
        return units_change;
    }

    public int getProductStock() {
        return productStock;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public String getProductVolume() {
        return productVolume;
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

    public String getProductUom() {
        return productUom;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getProductPrice() {
        return productPrice;
    }


}
