/*
 * Holds one shared instance with helpers that start an Activity with optional extras, test text
 * for CJK ideographs, and size a ListView from its measured rows.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Starts screens and holds small view helpers. */
public class UiStartUtil {

    /**
     * Created when the class loads; the class keeps no state, so the one instance can be shared
     * freely.
     */
    private static final UiStartUtil instance = new UiStartUtil();

    public static UiStartUtil getInstance() {
        return instance;
    }

    /** Callers usually pass the application context, so the screen starts in a new task. */
    public void startToActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // Android requires this flag when the context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public boolean isContainChinese(String text) {
        for (char c : text.toCharArray()) {
            // U+4E00 to U+9FA5 is the main CJK Unified Ideographs block; one such char is enough,
            // an empty string gives false and null throws.
            if (c >= 0x4E00 && c <= 0x9FA5) {
                return true;
            }
        }
        return false;
    }

    /** Makes a list inside a ScrollView tall enough for its first count rows. */
    public void setListViewHeightBasedOnChildren(ListView listView, int count) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // A count above the adapter size is cut to that size; zero or a negative count gives a
        // height of 0.
        int rows = Math.min(count, adapter.getCount());
        for (int i = 0; i < rows; i++) {
            View item = adapter.getView(i, null, listView);
            // Each row is built fresh and measured with no limit, so it reports its full content
            // height.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 154 px.
        listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(rows - 1, 0);
        listView.requestLayout();
    }
}
