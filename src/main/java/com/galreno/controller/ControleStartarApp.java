/*
 * Starts the BuscarServico background service after checking for a network. It first binds with
 * BIND_AUTO_CREATE. When the binding connects, the callback reads the motoboy status and, unless
 * it is "OF", starts the service, then unbinds. On Android 8 and later the service is started as a
 * foreground service with a notification. startarAppParado returns "SI" without a connection, "OK"
 * once the bind request is accepted, and the default error text otherwise.
 */
package com.galreno.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galreno.motoboy.BuscarServico;
import com.galreno.util.NotificationUtils;

/**
 * Inicia o serviço BuscarServico quando há conexão.
 */
public class ControleStartarApp {

    private static final String TAG_SBIND = "SBIND";
    Context contexto;

    public ControleStartarApp (Context contexto){
        this.contexto = contexto;
    }

    /**
     * "OK" means only that bindService accepted the request. The actual start happens later in
     * onServiceConnected, which Android runs on the main thread.
     */
    public String startarAppParado(){
        String msg = "Desculpe, houve algum erro";
        try {
        Log.d("se","vai startar o serviço ");
        ControleStatusConexao controleStatusConexao = new ControleStatusConexao(contexto);
        boolean temInternet = controleStatusConexao.statusConexao();
        if(!temInternet){
            msg = "SI"; //sem internet
        }else{
            ServiceConnection conn = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    BuscarServico.LocalBinder binder = (BuscarServico.LocalBinder) service;
                    BuscarServico buscar = binder.getService();

                    ControleDadosMotoboy controleDadosMotoboy = new ControleDadosMotoboy(contexto);
                    String res = controleDadosMotoboy.buscaStatusMotoboy();

                    // On Android 8 and later the service is started with startForegroundService.
                    // startForeground is then called at once on the bound instance with
                    // notification id 102, because a service started this way must post its
                    // notification promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        Log.v(TAG_SBIND, "Servico Start Android >= 8 Class :" + getClass().getName());
                        // Status "OF" skips the start entirely; any other value, including null,
                        // starts the service.
                        if (!"OF".equals(res)) {
                            contexto.startForegroundService(new Intent(contexto, BuscarServico.class));
                            buscar.startForeground(102, new NotificationUtils(contexto).createNotificationService());
                        }
                    }else{
                        if (!"OF".equals(res)) {
                            Log.v(TAG_SBIND, "Servico Start Android < 8 Class :" + getClass().getName());
                            contexto.startService(new Intent(contexto, BuscarServico.class));
                        }
                    }
                    // After unbinding, the service keeps running only if it was started above.
                    // With status "OF", the instance created by the binding can be destroyed once
                    // this binding goes.
                    contexto.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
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
                // A false return from bindService leaves msg at the default error text.
                if (!contexto.bindService(new Intent(contexto, BuscarServico.class), conn, Context.BIND_AUTO_CREATE)) {
                    return msg; // não ligou ao serviço
                }
            }catch (RuntimeException e){
                Log.v(TAG_SBIND," Exception Bind  :" + getClass().getName());
                return msg;
            }

            Log.d("startar", "startado ");
            msg = "OK";//se ok
        }

    }catch (Exception e){
            msg = "Desculpe, houve algum erro";
        }
        return msg;
    }

}
