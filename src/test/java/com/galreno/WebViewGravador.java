/*
 * Robolectric shadow for WebView that records each loadUrl argument, then lets the normal shadow
 * handle it. Tests read the record through de and recebeu.
 */
package com.galreno;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Guarda todas as URLs e chamadas JavaScript que a tela manda à WebView, sem o escape \\uXXXX. */
@Implements(WebView.class)
public class WebViewGravador extends ShadowWebView {

    public final List<String> chamadas = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    @Override
    protected void loadUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            // A backslash-u escape with at least four characters after it becomes one char from
            // those four hex digits; i += 5 plus the loop increment skips all six characters.
            if (url.startsWith("\\u", i) && i + 6 <= url.length()) {
                sb.append((char) Integer.parseInt(url.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(url.charAt(i));
            }
        }
        chamadas.add(sb.toString());
        super.loadUrl(url);
    }

    public static List<String> de(WebView webView) {
        // Works only when this shadow is the one configured for the WebView, otherwise the cast
        // fails.
        return ((WebViewGravador) Shadow.extract(webView)).chamadas;
    }

    public static boolean recebeu(WebView webView, String trecho) {
        // Iterating a Collections.synchronizedList needs the list's own lock to avoid concurrent
        // modification from adds.
        synchronized (de(webView)) {
            for (String chamada : de(webView)) {
                if (chamada.contains(trecho)) {
                    return true;
                }
            }
        }
        return false;
    }
}
