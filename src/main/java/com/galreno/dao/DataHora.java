/*
 * Returns the current time of day as HH:mm:ss on a 24-hour clock, in the device's default time
 * zone, with no date.
 */
package com.galreno.dao;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataHora {

    Context contexto;

    public DataHora(Context contexto) {
        this.contexto = contexto;
    }

    public String retornaHoraAtual() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
