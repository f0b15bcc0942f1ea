package cip.callui;

import cip.callagent.CallHistoryProperty;
import cip.callhist.CallHistoryItemModel;
import cip.dir.FavoriteService;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.snf.BLFSubscriptionData;

import java.util.Date;

/**
 * Class to hold common native callback methods for adding entries to the favorites list from native favorites service
 * Attributes:
 * _jniInitialized - Only init the jni for favorites if it hasn't been done yet
 * _model - favorites are loaded into this DialModel
 * _lineIndex - line index of the favorites entries.
 */

public final class FavoriteNativeCallback
{
	// static var for trace
	private static final String FAV_CALLBACK_CLS = "FavoriteNativeCallback";
    
	/**
	 * This state is shared between updateModelWithFavorites and the native callback, so only the
	 * latest query's model, index and DN are used.
	 */
	private static boolean _jniInitialized = false;    
	private static DialModel _model = null;
	private static int       _lineIndex = 0;
	private static String    _lineDn = "";
    
	/**
	 * The DialModel into which the new favorites entries will be added
	 */
	public static void setResultModel(DialModel _dModel)
    {
        _model = _dModel;
    }   
	/**
	 * The lineIndex of the new favorites entries
	 */    
    public static void setLineIndex(int _lindex)
    {
        _lineIndex = _lindex;
    }
    
    public static void setLineDn(String _dn)
    {
        _lineDn = _dn;
    }
    
	/**
	 * Synchronized so the JNI is initialized at most once. A non-zero result leaves the flag
	 * unset, so the next call retries.
	 */
	public static synchronized int init()
	{

        int f_rc = 0;
        // init the favorites service if not already done
		if (_jniInitialized == false)
		{          
			debug("init calling initJniForFavorites");          
			f_rc = FavoriteService.initJNIForFavorites();
			if (f_rc == 0)
			{
				_jniInitialized = true;
			}
		}
        
        debug("favorites service init rc=" + f_rc);
		return f_rc;
	}

	public static int updateModelWithFavorites(DialModel _model, int index, String dn, String qstr) 
	{
        // Each query asks for entries starting at 0, at most 100 of them.
        int _qIndex = 0;
        int _qCt = 100;
        
        debug("updateModelWithFavorites");

        if (init() != 0)
        {
            err("Failed to init FavoriteService");
            return -1;
        }

        // The callback reads these statics, so they must be set before getFavorites starts the
        // query.
        setResultModel(_model);
        setLineIndex(index);
        setLineDn(dn);
        debug("updateModelWithFavorites: lineIndex=" + index);
        // Returns the service's code. Results arrive later through searchCompletedCallback.
        return FavoriteService.getFavorites(qstr, _qIndex, _qCt);
	}
    
	// Static entry point through which the favorites entries found are passed
	// for the user list and call history list 
    public static int searchCompletedCallback(String qStr, int queryMax, int nFound, int fieldCount, String[] favoriteResults)
	{
        String name;
        String callNumber      = "";
        String cnamSubinfo     = "";
        boolean needRefresh    = false;
        int callHisEntryType   = 25;
        int callDisposition    = 0;
        int callServerId       = 4;
        
        debug("searchCompletedCallback: "
               + " qStr:'"    + qStr + "'" 
               + " found total:" + nFound
               + " out of "    + queryMax
               + ", entry length=" + favoriteResults.length ); 
                
        // Without a model nothing is appended and -1 is returned.
        if (_model == null)
        {
            err("No model defined for callback");           
            return -1;
        } 

        // The loop runs to queryMax, stopping early at the last complete entry in favoriteResults.
        // Each entry must have at least 5 fields: first, last, display name,
        // dial string, primary number. With fieldCount 6, entry 2 starts at index 12.
        for (int i=0; i < queryMax && (i*fieldCount)+4 < favoriteResults.length;i++)
		{
			debug("searchCompletedCallback: Looping thru favorites array: pos=" + i 
                  + " fields start index=" + (i*fieldCount));  
            
			String entryFirstName   = favoriteResults[i*fieldCount];
            String entryLastName    = favoriteResults[(i*fieldCount)+1];
            String entryDisplayName = favoriteResults[(i*fieldCount)+2];
            String entryDialString  = favoriteResults[(i*fieldCount)+3];
            String entryPrimaryNum  = favoriteResults[(i*fieldCount)+4];

            // Name falls back from given/family names to display name, then dial string, then a
            // fixed phrase. If only one of the two names is set, the result keeps a leading or
            // trailing space, for example "Ann ".
            if ((!entryFirstName.equals("") && entryFirstName.length() != 0) 
                || !entryLastName.equals("") && entryLastName.length() != 0)
            {
                name = entryFirstName + " " + entryLastName;                 
            }
            else if (!entryDisplayName.equals("") && entryDisplayName.length() != 0)
            {
                debug("given and family names were empty, setting name to display name");  
                name = entryDisplayName;
            }
            else if (!entryDialString.equals("") && entryDialString.length() != 0)
            {
                debug("given, family and display names were empty, setting name to dial string");
                name = entryDialString;
            }
            else 
            {
                err("no dialString, so set call name so it is not blank");
                name = PhraseTags.getPhraseText(3995); 
            }
            
            
            // When both numbers are empty, callNumber is set to "".
            if (!entryDialString.equals("") && entryDialString.length() != 0)
            {
                debug("using dial string for Favorite number");
                callNumber = entryDialString; 
            }
            else if (!entryPrimaryNum.equals("") && entryPrimaryNum.length() != 0)
            {
                debug("no dial string, using primary number for Favorite number");
                callNumber = entryPrimaryNum;
            }
            else 
            {
                err("No valid data for user visible DN in Favorites!");
                callNumber = "";
            }
            
			BLFSubscriptionData blfData = new BLFSubscriptionData(callNumber, callNumber);
			// cip meta data included in entry
			CallHistoryProperty.CallHistoryItem item = new CallHistoryProperty.CallHistoryItem();
			item.setCallDisposition(3);
			item.setCallHistoryName(name);
			item.setDn(callNumber);            

            // make a fake timestamp to list by ordinal;
            Date currDate = new Date((-1000L) * i);
            
			CallHistoryItemModel thisItem = new CallHistoryItemModel(callHisEntryType, name, 	
                                                                    callNumber, cnamSubinfo, 
                                                                    callServerId, currDate,
                                                                    callDisposition, item, blfData, false);

			_model.appendItemToList(thisItem, _lineIndex, _lineDn);
			needRefresh = true;
		}
        
        // The list is refreshed only if at least one entry was appended.
        if (needRefresh)
        {
			_model.refreshList();
        }
        return 0;
	}
	private static void debug(String msg)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(FAV_CALLBACK_CLS, "?", msg);
    }
    
    private static void err(String msg)
    {
        if (TraceDefaults.checkLevel(Level.ERROR))
			TraceDefaults.traceInterface.error(FAV_CALLBACK_CLS, "?", msg);
    }
}
