/*
 * Shows the delivery address, pickup address and requester passed as intent extras. The OK button
 * closes the screen and opens BuscarMensagem.
 */
package com.galreno.motoboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AgendaEntrega extends Activity {
	TextView txtventrega,txtvcoleta, txtvsolicitante; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_entrega);
		Log.d("APP_MAPP2", " Activity AgendaEntrega ");
		
		txtventrega =  (TextView) findViewById(R.id.txtventrega);	
		txtvcoleta =  (TextView) findViewById(R.id.txtvcoleta);
		txtvsolicitante =  (TextView) findViewById(R.id.txtvsolicitante);

		Intent intent = getIntent();
		String id;
		id = intent.getStringExtra("id");	
		id = intent.getStringExtra("endEntrega");

		// The three texts come straight from the extras "endEntrega", "endColeta" and
		// "solicitante"; a missing extra leaves its view empty.
		txtventrega.setText(intent.getStringExtra("endEntrega"));
		txtvcoleta.setText(intent.getStringExtra("endColeta"));		
		txtvsolicitante.setText(intent.getStringExtra("solicitante"));

	}
	
	public void ok_Click(View v){
		// finish() only takes effect after this handler returns, so the startActivity call below
		// still runs and opens BuscarMensagem.
		finish();
    	Intent b = new Intent(getBaseContext(), BuscarMensagem.class);
		startActivity(b);	
	}

}
