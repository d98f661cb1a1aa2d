/*
 * Checks ListaBuoni both as a list and as the model of a JList, including a save and load round
 * trip through a temporary file. JUnit 4 builds a new test object for each method, so every test
 * starts with an empty lista bound to its own jList.
 */
package AppObject;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.JList;
import org.junit.Test;

public class ListaBuoniTest {
    private final ListaBuoni lista = new ListaBuoni();
    /**
     * Reading through jList.getModel() checks that changes to lista show up in the view's model.
     */
    private final JList jList = new JList(lista);

    @Test
    public void aggiungeERimuoveBuoni() {
        Buono a = new Buono("Mario", 500, Calendar.getInstance());
        Buono b = new Buono("Anna", 1000, Calendar.getInstance());
        lista.add(a);
        lista.add(b);
        assertEquals(2, jList.getModel().getSize());
        // Items keep insertion order: b, added second, is at index 1.
        assertSame(b, lista.get(1));
        lista.remove(a);
        assertEquals(1, lista.getSize());
        // After a is removed, b moves up to index 0.
        assertSame(b, jList.getModel().getElementAt(0));
    }

    @Test
    public void aggiornaSoloBuoniDellaLista() {
        Buono b = new Buono("Mario", 500, Calendar.getInstance());
        lista.add(b);
        b.setValore(750);
        assertTrue(lista.update(b));
        assertEquals(750, ((Buono) jList.getModel().getElementAt(0)).getValore(), 0);
        // A Buono that was never added is not updated, and update reports false.
        assertFalse(lista.update(new Buono()));
    }

    @Test
    public void salvaERicarica() throws Exception {
        Buono b = new Buono("Mario", 500, new GregorianCalendar(2001, Calendar.MARCH, 15));
        b.setBeneficiario2("Anna");
        b.setEmessoDa("Ufficio 12");
        b.setId("A-1");
        b.setValuta(Buono.Valuta.Lira);
        b.setTipoBuono(Buono.TipoBuono.Termine);
        b.setValoreAttuale(612.5);
        b.setImposta(12.5);
        b.setDataScadenza(new GregorianCalendar(2021, Calendar.MARCH, 15));
        lista.add(b);
        // The file is removed when the JVM exits.
        File f = File.createTempFile("buoni", ".xml");
        f.deleteOnExit();
        assertTrue(lista.save(f.getPath()));

        ListaBuoni letta = new ListaBuoni();
        assertTrue(letta.load(f.getPath()));
        assertEquals(1, letta.getSize());
        Buono r = letta.get(0);
        assertEquals("Mario", r.getBeneficiario1());
        assertEquals("Anna", r.getBeneficiario2());
        assertEquals("Ufficio 12", r.getEmessoDa());
        assertEquals("A-1", r.getId());
        assertEquals(Buono.Valuta.Lira, r.getValuta());
        assertEquals(Buono.TipoBuono.Termine, r.getTipoBuono());
        assertEquals(500, r.getValore(), 0);
        assertEquals(612.5, r.getValoreAttuale(), 0);
        assertEquals(12.5, r.getImposta(), 0);
        // Dates are compared in milliseconds, so the whole instant must survive the round trip,
        // not just the day.
        assertEquals(b.getDataEmissione().getTimeInMillis(), r.getDataEmissione().getTimeInMillis());
        assertEquals(b.getDataScadenza().getTimeInMillis(), r.getDataScadenza().getTimeInMillis());
    }

    @Test
    public void fileMancanteNonSiApreNeSiSalva() throws Exception {
        File f = File.createTempFile("buoni", ".xml");
        // Deleting the new temporary file leaves a path that surely does not exist.
        f.delete();
        lista.add(new Buono("Mario", 500, Calendar.getInstance()));
        assertFalse(lista.load(f.getPath()));
        // A failed load leaves the list's existing entry in place.
        assertEquals(1, lista.getSize());
        // Saving inside the missing path treats it as a folder, so the write cannot succeed and
        // save returns false.
        assertFalse(lista.save(new File(f, "buoni.xml").getPath()));
    }
}
