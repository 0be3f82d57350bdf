package com.galreno.socketes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastStartSocket extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If SocketService is already running, this only delivers another onStartCommand.
        context.startService(new Intent(context, SocketService.class));
    }
}
