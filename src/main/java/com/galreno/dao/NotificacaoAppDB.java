/*
 * Stores notification records keyed by a service id and an address id in a separate SQLite file.
 * Each public method opens the writable database, does one operation and closes it in finally.
 * Rows can be found or deleted by the service and address pair, or by service id alone, and
 * updated or deleted by _id. toList and findById copy only idServico, idEndereco and status into
 * NotificacaoApp objects.
 */
package com.galreno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.galreno.model.NotificacaoApp;

import java.util.ArrayList;
import java.util.List;

public class NotificacaoAppDB extends SQLiteOpenHelper {

	/** CONSTANTES **/
	private static final int VERSAO_BANCO = 1;

	public static final String NOME_BANCO = "bancoNotificacao.db";

	/** TABELAS **/
	private static final String TABLE_NAME = "notificacaoApp";
	private static final String TABLE_NAME_BACKUPS = "notificacaoApp_backups";

	/** CAMPOS DA TABELA **/
	private static final String COLUMN_IDSERVICO = "idServico";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_IDENDERECO = "idEndereco";
	private static final String COLUMN_DATA = "data";

	/** TAG **/
	private static final String TAG = "sql";

	/** CONSTRUTOR **/
	public NotificacaoAppDB(Context context) {
		super(context, NOME_BANCO, null, VERSAO_BANCO);
	}

	/** CRIA A TABELA **/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// save and update never write data, so it stays NULL for rows written through this class.
		db.execSQL("CREATE TABLE IF NOT EXISTS notificacaoApp (\n"
						+ "    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
						+ "    idServico TEXT,\n"
						+ "    idEndereco TEXT,\n"
						+ "    status TEXT,\n"
						+ "    data TEXT\n"
						+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate uses IF NOT EXISTS, so rerunning it keeps an existing table and its rows
		// unchanged. Only a missing table gets created.
		if (newVersion > oldVersion) {
			onCreate(db);
		}
	}

	/** INSERE REGISTRO **/
	public long save(NotificacaoApp not) {
		// Returns the new _id, or -1 when the insert fails.
		long retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IDSERVICO, not.getIdServico());
			values.put(COLUMN_IDENDERECO, not.getIdEndereco());
			values.put(COLUMN_STATUS, not.getStatus());
			retorno = database.insert(TABLE_NAME, "", values);
		} finally {
			database.close();
		}
		return retorno;
	}

	/** ATUALIZA O REGISTRO **/
	public int update(NotificacaoApp not, int id) {
		// Overwrites the three columns of the row with this _id and leaves data untouched. Returns
		// the count of changed rows, 0 or 1.
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IDSERVICO, not.getIdServico());
			values.put(COLUMN_IDENDERECO, not.getIdEndereco());
			values.put(COLUMN_STATUS, not.getStatus());
			String where = BaseColumns._ID + "=" + id;
			retorno = database.update(TABLE_NAME, values, where, null);
		} finally {
			database.close();
		}
		return retorno;
	}

	/**
	 * Deletes by primary key and returns 0 or 1.
	 */
	public int remove(int id) {
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = BaseColumns._ID + "=?";
			String[] whereArgs = {String.valueOf(id)};
			retorno = database.delete(TABLE_NAME, where, whereArgs);
		} finally {
			database.close();
		}
		return retorno;

	}

	/** CONVERTE O RETORNO EM UM ARRAYLIST **/
	private List<NotificacaoApp> toList(Cursor c) {
		List<NotificacaoApp> list = new ArrayList<>();
		// c must be non-null. An empty result makes moveToFirst false, and an empty list is
		// returned. _id is not copied into the objects.
		if (c.moveToFirst()) {
			do {
				NotificacaoApp obj = new NotificacaoApp();
				obj.setIdServico(c.getString(c.getColumnIndex(COLUMN_IDSERVICO)));
				obj.setIdEndereco(c.getString(c.getColumnIndex(COLUMN_IDENDERECO)));
				obj.setStatus(c.getString(c.getColumnIndex(COLUMN_STATUS)));
				list.add(obj);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/** RETORNA OS REGISTROS DO SERVIÇO E ENDEREÇO DIGITADOS **/
	public List<NotificacaoApp> findByIdList(String idServico, String idEndereco) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = COLUMN_IDSERVICO + " = ? AND " + COLUMN_IDENDERECO + " = ?";
			// Both values bind as parameters. String.valueOf turns a null id into the text "null"
			// instead of throwing.
			String[] whereArgs = {String.valueOf(idServico), String.valueOf(idEndereco)};
			Cursor cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
			return toList(cursor);
		} finally {
			database.close();
		}
	}

	/** RETORNA O REGISTRO DO SERVIÇO E ENDEREÇO DIGITADOS **/
	public NotificacaoApp findById(String idServico, String idEndereco) {
		SQLiteDatabase database = getWritableDatabase();
		// Created up front, so when no row matches the caller still gets an object, with its
		// fields unset rather than null.
		NotificacaoApp obj = new NotificacaoApp();
		try {
			String where = COLUMN_IDSERVICO + " = ? AND " + COLUMN_IDENDERECO + " = ?";
			String[] whereArgs = {String.valueOf(idServico), String.valueOf(idEndereco)};
			Cursor c = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
			// Each pass overwrites the same obj, so with several matches the fields come from the
			// last row the cursor returns.
			if (c.moveToFirst()) {
				do {
					obj.setIdServico(c.getString(c.getColumnIndex(COLUMN_IDSERVICO)));
					obj.setIdEndereco(c.getString(c.getColumnIndex(COLUMN_IDENDERECO)));
					obj.setStatus(c.getString(c.getColumnIndex(COLUMN_STATUS)));
				} while (c.moveToNext());
			}
			c.close();
		} finally {
			database.close();
		}
		return obj;
	}

	/** REMOVE OS REGISTROS DO SERVIÇO E ENDEREÇO INFORMADOS ***/
	public void remove(String idServico, String idEndereco) {
		// Deletes every row with both ids and discards the deletion count.
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = COLUMN_IDSERVICO + "=? AND " + COLUMN_IDENDERECO + "=? ";
			String[] whereArgs = {idServico, idEndereco};
			database.delete(TABLE_NAME, where, whereArgs);
		} finally {
			database.close();
		}
	}

	/** REMOVE OS REGISTROS DO SERVIÇO INFORMADO ***/
	public void remove(String idServico) {
		// Deletes every row of the service, whatever its address.
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = COLUMN_IDSERVICO + "=?  ";
			String[] whereArgs = {idServico};
			database.delete(TABLE_NAME, where, whereArgs);
		} finally {
			database.close();
		}
	}
}
