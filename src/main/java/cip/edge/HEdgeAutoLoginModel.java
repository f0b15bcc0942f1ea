/*
 * Handles activation-code sign-in under its own page name; it reuses all the behaviour of
 * HEdgeManualLoginModel unchanged.
 */
package cip.edge;

/**
 * Sign-in by activation code on a phone with a camera: the code comes from a scanned QR code
 * (the GUI puts it into the code field) or is typed in; otherwise as HEdgeManualLoginModel.
 */
public class HEdgeAutoLoginModel extends HEdgeManualLoginModel {
    public static final String NAME = "HEdgeAutoLogin";

    public HEdgeAutoLoginModel() {
        super(NAME);
    }
}
