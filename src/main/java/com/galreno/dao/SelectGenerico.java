/*
 * Reads single values or small maps from tables in the bancoMotoboy.db file, which it opens
 * directly through the Context instead of through a helper. Each method builds raw SQL by
 * concatenating caller text after "where", runs it, reads every row and closes the cursor and
 * database. Any exception is caught, so callers get "" or an empty map instead of an error.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SelectGenerico {

	/**
	 * Used only to open the database file in each method.
	 */
	Context contexto;

	public SelectGenerico(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * The arguments are pasted into the SQL as they are. campo "status", tabela "entrega" and
	 * where "idServico = '7'" give "SELECT status FROM entrega where idServico = '7' ". Each row
	 * overwrites retorno, so the last row's value is returned, or "" when there are no rows or an
	 * error.
	 */
	public String selectCampoTabela(String campo, String tabela, String where) {
		Log.d("se", "vai buscar campo *= " + campo + " tabela = " + tabela + "  condicao = " + where + " ");
		String retorno = "";
		try {
			// openOrCreateDatabase creates an empty file when none exists. The query then fails on
			// the missing table, and the method returns "".
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			String sql = "SELECT " + campo + " FROM " + tabela + " where " + where + " ";
			Cursor c = db.rawQuery(sql, null);
			Log.i("ee", "executou sql = " + sql);
			while (c.moveToNext()) {
				retorno = c.getString(c.getColumnIndex(campo));
				Log.i("se", " retorno *= " + retorno);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.d("ee", "nao buscou erro = " + e);
		}
		return retorno;
	}

	/**
	 * The map keeps the idServico, status and statusApp values of the last matching row, and is
	 * empty when nothing matches.
	 */
	public Map<String, String> selectTabelaEntrega(String where) {
		Map<String, String> retornoMap = new HashMap<>();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			String sql = "SELECT idServico,status,statusApp FROM entrega  where " + where + " ";
			Cursor c = db.rawQuery(sql, null);
			Log.i("se", "executou sql = " + sql);
			while (c.moveToNext()) {
				retornoMap.put("idServico", c.getString(c.getColumnIndex("idServico")));
				retornoMap.put("status", c.getString(c.getColumnIndex("status")));
				retornoMap.put("statusApp", c.getString(c.getColumnIndex("statusApp")));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.d("se", "nao buscou erro = " + e);
		}
		return retornoMap;
	}

	/**
	 * The same pattern for endereco with keys idEndereco, la and lo. Exceptions are swallowed
	 * without logging.
	 */
	public Map<String, String> getEndereco(String where) {
		Map<String, String> retornoMap = new HashMap<>();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			String sql = "SELECT idEndereco,la,lo FROM endereco  where " + where + " ";
			Cursor c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				retornoMap.put("idEndereco", c.getString(c.getColumnIndex("idEndereco")));
				retornoMap.put("la", c.getString(c.getColumnIndex("la")));
				retornoMap.put("lo", c.getString(c.getColumnIndex("lo")));
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}
		return retornoMap;
	}

}
