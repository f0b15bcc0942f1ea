/*
 * Builds fixed softkey layouts once at class load and offers helpers to re-enable them and to
 * toggle the arrow keys. Most sets are four-slot arrays where the index is the softkey position
 * and unused slots stay null; the preview set has two slots. The arrays and their Feature objects
 * are static and shared, so enabling changes made through these helpers affect every screen that
 * uses the same set.
 */
package cip.comp;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.go4.Features;

/**
 * Special feature sets for menus.
 */
public final class MenuFeatureSets {

	/**
	 * Read by addBackFeature during static initialization. It is declared before the set fields,
	 * so it already holds true when they are built, and nothing in this class changes it.
	 */
	private static boolean displayBack = true;
	
	/**
	 * Each set is created once; any later change to its features persists for all users of that
	 * set.
	 */
	public final static Feature[] backFeatureSet = createBackOnlyFeatureSet ();
	public final static Feature[] cancelFeatureSet = createCancelOnlyFeatureSet ();
	public final static Feature[] selectFeatureSet = createSelectFeatureSet ();
	public final static Feature[] applyFeatureSet = createApplyFeatureSet ();
	public final static Feature[] okFeatureSet = createOkFeatureSet ();
	public final static Feature[] removeCancelFeatureSet = createRemoveCancelFeatureSet();
	public final static Feature[] selectArrowsBackSet = createSelectArrowsBackSet ();
	public final static Feature[] arrowsUpDownBackSet = createArrowsUpDownBackSet();
	public final static Feature[] arrowsLeftRightBackSet = createArrowsLeftRightBackSet();
	public final static Feature[] arrowsCancelSet = createArrowsCancelSet ();
	public final static Feature[] callFeatureSet = createCallFeatureSet ();
	public final static Feature[] onFeatureSet = createOnFeatureSet ();
	public final static Feature[] offFeatureSet = createOffFeatureSet ();
	public final static Feature[] saveFeatureSet = createSaveFeatureSet ();
	public final static Feature[] previewFeatureSet = createPreviewFeatureSet ();
	public final static Feature[] exitFeatureSet = createExitOnlyFeatureSet ();
	
	/**
     *	Prevents the creation of any instances of <code>MenuFeatureSets</code>.
     */
    private MenuFeatureSets () {
    }

	/**
	 * Turns every non-null feature back on; fs itself must not be null.
	 */
	public static void resetFeatureSet(Feature[] fs) {
		for (Feature f : fs) {
			if (f != null) {
				f.setEnabled(true);
			}
		}
	}
	
	/**
	 * Re-enables everything, then finds the down-type slot (ARROW_LEFT or DOWN) and the up-type
	 * slot (ARROW_RIGHT or UP), stopping once both are found. Down is enabled only when index >
	 * min, and up only when index < size. Example: index 0, min 0, size 5 disables down and keeps
	 * up enabled; index 5 disables up.
	 */
	public static void updateArrowFeatureState(Feature[] fs, int index, int min, int size) {
		
		resetFeatureSet(fs);
		int down=-1;
		int up=-1;
		for (int i=0; i<fs.length && !(down != -1 && up != -1); i++) {
			Feature f = fs[i]; 
			if (f != null) {
				// Assumes every non-null feature carries a Features value as its data.
				Features data = (Features)f.getData();
				if (Features.ARROW_LEFT.equals(data) || Features.DOWN.equals(data)) {
					down = i;
				}
				else if (Features.ARROW_RIGHT.equals(data) || Features.UP.equals(data)) {
					up = i;
				}
			}
		}
		
		// With VF_Service enabled, or with either arrow missing, all features stay enabled after
		// the reset.
		if (!VF_Service.isEnabled()) {
			if (down != -1 && up != -1) {
				fs[down].setEnabled(index > min);
				fs[up].setEnabled(index < size);
			}
		}
	}

    /**
     * Back always goes in slot 3, the last of four, so callers must pass an array of at least four
     * slots.
     */
    private static void addBackFeature(Feature[] fs) {
    	if (displayBack) {
    		fs[3] = Features.createApplicationFeature(Features.BACK);
    	}
    }
    
    private static Feature[] createBackOnlyFeatureSet () {
    	Feature[] fs = new Feature[4];
    	addBackFeature(fs); 
        return fs;
    }

    private static Feature[] createExitOnlyFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[3] = Features.createApplicationFeature(Features.EXIT);
        return fs;
    }

    private static Feature[] createCancelOnlyFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[3] = Features.createApplicationFeature(Features.CANCEL);
        return fs;
    }

    private static Feature[] createSelectFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[1] = Features.createApplicationFeature(Features.SELECT);
    	addBackFeature(fs); 
        return fs;
    }

   private static Feature[] createApplyFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[1] = Features.createApplicationFeature(Features.APPLY);
    	addBackFeature(fs); 
        return fs;
    }
   
  private static Feature[] createOkFeatureSet () {
   	Feature[] fs = new Feature[4];
   	fs[3] = Features.createApplicationFeature(Features.OK);
    return fs;
   }

   private static Feature[] createCallFeatureSet () {
   	Feature[] fs = new Feature[4];
   	fs[1] = Features.createApplicationFeature(Features.CALL);
   	addBackFeature(fs); 
       return fs;
   }

    private static Feature[] createRemoveCancelFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[1] = Features.createApplicationFeature(Features.REMOVE);
    	fs[3] = Features.createApplicationFeature(Features.CANCEL);
        return fs;
    }

    /**
     * Back is set directly rather than through addBackFeature, so this set ignores displayBack.
     */
    private static Feature[] createSelectArrowsBackSet () {
    	Feature[] fs = new Feature[4];
    	fs[0] = Features.createApplicationFeature(Features.SELECT);
    	fs[1] = Features.createApplicationFeature(Features.ARROW_LEFT);
    	fs[2] = Features.createApplicationFeature(Features.ARROW_RIGHT);
    	fs[3] = Features.createApplicationFeature(Features.BACK);
        return fs;
    }

    /**
     * DOWN and UP are given the softkey ids of the left and right arrows, so lookups by those ids
     * find them. updateArrowFeatureState treats them as the down and up pair.
     */
    private static Feature[] createArrowsUpDownBackSet () {
    	Feature[] fs = new Feature[4];
    	fs[1] = Features.createApplicationFeature(Features.DOWN);
    	fs[1].setSkFeatureId("SK_ARROW_LEFT");
    	fs[2] = Features.createApplicationFeature(Features.UP);
    	fs[2].setSkFeatureId("SK_ARROW_RIGHT");
    	fs[3] = Features.createApplicationFeature(Features.BACK);
        return fs;
    }

    private static Feature[] createArrowsLeftRightBackSet () {
    	Feature[] fs = new Feature[4];
    	fs[1] = Features.createApplicationFeature(Features.ARROW_LEFT);
    	fs[2] = Features.createApplicationFeature(Features.ARROW_RIGHT);
    	fs[3] = Features.createApplicationFeature(Features.BACK);
        return fs;
    }

    private static Feature[] createArrowsCancelSet () {
    	Feature[] fs = new Feature[4];
    	fs[1] = Features.createApplicationFeature(Features.ARROW_LEFT);
    	fs[2] = Features.createApplicationFeature(Features.ARROW_RIGHT);
    	fs[3] = Features.createApplicationFeature(Features.CANCEL);
        return fs;
    }

    /**
     * Here Back sits in slot 1 and the action in slot 3, the reverse of the select-style sets; the
     * Off and Save sets follow the same layout.
     */
    private static Feature[] createOnFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[3] = Features.createApplicationFeature(Features.ON);
    	fs[1] = Features.createApplicationFeature(Features.BACK);
        return fs;
    }

    private static Feature[] createOffFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[3] = Features.createApplicationFeature(Features.OFF);
    	fs[1] = Features.createApplicationFeature(Features.BACK);
        return fs;
    }

    private static Feature[] createSaveFeatureSet () {
    	Feature[] fs = new Feature[4];
    	fs[3] = Features.createApplicationFeature(Features.SAVE);
    	fs[1] = Features.createApplicationFeature(Features.BACK);
        return fs;
    }

    /**
     * Only two slots: Back at 0 and Preview at 1.
     */
    private static Feature[] createPreviewFeatureSet () {
    	Feature[] fs = new Feature[2];
    	fs[0] = Features.createApplicationFeature(Features.BACK);
    	fs[1] = Features.createApplicationFeature(Features.PREVIEW);
        return fs;
    }
}
