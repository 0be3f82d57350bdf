/*
 * Turns server text into stored app settings, and uses those settings to decide whether the
 * professional may mark an address as reached or finished from the current GPS position.
 * salvarConfiguracoesApp writes every setting through the preferences wrapper.
 * testarConfiguracaoComLocalizacaoUsuario reads the same keys back, together with the
 * latAtual/logAtual position, and compares a flat distance against the configured radius.
 * servicoLiberarApp stores address-id keys holding a service id, and the radius test checks those
 * keys to skip addresses released from the panel. buscarConfigAppServidor and
 * buscarCodigoProfissional POST to the configuration URL; the first feeds the reply into
 * salvarConfiguracoesApp, and the second sends the motoboy id read by buscarIdMotoboyBanco.
 */
package com.galreno.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galreno.buscarEntrega.ServicoEnderecoXml;
import com.galreno.dao.BancoEndereco;
import com.galreno.dao.BancoEntrega;
import com.galreno.dao.DataHora;
import com.galreno.motoboy.ConexaoOkHttpClient;
import com.galreno.motoboy.Url;
import com.galreno.util.LogLocation;
import com.galreno.util.SharedPreferences;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the context, so each call opens a fresh preferences wrapper or database.
 * Results are shared between methods only through the stored preference keys.
 */
public class ControleConfiguracaoApp {
    /**
     * Used to build the preferences wrapper, the DAO objects and the date helper, and to open the
     * local SQLite file. It must be non-null before any method runs.
     */
    Context contexto;

    public ControleConfiguracaoApp(Context context) {
        this.contexto = context;
    }

    /**
     * Every JSON key is optional, and a missing key keeps the default declared below. Because all
     * keys are written at the end, a partial JSON overwrites earlier stored values with those
     * defaults. For example, sending only {"raio":"2000"} resets configPermite to "". The method
     * returns true on every path that does not throw, including unparseable text.
     */
    public boolean salvarConfiguracoesApp(String texto) throws JSONException {

        Log.d("cf", "metodo salvarConfiguraçoes texto = " + texto);
        String aux = "";
        String raio = "";
        String ativado = "";
        String permite = "";
        String cheguei = "";
        String finalizar = "";
        String msg = "";
        String tempoNotificar = "";
        String tempoNotificarChegou = "";
        String tempoNotificarChegouProf = "";
        String tempoNotificarChegouProfMsg = "";
        String chequeiAutomatico = "";
        // Unlike most settings, this one defaults to "0" instead of an empty string.
        String raioChegadaPonto = "0";
        String confirmarProfissional = "";
        String msgProfissinal = "";
        String MONITORAMENTO_ROTA = "";
        String METROS = "";
        String NOTIFICAR_PROFISSIONAL_SAIU_ROTA = "";
        String MENSAGEM_EXIBIDA_PROFISSIONAL = "";
        String ATIVA_NOTIFICACAO_CENTRAL = "";
        String MENSAGEM_ENVIADA_CENTRAL = "";
        // Defaults to "5" rather than empty, and is kept when the key TVPSR is absent.
        String TEMPO_VERIFICAR_PROFISSIONAL_SAIU_ROTA = "5";

        // These three menu settings have non-empty defaults ("N", "2", and the menu label), which
        // apply whenever the JSON leaves them out.
        String menuAceitaSemProf = "N";
        String raioKMVisualizar = "2";
        String nomeMenuSemProf = "Puxar serviço";

        // An empty reply takes the else branch and stores the defaults. Any other text must parse
        // as a JSON object.
        if (!"".equals(texto)) {
            Log.d("cf", "texto = " + texto);
            JSONObject json = null;

            
            try {
                json = new JSONObject(texto);
            } catch (JSONException e) {
                Log.d("cf", "erro = " + e);
                Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, e);
                // Returning here skips every write below, so settings stored by an earlier call
                // stay untouched when the reply is not valid JSON.
                return true;
            }

           
            Log.d("cf", " tamanho = " + json.length());

            // Each key is checked with has() before getString, so an absent key leaves the
            // variable at its default instead of throwing.
            if (json.has("raio")) {
                raio = json.getString("raio");
            }

            if (json.has("aux")) {
                aux = json.getString("aux");
            }

            if (json.has("ativado")) {
                ativado = json.getString("ativado");
            }

            if (json.has("permite")) {
                permite = json.getString("permite");
            }

            if (json.has("cheguei")) {
                cheguei = json.getString("cheguei");
            }

            if (json.has("finalizar")) {
                finalizar = json.getString("finalizar");
            }

            if (json.has("msgOS")) {
                msg = json.getString("msgOS");
            }

            if (json.has("tempoNotificar")) {
                tempoNotificar = json.getString("tempoNotificar");
            }
            if (json.has("tempoNotificarChegou")) {
                tempoNotificarChegou = json.getString("tempoNotificarChegou");
            }

            if (json.has("tempoNotificarChegouProf")) {
                tempoNotificarChegouProf = json.getString("tempoNotificarChegouProf");
            }

            if (json.has("tempoNotificarChegouProfMsg")) {
                tempoNotificarChegouProfMsg = json.getString("tempoNotificarChegouProfMsg");
            }

            if (json.has("chequeiAutomatico")) {
                chequeiAutomatico = json.getString("chequeiAutomatico");
            }
            // raio para verificar chegada no ponto
            if (json.has("raioChegadaPonto")) {
                raioChegadaPonto = json.getString("raioChegadaPonto");
            }


            if (json.has("confirmarProfissional")) {
                confirmarProfissional = json.getString("confirmarProfissional");
            }
            if (json.has("msgProfissinal")) {
                msgProfissinal = json.getString("msgProfissinal");
            }

            // Monitoramento de Rota
            if (json.has("MR")) {
                MONITORAMENTO_ROTA = json.getString("MR");
            }
            // Distância em metros para gerar notificação e informar com erro
            if (json.has("M")) {
                METROS = json.getString("M");
            }
            // Notificar Profissional que saiu da Rota
            if (json.has("NPR")) {
                NOTIFICAR_PROFISSIONAL_SAIU_ROTA = json.getString("NPR");
            }
            // Mensagem que será exibida para o profissional
            if (json.has("MSGPROF")) {
                MENSAGEM_EXIBIDA_PROFISSIONAL = json.getString("MSGPROF");
            }
            // Ativa Notificação na Central de Monitoramento
            if (json.has("NCR")) {
                ATIVA_NOTIFICACAO_CENTRAL = json.getString("NCR");
            }
            // Mensagem enviada para Central de Monitoramento
            if (json.has("MSGCENT")) {
                MENSAGEM_ENVIADA_CENTRAL = json.getString("MSGCENT");
            }
            // Tempo de Verificar Profissional saiu da Rota
            if (json.has("TVPSR")) {
                TEMPO_VERIFICAR_PROFISSIONAL_SAIU_ROTA = json.getString("TVPSR");
            }

            if (json.has("menuAceitaSemProf")) {
                menuAceitaSemProf = json.getString("menuAceitaSemProf");
            }
            if (json.has("raioKMVisualizar")) {
                raioKMVisualizar = json.getString("raioKMVisualizar");
            }
            if (json.has("nomeMenuSemProf")) {
                nomeMenuSemProf = json.getString("nomeMenuSemProf");
            }

            Log.d("cf", "aux = " + aux + " raio = " + raio + " permite = " + cheguei + " finalizar= " + finalizar + " msg= " + msg + " tn= " + tempoNotificar);
            Log.d("cf", "ativado = " + ativado);

        } else {
            //um novo configuração vazia
            TEMPO_VERIFICAR_PROFISSIONAL_SAIU_ROTA = "5";
            menuAceitaSemProf = "N";
            raioKMVisualizar = "2";
            nomeMenuSemProf = "Puxar serviço";
            permite = "";
            ativado = "";
            raio = "";
            aux = "";
            finalizar = "";
            cheguei = "";
            chequeiAutomatico = "";
            confirmarProfissional = "";
            msgProfissinal = "";
            MONITORAMENTO_ROTA = "";
            METROS = "";
            NOTIFICAR_PROFISSIONAL_SAIU_ROTA = "";
            MENSAGEM_EXIBIDA_PROFISSIONAL = "";
            ATIVA_NOTIFICACAO_CENTRAL = "";
            MENSAGEM_ENVIADA_CENTRAL = "";
            raioChegadaPonto = "0";
            msg = "";
            tempoNotificar = "";
            tempoNotificarChegou = "";
            tempoNotificarChegouProf = "";
            tempoNotificarChegouProfMsg = "";
        }

        SharedPreferences sharedPref;
        sharedPref = new SharedPreferences(contexto);

        Log.d("cf", "ativado 2 = " + ativado);

        // The keys configPermite, configRaio, configCheguei, configFinalizar and configAtivado
        // written here are the ones testarConfiguracaoComLocalizacaoUsuario reads back to drive
        // the radius test.
        sharedPref.GravaPreferenciasImeiCelular("configAux", aux);
        sharedPref.GravaPreferenciasImeiCelular("configPermite", permite);
        sharedPref.GravaPreferenciasImeiCelular("configAtivado", ativado);
        sharedPref.GravaPreferenciasImeiCelular("configRaio", raio);
        sharedPref.GravaPreferenciasImeiCelular("configCheguei", cheguei);
        sharedPref.GravaPreferenciasImeiCelular("configFinalizar", finalizar);
        sharedPref.GravaPreferenciasImeiCelular("configMsgOS", msg);
        sharedPref.GravaPreferenciasImeiCelular("configTempoNotificar", tempoNotificar);
        sharedPref.GravaPreferenciasImeiCelular("tempoNotificarChegou", tempoNotificarChegou);
        sharedPref.GravaPreferenciasImeiCelular("tempoNotificarChegouProf", tempoNotificarChegouProf);
        sharedPref.GravaPreferenciasImeiCelular("tempoNotificarChegouProfMsg", tempoNotificarChegouProfMsg);
        sharedPref.GravaPreferenciasImeiCelular("chequeiAutomatico", chequeiAutomatico);
        sharedPref.GravaPreferenciasImeiCelular("raioChegadaPonto", raioChegadaPonto);
        sharedPref.GravaPreferenciasImeiCelular("confirmarProfissional", confirmarProfissional);
        sharedPref.GravaPreferenciasImeiCelular("msgProfissinal", msgProfissinal);
        sharedPref.GravaPreferenciasImeiCelular("ativaMonitoramentoRota", MONITORAMENTO_ROTA);
        sharedPref.GravaPreferenciasImeiCelular("metros", METROS);
        sharedPref.GravaPreferenciasImeiCelular("notificarProfissionalSaindoRota", NOTIFICAR_PROFISSIONAL_SAIU_ROTA);
        sharedPref.GravaPreferenciasImeiCelular("mensagemExibidaProfissionalRota", MENSAGEM_EXIBIDA_PROFISSIONAL);
        sharedPref.GravaPreferenciasImeiCelular("ativaNotificaçãoCentralProfissionalSaindoRota", ATIVA_NOTIFICACAO_CENTRAL);
        sharedPref.GravaPreferenciasImeiCelular("mensagemEnviadaCentralProfissionalSaindoRota", MENSAGEM_ENVIADA_CENTRAL);
        sharedPref.GravaPreferenciasImeiCelular("tempoVerificarProfSaiuRota", TEMPO_VERIFICAR_PROFISSIONAL_SAIU_ROTA);

        sharedPref.GravaPreferenciasImeiCelular("menuAceitaSemProf", menuAceitaSemProf);
        sharedPref.GravaPreferenciasImeiCelular("raioKMVisualizar", raioKMVisualizar);
        sharedPref.GravaPreferenciasImeiCelular("nomeMenuSemProf", nomeMenuSemProf);


        // Reached on both the parsed and the empty-text paths.
        return true;
    }

    //Usado para teste e testar quando o ponto foi finalizado * chegei
    public String[] testarConfiguracaoComLocalizacaoUsuario(String idEndereco, String idServico, String parametroTeste) {

        //0 = msg de alerta se estiver fora do raio
        //1 = "Dentro do raio permitido" para cada end testado
        //2 = "S" Permite, "N" Não Permite, "Not" Só Notificar
        //3 = distancia entre o prof e o endereco
        //4 = raio-permitido para o endereco
        //5 = ponto número 1,2,3...
        //6 = dados da verificação para o log de localização

        String[] retorno = {"", "Favor tentar novamente, favor verificar seu gps", "S", "0.0", "0.0", "Ponto : " + 0, ""};

        // buscar localização
        SharedPreferences sharedPref;
        // Result slots: [0] alert text, [1] status, [2] "S" allow / "N" block / "Not" allow but
        // notify, [3] distance, [4] radius, [5] point number, [6] diagnostic text. The starting
        // values mean allowed ("S") with a retry message, and that is what the caller receives
        // whenever no branch below changes them.
        sharedPref = new SharedPreferences(contexto);

        // The professional's last stored position. An empty value leaves the coordinate at 0.
        String laloString = sharedPref.RecuperaPreferencias("latAtual");
        String laLoAux = sharedPref.RecuperaPreferencias("logAtual");
        Log.i("cf", " laloString ** " + laloString + ", " + laLoAux);


        double la = 0;
        if (!"".equals(laloString)) {
            la = Double.parseDouble(laloString);
        }

        double lo = 0;
        if (!"".equals(laLoAux)) {
            lo = Double.parseDouble(laLoAux);
        }
        Log.i("cf", " lalo double " + la + ", " + lo);


        //verificar se cheguei ou finalizou
        String configPermite = sharedPref.RecuperaPreferencias("configPermite");
        String configRaio = sharedPref.RecuperaPreferencias("configRaio");
        String configCheguei = sharedPref.RecuperaPreferencias("configCheguei");
        String configFinalizar = sharedPref.RecuperaPreferencias("configFinalizar");
        String configAtivado = sharedPref.RecuperaPreferencias("configAtivado");
        // verificar se a região está ativa
        String servicoRegiaoAtiva = sharedPref.RecuperaPreferencias("servicoRegiao" + idServico);
        Log.i("tipoServicoo", " tipoServico = " + servicoRegiaoAtiva);

        // If the region for this service is flagged "S" in preferences, a blocking ("N") or
        // notify-only ("SM") policy is lifted to "S", which skips the distance test entirely.
        if (("N".equals(configPermite) || "SM".equals(configPermite)) && "S".equals(servicoRegiaoAtiva)) {
            configPermite = "S";
        }


        Log.i("tipoServicoo", " result configAtivado = " + configAtivado);

        String mensagem = "";

        // When the feature is not switched on ("S"), the default array comes back unchanged, so
        // the action is allowed.
        if ("S".equals(configAtivado)) //config ativado é de **S**im
        {
            Log.i("cf", " entrou configAtivado = " + configAtivado);

            // A latitude of exactly 0 is taken as "no GPS fix yet" and blocks the action with "N".
            // Only the latitude is checked, not the longitude.
            if (la == 0) {
                Log.i("cf", "não pegou la  = " + la);
                //0 = alerta de mensagem
                //1 = msg
                //2 = S - Permite, N - Não Permite, Not - Só Notificar
                //3 = distancia entre profissional e endereço
                //4 = raio permitido  da configuração
                //5 = numero do endereço para exibir na mensagem qual ponto Chegou
                retorno[1] = "GPS desatualizado";
                retorno[2] = "N";
                retorno[0] = "Aguarde o GPS, tente novamente em instantes";
            } else {
                Log.i("cf", " pegou la  = " + la);

                if ("S".equals(configAtivado))//verificar se não foi liberado
                {
                    Log.i("cf", "configAtivado = " + configAtivado);
                    Log.i("cf", "configCheguei = " + configCheguei);
                    Log.i("cf", "configPermite =  " + configPermite);

                    // With "S", slot 2 keeps its default "S" and no message is saved, so arriving
                    // or finishing is allowed at any distance.
                    if ("S".equals(configPermite))//Permite chegar ou finalizar, distancia não importa
                    {
                        Log.i("cf", "permite não precisa fazer nada");
                    } else {
                        //permite = N ou SM
                        Log.i("cf", "testar se foi liberado pelo painel idS= " + idServico + " idE= " + idEndereco);

                        // servicoLiberarApp stores each released address id with its service id as
                        // the value. A match means the panel released this address for this
                        // service, so the radius test is skipped and the action is allowed.
                        if (!sharedPref.RecuperaPreferencias(idEndereco).equals(idServico)) {
                            Log.d("cf", "não foi liberado");


                            Log.i("cf", "não permite, buscar la e lo endereço");

                            // The address row supplies the target latitude, longitude and point
                            // number used in the checks and messages below.
                            ServicoEnderecoXml servicoEnderecoXml = new BancoEndereco(contexto).buscarEnderecoPeloId(idEndereco);

                            Log.i("cf", "ponto = " + servicoEnderecoXml.getPonto());

                            // The same stored position is re-read as strings, because the distance
                            // helper parses its own inputs.
                            String latProf = sharedPref.RecuperaPreferencias("latAtual");
                            String longProf = sharedPref.RecuperaPreferencias("logAtual");

                            double distancia = 0;

                            // The distance is in metres, from the flat degree-based formula. It
                            // comes back as 0 when a coordinate cannot be parsed, and 0 always
                            // falls inside the radius.
                            distancia = distanciaEntreProfEnderecoReceblaloProf(latProf, longProf, servicoEnderecoXml.getLa(), servicoEnderecoXml.getLo());
                            Log.i("cf", "distancia = " + distancia + " configRaio = " + configRaio);

                            //só verificar raio e chegar ou finalizar, se for
                            //se for N - Não permite Chegar ou finalizar

                            double raioPermitido = 10000;//sem raio configurado, permite em todos
                            // With no configured radius, 10000 metres is used. A value like "2000"
                            // becomes 2000.0 metres; non-numeric text would make parseDouble throw
                            // here.
                            if ("".equals(configRaio) == false) {
                                raioPermitido = Double.parseDouble(configRaio);//caso tenha o raio permitido, pegar o valor em Metros (2000 = 2km)
                            }

                            //Precisa mudar o raio aqui  para ser pega o raio permitido pelo endereço

                            Log.i("cf", "raio permitido = " + raioPermitido);

                            // The current time is only embedded in the message saved to the
                            // delivery record.
                            String horaCopy = new DataHora(contexto).retornaHoraAtual();// hora atual

                            // Slot 6 starts empty, so it ends up holding just this diagnostic
                            // line, which is passed on to the location log.
                            String retornoAux = " Lat end: " + servicoEnderecoXml.getLa() + " Long end: " + servicoEnderecoXml.getLo() + " idEndereco: " + idEndereco + " idServico: " + idServico + " distancia: " + distancia + " raioPermitido: " + raioPermitido + " identificador:" + parametroTeste + " lat prof: " + latProf + " long prof: " + longProf;
                            retorno[6] = retorno[6] + retornoAux;

                            // "N" blocks when the distance is beyond the radius. For example, with
                            // a distance of 2500 and a radius of 2000, 2000 >= 2500 is false, so
                            // slot 2 becomes "N". A distance equal to the radius counts as inside.
                            if("N".equals(configPermite) == true) {
                                Log.i("cf", "raio permitido = " + raioPermitido);
                                // Fora do raio permitido
                                if ((raioPermitido >= distancia) == false) {
                                    Log.i("cf", "fora do raio permitido ");
                                    retorno[1] = "Fora do raio permitido";
                                    retorno[2] = "N";
                                    retorno[3] = String.valueOf(distancia);
                                    retorno[4] = String.valueOf(raioPermitido);
                                    retorno[5] = servicoEnderecoXml.getPonto();
                                    // salvar o log de localizacao
                                    LogLocation logLocation = new LogLocation(contexto);
                                    // The log is written before slot 0 is filled, so the logged
                                    // array carries an empty alert text.
                                    logLocation.salvaLogLocalizao(idServico, idEndereco, servicoEnderecoXml.getLa(), servicoEnderecoXml.getLo(), retorno);
                                    // Only "cheguei" and "finalizar" pick an alert text and build
                                    // a message. Any other parametroTeste leaves slot 0 and
                                    // mensagem empty, so nothing is saved to the delivery record.
                                    if ("cheguei".equals(parametroTeste)) {
                                        retorno[0] = configCheguei;
                                        mensagem = "Ponto " + servicoEnderecoXml.getPonto() + " Tentou chegar " + horaCopy + "  " + la + "," + lo;
                                    }
                                    if ("finalizar".equals(parametroTeste)) {
                                        retorno[0] = configFinalizar;
                                        mensagem = "Ponto " + servicoEnderecoXml.getPonto() + " Tentou finalizar " + horaCopy + "  " + la + "," + lo;
                                    }
                                } else {
                                    Log.i("cf", "está dentro do raio permitido ");
                                    retorno[1] = "Dentro do raio permitido";
                                }
                            }

                            // SM: somente notificar, mas permitir chegar ou finalizar
                            if ("SM".equals(configPermite)) {
                                Log.i("cf", "SM - somente notificar, mas permitir ");
                                Log.i("cf", "raio permitido = " + raioPermitido);

                                // Same boundary rule as the "N" branch: a distance equal to the
                                // radius is still inside.
                                if (raioPermitido >= distancia) { //se o raio for maior ou igual à distância
                                    Log.i("cf", "está dentro do raio permitido ");
                                    retorno[1] = "Dentro do raio permitido";
                                } else {
                                    Log.i("cf", "fora do raio permitido");
                                    retorno[1] = "Fora do raio permitido";
                                    retorno[2] = "Not";//notificar e permite
                                    retorno[3] = String.valueOf(distancia);
                                    retorno[4] = String.valueOf(raioPermitido);
                                    retorno[5] = servicoEnderecoXml.getPonto();

                                    if ("cheguei".equals(parametroTeste)) {
                                        retorno[0] = configCheguei;
                                        mensagem = "Ponto " + servicoEnderecoXml.getPonto() + " Chegou fora do raio as " + horaCopy + "  " + la + "," + lo;
                                    }
                                    if ("finalizar".equals(parametroTeste)) {
                                        retorno[0] = configFinalizar;
                                        mensagem = "Ponto " + servicoEnderecoXml.getPonto() + " Finalizou fora do raio as " + horaCopy + "  " + la + "," + lo;
                                    }
                                }
                            }
                        } else {
                            Log.d("cf", "foi liberado");
                        }
                    }
                } else //if esta ativado
                {
                    Log.i("cf", "configAtivado =  " + configAtivado);
                }

                Log.i("cf", "mensagem OS =  " + mensagem);
                // mensagem is filled only for an out-of-radius "cheguei" or "finalizar" attempt.
                // It is saved against idServico on the delivery record, and each save replaces the
                // previous text for that service.
                if ("".equals(mensagem) == false) {
                    Log.i("cf", "salvar mensagemOS banco entrega coluna tentouChegarFinalizar ");
                    new BancoEntrega(contexto).atualizartentouChegarFinalizar(mensagem, idServico);
                }
            }
        } else {
            Log.i("cf", "nao entrou configAtivado = " + configAtivado);
        }

        // The same array instance, with its seven slots, is returned on every path.
        return retorno;
    } // testar localização usuário

    //calcular distância do profissional e o o endereço
    public double distanciaEntreProfEndereco(String lat_endereco, String lo_endereco) {
        // Uses the stored latAtual/logAtual position, defaulting to 0 when empty, and takes the
        // straight-line distance in degrees. That value is multiplied by 153.58 to get km and then
        // by 1000 to get metres. For example, a latitude gap of 0.01 with the same longitude gives
        // sqrt(0.0001) = 0.01, then 1.5358 km, then 1535.8 m. If a coordinate is not a number, the
        // catch leaves the result at 0.
        SharedPreferences sharedPref;
        sharedPref = new SharedPreferences(contexto);
        double saida = 0;
        double distanciaaux = 0;
        String laloString = sharedPref.RecuperaPreferencias("latAtual");
        String logloString = sharedPref.RecuperaPreferencias("logAtual");
        Log.i("cf", " laloString " + laloString + ", " + logloString);
        Log.i("LocationGoogleGPS", " laloString " + laloString + ", " + logloString);

        try {
            double la = 0;
            if (!"".equals(laloString)) {
                la = Double.parseDouble(laloString);
            }

            double lo = 0;
            if (!"".equals(logloString)) {
                lo = Double.parseDouble(logloString);
            }
            Log.i("cf", " lalo double " + la + ", " + lo);


            Log.i("msg", "calcular a distancia");

            // Parsing happens inside the try, so a non-numeric address coordinate ends in the
            // catch with the result still 0.
            double final_latitude = Double.parseDouble(lat_endereco);
            double final_longitude = Double.parseDouble(lo_endereco);
            double declive = 0;

            declive = final_latitude - la;
            final_latitude = declive * declive;

            declive = final_longitude - lo;
            final_longitude = declive * declive;

            double soma_catetos = final_latitude + final_longitude;

            Log.i("msg", "la,lo " + la + "," + lo);

            Log.i("msg", "end " + lat_endereco + "," + lo_endereco);

            Log.d("msg", "calcular a distancia soma catetos = " + soma_catetos);
            // Pythagoras on raw degree differences, with a degree of longitude weighted the same
            // as a degree of latitude.
            distanciaaux = Math.sqrt(soma_catetos) ;

            // fator de conversão de graus para Km
            double constante = 153.58;
            Log.d("msg", "calcular a distancia soma catetos = " + distanciaaux);

            Log.d("msg", "constante = " + constante);

            distanciaaux = constante * distanciaaux;//distância em Km

            Log.d("msg", " distancia km  = " + distanciaaux);

            distanciaaux = 1000 * distanciaaux;//distância em metros

            Log.d("msg", " distancia mt  = " + distanciaaux);

        } catch (NumberFormatException e) {
            Log.e("msg", " não é um número");
        }

        saida = distanciaaux;

        return saida;
    } // distancia entre o profissional e o endereço

    //calcular distância do profissional e o o endereço
    //recebe a localização do profissional por parâmetro
    public double distanciaEntreProfEnderecoReceblaloProf(String laloString, String logloString, String lat_endereco, String lo_endereco) {
        // Same calculation as distanciaEntreProfEndereco, except the professional's coordinates
        // come in as strings from the caller instead of from preferences. Empty strings become 0,
        // and any parse failure returns 0 metres.
        SharedPreferences sharedPref;
        sharedPref = new SharedPreferences(contexto);
        double saida = 0;
        double distanciaaux = 0;
        Log.i("cf", " laloString " + laloString + ", " + logloString);

        try {
            double la = 0;
            if (!"".equals(laloString)) {
                la = Double.parseDouble(laloString);
            }

            double lo = 0;
            if (!"".equals(logloString)) {
                lo = Double.parseDouble(logloString);
            }
            Log.i("cf", " lalo double " + la + ", " + lo);


            Log.i("msg", "calcular a distancia");

            double final_latitude = Double.parseDouble(lat_endereco);
            double final_longitude = Double.parseDouble(lo_endereco);
            double declive = 0;

            declive = final_latitude - la;
            final_latitude = declive * declive;

            declive = final_longitude - lo;
            final_longitude = declive * declive;

            double soma_catetos = final_latitude + final_longitude;

            Log.i("msg", "la,lo " + la + "," + lo);

            Log.i("msg", "end " + lat_endereco + "," + lo_endereco);

            Log.d("msg", "calcular a distancia soma catetos = " + soma_catetos);
            // Square root of the summed squared degree gaps. It is then scaled by the degree-to-km
            // factor and by 1000 to give metres.
            distanciaaux = Math.sqrt(soma_catetos) ;

            // fator de conversão de graus para Km
            double constante = 153.58;
            Log.d("msg", "calcular a distancia soma catetos = " + distanciaaux);

            Log.d("msg", "constante = " + constante);

            distanciaaux = constante * distanciaaux;//distância em Km

            Log.d("msg", " distancia km  = " + distanciaaux);

            distanciaaux = 1000 * distanciaaux;//distância em metros

            Log.d("msg", " distancia mt  = " + distanciaaux);

        } catch (NumberFormatException e) {
            Log.e("msg", " não é um número");
        } // se não é um número

        saida = distanciaaux;

        return saida;
    }


    //serve para comunicar que o este serviço vai ser começado, todos que não foram liberados ficam bloqueados para isso tem a função acima, toda vez que ele começa que verificar se foi liberado
    public boolean servicoLiberarApp(String texto) throws JSONException {
        // Expects {"idServico":"8","enderecos":["20","22"]} and stores each address id as a key
        // holding that service id, which is the key testarConfiguracaoComLocalizacaoUsuario
        // compares. Unparseable text returns false with nothing stored. A missing idServico or
        // enderecos throws JSONException to the caller.
        boolean saida = false;

        Log.d("msg", "metodo servicoLiberarApp");

        JSONObject json = null;
        try {
            json = new JSONObject(texto);
        } catch (JSONException e) {
            Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, e);
            return saida; // texto inválido: nada liberado
        }
        //{"idServico":"8","enderecos":["20","22","19","21"]}

        String idServico = json.getString("idServico");
        json.getString("enderecos");
        SharedPreferences sharedPref;
        sharedPref = new SharedPreferences(contexto);


        // Releasing an address for a new service overwrites its stored value, so it no longer
        // counts as released for the earlier service. Duplicate ids in the array just write the
        // same value again.
        for (int i = 0; i < json.getJSONArray("enderecos").length(); i++) {
            sharedPref.GravaPreferenciasImeiCelular(json.getJSONArray("enderecos").getString(i), idServico);
        }

        // True only after every address in the array has been written.
        saida = true;

        return saida;
    }

    // buscar na web service configuração app
    public boolean buscarConfigAppServidor() {

        // Returns true whenever the POST and salvarConfiguracoesApp finish without an exception,
        // even when the reply was not valid JSON, since that method still returns true. Any
        // exception, network or parsing, is caught and gives false.
        boolean resultado = false;

        Log.d("cf", "buscar msgConfigApp");
        String url = (new Url()).getConfigApp();

        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("msgConfigApp", "S"));

        // The request carries only the flag msgConfigApp=S, sent as a form body.
        FormBody.Builder formBuilder = new FormBody.Builder()
              .add("msgConfigApp", "S");
        FormBody formBody = formBuilder.build();


        Log.d("cf", "ControleConfiguracaoApp url = " + url + "" + nameValuePairs.toString());
        try {

            String retContaMsgNova = ConexaoOkHttpClient.executaHttpPost(url, formBody).toString();

            Log.i("cf", "resposta = " + retContaMsgNova);

            // The reply text is handed over as-is, so an empty reply resets all stored settings to
            // their defaults.
            salvarConfiguracoesApp(retContaMsgNova);

            resultado = true;
        } catch (Exception e) {
            Log.i("cf", "erro = " + e);
        }

        return resultado;
    }

    public boolean buscarCodigoProfissional() {

        // Sends codigoProfissional=S and the local motoboy id to the same configuration URL. A
        // null id from buscarIdMotoboyBanco is sent as an empty string. The result is true when
        // the POST completes, whether or not a code came back.
        boolean resultado = false;

        Log.d("cf", "buscar codigoProfissional");
        String idMotoBoy = buscarIdMotoboyBanco();

        String url = (new Url()).getConfigApp();

        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("codigoProfissional", "S"));
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoBoy));

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("codigoProfissional", "S")
                .add("idMotoboy", (idMotoBoy == null) ? "" : idMotoBoy);
        FormBody formBody = formBuilder.build();


        Log.d("cf", "url = " + url + "" + nameValuePairs.toString());
        try {
            String retContaMsgNova = ConexaoOkHttpClient.executaHttpPost(url, formBody).toString();

            Log.i("cf", "resposta = " + retContaMsgNova);
            // Trimming means a reply of only whitespace counts as empty. An empty reply leaves any
            // previously stored codigoProfissional unchanged.
            String textoAux = retContaMsgNova.trim();//remover espaço vazio

            if (!"".equals(textoAux)) {
                Log.i("cf", "resposta diferente de vazio = " + textoAux);
                if (textoAux != null) {
                    Log.i("cf", "resposta diferente de null = " + textoAux);

                    SharedPreferences sharedPref = new SharedPreferences(contexto);
                    // The trimmed reply is stored verbatim as the professional code.
                    sharedPref.GravaPreferenciasImeiCelular("codigoProfissional", textoAux);
                    Log.i("cf", "gravou codigo profissional " + textoAux);
                }
            }


            resultado = true;
        } catch (Exception e) {
            Log.i("cf", "erro = " + e);
        }

        return resultado;
    }

    public String buscarIdMotoboyBanco()
    {
        // Returns null when the table has no rows, and "0" when opening or querying fails for any
        // reason.
        String idConsulta = null;

        try
        {
            // openOrCreateDatabase creates an empty file if none exists. The query below then
            // fails on the missing table and the catch returns "0".
            SQLiteDatabase bd = this.contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Cursor c = bd.rawQuery("SELECT * FROM motoboy ", null);


            // Every row overwrites idConsulta, so with several rows the id of the last one read is
            // returned.
            while (c.moveToNext()) {
                idConsulta = c.getString(c.getColumnIndex("id"));

                Log.d("bm", "idMotoboy banco = "+idConsulta);

            }//fim do while
            c.close();
            bd.close();
        }
        catch(Exception e)
        {
            //erro no banco
            idConsulta = "0";
        }
        return idConsulta;
    }
}
