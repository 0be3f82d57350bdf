package com.galreno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectGenericoArray {

    /*classe select generico: preenche o array com os valores das colunas informadas*/

    Context contexto;

    //construtor
    public SelectGenericoArray(Context ContextoApp){
        contexto= ContextoApp;
    }


    /**
     * Reads the columns named in ret from tabela. On return each slot holds that column's value
     * from the last row matched. If no row matched or the query failed, the slot still holds the
     * column name.
     */
    public String[] selectRetornaArray(String coluna, String tabela, String where, String ret[]){
        SQLiteDatabase myDatabase;

        try {
            myDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db", 0, null);
            String sql = "SELECT "+coluna+" FROM "+tabela+ " where " + where + " ";
            Log.d("bc", "sql = " + sql);

            Cursor cursor = myDatabase.rawQuery(sql, null);
            // os nomes das colunas, pois ret recebe os valores (a última linha fica no array)
            String[] colunas = ret.clone();
            Log.i("bc", "vai entrar no loop");
            while (cursor.moveToNext()) {
                for (int i = 0; i < ret.length; i++) { //roda todas as colunas do array e monta o array
                    // Each row overwrites the previous one, so with several rows only the last
                    // survives.
                    ret[i] = cursor.getString(cursor.getColumnIndex(colunas[i]));
                    Log.d("bc","retorno i = "+i+" - "+ret[i]);
                }



            }
            cursor.close();
            myDatabase.close();





        } catch (Exception e) {
            Log.d("bc", "nao buscou erro = " + e);
        }



        return ret;


    }

}
