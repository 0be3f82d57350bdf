/*
 * Fetches the general app configuration from the server on a background thread. doInBackground
 * posts the single form field txtAppProf=S to the getConfigApp URL and returns the response text.
 * On any exception it returns an empty string instead of null, so an error cannot be told apart
 * from an empty reply.
 */
package com.galreno.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galreno.motoboy.ConexaoOkHttpClient;
import com.galreno.motoboy.Url;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;

public class ExecutarUrlAtividadePrincipal extends AsyncTask<String, Void, String> {

    Context contexto;
    public ExecutarUrlAtividadePrincipal(Context contexto){
        this.contexto = contexto;
    }

    @Override
    protected String doInBackground(String... voids) {
        Log.d("cf", "buscar msgConfigGeral servidor classe nova");
        String resposta = "";
        String url = new Url().getConfigApp();
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("txtAppProf", "S"));

        FormBody body = new FormBody.Builder()
                .add("txtAppProf", "S")
                .build();

        Log.d("cf", "url = " + url + params.toString());
        String result = null;
        try {
            // toString on the result of executaHttpPost gives the raw reply; a null result throws
            // here and leaves resposta empty.
            result = ConexaoOkHttpClient.executaHttpPost(url, body).toString();
            resposta = result;
            Log.i("cf", "resposta = " + result);

        } catch (Exception e) {

            Log.i("cf", "erro = " + e);
        }

        return resposta;
    }


}
