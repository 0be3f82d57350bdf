/*
 * Checks under Robolectric that the notification helpers post their notifications and create their
 * channels in the app's NotificationManager. The helpers and factories are called with the test
 * Application as context. Each test then reads the result back through the shadow of the manager.
 * It checks the posted notification by id, the activity its content intent opens, and the channels
 * with their names, importance and sounds.
 */
package com.galreno.notificacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galreno.motoboy.ListarEntregas;
import com.galreno.motoboy.MostraMensagemActivity;
import com.galreno.solicitacaoServico.CorridaMototaxi;
import com.galreno.solicitacaoServico.SolicitacaoNova;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class NotificacoesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Looks up the notification posted under this id with no tag, and fails the test with the id
     * in the message if none was posted, so callers can use the result directly.
     */
    private Notification postada(int id) {
        Notification notificacao = shadowOf(nm).getNotification(id);
        assertNotNull("notificação " + id, notificacao);
        return notificacao;
    }

    /**
     * A content PendingIntent can hold several saved intents, and the last one is the activity
     * that ends up on top, so that is the one whose class name is returned.
     */
    private String abre(Notification notificacao) {
        Intent[] intents = shadowOf(notificacao.contentIntent).getSavedIntents();
        return intents[intents.length - 1].getComponent().getClassName();
    }

    @Test
    public void ajudantesQueSoPreparavamAgoraPostam() {
        NotificacaoCorridaMototaxi.notCorridaMototaxi("Corrida", "Rua A", app);
        NotificacaoErroApp.notMsgErroApp("Erro", "Falhou", app);
        NotificacaoMsgAppParado.notMsgInfo("Parado", "Abra o app", app);
        notificacaoServicoMototaxi.mostraNotificacaoVibraDiretoServicoMototaxi("Mototaxi", "Rua B", app);
        Notificacao.mostraNotificacaoM("Info", "Mensagem", app);
        // The ids asserted here are 337, 320, 315, 309 and 2, one per helper called above, so a
        // helper that posts under another id fails its postada lookup.
        assertEquals("Corrida", postada(337).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(CorridaMototaxi.class.getName(), abre(postada(337)));
        assertEquals("Falhou", postada(320).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MostraMensagemActivity.class.getName(), abre(postada(320)));
        assertEquals("Abra o app", postada(315).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(CorridaMototaxi.class.getName(), abre(postada(309)));
        assertEquals("Mensagem", postada(2).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(nm.getNotificationChannel(postada(2).getChannelId()));

        // Both calls post under id 1, so the second replaces the first, and each check on id 1
        // must run right after its own call.
        Notificacao.mostraNotificacaoServicoVibraDireto("Serviço", "Coletar agora", app);
        assertEquals(ListarEntregas.class.getName(), abre(postada(1)));
        Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova("Nova", "Cotação", app);
        assertEquals(SolicitacaoNova.class.getName(), abre(postada(1)));
        assertNotNull(nm.getNotificationChannel(postada(1).getChannelId()));
        Notificacao.mostraNotificacaoSolicitacaoServico("Solicitação", "Rua C", app);
        Notificacao.mostraNotificacaoMensagemErroAplicativo("Erro", "Rua D", app);
        // These two are matched by text across all posted notifications, so the assertions do not
        // depend on which ids the helpers use.
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "Rua C".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "Rua D".equals(n.extras.getString(Notification.EXTRA_TEXT))));
    }

    @Test
    public void sonsDosCanaisSaoSonsRaw() throws Exception {
        for (String chave : new String[]{"channelSolicitacaoNovoId", "channelServicoMototaxiId", "channelMsgInfoId", "channelMsgAppParadoId",
                "channelErroAppId", "channelEntrega1Id", "channelEntrega2Id", "channelCorridaMototaxiId"}) {
            // Stores each key's own name as its value, which gives eight distinct, non-empty
            // values in PREFS_PRIVATE before createChannels runs.
            app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putString(chave, chave).commit();
        }
        new NotificationUtils(app).createChannels();
        int comSom = 0;
        for (NotificationChannel canal : nm.getNotificationChannels()) {
            // Channels with no sound, or with a sound outside the android.resource scheme, are
            // skipped and do not count toward the total.
            if (canal.getSound() == null || !"android.resource".equals(canal.getSound().getScheme())) continue;
            // The last path segment has to be a numeric resource id of type raw. A name-style URI
            // makes parseInt throw, so that case fails too.
            assertEquals("raw", app.getResources().getResourceTypeName(Integer.parseInt(canal.getSound().getLastPathSegment())));
            try (InputStream som = app.getContentResolver().openInputStream(canal.getSound())) {
                // Reading one byte proves the URI resolves to a resource that is not empty.
                assertTrue(som.read() >= 0);
            }
            comSom++;
        }
        // Exactly eight channels must carry such a sound. This is the same number as the keys
        // stored above.
        assertEquals(8, comSom);
    }

    @Test
    public void canaisDaFabricaEDoServicoDeLocalizacao() {
        new NotificationFactory(app).createNotification(ListarEntregas.class, "MSGSERVICO", "Entrega", "Rua E", 400, null);
        assertEquals("Serviços", nm.getNotificationChannel("MSGSERVICO").getName());
        // After the factory call, a channel MSGINFO must also exist, and its sound URI must use
        // package com.galreno.motoboy with the numeric id of R.raw.boy.
        assertEquals("android.resource://com.galreno.motoboy/" + com.galreno.R.raw.boy, nm.getNotificationChannel("MSGINFO").getSound().toString());
        assertEquals("Entrega", postada(400).extras.getString(Notification.EXTRA_TITLE));

        Notification servico = new NotificationUtils(app).createNotificationService();
        // The service notification's channel id must equal this stored preference. The default ""
        // is only used for the lookup when the key is unset.
        String canal = app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getString("channelServicoLocalizacaoId", "");
        assertEquals(canal, servico.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_NONE, nm.getNotificationChannel(canal).getImportance());

        // Setting this key before createChannels requires the created channel's id to come from
        // the stored value "cheguei1".
        app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putString("channelChegueiAutomaticoId", "cheguei1").commit();
        new NotificationUtils(app).createChannels();
        assertEquals(NotificationUtils.ANDROID_CHANNEL_NAME_CHEQUEI_AUTOMATICO, nm.getNotificationChannel("cheguei1").getName());
    }
}
