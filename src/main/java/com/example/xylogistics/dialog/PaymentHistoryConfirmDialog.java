/*
 * Bottom-sheet dialog for confirming a payment against a remaining amount. The user enters cash
 * and online amounts and a remark, and the confirm button checks them against balanceTotal before
 * passing the raw text to OnCloseListener. onCreate positions and sizes the window, then initView
 * binds the views and attaches every listener. An optional QR code image, set through
 * setPayQrcode, opens in a separate ShowPayQrcodeDialog when its icon is tapped.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.PaymentConfirmAdapter;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收款确认对话框
 */
public class PaymentHistoryConfirmDialog extends Dialog {


    private Context mContext;
    private TextView tv_totalPrice;
    private TextView tv_balanceTotal;

    private TextView tv_sure;
    private TextView tv_cancel;

    private EditText et_remark;

    private OnCloseListener listener;

    private String totalMoney;

    private EditText et_cash;
    private ListView listView_pay;
    private ArrayList<HashMap<String, Object>> arrayList;
    private PaymentConfirmAdapter paymentAdapter;

    private String balanceTotal;
    private String pay_id = "";
    private TextView tv_pay_type;
    private boolean isShowPay = false;
    private EditText et_cash_online;
    private ImageView iv_close;

    private boolean isBalance;
    private ImageView iv_qrcode;
    private String payQrcode;

    /**
     * Uses the fixed dialog style. balanceTotal must be numeric text, because confirm parses it
     * whenever any amount is entered.
     */
    public PaymentHistoryConfirmDialog(Context context, String totalMoney, String balanceTotal, OnCloseListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.listener = listener;
        this.balanceTotal = balanceTotal;
        this.totalMoney = totalMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_history_confirm);
        //按空白处不能取消动画
        setCanceledOnTouchOutside(false);
        // 按空白处取消动画
        setCanceledOnTouchOutside(true);

        // The back key cancels. Of the two outside-touch calls, the later true setting is the one
        // in effect.
        setCancelable(true);

        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = ScreenUtils.getScreenWidth(mContext);

        // The width from ScreenUtils takes effect only after the params are written back here.
        dialogWindow.setAttributes(lp);

        initView();
    }

    private void initView() {
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_balanceTotal = (TextView) findViewById(R.id.tv_balanceTotal);

        et_remark = (EditText) findViewById(R.id.et_remark);

        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        et_cash = (EditText) findViewById(R.id.et_cash);

        listView_pay = (ListView) findViewById(R.id.listView_pay);

        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_cash_online = (EditText) findViewById(R.id.et_cash_online);

        // Both labels append the yuan unit to the strings exactly as they were passed in.
        tv_totalPrice.setText(totalMoney + "元");
        tv_balanceTotal.setText(balanceTotal + "元");
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String onlineMoney = et_cash_online.getText().toString();
                String currentMoney = et_cash.getText().toString();

                // The checks follow the branch order. Both blank is rejected, both filled checks
                // their sum, and otherwise the one filled field is checked alone. Example:
                // balanceTotal 50, online 30 and cash 30 give 60 and are rejected; online 30 with
                // cash blank passes.
                if (TextUtils.isEmpty(onlineMoney) && TextUtils.isEmpty(currentMoney)) {
                    Toast.makeText(getContext(), "必须输入收款金额", Toast.LENGTH_LONG).show();
                    return;
                } else if (!TextUtils.isEmpty(onlineMoney) && !TextUtils.isEmpty(currentMoney)) {
                    // Plain double addition, with no rounding before the comparison.
                    if (Double.parseDouble(onlineMoney) + Double.parseDouble(currentMoney) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(onlineMoney)) {
                    if (Double.parseDouble(onlineMoney) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(currentMoney)) {
                    if (Double.parseDouble(currentMoney) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (listener != null) {
                    // The entered strings go out unchanged, so a blank field arrives as an empty
                    // string rather than 0. The dialog stays open, and the listener receives it so
                    // it can close it.
                    listener.onClick(PaymentHistoryConfirmDialog.this, true, currentMoney, onlineMoney, et_remark.getText().toString());
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel reports confirm=false with empty fields, then closes the dialog.
                    listener.onClick(PaymentHistoryConfirmDialog.this, false, "", "", "");
                }
                dismiss();
            }
        });

        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payQrcode is read at tap time, so setPayQrcode may be called before or after
                // show. A null or empty value shows a toast instead.
                if (!TextUtils.isEmpty(payQrcode)) {
                    ShowPayQrcodeDialog dialog = new ShowPayQrcodeDialog(mContext, payQrcode);
                    dialog.show();
                } else {
                    Toast.makeText(mContext, "暂无图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        EditInputFilter editInputFilter = new EditInputFilter();
        // One filter instance gives both amount fields this upper bound.
        editInputFilter.setMaxValue(999999.99);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double value) {

            }
        });
        et_cash.setFilters(new InputFilter[]{editInputFilter});
        et_cash_online.setFilters(new InputFilter[]{editInputFilter});
    }

    /**
     * Stores the image address that is later passed to ShowPayQrcodeDialog; no view is updated
     * here.
     */
    public void setPayQrcode(String qrcode) {
        payQrcode = qrcode;
    }


    /**
     * On confirm, money is the cash text and onlineMoney is the online text, and either may be
     * empty.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String money, String onlineMoney, String remark);
    }
}
