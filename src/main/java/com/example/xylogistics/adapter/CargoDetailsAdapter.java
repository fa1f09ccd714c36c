package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.bean.SaleProductInfoBean;

import java.util.List;

/**
 * The goods of a completed sale order: each product with the quantity delivered per unit and its
 * amount, as CargoNotReceivingDetailsAdapter shows them.
 */
public class CargoDetailsAdapter extends CargoNotReceivingDetailsAdapter {

    public CargoDetailsAdapter(Context context, List<SaleProductInfoBean.ProductEntity> list) {
        super(context, list);
    }
}
