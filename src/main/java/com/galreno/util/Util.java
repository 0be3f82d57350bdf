/*
 * Static helpers for the stored push token, preference reads and writes, the location permission
 * check and random identifiers. None keep state; the token and preference helpers all use the same
 * private preferences file.
 */
package com.galreno.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.UUID;

public class Util {

    // token enviado ao servidor: o registroId gravado por MyFirebaseMessagingService.onNewToken
    public static String tokenPost(Context contexto) {
        // Empty when no registroId has been stored.
        return new SharedPreferences(contexto).RecuperaPreferencias("registroId");
    }

    // para anexar na url
    public static String token(Context contexto) {
        return "&token=" + tokenPost(contexto);
    }

    public static void setSharedPreferences(String chave, String valor, Context contexto) {
        new SharedPreferences(contexto).GravaPreferenciasImeiCelular(chave, valor);
    }

    public static String getSharedPreferences(String chave, String padrao, Context contexto) {
        // Reads the same file directly, returning padrao instead of "" when the key is absent.
        return contexto.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getString(chave, padrao);
    }

    public static boolean checkPermissionsLocation(Activity activity) {
        // Either fine or coarse location permission is enough for true.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String geraStringRandom() {
        // A new random UUID string on each call.
        return UUID.randomUUID().toString();
    }
}
