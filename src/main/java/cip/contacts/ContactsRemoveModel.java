/*
 * A yes/no alert for the contacts page. It offers Yes and No softkeys, and on Yes it closes itself
 * and posts the stored action string as a signal to the stored page id. No, Exit and Back only
 * close the alert, and other features do nothing.
 */
package cip.contacts;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.qt.QtProvider;

/**
 * Asks to confirm an action on the Qt contacts page (removing a favorite). Yes posts the action to
 * that page as a page signal; No only closes the question.
 */
public class ContactsRemoveModel extends SLAlertModel {

    /** the page the action is for */
    private final String targetPageId;
    /** the action posted on Yes */
    private final String action;

    public ContactsRemoveModel(String title, String prompt, String targetPageId, String action) {
        super(title, prompt);
        this.targetPageId = targetPageId;
        this.action = action;
    }

    protected Feature[] getFeatures() {
        // Slot 0 is left empty. Yes and No take slots 1 and 2.
        Feature[] features = new Feature[3];
        // The features are created anew on every call.
        features[1] = Features.createApplicationFeature(Features.YES);
        features[2] = Features.createApplicationFeature(Features.NO);
        // Only No gets this softkey mode; Yes keeps its default.
        features[2].setMode(Feature.SOFTKEY_MODE_CALLACTION);
        return features;
    }

    protected void featureInvoked(Feature feature, int data) {
        if (Features.YES.equals(feature.getData())) {
            // The alert is removed before the signal is posted.
            removeMe();
            QtProvider.postPageSignal(targetPageId, action);
        } else if (Features.NO.equals(feature.getData()) || Features.EXIT.equals(feature.getData())
                || Features.BACK.equals(feature.getData())) {
            // Exit and Back are handled here too, although they are not in the feature array.
            removeMe();
        }
    }
}
