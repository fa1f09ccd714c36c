/*
 * Bottom-sheet dialog that collects a cash amount, an online amount and a remark, checks them
 * against the remaining balance and reports the result through OnCloseListener. The constructors
 * only store values. onCreate sizes the window and then calls initView, which binds the views,
 * fills the list adapter and installs the listeners, so every field those listeners read is set
 * before any click. Two panels share the body: the amount panel ll_cash and the payment-type list
 * ll_pay_list_containt. The click handlers show one and hide the other, and the chosen type id is
 * kept in pay_id across those switches.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.PaymentAdapter;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private LinearLayout ll_cash, ll_left;
    private LinearLayout ll_close;
    private LinearLayout ll_payment;
    private LinearLayout ll_pay_list_containt;
    private TextView tv_totalMoney;
    private TextView tv_balance;

    private TextView tv_sure;

    private TextView tv_cancel;

    private OnCloseListener listener;

    private String totalMoney;

    private EditText et_cash;
    private EditText et_remark;
    private String balance;
    private boolean isBalance;
    private ListView listView_pay;
    private ArrayList<HashMap<String, Object>> arrayList;
    private PaymentAdapter paymentAdapter;
    private String pay_id = "";
    private TextView tv_pay_type;
    private boolean isPay = false;
    private EditText et_online_cash;

    /**
     * Leaves arrayList null, so the payment-type list gets no rows when built with this
     * constructor. balance must be numeric text, because confirm parses it.
     */
    public PaymentDialog(Context context, int themeResId, boolean isBalance, String AmountReceivable, String balance, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
        this.totalMoney = AmountReceivable;
        this.isBalance = isBalance;
        this.balance = balance;
    }

    /**
     * Each map in the list is read by the keys pay_id and pay_type when a row is tapped, so both
     * entries must be present and non-null.
     */
    public PaymentDialog(Context context, int themeResId, boolean isBalance, String AmountReceivable, String balance, ArrayList<HashMap<String, Object>> arrayList, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
        this.arrayList = arrayList;
        this.totalMoney = AmountReceivable;
        this.isBalance = isBalance;
        this.balance = balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        //按空白处不能取消动画
        setCanceledOnTouchOutside(false);
        // 按空白处取消动画
        setCanceledOnTouchOutside(true);
        // The back key also cancels. Of the two outside-touch calls above, the later true setting
        // is the one in effect.
        setCancelable(true);

        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // The full screen width from ScreenUtils applies only once these params are written back
        // with setAttributes below.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = ScreenUtils.getScreenWidth(mContext);

        dialogWindow.setAttributes(lp);

        // initView must run after setContentView, because every findViewById it makes needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);

        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

        ll_payment = (LinearLayout) findViewById(R.id.ll_payment);

        et_remark = (EditText) findViewById(R.id.et_remark);

        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        et_cash = (EditText) findViewById(R.id.et_cash);
        ll_pay_list_containt = (LinearLayout) findViewById(R.id.ll_pay_list_containt);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);

        listView_pay = (ListView) findViewById(R.id.listView_pay);
        // The adapter wraps the same list object that the item listener reads, so a tapped row
        // position is used directly as an index into arrayList.
        paymentAdapter = new PaymentAdapter(mContext, arrayList);
        listView_pay.setAdapter(paymentAdapter);

        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);

        et_online_cash = (EditText) findViewById(R.id.et_online_cash);

        tv_totalMoney.setText(totalMoney);
        // The currency string resource is only prepended for display; the raw balance string stays
        // unformatted so it can be parsed on confirm.
        tv_balance.setText(mContext.getResources().getString(R.string.rmb) + balance);

        et_cash.setHint("0.00");

        // Places the caret at the end of the current text, which is still empty here, so at
        // position 0.
        et_cash.setSelection(et_cash.getText().toString().length());


        tv_balance.setFocusableInTouchMode(true);
        tv_balance.setFocusable(true);
        // Focus goes to the balance label so that neither amount field holds focus when the sheet
        // opens.
        tv_balance.requestFocus();
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_payment.setOnClickListener(this);

        listView_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row records its id and name, then swaps back to the amount panel.
                // Opening the list again through ll_payment shows this id as checked.
                HashMap<String, Object> map = arrayList.get(position);
                pay_id = map.get("pay_id").toString();
                tv_pay_type.setText(map.get("pay_type").toString());
                ll_pay_list_containt.setVisibility(View.GONE);
                ll_cash.setVisibility(View.VISIBLE);
            }
        });

        EditInputFilter editInputFilter = new EditInputFilter();
        // One filter instance with this upper bound is shared by both amount fields.
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double value) {

            }
        });

        et_cash.setFilters(new InputFilter[]{editInputFilter});
        //防止跳动
        et_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap moves the caret to the end of any existing text instead of where the
                // finger landed.
                if (!TextUtils.isEmpty(et_cash.getText().toString())) {
                    et_cash.setSelection(et_cash.getText().toString().length());
                }
            }
        });
        //防止跳动
        et_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_cash.getText().toString())) {
                        et_cash.setSelection(et_cash.getText().toString().length());
                    }
                }
                // Runs on both gaining and losing focus, so the 0.00 hint disappears after the
                // first focus change and is not restored.
                et_cash.setHint("");
            }
        });


        // Gets the same filter, caret handling and hint clearing as the cash field.
        et_online_cash.setFilters(new InputFilter[]{editInputFilter});
        //防止跳动
        et_online_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_online_cash.getText().toString())) {
                    et_online_cash.setSelection(et_online_cash.getText().toString().length());
                }
            }
        });
        //防止跳动
        et_online_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_online_cash.getText().toString())) {
                        et_online_cash.setSelection(et_online_cash.getText().toString().length());
                    }
                }

                et_online_cash.setHint("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    // The listener hears confirm=false before the dialog closes.
                    listener.onClick(this, false, pay_id, "", "");
                }
                dismiss();
                break;
            case R.id.tv_sure:
                String currentMoneyStr = et_cash.getText().toString();
                String onlineMoneyStr = et_online_cash.getText().toString();

                // Rejected only when both fields are blank; a single blank field counts as 0
                // below.
                if (TextUtils.isEmpty(currentMoneyStr) && TextUtils.isEmpty(onlineMoneyStr)) {
                    Toast.makeText(mContext, "请输入收款金额", Toast.LENGTH_LONG).show();
                    return;
                }

                double currentMoney = 0;
                double onlineMoney = 0;
                if (!TextUtils.isEmpty(currentMoneyStr)) {
                    currentMoney = Double.parseDouble(currentMoneyStr);
                }
                if (!TextUtils.isEmpty(onlineMoneyStr)) {
                    onlineMoney = Double.parseDouble(onlineMoneyStr);
                }
                // The sum from MathUtils.add is used only for the total check; each amount is also
                // checked on its own.
                double total = MathUtils.add(currentMoney, onlineMoney);

                // balance must parse, or parseDouble throws NumberFormatException. Example: with
                // balance 100, cash 60 and online 50, both single checks pass and the total check
                // fails at 110.
                if (currentMoney > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }

                if (onlineMoney > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }

                if (total > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "总收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (listener != null) {
                    // Amounts are sent as double text, so cash 60 with a blank online field
                    // arrives as 60.0 and 0.0. The dialog is not dismissed here; the listener
                    // receives it and can close it.
                    listener.onClick(this, true, currentMoney + "", onlineMoney + "", et_remark.getText().toString());
                }
                break;
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.ll_payment:
                // Opens the type list and marks the current pay_id as checked before the rows
                // redraw.
                ll_pay_list_containt.setVisibility(View.VISIBLE);
                ll_cash.setVisibility(View.GONE);
                paymentAdapter.setCheckId(pay_id);
                paymentAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_left:
                // The back arrow returns to the amount panel without changing pay_id.
                ll_pay_list_containt.setVisibility(View.GONE);
                ll_cash.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * confirm separates the confirm path from the cancel path. On confirm, money and onlineMoney
     * carry the entered amounts.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String money, String onlineMoney, String remark);
    }
}
