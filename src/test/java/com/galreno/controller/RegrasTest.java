/*
 * Robolectric tests for the app's rules: storing the remote configuration, releasing a service by
 * location, distances in metres, XML parsing of services and messages, the text format of
 * requests, and the route corridor. Inputs are built in memory. servicoXml produces a full service
 * document with one collection address and two delivery addresses, and the tests read the results
 * back from preferences or the returned objects.
 */
package com.galreno.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galreno.buscarEntrega.BuscarEntrega;
import com.galreno.buscarEntrega.LerXml;
import com.galreno.buscarEntrega.LerXmlMensagem;
import com.galreno.buscarEntrega.MensagemMotoboy;
import com.galreno.buscarEntrega.ServicoEnderecoXml;
import com.galreno.buscarEntrega.ServicoXml;
import com.galreno.util.FormulaPonto;
import com.galreno.util.ServicoRecebido;
import com.galreno.util.SharedPreferences;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

    /**
     * JUnit creates a new instance for each test and Robolectric gives each test a fresh
     * application, so these fields and the stored preferences start over every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = new SharedPreferences(app);
    private final ControleConfiguracaoApp config = new ControleConfiguracaoApp(app);

    /**
     * Format arguments in order: address id, latitude, point number and code suffix; the longitude
     * is fixed, so the addresses differ only in latitude.
     */
    static final String ENDERECO = "<id>%s</id><rua>Rua das Flores</rua><numero>100</numero><complemento>-</complemento>"
            + "<bairro>Centro</bairro><cidade>São Paulo</cidade><estado>SP</estado><la>%s</la><lo>-46.6300</lo>"
            + "<responsavel>João</responsavel><ponto>%s</ponto><tel1>1</tel1><tel2>2</tel2><opcao>0</opcao>"
            + "<cartao>N</cartao><valorProdutos>10</valorProdutos><troco>5</troco><totalReceber>15</totalReceber>"
            + "<codigo>C%s</codigo><trazer>N</trazer><produtos>pão</produtos>";

    static Document documento(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Every tag except id holds its own name plus "V", so a test can tell exactly which tag a
     * getter read.
     */
    static String servicoXml(String id) {
        StringBuilder xml = new StringBuilder("<servicos><servico>");
        String[] tags = {"cotacao", "id", "urgente", "urgencia", "valor", "solicitante", "corCliente", "corClienteUrgente",
                "telFixo", "celular", "delivery", "vendedor", "mototaxi", "tipoVeiculo", "status", "notificar", "alerta",
                "tipoAlertaAntesColetar", "alertaAntesColetar", "valorNegociado", "duvida", "informacacao",
                "formaPagamento", "distanciaColeta", "distancia", "distanciaRotaOS", "duracaoRotaMinOS", "agendadaOS",
                "idSolicitacaoRotas", "tipoServico"};
        for (String tag : tags) {
            xml.append('<').append(tag).append('>').append("id".equals(tag) ? id : tag + "V").append("</").append(tag).append('>');
        }
        // The collection is address 1001, point 1; the deliveries are 1002 and 1003, points 2 and
        // 3, each 0.01 degree further south.
        xml.append("</servico><coleta>").append(String.format(ENDERECO, "1001", "-23.5500", "1", "1001")).append("</coleta>");
        xml.append("<entrega>").append(String.format(ENDERECO, "1002", "-23.5600", "2", "1002")).append("</entrega>");
        xml.append("<entrega>").append(String.format(ENDERECO, "1003", "-23.5700", "3", "1003")).append("</entrega>");
        return xml.append("</servicos>").toString();
    }

    @Test
    public void configuracaoCompletaParcialVaziaEInvalida() throws JSONException {
        // A full payload sets every key; the asserts show JSON keys stored under other names, such
        // as raio under configRaio and TVPSR under tempoVerificarProfSaiuRota.
        config.salvarConfiguracoesApp("{\"raio\":\"300\",\"ativado\":\"S\",\"permite\":\"N\",\"cheguei\":\"Longe\","
                + "\"raioChegadaPonto\":\"50\",\"MR\":\"S\",\"M\":\"100\",\"TVPSR\":\"3\",\"menuAceitaSemProf\":\"S\"}");
        assertEquals("300", prefs.RecuperaPreferencias("configRaio"));
        assertEquals("Longe", prefs.RecuperaPreferencias("configCheguei"));
        assertEquals("50", prefs.RecuperaPreferencias("raioChegadaPonto"));
        assertEquals("S", prefs.RecuperaPreferencias("ativaMonitoramentoRota"));
        assertEquals("3", prefs.RecuperaPreferencias("tempoVerificarProfSaiuRota"));

        // Unparseable JSON still returns true and leaves the earlier values in place.
        assertTrue(config.salvarConfiguracoesApp("{not json"));
        assertEquals("300", prefs.RecuperaPreferencias("configRaio"));

        // A partial payload rewrites every key: absent ones get defaults ("", "0", "5", "N")
        // rather than keeping their old values.
        config.salvarConfiguracoesApp("{\"raio\":\"500\"}");
        assertEquals("500", prefs.RecuperaPreferencias("configRaio"));
        assertEquals("", prefs.RecuperaPreferencias("configAtivado"));
        assertEquals("0", prefs.RecuperaPreferencias("raioChegadaPonto"));
        assertEquals("5", prefs.RecuperaPreferencias("tempoVerificarProfSaiuRota"));
        assertEquals("N", prefs.RecuperaPreferencias("menuAceitaSemProf"));

        // An empty string also resets everything, including a default menu name and viewing
        // radius.
        config.salvarConfiguracoesApp("");
        assertEquals("", prefs.RecuperaPreferencias("configRaio"));
        assertEquals("Puxar serviço", prefs.RecuperaPreferencias("nomeMenuSemProf"));
        assertEquals("2", prefs.RecuperaPreferencias("raioKMVisualizar"));
    }

    @Test
    public void liberacaoPeloPainelRegiaoEGpsNoTesteDeRaio() throws Exception {
        // Stores service 8 with its addresses so the radius check can find address 1001.
        new BuscarEntrega(app).salvarEntregaBanco(documento(servicoXml("8")), new LerXml(app).lerXmlServico(documento(servicoXml("8"))));
        config.salvarConfiguracoesApp("{\"ativado\":\"S\",\"permite\":\"N\",\"raio\":\"100\",\"cheguei\":\"Longe\"}");

        // No current position is stored yet, so release is refused (slot 2 "N") with the GPS
        // message in slot 1.
        assertEquals("N", config.testarConfiguracaoComLocalizacaoUsuario("1001", "8", "cheguei")[2]);
        assertEquals("GPS desatualizado", config.testarConfiguracaoComLocalizacaoUsuario("1001", "8", "cheguei")[1]);

        // A position far from address 1001 is refused, with the configured cheguei text in slot 0
        // and the address's point number in slot 5.
        prefs.GravaPreferenciasImeiCelular("latAtual", "-23.9000");
        prefs.GravaPreferenciasImeiCelular("logAtual", "-46.9000");
        String[] fora = config.testarConfiguracaoComLocalizacaoUsuario("1001", "8", "cheguei");
        assertEquals("N", fora[2]);
        assertEquals("Longe", fora[0]);
        assertEquals("1", fora[5]);

        // A servicoRegiao flag for the service overrides the distance check; it is cleared again
        // so the next check depends on the panel release alone.
        prefs.GravaPreferenciasImeiCelular("servicoRegiao8", "S");
        assertEquals("S", config.testarConfiguracaoComLocalizacaoUsuario("1001", "8", "cheguei")[2]);
        prefs.GravaPreferenciasImeiCelular("servicoRegiao8", "");

        // The panel release stores the service id under each listed address id; truncated JSON
        // returns false and changes nothing.
        assertTrue(config.servicoLiberarApp("{\"idServico\":\"8\",\"enderecos\":[\"1001\",\"1002\"]}"));
        assertEquals("8", prefs.RecuperaPreferencias("1002"));
        assertFalse(config.servicoLiberarApp("{\"idServico\":\"8\""));
        assertEquals("S", config.testarConfiguracaoComLocalizacaoUsuario("1001", "8", "cheguei")[2]);

        // With monitoring switched off, address 1003, never released and not near the position,
        // still passes for the finalizar action.
        config.salvarConfiguracoesApp("{\"ativado\":\"N\",\"permite\":\"N\"}");
        assertEquals("S", config.testarConfiguracaoComLocalizacaoUsuario("1003", "8", "finalizar")[2]);
    }

    @Test
    public void distanciaEmMetrosEEntradaInvalida() {
        // The second call's offsets form a 3-4-5 triangle in 0.001-degree units, hence five times
        // the first result; a non-numeric argument gives 0 instead of throwing.
        assertEquals(153.58, config.distanciaEntreProfEnderecoReceblaloProf("0", "0", "0.001", "0"), 0.001);
        assertEquals(153.58 * 5, config.distanciaEntreProfEnderecoReceblaloProf("0", "0", "0.003", "0.004"), 0.001);
        assertEquals(0, config.distanciaEntreProfEnderecoReceblaloProf("0", "0", "abc", "0"), 0);
        // This variant takes one end from latAtual and logAtual; the same 0.001-degree gap gives
        // the same 153.58.
        prefs.GravaPreferenciasImeiCelular("latAtual", "-23.5500");
        prefs.GravaPreferenciasImeiCelular("logAtual", "-46.6300");
        assertEquals(153.58, config.distanciaEntreProfEndereco("-23.5510", "-46.6300"), 0.01);
    }

    @Test
    public void lerXmlComTodasAsTagsEComTagFaltando() throws Exception {
        Document doc = documento(servicoXml("101"));
        ServicoXml servico = new LerXml(app).lerXmlServico(doc);
        assertEquals("101", servico.getId());
        assertEquals("cotacaoV", servico.getCotacao());
        // Some getters read differently named tags: getTipoAlertaHoraChega reads alerta,
        // getTipoAlerta reads tipoAlertaAntesColetar, and getTempoNotificacaoAntesColeta reads
        // alertaAntesColetar.
        assertEquals("alertaV", servico.getTipoAlertaHoraChega());
        assertEquals("tipoAlertaAntesColetarV", servico.getTipoAlerta());
        assertEquals("alertaAntesColetarV", servico.getTempoNotificacaoAntesColeta());
        assertEquals("tipoServicoV", servico.getTipoServico());
        assertEquals("idSolicitacaoRotasV", servico.getIdSolicitacaoRotas());

        ServicoEnderecoXml coleta = new LerXml(app).lerXmlEndereco(doc, "coleta");
        assertEquals("1001", coleta.getIdEndereco());
        assertEquals("pão", coleta.getProdutos());
        // Only entrega elements are listed, so there are two, and index 1 is address 1003.
        List<ServicoEnderecoXml> entregas = new LerXml(app).lerXmlEnderecosEntrega(doc);
        assertEquals(2, entregas.size());
        assertEquals("-23.5700", entregas.get(1).getLa());
        assertEquals("2", entregas.get(1).getTel2());
        // A missing section gives an object with null fields, not null and not an exception.
        assertNull(new LerXml(app).lerXmlEndereco(doc, "nada").getIdEndereco());

        // lerXmlServico, by contrast, throws NullPointerException when a required tag is missing.
        try {
            new LerXml(app).lerXmlServico(documento("<servico><id>1</id></servico>"));
            throw new AssertionError("tag faltando deveria falhar");
        } catch (NullPointerException esperado) {
            // cotacao ausente
        }

        MensagemMotoboy ms = new LerXmlMensagem(app).lerXmlMensagem(documento(
                "<m><mensagem><identificacao>Aviso</identificacao><id>9</id><texto>Oi</texto><alerta>S</alerta></mensagem></m>"));
        assertEquals("Aviso", ms.getIdentificacao());
        assertEquals("9", ms.getId());
        assertEquals("Oi", ms.getTexto());
        assertEquals("S", ms.getAlerta());
        // An empty message document likewise gives null fields.
        assertNull(new LerXmlMensagem(app).lerXmlMensagem(documento("<m/>")).getId());
    }

    @Test
    public void textoDasSolicitacoes() {
        ServicoRecebido sr = new ServicoRecebido();
        // The format, as the asserts show: a count between asterisks, then for each service ^id^,
        // -collection-, +delivery+, $fare$ and a deadline, ending in #.
        String resposta = "* 2 * ^12^-Rua A 1-+Rua B 2+$10.00$18h#^13^-Rua C-+Rua D+$5$19h#";
        assertEquals(2, sr.quantidadeServico(resposta));
        // A zero count, text without the format, and null all give 0.
        assertEquals(0, sr.quantidadeServico("* 0 *"));
        assertEquals(0, sr.quantidadeServico("erro"));
        assertEquals(0, sr.quantidadeServico(null));
        // The service list starts after the last asterisk; separarServicos returns everything up
        // to and including the first #, keeping the leading space.
        String resto = resposta.substring(resposta.lastIndexOf("*") + 1);
        String primeiro = sr.separarServicos(resto);
        assertEquals(" ^12^-Rua A 1-+Rua B 2+$10.00$18h#", primeiro);
        assertEquals("12", sr.pegarIdServico(primeiro));
        assertEquals("COLETA : Rua A 1\n\nENTREGA : Rua B 2  \nVALOR FRETE = 10.00 \nEntregar até = 18h\n", sr.organizarResposta(primeiro));
        // retirarUmServicoResposta drops the first service, so the next id found is 13.
        String segundo = sr.retirarUmServicoResposta(resto, primeiro);
        assertEquals("13", sr.pegarIdServico(sr.separarServicos(segundo)));
        // organizarRespostaConfirmacao formats only the first service of the text it is given.
        assertEquals(sr.organizarResposta(primeiro), sr.organizarRespostaConfirmacao(resto));
        // Malformed input gives empty strings, including removing a prefix longer than the text.
        assertEquals("", sr.pegarIdServico("sem id"));
        assertEquals("", sr.organizarResposta("incompleto"));
        assertEquals("", sr.retirarUmServicoResposta("ab", "abc"));
    }

    @Test
    public void corredorDaRota() {
        FormulaPonto formula = new FormulaPonto();
        String poligono = formula.geraPolygon("-23.5500,-46.6300;-23.5600,-46.6500;", "500.0");
        // Two route points give four corners.
        assertEquals(4, poligono.split(";").length);
        // The route's midpoint and a point near its first end fall inside the 500 m corridor; a
        // point several kilometres away does not.
        assertEquals("true", formula.verificaPontoDentroRota("0", "-23.5550", "-46.6400", poligono).get("dentroPonto"));
        assertEquals("true", formula.verificaPontoDentroRota("0", "-23.5530", "-46.6380", poligono).get("dentroPonto"));
        assertEquals("false", formula.verificaPontoDentroRota("0", "-23.6000", "-46.7000", poligono).get("dentroPonto"));
        // cerca de 700 m além da borda: fora com tolerância de 100 m, dentro com 1000 m
        assertEquals("false", formula.verificaPontoDentroRota("100", "-23.5500", "-46.6300", formula.geraPolygon("-23.5600,-46.6300;-23.5700,-46.6300", "400")).get("dentroPonto"));
        assertEquals("true", formula.verificaPontoDentroRota("1000", "-23.5500", "-46.6300", formula.geraPolygon("-23.5600,-46.6300;-23.5700,-46.6300", "400")).get("dentroPonto"));
        // Unparseable coordinates and an empty polygon leave dentroPonto empty rather than
        // "false".
        assertEquals("", formula.verificaPontoDentroRota("100", "x", "-46.63", poligono).get("dentroPonto"));
        assertEquals("", formula.verificaPontoDentroRota("100", "-23.55", "-46.63", "").get("dentroPonto"));
    }
}
