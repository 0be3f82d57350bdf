/*
 * Runs the main screen. It loads principal.html into a WebView and, once the page has loaded,
 * fills it from a background thread with server text, counters and button names. Buttons in the
 * page call WebAppInterface through the pocwebview object to open other screens. When the stored
 * status is online, a restart check also runs on the UI thread.
 */
package com.galreno.motoboy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.controller.ControleConfiguracaoApp;
import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.controller.ControleStartarApp;
import com.galreno.controller.ExecutarUrlAtividadePrincipal;
import com.galreno.dao.ControllerEntrega;
import com.galreno.util.JsHandler;
import com.galreno.util.SharedPreferences;

/**
 * Tela principal (assets/principal.html): boas-vindas, contadores e os botões Entregas,
 * serviço sem profissional e Online.
 */
public class BuscarMensagem extends AppCompatActivity {

    private static final String TAG = "APP_MAPP";
    private WebView webView;
    private JsHandler jsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches WebAppInterface as the JavaScript object pocwebview. The interface is
        // added before loadUrl so the loaded page can see it.
        webView.addJavascriptInterface(new WebAppInterface(), "pocwebview");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, so a reload fetches and fills everything again.
                // Waiting for this point means the target divs already exist.
                carregar();
            }
        });
        // Created before loadUrl so it is already set when onPageFinished starts carregar, which
        // hands it to BuscarMensagemHtml.
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/principal.html");
    }

    /** Busca configuração e textos do servidor e preenche a página. */
    private void carregar() {
        // Server calls and database reads run on this thread, not the UI thread. The two
        // configuration calls finish before any preference is read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(BuscarMensagem.this);
                configuracaoApp.buscarConfigAppServidor();
                configuracaoApp.buscarCodigoProfissional();

                SharedPreferences sp = new SharedPreferences(BuscarMensagem.this);
                ControllerEntrega controllerEntrega = new ControllerEntrega(BuscarMensagem.this);
                int cotacoes = 0;
                // A qtdCotacao that is not a number leaves the count at 0 instead of stopping the
                // refresh.
                try {
                    cotacoes = Integer.parseInt(sp.RecuperaPreferencias("qtdCotacao"));
                } catch (NumberFormatException e) {
                    Log.d(TAG, "sem qtdCotacao");
                }
                String texto = "";
                try {
                    // get() blocks this background thread until the text arrives. On any failure
                    // texto stays "" and that is what divTexto receives.
                    texto = new ExecutarUrlAtividadePrincipal(BuscarMensagem.this).execute().get();
                } catch (Exception e) {
                    Log.d(TAG, "erro texto principal = " + e);
                }

                BuscarMensagemHtml html = new BuscarMensagemHtml(BuscarMensagem.this, jsHandler);
                html.enviarHtmlMsgBoasVidas(sp.RecuperaPreferencias("id"), webView);
                // The counts are quotes from preferences, services with statusApp M, and services
                // in progress as ControllerEntrega defines them.
                html.nomeiaBotao(cotacoes, controllerEntrega.listaServicoMototaxi().size(),
                        controllerEntrega.listaServicoParaFinalizar().size(), webView);
                html.mandaNomeHtml(texto, "divTexto", webView);
                html.mandaNomeHtml(sp.RecuperaPreferencias("nomeMenuSemProf"), "divSemProf", webView);
                // The no-professional button stays visible only when menuAceitaSemProf is exactly
                // "S"; a missing value hides it.
                if (!"S".equals(sp.RecuperaPreferencias("menuAceitaSemProf"))) {
                    html.ocultaBotaoHtml("divSemProf", webView);
                }

                // Only status "OL" triggers the restart check. startarAppParado runs on the UI
                // thread, and a result of "SI" shows a no-internet toast.
                if ("OL".equals(new ControleDadosMotoboy(BuscarMensagem.this).buscaStatusMotoboy())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("SI".equals(new ControleStartarApp(BuscarMensagem.this).startarAppParado())) {
                                Toast.makeText(BuscarMensagem.this, "Sem internet", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void entregas() {
            startActivity(new Intent(BuscarMensagem.this, ListarEntregas.class));
        }

        @JavascriptInterface
        public void semProfissional() {
            startActivity(new Intent(BuscarMensagem.this, ActivityAceitaServicoProf.class));
        }

        @JavascriptInterface
        public void online() {
            startActivity(new Intent(BuscarMensagem.this, PermissaoActivity.class));
        }
    }
}
