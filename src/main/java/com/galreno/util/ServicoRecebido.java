/*
 * Pulls fields out of a service response string by delimiter: the id between '^' marks, pickup
 * between '-', delivery between '+', fare between '$', deadline from the last '$' to the last '#',
 * and a count between '*'. Each service ends at a '#'. Every method catches any exception,
 * including one from null input, and returns the empty string or 0.
 */
package com.galreno.util;

public class ServicoRecebido {

    public String pegarIdServico(String resposta){
        try{
            // For example, "a^42^b" gives "42"; with a single '^' the start index passes the end
            // index, substring throws, and the result is "".
            String IdServico = resposta.substring(resposta.indexOf("^") + 1, resposta.lastIndexOf("^"));
            return IdServico;
        }catch (Exception e){
            return "";
        }
    }

    public String separarServicos(String servicos){
        try{
            // Keeps everything up to and including the first '#'; with no '#' the end index is 0
            // and the result is "".
            String separador = servicos.substring(0,servicos.indexOf("#")+1);
            return separador;
        }catch (Exception e){
            return "";
        }
    }

    public int quantidadeServico(String respostaservicoZERO) {
        try {
            // Runs of whitespace collapse to one space, so " *   0 * " matches the zero check.
            // Otherwise, for "* 3 *" the text between the stars, with spaces removed, parses to 3.
            String resultado = respostaservicoZERO.toString().replaceAll("\\s+", " ");

            if (!" * 0 * ".equals(resultado) && resultado != null) {
                String resultado2 = numeroDeServicos(resultado).replaceAll("\\s+", "");
                Integer quantidade = Integer.parseInt(resultado2);
                return quantidade;
            }
        } catch (Exception e) {
        }

        return 0;
    }


    public String retirarUmServicoResposta(String servicosRestantes, String servicos) {
        try {

            // Drops the first servicos.length() characters; for example, removing a 10-character
            // first service from a 25-character response leaves its last 15.
            String separador = servicosRestantes.substring(servicos.length(), servicosRestantes.length());
            return separador;
        } catch (Exception e) {
            return "";
        }
    }

    public String organizarResposta(String resposta){
        try {
            String dados = "";
            dados += "COLETA : " + resposta.substring(resposta.indexOf("-") + 1, resposta.lastIndexOf("-")) + "\n\n"
                    + "ENTREGA : " + resposta.substring(resposta.indexOf("+") + 1, resposta.lastIndexOf("+")) + "  \n"
                    + "VALOR FRETE = " + resposta.substring(resposta.indexOf("$") + 1, resposta.lastIndexOf("$")) + " \n"
                    + "Entregar até = " + resposta.substring(resposta.lastIndexOf("$") + 1, resposta.lastIndexOf("#")) + "\n";

            return dados;
        }catch (Exception e){

        }
        return "";
    }

    public String organizarRespostaConfirmacao(String servicos){
        try {
            // Only the first '#'-terminated service is formatted.
            String separarServico = separarServicos(servicos);

            //chama id servico
            String idServico = pegarIdServico(separarServico);

            String retirarUmServicoResposta = retirarUmServicoResposta(servicos, separarServico);

            String dados = "";
            dados += "COLETA : " + separarServico.substring(separarServico.indexOf("-") + 1, separarServico.lastIndexOf("-")) + "\n\n"
                    + "ENTREGA : " + separarServico.substring(separarServico.indexOf("+") + 1, separarServico.lastIndexOf("+")) + "  \n"
                    + "VALOR FRETE = " + separarServico.substring(separarServico.indexOf("$") + 1, separarServico.lastIndexOf("$")) + " \n"
                    + "Entregar até = " + separarServico.substring(separarServico.lastIndexOf("$") + 1, separarServico.lastIndexOf("#")) + "\n";

            return dados;
        }catch (Exception e){

        }
        return "";
    }

    //separar o numero de servicos recebido
    public String numeroDeServicos(String numero) {
        try{
        int inicioNumero = numero.indexOf("*") + 1;
        String numeroServicos = numero.substring(inicioNumero, numero.lastIndexOf("*"));
        return numeroServicos;
        }catch (Exception e){
            return "";
        }
    }
}
