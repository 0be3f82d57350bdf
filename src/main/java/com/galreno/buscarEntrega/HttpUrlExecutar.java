package com.galreno.buscarEntrega;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens a POST connection to the given URL with a form-encoded content type, sends an empty body,
 * waits for the answer's status and hands back the already closed output stream.
 */
public class HttpUrlExecutar {

    public DataOutputStream executaUrl(String url) {
        Log.e("lx","executar url http ");
        DataOutputStream outputStream=null;
        try {
            Log.e("lx","executar url 1 ");
            URL httpUrl = new URL(url);
            try {
                Log.e("lx","executar url 2 ");
                HttpURLConnection conn =
                        (HttpURLConnection) httpUrl.openConnection();
                Log.e("lx","executar url 3 ");
                // The connect timeout is in milliseconds, so 250000 allows about 250 seconds (just
                // over four minutes) to connect.
                conn.setConnectTimeout(250000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Language", "pt-BR");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                 // getOutputStream starts the connection. An IOException from here on is logged
                 // and the method falls through to return the stream, which may still be null.
                 outputStream = new DataOutputStream(conn.getOutputStream());
                try {
                    // Nothing is written before the flush, so the request body is empty. Asking
                    // for the response code is what sends the request; the body is not read.
                    outputStream.flush();
                    outputStream.close();

                    int codigo = conn.getResponseCode();
                    Log.e("lx","retorno  = " + outputStream + " codigo = " + codigo);
                    return outputStream;

                }catch (java.io.IOException ex) {
                    Logger.getLogger(HttpUrlExecutar.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    conn.disconnect();
                }

            } catch (IOException ex) {
                Logger.getLogger(HttpUrlExecutar.class.getName()).log(Level.SEVERE, null, ex);
            }

        }catch (MalformedURLException e) {
            Log.e("lx","erro executar url = " + e);
        }
        // Reached only after an exception. Returns null if the URL was malformed or the connection
        // failed before the stream was created.
        return outputStream;
    }
}
