/*
 * Activity that, as soon as it is created, shows the dados_entrega layout and sends one fixed SMS
 * text to a fixed number through the default SmsManager. It then shows a short toast.
 */
package com.galreno.broadcast;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.galreno.R;

public class EnviarSmsTeste extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);

		Log.d("APP_MAPP2", " " + "Activity EnviarSmsTeste ");
		Log.d("br", "chegou EnviarSmsTeste");
		enviaSms();
	}

	public void enviaSms() {

		Log.d("br", "vai enviar");

		SmsManager smsManager = SmsManager.getDefault();
		// Both PendingIntent arguments are null, so no sent or delivery result is reported back.
		// The toast and log below run whatever the outcome.
		smsManager.sendTextMessage("5550100000", null,
				"mensagem a ser enviada", null, null);

		Toast.makeText(this, "Msg enviada ", Toast.LENGTH_SHORT).show();
		Log.d("br", "enviado");
	}

}
