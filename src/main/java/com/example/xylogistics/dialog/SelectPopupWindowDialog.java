package com.example.xylogistics.dialog;

import android.content.Context;

import com.example.xylogstics.dan.HomeDriverFinanceActivity;

/**
 * The date presets of the driver's tab screens. The position picked is the host's date tag: on
 * the finance tab 本月/今日/昨日/自定义, on the mileage tab 今天/近七天/本月/上月/自定义.
 */
public class SelectPopupWindowDialog extends ChoicePopupWindow {

    public interface OnSelectPostionListener {
        void onSelectPosition(int postion);
    }

    public SelectPopupWindowDialog(Context context, final OnSelectPostionListener listener) {
        super(context, context instanceof HomeDriverFinanceActivity
                        ? new String[]{"本月", "今日", "昨日", "自定义"}
                        : new String[]{"今天", "近七天", "本月", "上月", "自定义"},
                new int[0], new Picked() {
                    @Override
                    public void picked(int position) {
                        listener.onSelectPosition(position);
                    }
                });
    }
}
