package com.example.xylogistics.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.updateapp.UpdateManager;
import com.example.xylogstics.dan.HomeDriverFinanceActivity;
import com.example.xylogstics.dan.HomeDriverMileageActivity;
import com.example.xylogstics.dan.HomeDriverMyActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the list of open activities, the loading dialog, message dialogs,
 * toasts, the status bar colour and the update download.
 */
public class BaseActivity extends Activity {

    private static final List<Activity> activities = new ArrayList<>();
    protected Context mContext;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every open screen, which quits the app. */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /** Safe to call when no loading dialog is showing. */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows a message, such as a server error, with one button; cancelable closes it on Back. */
    public void showDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("确定", null).show();
    }

    public void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * The driver's tab bar (首页, 里程, 财务, 我的) of the tab screens: marks the current tab and
     * opens another on a tap. The home stays below the other tabs, so Back from them returns there.
     */
    public void initDriverview(Class<?> current) {
        int[] ids = {R.id.tab_home, R.id.tab_mileage, R.id.tab_finance, R.id.tab_my};
        Class<?>[] screens = {HomeDriverSendActivity.class, HomeDriverMileageActivity.class,
                HomeDriverFinanceActivity.class, HomeDriverMyActivity.class};
        for (int i = 0; i < ids.length; i++) {
            TextView tab = (TextView) findViewById(ids[i]);
            final Class<?> screen = screens[i];
            tab.setSelected(screen == current);
            if (screen != current) {
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseActivity.this, screen);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        if (!(BaseActivity.this instanceof HomeDriverSendActivity)) {
                            finish();
                        }
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }
    }

    public void hideSoftInputWindow() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A newer version is offered: download it with the update dialog. */
    public void updateshowDialog(String explain, String apkUrl, String versionLabel, Context context) {
        new UpdateManager(context, apkUrl, explain, versionLabel).checkUpdateInfo();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        activities.remove(this);
        super.onDestroy();
    }
}
