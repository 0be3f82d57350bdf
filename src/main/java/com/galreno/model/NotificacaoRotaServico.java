/*
 * Plain holder for a position record: the professional and service ids, la, lo and data, all kept
 * as Strings with no conversion or validation.
 */
package com.galreno.model;

/**
 * Posição do profissional fora da rota (NotificacaoRotaServicoDB).
 */
public class NotificacaoRotaServico {

    private String idProfissional;
    private String idServico;
    /**
     * la and lo stay text, as in ServicoEnderecoXml and the endereco table, so callers convert
     * them when they need a number.
     */
    private String la;
    private String lo;
    private String data;

    public String getIdProfissional() {
        return idProfissional;
    }

    public void setIdProfissional(String idProfissional) {
        this.idProfissional = idProfissional;
    }

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
