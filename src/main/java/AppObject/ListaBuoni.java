/*
 * Keeps the bonds in a Vector, shows them to Swing lists as a ListModel, and saves or loads the
 * whole Vector as XML. Each call that can change what is shown (load, add, remove, update)
 * notifies every registered listener with contentsChanged(null). Listeners therefore get no event
 * object and must read the whole list again.
 */
package AppObject;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class ListaBuoni implements ListModel{
    private Vector<Buono> vbuoni;
    private Vector<ListDataListener> listDataListeners=new Vector<ListDataListener>();

    public ListaBuoni() {
        vbuoni=new Vector<Buono>();
    }
    public boolean load(String fileName){
        XMLDecoder decoder=null;
        try {
            decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(fileName)));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ListaBuoni.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        try {
            // Replaces the Vector outright. If decoding throws, the finally block still closes the
            // decoder, the exception reaches the caller, and listeners are not notified.
            vbuoni=(Vector<Buono>)decoder.readObject();
        } finally {
            decoder.close();
        }
        for(ListDataListener l : listDataListeners) l.contentsChanged(null);
        return true;
    }
    public boolean save(String fileName){
        BufferedOutputStream bos=null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(fileName));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ListaBuoni.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        XMLEncoder xenc=new XMLEncoder(bos);
        xenc.writeObject(vbuoni);
        // Closing the encoder flushes and closes the file stream. The method reports true as soon
        // as the file has been opened.
        xenc.close();
        return true;
    }
    public boolean add(Buono b){
        vbuoni.add(b);
        for(ListDataListener l : listDataListeners) l.contentsChanged(null);
        return true;
    }
    public boolean remove(Buono b) {
        // Notifies the listeners and returns true even when b was not in the list.
        vbuoni.remove(b);
        for(ListDataListener l : listDataListeners) l.contentsChanged(null);
        return true;
    }
    
    public Buono get(int index){
        return vbuoni.get(index);
    }

    /**
     * Changes nothing itself and only refreshes views after a bond already in the list was edited
     * in place. contains falls back to identity, because Buono does not override equals.
     */
    public boolean update(Buono b) {
        if(!vbuoni.contains(b))
            return false;
        for(ListDataListener l : listDataListeners) l.contentsChanged(null);
        return true;
    }

    public int getSize() {
        return vbuoni.size();
    }

    public Object getElementAt(int index) {
        return vbuoni.get(index);
    }

    public void addListDataListener(ListDataListener l) {
        listDataListeners.add(l);
    }

    public void removeListDataListener(ListDataListener l) {
        System.out.println("remove Listener: " + l);
        listDataListeners.remove(l);
    }
}
