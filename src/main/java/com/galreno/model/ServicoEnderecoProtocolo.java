/*
 * Plain holder for one record with ids, texto, data and tipo; it has no logic.
 */
package com.galreno.model;

/**
 * Protocolo de um endereço de serviço (ServicoEnderecoProtocoloDB).
 */
public class ServicoEnderecoProtocolo {

    private int id;
    /**
     * idServico and idEndereco are ints here, while entrega and endereco store them as TEXT, so
     * values must be converted when moving between them. An unset id reads as 0.
     */
    private int idServico;
    private int idEndereco;
    private String texto;
    private String data;
    private String tipo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdServico() {
        return idServico;
    }

    public void setIdServico(int idServico) {
        this.idServico = idServico;
    }

    public int getIdEndereco() {
        return idEndereco;
    }

    public void setIdEndereco(int idEndereco) {
        this.idEndereco = idEndereco;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
