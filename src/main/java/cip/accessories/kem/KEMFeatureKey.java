/*
 * Keeps the state of one key-expansion-module feature key (labels, pressed state, call state,
 * message-waiting, missed-call and call-forward-all data) and pushes each change to one listener
 * that all instances share. Setters for notification inputs go through processNotification, which
 * picks the notification type and count with one of two rules and then reports them through
 * stateUpdated. Call-related setters (setCallState, setCallCount, setRecording) build up a
 * changeFlags bitmask that stays set until clearChangeFlags, which initCallState calls. Label
 * changes are reported as labelUpdated, or as featureKeyRemoved when the label becomes empty.
 */
package cip.accessories.kem;

public class KEMFeatureKey {
	public static final String CLASS_NAME = "KEMFeatureKey";
	
	/**
	 * Selectors passed to processNotification and updateWKEMNotification; TYPE_NOTIFY_NONE is also
	 * stored as the "no notification" value 0.
	 */
	private static final int TYPE_NOTIFY_NONE = 0;
	private static final int TYPE_NOTIFY_MISSCALL = 1;
	private static final int TYPE_NOTIFY_MWI = 2;
	private static final int TYPE_NOTIFY_CFWA = 3;

	private int instance = -1;
	private int featureId = -1;
	private String label = "";
	private String secondaryLabel = "";
	private int featureState = -1;
	private int featureNotification = TYPE_NOTIFY_NONE;
	private int selected = 0;
	private int animationPriority = 0;
	private boolean isAnimating = false;
	private boolean callForwardAllActive = false;
	private String callForwardAllNumber = "";
	private boolean messagesWaiting = false;
    private int missedCallsCount = 0;
    private int messagesWaitingCount = 0;
    private int currentCount = 0;
    private boolean isIntercom = false;
	private long connectedTime = 0;
    private boolean recording = false;
	private int displayingCount = 0;
    /**
     * Bitmask: 1 means the call count changed, 2 means recording changed, 4 means connected time
     * changed; bits accumulate until clearChangeFlags.
     */
    private int changeFlags = 0;
    private boolean isIdle = true;

	/**
	 * One static listener, created when the class loads, receives the events of every key.
	 */
	private static KEMFeatureKeyListener listener = new KEMFeatureKeyDisplay();

	public KEMFeatureKey(int instance, int featureId, String label,
			String secondaryLabel, int featureState) {
		this.instance = instance;
		this.featureId = featureId;

		// setLabel and setFeatureState already notify the listener here, so labelUpdated and
		// stateUpdated reach it before featureKeyCreated.
		setLabel(label, secondaryLabel);
		setFeatureState(featureState);

		selected = 0;
		featureNotification = TYPE_NOTIFY_NONE;

		// featureKeyCreated is sent only for a non-empty label; a key built with an empty label
		// and secondary label returns early in setLabel and sends no label event.
		if (label != null && !label.equals("")) {
			listener.featureKeyCreated(this);
		}
	}
	
	public void setSecureIntercom(boolean secureIntercom) {
		// only applies to the secure intercom feature key
		if (featureId == 23) {
            TraceDefaults.debug(CLASS_NAME, "setSecureIntercom", "instance:" + instance + ", secureIntercom:" + secureIntercom);
			
        	featureNotification = 
        			secureIntercom ? 5 : 0; 
 			listener.stateUpdated(instance, featureState, selected,
					featureNotification, currentCount);
		}
	}

	public boolean isAnimating() {
		return isAnimating;
	}

	public void setAnimationPriority(int animationPriority) {
		this.animationPriority = animationPriority;
	}

	public int getInstance() {
		return instance;
	}

	public int getfeatureId() {
		return featureId;
	}

	public String getFeatureLabel() {
		return label;
	}

	public String getSecondaryLabel() {
		return secondaryLabel;
	}

	public int getFeatureState() {
		return featureState;
	}

	public int getFilterState() {
		return selected;
	}

	public int getFeatureNotification() {
		return featureNotification;
	}

    public boolean isCallForwardAllActive() {
		return callForwardAllActive;
	}
	
	public String getCallForwardAllNumber() {
		return callForwardAllNumber;
	}

	public boolean getMessagesWaiting() {
		return messagesWaiting;
	}

    public void processNotification() {
        processNotification(TYPE_NOTIFY_NONE);
    }
    
	/**
	 * The Lagniappe rule ignores notifyType and derives everything from the stored state; any
	 * other module takes the type from notifyType, so the no-argument overload clears the
	 * notification there.
	 */
	public void processNotification(int notifyType) {
        // In the shown code detectAnimation is always passed false, so a key animates only when it
        // has missed calls and messages waiting at the same time.
        if (KEMCapabilities.isLagniappe() || KEMCapabilities.isWhiteHarbor()) {
            detectAnimation(false);
        }

		if (KEMCapabilities.isLagniappe()) {
			updateLKEMNotification();
		} else {
			updateWKEMNotification(notifyType);
		}
        
		TraceDefaults.debug(CLASS_NAME, "processNotification",
				"attr:" + KEMLineStates.getNotificationStr(featureNotification)
						+ ", missedCallsCount:" + missedCallsCount
						+ ", messagesWaiting:" + messagesWaiting
						+ ", messagesWaitingCount:" + messagesWaitingCount
						+ ", count:" + currentCount);

		listener.stateUpdated(instance, featureState, selected,
				featureNotification, currentCount);
	}
	
	private void detectAnimation(boolean animate) {
		if (animate && !KEMCapabilities.isLagniappe()) {
			isAnimating = true;
		} else if (missedCallsCount > 0 && messagesWaiting) {
			isAnimating = true;
		} else {
			isAnimating = false;
		}

		// Called after isAnimating is set, so KEMFeatureKeyList sees this key's new flag.
		KEMFeatureKeyList.determineAnimating();
    }
 	
    /**
     * Example: notifyType TYPE_NOTIFY_MWI with 4 waiting messages gives notification 2 and count
     * 4; an unknown type gives 0 and 0.
     */
    public void updateWKEMNotification(int notifyType) {
		int notification = TYPE_NOTIFY_NONE;
        int count = 0;

        switch (notifyType) {
            case TYPE_NOTIFY_MISSCALL:
                notification = 3; // missed calls
                count = missedCallsCount;
                break;
            case TYPE_NOTIFY_MWI:
                notification = 2; // unread messages
                count = messagesWaitingCount;
                break;
            case TYPE_NOTIFY_CFWA:
                notification = 1; // call forward all
                count = callForwardAllActive ? 1 : 0;
                break;
            default:
                break;
        }

        featureNotification = notification;
        currentCount = count;
    }

	/**
	 * Later checks override earlier ones, so call forward all beats missed calls, and missed calls
	 * beat messages. The call-forward branch keeps the count chosen before it: with 3 messages, 5
	 * missed calls and forwarding on, the result is notification 1 with count 5. An
	 * animationPriority of 2 skips the missed-call branch.
	 */
	public void updateLKEMNotification() {
		int notification = TYPE_NOTIFY_NONE;
        int count = 0;

        if (messagesWaiting) {
			notification = 2; // unread messages
			count = messagesWaitingCount;
		}

		if (missedCallsCount > 0 && animationPriority != 2) {
			notification = 3; // missed calls
			count = missedCallsCount;
		}

		if (callForwardAllActive) {
			notification = 1; // call forward all
		}

		if (featureNotification != notification) {
			TraceDefaults.debug(CLASS_NAME, "updateLKEMNotification", "from attr:"
					+ KEMLineStates.getNotificationStr(featureNotification)
					+ " to attr:" + KEMLineStates.getNotificationStr(notification));
			featureNotification = notification;
		}

        // Counts above 99 are stored as 100, for example 150 becomes 100; counts up to 99 pass
        // unchanged.
        if ((notification == 3 || notification == 2)) {
            if (count > 0 && count > 99) {
                count = 100;
            }
        }

        currentCount = count;
    }

	public void remove() {
		setLabel("", "");
	}

	public void setLabel(String label, String secondaryLabel) {
		// An unchanged label pair returns here without any listener call.
		if (this.label.equals(label)
				&& this.secondaryLabel.equals(secondaryLabel)) {
			return;
		}

		this.label = label;

		// Discard secondary label if it is equal to primary label
		if (!label.equals(secondaryLabel)) {
			this.secondaryLabel = secondaryLabel;
		} else {
			this.secondaryLabel = "";
		}

		// An empty label reports removal, which is how remove() takes the key off the display.
		if (label.equals("")) {
			listener.featureKeyRemoved(instance);
		} else {
			listener.labelUpdated(instance, label, this.secondaryLabel);
		}
	}
	
	public void setPressedState(int selected) {
		// The listener is told only when the pressed state really changes.
		if (this.selected != selected) {
			this.selected = selected;
			listener.stateUpdated(instance, featureState, this.selected,
					featureNotification, currentCount);
		}
	}

	public void setFeatureState(int featureState) {
		this.featureState = featureState;

		// 2 is the idle state
		if (this.featureState == 2) {
			isIdle = true;
		}

        TraceDefaults.debug(CLASS_NAME, "setFeatureState", "state:" + this.featureState);

        listener.stateUpdated(instance, this.featureState, selected,
				featureNotification, currentCount);
	}
	
	/**
	 * The instance parameter, not the field, is used for tracing and callStateUpdated; the field
	 * keeps its value.
	 */
	public void setCallState(int instance, int featureState, String callNumber, long connectedTime, int totalCallCount, boolean recording) {
		TraceDefaults.debug(CLASS_NAME, "setCallState", "instance:" + instance 
				+ ", lineState:" + featureState
				+ ", totalCallCount:" + totalCallCount);
		
		isIdle = false;

		// Flag 4 is added only when the state changes into a connected state, not on repeated
		// updates with the same state.
		if (this.featureState != featureState) {
			this.featureState = featureState;
			
			if (isConnectedState()) {
				addChangeFlag(4); // connected time changed
			}
		}

		setConnectedTime(connectedTime);
		setCallCount(totalCallCount);
		setRecording(recording);
		
		listener.callStateUpdated(instance, featureState, callNumber);
	}

    public void setCallForward(boolean callForwardAllActive) {
		this.callForwardAllActive = callForwardAllActive;
		processNotification(TYPE_NOTIFY_CFWA);

        // On an EKEM, once forwarding is turned off the key falls back to the message indicator if
        // messages are waiting, otherwise to missed calls.
        if (KEMCapabilities.isEKEM() && !this.callForwardAllActive) {
            if (getMessagesWaitingCount() > 0) {
                processNotification(TYPE_NOTIFY_MWI);
            } else if (getMissedCallsCount() > 0) {
                processNotification(TYPE_NOTIFY_MISSCALL);
            }
        }
    }

	public void setCallForwardAllNumber(String callForwardAllNumber) {
		this.callForwardAllNumber = callForwardAllNumber;
	}
	
	public void setMessageWaiting(boolean messagesWaiting, int messagesWaitingCount) {
		if (this.messagesWaiting != messagesWaiting
                || this.messagesWaitingCount != messagesWaitingCount) {
			this.messagesWaiting = messagesWaiting;
            this.messagesWaitingCount = messagesWaitingCount;
			processNotification(TYPE_NOTIFY_MWI);

            // check missed call when mailbox gets empty
            if (this.messagesWaitingCount == 0) {
                if (getMissedCallsCount() > 0) {
                    processNotification(TYPE_NOTIFY_MISSCALL);
                }
            }
        }
    }	

	public void setIntercom(boolean isIntercom) {
		this.isIntercom = isIntercom;
	}
	
	public boolean isIntercom() {
		return isIntercom;
	}
	
	public int getMessagesWaitingCount() {
		return messagesWaitingCount;
	}
	
	public int getMissedCallsCount() {
		return missedCallsCount;
	}
	
	public void setMissedCallsCount(int missedCallsCount) {
        if (this.missedCallsCount != missedCallsCount) {
            this.missedCallsCount = missedCallsCount;

            // On an EKEM a pending message count keeps priority, so a missed-call change is not
            // shown while messages are waiting.
            if (!KEMCapabilities.isEKEM() || getMessagesWaitingCount() == 0) {
                processNotification(TYPE_NOTIFY_MISSCALL);
            }
        }
    }
	
    public int getCurrentCount() {
        return currentCount;
    }

	/**
	 * This setter and setCurrentCount change the fields without telling the listener.
	 */
	public void setFeatureNotification(int featureNotification) {
        this.featureNotification = featureNotification;
    }
    
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }
    
	/**
	 * The listener is not notified, and missedCallsCount and isAnimating are left as they are.
	 */
	public void clearNotification() {
        featureNotification = TYPE_NOTIFY_NONE;
        callForwardAllActive = false;
        callForwardAllNumber = "";
        messagesWaiting = false;
        messagesWaitingCount = 0;
        currentCount = 0;
	}
	
	public void initCallState() {
		// Runs only once per call: after the reset isIdle is true, so repeated calls do nothing
		// until setCallState clears it.
		if (!isIdle) {
			isIdle = true;
			
			// The state is set to 2 without a stateUpdated call.
			featureState = 2;
			displayingCount = 0;
			connectedTime = 0;
			recording = false;
			
			clearChangeFlags();
		}
	}

	public boolean isConnectedState() {
		return featureState == 18
				|| featureState == 150;
	}

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        if (this.recording != recording) {
            this.recording = recording;
            addChangeFlag(2); // recording changed
        }
    }

	public int getDisplayingCount() {
		return displayingCount;
	}

	/**
	 * One call is not counted: a total of 3 displays 2, and totals of 0 or 1 display 0; flag 1 is
	 * added only when the shown number changes.
	 */
	public void setCallCount(int totalCallCount) {
		int count = 0;
		
		if (totalCallCount > 1) {
			count = totalCallCount - 1;
		} 

		if (displayingCount != count) {
			displayingCount = count;
			
			addChangeFlag(1); // call count changed
		}
	}
	
	public void setConnectedTime(long connectedTime) {
		this.connectedTime = connectedTime;
	}

	public long getConnectedTime() {
		// Returns the stored time only while in a connected state and after flag 4 was set by a
		// transition into that state; otherwise 0.
		if (isConnectedState() 
				&& (changeFlags & 4) != 0) {
			return connectedTime;
		}
		
		return 0;
	}
    
    public int getChangeFlags() {
        return changeFlags;
    }

    public void addChangeFlag(int flag) {
        changeFlags |= flag;
    }

    public void clearChangeFlags() {
        changeFlags = 0;
    }
}
