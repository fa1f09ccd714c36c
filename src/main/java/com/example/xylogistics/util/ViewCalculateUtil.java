package com.example.xylogistics.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Sizes given in the units of a 375 x 667 design, scaled to this screen: widths, left and right
 * margins by its width, heights, top and bottom margins by its height (or by its width when
 * asWidth is set). MATCH_PARENT and WRAP_CONTENT pass unchanged. Margins come as top, bottom,
 * left, right.
 */
public class ViewCalculateUtil {

    private static float horizontal(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / 375f;
    }

    private static float vertical(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) / 667f;
    }

    private static int scale(int size, float factor) {
        return size < 0 ? size : Math.round(size * factor);
    }

    public static void setTextSize(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * horizontal(view));
    }

    /** The same, scaled by the screen's height. */
    public static void setTextSize2(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * vertical(view));
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, boolean asWidth) {
        setViewLinearLayoutParam(view, width, height, 0, 0, 0, 0, asWidth);
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, int top, int bottom, int left, int right, boolean asWidth) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        apply(view, lp, width, height, top, bottom, left, right, asWidth);
    }

    public static void setViewRelativeLayoutParam(View view, int width, int height, int top, int bottom, int left, int right, boolean asWidth) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        apply(view, lp, width, height, top, bottom, left, right, asWidth);
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams lp, int width, int height, int top, int bottom,
                              int left, int right, boolean asWidth) {
        float h = horizontal(view), v = asWidth ? h : vertical(view);
        lp.width = scale(width, h);
        lp.height = scale(height, v);
        lp.setMargins(scale(left, h), scale(top, v), scale(right, h), scale(bottom, v));
        view.setLayoutParams(lp);
    }
}
