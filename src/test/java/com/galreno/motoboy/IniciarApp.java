/*
 * Starts the application under Robolectric with native graphics and asserts only the Application
 * class, the launcher activity and the page the WebView loads; everything else is printed to
 * standard output. Two static helpers read an asset file and walk the view tree recursively.
 */
package com.galreno.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galreno.WebViewGravador;
import com.galreno.firebase.SimpleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Inicia o aplicativo no Robolectric como o Android faria (SimpleApplication e a tela do
 * launcher), mostra o que a tela exibe e grava a imagem da janela em target/tela-inicial.png.
 * README: mvn -q test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebViewGravador.class)
public class IniciarApp {

    @Test
    public void launcherMostraCadastro() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SimpleApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        MainActivity tela = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View raiz = tela.getWindow().getDecorView();
        WebView webView = tela.findViewById(R.id.webView);
        // Robolectric does not render the page, so the shadow's last loaded URL is how the test
        // knows cadastro.html from the assets was requested.
        assertEquals("file:///android_asset/cadastro.html", shadowOf(webView).getLastLoadedUrl());

        System.out.println("Tela: " + tela.getClass().getName());
        imprimir(raiz);
        // The first regex drops style and script blocks, with a backreference so the closing tag
        // matches the opening one; then every tag becomes a space and whitespace runs collapse to
        // one.
        System.out.println("Página: " + new String(lerAsset(app, "cadastro.html"), "UTF-8")
                .replaceAll("(?s)<(style|script)>.*?</\\1>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());

        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height when the window has no size.
        Bitmap imagem = Bitmap.createBitmap(Math.max(raiz.getWidth(), 1), Math.max(raiz.getHeight(), 1), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        // Relative path, resolved against the working directory; the target directory must exist
        // or the stream throws.
        File arquivo = new File("target/tela-inicial.png");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem: " + arquivo.getAbsolutePath());
    }

    private static byte[] lerAsset(Application app, String nome) throws Exception {
        try (java.io.InputStream in = app.getAssets().open(nome)) {
            return in.readAllBytes();
        }
    }

    /**
     * Depth-first walk: prints a TextView with non-empty text, the calls WebViewGravador recorded
     * for a WebView, then recurses into children in index order.
     */
    private static void imprimir(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Texto: " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            for (String chamada : WebViewGravador.de((WebView) view)) {
                System.out.println("WebView recebeu: " + chamada);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
