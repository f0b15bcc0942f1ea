package cip.l10n;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.props.Property;
import cip.util.JarFileUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * @class LocaleItemProperty Extends Property
 * <p/>
 * This abstract class contains basic functionality for properties backed by an item file within a locale
 */
public abstract class LocaleItemProperty extends Property {
    /** @var LocaleValue currValue */
    private LocaleProperty.LocaleValue localeValue = LocaleProperty.LocaleValue.UNASSIGNED_VALUE;

    /** whether or not this is a required locale item */
    protected boolean required = true;

    /**
     * set the value
     *
     * @param value LocaleValue
     */
    final void setLocaleValue(LocaleProperty.LocaleValue value)
    {
        localeValue = value;
        // Mark the property changed only after the new value is stored, so listeners read the new
        // value.
        setPropertyChanged();
    }

    /**
     * @return LocaleValue
     */
    final LocaleProperty.LocaleValue getLocaleValue()
    {
        return localeValue;
    }

    /**
     * Is this property valid
     *
     * @return boolean true => ok, false => failed
     */
    protected boolean isValid()
    {
        return true;
    }

    /**
     * Create default settings for this item
     *
     * @return boolean true => error, false => ok
     */
    boolean createDefault()
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Creating default from " + getFileName());

        // Copy the bundled resource into the cache first; the parse below reads that cached copy
        // by file name.
        JarFileUtil.getSingleton().generateCacheFileFromResource(getFileName(), getFilePath() + getFileName());
        if (processFile(FileSystem.CACHE_FILESYSTEM + getFileName())) {
            if (TraceDefaults.checkLevel(Level.CRIT))
                TraceDefaults.traceInterface.crit(this.getClass().getName(), "?", "Unable to create default LocaleItemProperty '" + getFileName());
            // Follows the class convention that true means error and false means ok.
            return true;
        } else
            return false;
    }

    /**
     * Read in the atribute value of the class item.
     *
     * @param input - Stream to read from.
     */
    public void readAttributes( final DataInput input )
        throws IOException
    {
        // Name is read before version. This order must match writeAttributes or stored values come
        // back swapped.
        localeValue = new LocaleProperty.LocaleValue( input.readUTF(), input.readUTF() );
    }

    /**
     * write out the members of the item.
     *
     * @param output - Stream to write to.
     */
    public void writeAttributes( final DataOutput output )
        throws IOException
    {
        // Write order is name then version, mirrored by readAttributes. SkinProperty builds its
        // own version from getClassVersion.
        output.writeUTF( localeValue.name );
        output.writeUTF( localeValue.version );
    }

    /**
     * getClassVersion - returns the version of this property
     */
    public int getClassVersion()
    {
        return 3;
    }

    /**
     * Extract the item from a jar file
     * @param file JarFile to extract from
     * @return boolean true => error, false => ok
     */
    boolean processFile(JarFile file)
    {
        boolean failure = false;
        String file_name = FileUtil.createRamFileName( "L10N" );
        File cache_file = new File( FileSystem.getActualPath( file_name ) );
        try {
            extractFileFromJar(cache_file, file);
            failure = processFile(file_name);
        } catch (IOException e) {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "Error extracting file " + getFileName() + " from JAR");

            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.printStackTrace(e);

            // A failed extraction counts as an error only for required items; optional items
            // report ok.
            failure = required;
        } finally {
            // The temporary file is removed whether parsing succeeded or threw, so
            // processFile(String) must be done with it before returning.
            cache_file.delete();
        }
        return failure;
    }

    /**
     * Extract the item from a jar file
     * @param cacheFile File to put result
     * @param jarFile JarFile to extract from
     * @throws IOException - if can't read from the jar
     */
    private void extractFileFromJar(File cacheFile, JarFile jarFile) throws IOException {

        String entryName = getFilePath() + getFileName();
        // Jar entry names carry no leading slash, so "/resources/xml/x.xml" is looked up as
        // "resources/xml/x.xml".
        if(entryName.startsWith("/")) {
          entryName = entryName.substring(1);
        }

        final JarEntry entry = jarFile.getJarEntry(entryName);

        if(entry == null) {
            // A missing entry is reported as an IOException, which processFile(JarFile) treats as
            // an extraction failure.
            throw new IOException("Unable to find entry '" + entryName + "' in locale JAR file.");
        }

        InputStream jar_stream = jarFile.getInputStream(entry);

        cacheFile.delete();
        FileOutputStream cache_stream = new FileOutputStream(cacheFile);
        try {
            byte[] b = new byte[128];
            int nread;
            while ( ( nread = jar_stream.read( b, 0, b.length ) ) != -1 ) cache_stream.write( b, 0, nread );
        } finally {
            try {
                if ( null != jar_stream )
                {
                    jar_stream.close();
                    jar_stream = null;
                }
            } catch ( final Throwable e ) {TraceDefaults.traceInterface.printStackTrace( e );}

            try {
                if ( null != cache_stream )
                {
                    cache_stream.close();
                    cache_stream = null;
                }
            } catch ( final Throwable e ) {TraceDefaults.traceInterface.printStackTrace( e );}
        }
    }

    /** Get the filename for the file this class represents */
    protected abstract String getFileName();

    /**
     * get the path to the file
     *
     * @return String path
     */
    protected abstract String getFilePath();

    /**
     * Extract the information from the source file
     *
     * @param inputfile String file
     * @return boolean true => error, false => ok
     */
    abstract boolean processFile(String inputfile);
}
