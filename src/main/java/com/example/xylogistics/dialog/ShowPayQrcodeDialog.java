/*
 * Centered dialog that shows one QR code image loaded from the string given at construction.
 * onCreate inflates the layout, sets it as content and stretches it to the display width, then
 * loads the image into the view.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.GlideUtils;

public class ShowPayQrcodeDialog extends Dialog {


    private Context mContext;

    private ImageView iv_qrcode;

    private String qrcode;


    public ShowPayQrcodeDialog(@NonNull Context context,String qrcode) {
        super(context, R.style.dialog);
        mContext = context;
        this.qrcode = qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_qrcode, null);
        setContentView(contentView);
        //设置点击周围可以取消
        setCanceledOnTouchOutside(true);

        // Inflating with a null parent leaves the view without params, so they are read only after
        // setContentView has attached it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //view相关操作

        initView(contentView);
        initEvent();

    }

    private void initEvent() {

    }

    private void initView(View contentView) {
        iv_qrcode = (ImageView) contentView.findViewById(R.id.iv_qrcode);
        // GlideUtils receives the qrcode string unchanged as the image source.
        GlideUtils.loadImage(mContext, qrcode, iv_qrcode);
    }

}
