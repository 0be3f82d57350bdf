/*
 * Checks screens that need no fake server. Each test builds one activity with Robolectric from an
 * Intent carrying the extras it reads, then inspects views, toasts, started activities or the URL
 * loaded into a WebView. State is set directly on the real application: shared preferences, a
 * SQLite file, granted permissions and the connectivity shadow. soAbreOHostDoAplicativo is shared
 * by the two WebView tests and fixes which links the WebView keeps.
 */
package com.galreno.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galreno.broadcast.EnviarSmsTeste;
import com.galreno.dao.TestDatabaseActivity;
import com.galreno.motoboy.exibirEntregaTela.EntregarEntrega;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelasSimplesTest {

    /**
     * Robolectric's application for this test, used for intents, preferences, the database file
     * and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agendaMostraOsExtrasEOkVoltaParaHome() {
        Intent intent = new Intent(app, AgendaEntrega.class)
                .putExtra("endEntrega", "Avenida Brasil 2000").putExtra("endColeta", "Rua das Flores 100")
                .putExtra("solicitante", "Padaria Central");
        AgendaEntrega tela = Robolectric.buildActivity(AgendaEntrega.class, intent).setup().get();
        assertEquals("Avenida Brasil 2000", ((TextView) tela.findViewById(R.id.txtventrega)).getText().toString());
        assertEquals("Rua das Flores 100", ((TextView) tela.findViewById(R.id.txtvcoleta)).getText().toString());
        assertEquals("Padaria Central", ((TextView) tela.findViewById(R.id.txtvsolicitante)).getText().toString());
        // The OK button is not looked up by id; it is the fourth child of the layout that holds
        // the delivery text, so reordering that layout breaks the test.
        LinearLayout raiz = (LinearLayout) ((TextView) tela.findViewById(R.id.txtventrega)).getParent();
        raiz.getChildAt(3).performClick();
        assertTrue(tela.isFinishing());
        // Pressing OK finishes the screen and starts BuscarMensagem.
        assertEquals(BuscarMensagem.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mensagemInformativaMostraOTexto() {
        Intent intent = new Intent(app, MostraMensagemActivity.class).putExtra("mensagem_recebida", "Atualize seus documentos");
        MostraMensagemActivity tela = Robolectric.buildActivity(MostraMensagemActivity.class, intent).setup().get();
        // The message screen's text has no id; it is reached as the first child of the content
        // frame.
        TextView texto = (TextView) ((android.view.ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Atualize seus documentos", texto.getText().toString());
    }

    @Test
    public void listaDeDezItensMostraAPosicaoTocada() {
        listview tela = Robolectric.buildActivity(listview.class).setup().get();
        ListView lista = tela.getListView();
        assertEquals(10, lista.getAdapter().getCount());
        {
            // Position 9 is the last of ten rows and reads Item 10, so labels are one-based while
            // the click toast reports the zero-based position, 3.
            TextView linha = (TextView) lista.getAdapter().getView(9, null, lista);
            assertEquals("Item 10", linha.getText().toString());
        }
        shadowOf(lista).performItemClick(3);
        assertEquals("Item selecionado : 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsDeTesteEEntregueAoSmsManager() {
        Robolectric.buildActivity(EnviarSmsTeste.class).setup();
        // Setting up the activity is enough to send; Robolectric's SmsManager shadow keeps the
        // last call's destination and text.
        assertEquals("5550100000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("mensagem a ser enviada", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void telaDeTesteListaOsComentarios() {
        // The comments table is created by hand in comments.db before the activity opens it, so
        // its first query already finds two rows.
        SQLiteDatabase db = app.openOrCreateDatabase("comments.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS comments (_id INTEGER PRIMARY KEY AUTOINCREMENT, comment TEXT NOT NULL)");
        db.execSQL("INSERT INTO comments (comment) VALUES (?)", new Object[]{"primeiro"});
        db.execSQL("INSERT INTO comments (comment) VALUES (?)", new Object[]{"segundo"});
        db.close();
        TestDatabaseActivity tela = Robolectric.buildActivity(TestDatabaseActivity.class).setup().get();
        assertEquals(2, tela.getListAdapter().getCount());
        // Item 1 is segundo, matching insertion order.
        assertEquals("segundo", tela.getListAdapter().getItem(1));
    }

    @Test
    public void documentosFiscaisAbremOServicoEVoltamParaAEntrega() {
        Intent intent = new Intent(app, ActivityDocFiscais.class).putExtra("idServico", "101").putExtra("fromActivity", "EntregarEntrega");
        ActivityDocFiscais tela = Robolectric.buildActivity(ActivityDocFiscais.class, intent).setup().get();
        WebView webView = tela.findViewById(R.id.webViewDocFiscais);
        // The URL is built from the idServico extra plus a token parameter.
        assertEquals("https://servicos.example/documentosFiscais.php?idServico=101&token=TOKEN_PLACEHOLDER", shadowOf(webView).getLastLoadedUrl());
        soAbreOHostDoAplicativo(webView);
        // The action bar title acts as the back control: it opens the screen named by
        // fromActivity, here EntregarEntrega, and finishes.
        tela.getSupportActionBar().getCustomView().findViewById(R.id.actionbarTitle).performClick();
        assertEquals(EntregarEntrega.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void servicoSemProfissionalLevaIdEPosicao() {
        // The id 7 in PREFS_PRIVATE becomes idMotoboy; with no fix yet, la and lo are 0.0 and the
        // token parameter is empty.
        app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putString("id", "7").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityAceitaServicoProf tela = Robolectric.buildActivity(ActivityAceitaServicoProf.class).setup().get();
        tela.findViewById(R.id.btAtualizarTelaSemProf).performClick();
        WebView webView = tela.findViewById(R.id.webViewAceitaServico);
        assertEquals("https://entregas-app.example/mobile/v50/concorrerServicoSemProfissional.php?idMotoboy=7&la=0.0&lo=0.0&token=",
                shadowOf(webView).getLastLoadedUrl());
        soAbreOHostDoAplicativo(webView);

        // aparelho sem rádio móvel, fora do Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no network the same button only shows the Sem internet toast.
        tela.findViewById(R.id.btAtualizarTelaSemProf).performClick();
        assertEquals("Sem internet", ShadowToast.getTextOfLatestToast());
    }

    /** Links do host do aplicativo e de seus subdomínios abrem na WebView; os demais, não. */
    private void soAbreOHostDoAplicativo(WebView webView) {
        // shouldOverrideUrlLoading returns false to keep a link in the WebView. The second URL
        // ends with the app's host name but without a dot before it, and must still be handed off,
        // as must a mailto link.
        WebViewClient cliente = shadowOf(webView).getWebViewClient();
        assertFalse(cliente.shouldOverrideUrlLoading(webView, "https://painel.entregas-app.example/servicos.php"));
        assertTrue(cliente.shouldOverrideUrlLoading(webView, "https://outrasentregas-app.example/servicos.php"));
        assertTrue(cliente.shouldOverrideUrlLoading(webView, "mailto:central@entregas-app.example"));
    }

    @Test
    public void semPermissaoDeLocalizacaoVoltaParaHome() {
        // Only create runs and no location permission is granted, so the screen goes straight back
        // to BuscarMensagem and finishes.
        ActivityAceitaServicoProf tela = Robolectric.buildActivity(ActivityAceitaServicoProf.class).create().get();
        assertEquals(BuscarMensagem.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }
}
