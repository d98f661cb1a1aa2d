/*
 * Tests Tools.calcoloBuono, Tools.main and GestioneBuoni.calcola against a local HTTP server
 * started once for the class with a 2% yearly rate. Before each test the buoni.url system property
 * is pointed at that server, so a test may repoint it without affecting the others.
 */
package Gui;

import static org.junit.Assert.*;

import AppObject.Buono;
import AppObject.ListaBuoni;
import bancoposta.BancoPosta;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToolsTest {
    private static HttpServer server;

    @BeforeClass
    public static void avviaServizio() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        server = BancoPosta.avvia(0, 0.02);
    }

    @AfterClass
    public static void fermaServizio() {
        server.stop(0);
    }

    @Before
    public void puntaAlServizio() {
        System.setProperty("buoni.url", "http://localhost:" + server.getAddress().getPort() + "/bpol/bfp/buoni_frut.do");
    }

    @Test
    public void calcolaGliInteressi() {
        // 15/03/2020 - 14/12/2022: 5 semestri interi e 2 mesi
        double[] dv = Tools.calcoloBuono("E", new GregorianCalendar(2020, Calendar.MARCH, 15),
                new GregorianCalendar(2022, Calendar.DECEMBER, 14), 100000);
        // By the server's formula at 2%, the first half-year is 100000 × 0.01 = 1000. Five
        // half-years give 100000 × (1.01^5 − 1) ≈ 5101.01, and the two extra months give 105101.01
        // × 0.02 / 12 × 2 ≈ 350.34.
        assertArrayEquals(new double[]{1000.00, 350.34, 5101.01}, dv, 0.001);
    }

    @Test
    public void senzaServizioRestituisceNull() throws Exception {
        int porta;
        // The socket only reserves a free port number and is closed at once, so nothing listens
        // there during the call.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        System.setProperty("buoni.url", "http://localhost:" + porta + "/bpol/bfp/buoni_frut.do");
        assertNull(Tools.calcoloBuono("", Calendar.getInstance(), Calendar.getInstance(), 1000));
    }

    @Test
    public void mainStampaIRisultatiDiUnAnno() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Tools.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // These match 1000 over twelve months: 1000 × 0.01 = 10, no leftover months, and 1000 ×
        // (1.01² − 1) = 20.1.
        assertEquals("[10.0, 0.0, 20.1]", buf.toString().trim());
    }

    @Test
    public void calcolaAggiornaIlValoreAttuale() {
        Calendar emissione = Calendar.getInstance();
        emissione.add(Calendar.YEAR, -1);
        Buono b = new Buono("Mario", 1000, emissione);
        ListaBuoni lista = new ListaBuoni();
        lista.add(b);
        // With emission one year back, the same figures come back, and the current value becomes
        // 1000 + 20.1.
        assertArrayEquals(new double[]{10.0, 0.0, 20.1}, GestioneBuoni.calcola(lista, b), 0.001);
        assertEquals(1020.1, b.getValoreAttuale(), 0.001);
    }
}
