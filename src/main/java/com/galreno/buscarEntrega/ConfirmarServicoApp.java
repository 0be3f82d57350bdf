/*
 * Tells the server that a delivery service has reached the phone, then records that fact locally.
 * confirmarServicoChegouApp and confirmarServicoChegouAppLocationServiceFirebase each pick one
 * entrega row not yet marked confirmadoServidorChegou = 'S'. They post its id with status "O"
 * through the matching HTTP method and, only on a server reply of 1, call alterarStatusEntrega.
 * That method moves the local status forward and sets the confirmation flag, or deletes a
 * cancelled row. Without that last step the same row would be picked again on the next call.
 */
package com.galreno.buscarEntrega;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galreno.dao.DeletarEntregaBanco;
import com.galreno.dao.SelectGenerico;
import com.galreno.dao.UpdateGenerico;
import com.galreno.motoboy.ConexaoOkHttpClient;
import com.galreno.motoboy.Url;
import com.galreno.util.SharedPreferences;
import com.galreno.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;

/*
 * Funcao: Confirmar serviço app para o servidor
 *
 * Variaveis importantes:
 * confirmadoServidorChegou = S serviço confirmado no servidor (motoboy visualizou o serviço de entrega)
 *
 */

public class ConfirmarServicoApp {

    /**
     * Context for the local database, shared preferences and the token.
     */
    Context contexto;

    public ConfirmarServicoApp(Context contexto){
        this.contexto = contexto;
    }


    public boolean confirmarServicoChegouApp(){

        boolean confirmouChegou = false;

        // idServico de entrega que chegou no app e não foi confirmado
        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "idServico";
        String tabela = "entrega";
        // Matches both null and any value other than 'S', so rows that were never confirmed are
        // included.
        String clausula = " confirmadoServidorChegou is null or confirmadoServidorChegou <> 'S' ";
        String idServico = selectGenerico.selectCampoTabela( campo, tabela, clausula );
        Log.d("se", "idServico para confirmar = " + idServico);

        // An empty string means no pending row was found, and the method returns false without any
        // request.
        if (!"".equals(idServico)) {

            // confirmar ao servidor que chegou o serviço
            confirmouChegou = httpClienteConfirmarServicoApp(idServico, "O");

            // alterar status da entrega banco sqlite
            if ( confirmouChegou) {

                Log.d("se", "confirmou no servidor vai alterar status " + idServico);
                // The local update runs only after the server confirms. A failure here turns the
                // return value to false even though the server has already been told.
                confirmouChegou = alterarStatusEntrega(idServico);

                if( confirmouChegou ){
                    Log.d("se", "idServico para confirmar = " + idServico);
                }else{
                    Log.d("se", "erro ao alterar status id = " + idServico);
                }

            }else{
                Log.d("se", "não confirmou erro idServico = " + idServico);
            }

        }

        return confirmouChegou;
    }

    /**
     * Same flow as confirmarServicoChegouApp, but it goes through
     * httpClienteConfirmarServicoAppNew.
     */
    public boolean confirmarServicoChegouAppLocationServiceFirebase(){

        boolean confirmouChegou = false;

        // idServico de entrega que chegou no app e não foi confirmado
        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "idServico";
        String tabela = "entrega";
        String clausula = " confirmadoServidorChegou is null or confirmadoServidorChegou <> 'S' ";
        String idServico = selectGenerico.selectCampoTabela( campo, tabela, clausula );
        Log.d("se", "idServico para confirmar firebase = " + idServico);

        if (!"".equals(idServico)) {

            // confirmar ao servidor que chegou o serviço
            confirmouChegou = httpClienteConfirmarServicoAppNew(idServico, "O");

            // alterar status da entrega banco sqlite
            if ( confirmouChegou) {

                Log.d("se", "confirmou no servidor vai alterar status firebase " + idServico);
                confirmouChegou = alterarStatusEntrega(idServico);

                if( confirmouChegou ){
                    Log.d("se", "idServico para confirmar = " + idServico);
                }else{
                    Log.d("se", "erro ao alterar status id = " + idServico);
                }

            }else{
                Log.d("se", "não confirmou erro idServico = " + idServico);
            }

        }

        return confirmouChegou;
    }

    /**
     * Posts the confirmation and returns true only when the trimmed reply is under three
     * characters and its digits parse to 1. It changes nothing locally.
     */
    public boolean httpClienteConfirmarServicoApp(String idServico, String status){

        boolean confirmouChegou = false;

        Log.d("ce", " vai buscar url ");

        // recuperar id motoboy
        SharedPreferences sharedPreferences = new SharedPreferences(contexto);

        String idMotoboy = sharedPreferences.RecuperaPreferencias("id");
        Log.d("ce", "idMotoboy recuperado sharedeP =" + idMotoboy);

        // url de postar as informcaoes
        Url postResponder = new Url();
        String url = postResponder.geturlPostConfirmarServicoApp();


        Log.d("ce", "URL POST 1 :: "+ url);

        // token
        Util util = new Util();
        String token = util.tokenPost(contexto);

        // Used only in the log line below; the request sends the FormBody.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("id", idMotoboy));
        params.add(new BasicNameValuePair("idServico", idServico));
        params.add(new BasicNameValuePair("confirmarServicoApp", "S"));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("token", token));

        // okhttp
        FormBody body = null;
        body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("idServico", idServico)
                .add("confirmarServicoApp", "S")
                .add("status", status)
                .add("token", token)
                .build();

        // Request para enviar os dados para o servidor
        String resposta = "";

        Log.d("se", "url = " + url + params.toString());
        try {

            // passar url e dados
            resposta = ConexaoOkHttpClient.executaHttpPost(url, body).toString();
            Log.d("se", "resposta = " + resposta);

            int nc = resposta.trim().length();
            Log.d("se", "n caracteres = " + nc);

            // Non-digits are removed; for example "1\n" becomes "1", and "ok" becomes "", which
            // makes parseInt throw.
            String ne = resposta.replaceAll("[\\D]", "");
            Log.i("se", "resposta sem espaço = " + resposta);

            // Anything of three or more characters, surrounding whitespace aside, is treated as
            // failure without parsing.
            if (nc < 3) {
                Log.d("entoru menor 3 ", "  ");

                // Any exception, from the network or from parsing, is caught below and leaves the
                // result false.
                int s = Integer.parseInt(ne);
                Log.d("se", "resposta inteiro = " + s);

                if (s == 1) {
                    Log.d("se", " vai alterar para  S ");
                    // alterar status da entrega
                    Log.i("ce", "alterar status da entrega");
                    confirmouChegou = true;
                }

            }

        } catch (Exception e) {
            Log.i("ce", "erro = " + e);
        }

        return confirmouChegou;

    }

    /**
     * Same request and reply rules as httpClienteConfirmarServicoApp. Here the logged parameters
     * are kept in a HashMap, and the reply is used without calling toString.
     */
    public boolean httpClienteConfirmarServicoAppNew(String idServico, String status){

        boolean confirmouChegou = false;

        Log.d("ce", " vai buscar url ");

        // recuperar id motoboy
        SharedPreferences sharedPreferences = new SharedPreferences(contexto);

        String idMotoboy = sharedPreferences.RecuperaPreferencias("id");
        Log.d("se", "idMotoboy recuperado sharedeP  firebase =" + idMotoboy);

        // url de postar as informcaoes
        Url postResponder = new Url();
        String url = postResponder.geturlPostConfirmarServicoApp();


        Log.d("ce", "URL POST 2 :: "+ url);

        // token
        Util util = new Util();
        String token = util.tokenPost(contexto);

        // HashMap order is not guaranteed, so the fields may appear in any order in the log.
        Map params = new HashMap<>();
        params.put("id", idMotoboy);
        params.put("idServico", idServico);
        params.put("confirmarServicoApp", "S");
        params.put("status", status);
        params.put("token", token);

        // okhttp
        FormBody body = null;
        body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("idServico", idServico)
                .add("confirmarServicoApp", "S")
                .add("status", status)
                .add("token", token)
                .build();

        // Request para enviar os dados para o servidor
        String resposta = "";

        Log.d("se", "firebase url = " + url + params.toString());
        try {

            // passar url e dados
            resposta = ConexaoOkHttpClient.executaHttpPost(url, body);
            Log.d("se", "firebase resposta  = " + resposta);

            int nc = resposta.trim().length();
            Log.d("se", "n caracteres = " + nc);

            String ne = resposta.replaceAll("[\\D]", "");
            Log.i("ce", "resposta sem espaço  = " + resposta);

            // Replies of three or more characters after trimming count as failure without being
            // parsed.
            if (nc < 3) {
                Log.d("entoru menor 3 ", "  ");

                int s = Integer.parseInt(ne);
                Log.d("se", "resposta inteiro = " + s);

                if (s == 1) {
                    Log.d("se", " vai alterar para  S ");
                    // alterar status da entrega
                    Log.i("ce", "alterar status da entrega");
                    confirmouChegou = true;
                }

            }

        } catch (Exception e) {
            Log.i("ce", "erro = " + e);
        }

        return confirmouChegou;

    }

    /**
     * Reads the row's current status and moves it forward. A becomes AA and F becomes EE. C
     * deletes the row. Any other value, including an empty result when no row matches, is set to
     * AA. Each update also sets confirmadoServidorChegou to 'S', so the row drops out of the
     * pending query.
     */
    public boolean alterarStatusEntrega(String idServico){

        boolean confirmouChegou = false;

        //alterar status confirmadoServicoChegou --- > S, serviço confirmado no app, ja chegou no app e confimou
        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "status";
        String tabela = "entrega";
        // sqlEscapeString wraps the id in single quotes and doubles any inner quote; for example
        // 42 becomes '42'.
        String clausulaStatus = "idServico = " + DatabaseUtils.sqlEscapeString(idServico);
        String status = selectGenerico.selectCampoTabela( campo, tabela, clausulaStatus );

        // Atualizar Status da entrega
        UpdateGenerico banco = new UpdateGenerico(contexto);
        clausulaStatus = "idServico = " + DatabaseUtils.sqlEscapeString(idServico);

        Log.i("se", "status entrega banco " + status);

        if ("A".equals(status)) {

            confirmouChegou = banco.update("status = 'AA', confirmadoServidorChegou = 'S' ", "entrega", clausulaStatus);

        } else if ("F".equals(status)) {

            confirmouChegou = banco.update("status ='EE', confirmadoServidorChegou = 'S' ", "entrega", clausulaStatus);

        } else if ("C".equals(status))  {

            Log.i("se", "serviço cancelado deletar entrega no banco " + status + " idServico " + idServico);
            // deletar este entrega do banco de dados
            DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(this.contexto);
            // The deletion result is the return value for a cancelled service.
            confirmouChegou = deletarEntregaBanco.deletarEntregaBanco(idServico);

        } else {

            // Fallback for any other status; it takes the same path as "A".
            confirmouChegou = banco.update("status ='AA', confirmadoServidorChegou = 'S' ", "entrega", clausulaStatus);
        }

        if ( confirmouChegou) {
            Log.i("se", "confirmou servidor Alterou o status da entrega ");
        }else{
            Log.i("se", "erro, não confirmaou serividor não Alterou o status da entrega ");
        }


        return confirmouChegou;

    }

}
