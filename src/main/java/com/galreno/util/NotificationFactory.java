/*
 * Posts high-importance notifications with custom sounds. Constructing an instance registers three
 * channels on Android O and later, each with a raw-resource sound. The three createNotification
 * overloads then build the same style of notification on a caller-named channel. They differ only
 * in how the tap action is made: from an activity class, from a caller's Intent, or from a ready
 * PendingIntent. The id passed when posting is the one cancel takes to remove it.
 */
package com.galreno.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galreno.R;

public class NotificationFactory extends ContextWrapper {

    /**
     * Channel ids; the second and third channels are given the same sound resource in
     * createNotificationChannel.
     */
    private static String CHANNEL_ID_MSGINFO = "MSGINFO";
    private static String CHANNEL_ID_COTACAO = "MSGCOTACAO";
    private  static String CHANNEL_ID_SERVICO = "MSGSERVICO";

    public NotificationFactory(Context context) {
        super(context);

        // Registering in the constructor means every instance has its channels before posting;
        // re-registering an existing id keeps that channel's original sound and importance, so
        // changing them here has no effect where the channel already exists.
        createNotificationChannel();
    }


    private void createNotificationChannel(){
        // NotificationChannel exists only from API 26; on older versions no channel is made and
        // the builder's setSound decides the sound.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Uri mySoundUri_boy = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/"
                    + R.raw.boy);

            Uri mySoundUri_whoosh = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/"
                    + R.raw.olavinyentregas);

            Uri mySoundUri_servico = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/"
                    + R.raw.olavinyentregas);

            createBuildChannel(R.string.channel_name_msinfo,
                    R.string.channel_description_msinfo,CHANNEL_ID_MSGINFO,mySoundUri_boy);
            createBuildChannel(R.string.channel_name_cotacao,
                    R.string.channel_description_cotacao,CHANNEL_ID_COTACAO,mySoundUri_whoosh);
            createBuildChannel(R.string.channel_name_servico,
                    R.string.channel_description_servico,CHANNEL_ID_SERVICO,mySoundUri_servico);


        }
    }

    private void createBuildChannel(int resName,int resDescriptio,String id,Uri sound){
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Alarm usage makes the channel's sound play as an alarm rather than as an ordinary
        // notification sound.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        CharSequence name = getString(resName);
        String description = getString(resDescriptio);

        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);

        notificationChannel.setDescription(description);
        notificationChannel.setSound(sound,attributes);


        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Request code 0 with flags 0: a later PendingIntent for the same activity reuses the existing
     * one instead of a new one.
     */
    public void createNotification(Class<?> activity,String channelId,String title,String msg,int id,Uri sound){


        Intent intent = new Intent(this,activity);
        // NEW_TASK with CLEAR_TASK clears any existing task of the activity and starts it as the
        // root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Only matters below O; from O on, the sound set on the channel is used instead.
        builder.setSound(sound);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        notificationManagerCompat.notify(id,builder.build());
    }

    /**
     * Mutates the caller's intent by replacing its flags. The notification id is the request code
     * and FLAG_UPDATE_CURRENT puts this intent's extras in the PendingIntent.
     */
    public void createNotification(Intent intent2,String channelId,String title,String msg,int id,Uri sound){


        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,id,intent2,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        builder.setSound(sound);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        notificationManagerCompat.notify(id,builder.build());
    }

    /**
     * The PendingIntent is used as given, so its request code and flags are the caller's choice.
     */
    public void createNotification(PendingIntent pendingIntent,String channelId,String title,String msg,int id,Uri sound){



        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        builder.setSound(sound);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        notificationManagerCompat.notify(id,builder.build());
    }
    /**
     * Looks the manager up on each call; the id must match the one used when the notification was
     * posted.
     */
    public void cancel(int id){
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel the notification with the unique ID
        manager.cancel(id);
    }
}
