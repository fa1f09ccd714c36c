package com.example.xylogistics.adapter;

import android.content.Context;

import java.util.List;

/** The saved search history, newest first, one keyword a row, shown as the suggestions are. */
public class RecordWordAdapter extends SearchWordAdapter {

    public RecordWordAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
