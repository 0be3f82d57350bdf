/*
 * Tests MyFirebaseMessagingService on top of TesteBase. It covers the token from onNewToken and
 * what onMessageReceived does with each data key: starting or stopping SocketService, saving
 * preferences, posting a notification and running BuscarServico. Robolectric.setupService in
 * push() builds a new service instance on every call, so only preferences and started services
 * carry over from one message to the next.
 */
package com.galreno.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galreno.TesteBase;
import com.galreno.motoboy.BuscarServico;
import com.galreno.motoboy.MainActivity;
import com.galreno.motoboy.Url;
import com.galreno.socketes.SocketService;
import com.galreno.util.Util;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends TesteBase {

    private MyFirebaseMessagingService push() {
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * Arguments are read in key, value pairs into the message's data map.
     */
    private RemoteMessage mensagem(String... chaveValor) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("central@fcm");
        for (int i = 0; i < chaveValor.length; i += 2) {
            builder.addData(chaveValor[i], chaveValor[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void novoTokenEOTokenEnviadoAoServidor() {
        // The token is stored as registroId, which Util reads back both for posting and for URL
        // parameters.
        push().onNewToken("tok-123");
        assertEquals("tok-123", Util.tokenPost(app));
        assertEquals("&token=tok-123", Util.token(app));
    }

    @Test
    public void conexaoLigaEDesligaOSocket() {
        prefs("id", "1");
        // connection on starts SocketService and off stops it; the main looper is idled before
        // each check so work posted there has run.
        push().onMessageReceived(mensagem("connection", "on"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent iniciado = shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), iniciado.getComponent().getClassName());
        push().onMessageReceived(mensagem("connection", "off"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dadosDaMensagemGravamAsPreferencias() {
        // One message can carry several keys: timeBuscarEntrega is stored as an int under
        // tempoRodarEntrega, and urlService both saves the preference and changes the addresses
        // Url builds.
        push().onMessageReceived(mensagem("timeBuscarEntrega", "30", "identificador", "urlApp",
                "urlService", "http://127.0.0.1:9/mobile/v50", "firebase", "S"));
        assertEquals(30, app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getInt("tempoRodarEntrega", 0));
        assertEquals("http://127.0.0.1:9/mobile/v50", prefs("urlService"));
        assertEquals("http://127.0.0.1:9/mobile/v50/principal.php", new Url().getUrlPostEntregasAbertas());
        // An http address gives temHttps "N".
        assertEquals("N", new Url().getTemHttps());
        assertEquals("S", prefs("firebase"));

        // Each identificador selects a different action: profPunicao copies its message fields
        // into preferences, BuscarMensagem sets buscarServicoMensagem, and configCancServAppProf
        // clears dataBuscarConfigCancelar.
        push().onMessageReceived(mensagem("identificador", "profPunicao", "msgPunirApp", "Suspenso", "notAppPunicao", "S"));
        assertEquals("Suspenso", prefs("msgPunirApp"));
        assertEquals("S", prefs("notAppPunicao"));
        push().onMessageReceived(mensagem("identificador", "BuscarMensagem"));
        assertEquals("S", prefs("buscarServicoMensagem"));
        prefs("dataBuscarConfigCancelar", "2026-12-01");
        push().onMessageReceived(mensagem("identificador", "configCancServAppProf"));
        assertEquals("", prefs("dataBuscarConfigCancelar"));
    }

    @Test
    public void notAcordarPostaNotificacaoQueAbreOApp() {
        // notAcordar posts notification 9, whose content intent opens MainActivity.
        push().onMessageReceived(mensagem("notAcordar", "S", "msg", "Acorde"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(9));
        Intent abre = shadowOf(shadowOf(nm).getNotification(9).contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), abre.getComponent().getClassName());
    }

    @Test
    public void alarmUtilReiniciaOuAdiaOServico() {
        // With BuscarServico bound and a professional saved with status OL, alarmUtil brings the
        // service to the foreground with notification 102.
        BuscarServico ligado = ligarBuscarServico();
        motoboy("1", "OL");
        push().onMessageReceived(mensagem("alarmUtil", "S"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, shadowOf(ligado).getLastForegroundNotificationId());

        // While servicoRodandoAgora is "S", the same message instead stores 100 under
        // tempoRodarEntregaNotificacao.
        prefs("servicoRodandoAgora", "S");
        push().onMessageReceived(mensagem("alarmUtil", "S"));
        assertEquals(100, app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getInt("tempoRodarEntregaNotificacao", 0));
    }
}
