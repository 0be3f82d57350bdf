/*
 * Self-rescheduling alarm receiver that keeps the BuscarServico service running while the
 * motoboy's stored status is neither "OF" nor empty. On Android 8 and later, each broadcast sets
 * an alarm clock one minute ahead that targets this same receiver. When neither mobile data nor
 * Wi-Fi is connected, it also takes a timed wake lock. If BuscarServico is not among the running
 * services, it binds to it, starts it in the foreground from the connection callback and then
 * unbinds. The contexto field carries the application context from onReceive into that callback.
 */
package com.galreno.broadcast;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.motoboy.BuscarServico;
import com.galreno.util.NotificationUtils;

import java.util.List;

public class WatchDogServiceRotina extends BroadcastReceiver {

    /**
     * Log tag for the receiver's own flow; TAG_SBIND below tags the bind callbacks.
     */
    private static final String TAG = "APP_MAPP3";
    private Context contexto;
    private static final String TAG_SBIND = "SBIND";

    /**
     * 1000 * 60 * 1 = 60000 ms. It is used both as the alarm delay and as the wake-lock timeout,
     * so a lock taken on one tick has expired by the next tick.
     */
    public static final long INTERVAL_ONE_MINUTES = 1000 * 60 * 1; // 1 minuto
    public static final long INTERVAL_TWO_MINUTES = 1000 * 60 * 2; // 2 minutos

    @Override
    public void onReceive(Context context, Intent intent) {

        // Kept in a field so the anonymous ServiceConnection can use the same context after
        // onReceive returns. It is the application context: the receiver's own context may not
        // bind to services.
        this.contexto = context.getApplicationContext();

        Log.v(TAG, "WatchDogServiceRotina -- onReceive ...");

        // verificar status
        ControleDadosMotoboy dadosMotoboy = new ControleDadosMotoboy(context);
        // The status is read fresh from the local store on every broadcast. It decides whether the
        // alarm chain continues.
        String statusMotoboy = dadosMotoboy.buscaStatusMotoboy();
        Log.v(TAG, "WatchDogServiceRotina -- onReceive ..." + statusMotoboy);

        // An "OF" or empty status returns without setting a new alarm. The one-minute chain then
        // stops until something else sends this broadcast again.
        if (!"OF".equals(statusMotoboy) && !"".equals(statusMotoboy)) {

            Log.v(TAG, "WatchDogServiceRotina -- onReceive ... Else");

            // Below API 26 nothing is scheduled or started here: the whole reschedule, wake-lock
            // and bind logic sits inside this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                Log.v(TAG, "WatchDogServiceRotina -- onReceive ...  Build.VERSION_CODES.O");

                Intent mIntent = new Intent(context, WatchDogServiceRotina.class);

                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent identity
                // on every tick. Setting the alarm again therefore replaces the pending one
                // instead of adding a second.
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // setAlarmClock fires at the exact time even in Doze. The same PendingIntent
                // serves as the alarm's show intent. Example: if now is T, the next onReceive is
                // due at T + 60000 ms.
                final AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + INTERVAL_ONE_MINUTES, mPendingIntent);
                alarmManager.setAlarmClock(clockInfo, mPendingIntent);

                // The wake lock is taken only when connectionAvailable reports that neither mobile
                // nor Wi-Fi is connected.
                if (!connectionAvailable(context)) {

                    Log.v(TAG, "WatchDogServiceRotina -- onReceive ...  connectionAvailable");

                    PowerManager pm = (PowerManager) context
                            .getSystemService(Context.POWER_SERVICE);
                    // The lock releases itself when the next alarm is due, so locks from
                    // repeated alarms do not pile up.
                    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "app_map:info");
                    wl.acquire(INTERVAL_ONE_MINUTES);
                }

                if (!"OF".equals(statusMotoboy)) {

                    // The check matches the fully qualified class name, so it is true only while a
                    // BuscarServico instance is registered as running.
                    if (!isServiceRunning(context, BuscarServico.class.getName()) ) {

                        Log.v(TAG, "WatchDogServiceRotina -- onReceive ...  !isServiceRunning ");

                        // The callbacks run later on the main thread, after onReceive has
                        // returned. For that reason they use the contexto field and not the
                        // receiver's context parameter.
                        ServiceConnection sc = new ServiceConnection() {

                            @Override
                            public void onServiceConnected(ComponentName comp, IBinder binder) {

                                // The cast requires that BuscarServico's onBind returns its
                                // LocalBinder; a different binder type would throw
                                // ClassCastException here.
                                BuscarServico myService = ((BuscarServico.LocalBinder) binder).getService();

                                ControleDadosMotoboy dadosMotoboy = new ControleDadosMotoboy(contexto);
                                // The status is re-read because it may have changed between
                                // bindService and this callback. An "OF" read here stops the
                                // start.
                                String statusMotoboy = dadosMotoboy.buscaStatusMotoboy();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    Log.v(TAG_SBIND, "Servico Start Android >= 8" + " Class :" + this.getClass().getName());

                                    if (!"OF".equals(statusMotoboy)) {
                                        // Starting the service, and not only binding to it, lets
                                        // it keep running after the unbind below. startForeground
                                        // with id 102 and the service notification follows right
                                        // after, as Android 8 requires for a service started with
                                        // startForegroundService.
                                        contexto.startForegroundService(new Intent(contexto, BuscarServico.class));
                                        myService.startForeground(102, new NotificationUtils(contexto).createNotificationService());
                                    }

                                }else {

                                    if (!"OF".equals(statusMotoboy)) {
                                        Log.v(TAG_SBIND, "Servico Start Android < 8" + " Class :" + this.getClass().getName());
                                        contexto.startService(new Intent(contexto, BuscarServico.class));
                                    }
                                }


                                // The connection is released once the service has been started. It
                                // is not released if an exception escapes the lines above.
                                contexto.unbindService(this);
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                Log.v(TAG_SBIND, "O serviço está desconectado .. Class" + " :" + this.getClass().getName());
                            }

                            @Override
                            public void onNullBinding(ComponentName name) {
                                Log.v(TAG_SBIND, "O vínculo era nulo. Class" + " :" + this.getClass().getName());
                            }

                            @Override
                            public void onBindingDied(ComponentName name) {
                                Log.v(TAG_SBIND, "Vinculação morreu. Class " + "" + ": " + this.getClass().getName());
                            }

                        };

                        try {
                            // BIND_AUTO_CREATE creates the service if needed so that
                            // onServiceConnected can run. A RuntimeException from bindService is
                            // only logged; the alarm set above still triggers another attempt one
                            // minute later.
                            contexto.bindService(new Intent(contexto, BuscarServico.class), sc, Context.BIND_AUTO_CREATE);
                        } catch (RuntimeException e) {
                            Log.v(TAG_SBIND, " Exception Bind " + " :" + this.getClass().getName());
                        }


                    }
                }

            }

        } // end verifica se esta aberto

    }

    //verifica conexao
    private boolean connectionAvailable(Context context) {
        //verifica status da rede
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi are checked. Any other network type counts as no connection, and
        // either of the two being CONNECTED is enough.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Boolean d = (info != null && info.getState() == NetworkInfo.State.CONNECTED);
        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Boolean a = (info != null && info.getState() == NetworkInfo.State.CONNECTED);
        if (d || a) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The method scans every entry from getRunningServices (limit Integer.MAX_VALUE) and returns
     * true on the first exact class-name match. On recent Android versions this list holds the
     * caller's own services, which covers this app's own class.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName){

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)){
                return true;
            }
        }
        return false;
    }

}
