package com.example.xylogistics.bean;

import java.util.List;

/** Search suggestions: the words the server offers for the typed keywords. */
public class SearchWordBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
