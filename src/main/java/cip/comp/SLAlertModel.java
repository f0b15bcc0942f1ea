/*
 * Base for alert pages that gives each unnamed alert a page name "AlertModel-N", with N cycling
 * through 0 to 255. It skips numbers still held by open alerts and releases a number when the
 * alert is disposed. Subclasses supply the softkeys through getFeatures, which initialize installs
 * as dynamic features. Voice output uses the plain-text prompt when one is set, and otherwise the
 * displayed prompt.
 */
package cip.comp;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
* Model for alerts in SL.
*
*/
public abstract class SLAlertModel extends SLComponentModel {
   /**
    * Next candidate number; it wraps back to 0 after reaching MAX_ALERT_NUMBER.
    */
   private static int pageNum = 0;
   /**
    * Numbers held by open alerts. The set is synchronized and is also locked explicitly while a
    * number is being allocated.
    */
   private static Set alertPageIds = Collections.synchronizedSet( new HashSet() );
   private String plainTextPrompt = null;

   /** Number of unique alert names */
   public static final int MAX_ALERT_NUMBER = 256;   

   /**
    * Returns a page number used to form a page name.
    * 
    * @return Page number.
    */
    public static int getPageNum() {
        // Example: after returning 255, pageNum is 256, so the next call resets it and returns 0.
        if ( pageNum == MAX_ALERT_NUMBER ) pageNum = 0;
        return pageNum++;
    }

    
    /**
     * Returns the identifier of the alert page.
     * 
     * @return Page name.
     */
    public static String getAlertPageId() {
        // Probes at most one full cycle of 256 numbers from the first candidate. If all of them
        // are in use, it warns and breaks with the starting number, so the returned name is one
        // already held by an open alert.
        synchronized ( alertPageIds ) {
            int i = getPageNum();
            int pagenum = i;
            
            while ( alertPageIds.contains( i ) ) {
                i = getPageNum();
                
                if ( i == pagenum ) {
                    if ( TraceDefaults.checkLevel( Level.WARN ) )
                        TraceDefaults.traceInterface.warn(
                        "SLAlertModel", "getAlertPageId", "Too many open alerts" );
                    break;
                }
            }
            
            alertPageIds.add( i );
            return "AlertModel-" + i;
        }
    }

    
    /** 
     * Constructor.
     * Builds a new SLAlertModel with a unique <code>Page</code> identifier.
     */
    public SLAlertModel () {
        // On screens that are not small, alerts are shown as non-fullscreen.
        super (getAlertPageId());
		if (!DeviceOtherCapabilities.isSmallScreen()) {
			setFullscreen(false);
		}
    }


    /**
     * A named alert skips the number pool; dispose releases a number only for names that start
     * with "AlertModel-".
     */
    public SLAlertModel ( String name ) {
        super( name );
		if (!DeviceOtherCapabilities.isSmallScreen()) {
			setFullscreen(false);
		}
    }



    public SLAlertModel ( String title, String prompt, int width )
    {
        this();
        setTitle( title );
        setPrompt( prompt, width );
    }


    public SLAlertModel ( String title, String prompt )
    {
        // A width of 0 is passed on to setPrompt.
        this( title, prompt, 0 );
    }

    
    protected void initialize () {    	
        setDynamicFeatures (getFeatures());
    }

    /**
     * The default action closes the alert.
     */
    public void performDefaultAction() {
    	removeMe();
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
    	return null;
    }
    
    
    protected abstract Feature[] getFeatures ();

    
    protected void dispose() {
        String name = getName();
        
        // Parses the suffix back to an Integer to match the boxed value added at allocation. A
        // suffix that is not numeric throws NumberFormatException.
        if ( name.startsWith( "AlertModel-" ) ) {
            String id = name.substring( "AlertModel-".length() );
            alertPageIds.remove( Integer.valueOf( id ) );
        }
        
        super.dispose();
    }
    
   protected Collection getPrefixVF()
   {
      ArrayList vfPrefix = new ArrayList();
      // The voice prefix is a single localized phrase looked up by id.
      vfPrefix.add (PhraseTags.getPhraseText (8522));
      return vfPrefix;
   }

   protected void setPlainTextPrompt( String newPlainTextPrompt )
   {
      plainTextPrompt = newPlainTextPrompt;
   }
   protected Collection getPromptVF()
   {
      ArrayList tempCollection = new ArrayList();
      // A plain-text prompt, when set, takes precedence over the displayed prompt.
      if( null != plainTextPrompt )
      {
         tempCollection.add( plainTextPrompt );
      } else {
         tempCollection.add( getPrompt() );
      }
      return tempCollection;
   }

}
