/*
 * Edits how much of each unit of one product is kept, working on a scratch count so that the real
 * count changes only on confirm. The constructor copies each unit's selectNun into
 * dialogSelectNum, and DialogDecreaseProductAdapter shows the units. Confirm writes
 * dialogSelectNum back into selectNun and then calls the listener with the same product object.
 * Cancel only dismisses, so selectNun keeps its earlier value.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.DialogDecreaseProductAdapter;
import com.example.xylogistics.bean.DriverOrderBean;

/**
 * 拒收: the quantity of each unit of one product that the store keeps, from 0 to what was
 * ordered. Confirming takes the new quantities; cancelling puts the old ones back.
 */
public class RejectProductDialog extends Dialog {

    private final DriverOrderBean.ProductEntity product;
    private final OnCloseListener listener;

    public interface OnCloseListener {
        void onConfirm(DriverOrderBean.ProductEntity product);
    }

    public RejectProductDialog(Context context, DriverOrderBean.ProductEntity product, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.product = product;
        this.listener = listener;
        // Runs on every construction, so a new dialog starts from the last confirmed counts, not
        // from edits that were cancelled.
        for (DriverOrderBean.ProductEntity.Result_unitsEntity unit : product.getResult_units()) {
            unit.setDialogSelectNum(unit.getSelectNun());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reject_product);
        ((TextView) findViewById(R.id.tv_goods_name)).setText(product.getProductName());
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new DialogDecreaseProductAdapter(getContext(), product.getResult_units()));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts are copied back before dismiss and the listener, so onConfirm sees
                // the new values on the product it receives.
                for (DriverOrderBean.ProductEntity.Result_unitsEntity unit : product.getResult_units()) {
                    unit.setSelectNun(unit.getDialogSelectNum());
                }
                dismiss();
                // The product passed back is the object given to the constructor, already changed
                // in place.
                listener.onConfirm(product);
            }
        });
    }
}
