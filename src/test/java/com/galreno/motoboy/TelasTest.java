/*
 * Drives the app's screens against the fake server and database set up by TesteBase. Pages in
 * WebViews are driven by fetching the pocwebview JavaScript interface the activity registers and
 * calling its methods directly; WebViewGravador records the scripts and URLs the activity sends
 * back, and recebeu is given partial strings such as divSemProf, so it matches part of a recorded
 * call. Native screens are driven by clicking buttons and waiting for toasts. Where a result
 * arrives after setup, checks poll with esperar; state set through motoboy, aceitar and prefs
 * before a screen is built decides what it shows.
 */
package com.galreno.motoboy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.galreno.TesteBase;
import com.galreno.WebViewGravador;
import com.galreno.buscarEntrega.CancelarServico;
import com.galreno.controller.ControleConfiguracaoApp;
import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.controller.ControleSolicitacao;
import com.galreno.dao.ControllerEntrega;
import com.galreno.dao.SelectGenerico;
import com.galreno.dao.SelectGenericoArray;
import com.galreno.maps.Mapa;
import com.galreno.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galreno.motoboy.exibirEntregaTela.EntregarEntrega;
import com.galreno.solicitacaoServico.CorridaMototaxi;
import com.galreno.solicitacaoServico.SolicitacaoNova;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@Config(shadows = WebViewGravador.class)
public class TelasTest extends TesteBase {

    /**
     * The screens passed here share the view id webView.
     */
    private WebView webView(android.app.Activity tela) {
        return tela.findViewById(R.id.webView);
    }

    /**
     * Waits until the latest toast has exactly this text; a previous toast with the same text
     * satisfies it at once, so consecutive waits in one test use distinct texts.
     */
    private void toast(String texto) throws InterruptedException {
        esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cadastroNovoGravaProfissionalEAbreHome() throws Exception {
        MainActivity tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.WebAppInterface pagina = (MainActivity.WebAppInterface) shadowOf(webView(tela)).getJavascriptInterface("pocwebview");
        // Calls the interface method as the page script would; success comes back through
        // msgCadastro and the screen finishes afterwards.
        pagina.cadastrar("Bia Souza", "bia@entregas.example", "1133334444", "11999998888", "bia", "segredo");
        esperar(tela::isFinishing);
        assertTrue(WebViewGravador.recebeu(webView(tela), "msgCadastro('Sucesso')"));
        assertTrue(servidor.chamadas.stream().anyMatch(c -> "Bia Souza".equals(c.get("nome")) && "bia@entregas.example".equals(c.get("email"))));
        // The fake server assigns id 2, and a new account starts with status OF.
        assertEquals("2", prefs("id"));
        assertEquals("OF", new ControleDadosMotoboy(app).buscaStatusMotoboy());
        assertEquals(BuscarMensagem.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

        // A second launch with an id saved skips the form: the screen finishes and opens
        // BuscarMensagem.
        MainActivity deNovo = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(deNovo.isFinishing());
        assertEquals(BuscarMensagem.class.getName(), shadowOf(deNovo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cadastroComLoginOuEmailEmUsoERecuperarSenha() throws Exception {
        MainActivity tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(tela);
        MainActivity.WebAppInterface pagina = (MainActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("pocwebview");
        // The first attempt reuses a taken login, the second a taken e-mail; each error comes back
        // through msgCadastro, and no id is saved.
        pagina.cadastrar("Ana", "outra@entregas.example", "1", "2", "ana", "x");
        esperar(() -> WebViewGravador.recebeu(webView, "msgCadastro('Login já está sendo usando favor criar outro')"));
        pagina.cadastrar("Ana", "ana@entregas.example", "1", "2", "ana2", "x");
        esperar(() -> WebViewGravador.recebeu(webView, "msgCadastro('E-mail já cadastrado')"));
        // recuperarSenha answers through msgRecuperarSenha both for a known and an unknown
        // address.
        pagina.recuperarSenha("ana@entregas.example");
        esperar(() -> WebViewGravador.recebeu(webView, "msgRecuperarSenha('Enviamos para seu e-mail um link para criar nova senha')"));
        pagina.recuperarSenha("ninguem@entregas.example");
        esperar(() -> WebViewGravador.recebeu(webView, "msgRecuperarSenha('E-mail não cadastrado')"));
        assertFalse(tela.isFinishing());
        assertEquals("", prefs("id"));
    }

    /**
     * Robolectric's WebView does not run pages, so onPageFinished is fired by hand once
     * principal.html is the first recorded load; then it waits for any call naming divSemProf,
     * which both the show and the hide paths produce.
     */
    private WebView abrirHome() throws Exception {
        BuscarMensagem tela = Robolectric.buildActivity(BuscarMensagem.class).setup().get();
        WebView webView = webView(tela);
        assertEquals("file:///android_asset/principal.html", WebViewGravador.de(webView).get(0));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/principal.html");
        esperar(() -> WebViewGravador.recebeu(webView, "divSemProf"));
        return webView;
    }

    @Test
    public void homePreencheBoasVindasContadoresEBotaoSemProfissional() throws Exception {
        motoboy("1", "OF");
        // One accepted delivery and qtdCotacao of 2 feed the counters asserted below.
        assertEquals(1, aceitar("101"));
        prefs("qtdCotacao", "2");
        WebView webView = abrirHome();
        assertTrue(WebViewGravador.recebeu(webView, "boasVindasUsuarioLogado('USUÁRIO: PROF1"));
        // Cotações comes from qtdCotacao; divMototaxi counts 0 services and divEntregas counts the
        // 1 accepted delivery.
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Cotações(2)','divChamados')"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Serviços(0)','divMototaxi')"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Serviços(1)','divEntregas')"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Central de entregas: bom trabalho!','divTexto')"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Puxar serviço','divSemProf')"));
        // With the default config nothing is hidden; configRaio 300 is stored while the page fills
        // in.
        assertFalse(WebViewGravador.recebeu(webView, "ocultaBotao"));
        assertEquals("300", prefs("configRaio"));

        BuscarMensagem.WebAppInterface pagina = (BuscarMensagem.WebAppInterface) shadowOf(webView).getJavascriptInterface("pocwebview");
        // The WebView's context is the activity, whose shadow records the activities it starts.
        BuscarMensagem tela = (BuscarMensagem) webView.getContext();
        pagina.entregas();
        assertEquals(ListarEntregas.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        // Going online from status OF opens PermissaoActivity first.
        pagina.online();
        assertEquals(PermissaoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeEscondeSemProfissionalEReiniciaServicoQuandoOnline() throws Exception {
        motoboy("1", "OL");
        // With menuAceitaSemProf N the button is hidden; with status OL the home page also starts
        // BuscarServico, found by polling the started-service queue.
        servidor.definirConfig("{\"menuAceitaSemProf\":\"N\"}", "Texto");
        ligarBuscarServico();
        WebView webView = abrirHome();
        assertTrue(WebViewGravador.recebeu(webView, "ocultaBotao('divSemProf')"));
        esperar(() -> {
            Intent servico = shadowOf(app).getNextStartedService();
            return servico != null && BuscarServico.class.getName().equals(servico.getComponent().getClassName());
        });
    }

    @Test
    public void listaContaColetarEntregarEFinalizados() throws Exception {
        motoboy("1", "OL");
        aceitar("101");
        aceitar("102");
        // With nothing collected yet there is nothing to deliver. After 1001 is marked finalizado,
        // 102 still shows its first point to collect and 101 moves to its second point, to
        // deliver.
        assertEquals("Nenhum endereço para entregar", texto(abrir(EntregarEntrega.class)));
        new ControllerEntrega(app).marcarEndereco("1001", "101", "finalizado");
        assertTrue(texto(abrir(ColetarEntrega.class)).startsWith("Serviço 102 - Ponto 1"));
        assertTrue(texto(abrir(EntregarEntrega.class)).startsWith("Serviço 101 - Ponto 2"));
        ListarEntregas tela = Robolectric.buildActivity(ListarEntregas.class).setup().get();
        WebView webView = webView(tela);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/listar.html");
        // divAcertar is the marker that the list page is filled; counts are 1 to collect, 1 to
        // deliver and 0 to settle.
        esperar(() -> WebViewGravador.recebeu(webView, "divAcertar"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Coletar(1)','divColetar')"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Entregar(1)','divEntregar')"));
        assertTrue(WebViewGravador.recebeu(webView, "nomeBotao('Acertar(0)','divAcertar')"));
        ((ListarEntregas.WebAppInterface) shadowOf(webView).getJavascriptInterface("pocwebview")).entregar();
        assertEquals(EntregarEntrega.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    private String texto(ColetarEntrega tela) {
        return ((android.widget.TextView) tela.findViewById(R.id.txtEndereco)).getText().toString();
    }

    /**
     * EntregarEntrega is passed here as a subclass of ColetarEntrega; waiting for non-empty
     * address text covers text that appears after setup.
     */
    private ColetarEntrega abrir(Class<? extends ColetarEntrega> classe) throws Exception {
        ColetarEntrega tela = Robolectric.buildActivity(classe).setup().get();
        esperar(() -> texto(tela).length() > 0);
        return tela;
    }

    @Test
    public void chegarForaDoRaioBloqueiaENoPontoRegistra() throws Exception {
        motoboy("1", "OL");
        aceitar("101");
        // Loads the radius rules from the server before the screen opens; the first position is
        // far from the pickup and the second close to it.
        new ControleConfiguracaoApp(app).buscarConfigAppServidor();
        prefs("latAtual", "-23.6000");
        prefs("logAtual", "-46.7000");
        ColetarEntrega tela = abrir(ColetarEntrega.class);
        assertTrue(texto(tela).contains("Rua das Flores, 100"));
        tela.findViewById(R.id.btCheguei).performClick();
        toast("Você está longe do ponto");
        // A blocked arrival records nothing as cheguei but writes a Tentou chegar note into
        // tentouChegarFinalizar.
        assertEquals(0, new ControllerEntrega(app).quantEndCheguei("101"));
        assertTrue(new SelectGenerico(app).selectCampoTabela("tentouChegarFinalizar", "entrega", "idServico = '101'").contains("Tentou chegar"));

        prefs("latAtual", "-23.5501");
        prefs("logAtual", "-46.6301");
        tela.findViewById(R.id.btCheguei).performClick();
        toast("Registrado");
        assertEquals(1, new ControllerEntrega(app).quantEndCheguei("101"));
    }

    @Test
    public void somenteNotificarDeixaFinalizarForaDoRaio() throws Exception {
        motoboy("1", "OL");
        aceitar("101");
        // With permite SM and raio 300, finishing far away is not blocked: the finalizar text is
        // shown, the pickup is done, 1002 is next to deliver and no pickup remains.
        servidor.definirConfig("{\"ativado\":\"S\",\"permite\":\"SM\",\"raio\":\"300\",\"finalizar\":\"Finalizou longe\"}", "");
        new ControleConfiguracaoApp(app).buscarConfigAppServidor();
        prefs("latAtual", "-23.6000");
        prefs("logAtual", "-46.7000");
        ColetarEntrega tela = abrir(ColetarEntrega.class);
        tela.findViewById(R.id.btFinalizar).performClick();
        toast("Finalizou longe");
        assertEquals("1002", new ControllerEntrega(app).proximoEndereco("101", "entrega"));
        assertEquals("", new ControllerEntrega(app).proximoEndereco("101", "coleta"));
    }

    @Test
    public void finalizarUltimaEntregaEncerraServico() throws Exception {
        motoboy("1", "OL");
        aceitar("101");
        // With pickup 1001 finished, finishing the delivery ends the service: status F and nothing
        // left in listaServicoParaFinalizar.
        new ControllerEntrega(app).marcarEndereco("1001", "101", "finalizado");
        ColetarEntrega tela = abrir(EntregarEntrega.class);
        tela.findViewById(R.id.btFinalizar).performClick();
        esperar(() -> "F".equals(new SelectGenerico(app).selectCampoTabela("status", "entrega", "idServico = '101'")));
        assertEquals(0, new ControllerEntrega(app).listaServicoParaFinalizar().size());

        tela.findViewById(R.id.btDocFiscais).performClick();
        Intent doc = shadowOf(tela).getNextStartedActivity();
        assertEquals(ActivityDocFiscais.class.getName(), doc.getComponent().getClassName());
        // fromActivity tells the fiscal documents screen which screen to return to.
        assertEquals("EntregarEntrega", doc.getStringExtra("fromActivity"));
    }

    @Test
    public void cancelarComMotivoEnviaAoServidor() throws Exception {
        motoboy("1", "OL");
        aceitar("101");
        ColetarEntrega tela = abrir(ColetarEntrega.class);
        ((EditText) tela.findViewById(R.id.edtMotivo)).setText("Moto quebrou");
        tela.findViewById(R.id.btCancelar).performClick();
        toast("Serviço cancelado");
        // The typed reason is stored on the row whose statusApp is C.
        assertEquals("Moto quebrou", new SelectGenerico(app).selectCampoTabela("motivo", "entrega", "statusApp = 'C'"));
        aceitar("102");
        new ControllerEntrega(app).cancelarServico("102", "Pneu furado");
        // duas linhas canceladas: cada coluna lida pelo nome, a última linha fica no array
        assertArrayEquals(new String[]{"102", "Pneu furado"}, new SelectGenericoArray(app).selectRetornaArray("idServico, motivo", "entrega", " statusApp ='C' ", new String[]{"idServico", "motivo"}));
        // With fimDeLinha set to CRLF the fake server's line endings include a carriage return;
        // after two cancelarServico calls both services are C on the server and the local row for
        // 101 is gone.
        servidor.fimDeLinha = "\r\n";
        assertTrue(new CancelarServico(app).cancelarServico());
        assertTrue(new CancelarServico(app).cancelarServico());
        assertEquals("C", servidor.statusServico("101"));
        assertEquals("C", servidor.statusServico("102"));
        assertEquals("", new SelectGenerico(app).selectCampoTabela("idServico", "entrega", "idServico = '101'"));
    }

    /**
     * Builds an offer screen from the mensagem_servico and mensagem_idServico extras it reads.
     */
    private SolicitacaoNova oferta(String idServico) {
        Intent intent = new Intent(app, SolicitacaoNova.class);
        intent.putExtra("mensagem_servico", "COLETA : Rua das Flores 100");
        intent.putExtra("mensagem_idServico", idServico);
        return Robolectric.buildActivity(SolicitacaoNova.class, intent).setup().get();
    }

    @Test
    public void aceitarOfertaGanhaPerdeOuFalha() throws Exception {
        motoboy("1", "OL");
        SolicitacaoNova tela = oferta("101");
        // The first taker wins: the server records profissional 1, the screen opens ListarEntregas
        // and the service becomes one left to finish.
        tela.findViewById(R.id.btAceitar).performClick();
        toast("Parabéns, você foi o primeiro, o serviço é seu");
        assertEquals("1", servidor.aceitoPor("101"));
        assertEquals(ListarEntregas.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new ControllerEntrega(app).listaServicoParaFinalizar().size());

        // A second profissional on the same service is told it was taken; the unknown id 999 gets
        // the generic error.
        motoboy("2", "OL");
        oferta("101").findViewById(R.id.btAceitar).performClick();
        toast("Outro profissional já aceitou este serviço");
        oferta("999").findViewById(R.id.btAceitar).performClick();
        toast("Erro ao aceitar o serviço, tente novamente");
    }

    @Test
    public void recusarOfertaECotar() throws Exception {
        motoboy("1", "OL");
        SolicitacaoNova tela = oferta("102");
        ((EditText) tela.findViewById(R.id.edtValor)).setText("25");
        ((EditText) tela.findViewById(R.id.edtDuvida)).setText("Tem escada?");
        // The quote sends valor and duvida to responderCotacaoCliente.php; refusing the quote
        // sends motivo with status N; refusing the service sends status N for 102 and finishes the
        // screen.
        tela.findViewById(R.id.btCotacao).performClick();
        toast("Cotação enviada");
        ((EditText) tela.findViewById(R.id.edtMotivo)).setText("Muito longe");
        tela.findViewById(R.id.btRecusarCotacao).performClick();
        toast("Cotação recusada");
        tela.findViewById(R.id.btRecusar).performClick();
        toast("Serviço recusado");
        assertTrue(tela.isFinishing());
        assertTrue(servidor.chamadas.stream().anyMatch(c -> "responderCotacaoCliente.php".equals(c.get("endpoint")) && "25".equals(c.get("valor"))
                && "Tem escada?".equals(c.get("duvida"))));
        assertTrue(servidor.chamadas.stream().anyMatch(c -> "Muito longe".equals(c.get("motivo")) && "N".equals(c.get("status"))));
        assertTrue(servidor.chamadas.stream().anyMatch(c -> "N".equals(c.get("status")) && "102".equals(c.get("idServico"))));
    }

    @Test
    public void recusarCorridaDeMototaxi() throws Exception {
        motoboy("1", "OL");
        servidor.adicionarServico("103", "Cliente Moto", "12.00", "agora", "S",
                "1005;Rua Vergueiro;10;Liberdade;São Paulo;-23.57;-46.63;Rui", Arrays.asList("1006;Rua Domingos;20;Vila;São Paulo;-23.58;-46.64;Lia"), "");
        assertEquals(1, aceitar("103"));
        Intent intent = new Intent(app, CorridaMototaxi.class);
        intent.putExtra("mensagem_servico", "Corrida para você");
        CorridaMototaxi tela = Robolectric.buildActivity(CorridaMototaxi.class, intent).setup().get();
        esperar(() -> ((android.widget.TextView) tela.findViewById(R.id.txtServico)).getText().toString().contains("Corrida 103 - Cliente Moto"));
        tela.findViewById(R.id.btRecusar).performClick();
        toast("Corrida recusada");
        // Refusing leaves the local row at AC; rejeitarSolicitacaoService then sends status N for
        // 103 to the server.
        assertEquals("AC", new SelectGenerico(app).selectCampoTabela("statusApp", "entrega", "idServico = '103'"));
        assertTrue(new ControleSolicitacao(app).rejeitarSolicitacaoService());
        assertTrue(servidor.chamadas.stream().anyMatch(c -> "N".equals(c.get("status")) && "103".equals(c.get("idServico"))));
    }

    @Test
    public void mapaEPrivacidadeAbremOEnderecoDoServidor() {
        motoboy("1", "OL");
        prefs("latAtual", "-23.55");
        prefs("logAtual", "-46.63");
        prefs("registroId", "tok");
        Mapa mapa = Robolectric.buildActivity(Mapa.class).setup().get();
        // The map URL is built from the server address, the id, the stored position and registroId
        // as token.
        assertEquals(servidor.url() + "/mapa.php?idMotoboy=1&la=-23.55&lo=-46.63&token=tok", shadowOf(webView(mapa)).getLastLoadedUrl());
        PrivacidadeActivity privacidade = Robolectric.buildActivity(PrivacidadeActivity.class).setup().get();
        assertEquals("https://entregas-app.example/politicaPrivacidadeAndroid.php", shadowOf(webView(privacidade)).getLastLoadedUrl());
    }

    @Test
    public void ficarOnlineComLocalizacaoEmSegundoPlano() {
        motoboy("1", "OF");
        // With background location already granted, the button switches status to OL, shows the
        // online toast and finishes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ActivityController<PermissaoActivity> controller = Robolectric.buildActivity(PermissaoActivity.class).setup();
        controller.get().findViewById(R.id.button_permissao).performClick();
        assertEquals("OL", new ControleDadosMotoboy(app).buscaStatusMotoboy());
        assertEquals("Agora você está online!", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void recusarLocalizacaoDeixaOffline() {
        motoboy("1", "OL");
        PermissaoActivity tela = Robolectric.buildActivity(PermissaoActivity.class).setup().get();
        tela.findViewById(R.id.button_permissao).performClick();
        // A denied background-location result sets status OF and shows the offline toast.
        tela.onRequestPermissionsResult(45, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("OF", new ControleDadosMotoboy(app).buscaStatusMotoboy());
        assertEquals("Agora você está offline!", ShadowToast.getTextOfLatestToast());
    }
}
