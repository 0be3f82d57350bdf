package com.galreno.solicitacaoServico;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.R;
import com.galreno.controller.ControleSolicitacao;
import com.galreno.dao.ControllerEntrega;
import com.galreno.model.Servico;
import com.galreno.util.MensagemToast;

import java.util.List;

/**
 * Corridas de mototaxi aceitas (entrega.statusApp "M"), com a mensagem da notificação; Recusar
 * marca a corrida para o BuscarServico enviar a recusa.
 */
public class CorridaMototaxi extends AppCompatActivity {

    /**
     * Null until the background load finishes; Recusar checks for that.
     */
    private List<Servico> corridas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corrida_mototaxi);
        final TextView txtServico = (TextView) findViewById(R.id.txtServico);
        final String mensagem = getIntent().getStringExtra("mensagem_servico");

        new Thread(new Runnable() {
            @Override
            public void run() {
                corridas = new ControllerEntrega(CorridaMototaxi.this).listaServicoMototaxi();
                // If the notification sent no message, only the list of rides is shown.
                final StringBuilder texto = new StringBuilder(mensagem == null ? "" : mensagem);
                for (Servico servico : corridas) {
                    texto.append("\nCorrida ").append(servico.getIdServico()).append(" - ").append(servico.getSolicitante());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtServico.setText(texto.toString());
                    }
                });
            }
        }).start();

        findViewById(R.id.btRecusar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before loading finishes lands here as well.
                if (corridas == null || corridas.isEmpty()) {
                    new MensagemToast(getApplicationContext()).toastLongo("Nenhuma corrida");
                    return;
                }
                // Only the first ride in the list is refused.
                final String idServico = corridas.get(0).getIdServico();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new ControleSolicitacao(CorridaMototaxi.this).rejeitarSolicitacao(idServico);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MensagemToast(getApplicationContext()).toastLongo("Corrida recusada");
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
