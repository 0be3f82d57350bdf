/*
 * Adds no behaviour; it only forwards the context to SharedPreferences.
 */
package com.galreno.util;

import android.content.Context;

public class GravaPreferencias extends SharedPreferences {

    public GravaPreferencias(Context contexto) {
        super(contexto);
    }
}
