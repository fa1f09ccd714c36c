/*
 * Lets the user pick a start and an end date with a PickerView and then either opens an order list
 * for that range or returns it to the calling screen. The `type` extra read in onCreate decides
 * which one happens. The shared `isrq` flag sends every picker change to one of the two date
 * labels: true writes the start date, and false writes the end date. Done (rlwc) reads the dates
 * back from the label text, so the placeholder strings set by the clear button also mean "not
 * chosen". Cancel (rlqx) reopens the list for types "0" and "1" without any dates.
 */
package com.example.xylogistics.wd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.PickerView;

import java.util.Calendar;

/***
 *
 *  日历组件
 *
 *
 *
 * ****/
public class MonoCalendarActivity extends BaseActivity {

    private PickerView pvTime;
    private TextView  qsxt, qsrq, jsxt, jsrq;
    private Calendar calendar;
    /**
     * Starts false, because initdate highlights the end date first, so picker changes go to the
     * end label until the start label is tapped.
     */
    private boolean isrq = false;//判断是那个日期
    /**
     * Today's month and day as two-digit strings, built once in initdate and reused by the label
     * click handlers.
     */
    String todayMonth = "";
    String todayDay = "";

    private String type;

    private TextView rlqx;
    private TextView rlwc;

    private ImageView sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_monocalendar);
        // getExtras() is used without a null check, so callers must pass a "type" extra.
        type = getIntent().getExtras().getString("type");
        initui();
        initdate();
    }

    private void initui() {
        rlqx = (TextView) findViewById(R.id.rlqx);
        rlwc = (TextView) findViewById(R.id.rlwc);
        pvTime = (PickerView) findViewById(R.id.pv_time);
        qsrq = (TextView) findViewById(R.id.qsrq);
        qsxt = (TextView) findViewById(R.id.qsxt);
        jsrq = (TextView) findViewById(R.id.jsrq);
        jsxt = (TextView) findViewById(R.id.jsxt);
        sc=(ImageView)findViewById(R.id.sc);
    }

    private void initdate() {
        // The calendar is read once here. Later taps reuse it, so "today" is the moment the screen
        // was created.
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added before padding. For example, index 2
        // becomes "03".
        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            todayMonth = "0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            todayMonth = "" + (calendar.get(Calendar.MONTH) + 1);
        }
        if ((calendar.get(Calendar.DAY_OF_MONTH)) < 10) {
            todayDay = "0" + (calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            todayDay = "" + (calendar.get(Calendar.DAY_OF_MONTH));
        }

        // The end date starts highlighted and set to today, which matches `isrq` being false.
        jsrq.setTextColor(Color.parseColor("#f39800"));
        jsxt.setBackgroundColor(Color.parseColor("#f39800"));
        jsrq.setText(calendar.get(Calendar.YEAR) + "-" + todayMonth + "-" + todayDay);
        // Tapping a label sets it to today and points the picker at it. The picker's own position
        // is not changed.
        qsrq.setOnClickListener(new View.OnClickListener() {//点击开始日期
            @Override
            public void onClick(View v) {
                qsrq.setTextColor(Color.parseColor("#f39800"));
                qsxt.setBackgroundColor(Color.parseColor("#f39800"));
                qsrq.setText(calendar.get(Calendar.YEAR) + "-" + todayMonth + "-" + todayDay);
                isrq = true;
            }
        });

        jsrq.setOnClickListener(new View.OnClickListener() {//点击结束日期
            @Override
            public void onClick(View v) {
                jsrq.setTextColor(Color.parseColor("#f39800"));
                jsxt.setBackgroundColor(Color.parseColor("#f39800"));
                jsrq.setText(calendar.get(Calendar.YEAR) + "-" + todayMonth + "-" + todayDay);
                isrq = false;
            }
        });

        // The clear button puts back the placeholder text that Done checks for, and moves the
        // picker back to today. It leaves `isrq` unchanged, so the next change still goes to the
        // same label.
        sc.setOnClickListener(new View.OnClickListener() {//清除
            @Override
            public void onClick(View v) {
                qsrq.setTextColor(Color.parseColor("#9c9c9c"));
                qsxt.setBackgroundColor(Color.parseColor("#515151"));
                qsrq.setText("开始日期");
                jsrq.setTextColor(Color.parseColor("#9c9c9c"));
                jsxt.setBackgroundColor(Color.parseColor("#515151"));
                jsrq.setText("结束日期");
                pvTime.setYear(calendar.get(Calendar.YEAR));
                pvTime.setMonth(calendar.get(Calendar.MONTH)+1);
                pvTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            }
        });



        // Called on every wheel change. It formats the picked year, month and day as yyyy-MM-dd
        // into whichever label `isrq` selects.
        pvTime.setOnPickerViewChangeListener(new PickerView.OnPickerViewListener() {
            @Override
            public void onChange(PickerView pickerView) {
                String month=pickerView.getMonth()+"";
                String day=pickerView.getDay()+"";
                // Pads single digits so the result matches today's format and the "MM-dd" checks
                // below. For example, 4 becomes "04".
                if (month.length()==1){
                    month="0"+month;
                }
                if (day.length()==1){
                    day="0"+day;
                }
                if (isrq) {
                    qsrq.setTextColor(Color.parseColor("#f39800"));
                    qsxt.setBackgroundColor(Color.parseColor("#f39800"));

                    String date=month+"-"+ day;

                    // For these month-day pairs, the day shown is taken from
                    // DateUtil.getLastDayOfMonth for the picked year and month, not the picked
                    // day.
                    if (date.equals("02-30") || date.equals("02-31") || date.equals("04-31") || date.equals("06-31") || date.equals("09-31")
                            ||date.equals("11-31")){
                        qsrq.setText(pickerView.getYear() + "-" + month + "-" + DateUtil.getLastDayOfMonth(pickerView.getYear(), pickerView.getMonth()));
                    }else {
                        qsrq.setText(pickerView.getYear() + "-" + month + "-" + day);
                    }
                } else {
                    jsrq.setTextColor(Color.parseColor("#f39800"));
                    jsxt.setBackgroundColor(Color.parseColor("#f39800"));
                   String date=month+"-"+ day;
                if (date.equals("02-30") || date.equals("02-31") || date.equals("04-31") || date.equals("06-31") || date.equals("09-31")
                            ||date.equals("11-31")){
                        jsrq.setText(pickerView.getYear() + "-" + month + "-" + DateUtil.getLastDayOfMonth(pickerView.getYear(), pickerView.getMonth()));
                    }else{
                        jsrq.setText(pickerView.getYear() + "-" + month + "-" + day);
                }}
            }
        });

        pvTime.setNameFormat("年", "月", "日", null, null, null, null);

        pvTime.setFontColor(Color.parseColor("#9c9c9c"),Color.parseColor("#515151"));

        pvTime.setSeparateTvStyle(20,Color.parseColor("#515151"));

        rlqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other type closes without opening anything.
                if (type.equals("0") || type.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    UiStartUtil.getInstance().startToActivity(getApplication(), type.equals("0") ? MyDriverSaleOrderActivity.class : MyDriverReceivingOrderActivity.class, bundle);
                }
                finish();
            }
        });
        rlwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qsr = qsrq.getText().toString();
                String jsr = jsrq.getText().toString();
                if (qsr.equals("开始日期")) {
                    Toast.makeText(getApplication(), "开始日期不能为空", Toast.LENGTH_LONG).show();
                } else if (jsr.equals("结束日期")) {
                    Toast.makeText(getApplication(), "结束日期不能为空", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(qsr.replace("-", "")) > Integer.parseInt(jsr.replace("-", ""))) {
                    Toast.makeText(getApplication(), "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
                } else {
                    if (type.equals("0") || type.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putString("star",qsr);
                        bundle.putString("end",jsr);
                        UiStartUtil.getInstance().startToActivity(getApplication(), type.equals("0") ? MyDriverSaleOrderActivity.class : MyDriverReceivingOrderActivity.class, bundle);
                    } else if (type.equals("2")) {

                        // Types "0" and "1" open their list for the range; type "2" passes it
                        // back to the caller. Any other type just closes.
                        Intent intent=new Intent();
                        intent.putExtra("star",qsr);
                        intent.putExtra("end",jsr);
                        setResult(RESULT_OK,intent);

                    }
                    finish();
                }
            }
        });
    }


}
