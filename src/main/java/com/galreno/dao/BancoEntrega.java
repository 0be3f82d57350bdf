/*
 * Defines the entrega and endereco tables in bancoMotoboy.db. BuscarEntrega, BancoEndereco,
 * ControllerEntrega and DeletarEntregaBanco open the database through abrirBanco, which creates
 * any missing table before returning. Each of them closes the database after its operation.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Tabelas entrega e endereco do banco bancoMotoboy.db.
 */
public class BancoEntrega {

    public static final String NOME_BANCO = "bancoMotoboy.db";

    Context contexto;

    public BancoEntrega(Context contexto) {
        this.contexto = contexto;
    }

    /** Abre o banco e cria as tabelas que ainda não existem. */
    public static SQLiteDatabase abrirBanco(Context contexto) {
        // Returns an open handle that the caller must close. A table that already exists keeps its
        // columns even if the statements below list more, because they run only when the table is
        // absent.
        SQLiteDatabase db = contexto.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS entrega (idServico TEXT PRIMARY KEY, urgente TEXT, solicitante TEXT,"
                + " urgencia TEXT, corCliente TEXT, corClienteUrgente TEXT, celular TEXT, telFixo TEXT, delivery TEXT,"
                + " vendedor TEXT, mototaxi TEXT, mototaxiStatus TEXT, statusApp TEXT, motivo TEXT, horaColetado TEXT,"
                + " coletadoCom TEXT, confirmadoServidorChegou TEXT, nota TEXT, entreguePara TEXT, tempoNotificar TEXT,"
                + " tipoAlerta TEXT, duvida TEXT, tentouChegarFinalizar TEXT, informacacao TEXT, formaPagamento TEXT,"
                + " valor TEXT, tipoVeiculo TEXT, distancia TEXT, status TEXT, distanciaColeta TEXT, distanciaRotaOS TEXT,"
                + " duracaoRotaMinOS TEXT, agendadaOS TEXT, horaFinalizado TEXT)");
        // endereco has no primary key and is tied to entrega only by idServico. The only thing
        // that stops duplicates is BuscarEntrega deleting a service's rows before it inserts new
        // ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS endereco (idEndereco TEXT, idServico TEXT, tipo TEXT, rua TEXT,"
                + " numero TEXT, complemento TEXT, bairro TEXT, cidade TEXT, estado TEXT, la TEXT, lo TEXT,"
                + " responsavel TEXT, ponto TEXT, tel1 TEXT, tel2 TEXT, opcao TEXT, cartao TEXT, valorProdutos TEXT,"
                + " troco TEXT, totalReceber TEXT, codigo TEXT, trazer TEXT, produtos TEXT, cheguei TEXT,"
                + " finalizado TEXT)");
        return db;
    }

    public boolean atualizartentouChegarFinalizar(String mensagem, String idServico) {
        try {
            SQLiteDatabase db = abrirBanco(contexto);
            // Returns true even when no row has this idServico, since the UPDATE then changes
            // nothing without failing.
            db.execSQL("UPDATE entrega SET tentouChegarFinalizar = ? WHERE idServico = ?", new Object[]{mensagem, idServico});
            db.close();
            return true;
        } catch (Exception e) {
            Log.d("bc", "erro tentouChegarFinalizar " + e);
            return false;
        }
    }
}
