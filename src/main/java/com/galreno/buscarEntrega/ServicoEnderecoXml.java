/*
 * Holds one collection or delivery address of a service as plain Strings, with no parsing or
 * validation. BuscarEntrega.endereco copies every field into the endereco column of the same name.
 * BancoEndereco.buscarEnderecoPeloId reads back only idEndereco through ponto, so the remaining
 * fields stay null on objects loaded from the table. The cheguei and finalizado columns have no
 * field here; they are read and set only through ControllerEntrega.
 */
package com.galreno.buscarEntrega;

/**
 * Um endereço (coleta ou entrega) de um serviço, lido do XML por LerXml ou da tabela endereco.
 */
public class ServicoEnderecoXml {

    /**
     * A null value means no address. BuscarEntrega skips inserting a collection address whose
     * idEndereco is null, and BancoEndereco returns an object with it null when no row matches.
     */
    private String idEndereco;
    private String rua;
    private String numero;
    private String complemento;
    private String bairro;
    private String cidade;
    private String estado;
    /**
     * la and lo are kept as the text received and stored unchanged in the columns of the same
     * name; no numeric conversion happens in this class.
     */
    private String la;
    private String lo;
    private String responsavel;
    private String ponto;
    private String tel1;
    private String tel2;
    /**
     * opcao through produtos are written to endereco by BuscarEntrega but never read back by
     * BancoEndereco, so an address loaded by id has them null.
     */
    private String opcao;
    private String cartao;
    private String valorProdutos;
    private String troco;
    private String totalReceber;
    private String codigo;
    private String trazer;
    private String produtos;

    public String getIdEndereco() {
        return idEndereco;
    }

    public void setIdEndereco(String idEndereco) {
        this.idEndereco = idEndereco;
    }

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }

    public String getPonto() {
        return ponto;
    }

    public void setPonto(String ponto) {
        this.ponto = ponto;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getOpcao() {
        return opcao;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public String getValorProdutos() {
        return valorProdutos;
    }

    public void setValorProdutos(String valorProdutos) {
        this.valorProdutos = valorProdutos;
    }

    public String getTroco() {
        return troco;
    }

    public void setTroco(String troco) {
        this.troco = troco;
    }

    public String getTotalReceber() {
        return totalReceber;
    }

    public void setTotalReceber(String totalReceber) {
        this.totalReceber = totalReceber;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTrazer() {
        return trazer;
    }

    public void setTrazer(String trazer) {
        this.trazer = trazer;
    }

    public String getProdutos() {
        return produtos;
    }

    public void setProdutos(String produtos) {
        this.produtos = produtos;
    }
}
