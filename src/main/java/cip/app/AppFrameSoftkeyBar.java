package cip.app;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ComponentApplication;
import cip.comp.SLTaskModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.qt.QtProvider;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.userio.ISoftKeyListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.util.DoublyLinkedList;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages the softkey bar of the FireBox screen.
 * It is responsible for both hard and soft keys rendering on softkey bar.
 * 
 */
public class AppFrameSoftkeyBar implements IFeatureListener,
                                           FireboxSoftkeyListener,
                                           ISoftKeyListener,
                                           IUriListener{

	/**
	 * Maximum number of softkeys supported
	 */
	public static final int MAX_NUM_SOFTKEYS = 12;

	/**
	 * Number of softkeys in a set
	 */
	public static final int NUM_SOFTKEYS_PER_SET = 4;

	/**
	 * Maximum number of softkey sets supported
	 */
	public static final int MAX_SOFTKEY_SETS = 4;

	private static final String URI_SOFTKEY = "Key:Soft";
	private static final String URI_SOFTKEY_ONE = "Key:Soft1";
	private static final String URI_SOFTKEY_TWO = "Key:Soft2";
	private static final String URI_SOFTKEY_THREE = "Key:Soft3";
	private static final String URI_SOFTKEY_FOUR = "Key:Soft4";
	private static final Hashtable URI_SOFTKEY_MAP = new Hashtable();
	private static final String[] URI_SOFTKEY_LIST = new String[]{URI_SOFTKEY_ONE, URI_SOFTKEY_TWO,URI_SOFTKEY_THREE,URI_SOFTKEY_FOUR}; 
	static {
		for (int i = 0; i <NUM_SOFTKEYS_PER_SET; i++) {
			// Values are 1-based (1-4), matching what processSoftKey expects before it converts to
			// 0-based.
			URI_SOFTKEY_MAP.put(URI_SOFTKEY_LIST[i], new Integer(i + 1));
		}
	}

	private InputManager inputManager;

	// create  URI: button label -> softkey constant
	private static final HashMap URI_BUTTON_MAP = new HashMap();
	private static final String URI_BUTTON_GROUP = "Button:";
	private static final String Backspace = "Backspace";
        
	private static final String[] URI_BUTTON_LIST = new String[]{"Button:Back",
																"Button:Submit", 
																"Button:Apply", 
																"Button:Search", 
																"Button:Reset",
																"Button:Restart",
																"Button:Cancel",
																"Button:Stop",
																"Button:Erase",
																"Button:Continue",
																"Button:OK",
																"Button:Backspace"};
	static {
		// Keys are the localized phrase texts, lowercased and read once at class load, so button
		// names are matched against the language active then.
		URI_BUTTON_MAP.put(PhraseTags.getPhraseText(586).toLowerCase(),"SK_CANCEL");
		URI_BUTTON_MAP.put(PhraseTags.getPhraseText(1476).toLowerCase(),"SK_RESET");
		URI_BUTTON_MAP.put(PhraseTags.getPhraseText(8410).toLowerCase(),"SK_REBOOT");
		URI_BUTTON_MAP.put(PhraseTags.getPhraseText(484).toLowerCase(),"SK_ERASE");
		URI_BUTTON_MAP.put(PhraseTags.getPhraseText(1351).toLowerCase(),"SK_CONTINUE");
		URI_BUTTON_MAP.put(PhraseTags.getPhraseText(1097).toLowerCase(),"SK_OK");
	}

	private static final String URI_KEY_GROUP = "Key:Key_";
	private static final String[] URI_KEY_LIST = new String[]{"Key:Key_0","Key:Key_1","Key:Key_2","Key:Key_3",
															  "Key:Key_4","Key:Key_5","Key:Key_6","Key:Key_7",
															  "Key:Key_8","Key:Key_9","Key:Key_Asterisk",
															  "Key:Key_Period","Key:Key_NumberSign"};
	// create  URI: navigation key -> hard-key URI
	private static final HashMap URI_NAV_MAP = new HashMap();
	private static final String URI_NAV_GROUP = "Key:Nav";
	private static final String[] URI_NAV_LIST = new String[]{"Key:NavUp","Key:NavDwn",
															"Key:NavLeft","Key:NavRight"};
	static {
		URI_NAV_MAP.put(URI_NAV_LIST[0], "Key:Key_Up");
		URI_NAV_MAP.put(URI_NAV_LIST[1], "Key:Key_Down");
		URI_NAV_MAP.put(URI_NAV_LIST[2], "Key:Key_Left");
		URI_NAV_MAP.put(URI_NAV_LIST[3], "Key:Key_Right");
	}
	

	// List of softkeys to be displayed.
	private FireboxSoftkey[] softkeys = new FireboxSoftkey[0];
        
	/*
	 * Number of softkeys is no longer fixed number
	 */
	private int softkeysNum = 0;
	// To maintain the visible softkey set when more than NUM_SOFTKEYS_PER_SET softkeys exist.
	private int visibleIndex = 0;
	
	/*
	 * Dummy feature to represent the "more" softkey that pages through softkey sets
	 */
	private Feature more = new Feature("..", true, 0, null) {
		// Paging is done by processSoftKey on the UP of slot 3, not by invoking this feature.
		@Override
		protected void onInvoke(int type) {

		}
	};

	private MessageQueueManager queueManager;
	
	private ISoftKeyListener softkeyListener;
	private final IUriListener uriListener;
	private DoublyLinkedList uriList = new DoublyLinkedList();
	private boolean isDown = false;
        // Need callback token to tie a softkey to the view it belonged to
	private String callbackToken = "";

        // Indicates if softkey bar is visible to user or not.
	private boolean softkeyBarVisibility = true;
        
	public AppFrameSoftkeyBar(AppFrame parent){
	    queueManager = parent.getQueueManager();
	    inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        // The queue-manager proxy, not this object, is what gets registered with the parent and
        // the InputManager.
        softkeyListener = (ISoftKeyListener) queueManager.createProxy( new ISoftKeyListener.Dispatcher(this),
        																										ISoftKeyListener.FAMILY);
        parent.addSoftkeyListener(softkeyListener);
        inputManager.addListener(softkeyListener);
        
    //Init URI registry
    uriListener = (IUriListener)queueManager.createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
    
    // Add Softkeys (4 maximum)
    for (int i = 0; i < getNumSoftkeys(); i++) {
      // getNumSoftkeys always returns 4, so all four softkey URIs are registered.
      uriList.add(new UriRegistryEntry(uriListener, URI_SOFTKEY_LIST[i]));
    }
    
    // Add button URIs
    for (int i = 0; i < URI_BUTTON_LIST.length; i++) {
    	uriList.add(new UriRegistryEntry(uriListener, URI_BUTTON_LIST[i]));
    }
    
    // Add keypad key URIs
    for (int i = 0; i < URI_KEY_LIST.length; i++) {
    	uriList.add(new UriRegistryEntry(uriListener, URI_KEY_LIST[i]));
    }
    
    for (int i = 0; i < URI_NAV_LIST.length; i++) {
        // Left and Right navigation keys are not needed on soft-navigation devices
        if ((i==2 || i==3) && !DeviceInputCapabilities.hasNavLeftRightButtons()) continue;
    	uriList.add(new UriRegistryEntry(uriListener, URI_NAV_LIST[i]));
    }
    
	}

	void dispose(){

	}
	
	/*
	 * Gets the number of softkeys for display.
	 */
	public int getNumSoftkeys() {
	
		return NUM_SOFTKEYS_PER_SET;
	
	}	
	
	/*
	 * Gets list of Visible Features.
	 */
	public Feature[] getDisplayedVisibleFeatures() {
		Feature[] f =new Feature[]{};
		
			// Returns an empty array when the bar is hidden or there are no softkeys.
			if (softkeyBarVisibility && softkeys!=null && softkeys.length>0){
				Vector v = new Vector(); 

				// In case there is only one softkey set, it will never be "paged",
				// i.e. we will remain at index 0...
				synchronized(softkeys) {
					// With more than NUM_SOFTKEYS_PER_SET softkeys, a page shows only three keys
					// (visibleIndex to visibleIndex+2) so the fourth slot can hold "more".
					// Example: 7 keys at visibleIndex 3 show keys 3, 4, 5 and then "more". With
					// four or fewer keys, every key from visibleIndex to softkeysNum is shown.
					for (int i = visibleIndex; (i < softkeysNum) && !(softkeysNum > NUM_SOFTKEYS_PER_SET && i>=(visibleIndex+NUM_SOFTKEYS_PER_SET-1)); i++) {
						FireboxSoftkey s = softkeys[i];
						if (s != null && s.getFeature()!=null) {
							v.addElement(s.getFeature());
						} else {
							// A null key or feature keeps its slot as NULL_FEATURE, so positions
							// stay aligned with the keys.
							v.addElement(Feature.NULL_FEATURE);
						}
					}

					// In case more than one softkey set is available, add the
					// "more" feature...
					if (softkeysNum>NUM_SOFTKEYS_PER_SET){
						String moreLabel = "";
						// The page count is based on three real keys per page, so the "more" label
						// has one dot per page. Example: 7 keys gives ceil(7/3) = 3, so the label
						// is "...".
						int pages = (int)Math.ceil((double)softkeysNum / (double)(NUM_SOFTKEYS_PER_SET-1));
						for(int i=0; i<pages; i++){
							moreLabel += '.';
						}
						more.setLabel(moreLabel);
						v.addElement(more);
					}

					f = new Feature[v.size()];
					v.copyInto(f);
				}
			}
		//return all displayed
		return f;
	}
	
	/*
	 * Handles a change of a displayed softkey.
	 */
	public synchronized void softkeyChanged(FireboxSoftkey softkey) {
        if (softkey.isVisible() && softkeys != null) {
            //Find the softkey in the softkeys list
		    for (int i=0; i<softkeys.length; i++) {
		        if (softkeys[i] != null && softkeys[i].equals(softkey)) {
		            
		            // Ensure that the softkey change is mirrored in CallUI as well.
		            release(softkey);
		            
		            CallUi.getCallUIModel().softkeyChangedListener().softkeyChanged(softkey.getFeature());
		            break;
		        }
		    }
		}
	}
	
	public synchronized void softkeySetChanged(FireboxSoftkey[] softkeys) {
                //Always fetch focus Page id and associate to incoming softkeys
                Application app = SystemManager.getApplicationManager().getApplicationInFocus();
                // With no focused application, or focus off the top model, the current softkeys
                // and token stay as they are.
                if (app == null) {
                    return;
                }

                SLTaskModel model = ((ComponentApplication)app).getTaskContainer();
                if (model == null || model.isFocusOnTopModel() == false) {
                    //Either background process invoked this call or change softkey on a model NOT in focus
                    return;
                }
                String id = model.getFocusPageId();

                if (id == null) {
                    return;
                }

                // For pages whose id starts with "Xsi", the token is registered under the model's
                // full display name instead of the page id.
                if (id.startsWith("Xsi")) {
                    id = model.getFullDisplayName();
                }

                // Old keys are released before the array is swapped. Otherwise a held press would
                // never be released on the key it started on.
                if (this.softkeys != null) {
                    //Release old softkeys - they will be replaced with new
                    for (int i = 0; i < this.softkeys.length; i++) {
                        FireboxSoftkey sk = this.softkeys[i];
                        if (sk != null) {
                            release(sk);
                        }
                    }
                }

                this.softkeys = softkeys;
                this.softkeysNum = (softkeys != null) ? softkeys.length : 0;

                //Just use time stamp of the call as token.
                this.callbackToken = String.valueOf(System.currentTimeMillis());
                QtProvider.setPageCallbackToken(id, callbackToken);

	}

	/**
	 * No action needed.
	 */
	public void softkeyInvoked(FireboxSoftkey softkey) {
	}
	
	/**
	 * No action needed.
	 */
	public void featureInvoked(Feature feature, int type) {

	}

        // Called by InputManager
	public synchronized void processSoftKey(int number, KeyAction type) {

		if (TraceDefaults.checkLevel(Level.INFO)){
			StringBuffer bf = new StringBuffer("processSoftkey ");
			bf.append(number);
			bf.append(type==KeyAction.DOWN ? " DOWN " : type==KeyAction.UP ? " UP " : type==KeyAction.REPEAT ? " REPEAT " : " RELEASE ");
			TraceDefaults.traceInterface.info(getClass().getName(), "?", bf.toString() + "IN");
		}
		
                // Incoming numbers are 1-based (1-4, as in URI_SOFTKEY_MAP). From here on, number
                // is the 0-based slot, and slot 3 is the "more" key.
                number--;
                    // The codes 0 (down) and 1 (up) are the same ones invokeSoftKey switches on.
                    // Any action other than DOWN, UP or REPEAT keeps 0.
                    int qtEventType = 0;
                    if (type == KeyAction.DOWN) {
                        qtEventType = 0;
                    } else if (type == KeyAction.UP) {
                        qtEventType = 1;
                    } else if (type == KeyAction.REPEAT) {
                        // Repeats are not forwarded to Qt at all.
                        return;
                    }

                    // Check if softkey number is the same as the "more" softkey and the type
                    // is KeyAction.UP
                    boolean moveToNextSoftkeyPage = (softkeysNum>NUM_SOFTKEYS_PER_SET && number == NUM_SOFTKEYS_PER_SET-1 && type == KeyAction.UP );
                    if(VF_Service.isEnabled()){
                    	if(moveToNextSoftkeyPage){
                    		// Spoken page numbers are 1-based over three-key pages. Example:
                    		// visibleIndex 0 is page 1, 3 is page 2, 6 is page 3.
                    		int vf_current_page = (visibleIndex / 3) + 1;                        	
                    		// With voice feedback on, the page moves only when
                    		// check_key_voice_feedback returns false. The new page number is then
                    		// spoken after incrementVisibleIndex.
                    		if(!VF_Service.check_key_voice_feedback(PhraseTags.getPhraseText(5410) + " " + vf_current_page)){
                    			//Notify Qt side
                                QtProvider.softkeyEvent(number, qtEventType, callbackToken);
                                //Update to next page
                                incrementVisibleIndex();
                                //Speak
                                vf_current_page = (visibleIndex / 3) + 1;
                                VF_Service.vf_doTTS(new String[] {PhraseTags.getPhraseText(5410) + " " + vf_current_page}, 0, 0, 0, new VF_Params());
                    		}
                    	}else{
                    		//Notify Qt side
                            QtProvider.softkeyEvent(number, qtEventType, callbackToken);
                    	}
                        
                    }else{
                        //Notify Qt side
                        QtProvider.softkeyEvent(number, qtEventType, callbackToken);
                        //Update to next page
                        if (moveToNextSoftkeyPage) {
                            incrementVisibleIndex();
                        }
                    }
                    
                    if(VF_Service.isEnabled() && type==KeyAction.UP) {
                            if (moveToNextSoftkeyPage) {
                                // Do nothing in case the softkey pressed is the "more" option
                            } else {
                                // Only UP of a non-"more" key is spoken, using the slot relative
                                // to the current page.
                                processAccessibilitySoftkey(number);
                            }
                    }
		
	}

	/**
	 * Shows or hides the softkey bar. If this is not called, the bar will
	 * default to visible.
	 * 
	 * @param show the new value
	 */
	public synchronized void showSoftkeyBar(final boolean show){
		if (TraceDefaults.checkLevel(Level.INFO)){
			TraceDefaults.traceInterface.info(getClass().getName(),"?","showSoftkeyBar " + show);
		}
		if (softkeyBarVisibility!=show){
				softkeyBarVisibility = show;
		}
	}
	
	public synchronized void invokeSoftKey(int index, int type,String token) {
            // The token changes whenever the softkey set is replaced. A request carrying an older
            // token refers to keys that are gone and is dropped.
            if (this.callbackToken != null && !this.callbackToken.equals(token)) {
                    //Request for old view/token.
                    //Avoid executing it.
                    if (TraceDefaults.checkLevel(Level.INFO)){
                            TraceDefaults.traceInterface.info(getClass().getName(),"?", "invokeSoftKey: softkeys are changed, current token:" + this.callbackToken + " received token:" + token);
                    }
                    return;
            }
		//Invoke the softkey - indices are 0-based
		if(index >= 0 && index < softkeys.length) {
			FireboxSoftkey key = softkeys[index];
			if (key == null) {
				return;
			}

			if (TraceDefaults.checkLevel(Level.INFO)){
				TraceDefaults.traceInterface.info(getClass().getName(),"?", "invokeSoftKey " + key.getFeature().getLabel() + ", type=" + type + " index=" + index);
			}

			if (key.isEnabled()) {
				switch(type){
					case 0: down(key); break;
					case 1: up(key); break;
					case 2: repeat(key);
                                        break;
				}
			}else{
				switch(type){
					case 0: disabledSoftkeyPressed();
				}
			}

		} else {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.info(getClass().getName(),"?", "invokeSoftKey: this.softkeys.length: " + softkeys.length + "< index: " + index);
		}
	}
	

        private void up(FireboxSoftkey s){
		// A single isDown flag is shared by all keys. UP invokes only after a matching DOWN, and a
		// second DOWN is ignored until UP or release.
		if (isDown){
			isDown = false;
			s.invoke(4);
		}
	}

	// if the softkey was pressed
	private void down(FireboxSoftkey s){
		if (!isDown){
			isDown = true;
			s.invoke(2);
		}
	}
	
	
        // called on 1. press the active soft key and  2. new model is shown
        private void release(FireboxSoftkey s) {
            // Clears a press that is still held so its key gets its release invoke before being
            // changed or replaced. Without a held press it does nothing.
            if (isDown) {
                isDown = false;
                s.invoke(16);
            }
        }

	void repeat(FireboxSoftkey s){
		s.invoke(8);
		
	}

	private void disabledSoftkeyPressed(){
	}	
	
	/**
	 * Notify FireBox that a hardkey has been pressed.
	 * It is assumed that a hard-key navigation URIs correspond to Qt key codes with "Key_" prefix.
	 * @param uri - A hard-key navigation URI, e.g., Key:Key_Up. (Same as Key:NavUp)
	 */
        private int invokeHardkey(String uri) {
            int success = -1;
            
            // Splitting with limit 2 keeps everything after the first colon. Example: "Key:Key_Up"
            // gives "Key_Up".
            String[] tmp = uri.split(":", 2);
            String keyName = tmp[1];
            
            QtProvider.handleXsiKeyEvent(keyName);
            success = 0;
            return success;
        }
        
        /**
         * Notify FireBox that a button has been pressed.
         * @param uri a button URI, one of:
         * "Button:Back",
         * "Button:Submit",
         * "Button:Apply",
         * "Button:Search",
         * "Button:Reset",
         * "Button:Restart",
         * "Button:Cancel",
         * "Button:Stop",
         * "Button:Erase",
         * "Button:Continue",
         * "Button:OK",
         * "Button:Backspace"
         */
        private int invokeButton(String uri) {
            int success = -1;
            // Example: "Button:OK" gives "OK". The lookup is by lowercased name, and unmatched
            // names are passed on lowercased.
            String buttonName = uri.split(URI_BUTTON_GROUP, 2)[1];
            SLTaskModel model = null;
            String id = null;
            // Translate Button URIs to Softkey constants
            if (buttonName!=null){
                if (URI_BUTTON_MAP.containsKey(buttonName.toLowerCase())){
                        buttonName = (String)URI_BUTTON_MAP.get(buttonName.toLowerCase());
                        // On a touch UI layout, reset is sent as SK_RESET_WHITE.
                        if (buttonName.equals("SK_RESET") && DeviceUI.isTouchUILayout()) {
                            buttonName = "SK_RESET_WHITE";
                        }
                }
                else{
                        buttonName = buttonName.toLowerCase();
                }

                //Button requests should only be directed to top page id of a focused model
                Application app = SystemManager.getApplicationManager().getApplicationInFocus();
                if (app == null) {
                    return success;
                }
                model = ((ComponentApplication)app).getTaskContainer();
                boolean focusOutOfTaskContainerModel = model == null || model.isFocusOnTopModel() == false;
                if (focusOutOfTaskContainerModel) {
                    //Reject a request
                    return success;
                }
                id = model.getFocusPageId();
                if (id == null) {
                    return success;
                }
                // handle exact match first
                if (id.equals("LSC") && buttonName.equalsIgnoreCase(Backspace)) {
                    model.theFocusModel.backspace();
                    //Refresh, since backspace changes model's view state.
                    model.theFocusModel.notifyUpdateToView(8);
                } else {
                    //Now do softkey generation
                    StringBuffer buffer = new StringBuffer(id);
                    // The touch event id is "<page id>:<button>". Example: page "P1" with an
                    // unmapped "Button:Submit" gives "P1:submit".
                    buffer.append(":" + buttonName);
                    id = buffer.toString();
                    QtProvider.handleXsiTouchEvent(id);
                }
                success = 0;
            }
            return success;
            
        }

	/**
     * Not used.
     */
    public void uriFired(String uri, int type, PendingElement pendingElem) {
    	// Do nothing...
    }
    
    /**
     * Handles a fired URI and reports the result.
     */
    public void uriFired(String uri, PendingElement pendingElem){
    	boolean status = true;
    	
        // URI comes in as: "URI group":"softkey label"
        
        if (uri.startsWith(URI_SOFTKEY)) {
            //Translate softkey URIs to softkey enumeration (1-4)...
            Integer num = (Integer)URI_SOFTKEY_MAP.get(uri);
            // An unknown "Key:Soft" URI, for example "Key:Soft5", is reported as invalid.
            if (num == null) {
                status = false;
            } else {
	            int n = num.intValue();
	
	            // Softkeys (1-4) are notified the same way as hard keys are, i.e. via InputManager...
	            processSoftKey(n, KeyAction.DOWN);
	            inputManager.userActivity(5, n, KeyAction.DOWN);
	            processSoftKey(n, KeyAction.UP);
	            inputManager.userActivity(5, n, KeyAction.UP);
            }
        	
        } else if (uri.startsWith(URI_BUTTON_GROUP)) {
        	if(invokeButton(uri)==-1)
        		status = false;
        	
        } else if (uri.startsWith(URI_KEY_GROUP)) { // keypad keys
        	if(invokeHardkey(uri)==-1)
        		status = false;
        	
        } else if (uri.startsWith(URI_NAV_GROUP)) { // navigational keys
        	String newUri = (String)URI_NAV_MAP.get(uri);
        	if(newUri == null)
        		status = false;
        	else{
        		if(invokeHardkey(newUri)==-1)
        			status = false;
        	}
        	
        }
        
        // Exactly one response is added per fired URI: 0 with "Success", or 1 with "Invalid URI".
        // A URI that matches no group keeps status true.
        pendingElem.addUriResponse(uri, status?"Success":"Invalid URI", status?0:1);
    }

    public Feature[] getAllFeatures() {
		Feature[] f =new Feature[]{};
		
			// Unlike getDisplayedVisibleFeatures, this ignores paging and returns every key.
			if (softkeyBarVisibility && softkeys!=null && softkeys.length>0){
				Vector v = new Vector();

				for (int i = 0; i < softkeys.length; i++) {
					FireboxSoftkey s = softkeys[i];
					if (softkeys[i] != null) {
						v.addElement(s.getFeature());
					} else {
						v.addElement(Feature.NULL_FEATURE);
					}
				}


				f = new Feature[v.size()];
				v.copyInto(f);

			}
		return f;
	}

	/**
	 * Set next softkey set for display.
	 */
	public void incrementVisibleIndex() {
				// Pages advance by three because the fourth slot is taken by "more". The index
				// wraps to 0 once it passes the last key. Example with 7 keys: 0, then 3, then 6,
				// then 0, because 9 >= 7.
				visibleIndex += NUM_SOFTKEYS_PER_SET-1;
				if (visibleIndex >= softkeysNum) {
					visibleIndex = 0;
				}
	}

	/**
	 * Speaks the label of a disabled softkey for accessibility,
	 * or an empty text when there is no labelled softkey at the position.
	 * @param softkey_num 0-based position of the softkey in the visible set
	 */
	public void processAccessibilitySoftkey(int softkey_num) {
		String r = "";
		FireboxSoftkey fs;
		Feature f;
		String fl;
		
		// Maps the page slot to the array position. Example: visibleIndex 3 and slot 1 gives
		// softkeys[4].
		int tpos = visibleIndex + softkey_num;
		if (tpos  > softkeys.length-1)
		{
			VF_Service.vf_doTTS(new String[]{""},0,0,4, new VF_Params());
			return;
		}
		
		fs = softkeys[tpos];
		if( fs == null)
		{
			VF_Service.vf_doTTS(new String[]{""},0,0,4, new VF_Params());
			return;
		}
		
		if( fs.getFeature() == null)
		{
			return;
		}
		else
		{
			f =  fs.getFeature();
		}
		
		if( f == null)
		{
			return;
		}
    
		if( f.getLabel().equals(""))
		{
			VF_Service.vf_doTTS(new String[]{""},0,0,4, new VF_Params());
			return;
		}
		
		// Enabled features are not spoken here. Only disabled keys announce their label.
		if(f.getEnabled()==true) return;
		fl = f.getLabel();
		if( fl !=null) 
		{
			// The "<<" label is spoken as a phrase text instead of as symbols.
			if(fl.equals("<<")){
				r = PhraseTags.getPhraseText(577);
				fl = r;
			}
			
			VF_Service.vf_doTTS(new String[]{fl}, 0, 0, 4, new VF_Params());
		}
	}
	
}
