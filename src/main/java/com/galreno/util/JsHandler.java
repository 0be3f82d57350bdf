package com.galreno.util;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

/**
 * Ponte entre o Java e o JavaScript da página: executa as funções da página na thread da tela.
 */
public class JsHandler {

    Activity activity;
    WebView webView;

    public JsHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * WebView calls must run on the UI thread, so loadUrl is posted there. This lets the method be
     * called from any thread.
     */
    public void javaFnCall(final String js) {
        Log.d("js", "javaFnCall " + js);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
