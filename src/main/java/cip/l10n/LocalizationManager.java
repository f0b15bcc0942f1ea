/*
 * Keeps the user and network locale properties in step with the property store and reacts to
 * changes in them. onPreload creates the charset and language-code properties, attaches them to
 * the user locale, and creates or checks both locale properties. onLoad must come next: it
 * registers this module as a listener through a queue proxy and, when the Unified_Gui_Controller
 * feature is on, builds a Qt translation file from the phrase dictionary. propertyChanged tracks
 * locale state changes, cancels downloads when the IP stack is lost, and when no download remains
 * pending flushes properties and requests a hard reset, delaying the reset while a CAPF session
 * runs.
 */
package cip.l10n;

import cip.featuremanager.NativeFeatureManager;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.io.FileWriter;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.qt.QtProvider;
import cip.sec.CapfStatus;
import cip.sec.CertificateProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;
import cip.sys.IReset;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.util.JarFileUtil;
import cip.util.TimeFormat;
import cip.util.XmlUtil;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @class LocalizationManager - Watches for changes in the properties pertaining to Localization, ie new or changed
 * locales.
 */
public final class LocalizationManager extends Module implements IPropertyListener {

    /** locale properties */
    private UserLocaleProperty userLocale;
    /**
     * Both locale fields are set in onPreload and then read by propertyChanged and
     * handleIpStackFailure, so they are only set after a successful preload.
     */
    private NetworkLocaleProperty networkLocale;

    /**
     * Created in onLoad; the same proxy must be passed to removeListener and removeProxy in
     * onUnload.
     */
    private IPropertyListener.Proxy propertyListenerProxy;
    private PropertyManagerServices propertyManager;

    /**
     * True while either cached locale state equals 4; propertyChanged keeps its previous value to
     * detect the moment pending ends.
     */
    private boolean localizationPending = false;

    /**
     * Last state seen for each locale, so propertyChanged only reacts when the live state differs
     * from this copy.
     */
    private int userLocaleState;
    private int networkLocaleState;
    /**
     * Set when the user locale enters state 1 and consumed when pending localization ends, which
     * leads to a hard reset.
     */
    private boolean resetPending = false;
    /**
     * Set when a reset was put off because a CAPF session was in progress; the lscinstalled branch
     * of propertyChanged then issues the reset.
     */
    private boolean lscIsInstalling = false;

    /**
     * Whether this file exists decides whether onLoad rebuilds the translations.
     */
    private static final String TRANSLATED_TS_FILE = "/usr/local/translated.ts";
    private static final String TRANSLATED_QM_FILE = "/usr/local/translated.qm";

    /**
     * @see cip.sys.AbstractModule#onPreload()
     */
    protected boolean onPreload()
    {
        // If the base preload fails nothing below runs, and the locale fields stay null.
        boolean status = super.onPreload();
        if (status) {
            TraceDefaults.registerCategory();

            propertyManager = SystemManager.getPropertyManager();

            boolean userLocalePropExists;
            boolean networkLocalePropExists;
            Property charsetProperty;
            Property languageCodeProperty;

            // create these properties before initializing the locale properties
            if( !propertyManager.propertyExists( "device.settings.config.localization.userlocale.charset" ) ) {
                // This default is used only when no stored charset property exists; a stored one
                // keeps its persisted value.
                charsetProperty = new StringProperty( "ISO-8859-1" );
                propertyManager.addProperty( charsetProperty, "device.settings.config.localization.userlocale.charset", true );
            }
            else
                charsetProperty = propertyManager.getProperty( "device.settings.config.localization.userlocale.charset" );

            if( !propertyManager.propertyExists( "device.settings.config.localization.userlocale.languagecode" ) ) {
                languageCodeProperty = new StringProperty( "en_US" );
                propertyManager.addProperty( languageCodeProperty, "device.settings.config.localization.userlocale.languagecode", true );
            }
            else
                languageCodeProperty = propertyManager.getProperty( "device.settings.config.localization.userlocale.languagecode" );

            // create the user locale property and initialize it's child objects
            userLocalePropExists = propertyManager.propertyExists( "device.settings.config.localization.userlocale" );
            // A stored property is reused so its persisted state survives; a new one is only added
            // to the store after its default has been created.
            if( !userLocalePropExists )
                userLocale = new UserLocaleProperty();
            else
                userLocale = (UserLocaleProperty)propertyManager.getProperty( "device.settings.config.localization.userlocale" );
            // The two string properties are attached whether the locale property is new or came
            // from the store.
            userLocale.setCharsetProperty( charsetProperty );
            userLocale.setLangCodeProperty( languageCodeProperty );

            // user locale needs to verify the locale or create default
            if(
                userLocale.getState() == 0 ||
                userLocale.checkLocale()
            ) {
                // createDefault returns true on error. On error a stored property is removed; on
                // success a new property is added; a new property that fails is never registered.
                if(userLocale.createDefault())
                {
                    if(userLocalePropExists)
                        propertyManager.removeProperty( userLocale );
                } else if( !userLocalePropExists ) // don't add if it already exists
                    propertyManager.addProperty(userLocale, "device.settings.config.localization.userlocale", true);
            }
            // Seeds the cached state so that a later propertyChanged acts only on a real state
            // change.
            userLocaleState = userLocale.getState();
            userLocale.setMessageQueue(getQueueManager());

            networkLocalePropExists = propertyManager.propertyExists( "device.settings.config.localization.networklocale" );
            if( !networkLocalePropExists )
                networkLocale = new NetworkLocaleProperty();
            else
                networkLocale = (NetworkLocaleProperty)propertyManager.getProperty("device.settings.config.localization.networklocale");
            
            // Same create-or-check sequence as the user locale, without the charset and
            // language-code setup.
            if(
                networkLocale.getState() == 0 ||
                networkLocale.checkLocale())
            {
                if(networkLocale.createDefault())
                {
                    if(networkLocalePropExists)
                       propertyManager.removeProperty( networkLocale);
                } else if( !networkLocalePropExists ) // don't add if it already exists
                    propertyManager.addProperty(networkLocale, "device.settings.config.localization.networklocale", true);
            }
            networkLocaleState = networkLocale.getState();
            networkLocale.setMessageQueue(getQueueManager());
            
            // initialize the phrase tags
            PhraseTags.initialize();
        }
        return status;
    }

    /**
     * @see cip.sys.AbstractModule#onLoad()
     */
    protected boolean onLoad()
    {
        boolean status = super.onLoad();
        if( status ) {
            // One proxy serves all five property names, so every notification arrives through this
            // module's queue and propertyChanged must branch on the name.
            propertyListenerProxy = (IPropertyListener.Proxy)getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
            propertyManager.addListener(propertyListenerProxy, "device.settings.config.localization.userlocale");
            propertyManager.addListener(propertyListenerProxy, "device.settings.config.localization.networklocale");
            propertyManager.addListener(propertyListenerProxy, "device.settings.network.ipstacksstate");
            propertyManager.addListener(propertyListenerProxy, "device.settings.config.localization.userlocale.charset");
            propertyManager.addListener(propertyListenerProxy, "device.settings.security.lscinstalled");
            
            TimeFormat.setTimeLocalizer( new TimeLocalizer() );

            if(NativeFeatureManager.isFeatureEnabled("Unified_Gui_Controller")) {
                try {
                    // The files are built only when the .ts file is missing, so they are rebuilt
                    // on the first load after propertyChanged deletes it in state 1.
                    if(!new File(FileSystem.getActualPath(TRANSLATED_TS_FILE)).exists()) {
                        // Both helpers return 0 on success and -1 on failure. On any failure the
                        // .ts file is deleted, so the next load tries again instead of taking the
                        // partial output as finished.
                        if (translateTs() == 0) {
                            if (generateQmFile() == 0) {
                                QtProvider.installTranslator();
                            } else {
                                FileUtil.deleteFile(TRANSLATED_TS_FILE);
                            }
                        } else {
                            FileUtil.deleteFile(TRANSLATED_TS_FILE);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }
    
    /**
     * Removes the same five listeners added in onLoad. A PropertyException is only logged, and the
     * proxy is still removed from the queue afterwards.
     */
    protected void onUnload()
    {
       try {
           propertyManager.removeListener(propertyListenerProxy, "device.settings.config.localization.userlocale");
           propertyManager.removeListener(propertyListenerProxy, "device.settings.config.localization.networklocale");
           propertyManager.removeListener(propertyListenerProxy, "device.settings.network.ipstacksstate");
           propertyManager.removeListener(propertyListenerProxy, "device.settings.config.localization.userlocale.charset");
           propertyManager.removeListener(propertyListenerProxy, "device.settings.security.lscinstalled");
       } catch (PropertyException ee) {
          TraceDefaults.debug(getClass().getName(), "",ee.toString());
       }
       getQueueManager().removeProxy(propertyListenerProxy);

       // dispose of the PhraseTags
       PhraseTags.dispose();

       TraceDefaults.unregisterCategory();

       super.onUnload();
    }
    
    /**
     * Logs a close failure instead of throwing, so it can be called from catch paths without
     * raising a new exception.
     */
    private void closestream(InputStream stream){
        try {
            stream.close();
        }
        catch(IOException e){
            TraceDefaults.error(this.getClass().getName(), "?", "File close exception!");
        }
    }
    
    /**
     * Runs lrelease to compile the .ts file into the .qm file and blocks until the process exits.
     * Exit code 0 returns 0; a nonzero exit code or any exception returns -1.
     */
    private int generateQmFile(){
        try {
            final ProcessBuilder cmd = new ProcessBuilder("/usr/sbin/lrelease", TRANSLATED_TS_FILE, "-qm", TRANSLATED_QM_FILE );
            final Process process = cmd.start();
            final int err = process.waitFor();

            if(err == 0) {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "qm file generated successfully.");
               return 0;
            } else {
               TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "failed to generate qm file");
            }
        } catch(Exception e) {
          TraceDefaults.traceInterface.printStackTrace(e);
        }
        return -1;
    }
    
    /**
     * Turns printf-style placeholders into Qt numbered ones in order of appearance. Each pass
     * replaces the leftmost %s or %d with %pos. When %d is absent, indexOf gives -1, the first
     * test fails, and the last branch replaces %s. Example: "%d of %s" becomes "%1 of %s" and then
     * "%1 of %2".
     */
    private String formatTranslation(String translation)
    {
        String formatString = translation;
        int pos = 1;

        while(formatString.contains("%s") || formatString.contains("%d")) {
            if(formatString.contains("%s") && formatString.indexOf("%s") < formatString.indexOf("%d")) {
                formatString = formatString.replaceFirst("%s", "%"+pos);
            } else if(formatString.contains("%d")) {
                formatString = formatString.replaceFirst("%d", "%"+pos);
            } else {
                formatString = formatString.replaceFirst("%s", "%"+pos);
            }
            pos++;
        }
        
        return formatString;
    }
    
    /**
     * One dictionary phrase: index is its PhraseTags key, text is its source string, and context
     * counts earlier phrases with the same text, as assigned in translateTs.
     */
    private class PhraseElement {
        int index;
        String text;
        int context;
        
        PhraseElement(int index, String text, int context) {
            this.index = index;
            this.text = text;
            this.context = context;
        }
    }
    
    /**
     * Writes one Qt context block that holds only the elements with this context number. Context 0
     * is named gui and context n is named gui.(n+1), so 1 gives gui.2. Separate contexts let
     * identical source texts carry different translations. The translation is looked up by index,
     * XML-encoded, then passed through formatTranslation.
     */
    private void writeContext(BufferedWriter writer, List<PhraseElement> phraseElements, int context) throws IOException {
        writer.write("<context>\n");
        
        if(context > 0) {
            writer.write("  <name>gui." + (context+1) + "</name>\n");
        } else {
            writer.write("  <name>gui</name>\n");
        }
        
        for(PhraseElement curElement :  phraseElements) {
            if(curElement.context == context) {
                writer.write("  <message>\n");
                writer.write("    <source>" + XmlUtil.encode(curElement.text) + "</source>\n");
                writer.write("    <translation>" + formatTranslation(XmlUtil.encode(PhraseTags.getPhraseText(curElement.index))) + "</translation>\n");
                writer.write("  </message>\n");
            }
        }
        
        writer.write("</context>\n");
    }
    
    /**
     * Sorts by text, then by index, so identical texts sit next to each other in a fixed order and
     * context numbering is the same on every build.
     */
    private int comparePhraseElements(PhraseElement a, PhraseElement b) {
        int result = a.text.compareTo(b.text);
        if(result == 0) {
            // For consistency, when texts are the same, compare indices
            return Integer.compare(a.index, b.index);
        }
        return result;
    }
    
    /**
     * Builds TRANSLATED_TS_FILE from the bundled dictionary: it extracts the resource to a temp
     * file, parses it, collects and sorts the phrases, numbers the contexts, and writes the TS
     * XML. Returns 0 on success, and -1 for a missing file, a parse error, a wrong document type
     * or a write error.
     */
    private int translateTs() {
        TraceDefaults.notice(this.getClass().getName(), "translateTs", "Generating " +TRANSLATED_TS_FILE);
        final String file_name = JarFileUtil.getSingleton().generateTempFileFromResource("/resources/xml/gen-dictionary.utf8.xml");
        XmlParserIF parser = XmlParserFactory.createParser(new XmlDocumentFactory("phrases", NewXmlPhrasesObject.class) );
        InputStream instream = null;
        XmlDocument objectToParse;
        
        try {
            String fullPath = FileSystem.getActualPath( file_name );
            instream = new FileInputStream(fullPath);
            objectToParse = parser.parse( instream, true );
            parser.clearCaches();
            closestream( instream );
        } catch (XmlParserException ex) {
            closestream( instream );
            return -1;
        } catch(FileNotFoundException e) {
            TraceDefaults.error(this.getClass().getName(), "translateTs", "Could not find " + file_name);
            return -1;
        }
        
        // Only a NewXmlPhrasesObject is used; a null or other document type ends the build with
        // -1.
        if(objectToParse == null || objectToParse.getClass() != NewXmlPhrasesObject.class ) {
            TraceDefaults.error(this.getClass().getName(), "translateTs", "parsedItem error");
            return -1;
        }
        
        try {
            final List<PhraseElement> phraseElements = new ArrayList<PhraseElement>();
            
            final NewXmlPhrasesObject phrasesObject = (NewXmlPhrasesObject)objectToParse;
            Iterator iter = phrasesObject.getPhraseIter();
            while(iter.hasNext()) {
                NewXmlPhraseElement phraseElement = (NewXmlPhraseElement) iter.next();
                phraseElements.add(new PhraseElement(phraseElement.getIndex(), phraseElement.getText(), 0));
            }
            
            phraseElements.sort(this::comparePhraseElements);
            
            // scan through creating contexts where needed
            for(int i = 1; i < phraseElements.size(); i++) {
                // Because the list is sorted, each repeat of the previous text takes the next
                // context number. Three phrases with text "OK" and indices 7, 12 and 40 get
                // contexts 0, 1 and 2.
                if(phraseElements.get(i).text.equals(phraseElements.get(i-1).text)) {
                    phraseElements.get(i).context = phraseElements.get(i-1).context + 1;
                }
            }
            
            // The writer encoding matches the utf-8 declared in the header written next.
            BufferedWriter writer = new BufferedWriter(new FileWriter(FileSystem.getActualPath(TRANSLATED_TS_FILE), "utf-8"));
            writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            writer.write("<!DOCTYPE TS>\n");
            writer.write("<TS version=\"2.1\">\n");
    
            // Only contexts 0 through 5 are written; an element whose context number is 6 or
            // higher appears in no block.
            for(int context = 0; context < 6; context++) {
                writeContext(writer, phraseElements, context);
            }
            
            writer.write("</TS>\n");
            writer.close();
        } catch(IOException e){
            TraceDefaults.error(this.getClass().getName(), "translateTs", "IO exception!");
            return -1;
        }
        
        return 0;
    }

    /**
     * Acts only while either locale is in state 4, and only when the IP stack property reports no
     * valid stack. It then cancels both requests, clears both pending flags, and runs both
     * locales' error handling.
     */
    private void handleIpStackFailure()
    {
        // state 4: locale files are being downloaded
        final boolean localeFilesAreDownloading =
                ( userLocale.getState() == 4 ) ||
                ( networkLocale.getState() == 4 );

        // check if we have a valid ip stack
        final IpStacksStateProperty ipstacksstate =
                (IpStacksStateProperty)Property.getProperty( "device.settings.network.ipstacksstate" );
            TraceDefaults.notice(this.getClass().getName(), "", "[handleIpStackFailure] IpStacksStateProperty changed to " + ipstacksstate.toString() +
            ",localeFilesAreDownloading:" + localeFilesAreDownloading);
        if (localeFilesAreDownloading) {
            final boolean haveAValidIpStack = ipstacksstate.haveAValidIpStack();
            TraceDefaults.notice(this.getClass().getName(), "", "LocaleMgr, IP stack changed during updating. Have IP stack=" + haveAValidIpStack);
            if (haveAValidIpStack == false) {
                TraceDefaults.notice(this.getClass().getName(), "", "to cancel userlocale request");
                userLocale.cancelRequest();
                // cancel all outstanding locale requests too
                TraceDefaults.notice(this.getClass().getName(), "", "to cancel networklocale request");
                networkLocale.cancelRequest();
                // With resetPending cleared, the end-of-pending check in propertyChanged does not
                // request a reset for the aborted update.
                resetPending = false;
                localizationPending = false;
                userLocale.handleErrorOccured();
                networkLocale.handleErrorOccured();
            }
        }
    }

    /**
     * propertyChanged called by Property Manager whenever a property has been changed.
     * @param property updated property
     */
    public void propertyChanged( final Property property )
    {
        // Each locale branch first compares the live state with the cached copy, so repeat
        // notifications with an unchanged state do nothing.
        final String prop_name = property.getName();
        TraceDefaults.notice(this.getClass().getName(), "", "LocaleManager detect propety changed: " + prop_name);
        if(prop_name.equals( "device.settings.config.localization.userlocale" ))
        {
            if(userLocaleState != userLocale.getState())
            {
                userLocaleState = userLocale.getState();
                TraceDefaults.notice( this.getClass().getName(), "", "userLoclaeState = " + userLocaleState );
                switch(userLocaleState)
                {
                    // State 1 marks that a reset is needed and deletes the .ts file, so the
                    // translations are rebuilt for the new locale on the next load.
                    case 1:
                        if(NativeFeatureManager.isFeatureEnabled("Unified_Gui_Controller")) {
                            FileUtil.deleteFile(TRANSLATED_TS_FILE);
                        }
                        resetPending = true;
                        break;
                    // State 2 cancels any pending reset and logs phrase 607 to the status log.
                    case 2:
                        resetPending = false;
                        StatusProperty.logStatusMessage(PhraseTags.getPhraseText(607));//User locale update failed
                        break;
                    // State 3 lets the locale property apply the change itself; no reset is
                    // scheduled here.
                    case 3:
                        userLocale.localeChanged();
                        break;
                }
            }
        }
        else if(prop_name.equals("device.settings.config.localization.networklocale"))
        {
            if(networkLocaleState != networkLocale.getState())
            {
                networkLocaleState = networkLocale.getState();
                TraceDefaults.notice( this.getClass().getName(), "", "networkLocaleState = " + networkLocaleState );
                // The network locale never sets resetPending; it handles only states 3 and 2, and
                // for any other value only the cached state changes.
                switch(networkLocaleState)
                {
                    case 3:
                        networkLocale.localeChanged();
                        break;
                    case 2:
                        StatusProperty.logStatusMessage(PhraseTags.getPhraseText(5093));//Network locale update failed
                        break;
                }
            }
        }
        else if( prop_name.equals( "device.settings.network.ipstacksstate" ) ) {
            handleIpStackFailure();
        }
        else if (prop_name.equals( "device.settings.security.lscinstalled" )) {
            // Acts only after a reset was put off for a running CAPF session; other notifications
            // for this property are ignored.
            if(lscIsInstalling) {
                final CertificateProperty lscProperty =
                        (CertificateProperty)SystemManager.getPropertyManager().
                                getProperty("device.settings.security.lscinstalled");
                if(lscProperty != null) {
                    // Value 1 ends the wait and performs the delayed hard reset, returning before
                    // the pending check below. Value 0 drops the wait without resetting. Any other
                    // value keeps waiting.
                    final int lscProgress = lscProperty.getCertificateValue();
                    TraceDefaults.notice(this.getClass().getName(), "", "the LSC property is " + lscProgress);
                    //When LSC property value reach the final value, we can then reset.
                    if (lscProgress == 1) {
                        lscIsInstalling = false;
                        final IReset resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
                        resetService.hardResetRequest();
                        return;
                    } else if (lscProgress == 0) {
                        lscIsInstalling = false;
                    } else {
                        TraceDefaults.notice(this.getClass().getName(), "", "the LSC state is pending.");
                    }
                }
            }
        }

        // Keeping the old flag makes the next test fire once, on the change from pending to not
        // pending. Old true and new false gives true XOR false = true and !false = true; any other
        // pair does nothing.
        final boolean oldState = localizationPending;
        localizationPending = ((userLocaleState == 4) ||
            (networkLocaleState == 4));
        
        // once localization is no longer pending, store the properties and reset if required
        if(((localizationPending ^ oldState) && !localizationPending))
        {
            // Properties are flushed before the reset request below, so the updated locale is
            // stored first.
            SystemManager.getPropertyManager().flushProperties();
            if(resetPending)
            {
                TraceDefaults.notice(this.getClass().getName(), "", "should reset phone after locale change");
                // The reset type is recorded before the CAPF check. If a session is in progress,
                // resetPending is cleared and lscIsInstalling is set, so the lscinstalled branch
                // issues the reset later.
                PropertyHelper.createIntegerProperty("device.status.vm.resettype", 5010, true, false);
                final CapfStatus capfStatus = CapfStatus.getStatus();
                if(capfStatus!=null) {
                    if(CapfStatus.capfSessionInProgress(capfStatus.status)) {
                        TraceDefaults.notice(this.getClass().getName(), "", "capf is in processing,phone will reset after the task is done.");
                        resetPending = false;
                        lscIsInstalling = true;
                        return;
                    } else {
                        TraceDefaults.notice(this.getClass().getName(), "", "capf is not in processing continue to resetting the status is " + capfStatus.status);
                    }
                }
                // With no CAPF status, or no session in progress, the reset is requested at once.
                final IReset resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
                resetService.hardResetRequest();
                resetPending = false;
            }
        }
    }

    /**
     * Additions and removals of the watched properties need no action; only value changes matter.
     */
    public void propertyAdded( final Property property )
    {
        // we are not interested
    }

    public void propertyRemoved( final Property property )
    {
        // we are not interested
    }
}
