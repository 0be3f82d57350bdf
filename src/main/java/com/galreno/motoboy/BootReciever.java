package com.galreno.motoboy;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.util.NotificationUtils;

/**
 * On the broadcast, binds to BuscarServico only to read the motoboy status, starts the service
 * unless the status is "OF", then unbinds.
 */
public class BootReciever  extends BroadcastReceiver {

    private Context contexto; // O nosso contexto

     private static final String TAG_SBIND = "SBIND";

    public void onReceive(Context c, Intent intent) {

        // The receiver's own context may not bind to services, so the application context binds.
        contexto = c.getApplicationContext(); // Obtendo contexto

        // A nossa connexão com o nosso serviço
        ServiceConnection mConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                // chamado depois do bindService(), recebe o binder local do servico
                BuscarServico mService = ((BuscarServico.LocalBinder)service).getService();
                ControleDadosMotoboy controleDadosMotoboy =  new ControleDadosMotoboy(contexto);
                String buscarEntrega =  controleDadosMotoboy.buscaStatusMotoboy();
                // INICIA O SERVOCE APENAS COM O STATUS DIFERENTE DE OF
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.v(TAG_SBIND, "Servico Start Android >= 8 Class :" + getClass().getName());

                    // "OF" is compared as the literal first, so a null status counts as not off
                    // and starts the service.
                    if("OF".equals(buscarEntrega)) {

                    }else {
                        contexto.startForegroundService(new Intent(contexto, BuscarServico.class));
                        mService.startForeground(102, new NotificationUtils(contexto).createNotificationService());
                    }
                }else {
                    if("OF".equals(buscarEntrega)) {

                    }else {
                        Log.v(TAG_SBIND, "Servico Start Android < 8 Class :" + getClass().getName());
                        contexto.startService(new Intent(contexto, BuscarServico.class));
                    }
                }
                // The binding is only needed for this one check, so it is released right after the
                // start decision.
                contexto.unbindService(this); // Desfazendo o vinculo com o nosso Service
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only when the service crashes
                Log.v(TAG_SBIND, "O serviço está desconectado .. Class :" + getClass().getName());
            }
            @Override
            public void onBindingDied(ComponentName name) {
                Log.v(TAG_SBIND, "Vinculação morreu. Class : " + getClass().getName());
            }
            @Override
            public void onNullBinding(ComponentName name) {
                Log.v(TAG_SBIND, "O vínculo era nulo. Class :" + getClass().getName());
            }
        };

        try{
            // BIND_AUTO_CREATE creates the service just for the binding; the start decision
            // happens later, in onServiceConnected.
            contexto.bindService(new Intent(contexto, BuscarServico.class), mConnection, Context.BIND_AUTO_CREATE); // Relacionando a nossa
            // connexão com o nosso serviço
        }catch(RuntimeException e){
            Log.v(TAG_SBIND, " Exception Bind  :" + getClass().getName());

        }

    }


}
