package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.xylogistics.R;

/** 签收成功: shown for a moment when the goods are signed. */
public class AlertFinishDialog extends Dialog {

    public AlertFinishDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_alert_finish);
        setCancelable(false);
    }
}
