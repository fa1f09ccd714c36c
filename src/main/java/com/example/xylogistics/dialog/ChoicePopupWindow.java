/*
 * Builds a 120dp-wide popup of centred 44dp text rows from a label array, and on a tap closes
 * itself and reports that row's position to a Picked callback. A row's position is taken from the
 * positions array when it has an entry for that index, otherwise it is the index itself.
 * SettlementPopupWindowDialog's {3, 2, 1} makes rows 0, 1, 2 report 3, 2, 1, while
 * SelectPopupWindowDialog's empty array makes each row report its own index. setSelect colours the
 * row whose position matches and greys the rest.
 */
package com.example.xylogistics.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DataTools;

/**
 * A drop-down list of choices; a pick closes it. Each item stands for a position: its index, or
 * the number given for it.
 */
class ChoicePopupWindow extends PopupWindow {

    interface Picked {
        void picked(int position);
    }

    private final TextView[] items;
    /**
     * May be shorter than the labels; rows past its end fall back to their index.
     */
    private final int[] positions;
    private final int selectedColor;

    ChoicePopupWindow(Context context, String[] labels, int[] positions, final Picked picked) {
        super(DataTools.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.positions = positions;
        selectedColor = context.getResources().getColor(R.color.bg_driver_title_bg);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        items = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Fixed once per row and captured by the listener, so each click reports the position
            // computed at construction.
            final int position = position(i);
            items[i] = new TextView(context);
            items[i].setText(labels[i]);
            items[i].setTextSize(15);
            items[i].setGravity(Gravity.CENTER);
            items[i].setHeight(DataTools.dip2px(context, 44));
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is closed before the callback runs.
                    dismiss();
                    picked.picked(position);
                }
            });
            list.addView(items[i]);
        }
        setContentView(list);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // No row starts highlighted, since neither shown subclass gives -1 as a position and
        // indexes start at 0.
        setSelect(-1);
    }

    private int position(int index) {
        // With positions {3, 2, 1}, index 1 gives 2; with an empty array, index 1 gives 1.
        return positions.length > index ? positions[index] : index;
    }

    /** Highlights the choice now in force. */
    public void setSelect(int position) {
        for (int i = 0; i < items.length; i++) {
            // Matched against position(i), not i, so callers pass the same value the callback
            // reported.
            items[i].setTextColor(position(i) == position ? selectedColor : Color.parseColor("#333333"));
        }
    }
}
