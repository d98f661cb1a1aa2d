/*
 * Holds the data of one bond as a serializable bean with a getter and setter per field, plus two
 * enums for its kind and its currency. Both constructors fill the strings with empty values, set
 * the kind to Ordinario and the currency to Euro, and set valoreAttuale to 0. That leaves only
 * imposta (0.0) and dataScadenza (null) at their Java defaults. ListaBuoni keeps these objects in
 * a list and writes them out through XMLEncoder.
 */
package AppObject;

import java.io.Serializable;
import java.util.Calendar;

public class Buono implements Serializable{
    private String beneficiario1;
    private String beneficiario2;
    private Calendar dataEmissione;
    private String emessoDa;
    private String id;
    public enum TipoBuono{Ordinario, Termine};
    public enum Valuta{Lira,Euro};
    private Valuta valuta;
    private TipoBuono tipoBuono;
    private double valore;
    private double valoreAttuale;
    private double imposta;
    /**
     * Package-private, unlike the other fields, and set by neither constructor, so it stays null
     * until setDataScadenza is called.
     */
    Calendar dataScadenza;

    public double getImposta() {
        return imposta;
    }

    public void setImposta(double imposta) {
        this.imposta = imposta;
    }

    public Calendar getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(Calendar dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    /**
     * Sets the issue date to the current moment from Calendar.getInstance(). The public
     * no-argument form is what XMLDecoder calls to rebuild a bond.
     */
    public Buono(){
        beneficiario1="";
        beneficiario2="";
        id="";
        tipoBuono=TipoBuono.Ordinario;
        emessoDa="";
        valore=0;
        valoreAttuale=0;
        dataEmissione=Calendar.getInstance();
        valuta=Valuta.Euro;
    }

    public Buono(String benef1, double valore, Calendar dataEm){
        this.beneficiario1=benef1;
        beneficiario2="";
        this.valore=valore;
        valoreAttuale=0;
        // Keeps the caller's Calendar object itself, so later changes to dataEm also show up in
        // this bond.
        this.dataEmissione=dataEm;
        tipoBuono=TipoBuono.Ordinario;
        emessoDa="";
        id="";
        valuta=Valuta.Euro;
    }

    public String getBeneficiario1() {
        return beneficiario1;
    }

    public void setBeneficiario1(String beneficiario1) {
        this.beneficiario1 = beneficiario1;
    }

    public String getBeneficiario2() {
        return beneficiario2;
    }

    public void setBeneficiario2(String beneficiario2) {
        this.beneficiario2 = beneficiario2;
    }

    public Calendar getDataEmissione() {
        return dataEmissione;
    }

    public void setDataEmissione(Calendar dataEmissione) {
        this.dataEmissione = dataEmissione;
    }

    public String getEmessoDa() {
        return emessoDa;
    }

    public void setEmessoDa(String emessoDa) {
        this.emessoDa = emessoDa;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TipoBuono getTipoBuono() {
        return tipoBuono;
    }

    public void setTipoBuono(TipoBuono tipoBuono) {
        this.tipoBuono = tipoBuono;
    }

    public double getValore() {
        return valore;
    }

    public void setValore(double valore) {
        this.valore = valore;
    }

    public double getValoreAttuale() {
        return valoreAttuale;
    }

    public void setValoreAttuale(double valoreAttuale) {
        this.valoreAttuale = valoreAttuale;
    }

    public Valuta getValuta() {
        return valuta;
    }

    public void setValuta(Valuta valuta) {
        this.valuta = valuta;
    }

    @Override
    public String toString(){
        // Gives for example "Ordinario di 100.0 a favore di " followed by the first beneficiary,
        // since a double always prints with at least one decimal.
        return tipoBuono + " di " + valore + " a favore di " + beneficiario1;
    }
}
