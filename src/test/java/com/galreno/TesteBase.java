package com.galreno;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.galreno.controller.ControleSolicitacao;
import com.galreno.motoboy.BuscarServico;
import com.galreno.motoboy.Url;
import com.galreno.util.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import servidor.ServidorStub;

/**
 * Cada teste roda com o servidor stand-in (stubs/) numa porta livre, com os dados de
 * stubs/dados.properties, e o aplicativo apontado para ele pela preferência urlService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

    protected Application app;
    protected ServidorStub servidor;

    @Before
    public void iniciarServidor() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0, so each test gets a free port as the class comment describes.
        servidor = new ServidorStub(0);
        servidor.carregar("stubs/dados.properties");
        // The URL is set both in the preference and in Url, so the app reaches the stub whichever
        // one it reads.
        new SharedPreferences(app).GravaPreferenciasImeiCelular("urlService", servidor.url());
        Url.setUrlService(servidor.url());
    }

    @After
    public void pararServidor() {
        servidor.parar();
        // Url is static. Clearing it keeps the next test from reaching a stopped server.
        Url.setUrlService("");
    }

    /** Profissional gravado como o cadastro grava (id 1 é "ana" nos dados do servidor). */
    protected void motoboy(String id, String status) {
        new SharedPreferences(app).GravaPreferenciasImeiCelular("id", id);
        // The database, table and columns must match what the app reads. The DELETE leaves exactly
        // one row.
        SQLiteDatabase bd = app.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        bd.execSQL("CREATE TABLE IF NOT EXISTS motoboy (id TEXT, status TEXT)");
        bd.execSQL("DELETE FROM motoboy");
        bd.execSQL("INSERT INTO motoboy (id, status) VALUES (?, ?)", new Object[]{id, status});
        bd.close();
    }

    /** O contexto que o Android entrega a um receiver do manifesto: ele não pode ligar serviços. */
    protected Context contextoDeReceiver() throws Exception {
        // Builds a hidden framework class by reflection. This fails if the Robolectric SDK lacks
        // that constructor.
        Constructor<?> construtor = Class.forName("android.app.ReceiverRestrictedContext").getDeclaredConstructor(Context.class);
        construtor.setAccessible(true);
        return (Context) construtor.newInstance(app);
    }

    /** bindService de BuscarServico entrega o binder do serviço, como o Android faz. */
    protected BuscarServico ligarBuscarServico() {
        BuscarServico servico = Robolectric.buildService(BuscarServico.class).create().get();
        // Without this registration, bindService would not deliver the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BuscarServico.class), servico.onBind(null));
        return servico;
    }

    /** O profissional aceita o serviço no servidor e o aplicativo o grava. */
    protected int aceitar(String idServico) {
        return new ControleSolicitacao(app).aceitarSolicitacao(idServico);
    }

    protected String prefs(String chave) {
        return new SharedPreferences(app).RecuperaPreferencias(chave);
    }

    protected void prefs(String chave, String valor) {
        new SharedPreferences(app).GravaPreferenciasImeiCelular(chave, valor);
    }

    /** Roda a fila da thread principal até a condição valer (trabalho em outras threads). */
    protected void esperar(BooleanSupplier condicao) throws InterruptedException {
        // At most 500 tries with a 20 ms sleep, about 10 s, before failing.
        for (int i = 0; i < 500; i++) {
            // Work posted to the main looper runs only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condição não foi atingida");
    }
}
