/*
 * Robolectric tests of the SQLite data access classes for the location log, the stored route of a
 * service, route and app notifications, and address protocols. Each test saves rows, reads them
 * back through the query methods, updates or removes them, and checks counts after each step.
 * Every test gets a fresh application, so the tables start empty.
 */
package com.galreno.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galreno.model.Logs;
import com.galreno.model.NotificacaoApp;
import com.galreno.model.NotificacaoRotaServico;
import com.galreno.model.RotaServico;
import com.galreno.model.ServicoEnderecoProtocolo;
import com.galreno.util.LogLocation;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logDeLocalizacaoGravaNoLogDB() throws Exception {
        // LogLocation reads the current position from these preferences, as the latAtual field of
        // the stored record shows.
        app.getSharedPreferences("PREFS_PRIVATE", 0).edit().putString("latAtual", "-23.6").putString("logAtual", "-46.7").commit();
        // The asserts match index 2 to ativo, index 3 to distancia and index 5 to Ponto.
        String[] dados = {"", "Fora do raio permitido", "N", "812.5", "300.0", "2", "detalhes"};
        new LogLocation(app).salvaLogLocalizao("101", "1002", "-23.56", "-46.65", dados);
        LogDB logDB = new LogDB(app);
        // Log rows are grouped by menu, and a location log is filed under "Location".
        List<Logs> logs = logDB.selectMenu("Location");
        assertEquals(1, logs.size());
        assertEquals("101", logs.get(0).getIdServico());
        assertEquals("N", logs.get(0).getAtivo());
        // The log column holds a JSON array of records; here it has a single object.
        org.json.JSONObject registro = new JSONArray(logs.get(0).getLog()).getJSONObject(0);
        assertEquals("2", registro.getString("Ponto"));
        assertEquals("812.5", registro.getString("distancia"));
        assertEquals("-23.6", registro.getString("latAtual"));
        assertEquals(1, logDB.getCountRegistre());

        Logs novo = new Logs();
        novo.setLog("[]");
        // updateLog and remove return the number of affected rows, 1 here.
        assertEquals(1, logDB.updateLog(novo, logs.get(0).getId()));
        // The updated text is what a later read returns.
        assertEquals("[]", logDB.findByIdLimit(5).get(0).getLog());
        assertEquals(1, logDB.remove(logs.get(0).getId()));
        assertEquals(0, logDB.getCountRegistre());
    }

    @Test
    public void rotaDoServico() {
        RotaServicoDB db = new RotaServicoDB(app);
        // An unknown id gives an empty RotaServico, not null.
        assertNull(db.findById("101").getIdServico());
        RotaServico rota = new RotaServico();
        rota.setIdServico("101");
        rota.setPolyline("-23.55,-46.63;");
        rota.setIndexStart("1");
        rota.setStatus("N");
        db.save(rota);
        RotaServico salva = db.findById("101");
        assertEquals("-23.55,-46.63;", salva.getPolyline());
        // update(indexStart, idServico) sets the new start index and, as the asserts after it
        // show, empties the stored polyline.
        assertEquals(1, db.update("4", "101"));
        assertEquals("4", db.findById("101").getIndexStart());
        assertEquals("", db.findById("101").getPolyline());
        // findByIdList returns every row for the id; after remove it is empty.
        assertEquals(1, db.findByIdList("101").size());
        db.remove("101");
        assertTrue(db.findByIdList("101").isEmpty());
    }

    @Test
    public void notificacoesDeRotaEDoApp() {
        NotificacaoRotaServicoDB rotas = new NotificacaoRotaServicoDB(app);
        // Three rows: two for service 101 and one for 102, with latitudes -23.0, -23.1 and -23.2.
        for (int i = 0; i < 3; i++) {
            NotificacaoRotaServico n = new NotificacaoRotaServico();
            n.setIdServico(i < 2 ? "101" : "102");
            n.setLa("-23." + i);
            rotas.save(n);
        }
        assertEquals(2, rotas.findByIdList("101").size());
        // findByIdListLimit spans all services with the newest first, so the -23.2 row leads.
        List<NotificacaoRotaServico> recentes = rotas.findByIdListLimit();
        assertEquals(3, recentes.size());
        assertEquals("-23.2", recentes.get(0).getLa());
        // remove deletes every row of service 101, leaving only the one for 102.
        rotas.remove("101");
        assertEquals(1, rotas.findByIdListLimit().size());

        NotificacaoAppDB notificacoes = new NotificacaoAppDB(app);
        NotificacaoApp n = new NotificacaoApp();
        n.setIdServico("101");
        n.setIdEndereco("1002");
        n.setStatus("chegou");
        notificacoes.save(n);
        assertEquals("chegou", notificacoes.findById("101", "1002").getStatus());
        // Both ids must match; a wrong address gives an object with a null status.
        assertNull(notificacoes.findById("101", "9").getStatus());
        notificacoes.remove("101", "1002");
        assertTrue(notificacoes.findByIdList("101", "1002").isEmpty());
    }

    @Test
    public void protocolosDoEndereco() {
        ServicoEnderecoProtocoloDB db = new ServicoEnderecoProtocoloDB(app);
        // Two foto rows and one assinatura row for the same service and address.
        for (String tipo : new String[]{"foto", "assinatura", "foto"}) {
            ServicoEnderecoProtocolo p = new ServicoEnderecoProtocolo();
            p.setIdServico(101);
            p.setIdEndereco(1002);
            p.setTipo(tipo);
            p.setTexto("t-" + tipo);
            db.save(p);
        }
        assertEquals(3, db.getCountRegistre(101, 1002));
        assertEquals(0, db.getCountRegistre(101, 9));
        ServicoEnderecoProtocolo busca = new ServicoEnderecoProtocolo();
        busca.setIdServico(101);
        busca.setIdEndereco(1002);
        busca.setTipo("foto");
        // find filters by service, address and type together, so only the two foto rows match.
        assertEquals(2, db.find(busca).size());
        // The limit caps the result at 2 of the 3 rows.
        assertEquals(2, db.findByIdLimit(101, 1002, 2).size());
        // findById keeps insertion order, so the second row is the assinatura.
        assertEquals("assinatura", db.findById(101, 1002).get(1).getTipo());
        db.remove("101", "1002");
        // Removing by service and address, passed as strings, brings the total count back to 0.
        assertEquals(0, db.getCountRegistre());
    }
}
