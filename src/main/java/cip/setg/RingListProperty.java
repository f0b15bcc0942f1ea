package cip.setg;

import cip.app.Application;
import cip.app.Status;
import cip.cfg.PropertyNames;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.RingCallbackIF;
import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class is used to manage the list of rings configured for the device.
 */
public class RingListProperty extends Property {

    // ---- constants ----------------------------------------------------------------------------

    /**
     * Ring is tied to an admin property.
     */
    public static final int ADMIN_RINGTONE = 0;
    /**
     * Ring is tied to a personal property.
     */
    public static final int PERSONAL_RINGTONE = 1;
    /**
     * Ring is not tied to any property.
     */
    public static final int SYSTEM_RINGTONE = 2;
    /**
     * Value to indicate when ring name is not found.
     */
    public static final int RING_NOT_FOUND = -1;
    
    /**
     * Value to indicate when ring name is default.
     */
    public static final int DEFAULT_RING = 0;

    /**
     * The maximum number of rings that the system supports.
     */
    public static final int MAX_NUMBER_RINGS = 7;

    /*
     * Names of the built-in rings.
     */
    public static final String DEFAULT_RING_1 = "Sunrise";
    public static final String DEFAULT_RING_2 = "Mischief";
    public static final String DEFAULT_RING_3 = "Ripples";
    public static final String DEFAULT_RING_4 = "Reflections";
    public static final String DEFAULT_RING_5 = "Delight";
    public static final String DEFAULT_RING_6 = "Evolve";
    public static final String DEFAULT_RING_7 = "Playful";
    public static final String DEFAULT_RING_8 = "Ascent";
    public static final String DEFAULT_RING_9 = "Calculation";
    public static final String DEFAULT_RING_10 = "Mellow"; 
    public static final String DEFAULT_RING_11 = "Ringer";
    public static final String DEFAULT_RING_12 = "Incoming_EQ";
    
    /**
     * version 2 - Personalization version. Includes newly added fields 
     * for customRingFileName and "type".
     */    
    public static final int VERSION = 1;
    public static final int PERSONALIZATION_VERSION = 2;

    // ---- member variables ---------------------------------------------------------------------
    
    /*
     * The array of ring names, some of which may be "" if less than 7
     * rings are defined.
     */
    private Ring value[] = new Ring[MAX_NUMBER_RINGS];

    /*
     * The source that last modified the rings
     */
    private int lastModifiedSource = 0;

    public static final String PROPERTY_NAME = PropertyNames.RING_INFO;

    private static final String  RING_STORAGE_FILE = "CustomRing.raw";
    
    /*
     * Handle to a previously known application
     */
    private Application theApplication;

    // ---- public methods -----------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param displayNames The display names of the rings.
     * @param fileNames The file names of the rings.
     */
    public RingListProperty(String displayNames[], String fileNames[]) {
        super();
        // Slots are filled in order from index 0. displayNames may hold at most MAX_NUMBER_RINGS
        // names, or the array index throws. fileNames must be at least as long as displayNames.
        for (int i = 0; i < displayNames.length; i++) {
            value[i] = new Ring(fileNames[i],displayNames[i]);
        }
        // fill rest of array entries for rings that are not defined
        for (int i = displayNames.length; i < MAX_NUMBER_RINGS; i++) {
            // Unused slots hold an empty-named Ring rather than null, so loops over
            // MAX_NUMBER_RINGS can call methods on every entry.
            value[i] = new Ring("");
        }
    }
    
    /**
     * Builds system rings with no file name, so requestRing downloads nothing for them.
     */
    public RingListProperty(String displayNames[]) {
        super();
        for (int i = 0; i < displayNames.length; i++) {
            value[i] = new Ring(displayNames[i]);
        }
        // fill rest of array entries for rings that are not defined
        for (int i = displayNames.length; i < MAX_NUMBER_RINGS; i++) {
            value[i] = new Ring("");
        }
    }
    
    
    /**
     * Construct a list containing strings for all 7 rings. 
     */
    public RingListProperty() {
        super();
        for (int i = 0; i < MAX_NUMBER_RINGS; i++) {
            value[i] = new Ring("");
        }
    }

    /**
     * Set the value of the property. This will take the values passed in
     * and store them in the existing 7 slots. If 7 values are not passed 
     * in, clear the other values.
     * 
     * @param displayNames 	The display names corresponding to the ringtone names
     * @param filenames		The filenames corresponding to the ringtone files being set/configured
     */
    public void setValue(String displayNames[], String filenames[]) {
    	
        // Same length rules as the constructor: at most MAX_NUMBER_RINGS names, and at least as
        // many file names.
        for (int i = 0; i < displayNames.length; i++) {
        	
            value[i] = new Ring(filenames[i], displayNames[i]);
        }

        // fill rest of array entries for rings that are not defined
        for (int i = displayNames.length; i < MAX_NUMBER_RINGS; i++) {
            value[i] = new Ring("");
        }

        // Tell the world that this property has changed
        setPropertyChanged();
    }
    
    /**
     * This method will set the cached ring value to an empty value at the given 
     * location.
     * 
     * @param index The index for the ring that will be defined to empty
     */
    public void clearRing(int index) {
    	// Goes through Ring.setRing, which marks the property changed and calls requestRing. With
    	// an empty file name that closes the ring's stream instead of downloading.
    	this.value[index].setRing("", "", SYSTEM_RINGTONE, null);
    }
    
    /**
     * This method will set the cached ring value for an index into the list.
     * 
     * @param filename
     * @param displayValue
     * @param index
     */
    public void setRing(String filename, String displayValue, int index, int type, RingCallbackIF callbackHandler) {
    	// Ring.setRing already marks the property changed and requests the file, so this only adds
    	// a trace of all slots.
    	this.value[index].setRing(filename, displayValue,type,callbackHandler);
    	printInstalledRings();
    }
    
    /**
     * This method will set the cached ring value for an index into the list.
     * 
     * @param filename
     * @param displayValue
     * @param index
     */
    public void setRing(String filename, String displayValue, int index) {
    	setRing(filename, displayValue, index, SYSTEM_RINGTONE, null);
    }

    /**
     * @param sourceFile
     * @param displayValue
     * @param index
     */
    public void setCustomRing(String sourceFile, String displayValue, int index) {
    	// Moves the source file into the single custom-ring storage file, then commits the
    	// property and notifies listeners.
    	this.value[index].setCustomRing(sourceFile, displayValue);
        commitPropertyAndNotify();
    }
    
    /**
     * @return the lastModifiedSource
     */
    public int getLastModifiedSource() {
        return lastModifiedSource;
    }

    /**
     * @param lastModifiedSrouce the lastModifiedSrouce to set
     */
    public void setLastModifiedSource(int lastModifiedSrouce) {
        this.lastModifiedSource = lastModifiedSrouce;
    }

    /**
     * Get the value of the rings configuration set for the device.
     * 
     * @return The rings configured for the system
     */
    public Ring[] getValue() {
        return value;
    }
    
    /**
     * Get the name of the ring at a given index.
     * 
     * @param index The index to get the ring
     * 
     * @return The ring name at the given index
     */
    public Ring getValue(int index) {
    	return value[index];
    }

    /**
     * Return the index of the rings configuration by calling name. 
     * 
     * @param name The ringtone name to lookup
     * 
     * @return The index of the ring
     */
    public int getRingNumber(String name) {
        // The first matching slot wins. The name must not be null. A personal ring matches only
        // "Custom", because getDisplayName returns that for PERSONAL_RINGTONE.
        int ringnum = RING_NOT_FOUND;

        // search the configuration for the given string
        for (int i = 0; i < MAX_NUMBER_RINGS; i++) {
        	if (name.equals(value[i].getDisplayName())) {
                ringnum = i;
        		break;
        	}
        }

        return ringnum;
    }

    /**
     * Return back the index information on the next slot available to put 
     * a ring.
     * 
     * @return The index of the next available slot
     */
    public int getEmptyRingSlot() {
    	// A free slot is one whose display name is "". A personal-type slot never reads as free,
    	// since it reports "Custom".
    	return getRingNumber("");
    }
    
    // ---- property methods ---------------------------------------------------------------------

    /**
     * @see cip.props.Property#readAttributes(DataInput)
     */
    public void readAttributes(DataInput in) throws IOException {
    	// The ring count comes from the stream. After a read, value.length is the stored count
    	// rather than MAX_NUMBER_RINGS.
    	int numbers = in.readInt();
    	Ring[] rings = new Ring[numbers];
    	for(int i = 0; i < numbers; i++) {
    		// Each Ring reads its own fields, and which fields it reads depends on this property's
    		// stored version.
    		rings[i] = new Ring();
    		// pass down the application object to the ring (if it's been initialized).
    		if ( theApplication != null) {
    			rings[i].setApplication(theApplication);
    		}
    		rings[i].readAttributes(in);
    	}
    	
    	// we're finished retrieving so write the result
    	value = rings;
    }

    /**
     * @see cip.props.Property#writeAttributes(DataOutput)
     */
    public void writeAttributes(DataOutput out) throws IOException {
    	Ring rings[] = value;
    	// The count written is the current array length, so readAttributes gets back exactly as
    	// many rings as were written.
    	int numbers = value.length;
    	out.writeInt(numbers);
    	
    	for (int i = 0; i < numbers; i++) {
    		rings[i].writeAttributes(out);
    	}
    }
    
    /**
     * Return the property version number of this property.
     * @return The version of this property instance
     */
    public int getClassVersion() {
    	// Written data always carries version 2, so every saved ring includes customRingFileName
    	// and type.
    	return PERSONALIZATION_VERSION;
    }
    
    /**
     * @see cip.props.Property#fromString(String)
     */
    public void fromString(String s) throws PropertyFormatException {
        // intentionally ignored
    }

    public void clearRings() {
    	// clear all rings except the first one
    	for (int i = 1; i < MAX_NUMBER_RINGS; i++) {
    		// Slot 0 is kept. Each cleared slot marks the property changed, and setPropertyChanged
    		// is then called once more for the whole list.
    		value[i].clearRing();
    	}
    	
    	setPropertyChanged();
    }

    /**
     * This method will cause the rings to be loaded to as well as read
     * from the file system.
     */
    public void loadRings() {
    	// request all the rings be downloaded (if needed)
    	for(int i = 0; i < value.length; i++) {
    		// Iterates value.length, not MAX_NUMBER_RINGS, so it follows however many rings the
    		// last read produced.
    		value[i].requestRing();
    	}
    }
    
    /**
     * Closes all input streams for the rings.
     *
     */
    public void closeRings() {
    	// close the stream of every ring
    	for(int i = 0; i < MAX_NUMBER_RINGS; i++) {
    		value[i].closeRing();
    	}
    }
    
    public void setApplication(Application app) {
    	// The application is kept here as well, so that rings created later by readAttributes get
    	// the same handle.
    	theApplication = app;
    	for(int i = 0; i < MAX_NUMBER_RINGS; i++) {
    		value[i].setApplication(theApplication);
    	}
    }

    /**
     * Outputs all of the installed rings to the trace.
     *
     */
    public void printInstalledRings() {
    	for(int i = 0; i < MAX_NUMBER_RINGS; i++) {
    		value[i].printString();
    	}
    }

    public boolean removeOnVersionMismatch() {
    	if (TraceDefaults.checkLevel(Level.INFO)) {
    		TraceDefaults.traceInterface.info(getClass().getName(), "?", "RingProp:removeOnVersionMismatch() stored: " + getVersion()+ "  current:  " + getClassVersion());
    	}
        // Returning true asks for stored data with a version in the range (VERSION,
        // PERSONALIZATION_VERSION) to be removed instead of read.
        if (getVersion() > VERSION && (getVersion()<PERSONALIZATION_VERSION)) {
        	return true;
        }
    	return false;
    }
    
    public String getRingUri(String displayName, String filename, int type, int cadence, int loopCount) {
        String sURI = null;
        String filePath = null;
        // checking if ring is built-in or user defined
        if( displayName.equals(DEFAULT_RING_1) ){
        	filePath = "/usr/mbin/data/rt/Sunrise.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_2) ){
        	filePath = "/usr/mbin/data/rt/Mischief.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_3) ){
        	filePath = "/usr/mbin/data/rt/Ripples.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_4) ){
        	filePath = "/usr/mbin/data/rt/Reflections.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_5) ){
        	filePath = "/usr/mbin/data/rt/Delight.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_6) ){
        	filePath = "/usr/mbin/data/rt/Evolve.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_7) ){
        	filePath = "/usr/mbin/data/rt/Playful.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_8) ){
        	filePath = "/usr/mbin/data/rt/Ascent.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_9) ){
        	filePath = "/usr/mbin/data/rt/Calculation.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_10) ){
        	filePath = "/usr/mbin/data/rt/Mellow.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_11) ){
        	filePath = "/usr/mbin/data/rt/Ringer.rwb";
        }
        else if( displayName.equals(DEFAULT_RING_12)){
        	filePath = "/usr/mbin/data/rt/Incoming_EQ.rwb";
        }        
        else if(type == PERSONAL_RINGTONE)
        	filePath = FileSystem.getActualPath(RING_STORAGE_FILE);
        else
	        filePath = FileSystem.getActualPath(filename);
        
        sURI = "file://" + filePath + "?" + "cadence" + "=" + cadence + "&" + "loop_count" + "=" + loopCount;

        		
        return sURI;
        
    }
    
    /**
     * Method to create a string for the PSP alert, for acoustics 
     */
    public String getPSPAlertUri(int cadence, int loopCount) 
    {
        String sURI = null;
        String filePath = null;

        filePath = "/usr/mbin/data/rt/psp_alert.rwb";
        sURI = "file://" + filePath + "?" + "cadence" + "=" + cadence + "&" + "loop_count" + "=" + loopCount;        		
        return sURI;        
    }
    
    /**
     * Method to create a string for the NFC, for acoustics 
     */
    public String getNfcAlertUri(boolean isSucess) 
    {
    	 // NFC alerts always play once, with cadence 0.
    	 int cadence = 0, loopCount = 1;
    	 String filePath = null;

        if (isSucess)
        	filePath = "/usr/mbin/data/rt/NFC-detected.rwb";
        else
        	filePath = "/usr/mbin/data/rt/NFC-failed.rwb";
        
        String sURI = "file://" + filePath + "?" + "cadence" + "=" + cadence + "&" + "loop_count" + "=" + loopCount;        		
        return sURI;        
    }
    
    
    public String getRingUri(String displayName, String filename, int type) {
    	
    	// Defaults are cadence 0 and loop count 1.
    	return getRingUri(displayName, filename, type, 0, 1);
    	
    }

    public String getRingUri(String filename, int type, int cadence, int loopCount) {
        String sURI = null;
        String filePath = null;
        
        // An ADMIN_RINGTONE maps to a fixed file, and filename is ignored. Other types resolve
        // filename through the file system.
        if(type == ADMIN_RINGTONE)
        	filePath = "/usr/lib/Sunrise.rwb";
        else
	        filePath = FileSystem.getActualPath(filename);
        
        sURI = "file://" + filePath + "?" + "cadence" + "=" + cadence + "&" + "loop_count" + "=" + loopCount;

        		
        return sURI;
        
    }
    
    public String getRingUri(String filename, int type) {
    	
    	return getRingUri(filename, type, 0, 1);
    	
    }
    
    /*
     * This class is the class that will represent all the static information 
     * associated with the installed rings
     */
    public class Ring {
    	/*
    	 * class version PERSONALIZATION_VERSION = 2
    	 */
    	public static final int PERSONALIZATION_VERSION = 2;
    	// constants
    	public static final String CUSTOM = "Custom";
    	// member variables
    	private String filename;
    	private String displayName;
    	public String customRingFileName = "";
    	private Application theApplication;
    	private FileInputStream theFileStream = null;
    	private ITftp tftpInterface = null;
    	private int type;
    	private RingCallbackIF callbackHandler;

    	/**
    	 * The type field stays at its default of 0, which equals ADMIN_RINGTONE.
    	 */
    	private Ring(String filename,String displayValue) {
    			this.filename = filename;
    			this.displayName = displayValue;
    	}
    	
    	private Ring(String filename,String displayValue, int type) {
    			this.filename = filename;
    			this.displayName = displayValue;
    	}

    	private Ring(String displayValue) {   		
			this.filename = "";
			this.displayName = displayValue;
			this.type = SYSTEM_RINGTONE;
    	}
    	
    	private Ring() {
    		
    	}
    	
    	private void init() {
    	}
    	
    	private void writeAttributes(DataOutput out) throws IOException {
    		// The field order here must match readAttributes. Changing it breaks every stored ring
    		// list.
    		out.writeUTF(filename);
    		out.writeUTF(displayName);
    		out.writeUTF(customRingFileName);
    		out.writeInt(type);
    	}

    	public int getClassVersion() {
    		return PERSONALIZATION_VERSION;
    	}

    	private void readAttributes(DataInput in) throws EOFException, IOException {
    		filename = in.readUTF();
    		displayName = in.readUTF();
    		// pers instances, only read the new file names
    		if (RingListProperty.this.getVersion() >= PERSONALIZATION_VERSION) {
    			customRingFileName = in.readUTF();
    			type = in.readInt();
    			
    			// an empty stored custom ring falls back to the default ring
        		if (type == PERSONAL_RINGTONE && !filename.equals(""))
        		{
        			// A personal ring whose storage file is zero-length falls back to the first
        			// built-in ring.
        			File file = new File(FileSystem.getActualPath(RING_STORAGE_FILE));
        			if (file!=null && file.length() == 0)        				
        			{
        				filename = "";
        				customRingFileName = "";
        				displayName = DEFAULT_RING_1;
        				type = SYSTEM_RINGTONE;
        			}
        			
        		}
    			
    		}
    		
    		// if there is an existing stream , then recreate it based upon the real name,
    		// just in case the read data orphaned the previous stream
    		if(theFileStream != null) {
    			// A stream that is already open was tied to the previous file name, so the ring is
    			// requested again under the name just read.
    			requestRing();
    		}
    	}

    	private void setCustomRing(String sFilePath, String sDisplayName) {
    		
    		// The old stored file is deleted only when a custom name was recorded. If the move
    		// below fails after that, the ring falls back to the first built-in ring.
    		if (!customRingFileName.equals("")) 
    		{   
    			File file = new File(FileSystem.getActualPath(RING_STORAGE_FILE));  
    			file.delete();  
    		}
    		
    		try {
    			if (!sFilePath.equals(""))
   					FileUtil.fileMove(sFilePath, RING_STORAGE_FILE);
    			
    			// This is set even when sFilePath is empty and nothing was moved.
    			customRingFileName = RING_STORAGE_FILE;  
    			type = PERSONAL_RINGTONE;
    			setRing(customRingFileName, sDisplayName);
			} catch (IOException e) {
			      if (TraceDefaults.checkLevel(Level.WARN)) {
			              TraceDefaults.traceInterface.printStackTrace(e);
			      }
			      if (!customRingFileName.equals("")) {
			              customRingFileName = "";
			              type = SYSTEM_RINGTONE;
			              setRing("", DEFAULT_RING_1);
			      }
			}
    	}
    	
    	public void resetCustomInfo() {
 			File file = new File(FileSystem.getActualPath(customRingFileName));  
 			file.delete();  
    		customRingFileName = "";
    	}

    	/**
    	 * Unlike the four-argument setRing, this neither marks the property changed nor changes
    	 * type or callback. setCustomRing commits afterwards.
    	 */
    	private void setRing(String filepath, String sDisplayName) {
    		if (filepath == null) { 
    			filename = "";
    		}
    		else {
    			filename = filepath;
    		}
    		
			displayName = sDisplayName;
			requestRing();
    	}
    	
    	
    	private void setRing(String filepath, String sDisplayName, int type, RingCallbackIF cbkHandler) {
    		// A new personal file replaces the previous one in the storage file. If the move
    		// fails, filename keeps the source path.
    		if ( type == PERSONAL_RINGTONE && !filepath.equals(RING_STORAGE_FILE)) 
    		{   
    			File file = new File(FileSystem.getActualPath(RING_STORAGE_FILE));    			
    			file.delete();    
    			try {
    				if (!filepath.equals("")) 
    				{
    					FileUtil.fileMove(filepath, RING_STORAGE_FILE);
    					// After the move the ring points at the storage file, so requestRing takes
    					// the local path instead of TFTP.
    					filepath = RING_STORAGE_FILE;
    				}
    			} catch (IOException e) {
    			      if (TraceDefaults.checkLevel(Level.WARN)) {
    			              TraceDefaults.traceInterface.printStackTrace(e);
    			      }
    			}
    			
    		} 
    		
    		if (filepath == null) {
    			filename = "";
    		}
    		else {
    			filename = filepath;
    		}
    		
    		displayName = sDisplayName;    	
    		this.type = type;
    		this.callbackHandler = cbkHandler;

    		// This marks the outer property changed before the download is requested, so listeners
    		// see the new names even if the transfer later fails.
    		RingListProperty.this.setPropertyChanged();

    		// request that a file transfer take place
    		requestRing();
    	}
    	
    	private void setRing(String sDisplayName) {
    		// set the value this way to ensure that TFTP handling isn't handled
    		setRing("", sDisplayName, SYSTEM_RINGTONE, null);			
    	}
    	
    	private void clearRing() {
    		// set this property to have an empty file name and display name,
    		// since there is now no information associated with this ring allocation
    		setRing("", "", SYSTEM_RINGTONE, null);
    	}

    	/**
    	 * Method to return the filename
    	 * @return
    	 */
    	public String getFilename() {
    		return filename;
    	}
    	
    	public String getActualFilename()
    	{
    		// Personal rings live in the fixed storage file. Others are read from the cache copy
    		// that requestRing downloads into.
    		if( type == PERSONAL_RINGTONE )
    			return FileSystem.getActualPath(RING_STORAGE_FILE);    		
    		else
    			return FileSystem.getActualPath(FileSystem.CACHE_FILESYSTEM + filename);    		
    	}
    	
    	/**
    	 * Method to return the display name
    	 * @return
    	 */
    	public String getDisplayName() {
	    	// Personal rings always report "Custom" as their name. The label the user chose is
	    	// returned by getDisplayValue instead.
	    	if (type == PERSONAL_RINGTONE)
	    		return CUSTOM;
	    	else    	
	    		return displayName;
    	}

       	public String getDisplayValue() {
	    	if (type == PERSONAL_RINGTONE)
	    		return displayName;
	    	else    	
	    		return "";
    	}

    	public int ringNameToRingNumber(String sDisplay)
    	{
    		int theIndex;
    		
    		if(sDisplay.equals(DEFAULT_RING_1)){
    			theIndex = 0;
    		}
    		else if(sDisplay.equals(DEFAULT_RING_2)){
    			theIndex = 1;
    		}
    		else if(sDisplay.equals(DEFAULT_RING_3)){
    			theIndex = 3;
    		}
    		else {
    			theIndex = 2;
    		}

    		return theIndex;
    	}
    	
    	public int getRingtoneType()    	
    	{   return type; 	}
    	
    	
    	/**
    	 * Methow to set the application
    	 * @param app	The applicationw to set
    	 */
    	public void setApplication(Application app) {
    		theApplication = app;
    		init();
    	}
    	
    	/**
    	 * This method will allow the class to make a TFTP download requesting.
    	 */
    	public void requestRing() {
       		// A personal ring already stored locally needs no transfer, so the callback fires at
       		// once.
       		if (filename.equals(RING_STORAGE_FILE) && type==PERSONAL_RINGTONE) {
       	    	if (callbackHandler != null)
    	    	{
    	    		callbackHandler.ringDownloadComplete();
    	    	}    			
       			return;
       		}
    		// only download something if there is a file to download
    		if (!filename.equals("")) {
        		// The transfer runs asynchronously. Its result arrives in tftpListener, which
        		// opens the stream and calls back.
        		tftpInterface = (ITftp)SystemManager.getService(ITftp.class).getInterface(ITftp.class);
        		tftpInterface.tftpRequest(filename, FileSystem.CACHE_FILESYSTEM + filename, tftpListener);
    		}
    		else {
    			// close the existing stream
    			closeRing();
    	    	// With no file to fetch, the callback still fires, so callers waiting on it are
    	    	// released.
    	    	if (callbackHandler != null)
    	    	{
    	    		callbackHandler.ringDownloadComplete();
    	    	}
    		}
    	}
    	
    	/**
    	 * Closes the ring's input stream
    	 *
    	 */
    	public void closeRing() {
    		if(theFileStream != null) {
    			try {
    				theFileStream.close();
    			} catch (IOException e) {
        			if (TraceDefaults.checkLevel(Level.INFO)) {
             			TraceDefaults.traceInterface.info(getClass().getName(), "?", "Encountered IO Exception: " + e.toString());
        			}
    			}
    		}
    	}
    	
    	/**
    	 * Runs when a transfer started by requestRing finishes.
    	 */
    	private ITftpListener tftpListener = new ITftpListener() {
    		
    		public void tftpRequest(String server , String filename, int status) {

    			// look at the status of this ring (0 and 18 are handled as success)
    			if (status == 0 || status == 18) {
    				// Open a stream to this file
    				try {
    					// Closes any previous stream before opening the new file, so a ring holds
    					// at most one open stream.
    					closeRing();
    					theFileStream = new FileInputStream(FileSystem.getActualPath(filename));
    				} catch (IOException e) {
    	    			if (TraceDefaults.checkLevel(Level.INFO)) {
    	         			TraceDefaults.traceInterface.info(getClass().getName(), "?", "Encountered IO Exception: " + e.toString());
    	    			}
    				} 
    				// The callback fires even if opening the stream threw.
    				if (callbackHandler != null)
    					callbackHandler.ringDownloadComplete();
    			}
    			else {
    				// there was a problem downloading the ringtone,
    				// so revert the property and show a status message
    				if (theApplication != null) {
    					Status theStatus = theApplication.getEnvironment().createStatus(PhraseTags.getPhraseText(371));
   						theApplication.getEnvironment().setStatus(theStatus);
   					}
       				// On failure the outer property is reverted, and an alert is raised if a
       				// callback was registered.
       				revert();
       				if (callbackHandler != null)
       					callbackHandler.displayRingtoneAlert(4);
    			}
    		}
    	};
    	
    	  /**
         * Dump out information about the Ring.
         */
        public void printString() {
        	String myString[] = new String[3];
            myString[ 0] = "Ring.Name=" + displayName;
            myString[ 1] = "Ring.Type=" + this.type;
            myString[ 2] = "Ring.fileName=" + filename;
            TraceDefaults.debug(myString[0],myString[1],myString[2]);
        }
    }
	
	/**
	 * Obtain the current custom ring value.
	 * 
	 * @return The current loaded custom ringtone or null.
	 */
	public Ring getCustomRing(){		
		// Returns the first personal-type slot, but only while the storage file exists. Otherwise
		// it returns null.
		int theIndex = this.getCustomRingIndex();		
		if(this.hasCustomRing()){
			return(this.value[theIndex]);
		}
		else{
			return(null);
		}
	}
	
	/**
	 * Get the index of the custom loaded ringtone.
	 * @return The index of the custom loaded ringtone.
	 */
	public int getCustomRingIndex(){
		Ring theRing = null;
		int theIndex = RING_NOT_FOUND;
		
		for(int lp = 0; lp < this.value.length; lp++){
			theRing = this.value[lp];
			
			// Null slots are skipped, and the first personal-type slot wins.
			if(theRing != null && theRing.getRingtoneType() == PERSONAL_RINGTONE){
				theIndex = lp;
				break;
			}
		}
		
		return(theIndex);
	}
	
	/**
	 * Return a flag identifying if we've loaded a custom ringtone.
	 *
	 * @return True if a custom ringtone has been loaded, false otherwise.
	 */
	public boolean hasCustomRing(){
		// get the index value
		int theIndex = this.getCustomRingIndex();
		
		if (theIndex < 0)
		{
			return (false);
		}
		
		// set the value
		Ring theRing = this.getValue(theIndex);
		
		// check the file
		File theFile = new File(FileSystem.getActualPath(RING_STORAGE_FILE));
		// A personal slot counts only while its storage file is present on disk.
		boolean value = theFile.exists();

		if(theRing.getRingtoneType() == PERSONAL_RINGTONE){
			return(value);
		}
		else{
			return(false);
		}
	}

	
	/**
	 * Cleanup the personalized tone so the user can start over if they want.
	 */
	public void deletePersonalRingtone(){
		
		// remove the file.
		File theFile = new File(FileSystem.getActualPath(RING_STORAGE_FILE));
		theFile.delete();
		
		// clear the ringtone reference
		int theIndex = this.getCustomRingIndex();
	
		// The file is always deleted. A personal ring in slot 0 (DEFAULT_RING) keeps its entry.
		if(theIndex > DEFAULT_RING){
			this.clearRing(theIndex);
		}
	}
	
	/**
	 * Determine if a specified name is a default ringtone.
	 * @param ringName The name to verify.
	 * @return True if the name is a default ring, false otherwise.
	 */
	public boolean isDefaultRing(String ringName){
		boolean returnValue;
		
		// Only the first three built-in names count here, not all twelve DEFAULT_RING constants.
		if (ringName.equals(DEFAULT_RING_1) || 
			ringName.equals(DEFAULT_RING_2) ||
			ringName.equals(DEFAULT_RING_3))
		{
			returnValue = true;
		}
		else
		{
			returnValue = false;
		}
		
		return (returnValue);
	}

}
