/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging, turning data-payload
 * keys into shared-preference writes, broadcasts, notifications and restarts of the BuscarServico
 * service. A message carrying a connection key only starts or stops the socket through a
 * broadcast. Any other data message runs through a fixed sequence of key checks, each acting
 * independently, so one message can trigger several of them. Settings it writes, such as the
 * polling time, service URL and firebase string, go to the PREFS_PRIVATE preferences file, where
 * other components read them.
 */
package com.galreno.firebase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.motoboy.BuscarServico;
import com.galreno.motoboy.MainActivity;
import com.galreno.motoboy.Url;
import com.galreno.socketes.BroadcastStartSocket;
import com.galreno.socketes.BroadcastStopSocket;
import com.galreno.util.GravaPreferencias;
import com.galreno.util.NotificationUtil;
import com.galreno.util.NotificationUtils;
import com.galreno.util.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/*Esta classe herda da classe FirebaseMessagingService , que fornece um método onMessageReceived() ,
 que será executado Notifications Payload , Data Payload ou os recebidos Notifications Payload e Data Payload do firebase,
 quando o app está no modo foreground. */
public class  MyFirebaseMessagingService extends FirebaseMessagingService {


        private static final String TAG = "mf";
        private final String PREFS_PRIVATE = "PREFS_PRIVATE";
        /**
         * Used only by the connection branch; the data branch declares locals with the same names
         * that shadow these fields.
         */
        private SharedPreferences sharedPreferences;
        private SharedPreferences.Editor editor = null;
        private static final String TAG_SBIND = "SBIND";


    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);

        // Se o token não for null, então grave a string para usar no envio de requisições para o servidor
        if (s != null) {

            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
            // Grave a variável registroID, contendo o ID de registro.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("registroId", s);

            editor.apply();


        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v(TAG, "MyFirebaseMessagingService  onMessageReceived() 2");

        String mensagemUsuario="";
        String mensagemServico="";

        // Keys absent from the payload come back as null from this map, which is why each key is
        // null-checked before use.
        Map<String, String> data = remoteMessage.getData(); //pega array com variaveis passadas pelo servidor, o que ta no body do message do servidor
        Log.v(TAG, "Message data payload: " + remoteMessage.getData());

        String profissional_id;

        //se tiver connection entra somente no connection
        if (data.get("connection") != null) {
            Log.v(TAG, "entreou no connection");

            //teste se tem id gravado como profissional no app.
            Context context = getApplicationContext(); //contexto
            sharedPreferences = (context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE));
            // A stored id is required; without one the connection message is dropped without any
            // action.
            profissional_id = sharedPreferences.getString("id", null);

           if (profissional_id != null)
            {

                //se estiver on da start, senão da stop
                String connection = "";
                connection = data.get("connection");

                //Copia a Intent e envia Broadcast dependendo do conteudo connection
                Intent broadcastIntent = (connection.equals("on")) ? new Intent(this, BroadcastStartSocket.class) : new Intent(this, BroadcastStopSocket.class);
                // The value "on" selects BroadcastStartSocket; any other value, such as "off" or
                // an empty string, selects BroadcastStopSocket.
                this.sendBroadcast(broadcastIntent); //envia
            }
        }
        else {

            Log.v(TAG, "entrou no else");
            //envia notificação
            if (remoteMessage.getData().size() > 0) { //remoteMessage.getData() é o array com data, dados de carga útil enviados com a mensagem.
                // Each key below falls back to a default when absent, for example notAcordar "N"
                // and timeBuscarEntrega "60".
                Log.v(TAG, "Message data payload2: " + remoteMessage.getData());

                String notAcordar = "N";
                String alarmUtil = "";
                String tempoRodarEntrega = "60";
                String urlService = ""; //para caso de alterar a url daplicação
                String firebaseString = "";

                int tempoRodarEntregaInt = 60; // tempo que o mesmo estará rodando o serviço BuscarEntregas

                if (data.get("msg") != null) { //msg
                    mensagemServico = data.get("msg");
                }

                String identificador = "";
                if (data.get("identificador") != null) {
                    identificador = data.get("identificador");
                }

                if (data.get("firebase") != null) {
                    firebaseString = data.get("firebase");
                }

                if (data.get("notAcordar") != null) {
                    notAcordar = data.get("notAcordar");
                }

                if (data.get("alarmUtil") != null) {
                    alarmUtil  = data.get("alarmUtil");
                }

                if (data.get("timeBuscarEntrega") != null) {
                    tempoRodarEntrega = data.get("timeBuscarEntrega");
                }

                if (data.get("urlService") != null) {
                    urlService = data.get("urlService");
                }

                // "120" stores 120 and an absent key stores 60; a non-numeric value throws
                // NumberFormatException, which is not caught here, so none of the later steps run
                // for that message.
                tempoRodarEntregaInt = Integer.parseInt(tempoRodarEntrega) ;  //a preferencia é gravada com o shared

                Log.i("se", "firebaseeeeeeeee, shareds  tempoRodarEntregaInt =" + tempoRodarEntregaInt + " sharedFirebase= "+ firebaseString +"  tempoRodarEntrega= " + tempoRodarEntrega+ " identificador "+identificador+" urlService "+urlService);

                //gravar tempo rodar entrega-------------------------------------------------------------
                SharedPreferences sharedPreferences = this.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE); //recuperando
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Written for every data message, so a message without timeBuscarEntrega resets
                // the stored time to 60.
                editor.putInt("tempoRodarEntrega", tempoRodarEntregaInt);
                editor.apply();

                //alterar url app entregas
                if ("urlApp".equals(identificador)) {

                    Log.i("se", "urlApp - alterar url shared");

                    SharedPreferences sharedPreferences1 = this.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE); //recuperando
                    // Writes the URL to preferences for later process starts and also to Url
                    // immediately, so the running process switches at once; an absent urlService
                    // key stores an empty string.
                    editor = sharedPreferences1.edit();
                    editor.putString("urlService", urlService); //grava a urlservice com o que veio da not
                    editor.apply();
                    Url.setUrlService(urlService);

                } else
                {
                    Log.i("se", "urlApp - entrou no else");

                }

                Intent intent;

                if ("profPunicao".equals(identificador)) //punicao profissional
                {
                    Log.i("mf", "profPunicao - chegou");

                    // Either value is null when its key is missing, and is then passed to
                    // Util.setSharedPreferences as null.
                    String msgPunirApp = data.get("msgPunirApp");
                    String notAppPunicao = data.get("notAppPunicao");

                    Log.i("mf", "profPunicao :: msgPunirApp - " + msgPunirApp + " notAppPunicao" + notAppPunicao);

                    Util.setSharedPreferences("msgPunirApp", msgPunirApp, this);
                    Util.setSharedPreferences("notAppPunicao", notAppPunicao, this);
                }  //--------------------------------------------------------------------

                if (notAcordar.equals("S")) {
                    intent = new Intent(this, MainActivity.class);
                    // Cancelling id 9 before creating it again keeps at most one such notification
                    // showing; mensagemUsuario is still the empty string here, since nothing
                    // assigns it.
                    NotificationUtil.cancell(this, 9);
                    NotificationUtil.create(this, intent, mensagemUsuario, mensagemServico, 9);

                }

                //alarme util
                if (alarmUtil.equals("S")) {

                    Log.d("se", " recebeu notificação verificar se serviço está rodando agora ");
                    // When this flag is "S", the restart is skipped and only
                    // tempoRodarEntregaNotificacao is set to 100 for later reading.
                    String servicoRodandoAgora = new GravaPreferencias(this).RecuperaPreferencias("servicoRodandoAgora");

                    Log.d("se", " servicoRodandoAgora = " + servicoRodandoAgora);

                    if ("S".equals(servicoRodandoAgora)) {
                        //salvar um tempo para rodar no buscarentregas
                        sharedPreferences = this.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE); //recuperando

                        editor = sharedPreferences.edit();
                        editor.putInt("tempoRodarEntregaNotificacao", 100);
                        editor.apply();
                        Log.d("se", " recebeu not, mas não pode rodar agora salvou tempoRodarEntregaNotificacao 100 ");
                    } else {

                        Context context = getApplicationContext();
                        Intent intentService= new Intent(context, BuscarServico.class);
                        // Stopping first means the bind below creates the service afresh through
                        // BIND_AUTO_CREATE, and the explicit start inside onServiceConnected keeps
                        // it running after the unbind.
                        stopService(intentService);//para o servico ----

                        /*início Bind*/
                        ServiceConnection sc = new ServiceConnection() {

                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {

                                BuscarServico buscarEntregas = ((BuscarServico.LocalBinder) service).getService(); //pega a instância do BuscarServico
                                ControleDadosMotoboy controleDadosMotoboy; //condicao motoboy
                                String statusMotoboy="";
                                controleDadosMotoboy = new ControleDadosMotoboy(getApplicationContext());
                                // Read once the bind completes; when it is "OF" neither branch
                                // starts the service, so after the unbind it is neither started
                                // nor bound and the system stops it.
                                statusMotoboy = controleDadosMotoboy.buscaStatusMotoboy();

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        Log.v(TAG_SBIND, "Servico Start Android >= 8 Class :" + this.getClass().getName());

                                        if ("OF".equals(statusMotoboy)) //se ta offLine não inicia
                                        {
                                        }
                                        else {
                                            Intent serviceIntent = new Intent(getApplicationContext(), BuscarServico.class);
                                            // On Android 8 and later a service started this way
                                            // must call startForeground soon after, which is done
                                            // here on the bound instance with notification id 102.
                                            startForegroundService(serviceIntent);
                                            buscarEntregas.startForeground(102, new NotificationUtils(getApplicationContext()).createNotificationService());
                                        }


                                    } else {

                                        if ("OF".equals(statusMotoboy)) //se ta offLine não inicia
                                        {
                                        }
                                        else {
                                            Log.v(TAG_SBIND, "Servico Start Android < 8 Class :" + this.getClass().getName());
                                            // Before Android 8 a plain startService suffices, with
                                            // no foreground notification.
                                            startService(new Intent(getApplicationContext(), BuscarServico.class));
                                        }

                                    }

                                // Inside the anonymous class, this is the connection itself, so
                                // the binding is released whether or not the service was started;
                                // the class names logged in these callbacks are likewise those of
                                // the anonymous class.
                                unbindService(this);
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                Log.v(TAG_SBIND, "O serviço está desconectado .. Class :" + this.getClass().getName());

                            }

                            @Override
                            public void onBindingDied(ComponentName name) {
                                Log.v(TAG_SBIND, "Vinculação morreu. Class : " + this.getClass().getName());

                            }

                            @Override
                            public void onNullBinding(ComponentName name) {
                                Log.v(TAG_SBIND, "O vínculo era nulo. Class :" + this.getClass().getName());

                            }
                        };

                        try {
                            // bindService is asynchronous, so onServiceConnected and the restart
                            // run after this method may have returned; a RuntimeException from the
                            // call is only logged.
                            bindService(new Intent(getApplicationContext(), BuscarServico.class),sc,Context.BIND_AUTO_CREATE);


                        } catch (RuntimeException e) {
                            Log.v(TAG_SBIND, " Exception Bind  :" + this.getClass().getName());

                        }

                        // Logged right after the bind is requested, before the restart has
                        // actually taken place.
                        Log.d("se", " reestartou o serviço ----- reiniciou ---- ");
                    }
                }

                //----------------
               Log.d("se","recebeu not identificador =================+++++++++++ --- "+identificador +" firebaseString = "+firebaseString);

                if(identificador.equals("BuscarMensagem")){

                    // Only sets a flag in preferences; acting on it is left to whatever code reads
                    // buscarServicoMensagem.
                    sharedPreferences = getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("buscarServicoMensagem", "S");
                    editor.apply();

                    Log.v(TAG, "identificador  BuscarMensagem True "+identificador);
                }

                if(identificador.equals("configCancServAppProf")){

                    Log.v(TAG, "identificador  configCancServAppProf True ");

                    String dataReset ="";
                    Util.setSharedPreferences("dataBuscarConfigCancelar", dataReset, this);


                }



                Log.d("se","recebeu not firebaseString "+firebaseString);

                sharedPreferences = getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // Written for every data message, so a message without the firebase key replaces
                // the stored value with an empty string.
                editor.putString("firebase", firebaseString);

                editor.apply();


                Log.v(TAG, "identificador  BuscarMensagem True "+firebaseString);


            } //end if onMessage data

            else { Log.v(TAG, "MyFirebaseMessagingService onMessageReceived() Message Body:" + remoteMessage.getNotification().getBody()); }
        } // end connection
    }

}
