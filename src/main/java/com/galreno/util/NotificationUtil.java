/*
 * Posts app notifications on the single channel named by the channel_id string resource, and
 * cancels them, for callers that hold any Context; it keeps no instance state. Every create
 * overload builds one notification from the caller's title and text and posts it under the
 * caller's idnt through NotificationManager. It then calls acenderTelaNotificacao to wake a dark
 * screen briefly. The create overloads register the channel through canal before posting on API 26
 * or later, and the cancel methods act on that same channel id.
 */
package com.galreno.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galreno.R;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();


    private static final String CHANNEL_ID = "my_channel_01";

    /**
     * Builds the back stack from the parent activities declared for the intent's component, then
     * adds the intent itself, so pressing Back after opening the notification walks up that chain.
     * The intent must name an explicit component. idnt doubles as the request code, and
     * FLAG_UPDATE_CURRENT makes a second call with the same idnt and an equal intent reuse the
     * existing PendingIntent with its extras replaced.
     */
    private static PendingIntent getPendingIntent(Context context, Intent intent, int idnt) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);

        return stackBuilder.getPendingIntent(idnt, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * From API 26 (O) registers the channel named by the channel_id string resource, on which
     * every create overload posts, and returns its id.
     */
    private static String canal(Context context) {
        // Registering an existing channel id again only updates its name, so the importance set
        // here takes effect only when the channel is first created on a device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(context.getString(R.string.channel_id), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Below O nothing is registered but the id is still returned, because the
        // NotificationCompat.Builder calls in the Uri overloads need it and ignore it on those
        // versions.
        return context.getString(R.string.channel_id);
    }

    /**
     * Posts through Notification.Builder on the channel_id channel and uses the system default
     * sound, vibration and lights. Reusing idnt replaces the notification already shown under that
     * id.
     */
    public static void create(Context context, Intent intent, String titulo, String msg, int idnt) {
        Log.i(TAG, " NotificationUtil -  create() 1 ");

        PendingIntent pendingIntent = getPendingIntent(context, intent, idnt);

        Notification.Builder notificacao = new Notification.Builder(context);
        // DEFAULT_ALL drives sound, vibration and lights only below O; from O the channel's own
        // settings decide them.
        notificacao.setDefaults(Notification.DEFAULT_ALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificacao.setChannelId(canal(context));
        }
        notificacao.setSmallIcon(R.drawable.ic_notificacao);
        notificacao.setContentTitle(titulo);
        notificacao.setContentText(msg);
        notificacao.setContentIntent(pendingIntent);
        notificacao.setAutoCancel(true);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(idnt, notificacao.build());

        acenderTelaNotificacao(context);
    }

    /**
     * The caller supplies the PendingIntent and the vibration pattern. This overload sets no
     * default sound. It posts on the channel_id channel.
     */
    public static void create(Context context, PendingIntent intent, String titulo, String msg, long[] pattern, int idnt) {
        Log.i(TAG, " NotificationUtil -  create() 2 ");

        Notification.Builder notificacao = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificacao.setChannelId(canal(context));
        }
        notificacao.setSmallIcon(R.drawable.ic_notificacao);
        notificacao.setContentTitle(titulo);
        notificacao.setContentText(msg);
        notificacao.setContentIntent(intent);
        notificacao.setVibrate(pattern);
        notificacao.setAutoCancel(true);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(idnt, notificacao.build());

        acenderTelaNotificacao(context);
    }

    /**
     * Same as the overload above, but flags is OR-ed into the built notification's flags. For
     * example, FLAG_INSISTENT (0x04) combined with the FLAG_AUTO_CANCEL bit (0x10) that
     * setAutoCancel already set gives 0x14; OR can add bits but never clear one.
     */
    public static void create(Context context, PendingIntent intent, String titulo, String msg, long[] pattern, int idnt, int flags) {
        // Logs the same marker as the overload above, so the log line alone does not tell the two
        // apart.
        Log.i(TAG, " NotificationUtil -  create() 2 ");

        Notification.Builder notificacao = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificacao.setChannelId(canal(context));
        }
        notificacao.setSmallIcon(R.drawable.ic_notificacao);
        notificacao.setContentTitle(titulo);
        notificacao.setContentText(msg);
        notificacao.setContentIntent(intent);
        notificacao.setVibrate(pattern);
        notificacao.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = notificacao.build();
        notification.flags |= flags;
        manager.notify(idnt, notification);

        acenderTelaNotificacao(context);
    }

    /**
     * Builds with NotificationCompat and passes canal's id on every version. From O the channel's
     * sound and vibration replace som and pattern, which take effect only on older versions.
     */
    public static void create(Context context, PendingIntent intent, String titulo, String msg, Uri som, long[] pattern, int idnt) {
        Log.i(TAG, " NotificationUtil -  create() 3 ");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, canal(context))
                        .setSmallIcon(R.drawable.ic_notificacao)
                        .setContentTitle(titulo)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(som)
                        .setVibrate(pattern)
                        .setContentIntent(intent);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(idnt, mBuilder.build());



        acenderTelaNotificacao(context);
    }

    /**
     * Works like the overload above, with flags OR-ed in after build, so auto-cancel stays set
     * whatever is passed.
     */
    public static void create(Context context, PendingIntent intent, String titulo, String msg, Uri som, long[] pattern, int idnt, int flags) {
        Log.i(TAG, " NotificationUtil -  create() 3 ");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, canal(context))
                        .setSmallIcon(R.drawable.ic_notificacao)
                        .setContentTitle(titulo)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(som)
                        .setVibrate(pattern)
                        .setContentIntent(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();
        notification.flags |= flags;
        manager.notify(idnt, notification);

        acenderTelaNotificacao(context);
    }

    /**
     * Below O only the notification under idnt is cancelled. From O idnt is unused: the whole
     * channel_id channel is deleted instead, and canal registers it again on the next create.
     */
    public static void cancell(Context context, int idnt) {
        Log.i(TAG, " NotificationUtil -  cancell()  ");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(context.getString(R.string.channel_id));
        } else {
            notificationManager.cancel(idnt);
        }
    }

    /**
     * Follows the same split as cancell: cancelAll below O, channel deletion from O.
     */
    public static void cancellAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(context.getString(R.string.channel_id));
        } else {
            notificationManager.cancelAll();
        }
    }

    /**
     * Wakes the screen only when the device is not interactive, using a dim screen wake lock with
     * ACQUIRE_CAUSES_WAKEUP. The timed acquire releases itself, so no release call is needed. The
     * app needs the WAKE_LOCK permission.
     */
    static public void acenderTelaNotificacao(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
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
