package com.galreno.motoboy;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.galreno.util.JsHandler;
import com.galreno.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.FormBody;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the new professional registration and password recovery forms and reports the result back
 * to the HTML page.
 */
public class CadastroMotoboy {
	
	Context contexto; // O nosso contexto
    private JsHandler jsHandler; //Para lançar as mensagens no Html
	
	public CadastroMotoboy(Context c, JsHandler jsHandler) { //Contrutor passando para ele o contexto
		contexto = c;
        this.jsHandler = jsHandler;
        Log.d("cm", "OPAAA, VAMOS CADASTRAR PROF 0");
	}
	
	
	/**
	 * Returns the new professional id only when the server answers code 1; any other answer or an
	 * exception returns "".
	 */
	public String cadastrarMotoboy(String nome , String email, String telFixo, String celular, String login, String senha, WebView view) {

		try {
			// nome, email and login are URL-encoded here, so the form body takes them as already
			// encoded; telFixo, celular and senha are encoded by FormBody.
			nome = URLEncoder.encode(nome, "UTF-8");
			email = URLEncoder.encode(email, "UTF-8");
			login = URLEncoder.encode(login, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(CadastroMotoboy.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		Url u = new Url();
		
		String url = u.getCadastrarMotoboy();
        Util u1 = new Util();
        String token = u1.tokenPost(contexto);

		Log.d("cm", "VAMOS CADASTRAR PROF");	
		//Parametros usados apenas no log (sem senha e token)
		ArrayList<BasicNameValuePair> parametros = new ArrayList<BasicNameValuePair>();
		parametros.add(new BasicNameValuePair("nome", nome));
		parametros.add(new BasicNameValuePair("email", email));
		parametros.add(new BasicNameValuePair("telFixo", telFixo));
		parametros.add(new BasicNameValuePair("celular", celular));
		parametros.add(new BasicNameValuePair("login", login));

        FormBody formBody = new FormBody.Builder().addEncoded("nome", nome)
                .addEncoded("email", email)
                .add("telFixo", telFixo)
                .add("celular", celular)
                .addEncoded("login", login)
                .add("senha", senha)
                .add("token", token)
                .build();

		String resposta;		
		String idMotooby="";
		// so recebe o id quando o cadastro foi gravado
		String idRetorno = "";
		
		Log.d("cm", "url = " + url +parametros.toString() );
		try {
            resposta = ConexaoOkHttpClient.executaHttpPost(url, formBody).toString();

			Log.d("cm", "resposta = " +  resposta);

			/*    resposta no formato "codigo;id"
            *       1 = "Dados foram gravado com sucesso"
            * 		- número do ID do profissional
            * 		2 = "O Login esta sendo usando tente outro"
            * 		3 = "O E-mail já esta cadastrado" */
			
			if (resposta.indexOf(";") > 0) {
			
				// -1 keeps an empty id after the separator, as in "2;"
				String[] str = resposta.split(";", -1);
				String str1 = str[0];
				String str2 = str[1];
				str1 = str1.trim();
				idMotooby = str2.trim();			
				Log.d("cm", "indice zero = " + str1 + " indice1 = " + idMotooby );

				resposta = str1;
				
				if ("1".equals(resposta)) {
					// Strips non-digits from the id, e.g. " 42\n" becomes 42; an id with no digits
					// throws, and the catch sends the error message instead of the success one.
					int idpInt = Integer.parseInt(idMotooby.replaceAll("[\\D]", ""));
					Log.d("cm", "idMotooby = " + idpInt);


					Log.d("cm", "ok retornar 1 ");
					idRetorno = idMotooby;
					enviarHtmlRespostaCadastro("Sucesso",view);

				}

				else if ("2".equals(resposta)) {
					resposta = "Login já está sendo usando favor criar outro";
					enviarHtmlRespostaCadastro(resposta,view);
									
				} else if ("3".equals(resposta)) {
					resposta = "E-mail já cadastrado";
					enviarHtmlRespostaCadastro(resposta,view);
					
				}
			}else{
				resposta = "Desculpe houve algum erro";
				enviarHtmlRespostaCadastro(resposta,view);
			}
		} catch (Exception e) {
			Log.i("cm", "erro = " + e);
			enviarHtmlRespostaCadastro("Desculpe houve algum erro", view);
		}
		return idRetorno;
	}

    public void enviarHtmlRespostaCadastro(String msg, WebView view) {

        Log.d("cm", "envia html resposta cadastro " + msg);
        // msg goes into the JS string without escaping, so a message containing a quote would
        // break the call.
        jsHandler.javaFnCall("javascript:msgCadastro('" + msg + "');");
    }
    public void enviarHtmlRespostaRecuperarSenha(String msg, WebView view) {

        Log.d("cm", "envia html resposta recuperarSenha " + msg);
        jsHandler.javaFnCall("javascript:msgRecuperarSenha('" + msg + "');");
    }

    /**
     * Always returns ""; the result reaches the user only through the JS message, and answer 0 is
     * reported through the registration callback msgCadastro.
     */
    public String recuperarSenha(String email, WebView view) {

        String resposta;
        Log.d("cm", "ENTROU AQUI PARA RECUPERAR SENHA 1");
        Url u = new Url();
        String url = u.getRecuperarSenha();
        Log.d("cm", "ENTROU AQUI PARA RECUPERAR SENHA 2");

        Util u1 = new Util();
        String token = u1.tokenPost(contexto);
        Log.d("cm", "ENTROU AQUI PARA RECUPERAR SENHA 3");

        //Parametros usados apenas no log (sem token)
        ArrayList<BasicNameValuePair> parametros = new ArrayList<BasicNameValuePair>();
        parametros.add(new BasicNameValuePair("email", email));


        Log.d("cm", "ENTROU AQUI PARA RECUPERAR SENHA 4");
        FormBody formBody = new FormBody.Builder().add("email", email)
                .add("token", token)
                .build();
        Log.d("cm", "ENTROU AQUI PARA RECUPERAR SENHA 5");
        Log.d("cm", "url = " + url +parametros.toString() );

        try {
            resposta = ConexaoOkHttpClient.executaHttpPost(url, formBody).toString();

            Log.d("cm", "resposta = " +  resposta);
            /*   0 = "Os dados não foram gravado"
             *       1 = "Link para nova senha enviado"
             * 		2 = "O E-mail não esta cadastrado"
             */

            resposta = resposta.trim();
            if ("1".equals(resposta)) {
                Log.d("cm", "resposta = 1 - " + resposta);
                String msg = "Enviamos para seu e-mail um link para criar nova senha";
                enviarHtmlRespostaRecuperarSenha(msg, view);

            } else if ("2".equals(resposta)) {
                resposta = "E-mail não cadastrado";
                enviarHtmlRespostaRecuperarSenha(resposta, view);
            }else if ("0".equals(resposta)) {
                resposta = "Desculpe houve algum erro, favor refazer";
                enviarHtmlRespostaCadastro(resposta, view);
            }

        } catch (Exception e) {
            Log.i("cm", "erro = " + e);
            enviarHtmlRespostaRecuperarSenha("Desculpe houve algum erro, favor refazer", view);
        }
        return "" ;
    }

}
