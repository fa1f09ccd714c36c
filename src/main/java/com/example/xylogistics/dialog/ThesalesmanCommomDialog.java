/*
 * Dialog for recording a payment: it shows an amount and a total and fills a Spinner with the
 * "pay_type" names from the supplied Data list. It also collects a paid amount and a remark. On
 * submit it maps the chosen name back to that entry's "pay_id" and passes the id, paid amount and
 * remark to the OnCloseListener. Cancel passes empty strings and dismisses. Only the
 * eight-argument constructor supplies the Data, sk and listener that initView and onClick depend
 * on.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ThesalesmanCommomDialog extends Dialog implements android.view.View.OnClickListener {
    private String Mamount;
    /**
     * Compared with "4" in initView; only that value reveals the ll_lj row.
     */
    private String sk;
    private TextView amount;
    private Spinner paymentterm;
    private EditText paidamount;
    private EditText remark;
    private TextView totalamount;
    private LinearLayout ll_lj;
    private String totalAmount;
    private ArrayAdapter<String> adapter;
    private TextView submitTxt;
    private TextView cancelTxt;
    private OnCloseListener listener;
    private String content;
    /**
     * Each map is read for "pay_type", the spinner label, and "pay_id", the value returned on
     * submit; list order sets spinner order.
     */
    private ArrayList<HashMap<String, Object>> Data;
    private TextView contentTxt;
    private String title;

    private Context mContext;

    public ThesalesmanCommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }


    public ThesalesmanCommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public ThesalesmanCommomDialog(Context context, int themeResId, String content,String smk,String Mamount,String totalAmount,ArrayList<HashMap<String, Object>> Data, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.Mamount = Mamount;
        this.sk = smk;
        this.totalAmount = totalAmount;
        this.listener = listener;
        this.Data = Data;
    }

    protected ThesalesmanCommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Returns this so it can be chained on construction; it only stores the title and touches no
     * view.
     */
    public ThesalesmanCommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.thesales_dialog_commom);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        amount = (TextView) findViewById(R.id.amount);
        paymentterm = (Spinner) findViewById(R.id.paymentterm);
        paidamount = (EditText) findViewById(R.id.paidamount);
        remark = (EditText) findViewById(R.id.remark);

        contentTxt = (TextView) findViewById(R.id.content);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);

        cancelTxt = (TextView) findViewById(R.id.cancel);

        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);



        totalamount = (TextView) findViewById(R.id.totalamount);
        ll_lj = (LinearLayout) findViewById(R.id.ll_lj);

        // Builds the spinner labels in list order, so spinner position i matches Data entry i;
        // toString needs every entry to have a non-null "pay_type".
        String name [] = new String[Data.size()];

        for (int i =0;i<Data.size();i++){
            name[i] = Data.get(i).get("pay_type").toString();
        }
        // sk must be non-null here; any value other than "4" leaves ll_lj at the visibility set in
        // the layout.
        if (sk.equals("4")){
            ll_lj.setVisibility(View.VISIBLE);
        }
        totalamount.setText(totalAmount);
        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, name);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        paymentterm.setAdapter(adapter);
        // Preselects the first payment type, so with a non-empty Data list getSelectedItem returns
        // a label on submit.
        paymentterm.setSelection(0,true);
        // When Mamount is null or empty, the layout's own text stays in place.
        if(!TextUtils.isEmpty(Mamount)){

            amount.setText(Mamount);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // With a null listener, submit does nothing at all: no validation, no dismiss.
                if (listener != null) {
                    String pay_id = null;
                    // Submit goes ahead only with a non-empty paid amount; the text is passed on
                    // as typed, without parsing.
                    if(paidamount.getText().toString().length()>0){
                        // The first entry whose "pay_type" equals the selected label wins, so
                        // duplicate names resolve to the earliest id; with no match, pay_id stays
                        // null.
                        for(int i=0;i<Data.size();i++){
                            if(paymentterm.getSelectedItem().toString().equals(Data.get(i).get("pay_type"))){
                                pay_id = Data.get(i).get("pay_id").toString();
                                break;
                            }
                        }
                        // On confirm the dialog is not dismissed here; it stays open until the
                        // listener or caller closes it.
                        listener.onClick(this, true,pay_id, paidamount.getText().toString(),remark.getText().toString());
                    }else{
                        Toast.makeText(mContext,"请输入实收金额",Toast.LENGTH_LONG).show();
                        return;
                    }

                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false,"","","");
                }
                this.dismiss();

                break;
            default:
                break;
        }

    }

    /**
     * 设置dialog的监听事件
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm,String payid, String payment, String remarks);
    }
}
