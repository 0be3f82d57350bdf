/*
 * Plain holder for one message from the central: four String fields with no checks or logic, each
 * null until its setter is called.
 */
package com.galreno.buscarEntrega;

/**
 * Mensagem da central lida por LerXmlMensagem.
 */
public class MensagemMotoboy {

    private String identificacao;
    private String id;
    private String texto;
    private String alerta;

    public String getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getAlerta() {
        return alerta;
    }

    public void setAlerta(String alerta) {
        this.alerta = alerta;
    }
}
