package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * STAND-IN (stubs/): substitui o servidor do aplicativo (os endpoints de Url), que não está
 * disponível. Guarda o estado em memória e responde em cada endpoint no formato que o código do
 * aplicativo lê. Os profissionais, serviços, rotas e mensagens são dados dados a ele (arquivo
 * stubs/dados.properties ou as chamadas adicionar*).
 *
 * Iniciar: java stubs/servidor/ServidorStub.java [porta] [stubs/dados.properties]
 * e apontar o aplicativo para http://127.0.0.1:porta/mobile/v50 (preferência "urlService").
 */
public class ServidorStub {

    public static final String BASE = "/mobile/v50";

    static class Motoboy {
        String id, login, email, codigo;
    }

    static class Servico {
        String id, solicitante, valor, prazo, mototaxi, rota = "", aceitoPor, status;
        String[] coleta;
        List<String[]> entregas = new ArrayList<>();
        Set<String> recusadoPor = new HashSet<>();
        Map<String, String> cotacoes = new LinkedHashMap<>();
    }

    static class Mensagem {
        String id, idMotoboy, titulo, texto;
        boolean confirmada;
    }

    private final HttpServer http;
    private final Map<String, Motoboy> motoboys = new LinkedHashMap<>();
    private final Map<String, Servico> servicos = new LinkedHashMap<>();
    private final Map<String, Mensagem> mensagens = new LinkedHashMap<>();
    private String config = "";
    private String textoPrincipal = "";
    private int proximoId = 1;
    /** Posto ao fim de cada resposta, como a quebra de linha que um servidor costuma mandar. */
    public volatile String fimDeLinha = "";
    /** Cada chamada recebida: endpoint e parâmetros. */
    public final List<Map<String, String>> chamadas = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public ServidorStub(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        http.createContext(BASE + "/", this::atender);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void parar() {
        http.stop(0);
    }

    public synchronized void definirConfig(String json, String texto) {
        config = json;
        textoPrincipal = texto;
    }

    public synchronized String adicionarMotoboy(String login, String email) {
        Motoboy m = new Motoboy();
        m.id = String.valueOf(proximoId++);
        m.login = login;
        m.email = email;
        m.codigo = "PROF" + m.id;
        motoboys.put(m.id, m);
        return m.id;
    }

    /**
     * coleta e cada entrega: "id;rua;numero;bairro;cidade;la;lo;responsavel"; rota: "lat,lng;lat,lng;...".
     */
    public synchronized void adicionarServico(String id, String solicitante, String valor, String prazo, String mototaxi,
                                              String coleta, List<String> entregas, String rota) {
        Servico s = new Servico();
        s.id = id;
        s.solicitante = solicitante;
        s.valor = valor;
        s.prazo = prazo;
        s.mototaxi = mototaxi;
        s.coleta = coleta.split(";");
        for (String e : entregas) {
            s.entregas.add(e.split(";"));
        }
        s.rota = rota == null ? "" : rota;
        servicos.put(id, s);
    }

    public synchronized void adicionarMensagem(String id, String idMotoboy, String titulo, String texto) {
        Mensagem m = new Mensagem();
        m.id = id;
        m.idMotoboy = idMotoboy;
        m.titulo = titulo;
        m.texto = texto;
        mensagens.put(id, m);
    }

    public synchronized String statusServico(String id) {
        return servicos.containsKey(id) ? servicos.get(id).status : null;
    }

    public synchronized String aceitoPor(String id) {
        return servicos.containsKey(id) ? servicos.get(id).aceitoPor : null;
    }

    public synchronized boolean mensagemConfirmada(String id) {
        return mensagens.get(id).confirmada;
    }

    private void atender(HttpExchange troca) throws IOException {
        String endpoint = troca.getRequestURI().getPath().substring(BASE.length() + 1);
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = troca.getRequestURI().getRawQuery();
        Map<String, String> p = formulario("GET".equals(troca.getRequestMethod()) ? query : corpo);
        Map<String, String> chamada = new TreeMap<>(p);
        chamada.put("endpoint", endpoint);
        chamada.put("metodo", troca.getRequestMethod());
        chamadas.add(chamada);
        String resposta;
        synchronized (this) {
            resposta = responder(endpoint, "GET".equals(troca.getRequestMethod()), p);
        }
        byte[] bytes = (resposta == null ? "" : resposta + fimDeLinha).getBytes(StandardCharsets.UTF_8);
        troca.sendResponseHeaders(resposta == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private String responder(String endpoint, boolean get, Map<String, String> p) {
        String idMotoboy = p.containsKey("idMotoboy") ? p.get("idMotoboy") : p.getOrDefault("id", "");
        Servico servico = servicos.get(p.getOrDefault("idServico", ""));
        switch (endpoint) {
            case "configApp.php":
                if ("S".equals(p.get("msgConfigApp"))) return config;
                if ("S".equals(p.get("txtAppProf"))) return textoPrincipal;
                Motoboy m = motoboys.get(p.getOrDefault("idMotoboy", ""));
                return m == null ? "" : m.codigo;
            case "cadastrarMotoboy.php": {
                // um erro vem sem id depois do ";"
                String login = p.getOrDefault("login", "");
                String email = p.getOrDefault("email", "");
                for (Motoboy existente : motoboys.values()) {
                    if (existente.login.equals(login)) return "2;";
                    if (existente.email.equals(email)) return "3;";
                }
                return "1;" + adicionarMotoboy(login, email);
            }
            case "cadastroMotoboyRecuperarSenha.php":
                for (Motoboy existente : motoboys.values()) {
                    if (existente.email.equals(p.get("email"))) return "1";
                }
                return "2";
            case "aceitarRecusarEntregaNovo.php":
                if (servico == null) return null;
                if (get) {
                    boolean primeiro = servico.aceitoPor == null;
                    if (primeiro) {
                        servico.aceitoPor = idMotoboy;
                        servico.status = "A";
                    }
                    return xmlServico(servico, primeiro ? "fechado" : "aceito");
                }
                if (p.containsKey("motivo")) {
                    servico.cotacoes.put(idMotoboy, "recusada: " + p.get("motivo"));
                } else {
                    servico.recusadoPor.add(idMotoboy);
                    if (idMotoboy.equals(servico.aceitoPor)) servico.aceitoPor = null;
                }
                return "1";
            case "responderCotacaoCliente.php":
                if (servico == null) return "0";
                servico.cotacoes.put(idMotoboy, p.get("valor") + " " + p.get("duvida"));
                return "1";
            case "confirmarServicoApp.php":
                if (servico == null || !idMotoboy.equals(servico.aceitoPor)) return "0";
                servico.status = p.get("status");
                return "1";
            case "rejeitaServicoJaConfirmado.php":
                if (servico == null || !idMotoboy.equals(servico.aceitoPor)) return "0";
                servico.status = "C";
                servico.aceitoPor = null;
                return "1";
            case "receberMensagemMotoboy.php":
                if (p.containsKey("idMensagemServidor")) {
                    Mensagem lida = mensagens.get(p.get("idMensagemServidor"));
                    if (lida == null) return "0";
                    lida.confirmada = true;
                    return "1";
                }
                for (Mensagem msg : mensagens.values()) {
                    if (!msg.confirmada && msg.idMotoboy.equals(idMotoboy)) {
                        return "<mensagens><mensagem><identificacao>" + escapar(msg.titulo) + "</identificacao><id>" + msg.id
                                + "</id><texto>" + escapar(msg.texto) + "</texto><alerta>S</alerta></mensagem></mensagens>";
                    }
                }
                return "<mensagens></mensagens>";
            case "buscaArrayPolyline.php": {
                if (servico == null) return null;
                String[] pontos = servico.rota.split(";");
                int inicio = Integer.parseInt(p.getOrDefault("indexStart", "0"));
                int fim = Math.min(inicio + 3, pontos.length);
                StringBuilder texto = new StringBuilder();
                for (int i = inicio; i < fim; i++) texto.append(pontos[i]).append(';');
                return "{\"indexStart\":\"" + fim + "\",\"texto\":\"" + texto + "\",\"status\":\"" + (fim >= pontos.length ? "1" : "0") + "\"}";
            }
            case "principal.php": {
                StringBuilder ofertas = new StringBuilder();
                int quantidade = 0;
                for (Servico s : servicos.values()) {
                    if (s.aceitoPor == null && !s.recusadoPor.contains(idMotoboy) && !"C".equals(s.status)) {
                        quantidade++;
                        ofertas.append('^').append(s.id).append("^-").append(s.coleta[1]).append(' ').append(s.coleta[2])
                                .append("-+").append(s.entregas.get(0)[1]).append(' ').append(s.entregas.get(0)[2])
                                .append("+$").append(s.valor).append('$').append(s.prazo).append('#');
                    }
                }
                return "* " + quantidade + " * " + ofertas;
            }
            default:
                return null;
        }
    }

    private String xmlServico(Servico s, String cotacao) {
        String[][] campos = {{"cotacao", cotacao}, {"id", s.id}, {"urgente", "N"}, {"urgencia", "0"}, {"valor", s.valor},
                {"solicitante", s.solicitante}, {"corCliente", "#1e88e5"}, {"corClienteUrgente", "#c62828"},
                {"telFixo", "0"}, {"celular", "0"}, {"delivery", "N"}, {"vendedor", "0"}, {"mototaxi", s.mototaxi},
                {"tipoVeiculo", "moto"}, {"status", "A"}, {"notificar", "S"}, {"alerta", "0"},
                {"tipoAlertaAntesColetar", "0"}, {"alertaAntesColetar", "0"}, {"valorNegociado", s.valor},
                {"duvida", "0"}, {"informacacao", s.prazo}, {"formaPagamento", "dinheiro"}, {"distanciaColeta", "0"},
                {"distancia", "0"}, {"distanciaRotaOS", "0"}, {"duracaoRotaMinOS", "0"}, {"agendadaOS", "N"},
                {"idSolicitacaoRotas", "0"}, {"tipoServico", "entrega"}};
        StringBuilder xml = new StringBuilder("<servicos><servico>").append(xmlCampos(campos))
                .append("</servico>").append(xmlEndereco("coleta", s.coleta, 1));
        for (int i = 0; i < s.entregas.size(); i++) {
            xml.append(xmlEndereco("entrega", s.entregas.get(i), i + 2));
        }
        return xml.append("</servicos>").toString();
    }

    private String xmlEndereco(String tag, String[] e, int ponto) {
        String[][] campos = {{"id", e[0]}, {"rua", e[1]}, {"numero", e[2]}, {"complemento", "-"}, {"bairro", e[3]},
                {"cidade", e[4]}, {"estado", "-"}, {"la", e[5]}, {"lo", e[6]}, {"responsavel", e[7]},
                {"ponto", String.valueOf(ponto)}, {"tel1", "0"}, {"tel2", "0"}, {"opcao", "0"}, {"cartao", "N"},
                {"valorProdutos", "0"}, {"troco", "0"}, {"totalReceber", "0"}, {"codigo", e[0]}, {"trazer", "N"},
                {"produtos", "-"}};
        return "<" + tag + ">" + xmlCampos(campos) + "</" + tag + ">";
    }

    /** Cada campo como <nome>valor</nome>. */
    private static String xmlCampos(String[][] campos) {
        StringBuilder xml = new StringBuilder();
        for (String[] campo : campos) {
            xml.append('<').append(campo[0]).append('>').append(escapar(campo[1])).append("</").append(campo[0]).append('>');
        }
        return xml.toString();
    }

    /** &, < e > dos valores como entidades, para o XML continuar bem formado. */
    private static String escapar(String valor) {
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> formulario(String texto) {
        Map<String, String> p = new LinkedHashMap<>();
        if (texto == null || texto.isEmpty()) return p;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) p.put(decodificar(par.substring(0, i)), decodificar(par.substring(i + 1)));
        }
        return p;
    }

    private static String decodificar(String texto) {
        return URLDecoder.decode(texto, StandardCharsets.UTF_8);
    }

    /** Carrega os dados do arquivo (formato em stubs/dados.properties). */
    public void carregar(String arquivo) throws IOException {
        Properties dados = new Properties();
        try (InputStreamReader leitor = new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8)) {
            dados.load(leitor);
        }
        definirConfig(dados.getProperty("config", ""), dados.getProperty("textoPrincipal", ""));
        for (String chave : new TreeMap<>(dados).keySet().toArray(new String[0])) {
            String[] v = dados.getProperty(chave).split("\\|");
            if (chave.startsWith("motoboy.")) {
                adicionarMotoboy(v[0], v[1]);
            } else if (chave.startsWith("servico.")) {
                List<String> entregas = new ArrayList<>();
                Collections.addAll(entregas, v[6].split("/"));
                adicionarServico(v[0], v[1], v[2], v[3], v[4], v[5], entregas, v.length > 7 ? v[7] : "");
            } else if (chave.startsWith("mensagem.")) {
                adicionarMensagem(v[0], v[1], v[2], v[3]);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ServidorStub servidor = new ServidorStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        servidor.carregar(args.length > 1 ? args[1] : "stubs/dados.properties");
        System.out.println("Servidor stand-in em " + servidor.url());
    }
}
