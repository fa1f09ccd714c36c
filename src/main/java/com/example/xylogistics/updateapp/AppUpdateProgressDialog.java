/*
 * A dialog that shows the new version, its notes and a download percentage. The caller shows it,
 * feeds setProgress during the download and calls setHideContineButton(false) after a failure. The
 * two buttons report back through the OnCloseListener.
 */
package com.example.xylogistics.updateapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * Shows the new version, its notes and the download progress. After a failed download it offers
 * to continue or to close the app.
 */
public class AppUpdateProgressDialog extends Dialog {

    private final String msg;
    private final String version;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private View ll_buttons;
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onCloseDownClick(Dialog dialog);

        void onContinueDownClick();
    }

    public AppUpdateProgressDialog(Context context, String msg, String version) {
        super(context, R.style.dialog);
        this.msg = msg;
        this.version = version;
        // The back key and outside taps are ignored, so closing is left to code that calls
        // dismiss, such as the close listener.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up only here, which runs on the first show. setProgress and
        // setHideContineButton must therefore wait until the dialog is shown, or their fields are
        // still null.
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.tv_version)).setText("发现新版本 " + version);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        ll_buttons = findViewById(R.id.ll_buttons);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog itself is passed so the listener can dismiss it. With no listener
                    // set, both buttons do nothing.
                    listener.onCloseDownClick(AppUpdateProgressDialog.this);
                }
            }
        });
        findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueDownClick();
                }
            }
        });
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        // For example, 45 sets the bar to 45 and the label to "45%".
        tv_progress.setText(percent + "%");
    }

    /** false shows the continue and close buttons after a failed download; true hides them. */
    public void setHideContineButton(boolean hide) {
        ll_buttons.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }
}
