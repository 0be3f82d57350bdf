/*
 * Queries and updates the entrega and endereco tables to move a service through its stages. A
 * service counts as in progress while EM_ANDAMENTO holds. Its addresses are visited in rowid order
 * through proximoEndereco and marcarEndereco, and finalizarServico or cancelarServico take it out
 * of that set. Each method opens and closes the database itself.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galreno.model.Servico;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas das entregas gravadas (bancoMotoboy.db) usadas pelas telas e pelo monitoramento.
 */
public class ControllerEntrega {

    // aceito (A, AA após confirmar), não finalizado, não cancelado, recusado nem corrida de mototaxi
    private static final String EM_ANDAMENTO = "status IN ('A','AA') AND (statusApp IS NULL OR statusApp NOT IN ('C','AC','M'))";

    Context contexto;

    public ControllerEntrega(Context contexto) {
        this.contexto = contexto;
    }

    public List<Servico> listaServicoParaFinalizar() {
        return listar(EM_ANDAMENTO);
    }

    public List<Servico> listaServicoMototaxi() {
        return listar("statusApp = 'M'");
    }

    /**
     * where is appended to the SQL unchanged, and valores fill its ? marks in order. Only five
     * columns are read, so other Servico fields stay unset; rows come back in rowid order.
     */
    private List<Servico> listar(String where, String... valores) {
        List<Servico> lista = new ArrayList<>();
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        Cursor c = db.rawQuery("SELECT idServico, solicitante, valor, status, statusApp FROM entrega WHERE " + where + " ORDER BY rowid", valores);
        while (c.moveToNext()) {
            Servico servico = new Servico();
            servico.setIdServico(c.getString(0));
            servico.setSolicitante(c.getString(1));
            servico.setValor(c.getString(2));
            servico.setStatus(c.getString(3));
            servico.setStatusApp(c.getString(4));
            lista.add(servico);
        }
        c.close();
        db.close();
        return lista;
    }

    public int quantEndCheguei(String idServico) {
        return contar("SELECT COUNT(*) FROM endereco WHERE idServico = ? AND cheguei = 'S'", idServico);
    }

    /**
     * Serviços em andamento com endereço de coleta ("coleta") ou de entrega ("entrega") por
     * finalizar; os de entrega só com a coleta finalizada.
     */
    public List<Servico> listaServicoComEndereco(String tipo) {
        // Correlated count of this service's endereco rows that are not yet finalized, for the
        // tipo appended right after it.
        String pendente = "SELECT COUNT(*) FROM endereco e WHERE e.idServico = entrega.idServico AND e.finalizado IS NULL AND e.tipo = ";
        String where = EM_ANDAMENTO + " AND (" + pendente + "?) > 0";
        // Example: a service with a pending coleta and two pending entregas appears for "coleta"
        // but not for "entrega". Once the coleta is marked finalizado, the second count drops to 0
        // and the service moves to the "entrega" list. Any other tipo skips this check.
        if ("entrega".equals(tipo)) {
            where += " AND (" + pendente + "'coleta') = 0";
        }
        return listar(where, tipo);
    }

    public int quantServicos(String tipo) {
        // Builds the full list only to count it.
        return listaServicoComEndereco(tipo).size();
    }

    public int quantFinalizados() {
        // Counts every service whose status is F or EE; nothing filters by time.
        return contar("SELECT COUNT(*) FROM entrega WHERE status IN ('F', 'EE')");
    }

    /** Primeiro endereço do tipo ainda não finalizado; "" quando não há. */
    public String proximoEndereco(String idServico, String tipo) {
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        // rowid order is the insertion order from BuscarEntrega, so the collection address comes
        // first and delivery addresses follow in the order lerXmlEnderecosEntrega returned them.
        Cursor c = db.rawQuery("SELECT idEndereco FROM endereco WHERE idServico = ? AND tipo = ? AND finalizado IS NULL ORDER BY rowid",
                new String[]{idServico, tipo});
        String idEndereco = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        db.close();
        return idEndereco;
    }

    /** coluna: "cheguei" ou "finalizado". */
    public void marcarEndereco(String idEndereco, String idServico, String coluna) {
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        // coluna is written directly into the statement, so it must be a column name of endereco.
        // Both ids must match, so an address id saved under another service is left untouched.
        db.execSQL("UPDATE endereco SET " + coluna + " = 'S' WHERE idEndereco = ? AND idServico = ?", new Object[]{idEndereco, idServico});
        db.close();
    }

    /** Serviço entregue: o próximo ciclo do BuscarServico confirma ao servidor. */
    public void finalizarServico(String idServico, String hora) {
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        // Status F removes the service from EM_ANDAMENTO and adds it to quantFinalizados. Setting
        // confirmadoServidorChegou to null makes the confirmation pending again.
        db.execSQL("UPDATE entrega SET status = 'F', confirmadoServidorChegou = NULL, horaFinalizado = ? WHERE idServico = ?", new Object[]{hora, idServico});
        db.close();
    }

    /** Cancelado pelo profissional: CancelarServico envia ao servidor. */
    public void cancelarServico(String idServico, String motivo) {
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        // Leaves status unchanged; statusApp C alone excludes the service from EM_ANDAMENTO.
        db.execSQL("UPDATE entrega SET statusApp = 'C', motivo = ? WHERE idServico = ?", new Object[]{motivo, idServico});
        db.close();
    }

    private int contar(String sql, String... valores) {
        SQLiteDatabase db = BancoEntrega.abrirBanco(contexto);
        Cursor c = db.rawQuery(sql, valores);
        int quantidade = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        db.close();
        return quantidade;
    }
}
