package com.example.xylogistics.dialog;

import android.content.Context;

import com.example.xylogstics.dan.HomeDriverFinanceActivity;

/**
 * The status filter of the driver's tab screens, positions 3, 2, 1: on the finance tab
 * 全部/收货/配送, on the mileage tab 全部/已结算/未结算.
 */
public class SettlementPopupWindowDialog extends ChoicePopupWindow {

    public interface OnSelectPostionListener {
        void onSelectPosition(int postion);
    }

    public SettlementPopupWindowDialog(Context context, final OnSelectPostionListener listener) {
        super(context, context instanceof HomeDriverFinanceActivity
                        ? new String[]{"全部", "收货", "配送"}
                        : new String[]{"全部", "已结算", "未结算"},
                new int[]{3, 2, 1}, new Picked() {
                    @Override
                    public void picked(int position) {
                        listener.onSelectPosition(position);
                    }
                });
    }
}
