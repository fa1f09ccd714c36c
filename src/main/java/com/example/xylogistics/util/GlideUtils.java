package com.example.xylogistics.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Pictures from the server into image views. */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** The placeholder shows while loading and when the picture cannot be had. */
    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
