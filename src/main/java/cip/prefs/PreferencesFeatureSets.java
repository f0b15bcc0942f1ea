/*
 * Holds the soft-key Feature arrays that preferences pages show, kept in package-wide static
 * fields. The constructor builds every array through its own private create method, so the statics
 * stay null until an instance is made, and constructing again replaces them all with new arrays.
 * Each create method allocates a fixed-size array and fills chosen slots with
 * Features.createApplicationFeature results. Some slots are left null, and a few methods then
 * change the mode, type or enabled flag of an entry. Pages read the arrays directly, as
 * HeadsetSidetoneDataModel does with backSet.
 */
package cip.prefs;

import cip.app.Feature;
import cip.go4.Features;

class PreferencesFeatureSets {
    /**
     * Each field holds one soft-key array; every page reading a field gets the same array object,
     * so a change to one of its entries shows on all of those pages.
     */
    protected static Feature[] backSetPlayDeleteSet;
    protected static Feature[] backSetPauseDeleteSet;
	protected static Feature[] setBackSet;
	protected static Feature[] backSetPauseSet;
	protected static Feature[] blankCancelSaveSet_Acc;
	protected static Feature[] blankCancelSaveSet_Prf;
	protected static Feature[] backEditApplytoallSet;
	protected static Feature[] backSetPreviewSet;
	protected static Feature[] backSet;
	protected static Feature[] exitSet;
	protected static Feature[] btOnSet;
	protected static Feature[] btOffSet;
    protected static Feature[] cameraSet;
    protected static Feature[] videoThroughComputerOnSet;
    protected static Feature[] videoThroughComputerOffSet;
    protected static Feature[] bargeAlertOnSet;
    protected static Feature[] bargeAlertOffSet;
    protected static Feature[] navLedOnSet;
    protected static Feature[] navLedOffSet;
    protected static Feature[] allCallsSelectSet;
    protected static Feature[] allCallsUnSelectSet;
    protected static Feature[] backViewDupSet;
    protected static Feature[] backEditDupDeleteSet;
    protected static Feature[] applyRevertDeleteSet;
    protected static Feature[] exitSetSet;
    protected static Feature[] applyPlayBackSet;
    protected static Feature[] selectBackSet;
    protected static Feature[] playBackSet;

	/**
	 * Assigns every static field. blankCancelSaveSet_Acc and blankCancelSaveSet_Prf come from
	 * separate calls, so they are distinct arrays even though they are built the same way.
	 */
	protected PreferencesFeatureSets() {
		backSetPlayDeleteSet = createBackSetPlayDeleteSet();
		backSetPauseDeleteSet = createBackSetPauseDeleteSet();
		setBackSet = createSetBackSet();
		backSetPauseSet = createBackSetPauseSet();
		blankCancelSaveSet_Acc = createBlankCancelSaveSet();
		blankCancelSaveSet_Prf = createBlankCancelSaveSet();
		backEditApplytoallSet = createBackEditApplyToAllSet();
		backSet = createBackSet();
		exitSet = createExitSet();
		btOnSet = createBTEnableSet();
		btOffSet = createBTDisableSet();
		backSetPreviewSet = createBackSetPreviewSet();
		cameraSet = createCameraSet();
		videoThroughComputerOnSet = createVideoThroughComputerOnSet();
		videoThroughComputerOffSet = createVideoThroughComputerOffSet();
		bargeAlertOnSet = createBargeAlertEnableSet();
		bargeAlertOffSet = createBargeAlertDisableSet();
		navLedOnSet = createNavLedEnableSet();
		navLedOffSet = createNavLedDisableSet();
		allCallsSelectSet = createAllCallsSelectSet();
		allCallsUnSelectSet = createAllCallsUnSelectSet();
		backViewDupSet = createBackViewDupSet();
		backEditDupDeleteSet = createBackEditDupDeleteSet();
		applyRevertDeleteSet = createApplyRevertDeleteSet();
		exitSetSet = createExitSetSet();
		applyPlayBackSet = createApplyPlayBackSet();
		selectBackSet = createSelectBackSet();
		playBackSet = createPlayBackSet();
	}

    /**
     * Four slots in order: EXIT, SET, PLAY, DELETE.
     */
    private Feature[] createBackSetPlayDeleteSet() {
        Feature[] features = new Feature[4];
        features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        features[1] =  Features.createApplicationFeature(Features.SET, 0);
        features[2] =  Features.createApplicationFeature(Features.PLAY, 0);
        features[3] = Features.createApplicationFeature(Features.DELETE, 0);
        return features;
    }

    /**
     * Matches createBackSetPlayDeleteSet except that slot 2 holds PAUSE.
     */
    private Feature[] createBackSetPauseDeleteSet() {
        Feature[] features = new Feature[4];
        features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        features[1] =  Features.createApplicationFeature(Features.SET, 0);
        features[2] =  Features.createApplicationFeature(Features.PAUSE, 0);
        features[3] = Features.createApplicationFeature(Features.DELETE, 0);
        return features;
    }

   /**
    * Only slot 1 (SET) and slot 3 (BACK) are filled; slots 0 and 2 stay null.
    */
   private Feature[] createSetBackSet() {
		Feature[] features = new Feature[4];
		features[1] =  Features.createApplicationFeature(Features.SET, 0);
		features[3] = Features.createApplicationFeature(Features.BACK, 0);
		return features;
	}

	/**
	 * Three slots: EXIT, SET, and STOP in slot 2.
	 */
	private Feature[] createBackSetPauseSet() {
		Feature[] features = new Feature[3];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] =  Features.createApplicationFeature(Features.SET, 0);
		features[2] =  Features.createApplicationFeature(Features.STOP, 0);
		return features;
	}

	/**
	 * A single EXIT slot, the same content as createExitSet but built as a separate array.
	 */
	private Feature[] createBackSet() {
		Feature[] features = new Feature[1];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		return features;
	}

	/**
	 * Slot 0 stays null, slot 1 is CANCEL and slot 2 is SAVE, whose mode is then set to 0.
	 */
	private Feature[] createBlankCancelSaveSet() {
		Feature[] features = new Feature[3];

        features[1] =  Features.createApplicationFeature(Features.CANCEL, 0);
        features[2] = Features.createApplicationFeature(Features.SAVE, 0);
		features[2].setMode(0);
		return features;
	}

    private Feature[] createExitSet() {
        Feature[] features = new Feature[1];
        features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        return features;
    }

    /**
     * Three slots: EXIT, EDIT, APPLY_TO_ALL.
     */
    private Feature[] createBackEditApplyToAllSet() {
        Feature[] features = new Feature[3];
        features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        features[1] = Features.createApplicationFeature(Features.EDIT, 0);
        features[2] =  Features.createApplicationFeature(Features.APPLY_TO_ALL, 0);
		return features;
	}

	/**
	 * EXIT, ON and AddACC; createBTDisableSet differs only in slot 1, which holds OFF.
	 */
	private Feature[] createBTEnableSet() {
		Feature[] features = new Feature[3];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.ON, 0);
		features[2] =  Features.createApplicationFeature(Features.AddACC, 0);
		return features;
	}

	private Feature[] createBTDisableSet() {
		Feature[] features = new Feature[3];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.OFF, 0);
		features[2] =  Features.createApplicationFeature(Features.AddACC, 0);
		return features;
	}

	/**
	 * Two slots, EXIT then ON; the off variant below puts OFF in slot 1.
	 */
	private Feature[] createVideoThroughComputerOnSet() {
		Feature[] features = new Feature[2];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.ON, 0);		
		return features;
	}
	
	private Feature[] createVideoThroughComputerOffSet() {
		Feature[] features = new Feature[2];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.OFF, 0);		
		return features;
	}
	
	/**
	 * Same layout as the video pair: EXIT and ON here, with OFF in the disable set.
	 */
	private Feature[] createBargeAlertEnableSet() {
		Feature[] features = new Feature[2];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.ON, 0);
		return features;
	}

	private Feature[] createBargeAlertDisableSet() {
		Feature[] features = new Feature[2];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.OFF, 0);
		return features;
	}

	/**
	 * Uses ENABLE and DISABLE in slot 1 rather than ON and OFF.
	 */
	private Feature[] createNavLedEnableSet() {
		Feature[] features = new Feature[2];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.ENABLE, 0);
		return features;
	}

	private Feature[] createNavLedDisableSet() {
		Feature[] features = new Feature[2];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.DISABLE, 0);
		return features;
	}

    /**
     * EXIT, APPLY, REVERT and SELECTALL, with the last entry's type set to 2; the unselect set is
     * the same except that it holds UNSELECTALL.
     */
    private Feature[] createAllCallsSelectSet() {
        Feature[] features = new Feature[4];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        features[1] = Features.createApplicationFeature(Features.APPLY, 0);
        features[2] = Features.createApplicationFeature(Features.REVERT, 0);
		    features[3] = Features.createApplicationFeature(Features.SELECTALL, 0);
        features[3].setType(2);
		return features;
	}

    private Feature[] createAllCallsUnSelectSet() {
        Feature[] features = new Feature[4];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        features[1] = Features.createApplicationFeature(Features.APPLY, 0);
        features[2] = Features.createApplicationFeature(Features.REVERT, 0);
		    features[3] = Features.createApplicationFeature(Features.UNSELECTALL, 0);
        features[3].setType(2);
		return features;
	}

    /**
     * Three slots: EXIT, VIEW, DUPLICATE.
     */
    private Feature[] createBackViewDupSet() {
        Feature[] features = new Feature[3];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] =  Features.createApplicationFeature(Features.VIEW, 0);
        features[2] = Features.createApplicationFeature(Features.DUPLICATE, 0);
        return features;
    }

    /**
     * Four slots: EXIT, EDIT, DUPLICATE, DELETE.
     */
    private Feature[] createBackEditDupDeleteSet() {
        Feature[] features = new Feature[4];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] =  Features.createApplicationFeature(Features.EDIT, 0);
        features[2] = Features.createApplicationFeature(Features.DUPLICATE, 0);
        features[3] = Features.createApplicationFeature(Features.DELETE, 0);
        return features;
    }
    
    /**
     * Slot 3 comes from createBackspaceFeature instead of from an application feature.
     */
    private Feature[] createApplyRevertDeleteSet() {
        Feature[] features = new Feature[4];
		    features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		    features[1] =  Features.createApplicationFeature(Features.APPLY, 0);
        features[2] = Features.createApplicationFeature(Features.REVERT, 0);
        features[3] = Features.createBackspaceFeature();
        return features;
    }

	/**
	 * Three slots: EXIT, SET, PREVIEW.
	 */
	private Feature[] createBackSetPreviewSet() {
		Feature[] features = new Feature[3];
		features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
		features[1] =  Features.createApplicationFeature(Features.SET, 0);
        features[2] = Features.createApplicationFeature(Features.PREVIEW, 0);
        return features;
	}

    /**
     * EXIT keeps its default state, while DETAILS, CONFIGURE and RESET have enabled set to false
     * after creation.
     */
    private Feature[] createCameraSet() {
        Feature[] features = new Feature[4];
        features[0] = Features.createApplicationFeature(Features.EXIT, 0);
        features[1] = Features.createApplicationFeature(Features.DETAILS, 0);
        features[1].setEnabled( false );
        features[2] = Features.createApplicationFeature(Features.CONFIGURE, 0);
        features[2].setEnabled( false );
        features[3] = Features.createApplicationFeature(Features.RESET, 0);
        features[3].setEnabled( false );
        return features;
    }

    /**
     * Three slots, with EXIT and SET filled and slot 2 left null.
     */
    private Feature[] createExitSetSet() {
        Feature[] features = new Feature[3];
        features[0] =  Features.createApplicationFeature(Features.EXIT, 0);
        features[1] = Features.createApplicationFeature(Features.SET, 0);
        return features;
    }

    /**
     * Slot 0 stays null, then APPLY, PLAY and BACK.
     */
    private Feature[] createApplyPlayBackSet() {
        Feature[] features = new Feature[4];
        
        features[1] =  Features.createApplicationFeature(Features.APPLY, 0);
        features[2] =  Features.createApplicationFeature(Features.PLAY, 0);
        features[3] = Features.createApplicationFeature(Features.BACK, 0);
        return features;
    }

    /**
     * Only slot 1 (SELECT) and slot 3 (BACK) are filled.
     */
    private Feature[] createSelectBackSet() {
        Feature[] features = new Feature[4];
        
        features[1] =  Features.createApplicationFeature(Features.SELECT, 0);
        features[3] = Features.createApplicationFeature(Features.BACK, 0);
        return features;
    }

    /**
     * BACK sits in slot 1 and PLAY in slot 3; slots 0 and 2 stay null.
     */
    private Feature[] createPlayBackSet() {
        Feature[] features = new Feature[4];
        
        features[1] =  Features.createApplicationFeature(Features.BACK, 0);
        features[3] =  Features.createApplicationFeature(Features.PLAY, 0);
        return features;
    }
}
