/*
 * Manages notification channels and posts notifications on them. createChannels builds one channel
 * per map entry, taking the channel id from the value and the display name from the key.
 * changeChannels builds a single channel with a caller-chosen sound, using the same lights,
 * vibration and lockscreen settings. Channel ids can be kept in the PREFS_PRIVATE preferences
 * through setSharedPreferences, and the two delele methods read them back to delete channels.
 * Notifications go out through notify with a Notification.Builder or directly through
 * createNotification, using a lazily cached NotificationManager.
 */
package com.galreno.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galreno.R;

import java.util.Map;

public class NotificationHelper extends ContextWrapper {

    private static final String TAG = "MainActivity";

    /**
     * Display names that createChannels gives to channels, chosen by request code.
     */
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    public static final String ANDROID_CHANNEL_NAME_SOLICITACAONOVA = "SOLICITACAO NOVA";
    public static final String ANDROID_CHANNEL_NAME_SERVICOMOTOTAXI = "SERVICO MOTOTAXI";
    public static final String ANDROID_CHANNEL_NAME_MSGINFO = "MSG INFO";
    public static final String ANDROID_CHANNEL_NAME_MSGAPPPARADO = "MSG APP PARADO";
    public static final String ANDROID_CHANNEL_NAME_ERROAPP = "ERRO APP";
    public static final String ANDROID_CHANNEL_NAME_ENTREGA_S = "ENTREGA 1";
    public static final String ANDROID_CHANNEL_NAME_ENTREGA_N = "ENTREGA 2";
    public static final String ANDROID_CHANNEL_NAME_CORRIDAMOTOTAXI = "CORRIDA MOTOTAXI";
    public static final String ANDROID_CHANNEL_NAME_SERVICO_LOCALIZACAO = "SERVICO LOCALIZACAO";


    /**
     * Request codes 1000 to 1009 serve here only as map keys in createChannels, where they pick
     * the channel name.
     */
    private final int ANDROID_REQUEST_CODE_SOLICITACAO_NOVA = 1000;
    private final int ANDROID_REQUEST_CODE_SERVICO_MOTOTAXI = 1001;
    private final int ANDROID_REQUEST_CODE_MSG_INFO = 1002;
    private final int ANDROID_REQUEST_CODE_MSG_APP_PARADA = 1003;
    private final int ANDROID_REQUEST_CODE_ERRO_APP = 1004;
    private final int ANDROID_REQUEST_CODE_ENTREGA_1 = 1005;
    private final int ANDROID_REQUEST_CODE_ENTREGA_2 = 1006;
    private final int ANDROID_REQUEST_CODE_CORRIDA_MOTOTAXI = 1007;
    private final int ANDROID_REQUEST_CODE_ANDROID_CHANNEL = 1008;
    private final int ANDROID_REQUEST_CODE_SERVICO_LOCALIZACAO = 1009;




    /**
     * Name of the preferences file read and written by the helper methods at the end of the class.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";

    /**
     * Filled by getManager on first use; null until then.
     */
    private NotificationManager notifManager;
    // Cria as constantes que definem o id e o nome do primeiro canal
    public static final String CHANNEL_ONE_ID = "com.example.myapplication.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";

    /**
     * CHANNEL_ONE_ID and CHANNEL_TWO_ID feed the two-argument getNotification overloads; on O and
     * later a channel with that id must already exist, for example one made by changeChannels, or
     * the notification is not shown.
     */
    public static final String CHANNEL_TWO_ID = "com.example.myapplication.TWO";
    public static final String CHANNEL_TWO_NAME = "Channel Two";

    /**
     * Unlike NotificationFactory, construction creates no channels; createChannels or
     * changeChannels has to run before posting on O and later.
     */
    public NotificationHelper(Context context) {
        super(context);

    }

    /**
     * Example: an entry 1002 -> "abc" creates channel "abc" named "MSG INFO", and a key outside
     * 1000 to 1009 gives an empty name. Below O the map is not read and nothing happens.
     */
    public void createChannels(Map<Integer,String> stringStringMap) {

        Uri soundUri = Uri.parse("content://media/internal/audio/media/76");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Cria um canal para cada entrada do mapa
            String  channelId="";
            String channelNome = "";

            for (Map.Entry<Integer, String> entry : stringStringMap.entrySet()) {
                Log.i(TAG," Key  "+entry.getKey() +" value "+entry.getValue());
                channelId = entry.getValue();
                // The Integer key is unboxed for the switch; the default branch resets channelNome
                // so a previous entry's name never carries over.
                switch (entry.getKey()){
                    case ANDROID_REQUEST_CODE_SOLICITACAO_NOVA:channelNome = ANDROID_CHANNEL_NAME_SOLICITACAONOVA;break;
                    case ANDROID_REQUEST_CODE_SERVICO_MOTOTAXI: channelNome = ANDROID_CHANNEL_NAME_SERVICOMOTOTAXI;break;
                    case ANDROID_REQUEST_CODE_MSG_INFO: channelNome = ANDROID_CHANNEL_NAME_MSGINFO;break;
                    case ANDROID_REQUEST_CODE_MSG_APP_PARADA: channelNome = ANDROID_CHANNEL_NAME_MSGAPPPARADO;break;
                    case ANDROID_REQUEST_CODE_ERRO_APP: channelNome = ANDROID_CHANNEL_NAME_ERROAPP;break;
                    case ANDROID_REQUEST_CODE_ENTREGA_1: channelNome = ANDROID_CHANNEL_NAME_ENTREGA_S;break;
                    case ANDROID_REQUEST_CODE_ENTREGA_2: channelNome = ANDROID_CHANNEL_NAME_ENTREGA_N;break;
                    case ANDROID_REQUEST_CODE_CORRIDA_MOTOTAXI: channelNome = ANDROID_CHANNEL_NAME_CORRIDAMOTOTAXI;break;
                    case ANDROID_REQUEST_CODE_SERVICO_LOCALIZACAO: channelNome = ANDROID_CHANNEL_NAME_SERVICO_LOCALIZACAO;break;
                    case ANDROID_REQUEST_CODE_ANDROID_CHANNEL: channelNome = ANDROID_CHANNEL_NAME;break;
                    default: channelNome = "";

                }


                // Notification usage, unlike the alarm usage in NotificationFactory, plays the
                // sound as an ordinary notification.
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // Re-creating an existing id only updates its name and description; the sound,
                // vibration and importance set below apply only when the id is new.
                NotificationChannel androidChannel = new NotificationChannel(channelId,
                        channelNome, NotificationManager.IMPORTANCE_HIGH);
                // Configurações do canal
                androidChannel.enableLights(true);
                androidChannel.setLightColor(Color.RED);
                androidChannel.setShowBadge(true);
                // Estabelece se as notificações deste canal devem fazer o aparelho vibrar
                androidChannel.enableVibration(true);
                // Estabelece o padrão da vibração
                androidChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500,
                        400, 300, 200, 400});
                androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Every channel from this loop gets the one sound URI parsed at the top, while
                // changeChannels lets the caller choose it.
                androidChannel.setSound(soundUri,attributes);
                // Cria o canal
                getManager().createNotificationChannel(androidChannel);

            }

        }
    }

    /**
     * Same settings as createChannels but with the caller's sound, id and name. An existing
     * channel keeps its sound, so a new sound takes effect only for an unused id or after the
     * channel is deleted, for example with delele.
     */
    public void changeChannels(Uri soundUri, String channelId, String channelNome) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            Log.i(TAG," createChannels Uri ");

            NotificationChannel androidChannel = new NotificationChannel(channelId,
                    channelNome, NotificationManager.IMPORTANCE_HIGH);
            // Configurações do canal
            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.RED);
            androidChannel.setShowBadge(true);
            // Estabelece se as notificações deste canal devem fazer o aparelho vibrar
            androidChannel.enableVibration(true);
            // Estabelece o padrão da vibração
            androidChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500,
                    400, 300, 200, 400});
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            androidChannel.setSound(soundUri,attributes);
            // Cria o canal
            getManager().createNotificationChannel(androidChannel);

        }
    }

    /**
     * Returns null below O, so the result must be checked before it is passed to notify.
     */
    public  Notification.Builder getNotification1(String title, String body,String channelId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), channelId )
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setAutoCancel(true);
        }
        return null;
    }


    /**
     * Builds exactly what the three-argument getNotification1 builds.
     */
    public  Notification.Builder getNotification2(String title, String body,String channelId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setAutoCancel(true);
        }
        return null;
    }


    /**
     * Builds for CHANNEL_ONE_ID; null below O.
     */
    public  Notification.Builder getNotification1(String title, String body) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setAutoCancel(true);
        }
        return null;
    }


    /**
     * Builds for CHANNEL_TWO_ID; null below O.
     */
    public  Notification.Builder getNotification2(String title, String body) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), CHANNEL_TWO_ID)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setAutoCancel(true);
        }
        return null;
    }

    // Cria a notificação
    public void notify(int notificationId,  Notification.Builder notification) {
        // notification must be non-null; reusing an id replaces the notification already shown
        // under it.
        getManager().notify(notificationId, notification.build());
    }

    // Recebe o serviço NotificationManager
    private NotificationManager getManager() {
        // Lazy lookup, so the system service is fetched at most once per instance.
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    /**
     * Deletes each of nine channels whose id is stored under a fixed preference key; keys never
     * written return the empty default and are skipped. Below O nothing is deleted, since channels
     * do not exist there.
     */
    public void delele(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String  solicitacaoNovoChannelId = getSharedPreferences("channelSolicitacaoNovoId");
            String  servicoMototaxiChannelId = getSharedPreferences("channelServicoMototaxiId");
            String  msgInfoChannelId = getSharedPreferences("channelMsgInfoId");
            String  msgAppParadoChannelId = getSharedPreferences("channelMsgAppParadoId");
            String  erroAppChannelId = getSharedPreferences("channelErroAppId");
            String  entrega1ChannelId = getSharedPreferences("channelEntrega1Id");
            String  entrega2ChannelId = getSharedPreferences("channelEntrega2Id");
            String  corridaMototaxiChannelId = getSharedPreferences("channelCorridaMototaxiId");
            String servicoLocalizacaoChannelId = getSharedPreferences("channelServicoLocalizacaoId");

            if(solicitacaoNovoChannelId!=""){
                getManager().deleteNotificationChannel(solicitacaoNovoChannelId);
            }
            if(servicoMototaxiChannelId!=""){
                getManager().deleteNotificationChannel(servicoMototaxiChannelId);
            }
            if(msgInfoChannelId!=""){
                getManager().deleteNotificationChannel(msgInfoChannelId);
            }
            if(msgAppParadoChannelId!=""){
                getManager().deleteNotificationChannel(msgAppParadoChannelId);
            }
            if(erroAppChannelId!=""){
                getManager().deleteNotificationChannel(erroAppChannelId);
            }
            if(entrega1ChannelId!=""){
                getManager().deleteNotificationChannel(entrega1ChannelId);
            }
            if(entrega2ChannelId!=""){
                getManager().deleteNotificationChannel(entrega2ChannelId);
            }
            if(corridaMototaxiChannelId!=""){
                getManager().deleteNotificationChannel(corridaMototaxiChannelId);
            }
            if(servicoLocalizacaoChannelId!=""){
                getManager().deleteNotificationChannel(servicoLocalizacaoChannelId);
            }
        }
    }

    /**
     * Uses the compat builder, so it also runs below O; soundUri must be non-null because its
     * encoded path is logged before posting.
     */
    public void createNotification(String title,String text,String channelId,Uri soundUri,int notificationId) {

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The vibrate array alternates wait and vibrate times in milliseconds, starting with a 100
        // ms wait, so one run lasts 2800 ms; like the sound and priority, it only takes effect
        // below O, where no channel settings apply.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notificacao)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setSound(soundUri)
                        .setAutoCancel(true);
        Log.i(TAG," createNotification soundUri "+soundUri.getEncodedPath());
        mNotifyMgr.notify(notificationId, mBuilder.build());

    }


    /**
     * Deletes only the channel whose id is stored under keyChannelId, and only on O and later.
     */
    public void delele(String keyChannelId){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String  solicitacaoNovoChannelId = getSharedPreferences(keyChannelId);
            if(solicitacaoNovoChannelId!=""){
                getManager().deleteNotificationChannel(solicitacaoNovoChannelId);
            }

        }
    }

    /**
     * commit writes synchronously, so a following getSharedPreferences call sees the new value;
     * its boolean result is ignored.
     */
    public void setSharedPreferences(String variavel,String resp){
        SharedPreferences sharedPref = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(variavel, resp);
        editor.commit();

    }

    /**
     * Public form of the same lookup, returning "" for unset keys; it overloads and calls the
     * inherited two-argument method.
     */
    public String getSharedPreferences(String variavel){

        SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        String resp = prefs.getString(variavel, "");

        return resp;
    }
}
