/*
 * Bottom-anchored, full-width dialog that lets the user pick a start date and an end date on two
 * PickerView wheels, both preset to today. On submit it zero-pads month and day and builds
 * "yyyy-MM-dd" strings. It then checks the span between the two dates and hands both strings to
 * the OnCloseListener before dismissing. Cancel reports confirm=false with empty strings. onCreate
 * must run before onClick, because initView assigns the pickers that onClick reads.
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
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.text.ParseException;
import java.util.Calendar;

public class TheDateFilterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView submitTxt;
    private TextView cancelTxt;
    private OnCloseListener listener;
    /**
     * Gap between start and end as returned by DateUtil.getGapCount on submit; it is only written
     * and read inside onClick.
     */
    private int day;
    private Calendar calendar;
    private PickerView z_time;
    private PickerView y_time;
    /**
     * Submit calls the listener without a null check, so callers need to pass a non-null one; the
     * cancel path tolerates null.
     */
    public TheDateFilterDialog(Context context, int themeResId, OnCloseListener listener) {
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
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获得窗口的属性
        // Sets the window width to the screen width from ScreenUtils, so the bottom-anchored
        // dialog spans edge to edge.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        z_time = (PickerView) findViewById(R.id.z_time);
        y_time = (PickerView) findViewById(R.id.y_time);
        z_time.setNameFormat("年", "月", "日", null, null, null, null);  //set time divide name
        z_time.setFontSize(26, 40);
        z_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));
        z_time.setSeparateTvStyle(12, Color.parseColor("#000000"));
        y_time.setNameFormat("年", "月", "日", null, null, null, null);  //set time divide name
        y_time.setFontSize(26, 40);
        y_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));
        y_time.setSeparateTvStyle(12, Color.parseColor("#000000"));

        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);

        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // Both pickers are preset from one Calendar snapshot, so they start on the same day.
        calendar = Calendar.getInstance();
        z_time.setYear(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, so MONTH + 1 is passed; on 5 March the pickers start at
        // month 3, day 5.
        z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        z_time.setDay(calendar.get(Calendar.DATE));

        y_time.setYear(calendar.get(Calendar.YEAR));
        y_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        y_time.setDay(calendar.get(Calendar.DATE));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Single-digit values get a leading zero so they match the "MM-dd" keys below and
                // the date format; month 3 and day 5 become "03" and "05".
                String Z_Month = z_time.getMonth() + "";
                String Z_Day = z_time.getDay() + "";
                if(Z_Month.length() == 1){
                    Z_Month = "0" + Z_Month;
                }
                if(Z_Day.length() == 1){
                    Z_Day = "0" + Z_Day;
                }

                String Y_Month = y_time.getMonth() + "";
                String Y_Day = y_time.getDay() + "";
                if(Y_Month.length() == 1){
                    Y_Month = "0" + Y_Month;
                }
                if(Y_Day.length() == 1){
                    Y_Day = "0" + Y_Day;
                }

                // Month-day keys used only to spot days that the chosen month cannot have.
                String z_date = Z_Month + "-" + Z_Day;
                String y_date = Y_Month + "-" + Y_Day;

                String StartDate;
                // For the listed month-day pairs the day is sent as the month's last day, e.g.
                // 2021, 2, 30 -> "2021-02-28". The end date uses the same list, so change both
                // together.
                if(z_date.equals("02-30") || z_date.equals("02-31") || z_date.equals("04-31") || z_date.equals("06-31") || z_date.equals("09-31") || z_date.equals("11-31")){
                    StartDate = z_time.getYear()+"-"+Z_Month+"-"+DateUtil.getLastDayOfMonth(z_time.getYear(), z_time.getMonth());
                }else{
                    StartDate = z_time.getYear()+"-"+Z_Month+"-"+Z_Day;
                }
                String EndDate;
                if(y_date.equals("02-30") || y_date.equals("02-31")|| y_date.equals("04-31") || y_date.equals("06-31") || y_date.equals("09-31") || y_date.equals("11-31")){
                    EndDate = y_time.getYear()+"-"+Y_Month+"-"+DateUtil.getLastDayOfMonth(y_time.getYear(), y_time.getMonth());
                }else{
                    EndDate = y_time.getYear()+"-"+Y_Month+"-"+Y_Day;
                }

                try {
                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate),DateUtil.getDateForYYYY_MM_DD(EndDate));
                    // Both early returns leave the dialog open and the listener uncalled, so the
                    // user can correct the dates.
                    if(day < 0){
                        Toast.makeText(mContext,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(day > 366){
                        Toast.makeText(mContext,"暂不支持跨度超过1年",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Delivers strings such as "2021-03-05", with an unpadded year and padded month
                // and day, then closes the dialog.
                listener.onClick(this, true, StartDate,EndDate);
                this.dismiss();
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "","");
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
        /**
         * confirm is true with both date strings after a submit that passes the checks, and false
         * with two empty strings on cancel.
         */
        void onClick(Dialog dialog, boolean confirm, String StartDate, String EndDate);
    }
}
