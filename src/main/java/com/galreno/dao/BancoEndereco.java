/*
 * Loads one stored address from the endereco table by its id. It opens the database through
 * BancoEntrega.abrirBanco, so both tables exist before the query runs.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galreno.buscarEntrega.ServicoEnderecoXml;

public class BancoEndereco {

    Context contexto;

    public BancoEndereco(Context contexto) {
        this.contexto = contexto;
    }

    /** Endereço gravado com esse id; um objeto vazio quando não existe. */
    public ServicoEnderecoXml buscarEnderecoPeloId(String idEndereco) {
        ServicoEnderecoXml ee = new ServicoEnderecoXml();
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        // The match is on idEndereco alone, so if the same address id is saved under two services,
        // the first row found is returned, whichever service it belongs to.
        Cursor c = db.rawQuery("SELECT * FROM endereco WHERE idEndereco = ?", new String[]{idEndereco});
        // Only eleven columns are copied. tipo, tel1, tel2 and the payment and product fields stay
        // null, and with no match every field stays null.
        if (c.moveToFirst()) {
            ee.setIdEndereco(c.getString(c.getColumnIndex("idEndereco")));
            ee.setRua(c.getString(c.getColumnIndex("rua")));
            ee.setNumero(c.getString(c.getColumnIndex("numero")));
            ee.setComplemento(c.getString(c.getColumnIndex("complemento")));
            ee.setBairro(c.getString(c.getColumnIndex("bairro")));
            ee.setCidade(c.getString(c.getColumnIndex("cidade")));
            ee.setEstado(c.getString(c.getColumnIndex("estado")));
            ee.setLa(c.getString(c.getColumnIndex("la")));
            ee.setLo(c.getString(c.getColumnIndex("lo")));
            ee.setResponsavel(c.getString(c.getColumnIndex("responsavel")));
            ee.setPonto(c.getString(c.getColumnIndex("ponto")));
        }
        c.close();
        db.close();
        return ee;
    }
}
