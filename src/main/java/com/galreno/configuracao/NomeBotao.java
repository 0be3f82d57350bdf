package com.galreno.configuracao;

import android.content.Context;

/**
 * Nomes dos botões da tela principal e título das notificações de entrega.
 */
public class NomeBotao {

    Context contexto;

    public NomeBotao(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Labels are fixed literals rather than resources, so they do not follow the device language.
     */
    public String getTituloNotificacao() {
        return "Nova entrega";
    }

    public String getBotaoCotacao() {
        return "Cotações";
    }

    public String getBotaoServico() {
        return "Serviços";
    }

    public String getColetar() {
        return "Coletar";
    }

    public String getEntregar() {
        return "Entregar";
    }
}
