/*
 * Builds an UPDATE statement from caller-supplied SET and WHERE fragments and runs it on
 * bancoMotoboy.db. It returns true whenever execSQL does not throw SQLException, so true does not
 * mean any row matched.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UpdateGenerico {

    /*classe update generico*/
    Context contexto;



    public UpdateGenerico(Context ContextoApp){
        contexto= ContextoApp;
    }


    public boolean update(
            String sets,
            String tabela, String where){

        boolean ret=false;
        Log.d("bc","vai alterar  "+sets+" ");
        SQLiteDatabase myDatabase = null;


        try {
            myDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db", 0, null);
           // Example: sets "status='A'", tabela "x" and where "id=1" give UPDATE x SET status='A'
           // where id=1.
           String sql = "UPDATE "+tabela+" SET "+sets+"  where "+where+" ";

            Log.d("bc", "sql = "+sql);

            myDatabase.execSQL(sql);
            myDatabase.close();
            Log.d("bc","allterou dados com sucesso");
            ret=true;

        } catch (SQLException e) {
            Log.d("bc","não allterou");
            if (myDatabase != null) {
                myDatabase.close();
            }
        }

        return ret;
    }




}
