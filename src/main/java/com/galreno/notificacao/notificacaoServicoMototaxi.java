/*
 * Posts a ride-service notification that opens CorridaMototaxi with the service text as an extra,
 * under "MSGSERVICO" and the service-ride id constant. The sound is the stored
 * "channelServicoMototaxi" Uri when the lookup does not return the "" literal; otherwise it is the
 * bundled sinoosom file. Title and text come straight from the caller, with no override from
 * stored preferences.
 */
package com.galreno.notificacao;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galreno.R;
import com.galreno.solicitacaoServico.CorridaMototaxi;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationHelper;
import com.galreno.util.NotificationUtils;

/**
 * Posts the ride notification under id 309, opening CorridaMototaxi.
 */
public class notificacaoServicoMototaxi {


    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String textoServico, Context context) {

        Uri somServicoMototaxi=null;
        NotificationHelper  notificationHelper =  new NotificationHelper(context);

        // The stored value is parsed directly, so it must be a complete sound Uri.
        if(notificationHelper.getSharedPreferences("channelServicoMototaxi") != "") {
            somServicoMototaxi = Uri.parse(notificationHelper.getSharedPreferences("channelServicoMototaxi"));
        } else {
            somServicoMototaxi = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.sinoosom);
        }


        Intent msgIntent = new Intent(context, CorridaMototaxi.class);
        msgIntent.putExtra("mensagem_servico", textoServico);
        msgIntent.putExtra("notificarionId", NotificationUtils.ANDROID_SERVICOMOTOTAXI_ID_NOTIFICACAO);
        // A plain Intent is passed with no back stack, unlike NotificacaoCorridaMototaxi, which
        // wraps the same target in a TaskStackBuilder PendingIntent.
        new NotificationFactory(context).createNotification(msgIntent, "MSGSERVICO", titulo, textoServico, NotificationUtils.ANDROID_SERVICOMOTOTAXI_ID_NOTIFICACAO, somServicoMototaxi);
    }


}
