/*
 * Asks a remote bond calculator for interest figures by posting an HTML form and pulling the
 * numbers out of the reply. calcoloBuono formats the dates and the amount and sends them to the
 * URL in the buoni.url system property, or to a built-in default. It then cleans the HTML with
 * JTidy into a DOM and collects every table cell that holds a single number it can parse. Any
 * failure along the way prints a short message and returns null instead of throwing. main runs one
 * sample request.
 */
package Gui;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Tidy;

/**
 *
 * <body>
 *      <table>
 *          ...
 *          <table>
 *              ...
 *              <tr>
 *                  <td>Dati Scadenze</td>
 *              </tr>
 *              <tr>
 *                  <td>6mesi </td>
 *                  <td>1.04,50</td>
 *              </tr>
 *          </table>
 *      </table>
 * </body>

 */
public class Tools {

    /**divisa       "" = lire, "E" = euro
     * emissione    calendario di emissione
     * rimborso     calendario di rimborso
     * importo      importo in intero
     *
     * return  restituisce un array di 3 numero double
     *              indice 0 = interessi alla scadenza del primo semestre
     *              indice 1 = interessi alla scadenza dei mesi successivi
     *              indice 2 = interessi lordi alla scadenza di qualsiasi semestre successivo al primo
     */
    public static double[] calcoloBuono(String divisa, Calendar emissione, Calendar rimborso, int importo){
        // Day and month are padded to two digits. Calendar months start at 0, hence the +1, so 5
        // January becomes "05" and "01".
        String sd = "" + emissione.get(Calendar.DATE);
        sd = sd.length()>1? sd : "0"+sd;
        String sm = "" + (emissione.get(Calendar.MONTH)+1);
        sm = sm.length()>1? sm : "0"+sm;
        String sdr = "" + rimborso.get(Calendar.DATE);
        sdr = sdr.length()>1? sdr : "0"+sdr;
        String smr = "" + (rimborso.get(Calendar.MONTH)+1);
        smr = smr.length()>1? smr : "0"+smr;
        // The amount is sent twice: with dot grouping in txtImporto and raw in hdnImporto, so 1000
        // goes out as "1.000" and as "1000".
        String simp=cvt2euro(importo);

        String postData;
        try {
            // Only the names and values are escaped. The birth-date fields are sent empty and the
            // decimals are always "00", so only whole amounts can be requested.
            postData=
                "tipoBuono=O&"+
                URLEncoder.encode("emissioneGiorno","UTF-8") + "=" + URLEncoder.encode(sd, "UTF-8") + "&" +
                URLEncoder.encode("emissioneMese","UTF-8") + "=" + URLEncoder.encode(sm, "UTF-8") + "&" +
                URLEncoder.encode("emissioneAnno","UTF-8") + "=" + URLEncoder.encode(""+emissione.get(Calendar.YEAR),"UTF-8") + "&" +
                URLEncoder.encode("rimborsoGiorno","UTF-8") + "=" + URLEncoder.encode(sdr, "UTF-8") + "&" +
                URLEncoder.encode("rimborsoMese","UTF-8") + "=" + URLEncoder.encode(smr, "UTF-8") + "&" +
                URLEncoder.encode("rimborsoAnno","UTF-8") + "=" + URLEncoder.encode(""+rimborso.get(Calendar.YEAR),"UTF-8") + "&" +
                URLEncoder.encode("nascitaGiorno","UTF-8") + "=" + "&" +
                URLEncoder.encode("nascitaMese","UTF-8") + "=" + "&" +
                URLEncoder.encode("nascitaAnno","UTF-8") + "=" + "&" +
                URLEncoder.encode("txtImporto","UTF-8") + "=" + URLEncoder.encode(simp,"UTF-8") + "&" +
                URLEncoder.encode("txtImportoDec","UTF-8") + "=" + URLEncoder.encode("00","UTF-8") + "&" +
                URLEncoder.encode("divisa","UTF-8") + "=" + URLEncoder.encode(divisa,"UTF-8") + "&" +
                URLEncoder.encode("hdnImporto","UTF-8") + "=" + URLEncoder.encode(""+importo, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            System.out.println("Codifica non supportata");
            return null;
        }
        URL url;
        try {
            url = new URL(System.getProperty("buoni.url", "https://open.bancopostaonline.poste.it/bpol/bfp/buoni_frut.do"));
        } catch (MalformedURLException ex) {
            System.out.println("URL MalFormattato");
            return null;
        }
        URLConnection conn;
        try {
            conn = url.openConnection();
        } catch (IOException ex) {
            System.out.println("Errore I/O - 1");
            return null;
        }
        // Must come before getOutputStream, because it allows a request body to be written, which
        // an HTTP connection sends as a POST.
        conn.setDoOutput(true);
        OutputStreamWriter wr;

        BufferedInputStream bf;
        try {
            wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(postData);
            wr.close();
        } catch (IOException ex) {
            System.out.println("Errore I/O - 2");
            return null;
        }
        try {
            bf = new BufferedInputStream(conn.getInputStream());
        } catch (IOException ex) {
            System.out.println("Errore I/O - 3");
            return null;
        }
        Tidy tidy = new Tidy(); // obtain a new Tidy instance
        tidy.setQuiet(true);
        tidy.setShowWarnings(false);
        // Passing null as the output stream only builds the DOM and does not print the cleaned
        // page.
        Document response = tidy.parseDOM(bf, null);           //create and parse source into DOM document
        try {
            bf.close();
        } catch (IOException ex) {
        }

        Element documentElement = response.getDocumentElement();
        NodeList tds = documentElement.getElementsByTagName("td");

        int cnt=0;
        double dvt[] = new double[6];
        int length = tds.getLength();
        for (int i = 0; i < length; ++i) {
            Node td = tds.item(i);
            if(td.hasChildNodes()) {
                NodeList childNodes = td.getChildNodes();
                // Only cells with exactly one child are tried. A label such as "6mesi" fails to
                // parse. An element child has a null value, so its NullPointerException is also
                // swallowed.
                if(childNodes.getLength()==1) {
                    String value = childNodes.item(0).getNodeValue();
                    try {
                        // Converts the Italian number format: "1.234,56" first loses its dots to
                        // become "1234,56", then the comma turns into a point, giving 1234.56.
                        double d=Double.parseDouble(value.replaceAll("\\.", "").replaceAll(",","."));
                        // cnt is incremented before the array bounds check throws. A seventh
                        // number therefore still raises cnt to 7, and the method returns null.
                        dvt[cnt++]=d;
                    } catch (Exception ex) {
                    }
                }
            }            
        }
        // Only replies with exactly three or six numbers are understood; any other count returns
        // null.
        if(cnt!=3 && cnt!=6)
            return null;
        double dv[] = new double[3];
        if(cnt==3) {
            dv[0]=dvt[0];     // interessi alla scadenza del primo semestre
            dv[1]=dvt[1];     // interessi alla scadenza dei mesi successivi
            dv[2]=dvt[2];     // interessi lordi alla scadenza di qualsiasi semestre successivo al primo
        }
        if(cnt==6) {
            dv[0]=dvt[0];     // interessi alla scadenza del primo semestre
            // With six numbers, the method keeps those at positions 0, 2 and 4 of the order found.
            dv[1]=dvt[2];     // interessi alla scadenza dei mesi successivi
            dv[2]=dvt[4];     // interessi lordi alla scadenza di qualsiasi semestre successivo al primo
        }
        return dv;
    }

    private static String cvt2euro(int value){
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
        unusualSymbols.setDecimalSeparator(',');
        unusualSymbols.setGroupingSeparator('.');
        // Groups by three with '.' and shows no decimals, so 1234567 becomes "1.234.567".
        DecimalFormat myFormat = new DecimalFormat("###,###",unusualSymbols);
        return myFormat.format(value);
    }

    /**
     * only for test
     * @param args
     * @throws MalformedURLException
     * @throws IOException
     */
    public static void main(String args[]) throws MalformedURLException, IOException{
       // Sample request: a bond issued one year ago and redeemed today, for 1000 with divisa ""
       // (lire).
       Calendar emissione = Calendar.getInstance();
       emissione.add(Calendar.YEAR, -1);
       System.out.println(Arrays.toString(calcoloBuono("", emissione, Calendar.getInstance(), 1000)));
    }
}
