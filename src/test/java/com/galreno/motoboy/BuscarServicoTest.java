/*
 * Exercises the background work around BuscarServico under Robolectric: one polling round against
 * the fake server from the base class, the rules that skip or delay a round, recording each
 * location fix, the three restart paths (boot receiver, watchdog alarm and ControleStartarApp),
 * behaviour with no network, and route download with corridor checks. Tests move the main Looper's
 * clock forward to fire delayed work, then poll with esperar where results land later. Assertions
 * read back shared preferences, local tables, the fake server's recorded calls and posted
 * notifications.
 */
package com.galreno.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import com.galreno.TesteBase;
import com.galreno.broadcast.WatchDogServiceRotina;
import com.galreno.buscarEntrega.HttpUrlExecutar;
import com.galreno.controller.ControleStartarApp;
import com.galreno.controller.ControleStatusApp;
import com.galreno.dao.ControllerEntrega;
import com.galreno.dao.NotificacaoRotaServicoDB;
import com.galreno.dao.RotaServicoDB;
import com.galreno.dao.SelectGenerico;
import com.galreno.model.RotaServico;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BuscarServicoTest extends TesteBase {

    /**
     * Notifications posted by the code under test are read back through Robolectric's shadow of
     * this manager, by notification id.
     */
    private NotificationManager notificacoes() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Takes the next queued start request off the shadow, so each call sees a different intent and
     * a later check cannot count an earlier start; returns false when the queue is empty.
     */
    private boolean iniciou(Class<?> servico) {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent != null && servico.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void rodadaConfirmaBuscaOfertasEMensagem() throws Exception {
        motoboy("1", "OL");
        // Service 101 must be accepted before the round runs; the round is then expected to move
        // it to O on the server and AA in the local entrega table.
        assertEquals(1, aceitar("101"));
        prefs("buscarServicoMensagem", "S");
        servidor.adicionarServico("103", "Mercado Bom Preço", "18.00", "20h", "N", "1005;Rua Vergueiro;10;Liberdade;São Paulo;-23.57;-46.64;Rita",
                Collections.singletonList("1006;Rua Tutoia;20;Paraíso;São Paulo;-23.58;-46.65;Caio"), "");
        // Start id 1 triggers the first round; the background time is still null right after it,
        // so the round has not run synchronously inside onStartCommand.
        ServiceController<BuscarServico> controller = Robolectric.buildService(BuscarServico.class).create().startCommand(0, 1);
        assertNull(new ControleStatusApp(app).buscarHoraServiceSegundoPlano());

        // Sixty seconds of Looper time fires the delayed round. Its work finishes later, so the
        // next checks poll instead of asserting at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        esperar(() -> new ControleStatusApp(app).buscarHoraServiceSegundoPlano() != null);
        // servicoRodandoAgora back at N marks the round as finished, so the assertions below see
        // its final state.
        esperar(() -> "N".equals(prefs("servicoRodandoAgora")));

        assertEquals("O", servidor.statusServico("101"));
        assertEquals("AA", new SelectGenerico(app).selectCampoTabela("status", "entrega", "idServico = '101'"));
        // qtdCotacao is expected to be 2 once the round has seen the offers, including 103 added
        // above.
        assertEquals("2", prefs("qtdCotacao"));
        // o toque na notificação abre a última oferta postada
        Intent toque = shadowOf(shadowOf(notificacoes()).getNotification(305).contentIntent).getSavedIntent();
        // Notification 305 carries the offer; the intent saved in its PendingIntent names service
        // 103 in mensagem_idServico.
        assertEquals("103", toque.getStringExtra("mensagem_idServico"));
        // Message 9001 must be confirmed on the server and shown as notification 310, and the
        // buscarServicoMensagem flag must end at N.
        assertTrue(servidor.mensagemConfirmada("9001"));
        assertEquals("Atualize seus documentos", shadowOf(notificacoes()).getNotification(310).extras.getString("android.text"));
        assertEquals("N", prefs("buscarServicoMensagem"));
        controller.destroy();
    }

    @Test
    public void offlineNaoRodaUmSoCicloETempoDaNotificacaoValeUmaVez() throws Exception {
        // With status OF the service stops itself on the first start command.
        motoboy("1", "OF");
        BuscarServico parado = Robolectric.buildService(BuscarServico.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(parado).isStoppedBySelf());

        motoboy("1", "OL");
        // With tempoRodarEntregaNotificacao at 100, no principal.php call may happen before 100
        // seconds of Looper time; it is written with putInt, as an int.
        app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putInt("tempoRodarEntregaNotificacao", 100).commit();
        // Two start commands on one service; the exact count below requires that they still yield
        // a single principal.php call.
        ServiceController<BuscarServico> controller = Robolectric.buildService(BuscarServico.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(99));
        // The real sleeps give background threads time to make any call before the negative check
        // and the exact count.
        Thread.sleep(200);
        assertFalse(servidor.chamadas.stream().anyMatch(c -> "principal.php".equals(c.get("endpoint"))));
        // One more second reaches the 100-second mark and fires the round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        esperar(() -> "N".equals(prefs("servicoRodandoAgora")));
        Thread.sleep(200);
        assertEquals(1, servidor.chamadas.stream().filter(c -> "principal.php".equals(c.get("endpoint"))).count());
        controller.destroy();
    }

    @Test
    public void gravaCadaPosicao() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        motoboy("1", "OL");
        BuscarServico servico = Robolectric.buildService(BuscarServico.class).create().startCommand(0, 1).get();
        Location local = new Location("fused");
        local.setLatitude(-23.5501);
        local.setLongitude(-46.6302);
        // Feeds one fix straight into the service's locationCallback field; the coordinates must
        // reach latAtual and logAtual with the same decimal text.
        servico.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(local)));
        assertEquals("-23.5501", prefs("latAtual"));
        assertEquals("-46.6302", prefs("logAtual"));
    }

    @Test
    public void bootWatchdogEReinicioLevamAoServicoRodando() throws Exception {
        // The alarm clock present before any restart path runs is kept so the watchdog check below
        // can see it replaced.
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo doInicio = alarmes.getNextAlarmClock();
        BuscarServico ligado = ligarBuscarServico();
        motoboy("1", "OL");
        // After the Looper runs, BuscarServico must be queued to start and the instance already
        // running must show foreground notification 102.
        new BootReciever().onReceive(contextoDeReceiver(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iniciou(BuscarServico.class));
        assertEquals(102, shadowOf(ligado).getLastForegroundNotificationId());

        // Clearing the queue makes the next check see only the start caused by the watchdog.
        shadowOf(app).clearStartedServices();
        new WatchDogServiceRotina().onReceive(contextoDeReceiver(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iniciou(BuscarServico.class));
        // A different alarm-clock object shows the watchdog scheduled another run.
        assertNotSame(doInicio, alarmes.getNextAlarmClock());

        shadowOf(app).clearStartedServices();
        // startarAppParado must return OK with status OL and queue a start of the service.
        assertEquals("OK", new ControleStartarApp(app).startarAppParado());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iniciou(BuscarServico.class));
    }

    @Test
    public void semRedeOWatchdogSoltaATelaEARotaNaoDerrubaOApp() throws Exception {
        // aparelho sem rádio móvel, fora do Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        motoboy("1", "OL");
        ligarBuscarServico();
        // With no mobile network the watchdog must leave a held wake lock that is released within
        // 61 seconds of Looper time.
        new WatchDogServiceRotina().onReceive(app, new Intent());
        PowerManager.WakeLock tela = ShadowPowerManager.getLatestWakeLock();
        assertTrue(tela.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(tela.isHeld());

        // Any exception escaping a download thread is caught by the default handler into this
        // thread-safe list instead of ending the run; the list must stay empty.
        List<Throwable> quedas = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, erro) -> quedas.add(erro));
        try {
            ServiceDownlodArrayPolyline baixar = Robolectric.buildService(ServiceDownlodArrayPolyline.class,
                    new Intent().putExtra("idServico", "101").putExtra("indexStart", "0")).create().startCommand(0, 1).get();
            esperar(() -> shadowOf(baixar).isStoppedBySelf());
            Thread.sleep(200);
        } finally {
            // Restored in finally so later tests keep the previous crash handling even when the
            // start throws.
            Thread.setDefaultUncaughtExceptionHandler(anterior);
        }
        assertEquals(Collections.emptyList(), quedas);
    }

    @Test
    public void executarUrlEnviaOPedido() {
        // The fake server's recorded calls prove the request reached principal.php.
        new HttpUrlExecutar().executaUrl(servidor.url() + "/principal.php");
        assertTrue(servidor.chamadas.stream().anyMatch(c -> "principal.php".equals(c.get("endpoint"))));
    }

    @Test
    public void offlineNinguemIniciaOServico() {
        // Before anything runs, the next alarm clock must point at WatchDogServiceRotina.
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo doInicio = alarmes.getNextAlarmClock();
        assertEquals(WatchDogServiceRotina.class.getName(), shadowOf(doInicio.getShowIntent()).getSavedIntent().getComponent().getClassName());
        BuscarServico ligado = ligarBuscarServico();
        // With status OF, none of boot, watchdog or startarAppParado may bring the service to the
        // foreground, and assertSame requires the alarm object to be unchanged.
        motoboy("1", "OF");
        new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new WatchDogServiceRotina().onReceive(app, new Intent());
        new ControleStartarApp(app).startarAppParado();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(ligado).getLastForegroundNotification());
        assertSame(doInicio, alarmes.getNextAlarmClock());
    }

    @Test
    public void baixaRotaEMonitoraDentroEForaDoCorredor() throws Exception {
        motoboy("1", "OL");
        aceitar("101");
        new com.galreno.controller.ControleConfiguracaoApp(app).buscarConfigAppServidor();
        new ControllerEntrega(app).marcarEndereco("1001", "101", "cheguei");

        // Constructing MonitoramentoRota alone must queue a ServiceDownlodArrayPolyline start for
        // service 101 from indexStart 0.
        new MonitoramentoRota(app);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ServiceDownlodArrayPolyline.class.getName(), download.getComponent().getClassName());
        assertEquals("0", download.getStringExtra("indexStart"));
        ServiceController<ServiceDownlodArrayPolyline> baixar = Robolectric.buildService(ServiceDownlodArrayPolyline.class, download).create().startCommand(0, 1);
        RotaServicoDB rotas = new RotaServicoDB(app);
        // a rota de outro serviço pedida enquanto a primeira ainda baixa
        esperar(() -> rotas.findById("101").getIdServico() != null);
        // The start for 102 is sent only once row 101 exists, so the two downloads overlap on one
        // service instance; both rows must reach status S.
        baixar.withIntent(new Intent(app, ServiceDownlodArrayPolyline.class).putExtra("idServico", "102").putExtra("indexStart", "0")).startCommand(0, 2);
        esperar(() -> "S".equals(rotas.findById("101").getStatus()) && "S".equals(rotas.findById("102").getStatus()));
        RotaServico rota = rotas.findById("101");
        // After the download the stored indexStart is 5 and the polyline holds 10
        // semicolon-separated points.
        assertEquals("5", rota.getIndexStart());
        assertEquals(10, rota.getPolyline().split(";").length);

        // A position close to the route leaves no notification row for 101.
        prefs("latAtual", "-23.5580");
        prefs("logAtual", "-46.6460");
        new MonitoramentoRota(app);
        assertTrue(new NotificacaoRotaServicoDB(app).findByIdList("101").isEmpty());

        // proxMonitoramentoRota is emptied before the off-route check, which must record latitude
        // -23.6000 and post notification 310.
        prefs("proxMonitoramentoRota", "");
        prefs("latAtual", "-23.6000");
        prefs("logAtual", "-46.7000");
        new MonitoramentoRota(app);
        assertEquals("-23.6000", new NotificacaoRotaServicoDB(app).findByIdList("101").get(0).getLa());
        assertEquals("Você saiu da rota", shadowOf(notificacoes()).getNotification(310).extras.getString("android.text"));
    }
}
