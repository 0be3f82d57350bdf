/*
 * Wraps a Context to register the app's notification channels and post notifications on them,
 * keeping each channel's real id in the private PREFS_PRIVATE SharedPreferences file. The public
 * ANDROID_CHANNEL_* strings are lookup keys: getChannelId maps each one to its stored id, and the
 * posting methods build a notification on that id and send it through mManager. createChannels
 * must run before any getAndroidChannelNotification call on the same instance, because it is the
 * only place mManager is assigned. The location-service channel is handled separately: its id is
 * generated in the constructor, and it is registered by createNotificationChannel when
 * createNotificationService builds the ongoing service notification.
 */
package com.galreno.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.galreno.R;
import com.galreno.configuracao.ConfiguracaoCliente;
import com.galreno.maps.Mapa;

/**
 * TargetApi only silences lint and adds no runtime check. The posting methods use the
 * Notification.Builder(Context, String) constructor, which exists only from API 26.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationUtils extends ContextWrapper {

    private static final String TAG = "App";
    //Constantes de canal de notificação
    public static final String ANDROID_CHANNEL_ID = "com.galreno.motoboy.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    /**
     * Each of these strings is a key passed as nome to getChannelId, not the id a channel is
     * registered under; the registered id is read from SharedPreferences.
     */
    public static final String ANDROID_CHANNEL_SERVICO_LOCALIZACAO = "com.galreno.motoboy.SERVICO LOCALIZACAO";
    public static final String ANDROID_CHANNEL_SOLICITACAONOVA = "com.galreno.motoboy.SOLICITACAONOVA";
    public static final String ANDROID_CHANNEL_SERVICOMOTOTAXI = "com.galreno.motoboy.SERVICOMOTOTAXI";
    public static final String ANDROID_CHANNEL_MSGINFO = "com.galreno.motoboy.MSGINFO";
    public static final String ANDROID_CHANNEL_MSGAPPPARADO = "com.galreno.motoboy.MSGAPPPARADO";
    public static final String ANDROID_CHANNEL_ERROAPP = "com.galreno.motoboy.ERROAPP";
    public static final String ANDROID_CHANNEL_ENTREGA_S = "com.galreno.motoboy.ENTREGAS";
    public static final String ANDROID_CHANNEL_ENTREGA_N = "com.galreno.motoboy.ENTREGAN";
    public static final String ANDROID_CHANNEL_CORRIDAMOTOTAXI = "com.galreno.motoboy.CORRIDAMOTOTAXI";
    public static final String ANDROID_CHANNEL_CHEQUEI_AUTOMATICO = "com.galreno.motoboy.CHEQUEI_AUTOMATICO";


    /**
     * User-visible channel names, shown in the system notification settings.
     */
    public static final String ANDROID_CHANNEL_NAME_SERVICO_LOCALIZACAO = "SERVICO LOCALIZACAO";
    public static final String ANDROID_CHANNEL_NAME_SOLICITACAONOVA = "SOLICITACAO NOVA";
    public static final String ANDROID_CHANNEL_NAME_SERVICOMOTOTAXI = "SERVICO MOTOTAXI";
    public static final String ANDROID_CHANNEL_NAME_MSGINFO = "MSG INFO";
    public static final String ANDROID_CHANNEL_NAME_MSGAPPPARADO = "MSG APP PARADO";
    public static final String ANDROID_CHANNEL_NAME_ERROAPP = "ERRO APP";
    public static final String ANDROID_CHANNEL_NAME_ENTREGA_S = "ENTREGA 1";
    public static final String ANDROID_CHANNEL_NAME_ENTREGA_N = "ENTREGA 2";
    public static final String ANDROID_CHANNEL_NAME_CORRIDAMOTOTAXI = "CORRIDA MOTOTAXI";
    public static final String ANDROID_CHANNEL_NAME_CHEQUEI_AUTOMATICO = "CHEQUEI AUTOMATICO";



    /**
     * Notification ids passed as idnt; posting again with the same id replaces the notification
     * already shown under it.
     */
    public static final int ANDROID_SOLICITACAONOVA_ID_NOTIFICACAO = 305;
    public static final int ANDROID_SERVICOMOTOTAXI_ID_NOTIFICACAO = 309;
    public static final int ANDROID_MSGINFO_ID_NOTIFICACAO = 310;
    public static final int ANDROID_MSGAPPPARADO_ID_NOTIFICACAO = 315;
    public static final int ANDROID_ERROAPP_ID_NOTIFICACAO = 320;
    public static final int ANDROID_ENTREGA_S_ID_NOTIFICACAO = 325;
    public static final int ANDROID_ENTREGA_N_ID_NOTIFICACAO = 330;
    public static final int ANDROID_CORRIDAMOTOTAXI_ID_NOTIFICACAO = 337;
    public static final int ANDROID_SERVICO_LOCALIZACAO_ID_NOTIFICACAO = 341;
    public static final int ANDROID_ID_CHEQUEI_AUTOMATICO = 347;

    /**
     * Assigned only in createChannels, and the getAndroidChannelNotification overloads dereference
     * it.
     */
    private NotificationManager mManager;

    private String channelid;

    /**
     * Name of the private preferences file that holds every channel id, one key per channel.
     */
    private final String PREFS_PRIVATE ="PREFS_PRIVATE";
    /**
     * Copies of the stored ids, refreshed in createChannels; getChannelId reads SharedPreferences
     * directly and does not use these fields.
     */
    private String channelSolicitacaoNovoId;
    private String channelServicoMototaxiId;
    private String channelMsgInfoId;
    private String channelMsgAppParadoId;
    private String channelErroAppId;
    private String channelEntrega1Id;
    private String channelEntrega2Id;
    private String channelServicoLocalizacaoId;
    private String channelChegueiAutomaticoId;
    private String channelCorridaMototaxiId;


    /**
     * Gives the location-service channel an id on first use. When the lookup yields the empty
     * default, a value from Util.geraStringRandom is stored under channelServicoLocalizacaoId so
     * later instances reuse it. This is the only id written in this class; the other keys read
     * back whatever is already stored, or the empty default.
     */
    public NotificationUtils(Context base) {
        super(base);

        if (getSharedPreferences("channelServicoLocalizacaoId") == "") {
            channelServicoLocalizacaoId = Util.geraStringRandom();
            setSharedPreferences("channelServicoLocalizacaoId",channelServicoLocalizacaoId);
        }
    }

    /**
     * Reads every stored id, then registers ten channels, all at IMPORTANCE_HIGH. Nine of them
     * also get lights, vibration, a green light and private lock-screen visibility. The
     * location-service channel is not among them. The sound of several channels depends on the
     * name from ConfiguracaoCliente.getNomeCliente.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels()  {

        // Assigned before the version check, so mManager is set even below O, where no channel is
        // created.
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelSolicitacaoNovoId = getSharedPreferences("channelSolicitacaoNovoId");
            channelServicoMototaxiId = getSharedPreferences("channelServicoMototaxiId");
            channelMsgInfoId = getSharedPreferences("channelMsgInfoId");
            channelMsgAppParadoId = getSharedPreferences("channelMsgAppParadoId");
            channelErroAppId = getSharedPreferences("channelErroAppId");
            channelEntrega1Id = getSharedPreferences("channelEntrega1Id");
            channelEntrega2Id = getSharedPreferences("channelEntrega2Id");
            channelCorridaMototaxiId = getSharedPreferences("channelCorridaMototaxiId");
            channelServicoLocalizacaoId = getSharedPreferences("channelServicoLocalizacaoId");
            channelid = getSharedPreferences("channelid");
            channelChegueiAutomaticoId = getSharedPreferences("channelChegueiAutomaticoId");

            // The name "immediatomotoboy" selects a separate sound set below: SOLICITACAONOVA gets
            // the notification raw sound, and ENTREGA_S, ENTREGA_N and CORRIDAMOTOTAXI get
            // immediato_sound_notification. Any other name gives each of these channels its own
            // default-branch sound.
            String nomeCliente = new ConfiguracaoCliente().getNomeCliente();

            Log.d(TAG, "NotificationUtils createChannels() ");
            Uri som = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.somnotificacaosomsomente);


            Uri soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.olavinyentregas);
            Uri soundUriSImmediato = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.notification);
            Uri soundUriN = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.boy);
            Uri soundUriImmediato = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.immediato_sound_notification);
            Uri soundUriERROAPP = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.sinoosom);
            Uri soundUriINFO = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.sinospecialalen);

            //configuração do canal de notificações
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            // No sound is set, so this channel keeps the system default notification sound.
            NotificationChannel channelOriginal = new NotificationChannel(channelid, ANDROID_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
            channelOriginal.enableLights(true);
            channelOriginal.enableVibration(true);
            channelOriginal.setLightColor(Color.GREEN);
            channelOriginal.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Once a channel exists, later createNotificationChannel calls with the same id do not
            // change its sound, lights or vibration. Changing any of these for existing installs
            // needs a different id.
            mManager.createNotificationChannel(channelOriginal);


            NotificationChannel channelSolicitacaoNovo = new NotificationChannel(channelSolicitacaoNovoId, ANDROID_CHANNEL_NAME_SOLICITACAONOVA, NotificationManager.IMPORTANCE_HIGH);
            channelSolicitacaoNovo.enableLights(true);
            channelSolicitacaoNovo.enableVibration(true);
            channelSolicitacaoNovo.setLightColor(Color.GREEN);
            channelSolicitacaoNovo.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            if ("immediatomotoboy".equals(nomeCliente)){
                channelSolicitacaoNovo.setSound(soundUriSImmediato, audioAttributes);
            }else {
                channelSolicitacaoNovo.setSound(som, audioAttributes);
            }
            mManager.createNotificationChannel(channelSolicitacaoNovo);

            NotificationChannel channelServicoMototaxi = new NotificationChannel(channelServicoMototaxiId, ANDROID_CHANNEL_NAME_SERVICOMOTOTAXI,NotificationManager.IMPORTANCE_HIGH);
            channelServicoMototaxi.enableLights(true);
            channelServicoMototaxi.enableVibration(true);
            channelServicoMototaxi.setLightColor(Color.GREEN);
            channelServicoMototaxi.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // The mototaxi service channel uses this sound for every client, the same one
            // CORRIDAMOTOTAXI gets in its default branch.
            channelServicoMototaxi.setSound(soundUri, audioAttributes);
            mManager.createNotificationChannel(channelServicoMototaxi);

            NotificationChannel channelMsgInfo = new NotificationChannel(channelMsgInfoId, ANDROID_CHANNEL_NAME_MSGINFO,NotificationManager.IMPORTANCE_HIGH);
            channelMsgInfo.enableLights(true);
            channelMsgInfo.enableVibration(true);
            channelMsgInfo.setLightColor(Color.GREEN);
            channelMsgInfo.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channelMsgInfo.setSound(soundUriINFO, audioAttributes);
            mManager.createNotificationChannel(channelMsgInfo);

            NotificationChannel channelMsgAppParado = new NotificationChannel(channelMsgAppParadoId, ANDROID_CHANNEL_NAME_MSGAPPPARADO,NotificationManager.IMPORTANCE_HIGH);
            channelMsgAppParado.enableLights(true);
            channelMsgAppParado.enableVibration(true);
            channelMsgAppParado.setLightColor(Color.GREEN);
            channelMsgAppParado.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // MSGAPPPARADO and ERROAPP share the same sound.
            channelMsgAppParado.setSound(soundUriERROAPP, audioAttributes);
            mManager.createNotificationChannel(channelMsgAppParado);

            NotificationChannel channelErroApp = new NotificationChannel(channelErroAppId, ANDROID_CHANNEL_NAME_ERROAPP,NotificationManager.IMPORTANCE_HIGH);
            channelErroApp.enableLights(true);
            channelErroApp.enableVibration(true);
            channelErroApp.setLightColor(Color.GREEN);
            channelErroApp.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channelErroApp.setSound(soundUriERROAPP, audioAttributes);
            mManager.createNotificationChannel(channelErroApp);

            NotificationChannel channelEntregaS = new NotificationChannel(channelEntrega1Id, ANDROID_CHANNEL_NAME_ENTREGA_S, NotificationManager.IMPORTANCE_HIGH);
            channelEntregaS.enableLights(true);
            channelEntregaS.enableVibration(true);
            channelEntregaS.setLightColor(Color.GREEN);
            channelEntregaS.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            if ("immediatomotoboy".equals(nomeCliente)){
                channelEntregaS.setSound(soundUriImmediato, audioAttributes);
            }else {
                channelEntregaS.setSound(som, audioAttributes);
            }
            mManager.createNotificationChannel(channelEntregaS);

            NotificationChannel channelEntregaN = new NotificationChannel(channelEntrega2Id, ANDROID_CHANNEL_NAME_ENTREGA_N, NotificationManager.IMPORTANCE_HIGH);
            channelEntregaN.enableLights(true);
            channelEntregaN.enableVibration(true);
            channelEntregaN.setLightColor(Color.GREEN);
            channelEntregaN.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if ("immediatomotoboy".equals(nomeCliente)){
                channelEntregaN.setSound(soundUriImmediato, audioAttributes);
            }else {
                channelEntregaN.setSound(soundUriN, audioAttributes);
            }
            mManager.createNotificationChannel(channelEntregaN);

            NotificationChannel channelCorridaMototaxi = new NotificationChannel(channelCorridaMototaxiId, ANDROID_CHANNEL_NAME_CORRIDAMOTOTAXI, NotificationManager.IMPORTANCE_HIGH);
            channelCorridaMototaxi.enableLights(true);
            channelCorridaMototaxi.enableVibration(true);
            channelCorridaMototaxi.setLightColor(Color.GREEN);
            channelCorridaMototaxi.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if ("immediatomotoboy".equals(nomeCliente)){
                channelCorridaMototaxi.setSound(soundUriImmediato, audioAttributes);
            }else {
                channelCorridaMototaxi.setSound(soundUri, audioAttributes);
            }
            mManager.createNotificationChannel(channelCorridaMototaxi);

            // Registered with only id, name and importance, so it keeps the channel defaults for
            // sound, lights, vibration and lock-screen visibility.
            NotificationChannel channelChegueiAutomatico = new NotificationChannel(channelChegueiAutomaticoId, ANDROID_CHANNEL_NAME_CHEQUEI_AUTOMATICO, NotificationManager.IMPORTANCE_HIGH);
            mManager.createNotificationChannel(channelChegueiAutomatico);
        }
    }

    /**
     * Builds the same back-stack PendingIntent as in NotificationUtil: the intent needs an
     * explicit component, idnt is the request code, and FLAG_UPDATE_CURRENT replaces the extras of
     * an existing match.
     */
    private static PendingIntent getPendingIntent(Context context, Intent intent, int idnt) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);

        return stackBuilder.getPendingIntent(idnt, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Resolves nome to a stored channel id, wraps intent in a back-stack PendingIntent keyed by
     * idnt, and posts. Unlike the pattern overload, it does not wake the screen. An unrecognised
     * nome resolves to the empty string.
     */
    public void getAndroidChannelNotification(Intent intent, String titulo, String msg, int idnt, @NonNull String nome) {
        String canalId = getChannelId(nome);

        //Constrói a notificação e emite no canal de notificação associado a ela
        PendingIntent pendingIntent = getPendingIntent(getApplicationContext(), intent, idnt);

        Notification.Builder notificacao = new Notification.Builder(getApplicationContext(), canalId)
                .setContentIntent(pendingIntent)
                .setContentTitle(titulo)
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setAutoCancel(true);
        mManager.notify(idnt, notificacao.build());

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification createNotificationService(){
        // Title of the ongoing notification: the app name followed by a fixed sentence.
        String channelName = getResources().getString(R.string.app_name) + " obteve sua localização em segundo plano.";

        Intent intent = new Intent(getApplicationContext(), Mapa.class);

        // Request code 1 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // that opens Mapa.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers the location-service channel with importance NONE and returns its stored
            // id, which the builder below uses.
            channelId = createNotificationChannel(manager);
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        // Builds but does not post: the notification is ongoing, at minimum priority and in the
        // service category, and it is returned for the caller to use.
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setContentTitle(channelName)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        return notification;
    }

    /**
     * Posts with the caller's PendingIntent, then wakes a dark screen. From O the notification's
     * vibrate pattern is ignored in favour of the channel's vibration setting.
     */
    public void getAndroidChannelNotification(PendingIntent intent, String titulo, String msg, long[] pattern, int idnt, @NonNull String nome) {
        String canalId = getChannelId(nome);

        //Constrói a notificação e emite no canal de notificação associado a ela
        Notification.Builder notificacao = new Notification.Builder(getApplicationContext(), canalId)
                .setContentTitle(titulo)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setAutoCancel(true)
                .setContentIntent(intent);

        mManager.notify(idnt, notificacao.build());

        acenderTelaNotificacao();
    }

    /**
     * Works like the overload above, but with flags OR-ed into the built notification and without
     * the screen wake-up. For example, FLAG_INSISTENT (0x04) with the auto-cancel bit 0x10 gives
     * 0x14.
     */
    public void getAndroidChannelNotification(PendingIntent intent, String titulo, String msg, long[] pattern, int idnt, @NonNull String nome, int flags) {
        String canalId = getChannelId(nome);

        //Constrói a notificação e emite no canal de notificação associado a ela
        Notification.Builder notificacao = new Notification.Builder(getApplicationContext(), canalId)
                .setContentTitle(titulo)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setAutoCancel(true)
                .setContentIntent(intent);

        Notification notification = notificacao.build();
        notification.flags |= flags;
        mManager.notify(idnt, notification);
    }

    /**
     * Maps a public key to the id stored for it, reading SharedPreferences on every call. For
     * example, ANDROID_CHANNEL_ENTREGA_S reads key channelEntrega1Id and ANDROID_CHANNEL_ID reads
     * channelid. A key matching none of the eleven constants returns the empty string, and a null
     * nome throws on the first equals.
     */
    private String getChannelId(@NonNull String nome) {
        //escolha associada à constante
        if (nome.equals(ANDROID_CHANNEL_SERVICO_LOCALIZACAO)){
            return getSharedPreferences("channelServicoLocalizacaoId");
        }else if (nome.equals(ANDROID_CHANNEL_SOLICITACAONOVA)){
            return getSharedPreferences("channelSolicitacaoNovoId");
        }else if (nome.equals(ANDROID_CHANNEL_SERVICOMOTOTAXI)){
            return getSharedPreferences("channelServicoMototaxiId");
        }else if (nome.equals(ANDROID_CHANNEL_MSGINFO)){
            return getSharedPreferences("channelMsgInfoId");
        }else if (nome.equals(ANDROID_CHANNEL_MSGAPPPARADO)){
            return getSharedPreferences("channelMsgAppParadoId");
        }else if (nome.equals(ANDROID_CHANNEL_ERROAPP)){
            return getSharedPreferences("channelErroAppId");
        }else if (nome.equals(ANDROID_CHANNEL_ENTREGA_S)){
            return getSharedPreferences("channelEntrega1Id");
        }else if (nome.equals(ANDROID_CHANNEL_ENTREGA_N)){
            return getSharedPreferences("channelEntrega2Id");
        }else if (nome.equals(ANDROID_CHANNEL_CORRIDAMOTOTAXI)){
            return getSharedPreferences("channelCorridaMototaxiId");
        }else if (nome.equals(ANDROID_CHANNEL_ID)){
            return getSharedPreferences("channelid");
        }else if (nome.equals(ANDROID_CHANNEL_CHEQUEI_AUTOMATICO)){
        return getSharedPreferences("channelChegueiAutomaticoId");
        }else {

        return "";
        }
    }

    /**
     * Re-reads the stored location id, which the constructor ensures was saved. It builds the
     * channel at IMPORTANCE_HIGH and lowers it to IMPORTANCE_NONE before registering, so the
     * channel is registered with NONE.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager mNotificationManager) {

        channelServicoLocalizacaoId = getSharedPreferences("channelServicoLocalizacaoId");
        //Constrói o canal de notificação
        NotificationChannel channel = new NotificationChannel(channelServicoLocalizacaoId, ANDROID_CHANNEL_NAME_SERVICO_LOCALIZACAO, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //envia o canal para o sistema
        mNotificationManager.createNotificationChannel(channel);

        return channelServicoLocalizacaoId;
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is ignored. The
     * two-argument getSharedPreferences is the one inherited from ContextWrapper; the one-argument
     * one below is this class's lookup.
     */
    private void setSharedPreferences(String key, String valor) {
        SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, valor);
        editor.commit();
    }

    private String getSharedPreferences(String key){
        SharedPreferences recuperar = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        // A missing key yields the empty string, which the constructor treats as no stored id.
        return  recuperar.getString(key,"");
    }

    /**
     * Cancels only the notification under idnt, through the given context's NotificationManager
     * rather than mManager, so it works before createChannels has run.
     */
    public void cancel(Context context, int idnt) {
        Log.i(TAG, " NotificationUtil -  cancell()  ");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(idnt);
    }


    /**
     * Performs the same screen wake as NotificationUtil.acenderTelaNotificacao: when the device is
     * not interactive, a dim screen wake lock with ACQUIRE_CAUSES_WAKEUP is acquired with a 3000
     * ms timeout, which releases it without a release call.
     */
    private void acenderTelaNotificacao() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // a partir da API 20 usa isInteractive()
            isScreenOn = pm.isInteractive();

        } else {
            isScreenOn = pm.isScreenOn(); // método em desuso, usado apenas para versões <20
        }

        if (!isScreenOn) {
            PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK),
                    "myApp:notificationLock");
            wl.acquire(3000); //permanece ligado por 3 segundos
        }

    }

}
