package com.galreno.motoboy;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.util.JsHandler;
import com.galreno.util.SharedPreferences;

/**
 * Tela inicial: sem profissional gravado mostra o cadastro (assets/cadastro.html); com ele, abre
 * BuscarMensagem.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "APP_MAPP";
    private WebView webView;
    private JsHandler jsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "MainActivity onCreate");

        // Any stored id other than the empty string skips the signup page and goes straight to
        // BuscarMensagem.
        if (!"".equals(new SharedPreferences(this).RecuperaPreferencias("id"))) {
            startActivity(new Intent(this, BuscarMensagem.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(), "pocwebview");
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/cadastro.html");
    }

    /** Grava o profissional cadastrado, offline até ele ficar online. */
    private void gravarMotoboy(String id) {
        new SharedPreferences(this).GravaPreferenciasImeiCelular("id", id);
        SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        bd.execSQL("CREATE TABLE IF NOT EXISTS motoboy (id TEXT, status TEXT)");
        bd.execSQL("DELETE FROM motoboy");
        bd.execSQL("INSERT INTO motoboy (id, status) VALUES (?, ?)", new Object[]{id, "OF"});
        bd.close();
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void cadastrar(final String nome, final String email, final String telFixo, final String celular,
                              final String login, final String senha) {
            // Signup does network work, so it runs on its own thread, not the WebView's bridge
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String id = new CadastroMotoboy(MainActivity.this, jsHandler)
                            .cadastrarMotoboy(nome, email, telFixo, celular, login, senha, webView);
                    // An empty id means signup failed. The page stays open and CadastroMotoboy
                    // reports the result through jsHandler.
                    if (!"".equals(id)) {
                        gravarMotoboy(id);
                        // The activity switch runs on the UI thread, after the id is stored.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(MainActivity.this, BuscarMensagem.class));
                                finish();
                            }
                        });
                    }
                }
            }).start();
        }

        @JavascriptInterface
        public void recuperarSenha(final String email) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new CadastroMotoboy(MainActivity.this, jsHandler).recuperarSenha(email, webView);
                }
            }).start();
        }
    }
}
