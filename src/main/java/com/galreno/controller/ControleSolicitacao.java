/*
 * Handles the motoboy's answers to service requests by combining the local "entrega" table with
 * the server. Acceptance goes through httpVerificarSeAlguemAceitou. It sends the answer as a GET
 * query and parses the XML reply. Then it either stores the delivery and notifies the motoboy
 * (first to answer) or deletes the local row (another motoboy won). The quote and rejection
 * methods post form bodies through ConexaoOkHttpClient and read back a short numeric code.
 * rejeitarSolicitacao only flags a row locally with mototaxiStatus 'N'. rejeitarSolicitacaoService
 * later picks up that row, sends the rejection and deletes the row when the server answers 1.
 */
package com.galreno.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galreno.buscarEntrega.BuscarEntrega;
import com.galreno.buscarEntrega.LerXml;
import com.galreno.buscarEntrega.ServicoXml;
import com.galreno.configuracao.NomeBotao;
import com.galreno.dao.DeletarEntregaBanco;
import com.galreno.dao.SelectGenerico;
import com.galreno.dao.UpdateGenerico;
import com.galreno.motoboy.ConexaoOkHttpClient;
import com.galreno.motoboy.Url;
import com.galreno.notificacao.NotificacaoCorridaMototaxi;
import com.galreno.notificacao.NotificacaoEntrega;
import com.galreno.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ControleSolicitacao {
    /**
     * Context passed to every DAO, notification and helper built here; it also supplies the
     * motoboy id and the token.
     */
    Context contexto;

    public ControleSolicitacao(Context contexto) {
        this.contexto = contexto;

    }

    /**
     * Marks the delivery as rejected only in the local database, with no network call.
     * mototaxiStatus 'N' is the flag that rejeitarSolicitacaoService looks for later, and
     * statusApp becomes 'AC'. Returns what UpdateGenerico.update reports.
     */
    public boolean rejeitarSolicitacao(String idServico) {
        boolean resultado;
        UpdateGenerico banco = new UpdateGenerico(contexto);
        String campos = "mototaxiStatus = 'N', statusApp = 'AC' ";
        String tabela = "entrega";
        String where = "idServico= '" + idServico + "'";
        Log.d("sn", "sql para rejeitar");
        resultado = banco.update(campos, tabela, where);
        if (resultado) {
            Log.d("sn", "rejeitou banco");
        } else {
            Log.d("sn", "erro ao rejeitar banco");
        }
        return resultado;
    }

    /**
     * Passes through the code from httpVerificarSeAlguemAceitou unchanged: 1 stored as first
     * responder, 0 local save failed, 2 another motoboy answered first, 3 request or parse error.
     */
    public int aceitarSolicitacao(String idServico) {
        int resultado = 0;
        Log.d("sn", "chegou no controleSolicitacao ");
        resultado = httpVerificarSeAlguemAceitou(idServico);
        return resultado;
    }

    public int httpVerificarSeAlguemAceitou(String idServico) {
        String url1;
        int resultado2;
        Log.d("sn", "vai executar url ");
        Url u = new Url();
        Log.d("sn", "instanciou ");
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
        url1 = u.getUrlPostResponderSimServico();
        Util util = new Util();
        // Whatever util.token returns is appended directly after status=S, with no separator added
        // here.
        url1 = url1 + "?idMotoboy=" + idMotoboy + "&idServico=" + idServico + "&status=S" + util.token(contexto);
        Log.d("sn", "INICIOU 1 ");
        Log.d("sn", "---- url = " + url1);
        try {//Aqui começa a execução do HTTP
            URL url = new URL(url1);
            Log.d("sn", "instaciou ");
            // Exactly "N" selects a plain URLConnection. Any other value, including null, casts
            // the connection to HttpsURLConnection. For an http URL that cast throws, and the
            // method returns 3.
            String temhttps = u.getTemHttps();
            Document doc = null;
            if ("N".equals(temhttps)) {

                URLConnection urlConnection = url.openConnection();
                Log.d("sn", "1 temhttps = " + temhttps);

                Log.d("sn", "2");
                // Both timeouts are 59 seconds; a timeout throws and ends in the catch with code
                // 3.
                urlConnection.setConnectTimeout(59000);
                Log.d("sn", "3");
                urlConnection.setReadTimeout(59000);
                Log.d("sn", "4");

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Log.i("sn", "lx 1 ");
                // The body is parsed straight from the stream as a DOM, so a reply that is not XML
                // throws and gives code 3.
                InputSource is = new InputSource(urlConnection.getInputStream());
                doc = db.parse(is);
                Log.i("sn", "lx 2 ");
                // normalize merges adjacent text nodes, so each element's text reaches LerXml as a
                // single node.
                doc.getDocumentElement().normalize();
                Log.i("sn", "lx 3 ");

            } else {

                SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                // A new TLS context is created with the default key and trust managers (the two
                // nulls) and a fresh SecureRandom. Its socket factory replaces the connection's.
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                connection.setSSLSocketFactory(sc.getSocketFactory());


                Log.d("sn", "1 temhttps = " + temhttps);

                Log.d("sn", "2");
                connection.setConnectTimeout(59000);
                Log.d("sn", "3");
                connection.setReadTimeout(59000);
                Log.d("sn", "4");

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Log.i("sn", "lx 1 ");
                InputSource is = new InputSource(connection.getInputStream());
                doc = db.parse(is);
                Log.i("sn", "lx 2 ");
                doc.getDocumentElement().normalize();
                Log.i("sn", "lx 3 ");

            }//fim https

            LerXml lx = new LerXml(contexto);

            Log.i("lx", "documentoXml =  " + doc);
            ServicoXml sdb = new ServicoXml();
            // lerXmlServico maps the document to a ServicoXml; its cotacao field tells whether
            // this motoboy was the first to accept.
            sdb = lx.lerXmlServico(doc);//le o xml e retorna uma classe

            Log.d("sn", "cotacao = " + sdb.getCotacao() + " id = " + sdb.getId());
            // Only the exact string "fechado" counts as winning. Any other value, including null,
            // takes the delete branch and returns 2.
            if ("fechado".equals(sdb.getCotacao())) {
                Log.d("se", "ok, foi o primeiro a responder");
                BuscarEntrega b = new BuscarEntrega(contexto);
                // The same DOM is passed again so BuscarEntrega can save the delivery from it. If
                // saving fails the result is 0, and no status update or notification happens.
                Boolean rb = b.salvarEntregaBanco(doc, sdb);  //ADD entrega no banco

                if (rb) {

                    resultado2 = 1;

                    // Mototaxi rides get statusApp 'M' and the ride notification. Other deliveries
                    // have statusApp and mototaxiStatus reset to null before the delivery
                    // notification. Neither update result is checked, so 1 is returned even if
                    // they fail.
                    if ("S".equals(sdb.getMototaxi())) {

                        UpdateGenerico ta = new UpdateGenerico(contexto);
                        String coluna = "statusApp = 'M'";
                        String tabela = "entrega";
                        String where = "idServico = '" + sdb.getId() + "' ";
                        ta.update(coluna, tabela, where);

                        Log.d("sn", "É Corrida de mototaxi notificar ");
                        String titulo = "Corrida para você";
                        String msg = "Parabéns você foi o primeiro a aceitar a corrida";
                        NotificacaoCorridaMototaxi.notCorridaMototaxi(titulo, msg, contexto);

                    } else {

                        UpdateGenerico ta = new UpdateGenerico(contexto);
                        String coluna = "statusApp = null, mototaxiStatus = null";
                        String tabela = "entrega";
                        String where = "idServico = '" + sdb.getId() + "' ";
                        ta.update(coluna, tabela, where);
                        Log.d("sn", "é entrega notificar ");
                        String titulo = new NomeBotao(contexto).getTituloNotificacao();
                        String msg = " Parabéns você foi o primeiro";
                        NotificacaoEntrega.notEntrega(titulo, msg, sdb.getId(), "N", 1, "S", contexto);

                    }

                } else {
                    resultado2 = 0;
                }

            } else {
                Log.d("se", "não foi o primeiro a responder");
                DeletarEntregaBanco db1 = new DeletarEntregaBanco(contexto);
                // Another motoboy won, so the local row for this idServico is removed. The delete
                // result is not checked, and the code is 2 either way.
                boolean b = db1.deletarEntregaBanco(idServico);
                resultado2 = 2;
            }


        } catch (Exception e) {
            // Any network, TLS, cast or XML failure ends here with code 3.
            Log.d("se", "erro buscar entrega =  " + e.getMessage());
            resultado2 = 3;
        }
        return resultado2;

    }

    /**
     * Posts the motoboy's quote (valor) and question (duvida) for a service to the client-quote
     * endpoint. Returns the server's numeric code, or 0 when the call fails or the reply is not a
     * short code.
     */
    public int httpEnviarCotacaoCliente(String idServico, String cotacao, String mensagem) {
        String url1;
        int resultado2;
        Log.d("sn", "vai executar url ");
        Url u = new Url();
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
        try {
            // The text is URL-encoded here and then added with addEncoded, so OkHttp does not
            // encode it a second time.
            mensagem = URLEncoder.encode(mensagem, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ControleSolicitacao.class.getName()).log(Level.SEVERE, null, ex);
        }

        url1 = u.getUrlPostResponderCotacaoCliente();
        Log.d("sn", "OPA VAI EXECUTAR URL CLIENTE");

        // 0 is what the method returns for any failure or unreadable reply.
        resultado2 = 0;
        Util util = new Util();
        String token = Util.tokenPost(contexto);

        ArrayList<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
        params1.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        params1.add(new BasicNameValuePair("idServico", idServico));
        params1.add(new BasicNameValuePair("valor", cotacao));
        params1.add(new BasicNameValuePair("duvida", mensagem));
        params1.add(new BasicNameValuePair("token", token));

        FormBody body = new FormBody.Builder()
                .add("idMotoboy", idMotoboy)
                .add("idServico", idServico)
                .add("valor", cotacao)
                .addEncoded("duvida", mensagem) // já codificada acima
                .add("token", token)
                .build();

        Log.d("sn", "url = " + url1 + params1.toString());
        String result = null;
        try {
            result = ConexaoOkHttpClient.executaHttpPost(url1, body).toString();
            Log.i("sn", "resposta = " + result);
            int ca = result.trim().length();
            Log.d("sn", "n caracteres = " + ca);
            Log.i("sn", "resposta sem espaço = " + result);
            // Only replies of at most two characters after trimming are read as a code. All
            // non-digits are stripped first, so " 1\n" becomes 1. A longer reply leaves 0. An
            // empty or digit-free short reply makes parseInt throw, which also leaves 0.
            if (ca < 3) {
                resultado2 = Integer.parseInt(result.replaceAll("[\\D]", ""));

            }

        } catch (Exception e) {
            Log.i("sn", "erro = " + e);
        }
        return resultado2;
    }

    /**
     * Rejects a client's quote by posting status N with the encoded motivo to the same endpoint
     * used to accept services. Reply handling matches httpEnviarCotacaoCliente: 0 means failure or
     * a reply that is not a short code.
     */
    public int httpRejeitarCotacaoCliente(String idServico, String mensagem) {
        String url1;
        int resultado2;
        Log.d("sn", "vai executar url rejeitar cotacao Cliente ");
        Url u = new Url();
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
        try {
            mensagem = URLEncoder.encode(mensagem, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ControleSolicitacao.class.getName()).log(Level.SEVERE, null, ex);
        }

        url1 = u.getUrlPostResponderSimServico();
        Log.d("sn", "INICIOU 2 ");

        resultado2 = 0;
        Util util = new Util();
        String token = Util.tokenPost(contexto);

        ArrayList<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
        params1.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        params1.add(new BasicNameValuePair("idServico", idServico));
        params1.add(new BasicNameValuePair("status", "N"));
        params1.add(new BasicNameValuePair("motivo", mensagem));
        params1.add(new BasicNameValuePair("token", token));

        FormBody body = new FormBody.Builder()
                .add("idMotoboy", idMotoboy)
                .add("idServico", idServico)
                .add("status", "N")
                .addEncoded("motivo", mensagem) // já codificado acima
                .add("token", token)
                .build();

        Log.d("sn", "url = " + url1 + params1.toString());
        String result = null;
        try {
            result = ConexaoOkHttpClient.executaHttpPost(url1,body).toString();
            Log.i("sn", "resposta = " + result);
            int ca = result.trim().length();
            Log.d("sn", "n caracteres = " + ca);
            Log.i("sn", "resposta sem espaço = " + result);
            if (ca < 3) {
                resultado2 = Integer.parseInt(result.replaceAll("[\\D]", ""));

            }

        } catch (Exception e) {
            Log.i("sn", "erro = " + e);
        }
        return resultado2;
    }

    /**
     * Sends the rejection for one service flagged by rejeitarSolicitacao. Returns true when
     * nothing is flagged. Otherwise it returns the result of httpClienteAceitarSolicitacaoServico,
     * which is true only after the server answers 1 and the row is deleted.
     */
    public boolean rejeitarSolicitacaoService() {
        boolean resultado = true;
        SelectGenerico bs = new SelectGenerico(contexto);
        String coluna = "idServico";
        String tabela = "entrega";
        String where = " mototaxiStatus = 'N' ";
        // selectCampoTabela yields a single String, so each call reports at most one flagged
        // service; any others wait for later calls.
        String idServico = bs.selectCampoTabela(coluna, tabela, where);
        Log.d("se", "idServico para rejeitar = " + idServico);
        if (!("".equals(idServico))) {
            Log.d("se", "vai rejeitar ");
            resultado = httpClienteAceitarSolicitacaoServico(idServico, "N"); //rejeita
        } else {
            Log.d("se", "não tem serviço para responder ");
            resultado = true;
        }
        return resultado;
    }

    /**
     * Posts the trimmed status (S or N) for a service. When the server answers code 1, the local
     * delivery row is deleted. Returns true only if the server answered 1 and the delete
     * succeeded. A long reply, another code or an exception returns false and leaves the row for a
     * later attempt.
     */
    public boolean httpClienteAceitarSolicitacaoServico(String idServico, String status) {
        String url1;
        boolean resultado2;
        // Both arguments must be non-null: trim runs before the try, so a null throws to the
        // caller.
        status = status.trim();
        idServico = idServico.trim();
        Log.d("se", "responder solicitacao " + idServico+" status = "+status);
        resultado2 = false;
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();

        url1 = new Url().getUrlPostResponderSimServico();
        Util util = new Util();
        String token = Util.tokenPost(contexto);
        Log.d("sn", "INICIOU 3 ");

        ArrayList<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
        params1.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        params1.add(new BasicNameValuePair("idServico", idServico));
        params1.add(new BasicNameValuePair("status", status));
        params1.add(new BasicNameValuePair("token", token));

        FormBody body = new FormBody.Builder()
                .add("idMotoboy", idMotoboy)
                .add("idServico", idServico)
                .add("status", status)
                .add("token", token)
                .build();

        Log.d("se", "url = " + url1 + params1.toString());
        String result = null;
        try {
            result = ConexaoOkHttpClient.executaHttpPost(url1,body).toString();
            Log.d("se", "resposta = " + result);
            int ca = result.trim().length();
            Log.d("se", "numerocaracteres = " + ca);
            // Replies of three or more characters count as an error and leave false. Shorter ones
            // are reduced to digits, so "1" gives code 1.
            if (ca >= 3) {
                Log.d("se", "ocorreu algum erro ");
            } else {

                int codigoErro = Integer.parseInt(result.replaceAll("[\\D]", ""));
                if (codigoErro == 1) {
                    Log.d("se", "ok respondeu com sucesso ");
                    DeletarEntregaBanco db = new DeletarEntregaBanco(contexto);
                    boolean b = db.deletarEntregaBanco(idServico);
                    if (b) {
                        resultado2 = true;
                        Log.d("se", "deletou entrega no banco ");
                    } else {
                        resultado2 = false;

                        Log.d("se", "não deletou entrega no banco erro ");
                    }

                } else {
                    Log.d("se", "ocorreu algum erro vai refazer ");
                }

            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }

        return resultado2;

    }

    /**
     * Shows a long toast through the application context. Toast.makeText needs a thread with a
     * Looper, normally the main thread.
     */
    public void toast(String msg) {
        Context context = contexto.getApplicationContext();
        CharSequence text = msg;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
