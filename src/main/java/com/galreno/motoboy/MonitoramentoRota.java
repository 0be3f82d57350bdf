/*
 * Checks whether the courier has strayed from the stored route of the first service returned by
 * listaServicoParaFinalizar, reading all its settings from the PREFS_PRIVATE preferences file. The
 * constructor loads those settings and calls start when monitoring is "S". start looks up the
 * service's RotaServico row and either has ServiceDownlodArrayPolyline fetch the route or, once
 * the time stored under proxMonitoramentoRota has passed, moves that time forward and tests the
 * position stored under latAtual and logAtual against the polyline. A position off the route is
 * saved as a NotificacaoRotaServico and can raise a local notification. The next check time lives
 * in both a field and preferences, so it carries across instances.
 */
package com.galreno.motoboy;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.galreno.configuracao.ConfiguracaoCliente;
import com.galreno.dao.ControllerEntrega;
import com.galreno.dao.NotificacaoRotaServicoDB;
import com.galreno.dao.RotaServicoDB;
import com.galreno.model.NotificacaoRotaServico;
import com.galreno.model.RotaServico;
import com.galreno.model.Servico;
import com.galreno.util.FormulaPonto;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * ContextWrapper gives the class the preference, service and system-service methods of the context
 * passed in, without being an Android component itself.
 */
public class MonitoramentoRota extends ContextWrapper {
    private static final String TAG = "MonitoramentoRota";
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * Same pattern that isTimeAfter parses, so a time written by agendaProximaIteracao can be read
     * back later.
     */
    private DateFormat dateFormatAmericano = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Next check time as "yyyy-MM-dd HH:mm:ss", or "" when none is stored, which start treats as
     * due now.
     */
    private String proxMonitoramentoRota;
    /**
     * Only "S" makes the constructor run start; any other value, including "" for a missing key,
     * leaves monitoring off.
     */
    private String ativaMonitoramentoRota;
    /**
     * When "S", a position off the route also shows a local notification with
     * mensagemExibidaProfissionalRota as its text.
     */
    private String notificarProfissionalSaindoRota;
    private String mensagemExibidaProfissionalRota;
    private String ativaNotificaçãoCentralProfissionalSaindoRota;
    private String mensagemEnviadaCentralProfissionalSaindoRota;
    /**
     * Minutes added to the current time to get the next check.
     */
    private int tempoVerificarProfSaiuRota;
    /**
     * Read from the "metros" key and passed unchanged as the first argument of
     * verificaPontoDentroRota.
     */
    private String distancia;
    /**
     * Created only after every setting has parsed; if parsing throws, it stays null.
     */
    private RotaServicoDB rotaServicoDB;
    /**
     * Every setting must be loaded before start runs, because start and the methods it calls read
     * these fields. A missing or non-numeric tempoVerificarProfSaiuRota, such as the default "",
     * makes parseInt throw; the catch then skips creating rotaServicoDB and starting, so
     * monitoring stays inactive for this instance.
     */
    public MonitoramentoRota(Context base) {
        super(base);
        try {
            proxMonitoramentoRota = getSharedPreferences("proxMonitoramentoRota");
            ativaMonitoramentoRota = getSharedPreferences("ativaMonitoramentoRota");
            distancia = getSharedPreferences("metros");
            notificarProfissionalSaindoRota = getSharedPreferences("notificarProfissionalSaindoRota");
            mensagemExibidaProfissionalRota = getSharedPreferences("mensagemExibidaProfissionalRota");
            ativaNotificaçãoCentralProfissionalSaindoRota = getSharedPreferences("ativaNotificaçãoCentralProfissionalSaindoRota");
            mensagemEnviadaCentralProfissionalSaindoRota = getSharedPreferences("mensagemEnviadaCentralProfissionalSaindoRota");
            tempoVerificarProfSaiuRota = Integer.parseInt(getSharedPreferences("tempoVerificarProfSaiuRota"));
            Log.i(TAG, "MonitoramentoRota ativaMonitoramentoRota " + ativaMonitoramentoRota + " metros " + distancia + " notificarProfissionalSaindoRota " + notificarProfissionalSaindoRota + "mensagemExibidaProfissionalRota " + mensagemExibidaProfissionalRota + " ativaNotificaçãoCentralProfissionalSaindoRota " + ativaNotificaçãoCentralProfissionalSaindoRota + " mensagemEnviadaCentralProfissionalSaindoRota " + mensagemEnviadaCentralProfissionalSaindoRota + " tempoVerificarProfSaiuRota " + tempoVerificarProfSaiuRota + " proxMonitoramntoRota " + proxMonitoramentoRota);
            rotaServicoDB = new RotaServicoDB(this);
            // The check runs once, right away; the class schedules no repeat itself, and the
            // stored time only throttles later calls.
            if (ativaMonitoramentoRota.equals("S")){
                start();
            }
        } catch (NumberFormatException e) {
            Log.i(TAG, " Erro " + e.getMessage());
        }
    }
    /**
     * Handles only the first service in the list: the loop breaks after one pass whatever happens,
     * and every path returns false. An empty list does nothing.
     */
    public boolean start() {
        ControllerEntrega controllerEntrega = new ControllerEntrega(this);
        for (Servico servico : controllerEntrega.listaServicoParaFinalizar()) {
            String idServico = servico.getIdServico();
            // Number of addresses marked as reached for this service; the position test runs only
            // when it is above zero.
            int quantEndCheguei = controllerEntrega.quantEndCheguei(idServico);
            Log.v(TAG, "MonitoramentoRot -- idServico :" + idServico + " quantEndCheguei : " + quantEndCheguei);
            Log.i(TAG, "MonitoramentoRota latAtual 22 " + getSharedPreferences("latAtual") + " logAtual " + getSharedPreferences("logAtual"));
            // A null result means no route row exists, and the service is skipped.
            RotaServico rotaServico = rotaServicoDB.findById(idServico);
            if (rotaServico != null) {
                // Status "N" skips the service; a row whose idServico is null goes to the download
                // branch instead.
                if (rotaServico.getIdServico() != null && !rotaServico.getStatus().equals("N")) {

                    if (rotaServico.getStatus().equals("S")) {
                        Log.v(TAG, "MonitoramentoRota -- rotaServico != NULL :" + idServico);
                        Calendar dataNow = Calendar.getInstance();
                        // Due when no time is stored or the stored time is already past; a stored
                        // value that fails to parse counts as not due.
                        if (proxMonitoramentoRota.equals("") || isTimeAfter(proxMonitoramentoRota)) {
                            // Scheduling comes before the test, so the next check waits
                            // tempoVerificarProfSaiuRota minutes even when the test is skipped.
                            // Example: with 5 and a check at 10:00:00, the stored time becomes
                            // 10:05:00, and calls before then only log.
                            agendaProximaIteracao();
                            if (quantEndCheguei> 0) verificaProfRotaServico(getSharedPreferences("latAtual"), getSharedPreferences("logAtual"), rotaServico);
                        } else {
                            Log.i(TAG, "MonitoramentoRota Else DataNow " + dataNow.getTime().toString() + " proxMonitoramentoRota " + proxMonitoramentoRota);
                        }
                    }else {
                        // A status other than "N" or "S" only logs.
                        Log.i(TAG,"MonitoramentoRota.verificaProfRotaServico    ERRO ");
                    }


                } else {
                    // The row has no idServico: asks ServiceDownlodArrayPolyline for this
                    // service's route data, starting at the row's indexStart or at "0" when that
                    // is null.
                    Log.v(TAG, "MonitoramentoRota**** -- rotaServico == NULL :" + idServico);
                    Intent iDownloadArray = new Intent(this, ServiceDownlodArrayPolyline.class);
                    iDownloadArray.putExtra("idServico", idServico);
                    if (rotaServico.getIndexStart() == null) iDownloadArray.putExtra("indexStart", "0");
                    else iDownloadArray.putExtra("indexStart", rotaServico.getIndexStart());
                    startService(iDownloadArray);
                }
            }
            // apenas o primeiro serviço é monitorado
            break;
        }
        return false;
    }
    /**
     * One-argument overload of Context.getSharedPreferences. It reads a string from the
     * PREFS_PRIVATE file and returns "" for a missing key, which is why callers compare against ""
     * and "S".
     */
    public String getSharedPreferences(String nameId) {
        SharedPreferences sharedPreferences = this.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(nameId, "");
    }
    /**
     * True only when dataFinal parses in the "yyyy-MM-dd HH:mm:ss" pattern and lies strictly
     * before now; a parse failure is logged and gives false.
     */
    private boolean isTimeAfter(String dataFinal) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar dataNow = Calendar.getInstance();
            Date dateFinal = dateFormat.parse(dataFinal);
            if (dataNow.getTime().after(dateFinal)) {
                return true;
            }
        } catch (ParseException ex) {
            Log.v(TAG, "MonitoramentoRota -- isTimeAfter ..." + ex.getMessage());
        }
        return false;
    }
    /**
     * Merges route data into the RotaServico row for idServico. An existing row gets polyline
     * appended to its stored text, and a new row gets polyline as it is. When salvaPoint is "S",
     * that text is replaced by geraPolygon's result with the fixed "500.0" argument. salvaPoint
     * also becomes the row's status, and "S" rows are the ones start monitors. The update time is
     * stamped one minute ahead of now.
     */
    private void salvaRotaServico(String idServico, String polyline, String salvaPoint, String indexStart) {
        Log.i(TAG, "MonitoramentoRota.salvaRotaServico()  rotaServico null ");
        RotaServico rotaServicoSaved = rotaServicoDB.findById(idServico);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar dataNow = Calendar.getInstance();
        dataNow.add(Calendar.MINUTE, 1);
        Log.v(TAG, "MonitoramentoRota.salvaRotaServico()  -- rotaServico NUll data  =" + dataNow.getTime().toString());
        // An existing row is recognised by a non-null idServico on the object findById returns.
        if (rotaServicoSaved.getIdServico() != null) {
            Log.i(TAG, "MonitoramentoRota.salvaRotaServico()  Update  ");
            rotaServicoSaved.setPolyline(rotaServicoSaved.getPolyline() + polyline);
            if (salvaPoint.equals("S")) {
                Log.i(TAG, "MonitoramentoRota.salvaRotaServico()  Update  S ");
                FormulaPonto formulaPonto = new FormulaPonto();
                rotaServicoSaved.setPolyline(formulaPonto.geraPolygon(rotaServicoSaved.getPolyline(), "500.0"));
            }
            rotaServicoSaved.setStatus(salvaPoint);
            rotaServicoSaved.setIndexStart(indexStart);
            rotaServicoSaved.setDataUpdate(dateFormat.format(dataNow.getTime()));
            rotaServicoDB.update(rotaServicoSaved, rotaServicoSaved.getId());
        } else {
            Log.i(TAG, "MonitoramentoRota.salvaRotaServico()  save  ");
            RotaServico rotaServicoSave = new RotaServico();
            rotaServicoSave.setPolyline(polyline);
            if (salvaPoint.equals("S")) {
                Log.i(TAG, "MonitoramentoRota.salvaRotaServico()  Save  S ");
                FormulaPonto formulaPontoSave = new FormulaPonto();
                rotaServicoSave.setPolyline(formulaPontoSave.geraPolygon(rotaServicoSave.getPolyline(), "500.0"));
            }
            rotaServicoSave.setStatus(salvaPoint);
            rotaServicoSave.setIndexStart(indexStart);
            rotaServicoSave.setDataUpdate(dateFormat.format(dataNow.getTime()));
            rotaServicoSave.setIdServico(idServico);
            rotaServicoDB.save(rotaServicoSave);
        }
    }
    /**
     * Passes distancia, the position and the route polyline to verificaPontoDentroRota, then reads
     * the "dentroPonto" entry with Boolean.parseBoolean, so any text other than "true" in any
     * letter case counts as outside. Inside: the row keeps status "S" with a fresh update time.
     * Outside: the deviation is saved with the courier id from the "id" preference, the
     * coordinates and the time, and the courier may be notified.
     */
    private void verificaProfRotaServico(String lat, String lon, RotaServico rotaServico) {
        Log.i(TAG, "MonitoramentoRota.verificaProfRotaServico    ");
        FormulaPonto formulaPonto = new FormulaPonto();
        Map<String, String> result = formulaPonto.verificaPontoDentroRota(distancia, lat, lon, rotaServico.getPolyline());
        if (result.get("dentroPonto") != "") {
            boolean resulFormula = Boolean.parseBoolean(result.get("dentroPonto"));
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar dataNow = Calendar.getInstance();
            if (resulFormula) {
                rotaServico.setStatus("S");
                rotaServico.setDataUpdate(dateFormat.format(dataNow.getTime()));
                rotaServicoDB.update(rotaServico, rotaServico.getId());
                Log.i(TAG,"MonitoramentoRota.verificaProfRotaServico    result== TRUE " + rotaServico.getId());
            } else {
                String idProfissional = getSharedPreferences("id");
                NotificacaoRotaServico notificacaoRotaServico = new NotificacaoRotaServico();
                notificacaoRotaServico.setIdProfissional(idProfissional);
                notificacaoRotaServico.setIdServico(rotaServico.getIdServico());
                notificacaoRotaServico.setLo(lon);
                notificacaoRotaServico.setLa(lat);
                notificacaoRotaServico.setData(dateFormat.format(dataNow.getTime()));
                // This local name shadows the field; it points at the notification store, not the
                // route table.
                NotificacaoRotaServicoDB rotaServicoDB = new NotificacaoRotaServicoDB(this);
                rotaServicoDB.save(notificacaoRotaServico);
                if (notificarProfissionalSaindoRota.equals("S")){
                    Log.i(TAG,"MonitoramentoRota.verificaProfRotaServico    Notificar Profissional");
                    notificarProfissionalRota("Informação!",mensagemExibidaProfissionalRota);
                }
                Log.i(TAG,"MonitoramentoRota.verificaProfRotaServico    result== FALSE");

            }
        } else {
            Log.i(TAG,"MonitoramentoRota.verificaProfRotaServico    ERRO ");
        }
        Log.i(TAG,"MonitoramentoRota.verificaProfRotaServico    result==  "+result.toString());
    }
    /**
     * Posts idCliente as "idServico" and indexStart ("0" when null) to buscaArrayPolyline.php on
     * the Url domain, and returns the body text on HTTP 200. It returns "" when neither mobile
     * data nor Wi-Fi is connected, on any other code, or on an IOException. execute is
     * synchronous, so the calling thread blocks for up to the 60-second connect and read timeouts.
     */
    private String rotaServicoServido(String idCliente, String indexStart) {
        String url = new Url().getDominio() + "/buscaArrayPolyline.php";
        String polyline = "";
        if (indexStart == null) indexStart = "0";
        if (connectionAvailable()) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = okHttpClient.build();
            RequestBody body = new FormBody.Builder()
                    .add("idServico", idCliente)
                    .add("indexStart", indexStart)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
                if (response.code() == 200) {
                    Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  Ok - " + response.code());
                    // string() reads the whole body into memory and closes it.
                    polyline = response.body().string();
                    Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  Ok - " + polyline);
                } else {
                    Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  Error - " + response.code());
                }
            } catch (IOException ex) {
                Log.i(TAG, "MonitoramentoRota.rotaServicoServido() -  IOException - " + ex.getMessage());
            }
        }
        return polyline;
    }
    /**
     * Writes the new time to both the field and preferences, so this instance and later ones agree
     * on when the next check is due.
     */
    private void agendaProximaIteracao() {
        Calendar data = Calendar.getInstance();
        data.add(Calendar.MINUTE, tempoVerificarProfSaiuRota);
        proxMonitoramentoRota = dateFormatAmericano.format(data.getTime());
        Log.v(TAG, "MonitoramentoRota  -- proxMonitoramentoRota data  =" + data.getTime().toString());
        setSharedPreferences("proxMonitoramentoRota", proxMonitoramentoRota);
    }
    /**
     * Reports online when either the mobile or the Wi-Fi network is CONNECTED; no other network
     * type is considered.
     */
    private boolean connectionAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo.getState() == NetworkInfo.State.CONNECTED || wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }
    /**
     * commit writes synchronously, so the value is stored before this method returns and a new
     * instance can read it.
     */
    private void setSharedPreferences(String nameId, String value) {
        SharedPreferences sharedPreferences = this.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(nameId, value);
        editor.commit();
    }
    /**
     * Builds an intent that opens MainActivity with the ANDROID_MSGINFO_ID_NOTIFICACAO id as the
     * "notificarionId" extra, and hands it to NotificationFactory under "MSGINFO" with the given
     * title and text. The sound is a raw resource URI picked by the configured client name.
     */
    public void notificarProfissionalRota(String title, String menssagem) {
        Uri soundPadrao = null;
        String nomeCliente = new ConfiguracaoCliente().getNomeCliente();
        if ("immediatomotoboy".equals(nomeCliente)) {
            soundPadrao = Uri.parse("android.resource://" + getPackageName()+ "/" + R.raw.immediato_sound_notification);
        } else {
            soundPadrao = Uri.parse("android.resource://" + getPackageName()+ "/" + R.raw.notification);
        }
        Intent i = new Intent(this,MainActivity.class);
        i.putExtra("notificarionId",NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO);
        NotificationFactory notif = new NotificationFactory(getApplicationContext());
        notif.createNotification(i,"MSGINFO",title,menssagem,NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO,soundPadrao);
    }
}
