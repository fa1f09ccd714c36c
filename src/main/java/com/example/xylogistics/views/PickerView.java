/*
 * Places three columns of the inner Wheel class in a horizontal layout, each followed by a name
 * label, and starts them at today's date. Each Wheel keeps its own range and value and redraws its
 * three labels through show. Both set and turn change the value, but only turn, which a tap calls,
 * tells the listener. The size and colour fields are read by every show, so the font setters
 * redraw all three columns.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A date wheel: year, month (1-12) and day (1-31) columns, each showing the value before, the
 * chosen one and the one after; tapping a neighbour turns the wheel to it. A column whose name in
 * setNameFormat is null is not shown. Days are not checked against the month: callers fix pairs
 * such as 02-30 themselves.
 */
public class PickerView extends LinearLayout {

    public interface OnPickerViewListener {
        /**
         * Called after a tapped column has changed its value and labels; it is not called for
         * setYear, setMonth or setDay.
         */
        void onChange(PickerView pickerView);
    }

    /**
     * Turning past 2100 wraps to 1970, and turning below 1970 wraps to 2100.
     */
    private final Wheel year = new Wheel(1970, 2100);
    private final Wheel month = new Wheel(1, 12);
    private final Wheel day = new Wheel(1, 31);
    private final TextView[] names = new TextView[3];
    private OnPickerViewListener listener;
    /**
     * Both sizes are raw pixels, read by Wheel.show.
     */
    private int normalSize = 26, selectedSize = 40;
    private int normalColor = Color.parseColor("#9c9c9c"), selectedColor = Color.BLACK;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar c = Calendar.getInstance();
        year.value = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to fit the 1-12 month wheel.
        month.value = c.get(Calendar.MONTH) + 1;
        day.value = c.get(Calendar.DAY_OF_MONTH);
        Wheel[] wheels = {year, month, day};
        for (int i = 0; i < 3; i++) {
            // build creates the column that setNameFormat later shows or hides, so it must run
            // first.
            wheels[i].build(context);
            addView(wheels[i].column);
            names[i] = new TextView(context);
            names[i].setPadding(8, 0, 24, 0);
            addView(names[i]);
        }
        // The default names show all three columns; the time names are passed as null and have no
        // effect.
        setNameFormat("年", "月", "日", null, null, null, null);
    }

    /** The names after the year, month and day columns; the other time columns are never shown. */
    public void setNameFormat(String yearName, String monthName, String dayName, String hourName,
                              String minuteName, String secondName, String otherName) {
        String[] text = {yearName, monthName, dayName};
        Wheel[] wheels = {year, month, day};
        for (int i = 0; i < 3; i++) {
            // A null name hides both the column and its label, so the columns that remain centre
            // together.
            wheels[i].column.setVisibility(text[i] == null ? GONE : VISIBLE);
            names[i].setVisibility(text[i] == null ? GONE : VISIBLE);
            names[i].setText(text[i]);
        }
    }

    /** Text sizes in pixels of the neighbouring values and of the chosen one. */
    public void setFontSize(int normal, int selected) {
        normalSize = normal;
        selectedSize = selected;
        // Redraws every column at once with the new sizes.
        refresh();
    }

    public void setFontColor(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        refresh();
    }

    /** Size (sp) and colour of the names between the columns. */
    public void setSeparateTvStyle(int size, int color) {
        // Only the name labels change; the values keep normalSize and selectedSize.
        for (TextView name : names) {
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            name.setTextColor(color);
        }
    }

    public void setYear(int value) {
        year.set(value);
    }

    public void setMonth(int value) {
        month.set(value);
    }

    public void setDay(int value) {
        day.set(value);
    }

    public int getYear() {
        return year.value;
    }

    public int getMonth() {
        return month.value;
    }

    public int getDay() {
        return day.value;
    }

    public void setOnPickerViewChangeListener(OnPickerViewListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        year.show();
        month.show();
        day.show();
    }

    /** One column of the wheel. */
    private class Wheel {
        /**
         * Inclusive bounds, used by both wrap and set.
         */
        final int min, max;
        int value;
        /**
         * The column and its labels stay null until build has run.
         */
        LinearLayout column;
        TextView before, chosen, after;

        Wheel(int min, int max) {
            this.min = min;
            this.max = max;
        }

        void build(Context context) {
            column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            before = new TextView(context);
            chosen = new TextView(context);
            after = new TextView(context);
            for (TextView t : new TextView[]{before, chosen, after}) {
                t.setGravity(Gravity.CENTER);
                t.setPadding(0, 12, 0, 12);
                column.addView(t);
            }
            before.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    turn(-1);
                }
            });
            after.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    turn(1);
                }
            });
            show();
        }

        /**
         * Wraps by one step only: on 1-12, 0 gives 12 and 13 gives 1, while values further out
         * come back unchanged.
         */
        int wrap(int v) {
            return v < min ? max : v > max ? min : v;
        }

        void set(int v) {
            // Clamps instead of wrapping: month 0 becomes 1 and year 2200 becomes 2100.
            value = Math.max(min, Math.min(max, v));
            show();
        }

        void turn(int step) {
            value = wrap(value + step);
            show();
            if (listener != null) {
                listener.onChange(PickerView.this);
            }
        }

        void show() {
            // Nothing is drawn until build has created the labels.
            if (chosen == null) {
                return;
            }
            // Neighbours wrap, so month 12 shows 11, 12, 1, and day 1 always shows 31 before it.
            before.setText(String.valueOf(wrap(value - 1)));
            chosen.setText(String.valueOf(value));
            after.setText(String.valueOf(wrap(value + 1)));
            // COMPLEX_UNIT_PX keeps sizes in raw pixels, so the same numbers look smaller on
            // denser screens.
            before.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
            after.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
            chosen.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
            before.setTextColor(normalColor);
            after.setTextColor(normalColor);
            chosen.setTextColor(selectedColor);
        }
    }
}
