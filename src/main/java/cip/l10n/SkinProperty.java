/*
 * Locale item that reads a text alignment from the skin XML file and stores it along with the base
 * locale value. LocaleItemProperty finds target-skin.xml under /resources/xml/ and calls
 * processFile, which parses it into a NewXmlSkinObject and sets the alignment. readAttributes and
 * writeAttributes put the alignment string after the base name and version, so the two methods
 * must keep the same order.
 */
package cip.l10n;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.PropertyFormatException;
import cip.ui.UIAlignment;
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

/**
 * @class SkinProperty
 */
public class SkinProperty extends LocaleItemProperty {

    /** @var String value for the name of the file */
    public static final String FILE_NAME = "target-skin.xml";

    /** @var String value for the path of the file */
    public static final String FILE_PATH = "/resources/xml/";

    /** @var UIAlignment "left", "right", or "default" */
    private UIAlignment alignment = UIAlignment.DEFAULT;

    /** @var PROPERTY_NAME property name to use */
    public static final String PROPERTY_NAME = "device.localization.skin";

    protected final void dispose()
    {
        super.dispose();
    }

    /**
     * Set the alignment type
     *
     * @param align String alignment type
     */
    protected void setAlignment( String align )
    {
        // Matching ignores case and compares against the RIGHT and LEFT names. Any other string
        // becomes DEFAULT, so an unknown stored value never raises an error.
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setAlignment(" + align + ")");
        if(align.equalsIgnoreCase(UIAlignment.RIGHT.toString())) {
            alignment = UIAlignment.RIGHT;
        } else if(align.equalsIgnoreCase(UIAlignment.LEFT.toString())) {
            alignment = UIAlignment.LEFT;
        } else {
            alignment = UIAlignment.DEFAULT;
        }
    }

    /**
     * Get the alignment value
     *
     * @return alignment UIALignment enum
     */
    public final UIAlignment getAlignment()
    {
        return alignment;
    }

    /**
     * Extract the information from the source file
     *
     * @param inputfile String file
     * @return boolean true => error, false => ok
     */
    boolean processFile(String inputfile)
    {
        // Returns true only when parsing yields a document of another class. A missing file, a
        // parse error or a null result is logged and returns false, as success does, and leaves
        // the alignment unchanged.
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Parsing " + inputfile);
        XmlParserIF parser = XmlParserFactory.createParser(new XmlDocumentFactory("skin", NewXmlSkinObject.class));
        XmlDocument objectToParse = null;
        FileInputStream file_stream = null;
        try
        {
            file_stream = new FileInputStream(FileSystem.getActualPath(inputfile));
            objectToParse = parser.parse(file_stream, true);
            // On this path the stream is closed here. The parse-error branch closes it itself, and
            // no stream is open when the file is missing.
            parser.clearCaches();
            closestream( file_stream );
        }
        catch (FileNotFoundException e)
        {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "File not found");
        }
        catch (XmlParserException e)
        {
            closestream( file_stream );
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "Error parsing Skin file");
            return false;
        }

        if ( objectToParse != null && objectToParse.getClass() == NewXmlSkinObject.class )
        {
            this.setAlignment( ( (NewXmlSkinObject)objectToParse).getAlignment() );
            // Marks the property changed so listeners see the new alignment.
            this.setPropertyChanged();
            return false;
        } else {
            if( objectToParse == null) {
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "Error parsing Skin file, data is null" );
                return false;
            }
        }
        return true;
    }

    /**
     * close stream
     * @param stream InputStream
     */
    protected void closestream(InputStream stream)
    {
        try
        {
            stream.close();
        }
        catch( IOException e )
        {
            if (TraceDefaults.checkLevel(Level.CRIT))
                TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "Font File Close exception!" );
        }
    }

    /**
     * @inheritDoc
     */
    public int getClassVersion()
    {
        // Puts the base version in the upper 16 bits and this class's own number in the lower
        // bits: with base version 3, (3 << 16) + 670 = 197278.
        return ( super.getClassVersion() << 16 ) + 670;
    }

    /**
     * @inheritDoc
     */
    public void fromString(String source) throws PropertyFormatException
    {
        // Skin values come only from the XML file or the serialized form, never from a string.
        throw new PropertyFormatException("fromString not supported");
    }

    /**
     * Get the filename for the file this class represents
     *
     * @return FILENAME
     */
    protected String getFileName()
    {
        return FILE_NAME;
    }

    /**
     * get the path to the file
     *
     * @return path
     */
    protected String getFilePath()
    {
        return FILE_PATH;
    }

    /**
     * @see cip.props.Property#readAttributes(java.io.DataInput)
     */
    public void readAttributes(DataInput input) throws IOException
    {
        // The base class reads the locale name and version first, so the alignment string must
        // follow them, in the order writeAttributes writes it.
        super.readAttributes(input);
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Read in the Skin property");
        // A stored RIGHT or LEFT name maps back to the same value; any other string becomes
        // DEFAULT.
        setAlignment(input.readUTF());
        setPropertyChanged();
    }

    /**
     * @see cip.props.Property#writeAttributes(java.io.DataOutput)
     */
    public void writeAttributes(DataOutput output) throws IOException
    {
        super.writeAttributes(output);
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Write out the Skin property");
        output.writeUTF(alignment.toString());
    }
}
