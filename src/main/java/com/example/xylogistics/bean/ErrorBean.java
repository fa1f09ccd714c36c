package com.example.xylogistics.bean;

/** The error object of a reply: {"errormsg":"…"}. */
public class ErrorBean {

    private String errormsg;

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
