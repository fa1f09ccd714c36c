/*
 * Bottom dialog with two date pickers that returns a start date and an end date as month-day
 * strings. initView styles both PickerViews identically and sets each to today's date, and onClick
 * handles the submit and cancel buttons registered on the dialog itself. On submit, each picker's
 * month and day are zero-padded into "MM-dd", impossible days such as 04-31 are replaced using
 * DateUtil, and the pair goes to the listener before the dialog closes. Cancel reports false with
 * empty strings. The returned strings carry no year, although the pickers' years feed the
 * month-end lookup.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.util.Calendar;

public class HometimeDialog extends Dialog implements View.OnClickListener {


    /**
     * y_time supplies the end date and z_time the start date, as the submit branch shows.
     */
    private PickerView y_time;
    private PickerView z_time;
    private Calendar calendar;
    private TextView cancelTxt;
    private TextView submitTxt;

    private Context mContext;
    private OnCloseListener listener;

    public HometimeDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hometime);
        setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        z_time = (PickerView) findViewById(R.id.z_time);
        y_time = (PickerView) findViewById(R.id.y_time);

        z_time.setNameFormat(null, "月", "日", null, null, null, null);
        z_time.setFontSize(30, 50);
        z_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));
        z_time.setSeparateTvStyle(12, Color.parseColor("#000000"));

        y_time.setNameFormat(null, "月", "日", null, null, null, null);
        y_time.setFontSize(30, 50);
        y_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));
        y_time.setSeparateTvStyle(12, Color.parseColor("#000000"));

        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView)findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        calendar = Calendar.getInstance();

        z_time.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1; March reads as 2 and is set as 3.
        z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        z_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));

        y_time.setYear(calendar.get(Calendar.YEAR));
        y_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        y_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String Z_Month =  z_time.getMonth()+"";
                String Z_Day = z_time.getDay()+"";
                // Single-digit values get a leading zero, so month 3 and day 7 become "03" and
                // "07", and the combined string is "03-07".
                if (Z_Month.length() == 1) {
                    Z_Month = "0" + Z_Month;
                }

                if (Z_Day.length() == 1) {
                    Z_Day = "0" + Z_Day;
                }

                String Y_Month =  y_time.getMonth()+"";
                String Y_Day = y_time.getDay()+ "";
                if (Y_Month.length() == 1) {
                    Y_Month = "0" + Y_Month;
                }

                if (Y_Day.length() == 1){
                    Y_Day = "0" + Y_Day;
                }

                // These strings serve only for matching against the invalid-day list below.
                String z_date = Z_Month + "-" + Z_Day;
                String y_date = Y_Month + "-" + Y_Day;
                // Days listed here are replaced by the last day of the same month
                String StartDate;
                // Example: month 2, day 30 gives z_date "02-30" and StartDate "02-28" (in a leap year
                // "02-29"). "02-29" itself passes through unchanged.
                if (z_date.equals("02-30") || z_date.equals("02-31") || z_date.equals("04-31") || z_date.equals("06-31") || z_date.equals("09-31") || z_date.equals("11-31")){
                    // The padded month is kept, and only the day comes from
                    // DateUtil.getLastDayOfMonth for this picker's own year and month.
                    StartDate = Z_Month + "-" + DateUtil.getLastDayOfMonth(z_time.getYear(), z_time.getMonth());
                }else {
                    StartDate = Z_Month + "-" + Z_Day;
                }
                String EndDate;
                // Same replacement as for the start date, applied to the end picker.
                if (y_date.equals("02-30") || y_date.equals("02-31") || y_date.equals("04-31") || y_date.equals("06-31") || y_date.equals("09-31") || y_date.equals("11-31")){
                    EndDate = Y_Month + "-" + DateUtil.getLastDayOfMonth(y_time.getYear(), y_time.getMonth());
                }else {
                    EndDate = Y_Month + "-" + Y_Day;
                }
                // The two dates are passed in picker order with no comparison between them, then
                // the dialog closes.
                listener.onClick(this, true, StartDate,EndDate
                );
                dismiss();
                break;

            case R.id.cancel:
                if (listener != null) {
                    // Cancel reports confirm false with empty date strings before closing.
                    listener.onClick(this, false, "", "");
                }
                dismiss();
                break;
        }

    }

    /**
     * StartDate and EndDate have the MM-dd form built in onClick, or are empty strings on cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String StartDate,String EndDate);
    }

}
