/*
 * Shows a full-width bottom sheet with camera, gallery and cancel rows. Only cancel closes it; the
 * other two rows call the listener and leave closing to the caller.
 */
package com.example.xylogistics.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ScreenUtils;

/** Where a picture comes from: the camera or the gallery. The caller dismisses it on a choice. */
public class ShowPickDialog extends android.app.Dialog {

    /**
     * Must be set before a camera or gallery tap, because those handlers call it without a null
     * check.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void choosePhone();

        void pickPhone();
    }

    public ShowPickDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_pick);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from ScreenUtils and is written back with setAttributes, because
        // changing lp alone does not update the window.
        lp.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(lp);
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera row calls pickPhone and the gallery row calls choosePhone.
                listener.pickPhone();
            }
        });
        findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.choosePhone();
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
