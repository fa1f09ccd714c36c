package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the AMap map view. The real one is a map renderer with tiles and native code, which
 * is not rebuilt here: this view draws no map, it only places each marker it is given by its
 * position, east to the right and north to the top, scaled so all markers fit in the view.
 */
public class MapView extends android.view.ViewGroup {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A marker labelled with title at the given position; the label is the returned view. */
    public TextView addMarker(double latitude, double longitude, String title) {
        TextView marker = new TextView(getContext());
        marker.setText(title);
        marker.setTextColor(Color.WHITE);
        marker.setBackgroundColor(Color.rgb(0xDD, 0x59, 0x59));
        marker.setPadding(8, 4, 8, 4);
        marker.setTag(new double[]{latitude, longitude});
        addView(marker);
        return marker;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        double north = -90, south = 90, east = -180, west = 180;
        for (int i = 0; i < getChildCount(); i++) {
            double[] at = (double[]) getChildAt(i).getTag();
            north = Math.max(north, at[0]);
            south = Math.min(south, at[0]);
            east = Math.max(east, at[1]);
            west = Math.min(west, at[1]);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View marker = getChildAt(i);
            double[] at = (double[]) marker.getTag();
            int x = (int) ((r - l - marker.getMeasuredWidth()) * (east > west ? (at[1] - west) / (east - west) : 0.5));
            int y = (int) ((b - t - marker.getMeasuredHeight()) * (north > south ? (north - at[0]) / (north - south) : 0.5));
            marker.layout(x, y, x + marker.getMeasuredWidth(), y + marker.getMeasuredHeight());
        }
    }
}
