package com.example.xylogistics.bean;

/** Posted when a sale order has been signed, so the lists showing it reload. */
public class GoodsReceiptEvent {

    private final int code;
    private final String msg;

    public GoodsReceiptEvent(int code, String msg) {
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
