/*
 * Removes a service row and all its endereco rows by idServico. It returns true even when nothing
 * matched and false only when an exception is caught.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeletarEntregaBanco {

    Context contexto;

    public DeletarEntregaBanco(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletarEntregaBanco(String idServico) {
        try {
            SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
            db.delete("entrega", "idServico = ?", new String[]{idServico});
            // Addresses are deleted as well because endereco rows are linked only by idServico and
            // would otherwise stay behind.
            db.delete("endereco", "idServico = ?", new String[]{idServico});
            db.close();
            Log.d("bc", "deletou entrega " + idServico);
            return true;
        } catch (Exception e) {
            Log.d("bc", "não deletou entrega " + e);
            return false;
        }
    }
}
