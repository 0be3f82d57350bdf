package com.galreno.motoboy;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.dao.ControllerEntrega;
import com.galreno.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galreno.motoboy.exibirEntregaTela.EntregarEntrega;
import com.galreno.util.JsHandler;

/**
 * Serviços a coletar, a entregar e finalizados (assets/listar.html).
 */
public class ListarEntregas extends AppCompatActivity {

    private WebView webView;
    private JsHandler jsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(), "pocwebview");
        // Counts are queried on a background thread after the page finishes loading, so the button
        // labels are applied once the page exists.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ControllerEntrega controllerEntrega = new ControllerEntrega(ListarEntregas.this);
                        new BuscarMensagemHtml(ListarEntregas.this, jsHandler).nomeiaBotaoListarEntregas(
                                controllerEntrega.quantServicos("coleta"), controllerEntrega.quantServicos("entrega"),
                                controllerEntrega.quantFinalizados(), webView);
                    }
                }).start();
            }
        });
        // Assigned before loadUrl, so onPageFinished always sees it set.
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/listar.html");
    }

    /**
     * Exposed to the page as "pocwebview". WebView calls these methods off the UI thread.
     */
    public class WebAppInterface {

        @JavascriptInterface
        public void coletar() {
            startActivity(new Intent(ListarEntregas.this, ColetarEntrega.class));
        }

        @JavascriptInterface
        public void entregar() {
            startActivity(new Intent(ListarEntregas.this, EntregarEntrega.class));
        }
    }
}
