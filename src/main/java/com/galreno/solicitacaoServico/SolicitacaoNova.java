package com.galreno.solicitacaoServico;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galreno.R;
import com.galreno.controller.ControleSolicitacao;
import com.galreno.motoboy.ListarEntregas;
import com.galreno.util.MensagemToast;

/**
 * Solicitação nova (extras mensagem_servico, mensagem_idServico): aceitar, recusar, enviar ou
 * recusar a cotação.
 */
public class SolicitacaoNova extends AppCompatActivity {

    /**
     * Stays empty if the extra is missing, and every action below then sends an empty id.
     */
    private String idServico = "";
    private EditText edtValor, edtDuvida, edtMotivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_nova);
        if (getIntent().getStringExtra("mensagem_idServico") != null) {
            idServico = getIntent().getStringExtra("mensagem_idServico");
        }
        ((TextView) findViewById(R.id.txtServico)).setText(getIntent().getStringExtra("mensagem_servico"));
        edtValor = (EditText) findViewById(R.id.edtValor);
        edtDuvida = (EditText) findViewById(R.id.edtDuvida);
        edtMotivo = (EditText) findViewById(R.id.edtMotivo);

        findViewById(R.id.btAceitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 1 means this professional won the service, 2 means another one accepted
                        // first, and anything else is an error.
                        int resultado = new ControleSolicitacao(SolicitacaoNova.this).aceitarSolicitacao(idServico);
                        if (resultado == 1) {
                            toast("Parabéns, você foi o primeiro, o serviço é seu");
                            // Goes to the service list only when the service was won; the other
                            // results keep the screen open.
                            startActivity(new Intent(SolicitacaoNova.this, ListarEntregas.class));
                            finish();
                        } else if (resultado == 2) {
                            toast("Outro profissional já aceitou este serviço");
                        } else {
                            toast("Erro ao aceitar o serviço, tente novamente");
                        }
                    }
                }).start();
            }
        });
        findViewById(R.id.btRecusar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Refusal uses the accept call with "N"; true means the server accepted
                        // it.
                        if (new ControleSolicitacao(SolicitacaoNova.this).httpClienteAceitarSolicitacaoServico(idServico, "N")) {
                            toast("Serviço recusado");
                            finish();
                        } else {
                            toast("Erro ao recusar o serviço, tente novamente");
                        }
                    }
                }).start();
            }
        });
        findViewById(R.id.btCotacao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field text is read on the UI thread, before the worker thread starts.
                final String valor = edtValor.getText().toString();
                final String duvida = edtDuvida.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only 1 counts as success.
                        int resultado = new ControleSolicitacao(SolicitacaoNova.this).httpEnviarCotacaoCliente(idServico, valor, duvida);
                        toast(resultado == 1 ? "Cotação enviada" : "Erro ao enviar a cotação");
                    }
                }).start();
            }
        });
        findViewById(R.id.btRecusarCotacao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read on the UI thread, before the worker thread starts.
                final String motivo = edtMotivo.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int resultado = new ControleSolicitacao(SolicitacaoNova.this).httpRejeitarCotacaoCliente(idServico, motivo);
                        toast(resultado == 1 ? "Cotação recusada" : "Erro ao recusar a cotação");
                    }
                }).start();
            }
        });
    }

    /**
     * Called from worker threads; it posts the toast to the UI thread.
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
