/*
 * Shows one web page inside the app. The intent supplies the title and the address, and the top
 * back area closes the screen.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;

/**
 * 网页：标题取 "content"，加载 "url"
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        ((TextView) findViewById(R.id.text_top)).setText(getIntent().getStringExtra("content"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Only this back area finishes the screen. The system back key keeps the Activity default,
        // which closes it instead of going back through the page history.
        findViewById(R.id.relative_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
