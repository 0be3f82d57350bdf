/*
 * Sends to the server the cancellation of a delivery that is marked locally with statusApp 'C',
 * then removes it from the local database. cancelarServico reads the service id and reason from
 * the entrega table and hands them to httpClienteCancelarServico. That method posts them with the
 * motoboy id from shared preferences and a token. Only a short server reply whose digits form 1
 * leads to deleting the row and a true result; any other reply or exception gives false.
 */
package com.galreno.buscarEntrega;

import android.content.Context;
import android.util.Log;

import com.galreno.dao.DeletarEntregaBanco;
import com.galreno.dao.SelectGenericoArray;
import com.galreno.motoboy.ConexaoOkHttpClient;
import com.galreno.motoboy.Url;
import com.galreno.util.SharedPreferences;
import com.galreno.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;

public class CancelarServico {

    /**
     * Context used for the local database, shared preferences and the token.
     */
    Context contexto;

    public CancelarServico(Context contexto) {
        this.contexto = contexto;
    }

    public boolean cancelarServico() {

        boolean variavel = false;

        String campoCancelamento = "idServico, motivo";
        String tabela = "entrega";
        String clausula = " statusApp ='C' ";
        // Seeded with the column names as placeholders. The check below relies on a placeholder
        // still being present when no cancelled row is found.
        String[] valorCampo = {"idServico", "motivo"};

        // recuperar o servico cancelado e o motivo
        SelectGenericoArray selectGenericoArray = new SelectGenericoArray(contexto);
        valorCampo = selectGenericoArray.selectRetornaArray(campoCancelamento, tabela, clausula, valorCampo);

        String idServico = valorCampo[0];
        String motivo = valorCampo[1];
        Log.i("cc", "cancelar idServico = " + idServico);
        Log.i("cc", "motivo = " + motivo);

        // If the first element still reads "idServico", it is taken to mean that no cancelled
        // delivery was found, and no request is sent.
        if (!"idServico".equals(idServico)) {
            variavel = httpClienteCancelarServico(idServico, motivo);
        }

        return variavel;
    }

    public boolean httpClienteCancelarServico(String idServico, String motivo) {


        boolean cancelarServico = false;
        Log.d("cc", " vai buscar url cancelar serviço ");

        // recuperar id motoboy
        SharedPreferences sharedPreferences = new SharedPreferences(contexto);
        String idMotoboy = sharedPreferences.RecuperaPreferencias("id");
        Log.d("cc", "idMotoboy =" + idMotoboy);

        // url okHttp
        Url postResponderMensage = new Url();
        String urlOkHttp = postResponderMensage.getUrlPostrejeitarServico();

        Log.d("cc", "URL CANCELAR SERVICO 1");

        // token
        Util util = new Util();
        String token = util.tokenPost(contexto);

        FormBody body = null;


        // This list is built only for the log line below; the request itself sends the FormBody.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("id", idMotoboy));
        params.add(new BasicNameValuePair("idServico", idServico));
        params.add(new BasicNameValuePair("idMotivo", motivo));
        params.add(new BasicNameValuePair("hora", ""));
        params.add(new BasicNameValuePair("finalizar", "S"));
        params.add(new BasicNameValuePair("statusNovo", "OL"));
        params.add(new BasicNameValuePair("token", token));

        // "finalizar" is S and "statusNovo" is OL; "hora" is sent empty.
        body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("idServico", idServico)
                .add("idMotivo", motivo)
                .add("hora", "")
                .add("finalizar", "S")
                .add("statusNovo", "OL")
                .add("token", token)
                .build();

        // Request para enviar os dados para o servidor
        String resposta = "";
        Log.d("cc", "url = " + urlOkHttp + params.toString());
        try {

            // passar url e dados
            resposta = ConexaoOkHttpClient.executaHttpPost(urlOkHttp, body).toString();

            Log.i("cc", "resposta = " + resposta);

            // nc uses the trimmed length, so a body such as "1\n" gives 1.
            int nc = resposta.trim().length();
            Log.d("cc", "nc = " + nc);

            // Every non-digit is removed, so "1\n" becomes "1" and "-1" becomes "1".
            String ne = resposta.replaceAll("[\\D]", "");
            Log.i("cc", "resposta sem espaço = " + resposta);

            // Responses of three or more characters, surrounding whitespace aside, are treated as
            // failure without parsing.
            if (nc < 3) {

                Log.d("cc", "entoru menor 3   ");

                // An all-whitespace body leaves ne empty. parseInt then throws
                // NumberFormatException, which the catch turns into false.
                int s = Integer.parseInt(ne);
                Log.i("cc", "resposta inteiro = " + s);

                if (s == 1) {
                    Log.d("cc", " deletar serviço no banco ");
                    // deletar este entrega do banco de dados
                    DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(this.contexto);
                    // The deletion result becomes the return value, so a server "1" followed by a
                    // failed delete still returns false.
                    cancelarServico = deletarEntregaBanco.deletarEntregaBanco(idServico);
                }

            }

        } catch (Exception e) {
            // Network and parse errors land here and leave the result false.
            Log.i("cc", "erro = " + e);
        }

        return cancelarServico;

    }


}
