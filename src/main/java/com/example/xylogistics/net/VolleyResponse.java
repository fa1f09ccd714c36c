/*
 * Adapts Volley's listener and error listener to a ModelAnylize. A reply's text goes to onReply; a
 * failure is first turned into a user message by VolleyErrorHelper and then passed to onFailure.
 */
package com.example.xylogistics.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Volley callbacks that hand the outcome to a ModelAnylize. */
public class VolleyResponse {

    private final ModelAnylize model;

    public VolleyResponse(ModelAnylize model) {
        this.model = model;
    }

    public Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                model.onReply(response);
            }
        };
    }

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // null is passed as the context because getMessage never reads it.
                model.onFailure(VolleyErrorHelper.getMessage(error, null));
            }
        };
    }
}
