/*
 * Reads the hora column from the validarService table in the app's private motoboyM.db database.
 * When there are several rows, the last row's hora is returned. With no rows, a missing table or
 * any other error, the result is null, because the exception is caught and ignored.
 */
package com.galreno.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleStatusApp {


    Context contexto;

    public ControleStatusApp (Context contexto){
        this.contexto = contexto;
    }


    public String buscarHoraServiceSegundoPlano(){
        String hora = null;
        try {

            SQLiteDatabase conn1 = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String sql = "SELECT * FROM validarService";
            Cursor cursor1 = conn1.rawQuery(sql, null);
            String status = null;
            while (cursor1.moveToNext()) {
                status = cursor1.getString(cursor1.getColumnIndex("status"));
                hora = cursor1.getString(cursor1.getColumnIndex("hora"));
                Log.d(" status / hora = ", status +hora);
            }
            cursor1.close();
            conn1.close();
        }catch (Exception e){

        }
        return hora;
    }

}
