/*
 * Posts a delivery notification that opens ColetarEntrega, with the service text and the urgency
 * flag as extras. The raw sound depends on the toqueDireto flag and the client name. The stored
 * title and subtitle replace the given ones when "usarConfig" is set. A plain Intent goes to
 * NotificationFactory instead of a PendingIntent built here.
 */
package com.galreno.notificacao;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galreno.R;
import com.galreno.configuracao.ConfiguracaoCliente;
import com.galreno.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationUtils;
import com.galreno.util.SharedPreferences;

public class NotificacaoEntrega {
    public static void notEntrega(String titulo, String subTitulo, String msgServico, String flUrgente, int ultimoIdEntrega, String toqueDireto, Context context) {

        Uri somToque= null;

        String nomeCliente = new ConfiguracaoCliente().getNomeCliente();
        // Only the exact string "S" takes this branch; every other value goes to the else branch,
        // including null, because "S".equals(null) is false.
        if ("S".equals(toqueDireto)){

            Log.d("nts","vai dar som notificacao entrega toquetelefone --------- ");

            // This client gets the same sound in both branches, so toqueDireto changes the sound
            // only for other clients.
            if ("immediatomotoboy".equals(nomeCliente)){
                somToque = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.sinospecialalen);

            } else {
                somToque = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.somnotificacaosomsomente);
            }

            Log.d("nt",  "fim son ");

        } else {

            Log.d("nts", "vai dar som sem ser direto fechou ---------- ");

            if ("immediatomotoboy".equals(nomeCliente)){
                somToque = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.sinospecialalen);
            } else {
                somToque = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.boy);
            }
            Log.d("nt",  "fim son ");

        }


        Intent intent = new Intent(context, ColetarEntrega.class);
        intent.putExtra("mensagem_servico", msgServico);
        // flUrgente is passed to ColetarEntrega unchanged as "mensagem_urgente".
        intent.putExtra("mensagem_urgente", flUrgente);
        intent.putExtra("notificarionId", NotificationUtils.ANDROID_ENTREGA_S_ID_NOTIFICACAO);

        SharedPreferences sp = new SharedPreferences(context);
        String titulonotif = titulo;
        String subtitulonotif = subTitulo;

        // The stored values are used whenever the lookup is anything other than "". That includes
        // null, because "".equals(null) is false.
        if (!"".equals(sp.RecuperaPreferencias("usarConfig"))) {
            titulonotif = sp.RecuperaPreferencias("titulonotif");
            subtitulonotif = sp.RecuperaPreferencias("subtitulonotif");
        }

        new NotificationFactory(context).createNotification(intent, "MSGSERVICO" , titulonotif, subtitulonotif,  NotificationUtils.ANDROID_ENTREGA_S_ID_NOTIFICACAO, somToque);
    }
}
