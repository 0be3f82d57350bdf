/*
 * Reads mensagem elements from a parsed XML Document into a MensagemMotoboy, copying the value of
 * the first child node of identificacao, id, texto and alerta into the matching setters. One
 * object is created before the loop, so with several mensagem elements the last one's values
 * remain. With none, an object on which no setter was called is returned.
 */
package com.galreno.buscarEntrega;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LerXmlMensagem {
	
	Context contexto;


	public LerXmlMensagem(Context con){
		this.contexto=con;
	}
	public MensagemMotoboy lerXmlMensagem(Document xml){
		
		NodeList nodeList = xml.getElementsByTagName("mensagem");
		
		MensagemMotoboy ms=new MensagemMotoboy();
		Log.i("lx", "tamanho nodeList = "+nodeList.getLength()+"mensagem");
		// These two lines log the toString of the Document and of the NodeList, not their XML
		// contents.
		Log.i("lx", "tamanho nodeList doc = "+xml);
		Log.i("lx", "tamanho nodeList nodeList = "+nodeList);	
		for(int i=0;i<nodeList.getLength();i++){
			
			Node nodeLista = nodeList.item(i);
			Element vale = (Element)nodeLista;
			
			
			/*
			 *  leitura identificacao da mensagem
			 */
			
			Element elementoValor = (Element) vale.getElementsByTagName("identificacao").item(0);
            // A missing tag, or an element with no child node, makes item(0) null here or on the
            // next line, and the method ends with a NullPointerException.
            NodeList textoValorPecapaturarV = elementoValor.getChildNodes();
            ms.setIdentificacao(textoValorPecapaturarV.item(0).getNodeValue());
            Log.d("lx","ms.getIdentificacao =  "+ms.getIdentificacao());
			
			/*
			 *  leitura Id   
			 */
			
			elementoValor = (Element) vale.getElementsByTagName("id").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ms.setId(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura texto   
			 */
			
			elementoValor = (Element) vale.getElementsByTagName("texto").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ms.setTexto(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura mensagem alerta   
			 */
			
			elementoValor = (Element) vale.getElementsByTagName("alerta").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ms.setAlerta(textoValorPecapaturarV.item(0).getNodeValue());
          
			
		};
		return ms;
	}
	
    
}
