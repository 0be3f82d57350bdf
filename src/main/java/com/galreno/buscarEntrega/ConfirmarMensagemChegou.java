/*
 * Tells the server that a message sent to the phone has arrived. Both methods post to the same
 * respondersms URL with the motoboy id from shared preferences, the server message id and a token.
 * The second method also sends statusMensagem. Each returns true only when the trimmed reply is
 * under three characters and its digits parse to 1; every other reply or exception gives false.
 */
package com.galreno.buscarEntrega;

import android.content.Context;
import android.util.Log;

import com.galreno.motoboy.ConexaoOkHttpClient;
import com.galreno.motoboy.Url;
import com.galreno.util.SharedPreferences;
import com.galreno.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;

/*
 * Funcao: Confirmar mensagem chegou no celular
 */
public class ConfirmarMensagemChegou {

    /**
     * Context for shared preferences and the token; set once in the constructor.
     */
    Context contexto;

    public ConfirmarMensagemChegou(Context c){
        this.contexto = c;
    }

    // confirmar ao servidor que a mensagem chegou no celular
    public boolean httpClienteConfirmarMensagemChegouCelular(String idMensagemServidor) {

        boolean confirmouChegou = false;

        Log.d("se", " vai confirmar que msg chegou no celular");

        // recuperar id motoboy
        SharedPreferences sharedPreferences = new SharedPreferences(contexto);

        // The motoboy id is read from the "id" preference on each call and is not cached.
        String idMotoboy = sharedPreferences.RecuperaPreferencias("id");
        Log.d("se", "idMotoboy recuperado sharedeP =" + idMotoboy);

        // url de postar as informcaoes
        Url postResponderMensage = new Url();
        String urlOkHttp = postResponderMensage.getUrlPostRespondersms();
        Log.d("msg", "MENSAGEM MOTOBOY 1");

        // token
        Util util = new Util();
        String token = util.tokenPost(contexto);

        // This list is used only to log the request; the body sent is the FormBody below.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("id", idMotoboy));
        params.add(new BasicNameValuePair("idMensagemServidor", idMensagemServidor));
        params.add(new BasicNameValuePair("token", token));

        // okhttp
        FormBody body = null;
        body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("idMensagemServidor", idMensagemServidor)
                .add("token", token)
                .build();

        // Request para enviar os dados para o servidor
        String resposta = "";

        Log.d("msg", "1 url = " + urlOkHttp + params.toString());
        try {

            resposta = ConexaoOkHttpClient.executaHttpPost(urlOkHttp, body).toString();
            Log.i("se", "resposta = " + resposta);
            Log.d("msg", "resposta = " + resposta);

            // The length is taken after trimming, so a reply such as " 1 " counts as 1 character.
            int nc = resposta.trim().length();
            Log.d("se", "n caracteres = " + nc);

            // All non-digit characters are removed before parsing; for example "1\r\n" gives "1".
            String ne = resposta.replaceAll("[\\D]", "");
            Log.i("se", "resposta sem espaço = " + resposta);

            // Bodies of three or more characters (surrounding whitespace aside), such as error
            // pages, are rejected before parsing.
            if (nc < 3) {

                // If ne is empty, parseInt throws, and the catch below leaves the result false.
                int s = Integer.parseInt(ne);
                Log.i("se", "resposta inteiro = " + s);

                // Any other number, such as 0 or 2, leaves the result false.
                if (s == 1) {

                    confirmouChegou = true;
                    Log.i("se", "sucesso ");

                }

            }

        } catch (Exception e) {
            Log.i("se", "erro = " + e);
        }


        return confirmouChegou;

    }

    // confirmar ao servidor que a mensagem chegou no celular, com o status da mensagem
    public boolean httpClienteConfirmarMensagemChegouCelularStatus(String idMensagemServidor, String statusMensagem) {

        boolean confirmouChegou = false;

        Log.d("msg", " vai confirmar que msg chegou no celular");

        // recuperar id motoboy
        SharedPreferences sharedPreferences = new SharedPreferences(contexto);

        String idMotoboy = sharedPreferences.RecuperaPreferencias("id");
        Log.d("msg", "idMotoboy recuperado sharedeP =" + idMotoboy);


        // url de postar as informcaoes
        Url postResponderMensage = new Url();
        String urlOkHttp = postResponderMensage.getUrlPostRespondersms();
        Log.d("msg", "MENSAGEM MOTOBOY 2");


        // token
        Util util = new Util();
        String token = util.tokenPost(contexto);

        // Used only for the log line before the request.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("id", idMotoboy));
        params.add(new BasicNameValuePair("idMensagemServidor", idMensagemServidor));
        params.add(new BasicNameValuePair("statusMensagem", statusMensagem));
        params.add(new BasicNameValuePair("token", token));

        // okhttp
        FormBody body = null;
        body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("idMensagemServidor", idMensagemServidor)
                .add("statusMensagem", statusMensagem)
                .add("token", token)
                .build();

        // Request para enviar os dados para o servidor
        String resposta = "";


        Log.d("msg", "url = " + urlOkHttp + params.toString());
        try {

            resposta = ConexaoOkHttpClient.executaHttpPost(urlOkHttp, body).toString();
            Log.i("se", "resposta = " + resposta);
            Log.d("msg", "resposta = " + resposta);

            int nc = resposta.trim().length();
            Log.d("se", "n caracteres = " + nc);

            // For example, a reply of "1\n" trims to length 1 and becomes "1" here.
            String ne = resposta.replaceAll("[\\D]", "");
            Log.i("se", "resposta sem espaço = " + resposta);

            // Only a body under three characters (trimmed) whose digits are 1 counts as confirmed.
            if (nc < 3) {

                // An empty digit string throws NumberFormatException, which the catch below turns
                // into false.
                int s = Integer.parseInt(ne);
                Log.i("se", "resposta inteiro = " + s);

                if (s == 1) {

                    confirmouChegou = true;
                    Log.i("se", "sucesso ");

                }

            }

        } catch (Exception e) {
            Log.i("se", "erro = " + e);
        }


        return confirmouChegou;

    }

}
