package com.example.xylogistics.bean;

/** Posted when the avatar has been uploaded, so screens showing it reload it. */
public class LoadImageEvent {

    private final int code;
    private final String msg;

    public LoadImageEvent(int code, String msg) {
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
