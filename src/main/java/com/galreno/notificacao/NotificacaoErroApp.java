/*
 * Posts an app-error notification. Tapping it opens MostraMensagemActivity with the error text in
 * "mensagem_recebida". The sound is the stored "channelErroApp" Uri when the lookup does not
 * return the "" literal; otherwise it is a bundled raw file. The fixed error-id constant is used
 * both as the extra and as the posted id.
 */
package com.galreno.notificacao;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galreno.R;
import com.galreno.motoboy.MostraMensagemActivity;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationHelper;
import com.galreno.util.NotificationUtils;

import java.util.Random;

/**
 * Posts an app-error message under id 320, opening MostraMensagemActivity with the error text.
 */
public class NotificacaoErroApp {

    public static void notMsgErroApp(String titulo, String textoErro, Context mContext){


        Random generator  = new Random();
        int notificationID = generator.nextInt(100 + 1);
        Intent msgIntent = new Intent(mContext, MostraMensagemActivity.class);
        msgIntent.putExtra("mensagem_recebida", textoErro);
        msgIntent.putExtra("notificarionId", NotificationUtils.ANDROID_ERROAPP_ID_NOTIFICACAO);

        Uri somNotSolicitacaoNova = null;

        NotificationHelper  notificationHelper =  new NotificationHelper(mContext);

        // The stored value is parsed as-is, so it has to be a complete Uri string.
        if(notificationHelper.getSharedPreferences("channelErroApp") != "") {
            somNotSolicitacaoNova = Uri.parse(notificationHelper.getSharedPreferences("channelErroApp"));
        } else {
            somNotSolicitacaoNova = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/" + R.raw.soundnotvoltoumensagem);
        }
        // The plain Intent goes to the factory with "MSGINFO" and the error text as the body, so
        // the text appears in the notification and in the opened screen.
        new NotificationFactory(mContext).createNotification(msgIntent, "MSGINFO", titulo, textoErro, NotificationUtils.ANDROID_ERROAPP_ID_NOTIFICACAO, somNotSolicitacaoNova);


    }

}
