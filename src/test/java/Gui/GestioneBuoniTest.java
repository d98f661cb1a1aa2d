/*
 * Checks that Scheda.scrivi writes every field or none. An impossible date keeps the earlier edits
 * out of the Buono, valid input writes them all, and an empty expiry clears the date.
 */
package Gui;

import static org.junit.Assert.*;

import AppObject.Buono;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class GestioneBuoniTest {

    @Test
    public void laSchedaScriveTuttoONiente() throws Exception {
        Buono b = new Buono("Mario", 500, new GregorianCalendar(2001, Calendar.MARCH, 15));
        GestioneBuoni.Scheda scheda = new GestioneBuoni.Scheda(b);
        scheda.beneficiario1.setText("Anna");
        scheda.valuta.setSelectedItem(Buono.Valuta.Lira);
        // With non-lenient parsing, 31 February is rejected, so the name and currency set above
        // must not reach b.
        scheda.dataScadenza.setText("31/02/2021");
        try {
            scheda.scrivi(b);
            fail();
        } catch (ParseException ex) {
        }
        assertEquals("Mario", b.getBeneficiario1());
        assertEquals(Buono.Valuta.Euro, b.getValuta());

        scheda.dataScadenza.setText("15/03/2021");
        scheda.valore.setText("750");
        scheda.scrivi(b);
        assertEquals("Anna", b.getBeneficiario1());
        assertEquals(Buono.Valuta.Lira, b.getValuta());
        assertEquals(750, b.getValore(), 0);
        assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 15).getTime(), b.getDataScadenza().getTime());

        scheda.dataScadenza.setText("");
        scheda.scrivi(b);
        assertNull(b.getDataScadenza());
    }
}
