/*
 * A Picasso Transformation that paints each loaded picture into a new ARGB_8888 bitmap of the same
 * size with rounded corners, and then recycles the source.
 */
package com.example.xylogistics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Rounded corners for pictures that Picasso loads. */
public class PicassoRoundTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The corner radius is a tenth of the shorter side, so a 400 x 300 picture gets 30 px
        // corners.
        float radius = Math.min(source.getWidth(), source.getHeight()) / 10f;
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the one it was
        // given.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so every picture made this way shares it.
        return "round";
    }
}
