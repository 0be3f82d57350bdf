/*
 * Downloads a service route's polyline from the server page by page and accumulates it in local
 * storage through RotaServicoDB. onStartCommand reads the route id and starting index from the
 * intent. It starts a ThreadDownlaod only when no stored record exists, or when the stored one is
 * still incomplete (status "N") and its dataUpdate has passed. Each turn of the loop posts the
 * current index through postServe, parses the JSON reply and hands the page to salvaRotaServico,
 * which appends it and stores the next index, the status and a retry time. A reply status of "1"
 * marks the route complete ("S") and converts the accumulated text with FormulaPonto.geraPolygon.
 */
package com.galreno.motoboy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.galreno.dao.RotaServicoDB;
import com.galreno.model.RotaServico;
import com.galreno.util.FormulaPonto;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDownlodArrayPolyline extends Service {

    private static final String TAG = ServiceDownlodArrayPolyline.class.getSimpleName();

    private DateFormat dateFormatAmericano = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Written by every onStartCommand and read by ThreadDownlaod's field initializers, which run
     * inside onStartCommand when the thread object is created, before start() hands control to the
     * worker.
     */
    private String idServico;
    private String indexStart;
    /**
     * Created in onStartCommand before any thread is started; the worker thread and
     * salvaRotaServico then use this same instance.
     */
    private RotaServicoDB rotaServicoDB;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "ServiceDownlodArrayPolyline -- onStartCommand ...");

        try {
            // A null intent makes getStringExtra throw NullPointerException, which the catch below
            // turns into stopSelf.
            Log.i(TAG, " idServico  " + intent.getStringExtra("idServico"));
            Log.i(TAG, " indexStart  " + intent.getStringExtra("indexStart"));
            idServico = intent.getStringExtra("idServico");
            indexStart = intent.getStringExtra("indexStart");

            rotaServicoDB = new RotaServicoDB(this);
            // A missing or empty id skips the download, and this path does not call stopSelf.
            if (idServico != null && !idServico.equals("")) {

                // A result whose getIdServico is null means there is no stored copy yet; a null
                // result throws NullPointerException on the next line and ends in stopSelf through
                // the catch.
                RotaServico rotaServico = rotaServicoDB.findById(idServico);
                // Baixa a rota se ainda não existe localmente ou se está incompleta e desatualizada
                if ((rotaServico.getIdServico() == null) || (rotaServico.getStatus().equals("N") && isTimeAfter(rotaServico.getDataUpdate()))) {
                    // Trace: a page saved at 09:00:00 stores a dataUpdate of 09:01:00. A start
                    // command at 09:00:40 then takes the else branch, and one at 09:01:10 starts a
                    // new download that resumes from the stored index.
                    new ThreadDownlaod().start();
                } else {
                    Log.i(TAG, " ELSE IF ");
                }

            }

        } catch (NullPointerException e) {
            Log.i(TAG, " NullPointerException " + e.getMessage());
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns the response body on HTTP 200. It returns an empty string when neither mobile nor
     * Wi-Fi is connected or the status is anything else, and the caller's new JSONObject("") then
     * throws JSONException, which ends the download. IOException from execute propagates to the
     * caller.
     */
    private String postServe(String idServico, String indexStart) throws IOException {
        String jsonText = "";
        String urlPost = "";
        urlPost = new Url().getDominio() + "/buscaArrayPolyline.php";

        // No stored record yet and no indexStart extra in the intent gives null here, and the
        // request then carries "0".
        if (indexStart == null) {
            indexStart = "0";
        }

        if (connectionAvailable()) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            // OkHttp's FormBody.add rejects null values. idServico is non-null because
            // onStartCommand only starts a download for a non-empty id.
            FormBody postData = new FormBody.Builder()
                    .add("idServico", idServico)
                    .add("indexStart", indexStart)
                    .build();

            Request request = new Request.Builder()
                    .url(urlPost)
                    .post(postData)
                    .build();

            Response response = client.newCall(request).execute();

            int statusCode = response.code();
            if (statusCode == 200) {
                Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  Ok - " + statusCode);
                jsonText = response.body().string();
                Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  Ok - " + jsonText);
            } else {
                Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  Error - " + statusCode);
                // On the 200 path, string() reads the body and closes it, so the response is
                // closed explicitly only here.
                response.close();
            }
        }

        return jsonText;
    }

    /**
     * Requests one page per loop turn and sleeps one second between turns. It stops when the
     * server reports completion, when the record lookup returns null, or on any caught exception.
     */
    class ThreadDownlaod extends Thread {
        /**
         * Each download keeps the route it was started for: a later start command for another route
         * changes neither these values nor this loop. The loop ends once running is false.
         */
        private final String idServico = ServiceDownlodArrayPolyline.this.idServico;
        private String indexStart = ServiceDownlodArrayPolyline.this.indexStart;
        private boolean running = true;

        @Override
        public void run() {
            Log.i(TAG, " ThreadDownlaod .run() .... ");
            try {
                while (running) {
                    // The record is re-read on every turn, so the index saved by salvaRotaServico
                    // in the previous turn becomes the start of the next request.
                    RotaServico rotaServico = rotaServicoDB.findById(idServico);
                    if (rotaServico != null) {
                        // Before the first page is saved there is no stored record, so the index
                        // copied from the intent is kept (null becomes "0" in postServe).
                        if (rotaServico.getIdServico() != null) {
                            indexStart = rotaServico.getIndexStart();
                        }

                        String jsonText = postServe(idServico, indexStart);
                        JSONObject jsonObject;
                        // new JSONObject throws JSONException for an empty or non-JSON reply, and
                        // get throws it for a missing key. Either way the loop is left through the
                        // catch below.
                        jsonObject = new JSONObject(jsonText);
                        String indexStartNovo = jsonObject.get("indexStart").toString();
                        String texto = jsonObject.get("texto").toString();
                        String status = jsonObject.get("status").toString();

                        Log.i(TAG, "ThreadDownlaod - indexStart - " + indexStartNovo);
                        Log.i(TAG, "ThreadDownlaod - texto - " + texto);
                        Log.i(TAG, "ThreadDownlaod - status - " + status);
                        String esstatus = "N";
                        // Any status other than "1" keeps the route open as "N". Example: the
                        // reply {"indexStart":"200","texto":"abc","status":"0"} appends "abc",
                        // saves index 200, and the next turn requests from 200.
                        if (status.equals("1")) {
                            running = false;
                            esstatus = "S";
                        }

                        salvaRotaServico(idServico, texto, esstatus, indexStartNovo);
                    } else {
                        Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Erro  ");
                        rotaServicoDB.update("F", idServico);
                        running = false;
                    }
                    // The sleep also runs after the final page, so the thread ends about one
                    // second after completion.
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                Log.i(TAG, "ThreadDownlaod.run() -  InterruptedException - " + e.getMessage());
                stopSelf();
            } catch (JSONException e) {
                Log.i(TAG, "ThreadDownlaod.run() -  JSONException - " + e.getMessage());
                stopSelf();
            } catch (IOException e) {
                Log.i(TAG, "ThreadDownlaod.run() -  IOException - " + e.getMessage());
                stopSelf();
            } finally {
                // finally also runs after every catch and after normal completion, so every exit
                // calls stopSelf. Called without a start id, it stops the service whichever start
                // command launched this thread.
                stopSelf();
            }

        }
    }

    /**
     * Merges one page into the stored route. It re-reads the record and appends the page to the
     * stored text, or creates a record for the first page. It then sets the status, the next index
     * and a dataUpdate one minute ahead. With status "S", the whole accumulated text passes
     * through geraPolygon with "500.0" before it is stored.
     */
    private void salvaRotaServico(String idServico, String polyline, String status, String indexStart) {
        Log.i(TAG, "MonitoramentoRota.salvaRotaServico()  rotaServico null ");
        RotaServico rotaServico = rotaServicoDB.findById(idServico);
        if (rotaServico != null) {

            DateFormat dateFormatAmericano = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar dateNew = Calendar.getInstance();
            // One minute ahead makes onStartCommand's isTimeAfter check refuse a restart during
            // that minute: a save at 09:00:00 stores the time 09:01:00.
            dateNew.add(Calendar.MINUTE, 1);
            Log.v(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  -- rotaServico NUll data  =" + dateNew.getTime().toString());

            if (rotaServico.getIdServico() != null) {
                Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Update  ");
                if (status.equals("S")) {
                    Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Update  S ");
                    FormulaPonto formulaPonto = new FormulaPonto();
                    // On completion, the stored polyline plus this last page is converted.
                    rotaServico.setPolyline(formulaPonto.geraPolygon(rotaServico.getPolyline() + polyline, "500.0"));
                    Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Update  S1 ");
                } else {
                    Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Update  S3 ");
                    // Pages are concatenated as raw text in arrival order, so the final polyline
                    // depends on the loop fetching them in sequence.
                    rotaServico.setPolyline(rotaServico.getPolyline() + polyline);
                }
                Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Update  S2 ");

                rotaServico.setStatus(status);
                rotaServico.setIndexStart(indexStart);
                rotaServico.setDataUpdate(dateFormatAmericano.format(dateNew.getTime()));

                // The update is keyed by the record's getId, not by idServico.
                rotaServicoDB.update(rotaServico, rotaServico.getId());

            } else {

                Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  save  ");
                // This is the first page for this route; if it is already the last one ("S"), it
                // is converted at once instead of being appended later.
                RotaServico rota = new RotaServico();
                rota.setPolyline(polyline);
                if (status.equals("S")) {
                    Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Save  S ");
                    FormulaPonto formulaPonto = new FormulaPonto();
                    rota.setPolyline(formulaPonto.geraPolygon(rota.getPolyline(), "500.0"));
                }
                rota.setStatus(status);
                rota.setIndexStart(indexStart);
                rota.setDataUpdate(dateFormatAmericano.format(dateNew.getTime()));
                rota.setIdServico(idServico);
                rotaServicoDB.save(rota);
            }

        } else {
            Log.i(TAG, "ServiceDownlodArrayPolyline.salvaRotaServico()  Erro  ");
            rotaServicoDB.update("F", idServico);
        }

    }

    /**
     * True only when the current time is strictly later than data, which is parsed as "yyyy-MM-dd
     * HH:mm:ss" in the default time zone. An unparsable string is logged and yields false, so
     * onStartCommand does not resume that incomplete route.
     */
    private boolean isTimeAfter(String data) {

        boolean result = false;
        DateFormat dateFormatAmericano = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Calendar dateNew = Calendar.getInstance();
            Date dataCompara = dateFormatAmericano.parse(data);
            if (dateNew.getTime().after(dataCompara)) {
                result = true;
            }

        } catch (ParseException e) {
            Log.v(TAG, "ServiceDownlodArrayPolyline -- isTimeAfter ..." + e.getMessage());
        }

        return result;

    }

    /**
     * Only mobile and Wi-Fi connections count. Any other network type, or a device without that
     * interface (null info), reports false.
     */
    private boolean connectionAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "ServiceDownlodArrayPolyline -- onDestroy ...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start intents.
        return null;
    }
}
