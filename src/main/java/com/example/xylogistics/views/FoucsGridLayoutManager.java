package com.example.xylogistics.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid of spanCount columns for quantity editors inside a list row. */
public class FoucsGridLayoutManager extends GridLayoutManager {

    public FoucsGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
