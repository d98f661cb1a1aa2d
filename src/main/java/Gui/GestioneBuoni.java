/*
 * Shows a window listing Buono objects held in a ListaBuoni, which is both the data and the
 * JList's model, with a row of buttons that act on it. Nuovo and Modifica open a Scheda form in a
 * confirm dialog. They write its fields into the object only when every field parses, then add it
 * or pass it to lista.update. Calcola asks Tools.calcoloBuono for the interest from the emission
 * date to today and stores valore plus the last returned amount as the current value. Apri and
 * Salva hand a chosen path to lista.load and lista.save and report a false result.
 */
package Gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import AppObject.Buono;
import AppObject.ListaBuoni;

public class GestioneBuoni extends JFrame {
    private final ListaBuoni lista = new ListaBuoni();
    /**
     * The list is its own model, so what add, remove and update do to lista is what the view
     * shows.
     */
    private final JList jList = new JList(lista);
    private final JPanel pulsanti = new JPanel();

    public GestioneBuoni() {
        super("Gestione Buoni");
        // One chooser serves both Apri and Salva, so the folder left in one dialog is where the
        // other opens.
        JFileChooser fc = new JFileChooser();
        pulsante("Nuovo", e -> {
            Buono b = new Buono();
            // The new object joins the list only if the dialog was confirmed and every field
            // parsed; otherwise it is dropped.
            if (modifica(b))
                lista.add(b);
        });
        pulsante("Modifica", e -> {
            Buono b = selezionato();
            // The form writes into the selected object itself, and update is called only once that
            // write has succeeded.
            if (b != null && modifica(b))
                lista.update(b);
        });
        pulsante("Elimina", e -> {
            Buono b = selezionato();
            if (b != null)
                lista.remove(b);
        });
        pulsante("Calcola", e -> calcola());
        pulsante("Apri", e -> {
            // Because of the short-circuit, load runs only after a file is approved, and the
            // message appears only when load returns false.
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && !lista.load(fc.getSelectedFile().getPath()))
                JOptionPane.showMessageDialog(this, "Apertura non riuscita");
        });
        pulsante("Salva", e -> {
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && !lista.save(fc.getSelectedFile().getPath()))
                JOptionPane.showMessageDialog(this, "Salvataggio non riuscito");
        });
        // With no constraint this goes to the centre of the frame's default BorderLayout, taking
        // the space the button row leaves.
        add(new JScrollPane(jList));
        add(pulsanti, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(600, 400);
    }

    private void pulsante(String testo, ActionListener azione) {
        JButton b = new JButton(testo);
        b.addActionListener(azione);
        pulsanti.add(b);
    }

    private Buono selezionato() {
        int i = jList.getSelectedIndex();
        // Gives null when nothing is selected (index -1) or when the index is no longer within the
        // list's size.
        return i < 0 || i >= lista.getSize() ? null : lista.get(i);
    }

    private boolean modifica(Buono b) {
        Scheda scheda = new Scheda(b);
        // Cancelling or closing the dialog leaves b untouched and returns false.
        if (JOptionPane.showConfirmDialog(this, scheda, "Buono", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return false;
        try {
            scheda.scrivi(b);
            return true;
        } catch (ParseException | NumberFormatException ex) {
            // ParseException comes from a date field and NumberFormatException from a number
            // field; in either case scrivi has not changed b.
            JOptionPane.showMessageDialog(this, "Valore non valido: " + ex.getMessage());
            return false;
        }
    }

    private void calcola() {
        Buono b = selezionato();
        if (b == null)
            return;
        double[] dv = calcola(lista, b);
        // The ternary keeps dv[0] from being read when the calculation failed. The current value
        // is read after calcola has updated it.
        JOptionPane.showMessageDialog(this, dv == null ? "Calcolo non riuscito" : String.format(
                "Interessi primo semestre: %.2f%nInteressi mesi successivi: %.2f%nInteressi lordi ultimo semestre: %.2f%nValore attuale: %.2f",
                dv[0], dv[1], dv[2], b.getValoreAttuale()));
    }

    /**
     * Static and free of any window, so it can run on a ListaBuoni alone. Lira maps to an empty
     * currency code and every other currency to E. The end date is now, and the value is cast to
     * int, so 500.75 is sent as 500.
     */
    static double[] calcola(ListaBuoni lista, Buono b) {
        String divisa = b.getValuta() == Buono.Valuta.Lira ? "" : "E";
        double[] dv = Tools.calcoloBuono(divisa, b.getDataEmissione(), Calendar.getInstance(), (int) b.getValore());
        if (dv != null) {
            // On success the current value is valore plus the third amount, the gross interest of
            // the last half-year: 1000 + 20.1 gives 1020.1. A null result leaves b unchanged.
            b.setValoreAttuale(b.getValore() + dv[2]);
            lista.update(b);
        }
        return dv;
    }

    /** il modulo con un campo per ogni proprietà del buono */
    static class Scheda extends JPanel {
        private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        /**
         * Package-visible so GestioneBuoniTest can fill them in directly.
         */
        final JTextField id = new JTextField(20), beneficiario1 = new JTextField(), beneficiario2 = new JTextField(),
                emessoDa = new JTextField(), valore = new JTextField(), valoreAttuale = new JTextField(),
                imposta = new JTextField(), dataEmissione = new JTextField(), dataScadenza = new JTextField();
        final JComboBox<Buono.TipoBuono> tipoBuono = new JComboBox<>(Buono.TipoBuono.values());
        final JComboBox<Buono.Valuta> valuta = new JComboBox<>(Buono.Valuta.values());

        Scheda(Buono b) {
            // Zero rows with two columns lets the grid grow one row per label and field pair.
            super(new GridLayout(0, 2));
            // Non-lenient parsing makes 31/02/2021 a ParseException instead of rolling it over to
            // 03/03/2021.
            formato.setLenient(false);
            campo("Id", id, b.getId());
            campo("Beneficiario 1", beneficiario1, b.getBeneficiario1());
            campo("Beneficiario 2", beneficiario2, b.getBeneficiario2());
            campo("Emesso da", emessoDa, b.getEmessoDa());
            campo("Tipo buono", tipoBuono);
            tipoBuono.setSelectedItem(b.getTipoBuono());
            campo("Valuta", valuta);
            valuta.setSelectedItem(b.getValuta());
            campo("Valore", valore, "" + b.getValore());
            campo("Valore attuale", valoreAttuale, "" + b.getValoreAttuale());
            campo("Imposta", imposta, "" + b.getImposta());
            // The emission date is formatted as is, while a missing expiry date shows as empty
            // text, which scrivi reads back as null.
            campo("Data emissione (gg/mm/aaaa)", dataEmissione, formato.format(b.getDataEmissione().getTime()));
            campo("Data scadenza (gg/mm/aaaa)", dataScadenza,
                    b.getDataScadenza() == null ? "" : formato.format(b.getDataScadenza().getTime()));
        }

        private void campo(String etichetta, JTextField c, String testo) {
            c.setText(testo);
            campo(etichetta, c);
        }

        private void campo(String etichetta, JComponent c) {
            add(new JLabel(etichetta));
            add(c);
        }

        /** legge tutti i campi prima di scrivere: se uno non è valido il buono resta com'era */
        void scrivi(Buono b) throws ParseException {
            // Double.parseDouble expects a dot for decimals, so 612,5 throws
            // NumberFormatException; surrounding spaces are trimmed away.
            double v = Double.parseDouble(valore.getText().trim());
            double va = Double.parseDouble(valoreAttuale.getText().trim());
            double imp = Double.parseDouble(imposta.getText().trim());
            Calendar em = data(dataEmissione.getText());
            Calendar sc = dataScadenza.getText().trim().isEmpty() ? null : data(dataScadenza.getText());
            b.setId(id.getText());
            b.setBeneficiario1(beneficiario1.getText());
            b.setBeneficiario2(beneficiario2.getText());
            b.setEmessoDa(emessoDa.getText());
            b.setTipoBuono((Buono.TipoBuono) tipoBuono.getSelectedItem());
            b.setValuta((Buono.Valuta) valuta.getSelectedItem());
            b.setValore(v);
            b.setValoreAttuale(va);
            b.setImposta(imp);
            b.setDataEmissione(em);
            b.setDataScadenza(sc);
        }

        private Calendar data(String testo) throws ParseException {
            // Calendar.getInstance supplies the default time zone, and the parsed date sets the
            // calendar to midnight of that day.
            Calendar c = Calendar.getInstance();
            c.setTime(formato.parse(testo.trim()));
            return c;
        }
    }

    public static void main(String[] args) {
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> new GestioneBuoni().setVisible(true));
    }
}
