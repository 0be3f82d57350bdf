package com.galreno.configuracao;

/**
 * Cliente (empresa) para o qual este aplicativo foi gerado.
 */
public class ConfiguracaoCliente {

    /**
     * A fixed literal; every call returns the same name.
     */
    public String getNomeCliente() {
        return "galrenomotoboy";
    }
}
