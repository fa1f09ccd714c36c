/*
 * Lists the given strings in a full-width bottom sheet, one row each, filled by an ArrayAdapter
 * using item_wheel_text. Tapping a row closes the sheet and passes that row's string to the
 * listener if one is set. Cancel only closes it.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ScreenUtils;

import java.util.List;

/** Picks one of the given texts from a sheet at the bottom; the pick closes it. */
public class WheelViewDialog extends Dialog {

    /**
     * Read by the adapter and again by index on a click, so the list should not change while the
     * dialog is open, or a clicked position could point at a different string.
     */
    private final List<String> items;
    private OnWheelViewClickListener listener;

    public interface OnWheelViewClickListener {
        void wheelViewSelect(String item);
    }

    public WheelViewDialog(Context context, List<String> items) {
        super(context, R.style.dialog);
        this.items = items;
    }

    public void setOnWheelViewClickListener(OnWheelViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
        ListView list = (ListView) findViewById(R.id.list_items);
        // An ArrayAdapter given only a layout id needs that layout to be a single TextView.
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_wheel_text, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The position indexes items directly because the adapter shows them in the
                    // same order.
                    listener.wheelViewSelect(items.get(position));
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
