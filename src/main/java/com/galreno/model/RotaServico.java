/*
 * Plain holder for one route row of a service. Only id is an int, reading 0 until set; the other
 * fields are Strings that stay null until set.
 */
package com.galreno.model;

/**
 * Rota de um serviço (RotaServicoDB).
 */
public class RotaServico {

    private int id;
    private String idServico;
    /**
     * polyline is kept as raw text; nothing in this class decodes it.
     */
    private String polyline;
    /**
     * indexStart is a String rather than an int, so callers must parse it before any arithmetic.
     */
    private String indexStart;
    private String status;
    /**
     * dataUpdate is free text whose format is set by whoever fills it.
     */
    private String dataUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public String getIndexStart() {
        return indexStart;
    }

    public void setIndexStart(String indexStart) {
        this.indexStart = indexStart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataUpdate() {
        return dataUpdate;
    }

    public void setDataUpdate(String dataUpdate) {
        this.dataUpdate = dataUpdate;
    }
}
