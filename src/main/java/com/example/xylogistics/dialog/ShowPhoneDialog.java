/*
 * Shows two phone rows and a cancel row. Tapping a phone row closes the dialog and, if a listener
 * is set, passes that row's number to the matching callback. The numbers are fixed at construction
 * and put into the rows with their labels in onCreate.
 */
package com.example.xylogistics.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;

/** Offers the store's two numbers; the chosen one is handed to the listener to call. */
public class ShowPhoneDialog extends android.app.Dialog {

    private final String storeTel;
    private final String otherTel;
    /**
     * Optional: if it is never set, a tap on a phone row only closes the dialog.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void callStorePhone(String storePhone);

        void callOtherPhone(String otherPhone);
    }

    public ShowPhoneDialog(Context context, String storeTel, String otherTel) {
        super(context, R.style.dialog);
        this.storeTel = storeTel;
        this.otherTel = otherTel;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_phone);
        TextView tv_store_phone = (TextView) findViewById(R.id.tv_store_phone);
        TextView tv_other_phone = (TextView) findViewById(R.id.tv_other_phone);
        // A null number appears as the text "null", since string concatenation turns null into
        // that.
        tv_store_phone.setText("门店电话：" + storeTel);
        tv_other_phone.setText("其他电话：" + otherTel);
        tv_store_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is gone even if the callback
                // throws.
                dismiss();
                if (listener != null) {
                    listener.callStorePhone(storeTel);
                }
            }
        });
        tv_other_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.callOtherPhone(otherTel);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
