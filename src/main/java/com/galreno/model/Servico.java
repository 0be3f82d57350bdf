/*
 * Holds one service record as a flat set of String properties, each read and written through a
 * plain getter and setter pair that does no validation, conversion or derivation. No constructor
 * is declared, so instances come from the implicit no-argument constructor and every field stays
 * null until its setter runs. Because nothing is checked or computed here, an instance is only as
 * consistent as the code that fills it.
 */
package com.galreno.model;

/**
 * Instances are mutable and unsynchronized, so code that shares one across threads must coordinate
 * access itself.
 */
public class Servico {

    /**
     * These fields have package access, so code in com.galreno.model can read or assign them
     * directly and bypass the accessors below; logic added to a setter will not cover such direct
     * writes. Every value is kept as a String, including ones whose names suggest amounts,
     * distances, durations or times, so parsing and formatting are the callers' job.
     */
    String idServico, urgente, solicitante, urgencia, corCliente,corClienteUrgente, celular,
            telFixo, delivery, vendedor, mototaxi, mototaxiStatus, statusApp, motivo,
            horaColetado, coletadoCom, confirmadoServidorChegou, nota, entreguePara, tempoNotificar ,
            tipoAlerta, duvida, tentouChegarFinalizar, informacacao, formaPagamento,
            valor, tipoVeiculo,distancia,status,distanciaColeta,distanciaRotaOS,duracaoRotaMinOS,agendadaOS;
    /**
     * Declared on its own but behaves like the fields above: package access, String typed, null by
     * default.
     */
    String horaFinalizado;

    /**
     * Returns the stored reference unchanged, so the result is null if setIdServico was never
     * called.
     */
    public String getIdServico() {
        return idServico;
    }

    /**
     * Accepts any value, including null or empty text; nothing here detects the same id used by
     * two instances.
     */
    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getUrgente() {
        return urgente;
    }

    public void setUrgente(String urgente) {
        this.urgente = urgente;
    }

    public String getUrgencia() {
        return urgencia;
    }

    public void setUrgencia(String urgencia) {
        this.urgencia = urgencia;
    }

    /**
     * Returns the raw text last set; a caller that treats it as a number must parse it and handle
     * null or malformed text itself.
     */
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getSolicitante() {
        return solicitante;
    }

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    public String getCorCliente() {
        return corCliente;
    }

    public void setCorCliente(String corCliente) {
        this.corCliente = corCliente;
    }

    public String getCorClienteUrgente() {
        return corClienteUrgente;
    }

    public void setCorClienteUrgente(String corClienteUrgente) {
        this.corClienteUrgente = corClienteUrgente;
    }

    public String getTelFixo() {
        return telFixo;
    }

    public void setTelFixo(String telFixo) {
        this.telFixo = telFixo;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getMototaxi() {
        return mototaxi;
    }

    public void setMototaxi(String mototaxi) {
        this.mototaxi = mototaxi;
    }

    public String getMototaxiStatus() {
        return mototaxiStatus;
    }

    public void setMototaxiStatus(String mototaxiStatus) {
        this.mototaxiStatus = mototaxiStatus;
    }

    public String getTipoVeiculo() {
        return tipoVeiculo;
    }

    public void setTipoVeiculo(String tipoVeiculo) {
        this.tipoVeiculo = tipoVeiculo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusApp() {
        return statusApp;
    }

    public void setStatusApp(String statusApp) {
        this.statusApp = statusApp;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getHoraColetado() {
        return horaColetado;
    }

    public void setHoraColetado(String horaColetado) {
        this.horaColetado = horaColetado;
    }

    public String getColetadoCom() {
        return coletadoCom;
    }

    public void setColetadoCom(String coletadoCom) {
        this.coletadoCom = coletadoCom;
    }

    public String getConfirmadoServidorChegou() {
        return confirmadoServidorChegou;
    }

    public void setConfirmadoServidorChegou(String confirmadoServidorChegou) {
        this.confirmadoServidorChegou = confirmadoServidorChegou;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public String getEntreguePara() {
        return entreguePara;
    }

    public void setEntreguePara(String entreguePara) {
        this.entreguePara = entreguePara;
    }

    public String getTempoNotificar() {
        return tempoNotificar;
    }

    public void setTempoNotificar(String tempoNotificar) {
        this.tempoNotificar = tempoNotificar;
    }

    public String getTipoAlerta() {
        return tipoAlerta;
    }

    public void setTipoAlerta(String tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public String getDuvida() {
        return duvida;
    }

    public void setDuvida(String duvida) {
        this.duvida = duvida;
    }

    public String getTentouChegarFinalizar() {
        return tentouChegarFinalizar;
    }

    public void setTentouChegarFinalizar(String tentouChegarFinalizar) {
        this.tentouChegarFinalizar = tentouChegarFinalizar;
    }

    public String getInformacacao() {
        return informacacao;
    }

    public void setInformacacao(String informacacao) {
        this.informacacao = informacacao;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public String getDistancia() {
        return distancia;
    }

    /**
     * Stored as free text like the other fields; no unit or format is enforced, and
     * distanciaColeta and distanciaRotaOS are kept separately with no link between them.
     */
    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getDistanciaColeta() {
        return distanciaColeta;
    }

    public void setDistanciaColeta(String distanciaColeta) {
        this.distanciaColeta = distanciaColeta;
    }

    public String getDistanciaRotaOS() {
        return distanciaRotaOS;
    }

    public void setDistanciaRotaOS(String distanciaRotaOS) {
        this.distanciaRotaOS = distanciaRotaOS;
    }

    public String getDuracaoRotaMinOS() {
        return duracaoRotaMinOS;
    }

    public void setDuracaoRotaMinOS(String duracaoRotaMinOS) {
        this.duracaoRotaMinOS = duracaoRotaMinOS;
    }

    public String getAgendadaOS() {
        return agendadaOS;
    }

    public void setAgendadaOS(String agendadaOS) {
        this.agendadaOS = agendadaOS;
    }

    /**
     * Set independently of horaColetado; nothing here orders the two times or checks that one
     * follows the other.
     */
    public String getHoraFinalizado() {
        return horaFinalizado;
    }
    public void setHoraFinalizado(String horaFinalizado) {
        this.horaFinalizado = horaFinalizado;
    }

}
