package com.galreno.motoboy.exibirEntregaTela;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.R;
import com.galreno.buscarEntrega.ServicoEnderecoXml;
import com.galreno.controller.ControleConfiguracaoApp;
import com.galreno.dao.BancoEndereco;
import com.galreno.dao.ControllerEntrega;
import com.galreno.dao.DataHora;
import com.galreno.model.Servico;
import com.galreno.motoboy.ActivityDocFiscais;
import com.galreno.util.MensagemToast;

import java.util.List;

/**
 * Endereço de coleta do primeiro serviço em andamento com coleta por finalizar, com Cheguei,
 * Finalizar, documentos fiscais e cancelamento. EntregarEntrega mostra os endereços de entrega.
 */
public class ColetarEntrega extends AppCompatActivity {

    private TextView txtEndereco;
    private EditText edtMotivo;
    /**
     * Empty means nothing is loaded. carregar writes these on a background thread, and the click
     * handlers read them.
     */
    private String idServico = "";
    private String idEndereco = "";

    /**
     * EntregarEntrega overrides this with "entrega"; every query and message below follows it.
     */
    protected String tipoEndereco() {
        return "coleta";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrega);
        txtEndereco = (TextView) findViewById(R.id.txtEndereco);
        edtMotivo = (EditText) findViewById(R.id.edtMotivo);

        findViewById(R.id.btCheguei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registrar("cheguei");
            }
        });
        findViewById(R.id.btFinalizar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registrar("finalizar");
            }
        });
        findViewById(R.id.btDocFiscais).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ColetarEntrega.this, ActivityDocFiscais.class);
                intent.putExtra("idServico", idServico);
                intent.putExtra("fromActivity", ColetarEntrega.this.getClass().getSimpleName());
                startActivity(intent);
            }
        });
        findViewById(R.id.btCancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String motivo = edtMotivo.getText().toString().trim();
                // Cancelling needs both a reason and a loaded service, though the toast mentions
                // only the reason.
                if ("".equals(motivo) || "".equals(idServico)) {
                    toast("Informe o motivo do cancelamento");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new ControllerEntrega(ColetarEntrega.this).cancelarServico(idServico, motivo);
                        toast("Serviço cancelado");
                        carregar();
                    }
                }).start();
            }
        });
        // The first load reads the database, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                carregar();
            }
        }).start();
    }

    /** Roda fora da thread da tela. */
    private void carregar() {
        // Only the first listed service is shown, along with its next pending address of this
        // type.
        ControllerEntrega controllerEntrega = new ControllerEntrega(this);
        List<Servico> servicos = controllerEntrega.listaServicoComEndereco(tipoEndereco());
        idServico = servicos.isEmpty() ? "" : servicos.get(0).getIdServico();
        idEndereco = "".equals(idServico) ? "" : controllerEntrega.proximoEndereco(idServico, tipoEndereco());
        final String texto;
        if ("".equals(idEndereco)) {
            texto = "Nenhum endereço para " + ("coleta".equals(tipoEndereco()) ? "coletar" : "entregar");
        } else {
            ServicoEnderecoXml e = new BancoEndereco(this).buscarEnderecoPeloId(idEndereco);
            texto = "Serviço " + idServico + " - Ponto " + e.getPonto() + "\n" + e.getRua() + ", " + e.getNumero()
                    + " - " + e.getBairro() + ", " + e.getCidade() + "\n" + e.getResponsavel();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtEndereco.setText(texto);
            }
        });
    }

    /** parametroTeste: "cheguei" ou "finalizar". */
    private void registrar(final String parametroTeste) {
        // Without a loaded address there is nothing to mark.
        if ("".equals(idEndereco)) {
            toast("Nenhum endereço");
            return;
        }
        // Copies the current values so the thread works with the address shown at click time, even
        // if carregar replaces the fields.
        final String endereco = idEndereco;
        final String servico = idServico;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] retorno = new ControleConfiguracaoApp(ColetarEntrega.this)
                        .testarConfiguracaoComLocalizacaoUsuario(endereco, servico, parametroTeste);
                // retorno[2] = "N" blocks the action and shows retorno[0], or retorno[1] if [0] is
                // empty. Any other value lets it proceed.
                if ("N".equals(retorno[2])) {
                    toast("".equals(retorno[0]) ? retorno[1] : retorno[0]);
                    return;
                }
                ControllerEntrega controllerEntrega = new ControllerEntrega(ColetarEntrega.this);
                if ("cheguei".equals(parametroTeste)) {
                    controllerEntrega.marcarEndereco(endereco, servico, "cheguei");
                } else {
                    controllerEntrega.marcarEndereco(endereco, servico, "finalizado");
                    // Finishing the last delivery address ends the service with the current time.
                    // A pickup address never ends it.
                    if ("entrega".equals(tipoEndereco()) && "".equals(controllerEntrega.proximoEndereco(servico, "entrega"))) {
                        controllerEntrega.finalizarServico(servico, new DataHora(ColetarEntrega.this).retornaHoraAtual());
                    }
                }
                // With "Not", the action is recorded and retorno[0], if not empty, is shown
                // instead of "Registrado".
                toast("Not".equals(retorno[2]) && !"".equals(retorno[0]) ? retorno[0] : "Registrado");
                // Reloads to show the next address, or the "Nenhum endereço" text.
                carregar();
            }
        }).start();
    }

    /**
     * Safe to call from any thread; it posts to the UI thread.
     */
    private void toast(final String mensagem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MensagemToast(getApplicationContext()).toastLongo(mensagem);
            }
        });
    }
}
