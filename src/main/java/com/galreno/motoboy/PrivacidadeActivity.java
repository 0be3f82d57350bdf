package com.galreno.motoboy;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Política de privacidade do servidor.
 */
public class PrivacidadeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        // getUrlPoliticaPrivacidade has no scheme; https is added here. JavaScript is left
        // disabled for this page.
        webView.loadUrl("https://" + new Url().getUrlPoliticaPrivacidade());
    }
}
