/*
 * Shows, in a WebView, the fiscal documents page for one service. The page is loaded for the
 * idServico passed in the intent. The action bar takes its background and text colours from stored
 * preferences. Tapping its title goes back to EntregarEntrega or ColetarEntrega, depending on the
 * fromActivity extra. MyBrowser keeps navigation on the configured https host, and on any load
 * error it blanks the page, shows a toast and opens BuscarMensagem.
 */
package com.galreno.motoboy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galreno.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galreno.motoboy.exibirEntregaTela.EntregarEntrega;
import com.galreno.util.JsHandler;
import com.galreno.util.Util;

public class ActivityDocFiscais extends AppCompatActivity {

    private static final String TAG = "APP_MAPP";
    private static final String TAG_DEBUG = "WEBVIEW";
    private JsHandler jsHandler; /// PONTE ENTRE O JAVA E O JAVASCRIPT DA PAGINA
    private WebView webView;
    /**
     * Stays empty when the intent carries no extras, in which case the page is requested with an
     * empty idServico.
     */
    private String idServico = "";
    /**
     * Only the exact value "EntregarEntrega" makes the title tap open EntregarEntrega; any other
     * value, including empty, opens ColetarEntrega.
     */
    private String fromActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_fiscais);
        createActionBar();
        Log.v(TAG, " ActivityDocFiscais ");
        Log.v(TAG,  " ActivityDocFiscais com.galreno.motoboy");

        // Bundle.getString with a default never returns null, so both fields can be compared
        // without null checks.
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            idServico = b.getString("idServico", "");
            fromActivity = b.getString("fromActivity", "");
        }

        // The WebView client must be set before loadUrl below, so that later link clicks go
        // through MyBrowser's host and scheme check.
        webView = (WebView) findViewById(R.id.webViewDocFiscais);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true); /// HABILITA O JAVASCRIPT
        // Forwards the page's JavaScript console output to Logcat under the tag "we2", with its
        // source line and file.
        WebChromeClient wbc = new WebChromeClient(){
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.v("we2", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId() );
                return super.onConsoleMessage(cm);
            }
        };
        webView.setWebChromeClient(wbc);

        // Built after JavaScript is enabled and before the first load, so it is ready when the
        // page starts running.
        jsHandler = new JsHandler(this,webView);

        // idServico is appended to the query string as received, without URL encoding.
        webView.loadUrl("https://servicos.example/documentosFiscais.php?idServico=" + idServico + "&token=TOKEN_PLACEHOLDER");
    }

    private void createActionBar (){
        try {
            // When no colour is stored, the text falls back to dark grey "#4a4242" and the
            // background to white "#ffffff".
            String corTexto = Util.getSharedPreferences("corTexto", "#4a4242", this );
            String corFundo = Util.getSharedPreferences("corFundo", "#ffffff", this );
            ActionBar actionBar= getSupportActionBar();
            //corFundo da Barra
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(corFundo)));
            //corBotaVoltar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Tints the standard back arrow with the text colour, so the arrow matches the
                // custom title.
                final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
                upArrow.setColorFilter(Color.parseColor(corTexto), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            if (actionBar != null) {
                // Hiding the default title and enabling a custom view lets the inflated
                // actionbar_title layout take its place.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                View actionbarView = getLayoutInflater().inflate(R.layout.actionbar_title, null);
                //cor da fonte da Barra
                TextView textoTitulo = (TextView) actionbarView.findViewById(R.id.actionbarTitle);
                textoTitulo.setTextColor(Color.parseColor(corTexto));
                // The title acts as a back button: it reopens the screen named by fromActivity.
                textoTitulo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fromActivity.equals("EntregarEntrega")) {
                            startActivity(new Intent(getBaseContext(), EntregarEntrega.class));
                        } else {
                            startActivity(new Intent(getBaseContext(), ColetarEntrega.class));
                        }
                         // Finishing removes this screen from the stack, so going back from the
                         // reopened screen does not return here.
                         finish();
                    }
                });
                actionBar.setCustomView(actionbarView);
            }
        }catch (Exception e){
        }
    }
    private void toast(String mensagem){
        // Uses the application context, so the toast does not depend on this activity's window.
        Toast toast = Toast.makeText(getApplicationContext(), mensagem, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Keeps navigation inside the WebView only for https links to the host of Url or one of its
     * subdomains; every other link is blocked by returning true.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado "  + "ColetarEntrega ");
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado "
                    +  "Host " + Uri.parse(url).getHost() + " D " +new Url().getHost());
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado "
                    +  "Scheme " + Uri.parse(url).getScheme());

            // Accepts the configured host and its subdomains (a dot before it); a link with no host,
            // such as mailto: or tel:, is blocked.
            String hostLink = Uri.parse(url).getHost();
            if (hostLink == null || !(hostLink.equals(new Url().getHost()) || hostLink.endsWith("." + new Url().getHost())) ||
                    !Uri.parse(url).getScheme().equalsIgnoreCase("https")) {
                return true;
            } else {
                /// oq vier do back end passa aqui
                return false;
            }
        }
        /**
         * Only logs the finished URL; the page itself is not changed here.
         */
        @Override
        public void onPageFinished(WebView view,String url){
            super.onPageFinished(view, url);
            Log.i(TAG_DEBUG,  "Metodo onPageFinished - MyBrowser inicializado :" + url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i(TAG_DEBUG,  "Metodo onReceivedError - MyBrowser inicializado : errorCode" + errorCode);
            // Replaces the WebView's built-in error page before leaving the screen.
            view.loadUrl("about:blank");
            // Every branch, including default, shows a toast and starts BuscarMensagem. Only the
            // message and the log line differ, so ERROR_TIMEOUT, for example, shows "Conexão
            // expirou.".
            switch (errorCode) {
                default:
                    toast("Desculpe ocorreu algum erro");
                    startActivity(new Intent(getApplicationContext(), BuscarMensagem.class));
                    break;
                case ERROR_CONNECT:
                    Log.i(TAG,  "Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode" + errorCode);
                    toast("Falhou ao conectar com o servidor.)");
                    startActivity(new Intent(getApplicationContext(), BuscarMensagem.class));
                    break;
                case ERROR_HOST_LOOKUP:
                    Log.i(TAG,  "Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode" + errorCode);
                    toast("Servidor ou o nome do proxy de pesquisa falhou.");
                    startActivity(new Intent(getApplicationContext(), BuscarMensagem.class));
                    break;
                case ERROR_TIMEOUT:
                    Log.i(TAG,  "Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode" + errorCode);
                    toast("Conexão expirou. ");
                    startActivity(new Intent(getApplicationContext(), BuscarMensagem.class));
                    break;
            }
        }

    }

    /**
     * Holds only the context it is given and declares no methods for the page to call.
     */
    private class WebAppInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;

        }
    }
}
