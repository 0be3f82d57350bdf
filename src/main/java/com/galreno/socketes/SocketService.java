package com.galreno.socketes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Serviço da conexão com a central, iniciado por BroadcastStartSocket e parado por
 * BroadcastStopSocket ou quando o profissional fica offline.
 */
public class SocketService extends Service {

    private static final String TAG = "SOCKET";

    /**
     * START_STICKY makes the system recreate the service after it is killed, until it is stopped.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "SocketService iniciado");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "SocketService parado");
        super.onDestroy();
    }

    /**
     * Not bindable; it is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
