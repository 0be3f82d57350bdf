/*
 * Screen that loads a server page into a WebView, passing the device's last known coordinates, a
 * stored id and a token in the URL. onCreate styles the action bar, builds the location client,
 * wires the WebView and the refresh button, and sends the user to BuscarMensagem if location
 * permission is missing; otherwise getLastLocation fills la and lo and loads the page. onResume
 * checks Play services and starts periodic location updates that are only logged, and onPause
 * stops them. Navigation inside the WebView is kept to https pages of the app host, and any load
 * error sends the user to BuscarMensagem and closes this screen.
 */
package com.galreno.motoboy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galreno.util.JsHandler;
import com.galreno.util.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class ActivityAceitaServicoProf extends AppCompatActivity {
    WebView webView;

    private static final String TAG = "APP_MAPP_SER";
    private static final String TAG_DEBUG = "WEBVIEW";

    /**
     * Set only by the getLastLocation callback in onCreate; the periodic updates only log and
     * never change them, so they stay 0 and 0 until a fix arrives and the refresh button reuses
     * that one fix.
     */
    double la = 0, lo = 0;

    private Button btAtualizarPosicao;
    private JsHandler jsHandler;
    private ProgressBar pgsBar;

    /**
     * Name of the preferences file that both GravaPreferencias and RecuperaPreferencias open.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    private SharedPreferences sharedPreferences;

    private LocationCallback locationCallback;
    private LocationRequest locationRequest;

    // fused location client
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Request code passed to getErrorDialog so the Play services resolution result can be
     * identified.
     */
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aceita_servico_sem_prof);
        createActionBar();
        // Must run before the getLastLocation call below and before onResume, because it creates
        // fusedLocationClient, which both use.
        createLocationRequest();

        btAtualizarPosicao = (Button) findViewById(R.id.btAtualizarTelaSemProf);
        webView = (WebView) findViewById(R.id.webViewAceitaServico);
        pgsBar = (ProgressBar) findViewById(R.id.pBar3);

        // MyBrowser enforces the host and https rule for navigation and handles load errors.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        WebAppInterface webAppInterface = new WebAppInterface(this);
        // The page's scripts see this object as pocwebview; teste is its only method.
        webView.addJavascriptInterface(webAppInterface, "pocwebview");

        // Forwards page console output to logcat under TAG, including the source line and file.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d(TAG, cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return super.onConsoleMessage(cm);
            }
        });

        // Reloads the page with the stored la and lo. If no fix has arrived yet, the URL carries 0
        // and 0. The show flag is false, so only this click's own toast appears.
        btAtualizarPosicao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Atualizado sua posição aguarde...");
                if (Util.checkPermissionsLocation(ActivityAceitaServicoProf.this)) {
                    Log.i("main", " PermissionsLocation TRUE");
                    startWebView(la, lo, false);
                } else {
                    Log.i("main", " PermissionsLocation FALSE ");
                }
            }
        });

        // Without fine or coarse permission the screen opens BuscarMensagem and closes.
        // getLastLocation is then never called and the page never loads.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            toast("Favor ativar permissão localização");
            startActivity(new Intent(ActivityAceitaServicoProf.this, BuscarMensagem.class));
            finish();
            return;
        }

        // The success listener may get a null location when no fix is cached; then nothing loads
        // until the user presses the refresh button.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            la = location.getLatitude();
                            lo = location.getLongitude();
                            Log.v(TAG, " La " + la + " LO " + lo);
                            startWebView(la, lo, false);
                        }
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while the screen is not in front; onResume restarts them.
        stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location updates are requested only when Play services is available; otherwise
        // checkPlayServices has already shown a dialog or finished the activity.
        if (!checkPlayServices()) {
            toastBreve("Você precisa instalar o Google Play Services para usar o aplicativo corretamente");
        }else{
            startLocationUpdates();
        }
    }

    protected void createLocationRequest() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The callback only logs each fix; it never writes la and lo or reloads the page.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    Log.v(TAG, " La " + location.getLatitude() + " LO " + location.getLongitude());
                }
            }
        };

        locationRequest = LocationRequest.create();
        // Asks for a fix about every 10 s, accepts them as often as every 5 s, at high accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void stopLocationUpdates() {
        Log.v(TAG, "stopLocationUpdates");
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the Play services dialog, and
     * any other error finishes the activity; both return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                android.app.Dialog dialog = googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                if (dialog != null) {
                    dialog.show();
                }
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Unlike the check in onCreate, this path opens BuscarMensagem but does not finish the
            // activity.
            toast("Favor ativar permissão localização");
            startActivity(new Intent(ActivityAceitaServicoProf.this, BuscarMensagem.class));
            return;
        }

        Log.v(TAG, "startLocationUpdates");
        // With a null Looper, callbacks run on the calling thread's looper; here that is the main
        // thread, because onResume calls this.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null /* Looper */);
    }

    private void createActionBar() {
        try {
            // Both colors default to an empty string. If either is missing or not parseable,
            // Color.parseColor throws, and the catch at the end skips the rest of the styling.
            String corTexto = Util.getSharedPreferences("corTexto", "", this);
            String corFundo = Util.getSharedPreferences("corFundo", "", this);
            // Get the action bar
            ActionBar actionBar = getSupportActionBar();

            // Set the action bar back colour
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(corFundo)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
                upArrow.setColorFilter(Color.parseColor(corTexto), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);

                actionBar.setDisplayShowCustomEnabled(true);

                LayoutInflater inflator = this.getLayoutInflater();
                View v = inflator.inflate(R.layout.actionbar_title, null);

                TextView tv = (TextView) v.findViewById(R.id.actionbarTitle);
                tv.setTextColor(Color.parseColor(corTexto));

                // Tapping the custom title does the same as the home button: it opens MainActivity
                // and closes this screen.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getBaseContext(),
                                MainActivity.class));
                        finish();
                    }
                });

                actionBar.setCustomView(v);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.i("ce", "MenuItem ==  " + item.getItemId());

        // Handles the up arrow that createActionBar tints.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getBaseContext(),
                    MainActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void toast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void toastBreve(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the URL as base + ?idMotoboy=<stored id> + &la= + &lo= + the token text, using the
     * fields this.la and this.lo rather than the parameters. With nothing stored under id,
     * RecuperaPreferencias returns the key itself, so the URL carries idMotoboy=id; with no fix,
     * it carries la=0.0&lo=0.0.
     */
    private void startWebView(double la, double lo, boolean show) {

        Log.i(TAG, "startWebView");
        String url = null;

        Url endereco = new Url();

        url = endereco.getViewServicoSemProf() + "?idMotoboy=" + RecuperaPreferencias("id")
                + "&la=" + this.la
                + "&lo=" + this.lo;

        Util util = new Util();
        url  += util.token(this);

        Log.d(TAG, "URL CLIENTE MAPA :: " + url);
        // Loads only when statusConexao reports a connection; show only decides whether the
        // Carregando toast appears.
        if (statusConexao()) {
            if (show) {
                toastBreve("Carregando...");
            }
            webView.loadUrl(url);

        } else {
            toastBreve("Sem internet");
        }
    }

    public boolean statusConexao() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks network types 0 (mobile) and 1 (Wi-Fi) only. Any other type, or a device without
        // that radio (null info), counts as offline.
        if (connectivityManager.getNetworkInfo(0) != null && connectivityManager.getNetworkInfo(0).isConnected()) {

            return true;

        } else if (connectivityManager.getNetworkInfo(1) != null && connectivityManager.getNetworkInfo(1).isConnected()) {

            return true;

        } else {

            return false;
        }
    }

    public void GravaPreferencias(String chave, String valor) {
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(chave, valor);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public String RecuperaPreferencias(String campo) {
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        // When the key is absent, the key name itself is the default; for example,
        // RecuperaPreferencias("id") returns "id" until an id is stored.
        String texto = sharedPreferences.getString(campo, campo);
        // Cleared after each read, so the field holds no reference between calls.
        sharedPreferences = null;
        return texto;
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Mapa ");
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Host " + Uri.parse(url).getHost() + " D " + new Url().getHost());

            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Scheme " + Uri.parse(url).getScheme());
            // Only https pages of the app's own host (or a subdomain of it) are loaded in the WebView
            String hostLink = Uri.parse(url).getHost();
            if (hostLink == null || !(hostLink.equals(new Url().getHost()) || hostLink.endsWith("." + new Url().getHost()))
                    || !Uri.parse(url).getScheme().equalsIgnoreCase("https")) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including the about:blank loaded after an error.
            pgsBar.setVisibility(View.INVISIBLE);
            Log.i(TAG, "Metodo onPageFinished - MyBrowser inicializado");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.i(TAG, "Metodo onReceivedError - MyBrowser inicializado : errorCode" + errorCode);
            // Blanks the WebView first so its built-in error page is not shown. Every branch below
            // then ends the same way, with a toast, BuscarMensagem and finish; the branches differ
            // only in the message and log text.
            view.loadUrl("about:blank");

            switch (errorCode) {
                case WebViewClient.ERROR_CONNECT:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode" + errorCode);
                    toast("Falhou ao conectar com o servidor.)");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    finish();
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode" + errorCode);
                    toast("Conexão expirou. ");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    finish();
                    break;
                case WebViewClient.ERROR_HOST_LOOKUP:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode" + errorCode);
                    toast("Servidor ou o nome do proxy de pesquisa falhou.");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    finish();
                    break;

                default:
                    toast("Erro de conexão, sua conexão está muito lenta.");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    finish();
                    break;
            }

        }
    }

    /**
     * mContext is stored but not used by teste.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context. */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Exposed to JavaScript; does nothing. */
        @JavascriptInterface
        public void teste(String height) {
        }

    }

}
