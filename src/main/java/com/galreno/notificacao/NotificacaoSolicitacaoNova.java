/*
 * Posts a new-request notification that opens SolicitacaoNova with the service text and service id
 * as extras, under "MSGCOTACAO" and the new-request id constant. The raw sound depends only on the
 * client name. The title and subtitle come from quote-specific stored keys when "usarConfig" is
 * set. The screen's interactive state is also read through PowerManager.
 */
package com.galreno.notificacao;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.galreno.R;
import com.galreno.configuracao.ConfiguracaoCliente;
import com.galreno.solicitacaoServico.SolicitacaoNova;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationUtils;
import com.galreno.util.SharedPreferences;

public class NotificacaoSolicitacaoNova {


    public static void notSolicitacaoNova(String titulo, String msgServico, String idServico, Context context) {


        String nomeCliente = new ConfiguracaoCliente().getNomeCliente();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn =false;

        // isInteractive exists only from API 20 (KITKAT_WATCH) onward, so older devices use
        // isScreenOn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isScreenOn();
        } else {
            isScreenOn = pm.isInteractive();
        }


        Uri somnotificacaoCotacao = null;
        if ("immediatomotoboy".equals(nomeCliente)) {
            somnotificacaoCotacao = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.notcotacaomultimo);
        } else {
            somnotificacaoCotacao = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.somnotificacaosomsomente);
        }

        SharedPreferences sharedPreferences = new SharedPreferences(context);
        String titulonotif = "";
        String subtitulonotif = "";
        // The keys here are "titulonotifcotacao" and "subtitulonotifcotacao", not the general keys
        // used by the delivery and ride notifications. A null lookup also counts as set, because
        // "".equals(null) is false.
        if(!"".equals(sharedPreferences.RecuperaPreferencias("usarConfig"))) {
            titulonotif = sharedPreferences.RecuperaPreferencias("titulonotifcotacao");
            subtitulonotif = sharedPreferences.RecuperaPreferencias("subtitulonotifcotacao");
        } else {
            titulonotif = titulo;
            subtitulonotif = msgServico;
        }

            // Unlike NotificacaoCorridaMototaxi, the caller's idServico is forwarded here instead
            // of a fixed "1".
            Intent intent = new Intent(context, SolicitacaoNova.class);
            intent.putExtra("mensagem_servico", msgServico);
            intent.putExtra("mensagem_idServico", idServico);
            intent.putExtra("notificarionId", NotificationUtils.ANDROID_SOLICITACAONOVA_ID_NOTIFICACAO);


        new NotificationFactory(context).createNotification(intent, "MSGCOTACAO", titulonotif, subtitulonotif, NotificationUtils.ANDROID_SOLICITACAONOVA_ID_NOTIFICACAO, somnotificacaoCotacao);

    }
}
