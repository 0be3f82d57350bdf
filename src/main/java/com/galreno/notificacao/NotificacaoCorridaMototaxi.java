/*
 * Chooses a notification sound, builds a CorridaMototaxi Intent with a back stack, chooses the
 * title and subtitle, then posts through NotificationFactory. The sound is the
 * "channelCorridaMototaxi" value from NotificationHelper when the lookup does not return the ""
 * literal. Otherwise it is a raw resource picked by the client name from ConfiguracaoCliente. The
 * id constant is used as the "notificarionId" extra, as the request code and as the posted id,
 * which keeps all three in step.
 */
package com.galreno.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galreno.R;
import com.galreno.configuracao.ConfiguracaoCliente;
import com.galreno.motoboy.ListarEntregas;
import com.galreno.solicitacaoServico.CorridaMototaxi;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationHelper;
import com.galreno.util.NotificationUtils;
import com.galreno.util.SharedPreferences;

/**
 * Posts the motorcycle-taxi ride notification under fixed id 337, opening CorridaMototaxi.
 */
public class NotificacaoCorridaMototaxi {

    public static void notCorridaMototaxi(String titulo, String msgServico, Context context) {

        Intent intent;

        String nomeCliente = new ConfiguracaoCliente().getNomeCliente();
        Uri somnotificacaoCorridaMototaxi =null;

        // The two branches differ only in their fallback raw resource; both check the same stored
        // key first.
        if ("immediatomotoboy".equals(nomeCliente)) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            if(notificationHelper.getSharedPreferences("channelCorridaMototaxi") != "") {
                // The stored string is parsed straight into a Uri, so it must already hold a
                // complete sound Uri.
                somnotificacaoCorridaMototaxi = Uri.parse(notificationHelper.getSharedPreferences("channelCorridaMototaxi"));
            } else {
                somnotificacaoCorridaMototaxi = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.sinospecialalen);
            }
        } else {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            if(notificationHelper.getSharedPreferences("channelCorridaMototaxi") != "") {
                somnotificacaoCorridaMototaxi = Uri.parse(notificationHelper.getSharedPreferences("channelCorridaMototaxi"));
            } else {
                somnotificacaoCorridaMototaxi = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.sinoosom);
            }
        }

            intent = new Intent(context, CorridaMototaxi.class);
            intent.putExtra("mensagem_servico", msgServico);
            // The service id extra is fixed at "1"; the caller provides no service id.
            intent.putExtra("mensagem_idServico", "1");
            intent.putExtra("notificarionId", NotificationUtils.ANDROID_CORRIDAMOTOTAXI_ID_NOTIFICACAO);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Stacks the manifest parent chain of ListarEntregas under CorridaMototaxi, so Back
            // does not leave the app right away.
            stackBuilder.addParentStack(ListarEntregas.class);
            stackBuilder.addNextIntent(intent);
            // The request code equals the notification id. Because of FLAG_UPDATE_CURRENT,
            // repeated calls replace the extras in the same PendingIntent, so the latest
            // msgServico is shown.
            final PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            NotificationUtils.ANDROID_CORRIDAMOTOTAXI_ID_NOTIFICACAO,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

        SharedPreferences sp = new SharedPreferences(context);
        String titulonotif = titulo;
        String subtitulonotif = msgServico;
        // Any non-empty "usarConfig" switches the title and subtitle to the stored ones; otherwise
        // the caller's are used.
        if (!"".equals(sp.RecuperaPreferencias("usarConfig"))) {
            titulonotif = sp.RecuperaPreferencias("titulonotif");
            subtitulonotif = sp.RecuperaPreferencias("subtitulonotif");
        }
        // "MSGSERVICO" is the same string used by the delivery and ride-service notifications.
        new NotificationFactory(context).createNotification(resultPendingIntent, "MSGSERVICO", titulonotif, subtitulonotif, NotificationUtils.ANDROID_CORRIDAMOTOTAXI_ID_NOTIFICACAO, somnotificacaoCorridaMototaxi);
    }
}
