/*
 * Dialing requests sent as features named "Dial". Each carries a DialerFeatureData object as its
 * data, and the constructors and setters fill it in. The two setters differ in sendDigitsUri,
 * which tells whether the digits start a call or go over one in progress. instanceToDn helps
 * callers turn a line instance into a line number.
 */
package cip.go4;

import cip.app.ApplicationFeature;
import cip.callui.CallUi;
import cip.callui.CallUiModel;
import cip.callui.LineItemModel;

/**
 * A feature that dials: a number on a given line (DialLine:), a dial
 * sequence of an XML service (Dial:) or digits sent over the call in
 * progress (SendDigits:). Its data is a DialerFeatureData.
 */
public class DialerFeature extends ApplicationFeature {

    /**
     * What to dial.
     */
    public static final class DialerFeatureData {
        /** The digits to dial or send. */
        public String dialNumber = "";
        /** The directory number of the line to dial on; "" for any. */
        public String dn = "";
        /** The line instance to dial on; 0 for any. */
        public int lineInstance = 0;
        /** The XML service application the call belongs to; "" for none. */
        public String externalAppId = "";
        /** 1 when the service shows its own call screen. */
        public int useExternalAppUI = 0;
        /** 1 when the digits are heard as they are dialed. */
        public int audibleFeedback = 0;
        /** True when the digits go over the call in progress. */
        public boolean sendDigitsUri = false;
    }

    /**
     * @param dialNumber the dial sequence
     */
    public DialerFeature(String dialNumber) {
        // The data object passed here is the feature's data. getDialerData casts it back, and
        // every setter edits that same object.
        super("Dial", true, 0, new DialerFeatureData());
        getDialerData().dialNumber = dialNumber;
    }

    /**
     * @param dn the directory number of the line
     * @param dialNumber the number to dial
     * @param lineInstance the line instance
     */
    public DialerFeature(String dn, String dialNumber, int lineInstance) {
        this(dialNumber);
        // A null directory number becomes "", the value that means any line.
        getDialerData().dn = (dn == null) ? "" : dn;
        getDialerData().lineInstance = lineInstance;
    }

    private DialerFeatureData getDialerData() {
        // The cast holds because both constructors pass a DialerFeatureData to the superclass.
        return (DialerFeatureData) getData();
    }

    /**
     * The call belongs to an XML service application.
     */
    public void setExternalAppInfo(String externalAppId, int useExternalAppUI, int audibleFeedback) {
        DialerFeatureData data = getDialerData();
        data.externalAppId = externalAppId;
        data.useExternalAppUI = useExternalAppUI;
        data.audibleFeedback = audibleFeedback;
        // Both setters write sendDigitsUri, so the one called last decides it.
        // setExternalSendDigitsInfo followed by setExternalAppInfo leaves it false.
        data.sendDigitsUri = false;
    }

    /**
     * The digits go over the call in progress of the given application.
     */
    public void setExternalSendDigitsInfo(String externalAppId, int audibleFeedback) {
        DialerFeatureData data = getDialerData();
        // useExternalAppUI is left as it was. Only setExternalAppInfo sets it.
        data.externalAppId = externalAppId;
        data.audibleFeedback = audibleFeedback;
        data.sendDigitsUri = true;
    }

    /**
     * @return the directory number of the line with the given instance; "" when there is none
     */
    public static String instanceToDn(int instance) {
        // Each step may yield null: no call UI model, no line for the instance, or no number on
        // the line. Any of these gives "". For example, an instance with no line returns "", not
        // null.
        CallUiModel model = CallUi.getCallUIModel();
        LineItemModel line = (model == null) ? null : model.getLine(instance);
        String dn = (line == null) ? null : line.getDn();
        return (dn == null) ? "" : dn;
    }
}
