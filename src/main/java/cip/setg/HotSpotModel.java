/*
 * Backs the hotspot settings menu, whose nine rows edit the hotspot on/off switch, network name,
 * band, auth method, passphrase, WEP key, auth server address and port, and shared secret. Edits
 * are held as provisional property values until Apply, which checks the secret formats and commits
 * every row except on/off. It then commits on/off itself according to the old and new state,
 * writes a starting or stopping status and arms a timer. That timer marks the hotspot failed and
 * switches it off unless a listened property reaches value 10 first, which cancels it. Static
 * snapshots of the committed auth and band values let the menu count a band or auth change made in
 * a child page as an unsaved change, and let Revert put them back.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.PrefixInputItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.Provisional;
import cip.props.StringProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class HotSpotModel extends SLEditMenuModel
{
    /**
     * Page name passed to the base menu; it also names this menu when the settings mediator is
     * asked whether it can commit.
     */
    static final String pageId = "HotspotMenu";

    /**
     * Four soft-key slots that getFeatures refills on each call: exit, apply, revert, and a
     * context key in slot 3 that may be null.
     */
    private Feature featureSet[] = new Feature[4];

    /**
     * Status values this class writes to the status property; while the status holds STARTING or
     * STOPPING, getFeatures disables every key.
     */
    static final int HOTSPOT_STARTING = 20;
    static final int HOTSPOT_STOPPING = 21;
    static final int HOTSPOT_FAILED = 22;

    /**
     * Checked by the listener against the new value of any integer property it watches, so auth
     * and band changes are tested as well as status.
     */
    static final int HOTSPOT_AP_MODE = 10;

    private StringPasswordModel wepkey;
    private StringPasswordModel psk;
    private StringPasswordModel sharedSecret;

    /**
     * Masked text shown in the three secret rows in place of their stored value.
     */
    private final String DEFAULT_DISPLAY_VALUE = "*****";

    /**
     * Created once and kept across re-initialisation; the proxy below is what timers report to.
     */
    private ITimerListener.Dispatcher myTimerListener = null;
    private ITimerListener.Proxy myTimerProxy = null;
    /**
     * Non-null only while an apply timeout is armed; it is cleared by dispose, by the cancel
     * callback, or replaced by handleTimer.
     */
    private Timer myTimer = null;
    /**
     * Set by processApply's early returns and read by applyCommitted, since processApply itself
     * returns nothing.
     */
    private boolean applyFailed = false;

    /**
     * Static, so every instance shares these snapshots of the committed auth and band values;
     * updateWholeMenu compares the live values against them.
     */
    private static int oldAuthMode = 0;
    private static int oldBandMode = 0;

    /**
     * Registered on the on/off, auth, band and status properties in initialize and removed in
     * dispose; any change refreshes the whole menu.
     */
    private IPropertyListener localListener = new IPropertyListener(){
        public void propertyChanged( Property p ) {
			//if AP mode, cancel timer
			if( p instanceof IntegerProperty ){
				// Value 10 means the hotspot has come up, so the pending apply timeout must not
				// fire; the null check skips the signal when no timer is armed.
				if( ((IntegerProperty)p).getValue() == HOTSPOT_AP_MODE && myTimer != null){
				    TraceDefaults.debug( "HotSpotModel::propertyChanged", "?", "property changed, timer cancel");
					myTimerProxy.timerCanceled(myTimer);
				}
			}

            TraceDefaults.debug( "HotSpotModel::propertyChanged", "?", "property changed, update whole menu");
			// Runs for every change, so it also re-checks whether auth or band now differ from
			// their snapshots.
			updateWholeMenu();
        }

        public void propertyAdded( Property p ) {}

        public void propertyRemoved( Property p ){}
    };

    public HotSpotModel() {
        super(HotSpotModel.pageId);
    }

    /**
     * Builds the rows with indexes 0 to 8, seeds the secret and server rows, registers listeners
     * and the timer subscription, snapshots auth and band, then shows the keys and refreshes the
     * menu; dispose undoes the listener and timer parts.
     */
    protected void initialize()
    {
        TraceDefaults.debug( "HotSpotModel::initialize", "?", "begin initialize");
        // Build the list
        List l = new DoublyLinkedList();
        // Item type 3 is the type getFeatures treats as an on/off toggle and labels with ON or
        // OFF.
        l.add(createListItem(3, "hotspot_onoff", 0, 
            "Hotspot Trigger", "", "device.settings.hotspot.onoff", true, false));
        l.add(new PrefixInputItemModel("hotspot_name", 1, 
           PhraseTags.getPhraseText(4861),
           "8841", 
           SystemManager.getPropertyManager().getProperty("device.settings.hotspot.ssid")));
        l.add(createListItem(1,"hotspot_band",2, 
           PhraseTags.getPhraseText(4854), "",
           "device.settings.hotspot.band", true, false));
        l.add(createListItem( 1,"hotspot_auth_method",3,
           PhraseTags.getPhraseText(4862), "",
           "device.settings.hotspot.auth", true, false));
        // Each secret row starts input from empty rather than from the stored text, and shows the
        // masked text once a value is submitted.
        psk = new StringPasswordModel("hotspot_passphrase",4,
         SystemManager.getPropertyManager().getProperty("device.settings.hotspot.passphrase"),
         SettingsMediatorFactory.getMediator().isEditable("device.settings.hotspot.passphrase"));
		psk.setNeedResetOnInputStart(true);
		psk.setEchoTextOnSubmit(DEFAULT_DISPLAY_VALUE);
        l.add(psk);

        wepkey = new StringPasswordModel("hotspot_wepkey",5,
         SystemManager.getPropertyManager().getProperty("device.settings.hotspot.wepkey"),
         SettingsMediatorFactory.getMediator().isEditable("device.settings.hotspot.wepkey"));
		wepkey.setNeedResetOnInputStart(true);
		wepkey.setEchoTextOnSubmit(DEFAULT_DISPLAY_VALUE);
        l.add(wepkey);
        
        // Server address and port are plain text rows; their data is seeded from the committed
        // value so the row shows it before any edit.
        ListItemModel lim =  createInputItem("hotspot_auth_server", 
           6, PhraseTags.getPhraseText(4864), "",
           KateProperty.KATE_ALPHA, "device.settings.hotspot.authserveraddr",
           SettingsMediatorFactory.getMediator().isEditable("device.settings.hotspot.authserveraddr"),
           false);
        lim.setData(lim.getProperty().getPersistentValue().toString());
        l.add(lim);
        lim =  createInputItem("hotspot_auth_port", 
           7, PhraseTags.getPhraseText(4865), "",
           KateProperty.KATE_ALPHA, "device.settings.hotspot.authserverport",
           SettingsMediatorFactory.getMediator().isEditable("device.settings.hotspot.authserverport"),
           false);
        lim.setData(lim.getProperty().getPersistentValue().toString());
        l.add(lim);
        sharedSecret = new StringPasswordModel("hotspot_auth_shared_secret", 8,
         SystemManager.getPropertyManager().getProperty("device.settings.hotspot.authserversharedsecret"),
         SettingsMediatorFactory.getMediator().isEditable("device.settings.hotspot.authserversharedsecret"));
		sharedSecret.setNeedResetOnInputStart(true);
		sharedSecret.setEchoTextOnSubmit(DEFAULT_DISPLAY_VALUE);
        l.add(sharedSecret);
        // Only sets the masked default text at this point; rows are refreshed only when
        // isInitialized reports true.
        updateSecret();
        setList(l);
        
        //reset updateprofile property
        if( SystemManager.getPropertyManager().propertyExists("device.settings.hotspot.updateprofile") ){
            ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.updateprofile")).setPersistentValue(new Boolean(true));
        }
        //register listener
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.onoff").addListener( localListener );
        // These four registrations must match the four removals in dispose, or the listener keeps
        // refreshing a closed menu.
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth").addListener( localListener );
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band").addListener( localListener );
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.status").addListener( localListener );

        // The dispatcher is kept if initialize runs again, but a new subscription is made each
        // time and its proxy stored for the timer.
        if (myTimerListener == null) {
            myTimerListener = new ITimerListener.Dispatcher(new MyTimerListener());
            
        }
        myTimerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, myTimerListener);

        // Baseline for change detection: a later auth or band value that differs from these marks
        // the menu modified.
        oldAuthMode = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth")).getValue();
        oldBandMode = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band")).getValue();
        TraceDefaults.debug( "HotSpotModel::initialize", "?", "oldAuthMode="+oldAuthMode+ " oldBandMode=" + oldBandMode);
        // Keys are set before the first full refresh so they match the initially selected row.
        setDynamicFeatures(getFeatures());
        updateWholeMenu();
    }

    protected void pauseMe(){}

    protected void resumeMe(){}

    /**
     * Cancelling the timer here stops an apply timeout from marking the hotspot failed after the
     * menu has closed; listeners are removed before the base dispose.
     */
    protected void dispose()
    {
        if (myTimer != null){
            myTimer.cancel();
            myTimer = null;
        }
        if (myTimerProxy != null){
            getApplicationProxy().unsubscribe(myTimerProxy);
            myTimerProxy = null;
        }

        //unregister listener
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.onoff").removeListener( localListener );
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth").removeListener( localListener );
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band").removeListener( localListener );
        SystemManager.getPropertyManager().getProperty("device.settings.hotspot.status").removeListener( localListener );
        super.dispose();
    }

    /**
     * ON and OFF toggle the selected row. APPLY and EXIT first block on a missing link while the
     * effective on/off value is true. Apply validates, commits the other rows, then commits on/off
     * by transition; any other key goes to the base menu.
     */
    protected void featureInvoked(Feature f, int eventMode)
    {
        Object lim;

        lim = getSelectedEntry();

        if( f.getData().equals(Features.ON) || f.getData().equals(Features.OFF) ){
            //ON/OFF toggle
            if( lim != null && lim instanceof ListItemModel) {
                editToggle((ListItemModel)lim);
            }
        }
        else if ( f.getData().equals(Features.APPLY) || f.getData().equals(Features.EXIT) ) {
            //EXIT and APPLY
            PortConfigProperty connectivityportSet = (PortConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
            BooleanProperty hotspotenableProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.onoff");

            //find the hotspot on/off state
            boolean oldonoffstatus = hotspotenableProp.getValue();
            // The effective state is the provisional value if there is one, otherwise the
            // committed value; the committed value stays in oldonoffstatus to find the transition.
            boolean onoffstatus = oldonoffstatus;
            if( hotspotenableProp.getProvisionalIF().hasProvisionalValue() ){
                onoffstatus = ((Boolean)hotspotenableProp.getProvisionalIF().getProvisionalValue()).booleanValue();
            }
            // With no link and the hotspot meant to be on, only the alert is shown; even EXIT is
            // not passed on, so the menu stays open.
            if( connectivityportSet.isNoLink() && onoffstatus ){
                // no link
                displayHotspotAlert();
            } else {
                if( f.getData().equals(Features.APPLY) ){
	                // Short-circuit order matters: processApply, and with it the commit of every
	                // other row, only runs once the secret formats pass.
	                if ( secretValidate() && applyCommitted() ) {
                        //reset updateprofile property
                        BooleanProperty updateprofileProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.updateprofile");
                        IntegerProperty hotspotStatusProp = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.status"); 
                        // The flag is committed as false now and committed as true later in every
                        // branch, so each apply produces a false-to-true sequence on the
                        // update-profile property.
                        updateprofileProp.setValue(false);
                        updateprofileProp.commit();
                        updateprofileProp.setValue(true);

                        // On to on: the profile is reapplied while running, so the status goes to
                        // STARTING and a 20000 timeout is armed before the profile commit.
                        if( oldonoffstatus && onoffstatus ){
                            hotspotStatusProp.setValue( HOTSPOT_STARTING );
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from on to on, HOTSPOT_STARTING STATUS");
                            hotspotStatusProp.commit();
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from on to on, start timer 20000");
                            handleTimer(20000); //setup timer
                            // commit profile property
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from on to on, update profile");
                            updateprofileProp.commit();
                        } else if( (!oldonoffstatus) && (!onoffstatus) ) {
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from off to off");
                            updateprofileProp.commit();
                        } else if ( oldonoffstatus && (!onoffstatus) ) {
                            //on->off
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from on to off, HOTSPOT_STOPPING STATUS");
                            hotspotStatusProp.setValue( HOTSPOT_STOPPING );
                            hotspotStatusProp.commit();
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from on to off, disable hotspot");
                            hotspotenableProp.getProvisionalIF().commitProvisionalValue();
                            updateprofileProp.commit();
                        } else if ( (!oldonoffstatus) && onoffstatus ) {
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from off to on, update profile");
                            updateprofileProp.commit();
                            //off->on
                            hotspotStatusProp.setValue( HOTSPOT_STARTING );
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from off to on, HOTSPOT_STARTING STATUS");
                            hotspotStatusProp.commit();
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from off to on, start timer 10000");
                            handleTimer(10000);//setup timer
                            TraceDefaults.debug( "HotSpotModel::featureInvoked", "?", "enable from off to on, enable hotspot");
                            hotspotenableProp.getProvisionalIF().commitProvisionalValue();
                        }

                    } else {
                        //hotspot secret invalid
                        //do nothing
                    }
                } else {
                    // EXIT reaches the base menu only when the link check passed or the hotspot is
                    // meant to be off.
                    if( f.getData().equals(Features.EXIT) ){
                        super.featureInvoked(f,eventMode);
                    }
                }

            }

        } else {
            super.featureInvoked(f,eventMode);
        }
    }

    /**
     * If this menu owns the active edit, stopEdit validates the open cell; a failure resets the
     * flag, sets applyFailed and stops. A non-empty canCommit message shows an alert and also
     * fails. Otherwise it commits every provisional row except on/off, clears the modified mark,
     * re-snapshots auth and band and refreshes keys, masks and rows.
     */
    protected void processApply(){
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if(inputProxy.isEditing())
        {
            if( inputProxy.getInputWatcher() == this ){
                stopEdit();
                if( !validationSucess){
                    // Reset so the next stopEdit starts from success; the failure is carried on by
                    // applyFailed instead.
                    validationSucess = true;
                    System.out.println("******** apply failed. current cell is not validate");
                    applyFailed = true;
                    return;
                }
            }

        }

        String msg = SettingsMediatorFactory.getMediator().canCommit(getName());
        if (msg.length() > 0) {
            System.out.println("alert error: "+msg);
            displayValidateError(msg);
            applyFailed = true;
            return;
        }

        if (theList != null) {
            ListItemModel lim;
            ListIterator iter = theList.get().listIterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                if (o instanceof ListItemModel) {
                    lim = (ListItemModel) o;
                    if (lim.getProperty() != null) {
                        // The on/off row is skipped because featureInvoked commits it itself, at a
                        // point that depends on the old and new state.
                        if (lim.getProperty().getProvisionalIF().hasProvisionalValue() 
                            && lim.getId() != "hotspot_onoff")
                        {
                            System.err.println("commit value at "+lim.getLabel());
                            lim.getProperty().getProvisionalIF().commitProvisionalValue();
                        }
                    }
                }
            }
        }
        SettingsMediatorFactory.getMediator().modified(false, getName());
        // Taking the committed values as the new baseline stops updateWholeMenu from marking the
        // just-applied auth or band as modified.
        oldAuthMode = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth")).getValue();
        oldBandMode = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band")).getValue();
        TraceDefaults.debug( "HotSpotModel::processApply", "?", "oldAuthMode="+oldAuthMode+ " oldBandMode=" + oldBandMode);

        // Reuses the array last filled by getFeatures without calling it again.
        setDynamicFeatures(featureSet);		// refresh the feature keys
		updateSecret();
		updateWholeMenu();

    }


    /**
     * Auth and band may hold committed values that differ from the snapshots, so they are set back
     * and committed directly before the base revert runs; the masks are reapplied both before and
     * after it.
     */
    public void processRevert()
    {
        //check and revert auth change
        HotspotAuthConfigProperty authprop = (HotspotAuthConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth");
        HotspotBandConfigProperty bandprop = (HotspotBandConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band");
        if (oldAuthMode != authprop.getValue() ){
            authprop.setValue(oldAuthMode);
            authprop.commit();
        }
        if (oldBandMode != bandprop.getValue() ){
            bandprop.setValue(oldBandMode);
            bandprop.commit();
        }
		updateSecret();
        super.processRevert();
		updateSecret();
    }
        
    /**
     * For an enabled secret row, clears its provisional value and shown text and redraws only that
     * row; the base default action then runs for every row.
     */
    public void performDefaultAction()
    {
        ListItemModel lim;
        lim = (ListItemModel)getSelectedEntry();
        if(lim.getId() == "hotspot_wepkey" && lim.isEnabled()){
            ((StringProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.hotspot.wepkey")).getProvisionalIF().setProvisionalValue("");
            wepkey.setDefaultText("");
       		updateListItem( wepkey.getIndex() );
        } else if (lim.getId() == "hotspot_passphrase" && lim.isEnabled()){
            ((StringProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.hotspot.passphrase")).getProvisionalIF().setProvisionalValue("");
            psk.setDefaultText("");
       		updateListItem( psk.getIndex() );
        } else if (lim.getId() == "hotspot_auth_shared_secret" && lim.isEnabled()){
            ((StringProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.hotspot.authserversharedsecret")).getProvisionalIF().setProvisionalValue("");
            sharedSecret.setDefaultText("");
       		updateListItem( sharedSecret.getIndex() );
        } 
        super.performDefaultAction();
	}

    /**
     * Opens a child page for the chosen row. An open edit that fails validation, or unsaved
     * changes, return null so no child opens. With no link while the hotspot is meant to be on,
     * the alert is shown and the base child is still created.
     */
    protected SLComponentModel createChildModel( ListItemModel li )
    {
        SLComponentModel scm = null;

        if(isModelReceivingKeypad)
        {
            stopEdit();
            if( !validationSucess){
                validationSucess = true;
                System.err.println("******* back failed. current cell is not validate");
                return null;
            }
        }

        PortConfigProperty connectivityportSet = (PortConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
        BooleanProperty hotspotenableProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.onoff");
  
        //find the hotspot on/off state
        boolean onoffstatus = hotspotenableProp.getValue();
        if( hotspotenableProp.getProvisionalIF().hasProvisionalValue() ){
            onoffstatus = ((Boolean)hotspotenableProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        }
        if( connectivityportSet.isNoLink() && onoffstatus){
            // no link
            displayHotspotAlert();
            scm = super.createChildModel( li );
        } else {
            //link OK
			if( isModified() ){
				displayUnsavedAlert();
				return null;
			}

	        // Band and auth open their own pages; the value is snapshotted just before opening, so
	        // on return updateWholeMenu counts any change made there as an unsaved modification.
	        if( li.getId().equals("hotspot_band") && li.isEnabled() )
			{
                oldBandMode = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band")).getValue();
                TraceDefaults.debug( "HotSpotModel::createChildModel", "?", "oldBandMode=" + oldBandMode);
		 		SLComponentView slc = new SLComponentView(
		 				new HotspotBandModel("HotspotBandModel",SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band")),
		 				new SLFullDisplay(""));
		 		scm = slc.getModel();
			} else if( li.getId().equals("hotspot_auth_method") && li.isEnabled() ) {
                oldAuthMode = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth")).getValue();
                TraceDefaults.debug( "HotSpotModel::createChildModel", "?", "oldAuthMode=" + oldAuthMode);
		 		SLComponentView slc = new SLComponentView(
		 				new HotspotAuthModel("HotspotAuthModel",SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth")),
		 				new SLFullDisplay(""));
		 		scm = slc.getModel();
			} 
			else {
	            scm = super.createChildModel( li );
		    }
		}
        return scm;
 	}

    /**
     * Slot 3 holds ON or OFF for a type 3 row, backspace for type 2 or 17, and stays null
     * otherwise. Apply and revert are enabled only while the menu is modified.
     */
    protected Feature[] getFeatures()
    {

        featureSet[0] = Features.createApplicationFeature(Features.EXIT);
		featureSet[1] = applyFeature;
		featureSet[2] = revertFeature;
		featureSet[3] = null;

        ListItemModel e = (ListItemModel)getSelectedEntry();
		if ( e != null) {
			if( 3 == e.getType() )
            {
                boolean enabled = false;
                Provisional prop = e.getProperty().getProvisionalIF();
                if(prop.hasProvisionalValue()) {
                    // The key names the opposite of the effective state: a provisional or
                    // committed true gives the OFF key, false gives ON.
                    enabled = ((Boolean)prop.getProvisionalValue()).booleanValue();
                } else {
                    enabled = ((Boolean)e.getProperty().getPersistentValue()).booleanValue();
                }
                if( enabled )
                {
                    featureSet[3] = Features.createApplicationFeature(Features.OFF);
                }
                else
                {
                    featureSet[3] = Features.createApplicationFeature(Features.ON);
                }
            }
            else if( 2 == e.getType() ||
                 17 == e.getType()
			) {
                featureSet[3] = bkspFeature;
                bkspFeature.setEnabled(isEditEnabled(e));
            }
		}

		boolean updateEnable = isModified();
		applyFeature.setEnabled(updateEnable);
		revertFeature.setEnabled(updateEnable);

        //when hotspot is starting or stopping, disable all key
        IntegerProperty hotspotStatusProp = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.status"); 
		// For example, a status of 20 disables every non-null key, exit included, until a status
		// change triggers a refresh. Otherwise only exit is re-enabled, and the other slots keep
		// the state set above.
		if ( hotspotStatusProp.getValue() == HOTSPOT_STARTING ||
			hotspotStatusProp.getValue() == HOTSPOT_STOPPING
		) {
			for( int i = 0; i < 4; i++ ){
				if( featureSet[i] != null ){
					featureSet[i].setEnabled( false );
				}
			}
        }
        else{
            featureSet[0].setEnabled( true );
        }

        return featureSet;
    }

    /**
     * Marks the menu modified when live auth or band differ from their snapshots, but never clears
     * the mark. For example, oldBandMode 1 with band now 2 enables apply and revert; the row
     * editability is then refreshed before the base redraw.
     */
    protected void updateWholeMenu()
    {
        //if modify, may happens when back from band/auth
        if(
            (oldAuthMode != ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.auth")).getValue()) ||
            (oldBandMode != ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.band")).getValue()) 
          )
        {
            TraceDefaults.debug( "HotSpotModel::updateWholeMenu", "?", "auth or band changed, setModified true, oldAuthMode="+oldAuthMode+ " oldBandMode=" + oldBandMode);
            setModified(true);
        }
		//update all
		if (theList != null) {
			updateListEditable(theList.get());
		}
		super.updateWholeMenu();
    }

    /**
     * Resets the three secret rows to the masked text; rows are redrawn only once the menu reports
     * it is initialised, because initialize calls this before setList.
     */
    private void updateSecret(){
        wepkey.setDefaultText( DEFAULT_DISPLAY_VALUE);
        psk.setDefaultText( DEFAULT_DISPLAY_VALUE);
        sharedSecret.setDefaultText( DEFAULT_DISPLAY_VALUE);
        if( isInitialized() ){
            updateListItem( wepkey.getIndex() );
            updateListItem( psk.getIndex() );
            updateListItem( sharedSecret.getIndex() );
        }
    }

    /**
     * Called as text is typed; getFeatures runs first because it sets apply and revert from
     * isModified, and those are then forced on since typing is an edit. Backspace is enabled only
     * while text is non-empty.
     */
    public void inputTextChanged(String text)
    {
        Feature[] f = getFeatures();
        bkspFeature.setEnabled(text.length() > 0);
        applyFeature.setEnabled(true);
        revertFeature.setEnabled(true);
        setDynamicFeatures(f);
    }

    /**
     * A child alert with a single OK key in the last slot; OK closes it and other keys do nothing.
     * The view is created only to attach it to the alert model.
     */
    public void displayHotspotAlert()
    {
        String st = PhraseTags.getPhraseText(4859);
        String message = PhraseTags.getPhraseText(4867);
        SLAlertModel sm = new SLAlertModel(st, message){
            protected Feature[] getFeatures() {
                Feature ft[] = new Feature[3];
                ft[0] = null;
                ft[1] = null;
                ft[2] = Features.createApplicationFeature(Features.OK);
                ft[2].setMode(0);
                return ft;
            }
 
            protected void featureInvoked(Feature f, int eventMode)
            {
                if (f.getData().equals(Features.OK)) {
                    removeMe();
                }
            }
        };
        SLFullDisplay sld = new SLFullDisplay("");
        new SLComponentView(sm, sld);
        addChild(sm);
        openChild(sm.getName());
    }

    /**
     * The flag is cleared first so that only a failure in this call of processApply counts.
     */
    private boolean applyCommitted() {
        applyFailed = false;
        processApply();
        return !applyFailed;
    }

    /**
     * An armed timer has its interval reset rather than a second one being created, so at most one
     * apply timeout exists at a time.
     */
    private void handleTimer(int time) {
        if (myTimer != null) {
            TraceDefaults.debug( "HotSpotModel::handleTimer", "?", "setInterval");
            myTimer.setInterval(time, 1);
        } else {
            TraceDefaults.debug( "HotSpotModel::handleTimer", "?", "new timer");
            myTimer = new Timer(myTimerProxy, time,
                     1, "HotspotTimer");
        }
    }


    /**
     * Scans from the last character to the first and stops at the first non-hex digit; an empty
     * string returns true, so callers check length first. For example, "1aF" gives true and "1g"
     * gives false.
     */
    protected boolean isHex(String str){
        char c;
        TraceDefaults.debug( "HotSpotModel::isHex", "?", "str length=" + str.length());
        for(int i=str.length()-1; i >=0; i-- ){
            c = str.charAt(i);
            TraceDefaults.debug( "HotSpotModel::isHex", "?", "i="+ i);
            if( (c>='0' && c<='9') ||
                (c>='A' && c<='F') ||
                (c>='a' && c<='f')
              ){
                continue;
            }
            else{
                return false;
            }
        }
        return true;

    }

    /**
     * Accepts only characters at or below 0x7f; for example, "pass" gives true and a string
     * containing é gives false. An empty string returns true.
     */
    protected boolean isASCII(String str){

        char c;
        TraceDefaults.debug( "HotSpotModel::isASCII", "?", "str length=" + str.length());
        for(int i=str.length()-1; i >=0; i-- ){
            c = str.charAt(i);
            TraceDefaults.debug( "HotSpotModel::isASCII", "?", "i="+ i);
            if( c>=0 && c<=0x7f ){
                continue;
            }
            else{
                return false;
            }
        }
        return true;
    } 

    /**
     * The message depends on whether the row is the WEP key or the passphrase; any other row gets
     * an empty message. OK closes the alert.
     */
    public void displayKeyFormatAlert(ListItemModel li)
    {
        String st = PhraseTags.getPhraseText(3603);
        String str = "";
        if( li.getId() == "hotspot_wepkey" )
        {
            str = PhraseTags.getPhraseText(4855);
        } else if ( li.getId() == "hotspot_passphrase"){
            str = PhraseTags.getPhraseText(4856);
        }
        SLAlertModel sm = new SLAlertModel(st, str){
            protected Feature[] getFeatures() {
                Feature ft[] = new Feature[3];
                ft[0] = null;
                ft[1] = null;
                ft[2] = Features.createApplicationFeature(Features.OK);
                ft[2].setMode(0);
                return ft;
            }
 
            protected void featureInvoked(Feature f, int eventMode)
            {
                if (f.getData().equals(Features.OK)) {
                    removeMe();
                }
            }
        };
        SLFullDisplay sld = new SLFullDisplay("");
        new SLComponentView(sm, sld);
        addChild(sm);
        openChild(sm.getName());
    }

    /**
     * Checks only enabled rows, the passphrase before the WEP key, and returns at the first bad
     * one, so at most one alert is shown; the shared secret is not checked. The passphrase must be
     * 64 hex digits, or 8 to 63 ASCII characters; a 64-character value with a non-hex digit falls
     * to the second test and fails on length.
     */
    protected boolean secretValidate() {

        //PSK
        if( psk.isEnabled() ){
            String pskstr = psk.getDataString();
            TraceDefaults.debug( "HotSpotModel", "?", "PSK");
            if( pskstr.length() == 64 && isHex( pskstr ) ){
                //hex key
                TraceDefaults.debug( "HotSpotModel", "?", "Hex PSK Key");

            } else if ( (pskstr.length() >=8 && pskstr.length() <=63) && isASCII(pskstr) ) {
                //ASCII key
                TraceDefaults.debug( "HotSpotModel", "?", "ASCII PSK Key");
            } else {
                displayKeyFormatAlert( psk );
                return false;
            }
        }

        //WEP
        if( wepkey.isEnabled() ){
            String Wepstr = wepkey.getDataString();
            TraceDefaults.debug( "HotSpotModel", "?", "WEP= ");
            if( ( Wepstr.length() == 10  || Wepstr.length() == 26 )
                 && isHex( Wepstr ) ){
                //hex key
                TraceDefaults.debug( "HotSpotModel", "?", "Hex WEP Key");
            } else if ( (Wepstr.length() == 5 || Wepstr.length() == 13) && isASCII(Wepstr) ) {
                //ASCII key
                TraceDefaults.debug( "HotSpotModel", "?", "ASCII WEP Key");
            } else {
                displayKeyFormatAlert( wepkey );
                return false;
            }
        }
        return true;
    }

    //***** Private Class MyTimerListener
    private final class MyTimerListener
        implements ITimerListener
    {
        /**
         * Runs when the apply timeout expires: the status becomes FAILED and on/off is forced to
         * false in both its provisional and its committed value, so neither still reads as on.
         */
        public void timerFired(Timer t) {
            //set status to FAILED
            TraceDefaults.debug( "HotSpotModel::timerFired", "?", "set HOTSPOT_FAILED");
            IntegerProperty hotspotStatusProp = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.status"); 
            hotspotStatusProp.setValue(HOTSPOT_FAILED);
            hotspotStatusProp.commit();
            //disable hotspot
            TraceDefaults.debug( "HotSpotModel::timerFired", "?", "disable hotspot");
            BooleanProperty hotspotenableProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.hotspot.onoff");
            hotspotenableProp.getProvisionalIF().setProvisionalValue( new Boolean(false) );
            hotspotenableProp.setValue( false );
            hotspotenableProp.commit();
        }
        /**
         * Clearing the field lets the next handleTimer create a fresh timer instead of resetting
         * this one.
         */
        public void timerCanceled(Timer t) {
            TraceDefaults.debug( "HotSpotModel::timerCanceled", "?", "cancel timer");
            myTimer.cancel();
            myTimer = null;
        }
    }
}
