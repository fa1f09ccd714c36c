package com.example.xylogistics.info;

import android.content.res.Resources;

/** Values the home function grid shares. */
public class Common {

    /** The screen width in pixels. */
    public static int Width = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** True while no drag animation of the grid is running. */
    public static boolean isAnimaEnd = true;
}
