/*
 * Turns a parsed XML Document into the app's data holders: one ServicoXml for a service, one
 * ServicoEnderecoXml for a single address under a tag the caller names, or a list of
 * ServicoEnderecoXml with one entry per entrega element. Each method finds its parent elements
 * with getElementsByTagName over the whole document. For each field it takes the first descendant
 * with the expected tag name and passes the value of that element's first child node to the
 * matching setter. The two single-object methods reuse one object across their loop, so the last
 * matching parent decides the values. Nothing is trimmed, parsed or checked, and a missing tag or
 * an empty element ends the method with a NullPointerException.
 */
package com.galreno.buscarEntrega;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LerXml {
	
	Context contexto;


	/**
	 * Only stores the Context and logs; no parsing happens until one of the read methods is called
	 * with a Document.
	 */
	public LerXml(Context con){
		this.contexto=con;
		Log.i("lx", " class ler xml");
	}
	
	/**
	 * sr is created once, before the loop. With no servico element the loop never runs and a
	 * ServicoXml with every field null is returned. With two servico elements, each field of the
	 * first is overwritten by the second.
	 */
	public ServicoXml lerXmlServico(Document xml){

		// Searches the whole document at any depth, so a servico nested inside another element is
		// also found; the list is in document order.
		NodeList nodeList = xml.getElementsByTagName("servico");
		ServicoXml sr=new ServicoXml();
		Log.i("lx", "tamanho nodeList = "+nodeList.getLength());
		for(int i=0;i<nodeList.getLength();i++){
				
			Node nodeLista = nodeList.item(i);
			// getElementsByTagName returns only Element nodes, so this cast cannot fail.
			Element vale = (Element)nodeLista;
			
			/*
			 *  leitura id Cotacao
			 */
			
			Element elementoValor = (Element) vale.getElementsByTagName("cotacao").item(0);
            // Searching from vale covers all its descendants, not only its direct children, and
            // item(0) takes the first match in document order. If cotacao is absent, item(0) is
            // null and getChildNodes throws NullPointerException.
            NodeList textoValorPecapaturarV = elementoValor.getChildNodes();
            // Only the first child node is read. For <cotacao>12</cotacao> that is the text node,
            // so 12 is stored. An empty <cotacao/> has no child, so item(0) is null and this
            // throws. If the first child is an element, getNodeValue returns null and null is
            // stored.
            sr.setCotacao(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura id
			 */
			
			elementoValor = (Element) vale.getElementsByTagName("id").item(0);
            // Because the search covers every descendant of servico, an id element nested deeper
            // inside servico is used instead of servico's own id if it comes first in document
            // order.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setId(textoValorPecapaturarV.item(0).getNodeValue());
            
            
           /*
			 *  leitura urgente
			 */
							
			elementoValor = (Element) vale.getElementsByTagName("urgente").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setUrgente(textoValorPecapaturarV.item(0).getNodeValue());
            
            
            /*
			 *  leitura urgencia
			 */
							
			elementoValor = (Element) vale.getElementsByTagName("urgencia").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setUrgencia(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura valor
			 */
							
			elementoValor = (Element) vale.getElementsByTagName("valor").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            // The amount is stored as the text sent, for example the String 12.50; no currency or
            // decimal parsing happens here.
            sr.setValor(textoValorPecapaturarV.item(0).getNodeValue());
             
            /*
			 *  leitura solicitante
			 */
							
			elementoValor = (Element) vale.getElementsByTagName("solicitante").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setSolicitante(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura cor cliente
			 */
							
			elementoValor = (Element) vale.getElementsByTagName("corCliente").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setCorCliente(textoValorPecapaturarV.item(0).getNodeValue());
            
         

            /*
			 *  leitura cor cliente urgente
			 */
							
			elementoValor = (Element) vale.getElementsByTagName("corClienteUrgente").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setCorClienteUrgente(textoValorPecapaturarV.item(0).getNodeValue());
            
            
            /*
			 *  leitura telefone fixo
			 */
            
            elementoValor = (Element) vale.getElementsByTagName("telFixo").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            // Phone numbers are kept as text, so leading zeros and any separators in the XML are
            // preserved.
            sr.setTelFixo(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura telefone celular
			 */

            elementoValor = (Element) vale.getElementsByTagName("celular").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setCelular(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura delivery
			 */

            elementoValor = (Element) vale.getElementsByTagName("delivery").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setDelivery(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura vendedor
			 */


            elementoValor = (Element) vale.getElementsByTagName("vendedor").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setVendedor(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura mototaxi
			 */

            elementoValor = (Element) vale.getElementsByTagName("mototaxi").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setMototaxi(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             *  Tipo veiculo
			 */

            elementoValor = (Element) vale.getElementsByTagName("tipoVeiculo").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setTipoVeiculo(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             *status da ordem de servico
			 */

            elementoValor = (Element) vale.getElementsByTagName("status").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setStatus(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             *leitura notificar
			 */

            elementoValor = (Element) vale.getElementsByTagName("notificar").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setNotificar(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             *leitura do tipo de alerta da hora de chegada
			 */

            elementoValor = (Element) vale.getElementsByTagName("alerta").item(0);
            // The tag alerta fills tipoAlertaHoraChega, not tipoAlerta; tag and setter names
            // differ, and this line is the only place that pairs them.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setTipoAlertaHoraChega(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             *leitura do tipo de alerta antes de coletar
			 */

            elementoValor = (Element) vale.getElementsByTagName("tipoAlertaAntesColetar").item(0);
            // tipoAlertaAntesColetar feeds setTipoAlerta, and the next block reads
            // alertaAntesColetar into setTempoNotificacaoAntesColeta. The three alert tags are
            // told apart only by their exact names.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setTipoAlerta(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             *leitura do tempo de notificacao antes da coleta
			 */

            elementoValor = (Element) vale.getElementsByTagName("alertaAntesColetar").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setTempoNotificacaoAntesColeta(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             * leitura valor negociado
			 */

            elementoValor = (Element) vale.getElementsByTagName("valorNegociado").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setValorNegociado(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             * leitura duvida
			 */

            elementoValor = (Element) vale.getElementsByTagName("duvida").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setDuvida(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             * leitura informacao
			 */

            elementoValor = (Element) vale.getElementsByTagName("informacacao").item(0);
            // The tag is looked up under the exact name informacacao. Names are matched exactly
            // and by case, so a document using any other spelling leaves item(0) null and this
            // line throws.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setInformacacao(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             *leitura forma de pagamento
			 */

            elementoValor = (Element) vale.getElementsByTagName("formaPagamento").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setFormaPagamento(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             *leitura distancia da coleta
			 */

            elementoValor = (Element) vale.getElementsByTagName("distanciaColeta").item(0);
            // Names match whole tags only, so this search for distanciaColeta and the one below
            // for distancia never pick up each other's elements.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setDistanciaColeta(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             *leitura distancia
			 */

            elementoValor = (Element) vale.getElementsByTagName("distancia").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setDistancia(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             * distancia da rota
			 */

            elementoValor = (Element) vale.getElementsByTagName("distanciaRotaOS").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            // Route distance and duration are kept as raw text with no unit conversion, so a value
            // of 12.5 stays the String 12.5.
            sr.setDistanciaRotaOS(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             * Duracao da rota em minutos
			 */

            elementoValor = (Element) vale.getElementsByTagName("duracaoRotaMinOS").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setDuracaoRotaMinOS(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             * agendada
			 */

            elementoValor = (Element) vale.getElementsByTagName("agendadaOS").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setAgendadaOS(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             * Id da solicitacao de rotas
			 */

            elementoValor = (Element) vale.getElementsByTagName("idSolicitacaoRotas").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setIdSolicitacaoRotas(textoValorPecapaturarV.item(0).getNodeValue());

            /*
             * Tipo Servico
			 */

            elementoValor = (Element) vale.getElementsByTagName("tipoServico").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            sr.setTipoServico(textoValorPecapaturarV.item(0).getNodeValue());
		}
		// This is the object created before the loop. It holds the values of the last servico
		// processed, or only nulls when none was found.
		return sr;
	}
	
     /**
      * Reads fields the same way as lerXmlServico, but the parent tag comes in as tipo, so one
      * method serves any element with this address layout. ee is created once before the loop.
      * With no match it is returned with no setter called; with several matches the values of the
      * last one remain.
      */
     public ServicoEnderecoXml lerXmlEndereco(Document xml,String tipo){
    	 // tipo is matched as an exact, case-sensitive tag name anywhere in the document.
    	 NodeList nodeList = xml.getElementsByTagName(tipo);

         ServicoEnderecoXml ee=new ServicoEnderecoXml();

         for(int i=0;i<nodeList.getLength();i++){
            Node nodeEndereco = nodeList.item(i);
			 Log.d("lx","lendo dentro do for ");
            /*
			 *  leitura Endereco
			 */
             Element ebt=(Element) nodeEndereco;

             // id is the first field read, and the log line that follows shows the stored value
             // through getIdEndereco.
             Element elementoValor = (Element) ebt.getElementsByTagName("id").item(0);
             NodeList textoValorPecapaturarV = elementoValor.getChildNodes();
             ee.setIdEndereco(textoValorPecapaturarV.item(0).getNodeValue());
             Log.d("lx","lendo dentro do for idEndereco =  "+ee.getIdEndereco());

            /*
			 *  leitura rua
			 */

            elementoValor = (Element) ebt.getElementsByTagName("rua").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setRua(textoValorPecapaturarV.item(0).getNodeValue());
            

            /*
			 *  leitura numero
			 */
            
            elementoValor = (Element) ebt.getElementsByTagName("numero").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setNumero(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura complemento
			 */
            
          	elementoValor = (Element) ebt.getElementsByTagName("complemento").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            // An empty complemento, written <complemento/> or <complemento></complemento>, has no
            // child node, so this line throws instead of storing an empty string. The same holds
            // for every field in these methods, so the document has to carry text in each one.
            ee.setComplemento(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura Bairro
			 */
            
        	elementoValor = (Element) ebt.getElementsByTagName("bairro").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setBairro(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura cidade
			 */
        	elementoValor = (Element) ebt.getElementsByTagName("cidade").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setCidade(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura Estado
			 */
            
          	elementoValor = (Element) ebt.getElementsByTagName("estado").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setEstado(textoValorPecapaturarV.item(0).getNodeValue());
            
            
            /*
			 *  leitura coordenada latitude
			 */
            
          	elementoValor = (Element) ebt.getElementsByTagName("la").item(0);
            // Latitude (la) and longitude (lo) are stored as the XML text, with no conversion to
            // numbers, so any formatting in the document is passed on unchanged.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setLa(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura coordenada longetude
			 */
            
          	elementoValor = (Element) ebt.getElementsByTagName("lo").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setLo(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura Responsavel
			 */
            
          	elementoValor = (Element) ebt.getElementsByTagName("responsavel").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setResponsavel(textoValorPecapaturarV.item(0).getNodeValue());
            
            /*
			 *  leitura Ponto
			 */
            
          	elementoValor = (Element) ebt.getElementsByTagName("ponto").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setPonto(textoValorPecapaturarV.item(0).getNodeValue());

		  	/*
			 *  leitura opcao
			 */

		  	elementoValor = (Element) ebt.getElementsByTagName("opcao").item(0);
		  	textoValorPecapaturarV = elementoValor.getChildNodes();
		  	ee.setOpcao(textoValorPecapaturarV.item(0).getNodeValue());


		  	/*
			 *  leitura cartao
			 */

			elementoValor = (Element) ebt.getElementsByTagName("cartao").item(0);
			textoValorPecapaturarV = elementoValor.getChildNodes();
			ee.setCartao(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura valor dos produtos
			 */

			elementoValor = (Element) ebt.getElementsByTagName("valorProdutos").item(0);
			textoValorPecapaturarV = elementoValor.getChildNodes();
			ee.setValorProdutos(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura troco
			 */

			elementoValor = (Element) ebt.getElementsByTagName("troco").item(0);
			textoValorPecapaturarV = elementoValor.getChildNodes();
			ee.setTroco(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura total a receber
			 */

			elementoValor = (Element) ebt.getElementsByTagName("totalReceber").item(0);
			textoValorPecapaturarV = elementoValor.getChildNodes();
			ee.setTotalReceber(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura codigo da entrega
			 */

			elementoValor = (Element) ebt.getElementsByTagName("codigo").item(0);
			textoValorPecapaturarV = elementoValor.getChildNodes();
			ee.setCodigo(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura trazer
			 */
            elementoValor = (Element) ebt.getElementsByTagName("trazer").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setTrazer(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             *  leitura produtos
             */
            elementoValor = (Element) ebt.getElementsByTagName("produtos").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            // Only the first child node of produtos is kept. If produtos wraps child elements
            // behind a line break and indentation, the stored value is that whitespace text rather
            // than the products.
            ee.setProdutos(textoValorPecapaturarV.item(0).getNodeValue());


        }
         
         
    	
		// Returns the single object filled by the last tipo element matched.
		return ee;
		
	}


    /**
     * Unlike the two methods above, this builds a new ServicoEnderecoXml for each entrega element.
     * The list has one entry per entrega in document order; with none it is empty, never null.
     */
    public List< ServicoEnderecoXml> lerXmlEnderecosEntrega(Document xml){
        // entrega elements are found anywhere in the document, including ones nested inside other
        // elements.
        NodeList nodeList = xml.getElementsByTagName("entrega");
        List<ServicoEnderecoXml> enderecosEntrega=new ArrayList<>();

        for(int i=0;i<nodeList.getLength();i++){
            // Created inside the loop so that no two list entries share one object.
            ServicoEnderecoXml ee=new ServicoEnderecoXml();

            Element elementoEndereco = (Element)nodeList.item(i);
            Element elementoValor = (Element) elementoEndereco.getElementsByTagName("id").item(0);
            NodeList textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setIdEndereco(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura rua
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("rua").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setRua(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura numero
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("numero").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setNumero(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura complemento
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("complemento").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setComplemento(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura Bairro
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("bairro").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setBairro(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura cidade
			 */
            elementoValor = (Element) elementoEndereco.getElementsByTagName("cidade").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setCidade(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura Estado
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("estado").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setEstado(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura coordenada latitude
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("la").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setLa(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura coordenada longetude
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("lo").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setLo(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura Responsavel
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("responsavel").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setResponsavel(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura Ponto
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("ponto").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setPonto(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura tel1
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("tel1").item(0);
            // tel1 and tel2 are read only in this method; lerXmlEndereco does not look for them.
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setTel1(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura tel2
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("tel2").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setTel2(textoValorPecapaturarV.item(0).getNodeValue());


            // The object is added before opcao through produtos are set. The list keeps the
            // reference, so those later setters still show in the entry. If a later read throws,
            // the exception leaves the method and the list is never returned.
            enderecosEntrega.add(ee);

            /*
			 *  leitura opcao
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("opcao").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setOpcao(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura cartao
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("cartao").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setCartao(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura valor dos produtos
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("valorProdutos").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setValorProdutos(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura troco
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("troco").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setTroco(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura total a receber
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("totalReceber").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setTotalReceber(textoValorPecapaturarV.item(0).getNodeValue());

            /*
			 *  leitura codigo da entrega
			 */

            elementoValor = (Element) elementoEndereco.getElementsByTagName("codigo").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setCodigo(textoValorPecapaturarV.item(0).getNodeValue());


            /*
			 *  leitura trazer
			 */
            elementoValor = (Element) elementoEndereco.getElementsByTagName("trazer").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setTrazer(textoValorPecapaturarV.item(0).getNodeValue());


            /*
             *  leitura produtos
             */
            elementoValor = (Element) elementoEndereco.getElementsByTagName("produtos").item(0);
            textoValorPecapaturarV = elementoValor.getChildNodes();
            ee.setProdutos(textoValorPecapaturarV.item(0).getNodeValue());


        }



        // The ArrayList is created in this call, so each caller gets its own list.
        return  enderecosEntrega;

    }
}
