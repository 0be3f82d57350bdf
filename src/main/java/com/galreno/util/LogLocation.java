/*
 * Saves a location-check log entry. The last stored current coordinates come from private
 * preferences, and the motoboy id and status are read from the local motoboyM.db table. These, the
 * caller's address coordinates and fields of a string array are packed into a one-element JSON
 * array. That array is stored through LogDB as a Logs record whose menu is "LogLocation". The two
 * database helpers each open and close the database themselves, so one save opens it twice.
 */
package com.galreno.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galreno.dao.LogDB;
import com.galreno.dao.SelectGenerico;
import com.galreno.model.Logs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogLocation extends ContextWrapper {
    private static final String TAG = "LogLocation";
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";

    public LogLocation(Context base) {
        super(base);
    }

    /**
     * Concatenates the id verbatim into the criteria, so "42" becomes " idEndereco = 42", and
     * leaves the lookup to SelectGenerico.getEndereco.
     */
    private Map<String, String> buscaEndereco(String idEndereco) {

        SelectGenerico select = new SelectGenerico(LogLocation.this);
        Map<String, String> endereco;
        String criterio;

        criterio = " idEndereco = " + idEndereco;
        endereco = select.getEndereco(criterio);

        return endereco;
    }

    /**
     * Overloads the inherited two-argument getSharedPreferences, which it calls, so there is no
     * recursion; a missing key yields the empty default.
     */
    private String getSharedPreferences(String valor) {

        SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        String resp = prefs.getString(valor, "");

        return resp;
    }

    /**
     * Returns null when the motoboy table has no rows and "0" when opening or querying throws.
     */
    private String buscarIdMotoboy() {

        SQLiteDatabase db = null;
        String id = null;

        try {
            db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT * FROM motoboy ";

            Cursor cursor = db.rawQuery(sql, null);

            // Each row overwrites id, so with several rows the last one read wins.
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("id"));
            }

            cursor.close();
            db.close();

        } catch (Exception e) {
            id = "0";
            if (db != null) {
                db.close();
            }

        }

        return id;

    }

    /**
     * Same pattern as buscarIdMotoboy: the last row's status, null for an empty table, "0" on any
     * exception.
     */
    private String getStatusProf() {

        SQLiteDatabase db = null;
        String status = null;
        try {
            db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT status FROM motoboy ";

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                status = cursor.getString(cursor.getColumnIndex("status"));
                Log.d("Main", "status do motoboy " + status);
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            status = "0";
            if (db != null) {
                db.close();
            }

        }

        return status;

    }

    /**
     * dados needs at least seven entries because indices 3 to 6 are read; a shorter array throws
     * ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
     */
    public void salvaLogLocalizao(String idServico,String idEndereco,String latEnd,String longEnd,String[] dados){
        String latAtual = getSharedPreferences("latAtual");
        String logAtual = getSharedPreferences("logAtual");

        Log.d(TAG,"latAtual  "+latAtual);
        Log.d(TAG,"logAtual  "+logAtual);

        String idMotoboy = buscarIdMotoboy();

        Log.d(TAG,"idMotoboy  "+idMotoboy);


        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            String ativo = Util.getSharedPreferences("ativo", "N", this);

            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");

            // One Date formats both the JSON "data" field and the record date, so the two values
            // match.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();

            jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject.put("idEndereco", idEndereco);
            jsonObject.put("Ponto", dados[5]);
            jsonObject.put("latAtual", latAtual);
            jsonObject.put("logAtual", logAtual);

            jsonObject.put("latEnd", latEnd);
            jsonObject.put("longEnd", longEnd);
            jsonObject.put("distancia", dados[3]);
            jsonObject.put("raioConfig", dados[4]);
            jsonObject.put("regLogs", dados[6]);
            jsonObject.put("data", dateFormat.format(date));

            jsonArray.put(jsonObject);

            Log.d(TAG, "jsonArray  " +jsonArray.toString());

            Logs logs = new Logs();
            logs.setIdServico(idServico);
            logs.setIdMotoboy(idMotoboy);
            logs.setLog(jsonArray.toString());
            logs.setData(dateFormat.format(date));
            logs.setMenu("LogLocation");
            // Opens the database a second time, this time for the status column.
            logs.setStatus(getStatusProf());
            logs.setAtivo(ativo);

            LogDB logDB = new LogDB(LogLocation.this);
            logDB.save(logs);
        } catch (JSONException e) {
            Log.i(TAG,"JSONException "+e.getMessage());
        }



    }
}
