package com.example.xylogistics.bean;

/** Posted when a return order has been loaded or handed over, so the lists showing it reload. */
public class ReceivingGoodsReceiptEvent {

    private final int code;
    private final String msg;

    public ReceivingGoodsReceiptEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
