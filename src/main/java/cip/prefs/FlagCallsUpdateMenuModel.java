package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.callhist.CallHistoryExitIf;
import cip.callhist.FlagCallMenu;
import cip.comp.ComponentFeature;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * This is the model behind the menu that allows editing or deleting
 * of flagged calls.
 * Features also include handling for edit and unflag.
 */
public class FlagCallsUpdateMenuModel extends SLMenuModel implements 
                                                                   IPropertyListener 
{
    static final String pageId="FlagList";
    /**
     * Reused on every getFeatures call, so callers always get this same array. Slot 0 is exit,
     * slot 1 edit and slot 2 unflag.
     */
    private Feature[]    myFeatureSet = new Feature[3];
    /**
     * True when getInfo found at least one spam or telemarketer record. getFeatures reads it to
     * decide whether edit and unflag are enabled.
     */
    boolean      listsize = false;
    /**
     * Stays -2 until setOriginalIndex records the selection before a delete. refreshList reads it
     * afterwards.
     */
    private int          originalIndex = -2;
    private int          keepIndex = -2;
    private static FlagCallsUpdateMenuModel instance = null;

    /**
     * Constructs this FlagCallsUpdateMenuModel
     */
    public FlagCallsUpdateMenuModel()
    {
        super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION );
        setPrompt(PhraseTags.getPhraseText(5486));
        // Each construction replaces the shared instance, so getInstance returns the most recently
        // built menu.
        instance = this;
        setShowIndex( false );
    }

    /**
     * Performed when the AbstractMenuModel is activated
     * (e.g. just before it is displayed)
     */
    protected void initialize()
    {
        // Set title
        setTitle(PhraseTags.getPhraseText(5485));
        // Set the list
        theList = getList();
        // The list is rebuilt before the features are chosen because getInfo sets listsize, which
        // getFeatures reads.
        updateInfo();
        // Paired with removeListener in dispose. While registered, turning spam marking off closes
        // this menu.
        SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.markspamcall");
        
        setDynamicFeatures( getFeatures() );
    }

    /**
     * This is called when the component is teared down.
     */
    protected void dispose()
    {
        SystemManager.getPropertyManager().removeListener( this, "device.settings.config.vendorconfig.markspamcall");
        super.dispose();
    }

    /**
     * Get the singleton instance
     */
    public static FlagCallsUpdateMenuModel getInstance()
    {
        // Null until the first construction. Callers must handle that case, since this only traces
        // it.
        if ( instance == null  && TraceDefaults.checkLevel(Level.DEBUG)) 
        TraceDefaults.traceInterface.debug("FlagCallsUpdateMenuModel:",
                                           "Spam detection:",
                                           "instance is null");
        return instance;
    }

    /**
     * Provides static menus; subclass can override.
     *
     * @return Feature[] (the static features).
     */
    protected Feature[] getFeatures()
    {
        //select features based on current activity
        myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
        // Edit and unflag are placed either way, so the menu layout never changes. Only their
        // enabled state follows listsize.
        if (listsize)
        {
            myFeatureSet[1] = Features.createApplicationFeature(Features.EDIT);
            myFeatureSet[2] = Features.createApplicationFeature(Features.UNFLAG_CALL);
            ((Feature)myFeatureSet[1]).setEnabled(true);
            ((Feature)myFeatureSet[2]).setEnabled(true);
        } 
        else
        {
            myFeatureSet[1] = Features.createApplicationFeature(Features.EDIT);
            myFeatureSet[2] = Features.createApplicationFeature(Features.UNFLAG_CALL);
            ((Feature)myFeatureSet[1]).setEnabled(false);
            ((Feature)myFeatureSet[2]).setEnabled(false);
        }
                
        return myFeatureSet;
    }

    /**
     * Invoked when a feature in this class is invoked.  The action taken
     * is indicated by the specific feature data.
     *
     * @return void.
     * @param feature - the feature being addressed.
     * @param orig_index - the menu's index when the feature was invoked.
     */
    protected void featureInvoked(Feature feature, int orig_index )
    {
        // Exit and back both close this menu.
        if (( feature.getData().equals(Features.EXIT) ) || ( feature.getData().equals( Features.BACK ) ))
        {
            removeMe();
        }
        else if ( feature.getData().equals(Features.EDIT ) )
        {
            openFlagWindow();
        }
        else if ( feature.getData().equals(Features.UNFLAG_CALL ) )
        {
            // display alert screen and handle it
            openDeleteRecordAlert();
        }
    }

    /**
     * Opens the confirmation alert as a child. The record is deleted only when the alert's delete
     * feature is chosen.
     */
    private void openDeleteRecordAlert()
    {
        String message = PhraseTags.getPhraseText(5487);
        SLFullDisplay fd = new SLFullDisplay("");
        SLAlertModel pm = new DeleteSingleFlagRecordAlertModel(
                                                               PhraseTags.getPhraseText(5484),message);
        new SLComponentView(pm,fd);
        addChild(pm);
        openChild(pm.getName());
    }
    
    
    //
    // Opens the flag menu to update the call history
    //
    public void openFlagWindow()
    {
        // determine the other number
        String theANIstring = null;
        String flagType = null;
        // The label holds the other-party number. The label value holds the phrase text naming the
        // history it came from, both as set in getInfo.
        ListItemModel item =  (ListItemModel)getSelectedEntry();
        CallHistoryItem theItemhist = null;
        if (item != null)
        {
            theANIstring = item.getLabel();
            flagType = item.getLabelValue();
        }
        
        
        // need to determine if it is in spam call hist or telem call hist
        if (flagType.equals( PhraseTags.getPhraseText(5479)))
        {
            // Lookup compares the label with the other-party number from findDNtobeMarked, which
            // uses the same rule that built the labels.
            theItemhist = findSpamCallHistoryItem( theANIstring );
        }
        else if (flagType.equals( PhraseTags.getPhraseText(5481) ))
        {
            theItemhist = findTelemCallHistoryItem( theANIstring );
        }
        
        ComponentFeature feat =
            new ComponentFeature(PhraseTags.getPhraseText(5483),
            true,
            1,
            null);
        feat.setTitle(PhraseTags.getPhraseText(5483));
        
        // determine other number
        String ANIstring = theItemhist.getCallingPartyNumber();
        String DNISstring = theItemhist.getCalledPartyNumber();
        
        String dn = theItemhist.getDn();
        String otherparty = null;
        // the called and calling are different, so this number to place in flag window == otherparty
        if (!dn.equals(ANIstring))
        {
            otherparty=ANIstring;
        }
        else if (!dn.equals(DNISstring))
        {
            otherparty=DNISstring;
        }
        

        // The menu receives the record, the number to show and the history type text.
        FlagCallMenu pm = new FlagCallMenu(theItemhist, otherparty,flagType);
        SLFullDisplay fd = new SLFullDisplay("");
        new SLComponentView(pm,fd);
        addChild(pm);
        openChild(pm.getName());
    }

    
    // allows deleting of record after edit/add anon caller
    public void setOriginalIndex()
    {
        // Must be called while the record to delete is still selected, before updateInfo rebuilds
        // the list.
        originalIndex = this.getSelectedIndex();
    }
    
    // Refreshes remove anon caller list based on original index when record added or deleted
    public void refreshList()
    {
        ListItemModel theentry = (ListItemModel)getSelectedEntry();
        
            /*
             * When removing a record after an entry has been added this code
             * block resets index to point to next entry
             * Check for there are no entries, only one entry, two entries
             * If there is only one entry set it to selected index is by default 0
             */
        if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                         "refreshList:",
                                                                                         "listitem" + theentry );
        // With nothing selected, the last entry is selected instead. For example, 4 entries select
        // index 3 and a single entry selects index 0. An empty list is left as it is.
        if ( theentry == null )
        {
            int enableidx = 0;
            int maxitems = this.getSize();
            if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                             "refreshList:",
                                                                                             "total:" + maxitems );
            if ( maxitems > 1 )
            {
                enableidx = maxitems-1;
            }
            else if ( maxitems == 0 )
                return; // bail, nothing on list
            
            if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                             "refreshList:",
                                                                                             "enableidx" + enableidx );
            // enable created item
            ListItemModel item = (ListItemModel)this.getListItem( enableidx );
            if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                             "refreshList:",
                                                                                             "item" + item );
            item.setEnabled( true );
            this.notifyUpdateToView( 9 );    // MAIN UPDATE
            setSelectedIndex(enableidx);
        }
        else
        {
            // handle on item refresh
            keepIndex = originalIndex;
            // keepIndex is always one below originalIndex, so the block below is skipped only when
            // originalIndex is 0. Deleting the entry at index 3 moves the selection to index 2.
            keepIndex--;
            if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                             "regular refresh:",
                                                                                             "keepIndex:" + keepIndex + "; originalIndex:" + originalIndex );
            if ( originalIndex != 0 && (originalIndex != keepIndex ))
            {
                ListItemModel item = (ListItemModel)this.getListItem( keepIndex );
                item.setEnabled( true );
                this.notifyUpdateToView( 9 );    // MAIN UPDATE
                if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                                 "regular refresh:",
                                                                                                 "setting index!");
                setSelectedIndex(keepIndex);
            }
        }
    }
    
    //
    // this function accesses the call history (spam or telem) and
    // deletes the corresponding record for the phone number
    //
    public void deleteFlagRecord()
    {
        // determine the other number
        String theANIstring = null;
        String flagType = null;
        boolean flagbl = false;
        // The selected entry decides which history is edited. Its label is also the number removed
        // from the native blocked list.
        ListItemModel item =  (ListItemModel)getSelectedEntry();
        CallHistoryItem theItemhist = null;
        if (item != null)
        {
            theANIstring = item.getLabel();
            flagType = item.getLabelValue();
        }
        
        
        // need to determine if it is in spam call hist or telem call hist
        if (flagType.equals( PhraseTags.getPhraseText(5479)))
        {
            theItemhist = null;
            theItemhist = findSpamCallHistoryItem( theANIstring );
            // Only spam records set this, so deleting a telemarketer record leaves the native
            // blocked list alone.
            flagbl = true;
            
            CallHistoryProperty callHistory = null;
            // The history is marked changed and committed right after the removal.
            callHistory = CallHistoryProperty.getCallHistoryProperty( "device.calls.spam" );
            callHistory.removeCallFromHistory(theItemhist,false);
            callHistory.setPropertyChanged();
            callHistory.commit();
        }
        else if (flagType.equals( PhraseTags.getPhraseText(5481) ))
        {
            theItemhist = null;
            theItemhist = findTelemCallHistoryItem( theANIstring );
            
            CallHistoryProperty callHistory = null;
            callHistory = CallHistoryProperty.getCallHistoryProperty( "device.calls.telem" );
            callHistory.removeCallFromHistory(theItemhist, false);
            callHistory.setPropertyChanged();
            callHistory.commit();
        }
        
        // spam numbers are also removed from the native blocked list
        if ( flagbl )
            JniNativeMsApi.removeBlockedNumber( theANIstring );
    }
    
    
    
    // rebuilds the list and refreshes the view
    private synchronized void updateInfo()
    {
        // Rebuild the list
        getInfo();
        
        // Refresh the view
        notifyUpdateToView( 9 );    // MAIN UPDATE
    }
    
    //
    // Ultimately this function gets the list of number to display as disabled list
    //
    public void getInfo()
    {
        // ok first lets get th numbers in spam and telem then go from there!!!
        Vector thespamstrings = getSpamNumbers();
        Vector thetelemstrings = getTeleNumbers();
        String tempstr = null;
        // idx keeps counting across both loops, so spam entries come first and telemarketer
        // entries follow with continuing ids. For example, 2 spam and 3 telemarketer numbers get
        // ids 0-1 and 2-4.
        int idx=0;
        theList = getList();        
        removeAllElements(); // in case there are neither telem nor spam calls to display
        ListItemModel theitemmodel = null;
        
        // now put them in the list
        if ( thespamstrings.size() >= 1 )
        {
            for (int i=0; i < thespamstrings.size(); i++)
            {
                tempstr = (String) thespamstrings.get( i );
                if ( tempstr != null )
                {
                    
                    // The phrase text stored as the label value is what openFlagWindow and
                    // deleteFlagRecord compare against to choose a history. Entries are created
                    // disabled.
                    theitemmodel = new ListItemModel(6,
                                                     Integer.toString( idx ),
                                                     idx,   /* Index */
        tempstr,
        PhraseTags.getPhraseText(5479),
                        null,
                        false,
                        false);    // enabled
                    theList.addLast(theitemmodel);
                    idx++;
                }
            }
        }
        if ( thetelemstrings.size() >= 1 )
        {
            for (int i=0; i < thetelemstrings.size(); i++)
            {
                tempstr = (String) thetelemstrings.get( i );
                if ( tempstr != null )
                {
                    
                    theitemmodel = new ListItemModel(6,
                                                     Integer.toString( idx ),
                                                     idx,   /* Index */
        tempstr,
        PhraseTags.getPhraseText(5481),
                        null,
                        false,
                        false);    // enabled
                    theList.addLast(theitemmodel);
                    idx++;
                }
            }
        }
        // Tests the sizes of the returned vectors, so listsize follows the number of history
        // records.
        if (  thespamstrings.size()>= 1 || thetelemstrings.size() >= 1 )
        {
            listsize = true;
        } else {
            listsize = false;
        }
        // Refreshes the menu features so that edit and unflag follow the new listsize.
        setDynamicFeatures( getFeatures() );
    }

    // This function just get the spam call history strings
    private Vector getSpamNumbers()
    {
        // The size is only an initial capacity; the Vector still grows past MAX_TOTAL_CALLS.
        Vector<CallHistoryItem> originalSpamvec  = new Vector<CallHistoryItem> (CallHistoryProperty.MAX_TOTAL_CALLS); //history vector
        Vector<String> resultVec  = new Vector<String>(CallHistoryProperty.MAX_TOTAL_CALLS); //result of other numbers
        CallHistoryItem history[] = null;
        // First get the spam CallHistoryProperty elements, traverse array,
        // and add them to the Vector.
        CallHistoryProperty callHistory = null;
        
        callHistory = CallHistoryProperty.getCallHistoryProperty( "device.calls.spam" );
        
        history = callHistory.getCalls();
        for ( int i=0; i<history.length; ++i )
        {
            originalSpamvec.addElement( history[i] );
        }
        // get spam call history entry and parse calling and called party numbers
        int mysize = originalSpamvec.size();
        if ( mysize >= 1 )
        {
            CallHistoryItem oitem = null;
            String ANIstring = null;
            String DNISstring = null;
            String otherparty = null;
            String dn = null;
            
            for (int i=0; i<mysize; i++ )
            {
                oitem = originalSpamvec.get(i);
                ANIstring = oitem.getCallingPartyNumber();
                DNISstring = oitem.getCalledPartyNumber();
                dn = oitem.getDn();
                otherparty = null;
                // the called and calling are different, so this number to place in flag window == otherparty
                if (!dn.equals(ANIstring))
                {
                    otherparty=ANIstring;
                }
                else if (!dn.equals(DNISstring))
                {
                    otherparty=DNISstring;
                }
                
                // Adds one result per record, in history order, even when otherparty is null.
                resultVec.add(otherparty);
            }
            
        }
        return resultVec;
    }

    // This function just get the telem strings ...
    private Vector getTeleNumbers()
    {
        // Same steps as getSpamNumbers, run over the telemarketer history.
        Vector<CallHistoryItem> originalTelemvec  = new Vector<CallHistoryItem> (CallHistoryProperty.MAX_TOTAL_CALLS); //history vector
        Vector<String> resultVec  = new Vector<String>(CallHistoryProperty.MAX_TOTAL_CALLS); //result of other numbers
        CallHistoryItem history[] = null;
        // First get the telemarketer CallHistoryProperty elements, traverse array,
        // and add them to the Vector.
        CallHistoryProperty callHistory = null;
        
        callHistory = CallHistoryProperty.getCallHistoryProperty( "device.calls.telem" );
        
        history = callHistory.getCalls();
        for ( int i=0; i<history.length; ++i )
        {
            originalTelemvec.addElement( history[i] );
        }
        // get telem call history entry and parse calling and called party numbers
        int mysize = originalTelemvec.size();
        if ( mysize >= 1 )
        {
            CallHistoryItem oitem = null;
            String ANIstring = null;
            String DNISstring = null;
            String otherparty = null;
            String dn = null;
            
            for (int i=0; i<mysize; i++ )
            {
                oitem = originalTelemvec.get(i);
                ANIstring = oitem.getCallingPartyNumber();
                DNISstring = oitem.getCalledPartyNumber();
                dn = oitem.getDn();
                otherparty = null;
                // the called and calling are different, so this number to place in flag window == otherparty
                if (!dn.equals(ANIstring))
                {
                    otherparty=ANIstring;
                }
                else if (!dn.equals(DNISstring))
                {
                    otherparty=DNISstring;
                }
                
                resultVec.add(otherparty);
            }
            
        }
        return resultVec;
    }
    
    
    
    // returns the matching spam item, or the last one if none matches
    public CallHistoryItem findSpamCallHistoryItem(String otherparty)
    {
        // Stays null only when the spam history is empty.
        CallHistoryItem ch = null;
        Vector<CallHistoryItem> originalSpamvec  = new Vector<CallHistoryItem> (CallHistoryProperty.MAX_TOTAL_CALLS); //history vector
        CallHistoryItem history[] = null;
        String thespamstring = null;
        
        // First get the spam CallHistoryProperty elements, traverse array,
        // and add them to the Vector.
        CallHistoryProperty callHistory = null;
        
        callHistory = CallHistoryProperty.getCallHistoryProperty( "device.calls.spam" );
        
        history = callHistory.getCalls();
        for ( int i=0; i<history.length; ++i )
        {
            originalSpamvec.addElement( history[i] );
        }
        // get spam call history entry and parse calling and called party numbers
        int mysize = originalSpamvec.size();
        if ( mysize >= 1 )
        {
            
            for (int i=0; i<mysize; i++ )
            {
                ch = originalSpamvec.get(i);
                
                thespamstring = findDNtobeMarked( ch );
                // The first record whose other party equals the given number wins, so later
                // records with the same number are never returned.
                if ( otherparty.equals( thespamstring ) )
                {
                    if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                                     "findSpamCallHistoryItem:",
                                                                                                     "found callhistory spam item breaking!" );
                    break;
                }
                
                
            }
            
        }
        return ch;
    }
    
    // returns the matching telemarketer item, or the last one if none matches
    public CallHistoryItem findTelemCallHistoryItem(String otherparty)
    {
        // Stays null only when the telemarketer history is empty.
        CallHistoryItem ch = null;
        Vector<CallHistoryItem> originalTelemvec  = new Vector<CallHistoryItem> (CallHistoryProperty.MAX_TOTAL_CALLS); //history vector
        CallHistoryItem history[] = null;
        String thespamstring = null;
        
        // First get the telemarketer CallHistoryProperty elements, traverse array,
        // and add them to the Vector.
        CallHistoryProperty callHistory = null;
        
        callHistory = CallHistoryProperty.getCallHistoryProperty( "device.calls.telem" );
        
        history = callHistory.getCalls();
        for ( int i=0; i<history.length; ++i )
        {
            originalTelemvec.addElement( history[i] );
        }
        // get telem call history entry and parse calling and called party numbers
        int mysize = originalTelemvec.size();
        if ( mysize >= 1 )
        {
            
            for (int i=0; i<mysize; i++ )
            {
                ch = originalTelemvec.get(i);
                
                thespamstring = findDNtobeMarked( ch );
                if ( otherparty.equals( thespamstring ) )
                {
                    if ( TraceDefaults.checkLevel(Level.DEBUG) ) TraceDefaults.traceInterface.debug( getClass().getName(),
                                                                                                     "findTelemCallHistoryItem:",
                                                                                                     "found callhistory telemarketer item breaking!" );
                    break;
                }
                
                
            }
            
        }
        return ch;
    }
    
    /**
     * Must apply the same rule as getSpamNumbers and getTeleNumbers, or list labels will match no
     * record. Reads only the first caller id entry.
     */
    public String findDNtobeMarked( CallHistoryItem oitem )
    {
        
        
        String ANIstring = null;
        String DNISstring = null;
        String otherparty = null;
        String dn = null;
        
        ANIstring = oitem.callerId[0].callingPartyNumber;
        DNISstring = oitem.callerId[0].calledPartyNumber;
        dn = oitem.DN;
        // the called and calling are different, so this number to place in flag window == otherparty
        if (!dn.equals(ANIstring))
        {
            otherparty=ANIstring;
        }
        else if (!dn.equals(DNISstring))
        {
            otherparty=DNISstring;
        }
        
        return otherparty;
    }
    
    
    public void clearFlagUpdateMenu()
    {
        removeMe();
    }
    
    /**
     * This method is called whenever a property changes
     */
    public void propertyChanged(Property property)
    {
        // close the menu when spam marking is switched off
        if (property.getName().equals( "device.settings.config.vendorconfig.markspamcall") )
        {
            // The new value is read back from the property manager, and only false closes the
            // menu.
            BooleanProperty bp = (BooleanProperty) SystemManager.getPropertyManager().getProperty( "device.settings.config.vendorconfig.markspamcall");
            boolean setting = bp.getValue();
            if (!setting)
            {
                removeMe();
            }
        }
        
    }
    public void propertyAdded(Property property)
    {
    }
    public void propertyRemoved(Property property)
    {
    }
    
    /**
     * The alert that confirms deleting a single flagged record
     */
    private class DeleteSingleFlagRecordAlertModel extends SLAlertModel implements
                                                                                   CallHistoryExitIf
    {
        /**
         * Constructs this DeleteSingleFlagRecordAlertModel
         */
        public DeleteSingleFlagRecordAlertModel( String xprompt, String xtext )
        {
            super(xprompt, xtext);
        }
        
        /**
         * Action method invoked by synthesized feature/menu item for EXIT.
         */
        public void performExitAction()
        {
            removeMe();
        }
        
        /**
         * Provides static menus; subclass can override.
         *
         * @return Feature[] (the static features).
         */
        protected Feature[] getFeatures()
        {
            // Slot 0 is left empty; cancel and delete take slots 1 and 2.
            Feature[] ftset = new Feature[3];
            ftset[0] = null;
            ftset[1] = Features.createApplicationFeature( Features.CANCEL );
            ftset[1].setMode(0);
            ftset[2] = Features.createApplicationFeature( Features.DELETE,
                                                          0,
                                                          2);
            return ftset;
        }
        
        /**
         * Invoked when a feature in this class is invoked.  The action taken
         * is indicated by the specific feature data.
         *
         * @return void.
         * @param feature - the feature being addressed.
         * @param index - the menu's index when the feature was invoked.
         */
        protected void featureInvoked(Feature feature, int index)
        {
            if ( feature.getData().equals(Features.CANCEL) )
            {
                // pop up this window
                removeMe();
            }
            else if (feature.getData().equals(Features.DELETE) )
            {
                // remember the index before deleting
                FlagCallsUpdateMenuModel.this.setOriginalIndex();
                // Order matters here. The index is saved and the record deleted while the selected
                // entry still names it. The alert is then closed, the list is rebuilt from the
                // histories, and refreshList picks a selection in the new list.
                FlagCallsUpdateMenuModel.this.deleteFlagRecord();
                removeMe();
                FlagCallsUpdateMenuModel.this.updateInfo();
                FlagCallsUpdateMenuModel.this.refreshList();
                
            }
        }
    }
}
