/*
 * Reports whether the device has a connected mobile or Wi-Fi network. Mobile is checked first, and
 * Wi-Fi only when mobile is absent or not connected. Any other network type, such as Ethernet,
 * counts as no connection.
 */
package com.galreno.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ControleStatusConexao {

    Context contexto;

    public ControleStatusConexao (Context contexto){
        this.contexto = contexto;
    }

    public boolean statusConexao(){

        boolean temConexao = false;
        ConnectivityManager connMgr = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // aparelhos sem rede móvel não têm NetworkInfo desse tipo
        if (networkInfo != null && networkInfo.isConnected()) {
            temConexao = true;
        } else {
            // A null NetworkInfo for Wi-Fi also yields false.
            networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                temConexao = true;
            } else {
                temConexao = false;
            }
        }


        return temConexao;

    }

}
