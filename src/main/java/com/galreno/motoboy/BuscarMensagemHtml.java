/*
 * Builds texts for the app's HTML screen and pushes them into the page as javascript: calls
 * through JsHandler. Three kinds of text are sent: a welcome and status message chosen from stored
 * preferences, button labels that carry counts, and requests to hide a div. Every string argument
 * passes through textoJs before it is placed inside a single-quoted JavaScript literal.
 */
package com.galreno.motoboy;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.galreno.configuracao.NomeBotao;
import com.galreno.util.GravaPreferencias;
import com.galreno.util.JsHandler;
import com.galreno.util.SharedPreferences;
import com.galreno.util.Util;

import java.util.Locale;

public class BuscarMensagemHtml {

	Context contexto; // O nosso contexto
    JsHandler jsHandler; //Para lançar as mensagens no Html

	//Contrutor passando para ele o contexto
	public BuscarMensagemHtml(Context c, JsHandler jsHandler) {
		contexto = c;
        this.jsHandler = jsHandler;

	}

	/**
	 * The status part is chosen in this order: "ativo" equal to "s" gives the active message.
	 * Otherwise "notAppPunicao" equal to "S" gives the punishment text, and "N" gives the active
	 * message. Any other value gives the inactive message. Each text falls back to a built-in
	 * default when its stored value is empty.
	 */
	public void enviarHtmlMsgBoasVidas(String usurio, WebView view) {

	    String logarUsuario = new SharedPreferences(contexto).RecuperaPreferencias("codigoProfissional");
        String msgBV = "";
	    // A stored codigoProfissional replaces the name passed in, so the header shows the
	    // professional code whenever one is saved.
	    if(!"".equals(logarUsuario)){
	        Log.d("msg", "codigoProfissional diferente de vazio = " + logarUsuario );
            usurio = logarUsuario;
        }else{
	        Log.d("msg", "codigoProfissional está vazio = " + logarUsuario );

        }

	    msgBV = "USUÁRIO: "+usurio;

		GravaPreferencias gp = new GravaPreferencias(contexto);
		String ativo = gp.RecuperaPreferencias("ativo");
		String msgprefencia;
		String msgsativo;
		String msguinativo;
		if ("s".equals(ativo)) {
			msgprefencia = gp.RecuperaPreferencias("msgsativo");
			if (!"".equals(msgprefencia)){	
			    msgBV = msgBV+msgprefencia; 
			}else{	
			    msgBV = msgBV+"<br />Você está apto a receber serviço ";				
			}
		} else {
		//INATIVO
            String notAppPunicao = Util.getSharedPreferences( "notAppPunicao", "", this.contexto );
            String msgPunirApp = Util.getSharedPreferences( "msgPunirApp", "Seu cadastro está: INATIVO", this.contexto );

            // Only "S" and "N" are handled here; an empty or unknown notAppPunicao falls to the
            // stored inactive message in the else branch.
            if(notAppPunicao.equals("S") || notAppPunicao.equals("N")){
                if(notAppPunicao.equals("S")){ //INATIVO
                    if(!"".equals(msgPunirApp)){
                        msgBV = msgBV + msgPunirApp ;
                    }else{
                        msgBV = msgBV + "<br /><br />Seu cadastro esta inativo<br /> Procure a administração para ativá-lo ";
                    }
                }else{ // valor = N  ATIVO
                    msgprefencia = gp.RecuperaPreferencias("msgsativo");
                    if (!"".equals(msgprefencia))
                        msgBV = msgBV +msgprefencia;
                    else
                        msgBV = msgBV +"<br />Você está apto a receber serviço ";
                }
            }else {
                msgsativo = gp.RecuperaPreferencias("msguinativo");
                if (!"".equals(msgsativo))
                    msgBV = msgBV +msgsativo;
                else
                    msgBV = msgBV +"<br /><br />Seu cadastro esta inativo<br /> Procure a administração para ativá-lo ";
            }
		}
		Log.d("bm", "envia html msg boas vindas " + msgBV);
        // Calls the page function boasVindasUsuarioLogado with the whole message as its only
        // argument.
        jsHandler.javaFnCall("javascript:boasVindasUsuarioLogado('" + textoJs(msgBV) + "');");	
				
	}	
	
	/**
	 * Each label is the configured name followed by its count in parentheses. For example, a
	 * cotação label with qtdcotacao 3 becomes the configured text plus "(3)".
	 */
	public void nomeiaBotao(int qtdcotacao, int qtdservico, int qtdentrega, WebView view) {
		NomeBotao nb = new NomeBotao(contexto);
		String nomeBotao = nb.getBotaoCotacao() + "("+qtdcotacao+")";
		Log.d("bm", nomeBotao );
		mandaNomeHtml(nomeBotao, "divChamados", view);

		nomeBotao = nb.getBotaoServico() + "("+qtdservico+")";

		Log.d("bm", nomeBotao );
		mandaNomeHtml (nomeBotao , "divMototaxi", view);

		nomeBotao = nb.getBotaoServico() + "("+qtdentrega+")";
		Log.d("bm", nomeBotao );
		mandaNomeHtml (nomeBotao , "divEntregas", view);
		
		// The Taxi button label is fixed at a count of zero.
		Log.d("bm", "Taxi(0)" );
        mandaNomeHtml ("Taxi(0)" , "divTaxi", view);

	}
    public void nomeiaBotaoListarEntregas(int qtdColetar, int qtdEntregar, int qtdAcertar, WebView view) {
        NomeBotao nb = new NomeBotao(contexto);
        String nomeBotao = nb.getColetar() + "("+qtdColetar+")";
        Log.d("bm", nomeBotao );
        mandaNomeHtml(nomeBotao, "divColetar", view);

        nomeBotao = nb.getEntregar() + "("+qtdEntregar+")";

        Log.d("bm", nomeBotao );
        mandaNomeHtml (nomeBotao , "divEntregar", view);

        // Unlike the other two labels, "Acertar" is a literal rather than a name from NomeBotao.
        nomeBotao = "Acertar" + "("+qtdAcertar+")";
        Log.d("bm", nomeBotao );
        mandaNomeHtml (nomeBotao , "divAcertar", view);
    }

    public void mandaNomeHtml(String nomeBotao, String div, WebView view ) {

        Log.d("bm", " esta aqui 1 " + "nomeBotao= " + nomeBotao + " div =" + div);
        // Calls the page function nomeBotao with the label text and the id of the div that should
        // show it.
        jsHandler.javaFnCall("javascript:nomeBotao('" + textoJs(nomeBotao) + "','" + textoJs(div) + "');");
	}
	public void ocultaBotaoHtml ( String div, WebView view ) {
		jsHandler.javaFnCall("javascript:ocultaBotao('"+ textoJs(div) + "');");
	}

	private static String textoJs(String valor) {
		String texto = String.valueOf(valor);
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
