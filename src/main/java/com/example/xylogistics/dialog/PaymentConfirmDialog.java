/*
 * Bottom-sheet dialog for recording a payment split between a cash amount and an online amount,
 * plus a remark. The constructors store the amount strings shown at the top, and initView binds
 * the views, displays those amounts and wires confirm, cancel, close and the QR-code row. Confirm
 * requires at least one amount and refuses entries whose total exceeds balanceTotal before calling
 * the listener, which then decides whether to close. setPayQrcode supplies the code string that
 * the QR row later hands to ShowPayQrcodeDialog, and both amount fields share one EditInputFilter
 * capped at 999999.99.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.PaymentConfirmAdapter;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentConfirmDialog extends Dialog {
    private Context mContext;
    private OnCloseListener listener;
    private String totalMoney;

    private TextView tv_have_received_money;
    private TextView tv_totalPrice;
    private EditText et_remark;
    private TextView tv_sure;
    private TextView tv_cancel;
    private ListView listView_pay;
    private TextView tv_pay_type;
    private EditText et_cash;
    private EditText et_cash_online;
    private ImageView iv_close;

    private PaymentConfirmAdapter paymentAdapter;
    private ArrayList<HashMap<String, Object>> arrayList;
    private String haveReceivedMoney;
    private String pay_id = "";
    private boolean isShowPay = false;//是否显示二维码
    private String payQrcode;
    private ImageView iv_qrcode;
    private LinearLayout ll_qrcode;
    private TextView tv_balanceTotal;
    /**
     * Ceiling checked against the entered amounts; the first constructor copies totalMoney into
     * it. It is read with Double.parseDouble, so a non-numeric value throws NumberFormatException
     * once any amount is entered.
     */
    private String balanceTotal;
    private boolean isBalance = false;


    /**
     * Uses the caller's theme and sets balanceTotal equal to totalMoney, so the ceiling is the
     * full total.
     */
    public PaymentConfirmDialog(Context context, int themeResId, String totalMoney, String haveReceivedMoney, ArrayList<HashMap<String, Object>> arrayList, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.arrayList = arrayList;
        this.totalMoney = totalMoney;
        this.balanceTotal = totalMoney;
        this.haveReceivedMoney = haveReceivedMoney;
    }

    /**
     * This constructor sets balanceTotal, the upper limit parsed on confirm, apart from the total.
     */
    public PaymentConfirmDialog(Context context, String totalMoney, String haveReceivedMoney, String balanceTotal, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
        this.balanceTotal = balanceTotal;
        this.totalMoney = totalMoney;
        this.haveReceivedMoney = haveReceivedMoney;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_confirm);
        setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initView();
    }


    private void initView() {
        tv_have_received_money = findViewById(R.id.tv_have_received_money);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        tv_balanceTotal = findViewById(R.id.tv_balanceTotal);
        et_remark = findViewById(R.id.et_remark);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_cash = findViewById(R.id.et_cash);
        listView_pay = findViewById(R.id.listView_pay);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        iv_close = findViewById(R.id.iv_close);
        et_cash_online = findViewById(R.id.et_cash_online);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        ll_qrcode = findViewById(R.id.ll_qrcode);

        // Each amount string is shown exactly as given with a unit suffix appended; no number
        // formatting is applied.
        tv_totalPrice.setText(totalMoney + "元");
        tv_have_received_money.setText(haveReceivedMoney + "元");
        tv_balanceTotal.setText(balanceTotal + "元");


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String onlineMoney = et_cash_online.getText().toString();
                String currentMoney = et_cash.getText().toString();
                // Either field may be left empty; only both empty is refused.
                if (TextUtils.isEmpty(onlineMoney) && TextUtils.isEmpty(currentMoney)) {
                    Toast.makeText(getContext(), "必须输入收款金额", Toast.LENGTH_LONG).show();
                } else {
                    // Only non-empty fields are parsed, so a blank field counts as absent rather
                    // than zero. With balanceTotal "100", online "30" plus cash "80" sums to 110
                    // and is refused, while "30" plus "70" equals 100 and passes, since only a
                    // larger sum is rejected.
                    if (!TextUtils.isEmpty(onlineMoney) && !TextUtils.isEmpty(currentMoney)) {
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
                        // Amounts go out as the raw strings, with an empty string for a blank
                        // field; the dialog stays open, so the listener must dismiss it.
                        listener.onClick(PaymentConfirmDialog.this, true, currentMoney, onlineMoney, et_remark.getText().toString());
                    }
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses without calling the listener.
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, unlike the close icon, reports confirm false with empty strings before
                // dismissing.
                if (listener != null) {
                    listener.onClick(PaymentConfirmDialog.this, false, "", "", "");
                }
                dismiss();
            }
        });

        ll_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payQrcode is read at tap time, so setPayQrcode may be called after the dialog is
                // shown; until it holds a value the row only shows a toast.
                if (!TextUtils.isEmpty(payQrcode)) {
                    ShowPayQrcodeDialog showPayQrcodeDialog = new ShowPayQrcodeDialog(mContext, payQrcode);
                    showPayQrcodeDialog.show();
                } else {
                    Toast.makeText(mContext, "暂无图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // One filter instance serves both amount fields, so they share the same maximum.
        EditInputFilter editInputFilter = new EditInputFilter();
        editInputFilter.setMaxValue(999999.99);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double maxValue) {
            }
        });
        et_cash.setFilters(new InputFilter[]{editInputFilter});
        et_cash_online.setFilters(new InputFilter[]{editInputFilter});
    }


    /**
     * Only stores the value; nothing on screen changes until the QR row is tapped.
     */
    public void setPayQrcode(String payQrcode) {
        this.payQrcode = payQrcode;

    }


    /**
     * A true confirm carries the two amounts and the remark, and false carries empty strings; the
     * close icon fires no callback at all.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String currentMoney, String onlineMoney, String message);
    }


}
