/*
 * Stores and queries rows holding a service id, an address id, a text, a date string and a type,
 * inside the bancoMotoboy.db SQLite file. Each public method opens the writable database, performs
 * one insert, update, delete, query or count, and closes the database in a finally block, so no
 * connection is held between calls. Query methods hand their cursor to toList, which copies every
 * row into ServicoEnderecoProtocolo objects before the database is closed.
 */
package com.galreno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galreno.model.ServicoEnderecoProtocolo;

import java.util.ArrayList;
import java.util.List;

public class ServicoEnderecoProtocoloDB extends SQLiteOpenHelper {

    /**
     * Passed to the helper as the schema version; the helper calls onUpgrade only when this number
     * rises above the one stored in the file, and onUpgrade does nothing, so raising it leaves the
     * table unchanged.
     */
    private static final int VERSAO_BANCO = 1;
    /**
     * The same file name that SelectGenericoArray and UpdateGenerico open directly, so their
     * generic SQL reaches this table as well.
     */
    public static final String NOME_BANCO = "bancoMotoboy.db";
    private static final String TABLE_NAME = "servicoEnderecoProtocolo";
    private static final String TABLE_NAME_BACKUPS = "servicoEnderecoProtocolo_backups";
    private static final String TAG = "sql";


    //Constantes

    private static final String COLUMN_IDSERVICO = "idServico";
    private static final String COLUMN_IDENDERECO = "idEndereco";
    private static final String COLUMN_TEXTO = "texto";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_TIPO = "tipo";





    /**
     * Only records the name and version; the file is opened lazily by the first
     * getWritableDatabase call in a method below.
     */
    public ServicoEnderecoProtocoloDB(Context context) {
        super(context, NOME_BANCO, null, VERSAO_BANCO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The helper runs onCreate only when the file has no schema version yet, and IF NOT EXISTS
        // keeps the statement harmless when the table is already present. The _id column is the
        // key that update and remove(int) match on.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (\n"
                + "    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                + "    idServico INTEGER,\n"
                + "    idEndereco TEXT,\n"
                + "    texto TEXT,\n"
                + "    data TEXT,\n"
                + "    tipo TEXT\n"
                + ");";
        db.execSQL(sql);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /**
     * Returns the row id from insert, or -1 when SQLite reports a failed insert; an exception
     * still closes the database through finally and then propagates.
     */
    public long save(ServicoEnderecoProtocolo object) {
        long id = -1;
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_IDSERVICO, object.getIdServico());
            cv.put(COLUMN_IDENDERECO, object.getIdEndereco());
            cv.put(COLUMN_TEXTO, object.getTexto());
            cv.put(COLUMN_DATA, object.getData());
            cv.put(COLUMN_TIPO, object.getTipo());
            id = db.insert(TABLE_NAME, "", cv);
        }  finally {
            db.close();
        }
        return id;
    }
    public int update(ServicoEnderecoProtocolo object, int objectId) {
        SQLiteDatabase db = getWritableDatabase();
        int rowCount;
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_IDSERVICO, object.getIdServico());
            cv.put(COLUMN_IDENDERECO, object.getIdEndereco());
            cv.put(COLUMN_TEXTO, object.getTexto());
            cv.put(COLUMN_DATA, object.getData());
            cv.put(COLUMN_TIPO, object.getTipo());
            // Returns the number of rows whose _id equals objectId, so 0 means no such row; all
            // five columns are overwritten from the object.
            rowCount = db.update(TABLE_NAME, cv, "_id=" + objectId, null);
        } finally {
            db.close();
        }
        return rowCount;
    }


    public int remove(int objectId) {
        SQLiteDatabase db = getWritableDatabase();
        int rowCount;
        try {
            // Deletes at most one row, since _id is the primary key, and returns 0 when the id is
            // absent.
            rowCount = db.delete(TABLE_NAME, "_id=?", new String[] {String.valueOf(objectId) });
        } finally {
            db.close();
        }
        return rowCount;
    }
    public List<ServicoEnderecoProtocolo> findAllServicoEnderecoProtocolo() {

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor;
        try {
            cursor = db.query(TABLE_NAME, null,
                    null, null, null, null, null);

            // toList reads the whole cursor inside the try, so the rows are already copied when
            // finally closes the database.
            return (toList(cursor));
        } finally {
            db.close();
        }
    }
    /**
     * Returns an empty list for a null cursor or one with no rows, and closes the cursor once
     * every row is read.
     */
    private List<ServicoEnderecoProtocolo> toList(Cursor cursor) {
        List<ServicoEnderecoProtocolo> lista = new ArrayList<ServicoEnderecoProtocolo>();
        if (cursor != null) {
            if  (cursor.moveToFirst()) {
                do {
                    ServicoEnderecoProtocolo object = new ServicoEnderecoProtocolo();
                    object.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    object.setIdServico(cursor.getInt(cursor.getColumnIndex(COLUMN_IDSERVICO)));
                    // The idEndereco column is declared TEXT but is read back with getInt, which
                    // converts the stored value to an integer.
                    object.setIdEndereco(cursor.getInt(cursor.getColumnIndex(COLUMN_IDENDERECO)));
                    object.setTexto(cursor.getString(cursor.getColumnIndex(COLUMN_TEXTO)));
                    object.setData(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
                    object.setTipo(cursor.getString(cursor.getColumnIndex(COLUMN_TIPO)));
                    lista.add(object);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return (lista);
    }

    /**
     * Returns every row matching both ids as a list, empty when none match; both ids are embedded
     * in the SQL as quoted literals.
     */
    public List<ServicoEnderecoProtocolo> findById(int idServico,  int idEndereco) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor;
        try {
            cursor = db.query(TABLE_NAME, null,
                    COLUMN_IDSERVICO + " = '" + idServico + "' AND " + COLUMN_IDENDERECO + " = " + "'"+idEndereco+"'", null, null, null, null);
            return (toList(cursor));
        } finally {
            db.close();
        }
    }

    public List<ServicoEnderecoProtocolo> findByIdLimit(int idServico,  int idEndereco, int limite) {

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor;
        // Passed as the orderBy argument, so the query ends in ORDER BY _id LIMIT n; for limite 5
        // it returns the five rows with the lowest _id, which with AUTOINCREMENT are the earliest
        // inserted.
        String limit = "_id LIMIT " + String.valueOf(limite);
        try {
            cursor = db.query(TABLE_NAME, null,
                    COLUMN_IDSERVICO + " = '" + idServico + "' AND " + COLUMN_IDENDERECO + " = " + "'"+idEndereco+"'", null, null, null, limit);
            return (toList(cursor));
        } finally {
            db.close();
        }
    }


    /**
     * Same ordering and limit as above but over the whole table, since the empty selection adds no
     * WHERE clause.
     */
    public List<ServicoEnderecoProtocolo> findByIdLimit(int limite) {

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor;
        String limit = "_id LIMIT " + String.valueOf(limite);
        try {
            cursor = db.query(TABLE_NAME, null,
                      "",  null, null, null, limit );
            return (toList(cursor));
        } finally {
            db.close();
        }
    }


    public List<ServicoEnderecoProtocolo> find(ServicoEnderecoProtocolo object) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor;
        try {
            // Matches service id, address id and type together, all three passed as bound string
            // arguments rather than built into the SQL text.
            cursor = db.query(TABLE_NAME, null,
                    COLUMN_IDSERVICO + "=?"+" AND "+ COLUMN_IDENDERECO+"=?"+" AND "+ COLUMN_TIPO+"=? ",
                    new String[] { String.valueOf(object.getIdServico()),String.valueOf(object.getIdEndereco()), String.valueOf(object.getTipo()) }, null, null, null);
            return (toList(cursor));
        } finally {
            db.close();
        }
    }

    /**
     * Deletes every row for the given pair of ids and does not report how many were removed.
     */
    public void remove(String idServico, String idEndereco) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(TABLE_NAME, COLUMN_IDSERVICO+"=?"+" AND "+ COLUMN_IDENDERECO+"=? ", new String[] { idServico, idEndereco } );
         } finally {
            db.close();
        }
    }

    public int getCountRegistre(int idServico, int idEndereco){
        SQLiteDatabase myDatabase = getWritableDatabase();
        Cursor mCount = null;
        String selectQry = "SELECT _id  FROM servicoEnderecoProtocolo WHERE idServico="+idServico+" AND idEndereco="+idEndereco;
        try {
            // The count comes from the cursor's row count, so every matching _id is selected just
            // to be counted; here the ids are inserted unquoted.
            mCount = myDatabase.rawQuery(selectQry, null);
            return  mCount.getCount();

        } finally {
            if (mCount != null) {
                mCount.close();
            }
            if (myDatabase != null) {
                myDatabase.close();
            }

        }
    }

    public int getCountRegistre(){
        SQLiteDatabase myDatabase =  getWritableDatabase();
        Cursor mCount = null;
        String selectQry = "SELECT _id  FROM servicoEnderecoProtocolo";
        try {
            mCount = myDatabase.rawQuery(selectQry, null);
            return  mCount.getCount();

        } finally {
            if (mCount != null) {
                mCount.close();
            }
            if (myDatabase != null) {
                myDatabase.close();
            }

        }
    }






    //executa SQL
    public void execSQL(String sql) {
        // Runs any single statement that returns no rows, opening and closing the database around
        // it.
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql);
        } finally {
            db.close();
        }
    }



}
