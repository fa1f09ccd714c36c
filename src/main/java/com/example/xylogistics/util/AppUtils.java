/*
 * Static helpers for uploads and device reports: a picture encoder, the app's version name, the
 * phone's model, OS release and brand, and an input filter that strips spaces.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;

/** Device and app facts, and picture encoding. */
public class AppUtils {

    /** The picture as base64 JPEG text, as the server takes uploads. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the largest size. Base64.DEFAULT breaks the encoded
        // text into lines, so the result contains newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Blocks typing spaces into the field. */
    public static void setEditTextInhibitInputSpace(EditText editText, Context context) {
        // setFilters replaces any filters already on the field; context is not read.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the input as typed; otherwise the spaces are removed, so
                // pasting "a b" inserts "ab".
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        }});
    }
}
