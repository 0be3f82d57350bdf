/*
 * Builds an Intent for a target screen, puts the message and a notification id into extras, and
 * passes it to NotificationUtil.create. Some methods pass the Intent directly. Others first wrap
 * it in a PendingIntent from a TaskStackBuilder, so the opened screen has a back stack beneath it.
 * In the stack variants, the request code given to getPendingIntent is the same number given to
 * create as the id. No state is shared between the methods, but three of them pass id 1.
 */
package com.galreno.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.galreno.motoboy.MostraMensagemActivity;
import com.galreno.motoboy.ListarEntregas;
import com.galreno.solicitacaoServico.CorridaMototaxi;
import com.galreno.solicitacaoServico.SolicitacaoNova;
import com.galreno.util.NotificationUtil;

import java.util.Random;

/**
 * Static entry points that each post a notification opening one screen; the extras set here are
 * the keys those screens read.
 */
public class Notificacao {


    /**
     * Posts the message under notification id 2, opening MostraMensagemActivity.
     */
    public static void mostraNotificacaoM(String titulo, String mensagem, Context context) {
        Intent msgIntent = new Intent(context, MostraMensagemActivity.class);
        msgIntent.putExtra("mensagem_recebida", mensagem);
        // This "notificarionId" value has to match the id 2 passed to create on the next line, so
        // change both together.
        msgIntent.putExtra("notificarionId", 2);
        NotificationUtil.create(context, msgIntent, titulo, mensagem, 2);
    }



    /**
     * Posts under id 1, opening ListarEntregas.
     */
    public static void mostraNotificacaoServicoVibraDireto(String titulo, String mensagem, Context context) {

        Intent msgIntent = new Intent(context, ListarEntregas.class);
        msgIntent.putExtra("mensagem_servico", mensagem);

        msgIntent.putExtra("notificarionId", 1);
        NotificationUtil.create(context, msgIntent, titulo, mensagem, 1);
    }
    /**
     * Puts the manifest parent chain of ListarEntregas (but not ListarEntregas itself) underneath
     * SolicitacaoNova, so Back from the opened screen goes through that chain.
     */
    public static void mostraNotificacaoVibraDiretoSolicitacaoNova(String titulo, String mensagem, Context context) {

        Intent msgIntent = new Intent(context, SolicitacaoNova.class);
        msgIntent.putExtra("mensagem_servico", mensagem);
        msgIntent.putExtra("notificarionId", 1);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(msgIntent);
        // The request code is 1, the same as the id. With FLAG_UPDATE_CURRENT, a later call that
        // has an equal Intent and the same code refreshes the extras of the existing PendingIntent
        // instead of creating a new one, so tapping it shows the newest message.
        final PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        1,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // The null vibration argument sets this variant apart from the ride variant below, which
        // passes a pattern.
        NotificationUtil.create(context, resultPendingIntent, titulo, mensagem, null, 1);

    }

    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String mensagem, Context context) {

        // Five entries of 2000 ms, passed to create as the vibration argument; together they span
        // 10 seconds.
        long[] vibracao = {2000, 2000, 2000, 2000, 2000};
        Intent msgIntent = new Intent(context, CorridaMototaxi.class);
        msgIntent.putExtra("mensagem_servico", mensagem);
        msgIntent.putExtra("notificarionId", 1);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(msgIntent);
        final PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        1,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // The notification text argument is empty, so the message reaches CorridaMototaxi only
        // through the "mensagem_servico" extra.
        NotificationUtil.create(context, resultPendingIntent, titulo, "", vibracao, 1);

    }

    public static void mostraNotificacaoSolicitacaoServico(String titulo, String mensagem, Context context) {

        Random generator = new Random();
        // nextInt(101) returns a value from 0 to 100 inclusive. It serves as both the request code
        // and the notification id, so separate calls usually get their own PendingIntent and
        // notification. Two calls that draw the same number share them.
        int notificationID = generator.nextInt(100 + 1);
        Intent msgIntent = new Intent(context, SolicitacaoNova.class);
        msgIntent.putExtra("mensagem_recebida", mensagem);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The overload that takes a ComponentName adds the manifest parent chain of the target
        // activity itself, not the chain of another screen.
        stackBuilder.addParentStack(msgIntent.getComponent());
        stackBuilder.addNextIntent(msgIntent);
        final PendingIntent pi =
                stackBuilder.getPendingIntent(
                        notificationID,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        NotificationUtil.create(context, pi, titulo, mensagem, null, notificationID);

    }

    /**
     * Same random-id and parent-stack scheme as the method above, but it opens
     * MostraMensagemActivity.
     */
    public static void mostraNotificacaoMensagemErroAplicativo(String titulo, String mensagem, Context context) {

        Random generator = new Random();
        int notificationID = generator.nextInt(100 + 1);
        Intent msgIntent = new Intent(context, MostraMensagemActivity.class);
        msgIntent.putExtra("mensagem_recebida", mensagem);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(msgIntent.getComponent());
        stackBuilder.addNextIntent(msgIntent);
        final PendingIntent pi =
                stackBuilder.getPendingIntent(
                        notificationID,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        NotificationUtil.create(context, pi, titulo, mensagem, null, notificationID);

    }
}
