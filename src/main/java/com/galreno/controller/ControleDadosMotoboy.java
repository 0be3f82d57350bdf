/*
 * Reads single values of the stored professional from the motoboy table in motoboyM.db, opening
 * and closing the database on every call.
 */
package com.galreno.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Dados do profissional gravados em motoboyM.db, tabela motoboy (id, status).
 */
public class ControleDadosMotoboy {

    Context contexto;

    public ControleDadosMotoboy(Context contexto) {
        this.contexto = contexto;
    }

    /** "OL" online, "OF" offline; "" sem profissional gravado. */
    public String buscaStatusMotoboy() {
        return buscarCampo("status");
    }

    public String retornaIdMotoboy() {
        return buscarCampo("id");
    }

    /**
     * Walks every row and keeps the last row's value. No rows, a null value or any exception, such
     * as a missing table, all give "", so callers never receive null.
     */
    private String buscarCampo(String campo) {
        String valor = "";
        try {
            SQLiteDatabase bd = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Cursor c = bd.rawQuery("SELECT * FROM motoboy ", null);
            while (c.moveToNext()) {
                valor = c.getString(c.getColumnIndex(campo));
            }
            c.close();
            bd.close();
        } catch (Exception e) {
            valor = "";
        }
        return valor == null ? "" : valor;
    }
}
