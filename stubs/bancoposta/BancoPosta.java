/*
 * Stand-in for the postal bank's online bond calculator, which can't be reached here.
 * It answers the form that Gui.Tools.calcoloBuono posts with the HTML table that Tools reads,
 * computing the interest with a fixed annual gross rate.
 * Start: java stubs/bancoposta/BancoPosta.java [port] [rate in %]   (8090 and 2 by default)
 */
package bancoposta;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BancoPosta {

    public static HttpServer avvia(int porta, double tasso) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.createContext("/bpol/bfp/buoni_frut.do", ex -> rispondi(ex, tasso));
        server.start();
        return server;
    }

    private static void rispondi(HttpExchange ex, double tasso) throws IOException {
        int stato = 200;
        String pagina;
        try {
            Map<String, String> campi = new HashMap<>();
            for (String coppia : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = coppia.split("=", 2);
                campi.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            double importo = Double.parseDouble(campi.get("hdnImporto"));
            long mesi = Period.between(data(campi, "emissione"), data(campi, "rimborso")).toTotalMonths();
            double lordi = importo * (Math.pow(1 + tasso / 2, mesi / 6) - 1);
            pagina = "<html><body><table><tr><td><table>"
                    + "<tr><td>Dati Scadenze</td></tr>"
                    + riga("Interessi primo semestre", importo * tasso / 2)
                    + riga("Interessi mesi successivi", (importo + lordi) * tasso / 12 * (mesi % 6))
                    + riga("Interessi lordi ultimo semestre", lordi)
                    + "</table></td></tr></table></body></html>";
        } catch (RuntimeException e) {
            stato = 400;
            pagina = "Dati non validi";
        }
        byte[] corpo = pagina.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(stato, corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    private static LocalDate data(Map<String, String> campi, String nome) {
        return LocalDate.of(Integer.parseInt(campi.get(nome + "Anno")),
                Integer.parseInt(campi.get(nome + "Mese")), Integer.parseInt(campi.get(nome + "Giorno")));
    }

    private static String riga(String etichetta, double valore) {
        return String.format(Locale.ITALY, "<tr><td>%s</td><td>%,.2f</td></tr>", etichetta, valore);
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        avvia(porta, args.length > 1 ? Double.parseDouble(args[1]) / 100 : 0.02);
        System.out.println("Calcolatore buoni in ascolto su http://localhost:" + porta + "/bpol/bfp/buoni_frut.do");
    }
}
