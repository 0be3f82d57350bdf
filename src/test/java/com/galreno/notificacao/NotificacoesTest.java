package com.galreno.notificacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificacoesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification postada(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void ajudantesQueSoPreparavamAgoraPostam() {
        NotificacaoCorridaMototaxi.notCorridaMototaxi("Corrida", "Rua A", app);
        NotificacaoErroApp.notMsgErroApp("Erro", "Falhou", app);
        NotificacaoMsgAppParado.notMsgInfo("Parado", "Abra o app", app);
        notificacaoServicoMototaxi.mostraNotificacaoVibraDiretoServicoMototaxi("Mototaxi", "Rua B", app);
        Notificacao.mostraNotificacaoM("Info", "Mensagem", app);
        assertEquals("Corrida", postada(337).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Falhou", postada(320).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(postada(315));
        assertNotNull(postada(309));
        assertEquals("Mensagem", postada(2).extras.getString(Notification.EXTRA_TEXT));
    }
}
