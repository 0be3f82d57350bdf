/*
 * Asks the courier for background location access and sets their online status to match the
 * answer. The button calls checkPermissions: if access is already granted, the status becomes "OL"
 * and the activity finishes; otherwise the system request appears and onRequestPermissionsResult
 * takes over. A denial sets "OF" and shows one of two dialogs, one of which opens the app's
 * settings screen; on return, onActivityResult checks the permission again under the same request
 * code 45. alterarStatusOffOnline writes the status and starts or stops the background services,
 * and the permission paths report RESULT_OK or RESULT_CANCELED to the caller.
 */
package com.galreno.motoboy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galreno.controller.ControleDadosMotoboy;
import com.galreno.socketes.SocketService;
import com.galreno.util.MensagemToast;
import com.galreno.util.NotificationUtils;
import com.galreno.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PermissaoActivity extends AppCompatActivity {

    /**
     * Tapping it checks the permission and, when already granted, goes online and closes without
     * setting a result.
     */
    Button btn = null;
    Button btnPrivacidade = null;

    /**
     * Shared by the permission request and the settings screen opened from dialogoPermissaoGps, so
     * both results are recognised by this value.
     */
    private static final int MULTIPLE_PERMISSIONS_LOCATION = 45;
    private static final String TAG_SBIND = "SBIND";
    private static final String TAG = "APP_MAPP_PERMISSAO";

    /**
     * The only permission checked and requested here.
     */
    private String[] permissionsQ = new String[]{
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_permissao);


        btn = (Button) findViewById(R.id.button_permissao);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When access is not yet granted, checkPermissions has just shown the request, so
                // the activity stays open for the result callback.
                if (checkPermissions()) {
                    alterarStatusOffOnline("OL");
                    finish();
                }
            }
        });

        btnPrivacidade = (Button) findViewById(R.id.button_privacidade);
        btnPrivacidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PermissaoActivity.this, PrivacidadeActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Requests any permissions in permissionsQ that have not been granted yet. It returns true
     * only when all of them are already granted, and in that case nothing is requested.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissionsQ) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "result =  "+result+"  PackageManager.PERMISSION_GRANTED = "+PackageManager.PERMISSION_GRANTED);
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_LOCATION);
            return false;
        }
        return true;
    }

    /**
     * Activity.shouldShowRequestPermissionRationale exists from API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult = requestCode  " + requestCode);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS_LOCATION: {
                // Walks permissions and grantResults in pairs. An interrupted request arrives with
                // empty arrays, and then nothing happens and the activity stays open. Because
                // permissionsQ holds one entry, a granted or other result finishes the activity on
                // the first pass.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.i(TAG, "Permission  " + permission);
                        alterarStatusOffOnline("OF");
                        // After the user has chosen not to be asked again, this returns false and
                        // the system will not show the request, so the dialog points to the
                        // settings screen instead.
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            dialogoPermissaoGps("Para ficar ONLINE é necessário ativar a permissão de localização em segundo plano.Como você bloqueou, para ativar é necessário acessar as configurações desse aplicativo.");
                        } else {
                            // Case-insensitive search for the background location name; its
                            // unescaped dots match any character, and this still matches the exact
                            // name.
                            Pattern p = Pattern.compile("android.permission.ACCESS_BACKGROUND_LOCATION", Pattern.CASE_INSENSITIVE);
                            if (p.matcher(permission).find()) {
                                dialogoAlert("Para ficar ONLINE é necessário ativar a permissão de localização em segundo plano.");
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        alterarStatusOffOnline("OL");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "");
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "");
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Return from the app settings screen: resultCode is ignored and the permission is read
        // again directly to decide online status and the result.
        if (requestCode == MULTIPLE_PERMISSIONS_LOCATION) {
            //verifica se teve alteração na permissao
            boolean locationAlways = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", "");
            if (!locationAlways) {
                setResult(Activity.RESULT_CANCELED, returnIntent);
            } else {
                alterarStatusOffOnline("OL");
                setResult(Activity.RESULT_OK, returnIntent);
            }
            finish();
        }
    }

    /**
     * Explains the requirement; its OK button closes the activity as cancelled without asking
     * again.
     */
    private void dialogoAlert(String texto) {
        // construir um objeto alerta de Construtor
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissaoActivity.this);
        //definir os atributos
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.app_name);
        builder.setMessage(texto);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "");
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish(); // chamando onDestroy();
            }
        });
        // create alerta de alerta e mostrar
        builder.create();
        builder.show();
    }

    /**
     * Takes "OL" or "OF". It writes the status, sets "alterouStatusTelaBuscarMensagem" to "S" and
     * shows a toast. Going online binds to BuscarServico only to reach its instance and start it;
     * going offline stops SocketService.
     */
    private void alterarStatusOffOnline(String status) {
        Log.d("se", " apertou botao off online status = " + status);
        alterarStatusMototoboy(status);
        MensagemToast mensagemToast = new MensagemToast(PermissaoActivity.this);
        Util.setSharedPreferences("alterouStatusTelaBuscarMensagem", "S", this);
        //alerta para o status do motoboy
        if (status.equals("OL")) {
            mensagemToast.toastLongo("Agora você está online!");
            ServiceConnection sc = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    // The cast requires the returned binder to be a BuscarServico.LocalBinder; any
                    // other type throws ClassCastException.
                    BuscarServico.LocalBinder binder = (BuscarServico.LocalBinder) iBinder;
                    BuscarServico buscarServico = binder.getService();
                    // Reads the stored status again when the connection arrives, rather than using
                    // the method's argument, and starts the service only if that status is not
                    // "OF".
                    String status = new ControleDadosMotoboy(getApplicationContext()).buscaStatusMotoboy();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.v(TAG_SBIND, "Servico Start Android >= 8 Class :" + this.getClass().getName());
                        if (!"OF".equals(status)) {
                            // From Android 8, a service started with startForegroundService must
                            // call startForeground promptly, so the bound instance is promoted
                            // right away with notification id 102.
                            startForegroundService(new Intent(getApplicationContext(), BuscarServico.class));
                            buscarServico.startForeground(102, new NotificationUtils(getApplicationContext()).createNotificationService());
                        }
                    } else {
                        if (!"OF".equals(status)) {
                            Log.v(TAG_SBIND, "Servico Start Android < 8 Class :" + this.getClass().getName());
                            startService(new Intent(getApplicationContext(), BuscarServico.class));
                        }
                    }
                    // The binding was needed only to reach the instance; after unbinding, the
                    // service keeps running because it was started.
                    unbindService(this);
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.v(TAG_SBIND, "O serviço está desconectado .. " + "Class :" + this.getClass().getName());
                }
                @Override
                public void onBindingDied(ComponentName name) {
                    Log.v(TAG_SBIND, "Vinculação morreu. " + "Class : " + this.getClass().getName());
                }
                @Override
                public void onNullBinding(ComponentName name) {
                    Log.v(TAG_SBIND, "O vínculo era nulo. " + "Class :" + this.getClass().getName());
                }
            };
            Intent i = new Intent(getApplicationContext(), BuscarServico.class);
            try {
                // BIND_AUTO_CREATE creates the service for the binding if it is not running; a
                // runtime exception from binding is logged, and the status already written stays.
                bindService(i, sc, BIND_AUTO_CREATE);
            } catch (RuntimeException ex) {
                Log.v(TAG_SBIND, " Exception Bind " + " :" + this.getClass().getName());
            }
        } else {
            mensagemToast.toastLongo("Agora você está offline!");
            Intent i = new Intent(PermissaoActivity.this, SocketService.class);
            stopService(i);
        }
    }

    /**
     * "Habilitar" opens this app's details settings screen with request code 45, so
     * onActivityResult handles the return; "OK" closes the activity as cancelled.
     */
    private void dialogoPermissaoGps(String texto) {
        // construir um objeto alerta de Construtor
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissaoActivity.this);
        //definir os atributos
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.app_name);
        builder.setMessage(texto);

        builder.setPositiveButton("Habilitar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 45);
            }
        });

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "");
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish(); // chamando onDestroy();
            }
        });


        // create alerta de alerta e mostrar
        builder.create();
        builder.show();
    }

    /**
     * Sets status on every row of the motoboy table in motoboyM.db, creating the database file if
     * it does not exist; an SQLException is only logged.
     */
    private void alterarStatusMototoboy(String status) {
        try {
            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            bd.execSQL("UPDATE motoboy SET status = ? ", new Object[]{status});
            bd.close();
            Log.d("alterar", "allterou com sucesso");

        } catch (SQLException e) {

            Log.d("alterar", "não allterou");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
