/*
 * Holds the user-selected locale as a property whose name and version live under fixed keys, and
 * serves translated phrases from that locale's dictionaries. The locale item descriptors come from
 * four factories and are gathered once, in a fixed order. The items among them that are
 * DictionaryProperty instances are collected lazily into an array, which phrase lookups search or
 * merge. The static getLocale builds a java.util.Locale from a separate language-code property.
 * Reading and writing the attributes also reverts or commits the linked charset and language-code
 * properties, if they were set beforehand.
 */
package cip.l10n;

import cip.props.Property;
import cip.props.StringProperty;
import cip.util.StringUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class UserLocaleProperty extends JarLocaleProperty
{
    /**
     * Registry key for this property; the constructor passes its own name and version keys to the
     * superclass.
     */
    public final static String PROPERTY_NAME =
        "device.settings.config.localization.userlocale";

    /**
     * Single fixed default shared by all instances and returned by getDefaultValue.
     */
    private final static LocaleValue DEFAULT_VALUE =
        new LocaleValue("English_United_States", "Built-In");

    /**
     * Recomputed on every getRemoteFilename call, so it always reflects the current locale value.
     */
    private String remoteFilename;

    /**
     * Both arrays start null and are filled lazily; localeDictionaries stays null when no item is
     * a dictionary, so each later lookup tries to load it again.
     */
    private LocalePropertyDesc[]  localeItems       = null;
    private DictionaryProperty[] localeDictionaries = null;

    /**
     * Optional linked properties: when null they are skipped on read and write, so callers need
     * not set them.
     */
    private Property charsetProperty;
    private Property langCodeProperty;

    public UserLocaleProperty()
    {
        super("device.settings.config.localization.userlocale.name",
              "device.settings.config.localization.userlocale.version");
    }


    // This method sets the field charsetProperty to the passed parameter
    public void setCharsetProperty(Property charsetProperty){
    	this.charsetProperty = charsetProperty;
    }
    
    public void setLangCodeProperty(Property langCodeProperty){
    	this.langCodeProperty = langCodeProperty;
    }
    
    /**
     * Falls back to Locale.ENGLISH whenever the language-code property is missing, empty or yields
     * fewer than two parts, and also when building the Locale throws. If splitting "fr_CA" yields
     * "fr" and "CA", the result is Locale("fr","CA"); a blank first part also leaves English.
     */
    public static Locale getLocale()
    {
    	Locale rtnLocale = null;
    	rtnLocale = Locale.ENGLISH;    	
        if(Property.propertyExists("device.settings.config.localization.userlocale.languagecode"))
        {
        	StringProperty lcProp = (StringProperty)Property.getProperty("device.settings.config.localization.userlocale.languagecode");
        	String pLangCode = lcProp.getValue();
        	if(pLangCode.length() > 0)
        	{
        		String[] langCd = StringUtil.split(pLangCode,'_');        		
        		// Only the first two parts are used; any further parts are ignored.
        		if (langCd.length>=2){
	        		String _langCd = langCd[0];
	        		String ctryCd  = langCd[1];
	        		if (_langCd!=null && _langCd.trim().length()>0){
	        			try{
		        			// A blank country part gives a language-only Locale.
		        			if (ctryCd!=null && ctryCd.trim().length()>0)
		        				rtnLocale = new Locale(_langCd,ctryCd);
		        			else
		        				rtnLocale = new Locale(_langCd);
	        			}catch(Exception e){
	            			rtnLocale = Locale.ENGLISH;
	            			if (TraceDefaults.traceInterface != null)
	            				TraceDefaults.traceInterface.printStackTrace(e);
	            		}        			
	            	}
	            }else{
	            	rtnLocale = Locale.ENGLISH;
	            }
        	}
        }
        return rtnLocale;
    }

  final LocaleValue getDefaultValue()
  {
    return DEFAULT_VALUE;
  }

  /**
   * Searches the dictionaries in array order and returns the first non-null text. Earlier
   * factories therefore win for a shared key: platform, then generation, call control and target.
   * Returns null when no dictionary loaded or none holds the key.
   */
  final public String getPhraseText(Integer key)
  {
    if (localeDictionaries == null) loadDictionaryArray();
    // Checked again because loading leaves the array null when no item is a dictionary.
    if (localeDictionaries == null) return null;

    for (int i=0; i < localeDictionaries.length; i++)
    {
      String text = localeDictionaries[i].getValue(key);
      if (text != null) return text;
    }
    return null;
  }

  /**
   * Merges every dictionary into a new table, never null. Because putAll overwrites, a key present
   * in several dictionaries takes the value of the later one here, while getPhraseText returns the
   * earliest.
   */
  public Hashtable getPhrases()
  {
    if (localeDictionaries == null) loadDictionaryArray();

    Hashtable allPhrases = new Hashtable();
    if (localeDictionaries == null) return allPhrases;

    for (int i = 0; i < localeDictionaries.length; i++)
    {
      Hashtable thisDict = localeDictionaries[i].getValues();
      if (thisDict != null)
        allPhrases.putAll(thisDict);
    }
    return allPhrases;
  }

  /**
   * Built only on the first call; the factory order fixed here is the search order used by the
   * phrase lookups.
   */
  LocalePropertyDesc[] getLocaleItems()
  {
    if (localeItems == null)
    {
      Vector itemsVector = new Vector();

      addItems(itemsVector, PlatformLocalePropsFactory.createLocaleProperties());
      addItems(itemsVector, GenerationLocalePropsFactory.createLocaleProperties());
      addItems(itemsVector, CallControlLocalePropsFactory.createLocaleProperties());
      addItems(itemsVector, TargetLocalePropsFactory.createLocaleProperties());

      localeItems = new LocalePropertyDesc[itemsVector.size()];
      itemsVector.copyInto(localeItems);
    }

    return localeItems;
  }

  /**
   * Synchronized so that two threads cannot both see the name as absent and register it twice.
   * Each item is registered under its descriptor's name the first time it is fetched.
   */
  synchronized protected LocaleItemProperty getLocaleItem(LocalePropertyDesc type)
  {
    LocaleItemProperty item = super.getLocaleItem(type);

    if (! LocaleItemProperty.propertyExists(type.name))
    {
      LocaleItemProperty.addProperty(type.name, item, true);

    }

    return item;
  }

  String getRemoteFilename()
  {
    // Locale name, a slash, then the target name plus ".jar"; with locale "English_United_States"
    // and target "T" this gives "English_United_States/T.jar".
    remoteFilename = getValue().name+"/"+ TargetLocalePropsFactory.getTargetName()+".jar";
    return remoteFilename;
  }

  private void loadDictionaryArray()
  {
    if (localeDictionaries == null)
    {
      // Fills localeItems first, because the loop below reads the field directly.
      getLocaleItems();
      Vector v = new Vector();

      for(int i = 0; i < localeItems.length; i++)
      {
        LocaleItemProperty lip = getLocaleItem(localeItems[i]);
        // Non-dictionary items are still fetched, and so registered by getLocaleItem, but are not
        // kept.
        if (lip instanceof DictionaryProperty)
        {
        	v.add(lip);
        	TraceDefaults.notice(getClass().getName(), "", "localeItems[].filename = "+lip.getFileName());
        }
      }
      if (v.size() > 0)
      {
        localeDictionaries = new DictionaryProperty[v.size()];
        v.copyInto(localeDictionaries);
      }
      else {
        // The array is left null here, so the next lookup retries the load and logs again.
        TraceDefaults.error(getClass().getName(), "", "The local dictionaries Vector was empty -Not creating new localeDictionaries property");
        if(0==localeItems.length){
        	TraceDefaults.error(getClass().getName(), "", "The localeItems array was empty");
        }
        else{
            // Dumps each item's file name and path to help trace why no dictionary was found.
            for(int i = 0; i < localeItems.length; i++)
            {
              LocaleItemProperty lip = getLocaleItem(localeItems[i]);
              TraceDefaults.error(getClass().getName(), "", "localeItems[].filename = "+lip.getFileName());
              TraceDefaults.error(getClass().getName(), "", "localeItems[].path = "+lip.getFilePath());
            }
        }
      }
    }
  }

  private void addItems(Vector v, Object [] a)
  {
    int i;

    for (i = 0; i < a.length; i++)
      v.add(a[i]);
  }

  // Reads the attributes, then reverts the charset and language code properties
  public final void readAttributes(DataInput inStream)
    throws IOException, EOFException
  {
    super.readAttributes(inStream);
    
    if(charsetProperty != null){
    	charsetProperty.revert();
    }
    
    if(langCodeProperty != null){
    	langCodeProperty.revert();
    }
  }

  // Writes the attributes, then commits the charset and language code properties
  public void writeAttributes(DataOutput outStream)
    throws IOException
  {
    super.writeAttributes(outStream);
    
    if(charsetProperty != null){
    	charsetProperty.commit();
    }
    
    if(langCodeProperty != null){
    	langCodeProperty.commit();
    }
    
  }

  /**
   * Cleanup reaches the superclass only when forced; a non-forced call does nothing for this
   * property.
   */
  protected void fileCleanUp(String fileDirName, boolean force)
  {
    if (force)
    {
      super.fileCleanUp(fileDirName, force);
    }
  }

    /**
     * Exact, case-sensitive comparison of the current locale name with "Chinese_China".
     */
    public boolean isChineseLocale()
    {
        String chineseString = "Chinese_China";
        String currentLocaleString = this.getValue().getName();
        if((currentLocaleString.equals(chineseString)))
            return true;
        else return false;

    }
}
