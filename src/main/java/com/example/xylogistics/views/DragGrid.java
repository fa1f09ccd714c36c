package com.example.xylogistics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.example.xylogistics.adapter.DragAdapter;

/** The grid of home functions that DragAdapter fills; a function is deleted from it in place. */
public class DragGrid extends GridView {

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes the function at position from the adapter's list. */
    public void deleteInfo(int position) {
        ((DragAdapter) getAdapter()).deletInfo(position);
    }

    /** Draws the cells again from the adapter's list. */
    public void refresh() {
        invalidateViews();
    }
}
