/*
 * Shows the server map page in a WebView with JavaScript enabled. The URL carries the professional
 * id and the latAtual and logAtual preferences as query parameters, followed by whatever
 * Util.token returns.
 */
package com.galreno.maps;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.R;
import com.galreno.motoboy.Url;
import com.galreno.util.SharedPreferences;
import com.galreno.util.Util;

/**
 * Mapa do servidor com a posição atual do profissional.
 */
public class Mapa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        SharedPreferences sp = new SharedPreferences(this);
        // No & is added before Util.token here, so any parameter it contributes must carry its own
        // separator.
        webView.loadUrl(new Url().getMapaMostrar() + "?idMotoboy=" + sp.RecuperaPreferencias("id")
                + "&la=" + sp.RecuperaPreferencias("latAtual")
                + "&lo=" + sp.RecuperaPreferencias("logAtual")
                + Util.token(this));
    }
}
