package com.example.xylogistics.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Screen size, and pictures as text for upload. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The picture as base64 JPEG text, as an avatar upload takes it. */
    public static String Bitmapisconvertedtoabytestream(Bitmap bitmap) {
        return AppUtils.bitmapToString(bitmap);
    }
}
