package cip.l10n;

import cip.io.FileSystem;
import cip.props.PropertyFormatException;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * DictionaryProperty is a Property that allows the switching of
 * hash tables for faster component language switching.
 * <br><br>
 * To keep the Properties FileSystem objects <code>immutable</code>
 * these properties each maintain two Hashtables, one as an initial
 * default, the other as the current loaded language.
 */
public abstract class DictionaryProperty extends LocaleItemProperty {
    /**
     * Holds the phrases from the first load. Later loads go into a copy, so these stay as the
     * default language.
     */
    private final Hashtable initialPhrases = new Hashtable();
    /**
     * Null until a load starts. It then points at initialPhrases for the first load, or at a copy
     * of it for later loads.
     */
    private Hashtable currentPhrases = null;

    /**
     * Do not use this method.
     */
    public DictionaryProperty() {
    }


    /**
     * Do not use this method.
     */
    protected final void dispose() {
        super.dispose();

        // If currentPhrases still points at initialPhrases, the same table is cleared twice, which
        // does no harm.
        initialPhrases.clear();
        if (currentPhrases != null)
            currentPhrases.clear();
    }


    /**
     * Set the value of the specified index in LocalizedPhrases to the
     * string text
     *
     */
    private void setValue(int index, String text) {
        // Callers must run preLoad first; while currentPhrases is null this put would throw.
        currentPhrases.put(new Integer(index), text);
        //display debug message
        TraceDefaults.debug(this.getClass().getName(), "", "SetValue(" + index + "," + text + ")");
    }

    /**
     * Return the Hashtable used to store the key and values for the phrases
     * that belong to this phrase and language.
     *
     * @return Returns a java.util.Hashtable
     */
    public Hashtable getValues() {
        return (currentPhrases != null) ? currentPhrases : initialPhrases;
    }

    /**
     * Return the value of the key index phrase in the LocalizedPhrases
     * (Hashtable will be indexed by an Integer).
     *
     */
    final String getValue(Integer index) {
        return (String) getValues().get(index);
    }

    /**
     * Do not use this method.
     *
     */
    public void readAttributes(DataInput in) throws java.io.IOException {
        // Must run before any setValue so that currentPhrases points at a table.
        preLoad();

        try {
            super.readAttributes(in);

            TraceDefaults.info(this.getClass().getName(), "readAttributes", "Read in the Localized dictionary");
            // Stream layout is an int count, then count pairs of int key and UTF text, matching
            // writeAttributes.
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                setValue(in.readInt(), in.readUTF());
            }

            setPropertyChanged();
        } catch (IOException ioe) {
            TraceDefaults.error(this.getClass().getName(), "readAttributes", "read attri error:" + ioe.getMessage());
            // Runs before the exception is rethrown so the table state is settled for the caller.
            loadFailed();
            throw ioe;
        }
    }

    /**
     * Do not use this method.
     */
    public void writeAttributes(DataOutput out) throws java.io.IOException {
        super.writeAttributes(out);

        TraceDefaults.info(this.getClass().getName(), "writeAttributes", "Write out the Localized dictionary");
        // write each of the strings to the file
        if (currentPhrases == null) {
            // Writes an empty dictionary, so readAttributes reads a count of zero and adds
            // nothing.
            out.writeInt(0);
            return;
        }

        out.writeInt(currentPhrases.size());

        Enumeration audit_key = currentPhrases.keys();
        Enumeration audit_value = currentPhrases.elements();

        int i = 0;
        // Both enumerations walk the same table, so keys and values stay paired while it is not
        // modified.
        while (audit_key.hasMoreElements() && audit_value.hasMoreElements()) {
            Integer num = (Integer) audit_key.nextElement();
            String msg = (String) audit_value.nextElement();
            TraceDefaults.debug(this.getClass().getName(), "writeAttributes", "Write: " + num + " Element: " + msg);
            out.writeInt(num);
            out.writeUTF(msg);
            i++;
        }

    }

    /**
     * Returns false when the file loaded and true when it failed.
     */
    boolean processFile(String filename) {
        preLoad();

        TraceDefaults.info(this.getClass().getName(), "processFile", "Parsing " + filename);

        //create the parser
        XmlParserIF xpif = XmlParserFactory.createParser(new XmlDocumentFactory("phrases", NewXmlPhrasesObject.class));
        //parse the file
        XmlDocument phrases = null;

        InputStream readstream = null;
        try {
            //open the stream
            readstream = new FileInputStream(FileSystem.getActualPath(filename));

            //read the data
            NewXmlPhrasesObject obj;
            phrases = xpif.parse(readstream, true);

            //pull out the results
            if (phrases.getClass() == NewXmlPhrasesObject.class) {
                // iterate over the new method
                obj = (NewXmlPhrasesObject) phrases;
                Iterator phraseStrings = obj.getPhraseIter();
                while (phraseStrings.hasNext()) {
                    NewXmlPhraseElement element = (NewXmlPhraseElement) phraseStrings.next();
                    setValue(element.getIndex(), element.getText());
                }

                setPropertyChanged();

                xpif.clearCaches();

                closestream(readstream);
                return false;
            }

        } catch (XmlParserException e) {
            closestream(readstream);
        } catch (FileNotFoundException fnfex) {
            TraceDefaults.error(this.getClass().getName(), "processFile", "Could not find " + filename);
        }

        loadFailed();
        return true;
    }

    private void closestream(InputStream inStream) {
        try {
            inStream.close();
        } catch (IOException e) {
            TraceDefaults.error(this.getClass().getName(), "", "Font File Close exception!");
        }
    }

    /**
     * Only the first load writes into initialPhrases. The second load clones it, so later
     * languages never alter the defaults. After that the clone is reused, and further loads add
     * into it.
     */
    private void preLoad() {
        if (currentPhrases == null)
            currentPhrases = initialPhrases;
        else if (currentPhrases == initialPhrases)
            currentPhrases = (Hashtable) initialPhrases.clone();
    }

    private void loadFailed() {
        // Drops only the reference to initialPhrases. A cloned table is kept as it stands.
        if (currentPhrases == initialPhrases)
            currentPhrases = null;

        TraceDefaults.error(this.getClass().getName(), "loadFailed()", "load phrase failed.");
    }

    /**
     * Returns the class version: the parent's version in the upper
     * bits combined with the locale format version (670) in the lower
     * 16 bits.
     *
     * @return return the version of the information stored in this file.
     */
    public int getClassVersion() {
        TraceDefaults.info("", "", "==! LOCALE_VERSION=670 class version for "
                + this.getName() + " = " + ((super.getClassVersion() << 16) + 670));
        // Example: a parent version of 3 gives (3 << 16) + 670 = 196608 + 670 = 197278. 670 fits
        // in the low 16 bits.
        return (super.getClassVersion() << 16) + 670;
    }

    /**
     * Not supported; always throws a PropertyFormatException.
     */
    public void fromString(String in) throws PropertyFormatException {
        throw new PropertyFormatException("fromString not supported");
    }

    /**
     * Create the default initial language for this dictionary.
     */
    boolean createDefault() {
        // With the reference cleared, the next load again writes into initialPhrases.
        currentPhrases = null;
        return super.createDefault();
    }
}
