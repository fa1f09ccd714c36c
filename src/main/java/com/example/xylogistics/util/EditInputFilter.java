package com.example.xylogistics.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Keeps an amount field to a number no larger than the maximum, with no more decimals than the
 * maximum has. An edit that breaks either rule is held back. It keeps no state of its own, so one
 * filter can serve several fields.
 */
public class EditInputFilter implements InputFilter {

    private double maxValue = Double.MAX_VALUE;
    private int decimals = 2;
    private OnOutMaxValueListener listener;

    public interface OnOutMaxValueListener {
        void outMaxValue(double value);
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        decimals = Math.max(new BigDecimal(String.valueOf(maxValue)).stripTrailingZeros().scale(), 0);
    }

    public void setOnOutMaxValueListener(OnOutMaxValueListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + decimals + "})?")) {
            return "";
        }
        if (!result.equals(".") && Double.parseDouble(result) > maxValue) {
            if (listener != null) {
                listener.outMaxValue(maxValue);
            }
            return "";
        }
        return null;
    }
}
