package com.galreno.motoboy.exibirEntregaTela;

/**
 * Endereços de entrega do primeiro serviço em andamento já coletado; finalizar o último encerra o serviço.
 */
public class EntregarEntrega extends ColetarEntrega {

    /**
     * Only the address type changes; finishing the last delivery address ends the service.
     */
    @Override
    protected String tipoEndereco() {
        return "entrega";
    }
}
