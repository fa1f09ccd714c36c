/*
 * Reads the title and url from the launching intent's extras, shows the title in the header, and
 * loads the url in a WebView. The plain WebViewClient keeps link taps inside this view instead of
 * passing them to a browser.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

/** Shows the page at the "url" extra under the "title" extra. */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_webview);
        // The intent must carry extras; with none, getExtras returns null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_title)).setText(extras.getString("title"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        // If the url extra is missing, getString returns null and nothing useful is loaded.
        webView.loadUrl(extras.getString("url"));
    }
}
