/*
 * Plain holder linking a service id and an address id with a status, all Strings that stay null
 * until set; nothing checks that the address belongs to the service.
 */
package com.galreno.model;

/**
 * Uma linha da tabela notificacaoApp (NotificacaoAppDB).
 */
public class NotificacaoApp {

    private String idServico;
    private String idEndereco;
    private String status;

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getIdEndereco() {
        return idEndereco;
    }

    public void setIdEndereco(String idEndereco) {
        this.idEndereco = idEndereco;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
