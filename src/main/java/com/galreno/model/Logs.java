/*
 * Plain holder for one log row: id is an int that reads 0 until setId is called, and the seven
 * String fields stay null until set.
 */
package com.galreno.model;

/**
 * Uma linha da tabela logs (LogDB).
 */
public class Logs {

    /**
     * Being an int, id can never be null; an unset id reads as 0.
     */
    private int id;
    private String log;
    private String idMotoboy;
    private String idServico;
    /**
     * data is kept as a String, so its format is whatever the writer used; nothing here parses it.
     */
    private String data;
    private String menu;
    private String status;
    /**
     * ativo, like status, is free text; nothing in this class limits its values.
     */
    private String ativo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getIdMotoboy() {
        return idMotoboy;
    }

    public void setIdMotoboy(String idMotoboy) {
        this.idMotoboy = idMotoboy;
    }

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }
}
