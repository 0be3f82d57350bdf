/*
 * Saves an accepted service and its addresses into bancoMotoboy.db from a parsed XML document.
 * salvarEntregaBanco writes the service fields into entrega with status "A" and removes every
 * endereco row of that service. It then inserts the collection address and each delivery address,
 * building every row through the endereco helper. The insertion order sets the rowid order that
 * ControllerEntrega.proximoEndereco uses to pick the next address.
 */
package com.galreno.buscarEntrega;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galreno.dao.BancoEntrega;

import org.w3c.dom.Document;

/**
 * Grava no banco o serviço aceito (tabela entrega, status "A") e seus endereços (tabela endereco).
 */
public class BuscarEntrega {

    Context contexto;

    public BuscarEntrega(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Returns true only when every step completes. Any exception is logged and yields false. The
     * steps share no transaction, so rows written before the failure stay in the tables.
     */
    public Boolean salvarEntregaBanco(Document doc, ServicoXml servico) {
        try {
            LerXml lx = new LerXml(contexto);
            // Read before the database is opened, so a failure here returns false without touching
            // any table.
            ServicoEnderecoXml coleta = lx.lerXmlEndereco(doc, "coleta");

            SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
            ContentValues cv = new ContentValues();
            cv.put("idServico", servico.getId());
            cv.put("urgente", servico.getUrgente());
            cv.put("urgencia", servico.getUrgencia());
            cv.put("valor", servico.getValor());
            cv.put("solicitante", servico.getSolicitante());
            cv.put("corCliente", servico.getCorCliente());
            cv.put("corClienteUrgente", servico.getCorClienteUrgente());
            cv.put("telFixo", servico.getTelFixo());
            cv.put("celular", servico.getCelular());
            cv.put("delivery", servico.getDelivery());
            cv.put("vendedor", servico.getVendedor());
            cv.put("mototaxi", servico.getMototaxi());
            cv.put("tipoVeiculo", servico.getTipoVeiculo());
            cv.put("tipoAlerta", servico.getTipoAlerta());
            cv.put("tempoNotificar", servico.getTempoNotificacaoAntesColeta());
            cv.put("duvida", servico.getDuvida());
            cv.put("informacacao", servico.getInformacacao());
            cv.put("formaPagamento", servico.getFormaPagamento());
            cv.put("distancia", servico.getDistancia());
            cv.put("distanciaColeta", servico.getDistanciaColeta());
            cv.put("distanciaRotaOS", servico.getDistanciaRotaOS());
            cv.put("duracaoRotaMinOS", servico.getDuracaoRotaMinOS());
            cv.put("agendadaOS", servico.getAgendadaOS());
            cv.put("status", "A");
            // idServico is the primary key, so accepting the same service again replaces the whole
            // row. Columns not put here, such as statusApp, motivo or horaFinalizado, come back as
            // null, and the service falls under ControllerEntrega's in-progress filter again.
            db.insertWithOnConflict("entrega", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            // endereco has no key, so old rows are removed first; without this a second save would
            // duplicate every address. The new rows start with cheguei and finalizado null, so
            // progress on the addresses starts over.
            db.delete("endereco", "idServico = ?", new String[]{servico.getId()});
            // A null idEndereco means no collection address. The service then has only entrega
            // rows, and listaServicoComEndereco("entrega") finds no pending coleta holding it
            // back.
            if (coleta.getIdEndereco() != null) {
                db.insert("endereco", null, endereco(servico.getId(), "coleta", coleta));
            }
            for (ServicoEnderecoXml entrega : lx.lerXmlEnderecosEntrega(doc)) {
                db.insert("endereco", null, endereco(servico.getId(), "entrega", entrega));
            }
            db.close();
            return true;
        } catch (Exception e) {
            Log.d("se", "erro salvar entrega = " + e);
            return false;
        }
    }

    /**
     * Copies each field into the endereco column of the same name and tags the row with the
     * service id and tipo ("coleta" or "entrega"). cheguei and finalizado are left null, which
     * marks the address as pending.
     */
    private ContentValues endereco(String idServico, String tipo, ServicoEnderecoXml ee) {
        ContentValues cv = new ContentValues();
        cv.put("idServico", idServico);
        cv.put("tipo", tipo);
        cv.put("idEndereco", ee.getIdEndereco());
        cv.put("rua", ee.getRua());
        cv.put("numero", ee.getNumero());
        cv.put("complemento", ee.getComplemento());
        cv.put("bairro", ee.getBairro());
        cv.put("cidade", ee.getCidade());
        cv.put("estado", ee.getEstado());
        cv.put("la", ee.getLa());
        cv.put("lo", ee.getLo());
        cv.put("responsavel", ee.getResponsavel());
        cv.put("ponto", ee.getPonto());
        cv.put("tel1", ee.getTel1());
        cv.put("tel2", ee.getTel2());
        cv.put("opcao", ee.getOpcao());
        cv.put("cartao", ee.getCartao());
        cv.put("valorProdutos", ee.getValorProdutos());
        cv.put("troco", ee.getTroco());
        cv.put("totalReceber", ee.getTotalReceber());
        cv.put("codigo", ee.getCodigo());
        cv.put("trazer", ee.getTrazer());
        cv.put("produtos", ee.getProdutos());
        return cv;
    }
}
