/*
 * Keeps log entries in a local SQLite table, one row per saved Logs object, in its own database
 * file managed by SQLiteOpenHelper. Each public method opens the writable database, runs one
 * insert, update, delete, query or raw statement, and closes the database in a finally block
 * before returning, so no connection is held between calls. Query results go through toList, which
 * builds one Logs object per row and closes the cursor. The autoincrement _id assigned on insert
 * is the key that updateLog and remove take.
 */
package com.galreno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.galreno.model.Logs;

import java.util.ArrayList;
import java.util.List;

public class LogDB extends SQLiteOpenHelper {

	/** CONSTANTES **/
	private static final int VERSAO_BANCO = 2;

	public static final String NOME_BANCO = "bancologs.db";

	/** TABELAS **/
	private static final String TABLE_NAME = "logs";
	private static final String TABLE_NAME_BACKUPS = "logs_backups";

	/** CAMPOS DA TABELA **/
	private static final String COLUMN_LOG = "log";
	/**
	 * These names must match the columns created in onCreate, because save uses them as
	 * ContentValues keys and toList looks columns up by them.
	 */
	private static final String COLUMN_IDMOTOBOY = "idMotoboy";
	private static final String COLUMN_IDSERVICO = "idServico";
	private static final String COLUMN_DATA = "data";
	private static final String COLUMN_MENU = "menu";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_ATIVO = "ativo";

	/** TAG **/
	private static final String TAG = "sql";

	/** CONSTRUTOR **/
	public LogDB(Context context) {
		super(context, NOME_BANCO, null, VERSAO_BANCO);
	}

	/** CRIA A TABELA **/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the key that toList reads back and that updateLog and remove match. log is
		// declared BLOB, but save writes it and toList reads it as a String.
		db.execSQL("CREATE TABLE IF NOT EXISTS logs (\n"
						+ "    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
						+ "    log BLOB,\n"
						+ "    idMotoboy TEXT,\n"
						+ "    idServico TEXT,\n"
						+ "    menu TEXT,\n"
						+ "    status TEXT,\n"
						+ "    ativo TEXT,\n"
						+ "    data TEXT\n"
						+ ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this test
		// always passes there. Each of the three ALTERs then adds a column that onCreate already
		// includes for new installs.
		if (newVersion > oldVersion) {
			db.execSQL("ALTER TABLE logs ADD COLUMN menu TEXT;");
			db.execSQL("ALTER TABLE logs ADD COLUMN status TEXT;");
			db.execSQL("ALTER TABLE logs ADD COLUMN ativo TEXT;");
		}
	}

	/** INSERE REGISTRO **/
	public long save(Logs logs) {
		// insert replaces this with the new _id, or with -1 when the row could not be inserted.
		long retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_LOG, logs.getLog());
			values.put(COLUMN_IDMOTOBOY, logs.getIdMotoboy());
			values.put(COLUMN_IDSERVICO, logs.getIdServico());
			values.put(COLUMN_DATA, logs.getData());
			values.put(COLUMN_MENU, logs.getMenu());
			values.put(COLUMN_STATUS, logs.getStatus());
			values.put(COLUMN_ATIVO, logs.getAtivo());
			// The empty nullColumnHack only matters for an empty ContentValues, which cannot
			// happen here because all seven keys are put, even when a value is null.
			retorno = database.insert(TABLE_NAME, "", values);
		} finally {
			// Closing in finally releases the connection even when insert throws; the next call
			// reopens it through getWritableDatabase.
			database.close();
		}
		return retorno;
	}

	/** ATUALIZA O LOG DO REGISTRO **/
	public int updateLog(Logs logs, int id) {
		// Only the log column is rewritten and the other fields of logs are ignored. The result is
		// the number of rows changed: 1 when id exists, otherwise 0.
		int retorno = 0;
		SQLiteDatabase database = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_LOG, logs.getLog());

			// id is an int, so the clause is plain digits, for example "_id=42".
			String where = BaseColumns._ID + "=" + id;
			retorno = database.update(TABLE_NAME, values, where, null);
		} finally {
			database.close();
		}
		return retorno;
	}

	public int remove(int id) {
		// Returns how many rows were deleted, 0 or 1, because _id is the primary key.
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
	private List<Logs> toList(Cursor cursor) {
		List<Logs> list = new ArrayList<>();
		// A null cursor yields an empty list. toList closes the cursor it receives, so a caller
		// must not read it afterwards.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Logs obj = new Logs();
					// Columns are found by name, so their order in the table does not matter. The
					// query methods pass a null projection, which selects every column, so all
					// eight names are present.
					obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					obj.setLog(cursor.getString(cursor.getColumnIndex(COLUMN_LOG)));
					obj.setIdMotoboy(cursor.getString(cursor.getColumnIndex(COLUMN_IDMOTOBOY)));
					obj.setIdServico(cursor.getString(cursor.getColumnIndex(COLUMN_IDSERVICO)));
					obj.setData(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
					obj.setMenu(cursor.getString(cursor.getColumnIndex(COLUMN_MENU)));
					obj.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
					obj.setAtivo(cursor.getString(cursor.getColumnIndex(COLUMN_ATIVO)));
					list.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	/** RETORNA TODOS OS REGISTROS NA LIMITAÇÃO DIGITADA **/
	public List<Logs> findByIdLimit(int limite) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = "";
			// LIMIT is appended to the orderBy argument, which query places after ORDER BY. With
			// limite 50 the statement ends "ORDER BY _id LIMIT 50", which returns the 50 lowest
			// ids. The empty where selects every row.
			String orderBy = BaseColumns._ID + " LIMIT " + String.valueOf(limite);
			Cursor cursor = database.query(TABLE_NAME, null, where, null, null, null, orderBy);
			// toList reads the whole cursor before finally closes the database.
			return toList(cursor);
		} finally {
			database.close();
		}
	}

	/** RETORNA OS REGISTROS CUJO MENU CONTÉM O TEXTO DIGITADO **/
	public List<Logs> selectMenu(String menu) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			String where = " " + COLUMN_MENU + " LIKE ? ";
			// The wildcards make this a substring match, so "pedido" matches "meus pedidos".
			// SQLite LIKE ignores case for ASCII letters.
			String[] whereArgs = {"%" + menu + "%"};
			Cursor cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
			return toList(cursor);
		} finally {
			database.close();
		}
	}

	/**
	 * Counts rows by selecting every _id and taking the cursor's row count.
	 */
	public int getCountRegistre() {
		int retorno = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		try {
			String countQuery = "SELECT " + BaseColumns._ID + "  FROM " + TABLE_NAME;
			cursor = db.rawQuery(countQuery, null);
			retorno = cursor.getCount();
		} finally {
			// These checks let finally run cleanly when rawQuery throws before cursor is assigned.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return retorno;
	}

	/**
	 * Runs the given statement as written against this helper's database, then closes it.
	 */
	public void execSQL(String sql) {
		SQLiteDatabase database = this.getWritableDatabase();
		try {
			database.execSQL(sql);
		} finally {
			database.close();
		}
	}
}
