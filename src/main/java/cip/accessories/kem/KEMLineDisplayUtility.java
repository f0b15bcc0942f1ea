/*
 * Drives the screens of key expansion modules (KEMs) through JniNativeKEMApi: labels, line state,
 * call info, alignment and wallpaper, using a layout attribute object picked by the KEM hardware
 * type. initDisplay picks and caches the layout, sets the wallpaper, then pushes each feature
 * key's labels and state for the module's block of line numbers. updateDisplay repeats the push
 * and blanks slots that have no feature key. setLineState and setCallState turn a feature key's
 * state into one or two label lines through setLabels and setLineText before sending state or call
 * info natively. Two static flag grids, indexed by module and slot, are shared by every caller,
 * and setLineText needs the cached layout to be set first.
 */
package cip.accessories.kem;

import cip.cfg.DeviceLines;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.prefs.AppearanceUtils;
import cip.props.AppearanceProperty;
import cip.sys.SystemManager;

import java.io.File;

/**
 * KEM line display utility.
 *
 */
public class KEMLineDisplayUtility {
    
	public static final String CLASS_NAME = "KEMLineDisplayUtility";
	
	/**
	 * Distinct single-bit values, so they can be combined with bitwise OR.
	 */
	public static final int SHORT_TEXT                  = 0x10;
	public static final int TWO_COLUMN                  = 0x08;
	public static final int ONE_COLUMN_SINGLE_LINE      = 0x04;
	public static final int ONE_COLUMN_TWO_LINE         = 0x01;
	
	/**
	 * Label type codes passed as labelType to setLineText, which hands them to the layout
	 * attribute's alignment lookups.
	 */
	public static final int TYPE_INDICATOR              = 0;
	public static final int TYPE_LABEL_SINGLE_LINE      = 1;
	public static final int TYPE_LABEL_FIRST_LINE       = 2;
	public static final int TYPE_LABEL_SECOND_LINE      = 3;
	public static final int TYPE_SESSION_LABEL_SINGLE_LINE = 4;
	public static final int TYPE_SESSION_LABEL_FIRST_LINE = 5;
	public static final int TYPE_SESSION_LABEL_SECOND_LINE = 6;
	public static final int TYPE_CALLCOUNT              = 7;
	public static final int TYPE_REMOTECALLSTATE        = 8;
	public static final int TYPE_SPEEDDIAL        		= 9;
	
	public static final int FORMAT_BITMAP = 1;
	public static final int FORMAT_24BIT_COLOR = 2;
	
	/**
	 * Sentinel for setWallpaper, checked before any use as a module index; it means every module
	 * whose KEMProperty status is 1.
	 */
	public static final int ALL_KEMS = 999;

	/**
	 * mapKEMBuiltInWallpaperPath builds prefix + width + "x" + height + "/" + name + ".png"; for a
	 * 320 by 480 screen and name "abc" that gives "qrc:/kem/wallpaper/320x480/abc.png".
	 */
	public static final String KEM_BUILT_IN_WALLPAPER_PREFIX = "qrc:/kem/wallpaper/";
	/**
	 * Put in front of the resolved filesystem path of a custom wallpaper that exists on disk.
	 */
	public static final String KEM_FS_WALLPAPER_PREFIX       = "file:";
    
    /**
     * Cached layout for the current KEM type; null until getKemLayoutAttrType or initDisplay runs.
     */
    private static KEMLayoutAttribute kemDisplayAttr;
    
    /**
     * One row per supported module and 100 slots, indexed by speedDialId - 1 in setLineState, so
     * speed dial ids 1 to 100 map to a slot; a set slot stops that id from being enabled again
     * until reset.
     */
    private static boolean[][] numFlags = new boolean[DeviceLines.getMaxKEMSupported()][100];
    
    /**
     * One row per supported module and one slot per KEM line; here it is only cleared, and other
     * code reaches it through getLineFlags.
     */
    private static boolean[][] lineFlags = new boolean[DeviceLines.getMaxKEMSupported()][KEMCapabilities.getMaxLines()];
    
    private KEMLineDisplayUtility() {
        // EMPTY
    }
    
    /**
     * Returns KEM layout attribute
     */
    public static KEMLayoutAttribute getKemLayoutAttrType() {
        // The instanceof checks keep the cached object when its type already matches, so repeated
        // calls don't allocate; a null cache fails every check, so the first call always creates
        // one. Unknown types fall back to the EKEM layout.
        if (KEMCapabilities.isLagniappe()) {
            if (!(kemDisplayAttr instanceof LKEMLayoutAttribute)) {
                kemDisplayAttr = new LKEMLayoutAttribute();
            }
        } else if (KEMCapabilities.isWhiteHarbor()) {
            if (!(kemDisplayAttr instanceof WKEMLayoutAttribute)) {
                kemDisplayAttr = new WKEMLayoutAttribute();
            }
        } else if (KEMCapabilities.isEKEM()) {
            if (!(kemDisplayAttr instanceof EKEMLayoutAttribute)) {
                kemDisplayAttr = new EKEMLayoutAttribute();
            }
        } else {
            if (!(kemDisplayAttr instanceof EKEMLayoutAttribute)) {
                kemDisplayAttr = new EKEMLayoutAttribute();
            }
        }
        
        return kemDisplayAttr;
    }
    
    /**
     * Initializes the kem display.
     */
    public static void initDisplay(IKeyExpansionModule kem, int kemIndex) {

		// Must come before setWallpaper, which returns early while the layout is still null.
		kemDisplayAttr = getKemLayoutAttrType();
		setWallpaper(kemIndex);
		int availableLines = KEMSessionUI.getKEMAvailableLines();
        int start_line = DeviceLines.getLineCount() + kemIndex * availableLines + 1; // kemid is start from 0, but line id is start from 1
		TraceDefaults.debug(CLASS_NAME, "initDisplay", "KEM " + kemIndex + ", from line " + start_line + " to line "
		    + (start_line + availableLines));

		// Placed after the wallpaper step, so the wallpaper is still sent when there is no kem
		// object.
		if (kem == null) {
			return;
		}
		KEMFeatureKeyList.dump(); 
		// The layout's default alignment is turned into the value the module expects by
		// getAlignedType.
		int alignedType = kemDisplayAttr.getDefaultAlignment();
		kem.setAlignedType(kemIndex, kemDisplayAttr.getAlignedType(alignedType));
		
		for (int line = start_line; line < start_line + availableLines; line++) {
			KEMFeatureKey featureKey = KEMFeatureKeyList.getKEMFeatureKey(line);			
			if (featureKey != null) {
			    // Only initDisplay resets the call state; updateDisplay pushes the current values
			    // without it.
			    featureKey.initCallState();				
				kem.setText(featureKey.getInstance(), featureKey.getFeatureLabel(), featureKey.getSecondaryLabel());
				kem.setState(featureKey.getInstance(), featureKey.getFeatureState(), featureKey.getFilterState(), 
								featureKey.getFeatureNotification(), featureKey.getCurrentCount());
			}
		}
	}
    
	/**
	 * Updates the KEM display
	 */
	public static void updateDisplay(IKeyExpansionModule kem, int kemIndex) {
		if (kem == null) {
			return;
		}	
		int availableLines = KEMSessionUI.getKEMAvailableLines();
		int start_line = DeviceLines.getLineCount() + kemIndex * availableLines + 1; // kemid is start from 0, but line id is start from 1
		TraceDefaults.debug(CLASS_NAME, "updateDisplay", "KEM " + kemIndex + ", from line " + start_line + " to line "
										+ (start_line + availableLines));

		for (int line = start_line; line < start_line + availableLines; line++) {
			KEMFeatureKey featureKey = KEMFeatureKeyList.getKEMFeatureKey(line);
			if (featureKey != null) {
				kem.setText(featureKey.getInstance(), featureKey.getFeatureLabel(), featureKey.getSecondaryLabel());
				kem.setState(featureKey.getInstance(), featureKey.getFeatureState(), featureKey.getFilterState(), 
						featureKey.getFeatureNotification(), featureKey.getCurrentCount());
			} else {			    
				kem.setText(line, "", "");
				kem.setState(line, 0, 2, 0, 0);
			}
		}
	}
	
    /**
     * Maps name to a built-in KEM wallpaper resource path
     */
    private static String mapKEMBuiltInWallpaperPath(String wallpaper) {
        return KEMLineDisplayUtility.KEM_BUILT_IN_WALLPAPER_PREFIX + kemDisplayAttr.getScreenWidth() + "x"
            + kemDisplayAttr.getScreenHeight() + "/" + wallpaper + ".png";
    }
    
    /**
     * Returns default KEM wallpaper
     */
    private static String getKEMDefaultWallpaper(int themeStyle) {
        // Theme style 1 picks the dark default; any other value picks the light one.
        String prefix = (themeStyle == 1) ? "violetdark" : "violetlight";
        return mapKEMBuiltInWallpaperPath(prefix);
    }    
    
    /**
     * Returns the wallpaper uri to set
     */
    private static String getKEMWallpaper() {
        AppearanceProperty prop = (AppearanceProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.appearance");
        // System wallpaper names map straight to built-in resources.
        if (prop.isSystemWallpaper()) {
            return mapKEMBuiltInWallpaperPath(prop.getWallpaper());
        }
        else {
            String wallpaper = prop.getWallpaper();
            // replace removes every "custom" in the name, so "custom3" becomes "3" before the path
            // lookup.
            if (wallpaper.startsWith("custom")) {
                wallpaper = wallpaper.replace("custom", "");
            }
            String custompath = AppearanceUtils.getKEMCustomWallpaperPath(wallpaper);
            if (custompath != null) {
                String fullPath = FileSystem.getActualPath(custompath);
                File f = new File(fullPath);
                if (f.exists()) {
                    return KEMLineDisplayUtility.KEM_FS_WALLPAPER_PREFIX + fullPath;
                }
            }
            // Reached when there is no custom path or the file is missing, so some wallpaper URI
            // is always returned.
            return getKEMDefaultWallpaper(prop.getThemeStyle());
        }
    }
	    
	/**
	 * Set wallpaper for kem 
	 */
	public static void setWallpaper(int kemId) {
	    /* Layout attribute not yet initialized */
	    if(kemDisplayAttr == null) {
	        return;
	    }
	    AppearanceProperty prop = (AppearanceProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.appearance");
		int themeStyle = prop.getThemeStyle();
		String uri = getKEMWallpaper();
		
		// For ALL_KEMS only modules with status 1 are updated; a single kemId is sent with no
		// status check.
		if (kemId == ALL_KEMS) {
			for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
				KEMProperty kemProperty = KEMProperty.getInstance(i);
				if (kemProperty.getStatus() == 1) {
					JniNativeKEMApi.setWallpaper(i, themeStyle, FORMAT_24BIT_COLOR, uri);
				}
			}
		} else {
			JniNativeKEMApi.setWallpaper(kemId, themeStyle, FORMAT_24BIT_COLOR, uri);
		}
	}

	/**
	 * Set the lableType text on the KEM line 
	 */
	public static void setLineText(int kemId, int line, String text, int labelType) {
	    // The label text is masked as *** in the trace.
	    TraceDefaults.debug(CLASS_NAME, "setLineText",
	        "linkId: " + kemId + ", index:" + line + ", text: ***" + ", labelType: " + labelType);
		
		// Only null is skipped; an empty string is still sent and blanks the line.
		if(text == null) {
		    TraceDefaults.debug(CLASS_NAME, "setLineText", "text is null for linkId:" + kemId + ", index:" + line);
		    return;
		}
		
		// Alignment depends on the label type, the line and whether one-column mode is on.
		JniNativeKEMApi.setText(kemId, line, text,
		        kemDisplayAttr.getHorizontalAlignment(labelType, line, KEMSessionUI.isOneColumn), 
				kemDisplayAttr.getVerticalAlignment(labelType, line, KEMSessionUI.isOneColumn));
	}

	/**
	 * Set line state on the KEM line 
	 */
	public synchronized static void setLineState(int linkId, int lineId, int line, int state, int filterState, int count, int speedDialId) {
		// Sends a line's state and speed dial info to the module, first rewriting its labels for
		// states that carry text.
		String speedDialLabel = "";
		boolean enableSpeedDial = false;
		KEMFeatureKey featureKey = KEMFeatureKeyList.getKEMFeatureKey(line);
        
		// For a slot with no feature key, the state is only sent when it is 0 or the filter state
		// is 2, always with speed dial disabled and an empty label.
		if (featureKey == null) { // empty line on the kem		           
            if (state == 0 || filterState == 2) {
    	        JniNativeKEMApi.setStateWithText(linkId, lineId, state, filterState, count, speedDialId, 
    	                (enableSpeedDial ? 1 : 0), speedDialLabel);
            }
		    return;
		}
		
		// State 0 is treated as 2, and 2 is what is sent natively.
		if(state == 0) {
		    state = 2;
		}
		
		if (state == 2) {
		    // With forward-all active, the second line shows the forward-to text built from the
		    // forward number instead of the secondary label.
		    if (featureKey.isCallForwardAllActive()) {
		        TraceDefaults.debug(CLASS_NAME, "setLineState", "ForwardAll enabled, set callForwardAll label");
		        setLineText(linkId, lineId, featureKey.getFeatureLabel(), TYPE_LABEL_FIRST_LINE);
                setLineText(linkId, lineId, PhraseTags.ForwardTo.toString(featureKey.getCallForwardAllNumber()), 
                        TYPE_LABEL_SECOND_LINE);
		    } else {
		        setLabels(linkId, lineId, featureKey.getFeatureLabel(), featureKey.getSecondaryLabel());
		    }
		} else if (featureKey.isIntercom()) {
		    // Intercom: state 42 shows the secondary label, 43 and 155 to 157 show phrase 8109, 44
		    // and 158 show phrase 8108, and any other state leaves it empty, so setLabels draws a
		    // single line.
		    String label = "";
            if (state == 42) {
                label = featureKey.getSecondaryLabel();
            } else if (state == 43 
                        || state == 155
                        || state == 156
                        || state == 157) {
                label = PhraseTags.getPhraseText(8109);
            } else if (state == 44 
                        || state == 158) {
                label = PhraseTags.getPhraseText(8108);
            }
		    setLabels(linkId, lineId, featureKey.getFeatureLabel(), label);
		} else if (state == 152) {
		    setLabels(linkId, lineId, featureKey.getFeatureLabel(), PhraseTags.getPhraseText(8107));
		} else if (state == 77) {
            setLabels(linkId, lineId, featureKey.getFeatureLabel(), 
                PhraseTags.getPhraseText(8090));
        }
        
        // With speedDialId 5 and count 2 or 3, numFlags[linkId][4] is checked: the first call sets
        // it and enables speed dial, and later calls leave it disabled until resetNumFlags.
        if(speedDialId > 0 && (count == 3 ||  count == 2)) {
           if(! numFlags[linkId][speedDialId-1]) {
               enableSpeedDial = true;
               numFlags[linkId][speedDialId-1] = true;
          }
        }
        
		// Speed dial states always enable speed dial and send the feature label, whatever the flag
		// holds.
		if(KEMLineStates.isSpeedDialOrBLFSpeedDial(state)) {
		    enableSpeedDial = true;
		    speedDialLabel = featureKey.getFeatureLabel();
		}
		
		TraceDefaults.debug(CLASS_NAME, "setLineState", "lineId:" + linkId + ", index:" + lineId + ", state:" + state
		        + ", selected:" + filterState + ", attr:" + count + ", number:" + speedDialId + ", enabled:"
		        + (enableSpeedDial ? 1 : 0));

		JniNativeKEMApi.setStateWithText(linkId, lineId, state, filterState, count, 
		        speedDialId, (enableSpeedDial ? 1 : 0), speedDialLabel);
	}
	
	/**
	 * Set labels
	 */
	private static void setLabels(int linkId, int lineId, String label1, String label2) {
	    // An empty second label gives one single-line label; anything else, even null, takes the
	    // two-line path, and setLineText then skips a null second line.
	    if("".equals(label2)) {
	        setLineText(linkId, lineId, label1, TYPE_LABEL_SINGLE_LINE);
	    } else {
	        setLineText(linkId, lineId, label1, TYPE_LABEL_FIRST_LINE);
	        setLineText(linkId, lineId, label2, TYPE_LABEL_SECOND_LINE);
	    }
	}

	/**
	 * Set the line and call state on the KEM
	 */
	public static void setCallState(int linkId, int lineId, int line, int state, String text) {
		KEMFeatureKey featureKey = KEMFeatureKeyList.getKEMFeatureKey(line);
		if (featureKey == null) { // if it is a empty line on the kem
			return;
		}
		// Intercom keys are skipped here; setLineState handles their labels.
		if (featureKey.isIntercom()) {
		    return;
		}
		// With no text and no connected call, a single-line label is written only when the feature
		// state isn't 2; otherwise nothing is written.
		if ("".equals(text) && !featureKey.isConnectedState()) {
		    if (featureKey.getFeatureState() != 2) {
		        setLineText(linkId, lineId, featureKey.getFeatureLabel(), TYPE_LABEL_SINGLE_LINE);
		    }
		} else {
		    setLineText(linkId, lineId, featureKey.getFeatureLabel(), TYPE_LABEL_FIRST_LINE);
		    setLineText(linkId, lineId, text, TYPE_LABEL_SECOND_LINE);
		}
		
		TraceDefaults.debug(CLASS_NAME, "setCallState", "linkId:" + linkId + ", index:" + lineId
		    + ", lineState=" + state + ", count:" + featureKey.getDisplayingCount()
		    + ", changeFlags=" + featureKey.getChangeFlags());	
		// Line info is sent only when change flags are set, and clearing them afterwards stops the
		// next call from sending it again.
		if (featureKey.getChangeFlags() > 0) {
			JniNativeKEMApi.setLineInfo(linkId, lineId, featureKey.getDisplayingCount(), 
					(featureKey.isRecording() ? 1 : 0), featureKey.getConnectedTime(), featureKey.getChangeFlags());
			featureKey.clearChangeFlags();
		}
	}
    
    /**
     * Returns the shared array itself, so writes by the caller change the flags used here.
     */
    public static synchronized boolean[][] getNumFlags() {
        return numFlags;
    }
    
    /**
     * Clears one module's row; resetNumFlags() with no argument clears every row.
     */
    public static synchronized void resetNumFlags(int linkId) {
        for (int i = 0; i < numFlags[linkId].length; i++) {
            if (numFlags[linkId][i]) {
                numFlags[linkId][i] = false;
            }
        }
    }

    public static synchronized void resetNumFlags() {
        for (int i = 0; i < numFlags.length; i++) {
            for (int j = 0; j < numFlags[i].length; j++) {
                if (numFlags[i][j]) {
                    numFlags[i][j] = false;
                }
            }
        }
    }
    
    /**
     * Returns the shared array itself; the reset methods below clear one row or all rows in the
     * same way as for numFlags.
     */
    public static synchronized boolean[][] getLineFlags() {
        return lineFlags;
    }
    
    public static synchronized void resetLineFlags(int linkId) {
        for (int i = 0; i < lineFlags[linkId].length; i++) {
            if (lineFlags[linkId][i]) {
                lineFlags[linkId][i] = false;
            }
        }
    }
    
    public static synchronized void resetLineFlags() {
        for (int i = 0; i < lineFlags.length; i++) {
            for (int j = 0; j < lineFlags[i].length; j++) {
                if (lineFlags[i][j]) {
                    lineFlags[i][j] = false;
                }
            }
        }
    }
    
    /**
     * Turns a flat line index into a module and a position through KEMSessionUI; an index beyond
     * either array size is ignored.
     */
    public static synchronized void clearLineFlagsbyIdx(int lineIndex){
    	int linkId = KEMSessionUI.getLinkId(lineIndex);
    	int lineId = KEMSessionUI.getPosition(lineIndex);
    	
    	if (linkId < lineFlags.length && lineId < lineFlags[linkId].length) {
    		lineFlags[linkId][lineId] = false;
    	}
    }
}
