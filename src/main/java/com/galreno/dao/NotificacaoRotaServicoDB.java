/*
 * Records position points (la, lo) with a professional id, a service id and a date in their own
 * SQLite file. Each public method opens the writable database, runs one operation and closes it in
 * finally. Rows are added, overwritten by _id, or deleted by service. toList turns query results
 * into NotificacaoRotaServico objects without their _id. Lookups return all points for one service
 * or the newest 100 overall.
 */
package com.galreno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.galreno.model.NotificacaoRotaServico;

import java.util.ArrayList;
import java.util.List;

public class NotificacaoRotaServicoDB extends SQLiteOpenHelper {

	/** CONSTANTES **/
	private static final int VERSAO_BANCO = 1;

	public static final String NOME_BANCO = "bancoNotifRotaServico.db";

	/** TABELAS **/
	private static final String TABLE_NAME = "notificacaoRotaServico";

	/** CAMPOS DA TABELA **/
	private static final String COLUMN_IDPROFISSIONAL = "idProfissional";
	private static final String COLUMN_IDSERVICO = "idServico";
	private static final String COLUMN_LA = "la";
	private static final String COLUMN_LO = "lo";
	private static final String COLUMN_DATA = "data";

	/** TAG **/
	private static final String TAG = "sql";

	/** CONSTRUTOR **/
	public NotificacaoRotaServicoDB(Context context) {
		super(context, NOME_BANCO, null, VERSAO_BANCO);
	}

	/** CRIA A TABELA **/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// la and lo are TEXT, so coordinates are stored and returned as strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS notificacaoRotaServico (\n"
						+ "    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
						+ "    idProfissional TEXT,\n"
						+ "    idServico TEXT,\n"
						+ "    la TEXT,\n"
						+ "    lo TEXT,\n"
						+ "    data TEXT\n"
						+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS in onCreate keeps an existing table as it is, so an upgrade only creates
		// the table when it is missing.
		if (newVersion > oldVersion) {
			onCreate(db);
		}
	}

	/** INSERE REGISTRO **/
	public long save(NotificacaoRotaServico not) {
		// Writes all five data columns and returns the new _id, or -1 on failure.
		long retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IDPROFISSIONAL, not.getIdProfissional());
			values.put(COLUMN_IDSERVICO, not.getIdServico());
			values.put(COLUMN_LA, not.getLa());
			values.put(COLUMN_LO, not.getLo());
			values.put(COLUMN_DATA, not.getData());
			retorno = database.insert(TABLE_NAME, "", values);
		} finally {
			database.close();
		}
		return retorno;
	}

	/** ATUALIZA O REGISTRO **/
	public int update(NotificacaoRotaServico not, int id) {
		// Overwrites all five columns of the row with this _id and returns 0 or 1.
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IDPROFISSIONAL, not.getIdProfissional());
			values.put(COLUMN_IDSERVICO, not.getIdServico());
			values.put(COLUMN_LA, not.getLa());
			values.put(COLUMN_LO, not.getLo());
			values.put(COLUMN_DATA, not.getData());
			String where = BaseColumns._ID + "=" + id;
			retorno = database.update(TABLE_NAME, values, where, null);
		} finally {
			database.close();
		}
		return retorno;
	}

	/** REMOVE OS REGISTROS DO SERVIÇO INFORMADO ***/
	public void remove(String idServico) {
		// Deletes every point stored for the service.
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = COLUMN_IDSERVICO + "=?  ";
			String[] whereArgs = {idServico};
			database.delete(TABLE_NAME, where, whereArgs);
		} finally {
			database.close();
		}
	}

	/** CONVERTE O RETORNO EM UM ARRAYLIST **/
	private List<NotificacaoRotaServico> toList(Cursor c) {
		List<NotificacaoRotaServico> list = new ArrayList<>();
		// c must be non-null. An empty result yields an empty list.
		if (c.moveToFirst()) {
			do {
				NotificacaoRotaServico obj = new NotificacaoRotaServico();
				obj.setIdProfissional(c.getString(c.getColumnIndex(COLUMN_IDPROFISSIONAL)));
				obj.setIdServico(c.getString(c.getColumnIndex(COLUMN_IDSERVICO)));
				obj.setLa(c.getString(c.getColumnIndex(COLUMN_LA)));
				obj.setLo(c.getString(c.getColumnIndex(COLUMN_LO)));
				obj.setData(c.getString(c.getColumnIndex(COLUMN_DATA)));
				list.add(obj);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/** RETORNA OS REGISTROS DO SERVIÇO DIGITADO **/
	public List<NotificacaoRotaServico> findByIdList(String idServico) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = COLUMN_IDSERVICO + " = ?";
			String[] whereArgs = {String.valueOf(idServico)};
			// There is no ORDER BY, so rows come in the order SQLite returns them.
			Cursor cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
			return toList(cursor);
		} finally {
			database.close();
		}
	}

	/** RETORNA OS 100 REGISTROS MAIS RECENTES **/
	public List<NotificacaoRotaServico> findByIdListLimit() {
		SQLiteDatabase database = getWritableDatabase();
		try {
			// ORDER BY and LIMIT are appended to the selection, so they follow the WHERE condition
			// in the final statement. The subquery lists every idServico in the table, so the IN
			// test excludes only rows whose idServico is NULL. The result is up to 100 rows,
			// highest _id first.
			String where = " " + COLUMN_IDSERVICO + " IN(SELECT "+COLUMN_IDSERVICO+" FROM "+TABLE_NAME+" GROUP BY "+COLUMN_IDSERVICO+") ORDER BY "+BaseColumns._ID + " DESC LIMIT 100 ";
			Cursor cursor = database.query(TABLE_NAME, null, where, null, null, null, null);
			return toList(cursor);
		} finally {
			database.close();
		}
	}

}
