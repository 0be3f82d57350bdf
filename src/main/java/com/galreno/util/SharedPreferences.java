/*
 * Each call looks the file up again through the stored context, so instances hold only that
 * context and see each other's writes.
 */
package com.galreno.util;

import android.content.Context;

/**
 * Reads and writes the app's private preferences file "PREFS_PRIVATE".
 */
public class SharedPreferences {

    private static final String PREFS_PRIVATE = "PREFS_PRIVATE";
    Context contexto;

    public SharedPreferences(Context contexto) {
        this.contexto = contexto;
    }

    public String RecuperaPreferencias(String chave) {
        // A missing key comes back as an empty string, not null.
        return contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getString(chave, "");
    }

    public void GravaPreferenciasImeiCelular(String chave, String valor) {
        // commit() writes to disk before returning.
        contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).edit().putString(chave, valor).commit();
    }
}
