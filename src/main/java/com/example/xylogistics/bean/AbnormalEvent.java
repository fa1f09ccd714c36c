package com.example.xylogistics.bean;

/** Posted when an in-transit exception has been applied for, so the home shows its new state. */
public class AbnormalEvent {

    private final int code;
    private final String msg;

    public AbnormalEvent(int code, String msg) {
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
