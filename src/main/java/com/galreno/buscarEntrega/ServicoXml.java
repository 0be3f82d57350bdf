/*
 * Mutable holder for one service order as read from XML. Every field is a String that starts null
 * and changes only through its setter; nothing here parses, validates or derives one field from
 * another.
 */
package com.galreno.buscarEntrega;

public class ServicoXml {
	
	/**
	 * Every value is kept as the raw text from the XML, including money, distance and flag fields,
	 * so any numeric use needs parsing by the reader. LerXml.lerXmlServico never sets cartao,
	 * opcao, valorProdutos, troco, totalReceber, codigo, nota, statusApp, endInicio, endDestino or
	 * distanciaPonto1, so on the objects it builds these stay null unless another setter call
	 * fills them.
	 */
	private String id,urgente,cartao,opcao,valorProdutos,troco,totalReceber,
	urgencia,valor,cotacao,solicitante,codigo,nota,
	status,corCliente,corClienteUrgente,telFixo,celular,delivery,vendedor,mototaxi,
	notificar,statusApp,tipoAlerta,tipoAlertaHoraChega,tempoNotificacaoAntesColeta,
	endInicio,
	endDestino,
	informacacao,
	duvida,
	formaPagamento,tipoVeiculo,distanciaPonto1,distancia;

	/**
	 * Filled by LerXml from the tags distanciaRotaOS, duracaoRotaMinOS, agendadaOS,
	 * idSolicitacaoRotas and tipoServico, held as the exact text sent.
	 */
	private String distanciaRotaOS,duracaoRotaMinOS,agendadaOS,idSolicitacaoRotas,tipoServico;

	public String getDistanciaColeta() {
		return distanciaColeta;
	}

	public void setDistanciaColeta(String distanciaColeta) {
		this.distanciaColeta = distanciaColeta;
	}

	/**
	 * Declared below its getter and setter; Java resolves fields regardless of their position in
	 * the class, so this order has no effect.
	 */
	private String distanciaColeta;


	public String getTipoServico() {
		return tipoServico;
	}

	public void setTipoServico(String tipoServico) {
		this.tipoServico = tipoServico;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCotacao() {
		return cotacao;
	}
	public void setCotacao(String cotacao) {
		this.cotacao = cotacao;
	}
	public String getUrgente() {
		return urgente;
	}
	public void setUrgente(String urgente) {
		this.urgente = urgente;
	}
	public String getUrgencia() {
		return urgencia;
	}
	public void setUrgencia(String urgencia) {
		this.urgencia = urgencia;
	}
	public String getOpcao() {	return opcao;}
	public void setOpcao(String opcao) {		this.opcao = opcao;	}
	public String getCartao() {	return cartao;	}
	public void setCartao(String cartao) {	this.cartao = cartao;}
	public String getValorProdutos() {	return valorProdutos;}
	public void setValorProdutos(String valorProdutos) {this.valorProdutos = valorProdutos;}
	public String getTroco() {		return troco;	}
	public void setTroco(String troco) {	this.troco = troco;	}
	public String getTotalReceber() {	return totalReceber;}
	public void setTotalReceber(String totalReceber) {	this.totalReceber = totalReceber;}
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setIdSolicitacaoRotas(String idSolicitacaoRotas) {
		this.idSolicitacaoRotas = idSolicitacaoRotas;
	}

	public String getIdSolicitacaoRotas() {
		return idSolicitacaoRotas;
	}

	public String getSolicitante() {
		return solicitante;
	}
	public void setSolicitante(String solicitante) {
		this.solicitante = solicitante;
	}
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getMototaxi() {
		return mototaxi;
	}
	public void setMototaxi(String mototaxi) {
		this.mototaxi = mototaxi;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCorCliente() {
		return corCliente;
	}
	public void setCorCliente(String corCliente) {
		this.corCliente = corCliente;
	}
	public String getCorClienteUrgente() {
		return corClienteUrgente;
	}
	public void setCorClienteUrgente(String corClienteUrgente) {
		this.corClienteUrgente = corClienteUrgente;
	}
	public String getTelFixo() {
		return telFixo;
	}
	public void setTelFixo(String telFixo) {
		this.telFixo = telFixo;
	}
	public String getCelular() {
		return celular;
	}
	public void setCelular(String celular) {
		this.celular = celular;
	}
	public String getDelivery() {
		return delivery;
	}
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	public String getVendedor() {
		return vendedor;
	}
	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public String getNotificar() { return notificar;}
	public void setNotificar(String notificar) {	this.notificar = notificar;	}
	public String getNota() {	return nota;}
	public void setNota(String nota) {this.nota = nota;}
	public String getStatusApp() {return statusApp;}
	public void setStatusApp(String statusApp) {	this.statusApp = statusApp;}
	public String getTipoAlerta() {	return tipoAlerta;}
	/**
	 * LerXml fills this from the tipoAlertaAntesColetar tag, not from alerta.
	 */
	public void setTipoAlerta(String tipoAlerta) {this.tipoAlerta = tipoAlerta;}
	public String getTempoNotificacaoAntesColeta() {	return tempoNotificacaoAntesColeta;}
	/**
	 * Filled from the alertaAntesColetar tag and stored as text, so a value of 15 arrives as the
	 * String 15 with no unit attached.
	 */
	public void setTempoNotificacaoAntesColeta(String tempoNotificacaoAntesColeta) {this.tempoNotificacaoAntesColeta = tempoNotificacaoAntesColeta;}
	public String getTipoAlertaHoraChega() {	return tipoAlertaHoraChega;}
	/**
	 * Filled from the tag named alerta.
	 */
	public void setTipoAlertaHoraChega(String tipoAlertaHoraChega) {	this.tipoAlertaHoraChega = tipoAlertaHoraChega;}
	public String getDuvida() {	return duvida;	}
	public void setDuvida(String duvida) {	this.duvida = duvida;}
	public String getValorNegociado() {	return valorNegociado;	}
	public void setValorNegociado(String valorNegociado) {
		this.valorNegociado = valorNegociado;
	}

	public String getEndInicio() {
		return endInicio;
	}


	/**
	 * An ordinary private field despite sitting between methods; it starts null and LerXml fills
	 * it from the valorNegociado tag.
	 */
	private String valorNegociado  ;

	public void setEndInicio(String endInicio) {
		this.endInicio = endInicio;
	}

	public String getEndDestino() {
		return endDestino;
	}

	public void setEndDestino(String endDestino) {
		this.endDestino = endDestino;
	}

	public String getInformacacao() {
		return informacacao;
	}

	/**
	 * Field, getter and setter keep the spelling informacacao, the same as the tag LerXml reads.
	 * Renaming the accessors means changing the call in LerXml to match.
	 */
	public void setInformacacao(String informacacao) {
		this.informacacao = informacacao;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public String getTipoVeiculo() {
		return tipoVeiculo;
	}

	public void setTipoVeiculo(String tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}

	public String getDistanciaPonto1() {
		return distanciaPonto1;
	}

	public void setDistanciaPonto1(String distanciaPonto1) {
		this.distanciaPonto1 = distanciaPonto1;
	}

	public String getDistanciaRotaOS() {		return distanciaRotaOS;	}

	public void setDistanciaRotaOS(String distanciaRotaOS) {
		this.distanciaRotaOS = distanciaRotaOS;
	}

	public String getDuracaoRotaMinOS() {
		return duracaoRotaMinOS;
	}

	public void setDuracaoRotaMinOS(String duracaoRotaMinOS) {
		this.duracaoRotaMinOS = duracaoRotaMinOS;
	}

	public String getAgendadaOS() {
		return agendadaOS;
	}

	public void setAgendadaOS(String agendadaOS) {
		this.agendadaOS = agendadaOS;
	}
}
