/*
 * Posts an "app stopped" style notification under "MSGINFO" with the app-stopped id constant. The
 * sound is the stored "channelMsgAppParado" Uri, or a bundled raw file when the lookup returns the
 * "" literal. Tapping it goes to MainActivity.
 */
package com.galreno.notificacao;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.galreno.R;
import com.galreno.motoboy.MainActivity;
import com.galreno.util.NotificationFactory;
import com.galreno.util.NotificationHelper;
import com.galreno.util.NotificationUtils;

import java.util.Random;

/**
 * Posts the app-stopped message under id 315; tapping it opens MainActivity.
 */
public class NotificacaoMsgAppParado {


    public static void notMsgInfo(String titulo, String msgRecebida, Context mContext){


        Random generator  = new Random();
        int notificationID = generator.nextInt(100 + 1);

        Uri somNotSolicitacaoNova = null;

        NotificationHelper  notificationHelper =  new NotificationHelper(mContext);

        // Parsing the stored string directly means it must already be a full sound Uri.
        if(notificationHelper.getSharedPreferences("channelMsgAppParado") != "") {
            somNotSolicitacaoNova = Uri.parse(notificationHelper.getSharedPreferences("channelMsgAppParado"));
        } else {
            somNotSolicitacaoNova = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/" + R.raw.somnotificacaosomsomente);
        }
        // The factory receives a class rather than an Intent, so no extras are attached here.
        // msgRecebida reaches the user only as notification text.
        new NotificationFactory(mContext).createNotification(MainActivity.class, "MSGINFO", titulo, msgRecebida, NotificationUtils.ANDROID_MSGAPPPARADO_ID_NOTIFICACAO, somNotSolicitacaoNova);


    }

}
