/*
 * Offers two ways to post an info message that opens MostraMensagemActivity with the text in
 * "mensagem_recebida". Both use the same id constant and always use the bundled raw sound.
 * notMsgInfo builds a PendingIntent through a TaskStackBuilder, with new-task and clear-task flags
 * on the Intent. notMsgInfoToqueUnico hands the plain Intent to NotificationFactory.
 */
package com.galreno.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galreno.R;
import com.galreno.motoboy.MostraMensagemActivity;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationHelper;
import com.galreno.util.NotificationUtils;

public class NotificacaoMsgInfo {

    private static final String TAG = "APP_MAPP";

    public static void notMsgInfo(String titulo, String msgRecebida, Context mContext){

        Log.i(TAG,"NotificacaoMsgInfo -notMsgInfo ");


        Uri somNotSolicitacaoNova = null;

        NotificationHelper  notificationHelper =  new NotificationHelper(mContext);

            // Always uses the bundled file. Unlike the other message notifications, no stored
            // channel value is checked.
            somNotSolicitacaoNova = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/" + R.raw.soundnotvoltoumensagem);

        Intent msgIntent = new Intent(mContext, MostraMensagemActivity.class);
        msgIntent.putExtra("mensagem_recebida", msgRecebida);
        // NEW_TASK plus CLEAR_TASK start MostraMensagemActivity in a fresh task, dropping any
        // activities already in that task.
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        msgIntent.putExtra("notificarionId", NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds the manifest parent chain of MostraMensagemActivity beneath it in the stack.
        stackBuilder.addParentStack(msgIntent.getComponent());
        stackBuilder.addNextIntent(msgIntent);
        // Using the id constant as the request code, together with FLAG_UPDATE_CURRENT, means each
        // call refreshes the text in the same PendingIntent.
        final PendingIntent pi =
                stackBuilder.getPendingIntent(
                        NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        new NotificationFactory(mContext).createNotification(pi, "MSGINFO", titulo, msgRecebida, NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO, somNotSolicitacaoNova);

    }

    /**
     * Same text, sound and id as notMsgInfo, but with no task flags and no back stack; the factory
     * receives the Intent as-is.
     */
    public static void notMsgInfoToqueUnico(String titulo, String msgRecebida, Context mContext){

        Log.i(TAG,"NotificacaoMsgInfo -notMsgInfoToqueUnico ");


        Uri somNotSolicitacaoNova = null;

        NotificationHelper  notificationHelper =  new NotificationHelper(mContext);

        somNotSolicitacaoNova = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/" + R.raw.soundnotvoltoumensagem);

        Intent msgIntent = new Intent(mContext, MostraMensagemActivity.class);
        msgIntent.putExtra("mensagem_recebida", msgRecebida);
        msgIntent.putExtra("notificarionId", NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO);

        new NotificationFactory(mContext).createNotification(msgIntent, "MSGINFO", titulo, msgRecebida, NotificationUtils.ANDROID_MSGINFO_ID_NOTIFICACAO, somNotSolicitacaoNova);


    }


}
