/*
 * Stores route records for a service in their own SQLite file: a polyline, a start index, a status
 * and an update date. Each public method opens the writable database and closes it in finally.
 * Most methods also catch any Exception, log it under the "MonitoramentoRota" tag, and return 0 or
 * null instead of throwing. Records are looked up or deleted by service id, or updated and deleted
 * by _id. update(String, String) sets a new start index and empties the polyline for every row of
 * a service.
 */
package com.galreno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.galreno.model.RotaServico;

import java.util.ArrayList;
import java.util.List;

public class RotaServicoDB extends SQLiteOpenHelper {

	/** CONSTANTES **/
	private static final int VERSAO_BANCO = 1;

	public static final String NOME_BANCO = "bancoRotaServico.db";

	/** TABELAS **/
	private static final String TABLE_NAME = "rotaServico";
	private static final String TABLE_NAME_BACKUPS = "rotaServico_backups";

	/** CAMPOS DA TABELA **/
	private static final String COLUMN_ID = BaseColumns._ID;
	private static final String COLUMN_POLYLINE = "polyline";
	private static final String COLUMN_INDEX_START = "indexStart";
	private static final String COLUMN_IDSERVICO = "idServico";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_DATA_UPDATE = "dataUpdate";

	/** TAG **/
	private static final String TAG = "sql";

	/** CONSTRUTOR **/
	public RotaServicoDB(Context context) {
		super(context, NOME_BANCO, null, VERSAO_BANCO);
	}

	/** CRIA A TABELA **/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// polyline is declared BLOB, but save and toList move it as a String.
		db.execSQL("CREATE TABLE IF NOT EXISTS rotaServico (\n"
						+ "    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
						+ "    idServico TEXT,\n"
						+ "    polyline BLOB,\n"
						+ "    dataUpdate TEXT,\n"
						+ "    indexStart TEXT,\n"
						+ "    status TEXT\n"
						+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS keeps an existing table unchanged, so only a missing table is created.
		if (newVersion > oldVersion) {
			onCreate(db);
		}
	}

	/** INSERE REGISTRO **/
	public long save(RotaServico not) {
		// Returns the new _id, or -1 when the insert fails.
		long retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IDSERVICO, not.getIdServico());
			values.put(COLUMN_POLYLINE, not.getPolyline());
			values.put(COLUMN_INDEX_START, not.getIndexStart());
			values.put(COLUMN_STATUS, not.getStatus());
			values.put(COLUMN_DATA_UPDATE, not.getDataUpdate());
			retorno = database.insert(TABLE_NAME, "", values);
		} finally {
			database.close();
		}
		return retorno;
	}

	/** ATUALIZA O REGISTRO **/
	public int update(RotaServico rotaServico, int id) {
		// Returns the number of rows changed. When the update throws, the error is logged and 0 is
		// returned, the same result as when no row has this _id.
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IDSERVICO, rotaServico.getIdServico());
			values.put(COLUMN_POLYLINE, rotaServico.getPolyline());
			values.put(COLUMN_STATUS, rotaServico.getStatus());
			values.put(COLUMN_INDEX_START, rotaServico.getIndexStart());
			values.put(COLUMN_DATA_UPDATE, rotaServico.getDataUpdate());
			String where = BaseColumns._ID + "=" + id;
			retorno = database.update(TABLE_NAME, values, where, null);
		} catch (Exception e) {
			Log.i("MonitoramentoRota", "MonitoramentoRota latAtual 22 ---" + e.getMessage());
		} finally {
			database.close();
		}
		return retorno;
	}
	/**
	 * Arguments come in the order indexStart, then idServico. Every row of the service gets the
	 * new indexStart and an emptied polyline. Returns the count of changed rows, or 0 after a
	 * logged exception.
	 */
	public int update(String indexStart,String idServico) {
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_INDEX_START, indexStart);
			// Stores an empty string rather than NULL, so toList later returns "" for polyline.
			values.put(COLUMN_POLYLINE, "");
			String where = " " + COLUMN_IDSERVICO + " = ?";
			String[] whereArgs = {idServico};
			retorno = database.update(TABLE_NAME, values, where, whereArgs);
		} catch (Exception e) {
			Log.i("MonitoramentoRota", "MonitoramentoRota latAtual 22 ---" + e.getMessage());
		} finally {
			database.close();
		}
		return retorno;
	}

	/**
	 * Deletes by _id and returns 0 or 1, or 0 after a logged exception.
	 */
	public int remove(int id) {
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = COLUMN_ID + "=?";
			String[] whereArgs = {String.valueOf(id)};
			retorno = database.delete(TABLE_NAME, where, whereArgs);
		} catch (Exception e) {
			Log.i("MonitoramentoRota", "MonitoramentoRota latAtual 22 ---" + e.getMessage());
		} finally {
			database.close();
		}
		return retorno;

	}

	/** CONVERTE O RETORNO EM UM ARRAYLIST **/
	private List<RotaServico> toList(Cursor c) {
		List<RotaServico> list = new ArrayList<>();
		// c must be non-null. An empty result yields an empty list.
		if (c.moveToFirst()) {
			do {
				RotaServico obj = new RotaServico();
				obj.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
				obj.setIdServico(c.getString(c.getColumnIndex(COLUMN_IDSERVICO)));
				obj.setIndexStart(c.getString(c.getColumnIndex(COLUMN_INDEX_START)));
				obj.setPolyline(c.getString(c.getColumnIndex(COLUMN_POLYLINE)));
				obj.setStatus(c.getString(c.getColumnIndex(COLUMN_STATUS)));
				obj.setDataUpdate(c.getString(c.getColumnIndex(COLUMN_DATA_UPDATE)));
				list.add(obj);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/** RETORNA OS REGISTROS DO SERVIÇO DIGITADO **/
	public List<RotaServico> findByIdList(String idServico) {
		SQLiteDatabase database = getWritableDatabase();
		// Stays null when the query or toList throws. Otherwise the caller gets a list, empty when
		// the service has no rows.
		List<RotaServico> obj=null;
		try {
			String where = COLUMN_IDSERVICO + " = ?";
			String[] whereArgs = {String.valueOf(idServico)};
			Cursor cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
			obj= toList(cursor);
		} catch (Exception e) {
			Log.i("MonitoramentoRota", "MonitoramentoRota latAtual 22 ---" + e.getMessage());
		}
		finally {
			database.close();
		}
		return obj;
	}

	/** RETORNA O REGISTRO DO SERVIÇO DIGITADO **/
	public RotaServico findById(String idServico) {
		SQLiteDatabase database = getWritableDatabase();
		// With no match the caller gets this empty object. With several matches, the last row read
		// fills it.
		RotaServico obj = new RotaServico();
		try {
			String where = COLUMN_IDSERVICO + " = ? ";
			String[] whereArgs = {String.valueOf(idServico)};
			Cursor c = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
			if (c.moveToFirst()) {
				do {
					obj.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
					obj.setIdServico(c.getString(c.getColumnIndex(COLUMN_IDSERVICO)));
					obj.setIndexStart(c.getString(c.getColumnIndex(COLUMN_INDEX_START)));
					obj.setPolyline(c.getString(c.getColumnIndex(COLUMN_POLYLINE)));
					obj.setStatus(c.getString(c.getColumnIndex(COLUMN_STATUS)));
					obj.setDataUpdate(c.getString(c.getColumnIndex(COLUMN_DATA_UPDATE)));
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			Log.i("MonitoramentoRota", "MonitoramentoRota latAtual 22 ---" + e.getMessage());
			// Any exception turns the result into null, so callers must handle null as well as an
			// empty object.
			obj=null;
		}
		finally {
			database.close();
		}
		return obj;
	}

	/** REMOVE OS REGISTROS DO SERVIÇO INFORMADO ***/
	public void remove(String idServico, String idSincro) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			// Only idServico is in the condition, so every row of that service is deleted.
			String where = COLUMN_IDSERVICO + "=? ";
			String[] whereArgs = {idServico};
			database.delete(TABLE_NAME, where, whereArgs);
		} finally {
			database.close();
		}
	}

	/** REMOVE OS REGISTROS DO SERVIÇO INFORMADO ***/
	public void remove(String idServico) {
		// Deletes every row of the service and discards the count.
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
