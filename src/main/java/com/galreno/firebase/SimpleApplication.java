/*
 * Runs once per process start. It restores the service URL from preferences into Url, asks
 * Firebase Messaging for the registration token asynchronously, and on Android 8 and later
 * schedules an alarm clock one minute ahead that broadcasts to WatchDogServiceRotina.
 */
package com.galreno.firebase;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.galreno.broadcast.WatchDogServiceRotina;
import com.galreno.motoboy.Url;
import com.galreno.util.GravaPreferencias;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class SimpleApplication extends Application {

    private static final String TAG = "APP_MAPP";

    /**
     * 1 × 60 × 1000 gives 60,000 milliseconds.
     */
    public static final long INTERVAL_ONE_MINUTES = 1 * 60 * 1000;
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";


    @Override
    public void onCreate() { //Chamado quando a aplicação é iniciada.
        super.onCreate();

        Log.v(TAG, "SimpleApplication - Metodo onCreate() - Inicializado --");

        // Loaded first so that code using Url sees the URL last saved, including one pushed by a
        // urlApp message in MyFirebaseMessagingService.
        Url.setUrlService(new GravaPreferencias(this).RecuperaPreferencias("urlService"));


        // Any exception thrown while requesting the token is ignored, so startup still reaches the
        // alarm setup.
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed fetch is only logged and leaves the stored registroId unchanged.
                    if (!task.isSuccessful()) {
                        Log.v(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    GravaPreferencias gravaPreferencias = new GravaPreferencias(getApplicationContext());

                    // Get new FCM registration token
                    String idFireBased = task.getResult();
                    String id = gravaPreferencias.RecuperaPreferencias("registroId");

                    // The new token replaces the stored registroId only when the stored value
                    // contains the substring registreId; in every other case the stored value
                    // stays as it is.
                    if (id.contains("registreId")) {
                        Log.v(TAG, "SimpleApplication - registreId ==  " + idFireBased);

                        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
                        // Grave a variável registroID, contendo o ID de registro.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("registroId", idFireBased);
                        editor.apply();

                    }
                }
            });
        } catch (Exception e){}

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // arma o watchdog, que se rearma a cada minuto enquanto o profissional não está offline
            PendingIntent watchDog = PendingIntent.getBroadcast(this, 0, new Intent(this, WatchDogServiceRotina.class), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // setAlarmClock fires at the exact time even in idle modes; the same broadcast intent
            // is also passed as the show intent of the alarm information.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + INTERVAL_ONE_MINUTES, watchDog), watchDog);
        }

    }
}
