/*
 * Builds the server endpoint addresses the app posts to, once for each instance. Every endpoint
 * derives from dominio, which is the static urlService when one has been set through
 * setUrlService; otherwise it is https on host under /mobile/v50. Field initializers run in
 * declaration order, so host must come before dominio, and dominio before every field that uses
 * it. A change to urlService reaches only instances created afterwards. Each setter replaces one
 * field of one instance without recomputing the others.
 */
package com.galreno.motoboy;

public class Url {

    /**
     * getHost reads this while dominio is initialized. Moving this field below dominio would leave
     * it null at that moment, and dominio would then contain "null" in place of the host.
     */
    private String host = "entregas-app.example";
    /**
     * Base do servidor gravada em "urlService" (push urlApp); vazia usa o endereço padrão.
     */
    private static String urlService = "";
    private String dominio = "".equals(urlService) ? "https://" + getHost() + "/mobile/v50" : urlService;
    private String temHttps = dominio.startsWith("https") ? "S" : "N";
    private String urlPostEntregasAbertas = dominio + "/principal.php";
    private String urlPostLogar = dominio + "/logar.php";
    private String urlPostRealizou = dominio + "/jafez.php";
    private String urlPostConfirmarServicoApp = dominio + "/confirmarServicoApp.php";
    private String urlPostrejeitarServico = dominio + "/rejeitaServicoJaConfirmado.php";
    private String urlPostConfigurarApp = dominio + "/configurarApp.php";

    private String urlPostRespondersms = dominio + "/receberMensagemMotoboy.php";
    private String urlPostRecebeServicoEnderecoProtocolo = dominio + "/recebeServicoEnderecoProtocolo.php";
    private String urlPostResponderSimServico = dominio + "/aceitarRecusarEntregaNovo.php";

    private String urlPostResponderCotacaoCliente = dominio + "/responderCotacaoCliente.php";


    private String urlPostResponderNaoServico = dominio + "/rejeitarServico.php";
    private String urlPostStatusMotoboy = dominio + "/statusMotoboy.php";
    private String urlPostStatusMotoboyAlterar = dominio + "/statusMotoboyAlterar.php";
    private String mapa = dominio + "/chamarMototaxi.php";
    private String mapaMostrar = dominio + "/mapa.php";
    private String viewServicoSemProf = dominio + "/concorrerServicoSemProfissional.php";

    private String cadastrarMotoboy = dominio + "/cadastrarMotoboy.php";
    private String recuperarSenha = dominio + "/cadastroMotoboyRecuperarSenha.php";
    /**
     * Built from host rather than dominio, so it carries no scheme and does not follow urlService.
     */
    private String politicaPrivacidade = host + "/politicaPrivacidadeAndroid.php";
    /**
     * The relative segments are joined to dominio with no slash between them, so the string is
     * dominio followed directly by "../../../motoboy/mobileLogar.php". fotosDocs,
     * cadastroProfissional, assinatura, indicarCliente and perfilProf are built the same way.
     */
    private String relatorios = dominio + "../../../motoboy/mobileLogar.php";
    private String fotosDocs = dominio + "../../../motoboy/mobileFotosDocs.php";
    private String cadastroProfissional = dominio + "../../../motoboy/mobileCadProfissional.php";
    private String assinatura = dominio + "../../../assinaturaTela/assinarTela.php";
    private String uploadFoto = dominio + "/imagemRecebe.php";
    private String uploadProtocolo = dominio + "/imagemProtocolo.php";
    private String indicarCliente = dominio + "../../../mobileIndicar.php";
    private String configApp = dominio + "/configApp.php";
    private String configAppCancelar = dominio + "/configAppModCanc.php";
    private String urlPostCancelamentoApp = dominio + "/recebeCancelamentoApp.php";
    private String jaFezFinalizarEnd = dominio + "/jaFezFinalizarEnd.php";
    private String jaFezFinalizarOS = dominio + "/jaFezFinalizarOS.php";
    private String perfilProf = dominio + "../../../motoboy/mobilePerfilApp.php";

    public String getViewServicoSemProf() {
        return viewServicoSemProf;
    }

    public String getUrlPoliticaPrivacidade() {
        return politicaPrivacidade;
    }

    public String getUrlPostEntregasAbertas() {
        return urlPostEntregasAbertas;
    }

    public String getUrlPostLogar() {
        return urlPostLogar;
    }

    public String getUrlPostRealizou() {
        return urlPostRealizou;
    }

    public String getUrlPostResponderNaoServico() {
        return urlPostResponderNaoServico;
    }

    public String getUrlPostResponderSimServico() {
        return urlPostResponderSimServico;
    }

    /**
     * "S" when dominio uses https, "N" otherwise.
     */
    public String getTemHttps() {
        return temHttps;
    }

    public String getUrlPostRespondersms() {
        return urlPostRespondersms;
    }

    public String getUrlPostStatusMotoboy() {
        return urlPostStatusMotoboy;
    }

    public String getUrlPostStatusMotoboyAlterar() {
        return urlPostStatusMotoboyAlterar;
    }

    public String getUrlPostrejeitarServico() {
        return urlPostrejeitarServico;
    }

    public String geturlPostConfirmarServicoApp() {
        return urlPostConfirmarServicoApp;
    }

    /**
     * Each setter replaces a single stored address on this instance only. Values computed from the
     * old ones, such as temHttps from dominio, stay as they were, and any new Url() starts again
     * from dominio.
     */
    public void setUrlPostConfirmarServicoApp(String urlPostConfirmarServicoApp) {
        this.urlPostConfirmarServicoApp = urlPostConfirmarServicoApp;
    }


    public void setTemHttps(String temHttps) {
        this.temHttps = temHttps;
    }

    public void setUrlPostEntregasAbertas(String urlPostEntregasAbertas) {
        this.urlPostEntregasAbertas = urlPostEntregasAbertas;
    }

    public void setUrlPostLogar(String urlPostLogar) {
        this.urlPostLogar = urlPostLogar;
    }

    public void setUrlPostRealizou(String urlPostRealizou) {
        this.urlPostRealizou = urlPostRealizou;
    }

    public void setUrlPostResponderNaoServico(String urlPostResponderNaoServico) {
        this.urlPostResponderNaoServico = urlPostResponderNaoServico;
    }

    public void setUrlPostResponderSimServico(String urlPostResponderSimServico) {
        this.urlPostResponderSimServico = urlPostResponderSimServico;
    }

    public void setUrlPostRespondersms(String urlPostRespondersms) {
        this.urlPostRespondersms = urlPostRespondersms;
    }

    public void setUrlPostStatusMotoboy(String urlPostStatusMotoboy) {
        this.urlPostStatusMotoboy = urlPostStatusMotoboy;
    }

    public void setUrlPostStatusMotoboyAlterar(String urlPostStatusMotoboyAlterar) {
        this.urlPostStatusMotoboyAlterar = urlPostStatusMotoboyAlterar;
    }

    public void setUrlPostrejeitarServico(String urlPostrejeitarServico) {
        this.urlPostrejeitarServico = urlPostrejeitarServico;
    }

    public String getMapa() {
        return mapa;
    }

    public void setMapa(String urlMapa) {
        this.mapa = urlMapa;
    }

    public String getUrlPostConfigurarApp() {
        return urlPostConfigurarApp;
    }

    public void setUrlPostConfigurarApp(String urlPostConfigurarApp) {
        this.urlPostConfigurarApp = urlPostConfigurarApp;
    }

    public String getMapaMostrar() {
        return mapaMostrar;
    }

    public void setMapaMostrar(String mapaMostrar) {
        this.mapaMostrar = mapaMostrar;
    }

    public String getCadastrarMotoboy() {
        return cadastrarMotoboy;
    }

    public void setCadastrarMotoboy(String cadastrarMotoboy) {
        this.cadastrarMotoboy = cadastrarMotoboy;
    }

    public String getRecuperarSenha() {
        return recuperarSenha;
    }

    public void setRecuperarSenha(String recuperarSenha) {
        this.recuperarSenha = recuperarSenha;
    }

    public String getUrlPostResponderCotacaoCliente() {
        return urlPostResponderCotacaoCliente;
    }

    public void setUrlPostResponderCotacaoCliente(String urlPostResponderCotacaoCliente) {
        this.urlPostResponderCotacaoCliente = urlPostResponderCotacaoCliente;
    }

    public String getUrlPostRecebeServicoEnderecoProtocolo() {
        return urlPostRecebeServicoEnderecoProtocolo;
    }

    public void setUrlPostRecebeServicoEnderecoProtocolo(String urlPostRecebeServicoEnderecoProtocolo) {
        this.urlPostRecebeServicoEnderecoProtocolo = urlPostRecebeServicoEnderecoProtocolo;
    }

    public String getRelatorios() {
        return relatorios;
    }

    public void setRelatorios(String relatorios) {
        this.relatorios = relatorios;
    }

    public String getCadastroProfissional() {
        return cadastroProfissional;
    }

    public void setCadastroProfissional(String cadastroProfissional) {
        this.cadastroProfissional = cadastroProfissional;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

    public String getUploadFoto() {
        return uploadFoto;
    }

    public void setUploadFoto(String uploadFoto) {
        this.uploadFoto = uploadFoto;
    }

    public String getUploadProtocolo() {
        return uploadProtocolo;
    }

    public void setUploadProtocolo(String uploadProtocolo) {
        this.uploadProtocolo = uploadProtocolo;
    }

    /**
     * Returns the base chosen at construction. ServiceDownlodArrayPolyline appends
     * "/buscaArrayPolyline.php" to it for each page request.
     */
    public String getDominio() {
        return dominio;
    }

    public String getIndicarCliente() {
        return indicarCliente;
    }

    public void setIndicarCliente(String indicarCliente) {
        this.indicarCliente = indicarCliente;
    }

    public String getConfigApp() {
        return configApp;
    }

    public String getConfigAppCancelar() {
        return configAppCancelar;
    }

    public String getUrlPostCancelamentoApp() {
        return urlPostCancelamentoApp;
    }

    public void setConfigApp(String configApp) {
        this.configApp = configApp;
    }

    public String getJaFezFinalizarEnd() {
        return jaFezFinalizarEnd;
    }

    public void setJaFezFinalizarEnd(String jaFezFinalizarEnd) {
        this.jaFezFinalizarEnd = jaFezFinalizarEnd;
    }

    public String getJaFezFinalizarOS() {
        return jaFezFinalizarOS;
    }

    public void setJaFezFinalizarOS(String jaFezFinalizarOS) {
        this.jaFezFinalizarOS = jaFezFinalizarOS;
    }

    public String getFotosDocs() {
        return fotosDocs;
    }

    public void setFotosDocs(String fotosDocs) {
        this.fotosDocs = fotosDocs;
    }

    public String getPerfilProf() {
        return perfilProf;
    }

    public void setPerfilProf(String perfilProf) {
        this.perfilProf = perfilProf;
    }

    /**
     * Also called by dominio's initializer, before the fields declared after host are set.
     */
    public String getHost() {
        return host;
    }

    /**
     * Static, so it is shared by every Url created afterwards. Null is stored as "", so the
     * default https base is chosen again, and instances already built keep the base they computed.
     */
    public static void setUrlService(String url) {
        urlService = (url == null) ? "" : url;
    }
}
