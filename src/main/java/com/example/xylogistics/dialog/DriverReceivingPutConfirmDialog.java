/*
 * Bottom-sheet dialog that collects up to three pictures and a required remark, then hands both to
 * a caller-supplied listener. onCreate stretches the window across the screen bottom, then
 * initView binds the views and wires the remark counter and buttons, and initEvent hooks the
 * add-picture row. Pictures arrive from outside through addPicView, which inflates a thumbnail
 * item, puts it in both the container layout and picViewList, and toggles the add row; each
 * thumbnail's delete control undoes both steps. Confirm requires at least one picture and a
 * non-empty remark before calling the listener, and the dialog does not dismiss itself on confirm.
 */
package com.example.xylogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogstics.dan.HomeDriverReceivingSendDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DriverReceivingPutConfirmDialog extends Dialog {
    private Context mContext;
    private OnCloseListener listener;

    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_remark;
    private EditText et_remark;
    private TextView tv_remark_num;
    private TextView tv_sure;
    private TextView tv_cancel;

    /**
     * Inflated thumbnail views now shown in ll_container_pic, kept in step with it by addPicView
     * and each delete handler; its size drives both the three-picture limit and the confirm check.
     * It is created in initView, so addPicView must not run before onCreate.
     */
    private List<View> picViewList;

    public DriverReceivingPutConfirmDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_driver_receiving_put_confirm);
        setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // Setting the width to the screen width, together with bottom gravity, makes the dialog
        // span the full width along the bottom edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initView();
        initEvent();
    }

    private void initEvent() {
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeDriverReceivingSendDetailActivity)mContext).show();
                ll_add_pic.requestFocus();
            }
        });
    }


    private void initView() {
        picViewList = new ArrayList<View>();
        ll_add_pic = findViewById(R.id.ll_add_pic);
        ll_container_pic = findViewById(R.id.ll_container_pic);
        ll_remark = findViewById(R.id.ll_remark);
        et_remark = findViewById(R.id.et_remark);
        tv_remark_num = findViewById(R.id.tv_remark_num);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the remark's current length after every edit; typing "abc" shows 3.
                tv_remark_num.setText(editable.toString().length() + "");
            }
        });
        // Making the add row focusable in touch mode and requesting focus gives it the initial
        // focus instead of et_remark; the click handler requests it again after each tap.
        ll_add_pic.setFocusableInTouchMode(true);
        ll_add_pic.setFocusable(true);
        ll_add_pic.requestFocus();

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pictures are checked before the remark, so with neither present only the picture
                // toast appears. On success the listener receives this same picViewList object,
                // confirm is always true, and closing is left to the listener.
                if (picViewList.size() == 0){
                    Toast.makeText(mContext, "请上传图片", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(et_remark.getText().toString())){
                    Toast.makeText(mContext, "请填写备注", Toast.LENGTH_SHORT).show();
                }else {
                    if (listener != null){
                        listener.onClick(DriverReceivingPutConfirmDialog.this, true, picViewList, et_remark.getText().toString());
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without notifying the listener.
                dismiss();
            }
        });

    }

    public void addPicView(Bitmap bitmap, Uri uri){
        // The bitmap is wrapped in a drawable with a corner radius of 10 pixels for the thumbnail.
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
        circularBitmapDrawable.setCornerRadius(10);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_gray, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(circularBitmapDrawable);

        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing from both the layout and the list keeps them in step; the count is then
                // rechecked, so dropping from three pictures to two shows the add row again.
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                if (picViewList.size() >= 3){
                    ll_add_pic.setVisibility(View.GONE);
                }else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this thumbnail's Uri goes to the viewer, and mContext must be an Activity
                // for the cast.
                ArrayList<Uri> imagary = new ArrayList<>();
                imagary.add(uri);
                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Index 0 puts the newest picture first in the container.
        ll_container_pic.addView(view, 0);
        picViewList.add(view);
        // At most three pictures; hide the add button once the limit is reached
        if (picViewList.size() >= 3){
            ll_add_pic.setVisibility(View.GONE);
        }else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * picViewList carries the thumbnail views, not bitmaps or Uris, and s is the remark text.
     */
    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm, List<View> picViewList, String s);
    }


}
