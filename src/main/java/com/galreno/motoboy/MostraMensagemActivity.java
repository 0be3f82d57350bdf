/*
 * Shows the string from the "mensagem_recebida" intent extra as the activity's only view, a
 * TextView built on the application context with black text at size 20.
 */
package com.galreno.motoboy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class MostraMensagemActivity extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView tv = new TextView(this.getApplicationContext());
        Log.v("APP_MAPP2", " Activity MostraMensagemActivity ");
        //Pega a string que vem dentro do extra
        String texto = getIntent().getStringExtra("mensagem_recebida");
        Log.d("texto", " = " + texto);
        tv.setText(texto);
        tv.setTextSize(20);
        tv.setTextColor(Color.BLACK);
        setContentView(tv);
    }
}
