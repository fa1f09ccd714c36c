/*
 * Converts dp to pixels, rounding to the nearest pixel: 10.3dp at density 2 gives 21.
 */
package com.example.xylogistics.util;

import android.content.Context;

/** Unit conversions for layout. */
public class DataTools {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
