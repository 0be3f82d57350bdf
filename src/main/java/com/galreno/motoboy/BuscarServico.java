package com.galreno.motoboy;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.galreno.buscarEntrega.CancelarServico;
import com.galreno.buscarEntrega.ConfirmarMensagemChegou;
import com.galreno.buscarEntrega.ConfirmarServicoApp;
import com.galreno.buscarEntrega.LerXmlMensagem;
import com.galreno.buscarEntrega.MensagemMotoboy;
import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.controller.ControleSolicitacao;
import com.galreno.dao.DataHora;
import com.galreno.notificacao.NotificacaoMsgInfo;
import com.galreno.notificacao.NotificacaoSolicitacaoNova;
import com.galreno.util.ServicoRecebido;
import com.galreno.util.SharedPreferences;
import com.galreno.util.Util;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.FormBody;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Serviço de localização em segundo plano (quem o inicia o põe em primeiro plano com
 * NotificationUtils.createNotificationService): grava cada posição (latAtual/logAtual) e, enquanto o
 * profissional não está offline, roda um ciclo a cada "tempoRodarEntrega" segundos: confirma,
 * cancela e rejeita serviços, monitora a rota, busca novas solicitações e a mensagem da central.
 */
public class BuscarServico extends Service {

    private static final String TAG = "BS";
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean agendado = false;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Runs on the main looper (see requestLocationUpdates below). Only the last fix of each batch
     * is kept, stored as text under latAtual/logAtual; dadosMotoboy sends those values as
     * "la"/"lo" on every request.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            if (location != null) {
                SharedPreferences sp = new SharedPreferences(BuscarServico.this);
                sp.GravaPreferenciasImeiCelular("latAtual", String.valueOf(location.getLatitude()));
                sp.GravaPreferenciasImeiCelular("logAtual", String.valueOf(location.getLongitude()));
            }
        }
    };

    /**
     * Posted on the main thread but hands the work to the single-thread executor, so network and
     * database calls stay off the UI thread and two rounds never overlap. The next post happens
     * only after rodada returns, so the interval counts from the end of a round.
     */
    private final Runnable ciclo = new Runnable() {
        @Override
        public void run() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The status is read again every round, so going offline ("OF") ends the chain
                    // at the next tick, clears agendado and stops the service.
                    if (!"OF".equals(new ControleDadosMotoboy(BuscarServico.this).buscaStatusMotoboy())) {
                        rodada();
                        handler.postDelayed(ciclo, proximoTempo() * 1000L);
                    } else {
                        agendado = false;
                        stopSelf();
                    }
                }
            });
        }
    };

    /**
     * Gives bound clients this instance directly; this works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public BuscarServico getService() {
            return BuscarServico.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "BuscarServico onStartCommand");
        // Already offline: START_NOT_STICKY keeps the system from recreating the service after it
        // stops.
        if ("OF".equals(new ControleDadosMotoboy(this).buscaStatusMotoboy())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // onStartCommand runs on every startService call; without this guard each call would add
        // another location request and another ciclo chain.
        if (!agendado) {
            agendado = true;
            iniciarLocalizacao();
            handler.postDelayed(ciclo, proximoTempo() * 1000L);
        }
        return START_STICKY;
    }

    private void iniciarLocalizacao() {
        // Either fine or coarse permission is enough. With neither, no updates are requested,
        // fusedLocationClient stays null, and the cycle still runs with whatever latAtual/logAtual
        // already hold.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "sem permissão de localização");
            return;
        }
        LocationRequest locationRequest = LocationRequest.create();
        // Updates are requested every 10 s, and the service accepts them as often as every 5 s.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /** Segundos até o próximo ciclo; tempoRodarEntregaNotificacao vale uma vez. */
    private int proximoTempo() {
        // Example: with tempoRodarEntregaNotificacao = 15, this call returns 15 and resets the
        // value to 0. Later calls return tempoRodarEntrega, or 60 if that is unset. commit writes
        // synchronously, so the reset is stored before the next read.
        android.content.SharedPreferences prefs = getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        int tempo = prefs.getInt("tempoRodarEntregaNotificacao", 0);
        if (tempo > 0) {
            prefs.edit().putInt("tempoRodarEntregaNotificacao", 0).commit();
            return tempo;
        }
        return prefs.getInt("tempoRodarEntrega", 60);
    }

    /** Um ciclo completo; roda fora da thread da tela. */
    public void rodada() {
        SharedPreferences sp = new SharedPreferences(this);
        // "S" only while a round runs; the finally block always sets it back to "N", even after an
        // exception.
        sp.GravaPreferenciasImeiCelular("servicoRodandoAgora", "S");
        // An exception in any step skips the rest of the round and records "ERRO".
        // buscarSolicitacoes and buscarMensagem catch their own errors, so they never cause
        // "ERRO".
        try {
            new ConfirmarServicoApp(this).confirmarServicoChegouApp();
            new CancelarServico(this).cancelarServico();
            new ControleSolicitacao(this).rejeitarSolicitacaoService();
            new MonitoramentoRota(this);
            // Stores 0 when the request fails before the count is read.
            sp.GravaPreferenciasImeiCelular("qtdCotacao", String.valueOf(buscarSolicitacoes()));
            // The message is fetched only while this flag is "S". buscarMensagem sets it to "N"
            // once the server confirms delivery.
            if ("S".equals(sp.RecuperaPreferencias("buscarServicoMensagem"))) {
                buscarMensagem();
            }
            gravarValidarService("OK");
        } catch (Exception e) {
            Log.i(TAG, "erro na rodada = " + e);
            gravarValidarService("ERRO");
        } finally {
            sp.GravaPreferenciasImeiCelular("servicoRodandoAgora", "N");
        }
    }

    private FormBody dadosMotoboy() {
        SharedPreferences sp = new SharedPreferences(this);
        return new FormBody.Builder()
                .add("id", sp.RecuperaPreferencias("id"))
                .add("la", sp.RecuperaPreferencias("latAtual"))
                .add("lo", sp.RecuperaPreferencias("logAtual"))
                .add("token", Util.tokenPost(this))
                .build();
    }

    /** Uma notificação por solicitação aberta; devolve quantas vieram. */
    private int buscarSolicitacoes() {
        int quantidade = 0;
        try {
            // If parsing fails partway through the loop, the count already read is still returned,
            // even though fewer notifications were shown.
            String resposta = ConexaoOkHttpClient.executaHttpPost(new Url().getUrlPostEntregasAbertas(), dadosMotoboy());
            ServicoRecebido servicoRecebido = new ServicoRecebido();
            quantidade = servicoRecebido.quantidadeServico(resposta);
            // The services follow the last '*'. If there is no '*', lastIndexOf gives -1 and the
            // whole response is used.
            String restantes = resposta.substring(resposta.lastIndexOf("*") + 1);
            for (int i = 0; i < quantidade; i++) {
                String servico = servicoRecebido.separarServicos(restantes);
                NotificacaoSolicitacaoNova.notSolicitacaoNova("Nova solicitação",
                        servicoRecebido.organizarResposta(servico), servicoRecebido.pegarIdServico(servico).trim(), this);
                // Each pass removes the service just notified from the front of restantes.
                restantes = servicoRecebido.retirarUmServicoResposta(restantes, servico);
            }
        } catch (Exception e) {
            Log.i(TAG, "erro buscar solicitações = " + e);
        }
        return quantidade;
    }

    private void buscarMensagem() {
        try {
            String resposta = ConexaoOkHttpClient.executaHttpPost(new Url().getUrlPostRespondersms(), dadosMotoboy());
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(resposta)));
            MensagemMotoboy ms = new LerXmlMensagem(this).lerXmlMensagem(doc);
            // A null id means there is no message to show.
            if (ms.getId() != null) {
                NotificacaoMsgInfo.notMsgInfo(ms.getIdentificacao(), ms.getTexto(), this);
                // Until the server confirms, the flag stays "S", and the same message is fetched
                // and notified again next round.
                if (new ConfirmarMensagemChegou(this).httpClienteConfirmarMensagemChegouCelular(ms.getId())) {
                    new SharedPreferences(this).GravaPreferenciasImeiCelular("buscarServicoMensagem", "N");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "erro buscar mensagem = " + e);
        }
    }

    private void gravarValidarService(String status) {
        try {
            // validarService holds a single row with the status and time of the last round; the
            // old row is deleted before the insert.
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS validarService (status TEXT, hora TEXT)");
            db.execSQL("DELETE FROM validarService");
            db.execSQL("INSERT INTO validarService (status, hora) VALUES (?, ?)",
                    new Object[]{status, new DataHora(this).retornaHoraAtual()});
            db.close();
        } catch (Exception e) {
            Log.i(TAG, "erro validarService = " + e);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending ciclo, interrupts a running round, and ends the location updates. A
        // new instance creates a new executor.
        handler.removeCallbacks(ciclo);
        executor.shutdownNow();
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        agendado = false;
        super.onDestroy();
    }
}
