/*
 * Boolean property that starts from the value in the native property store. Its commit first
 * writes the current value back to that store. A failed native write is only traced; the regular
 * commit runs anyway, and its result is what the method returns.
 */
package cip.props;

/**
 * The voice feedback switch of the accessibility settings
 * (device.accessibility.vf_enabled.ui). It mirrors the native setting
 * device.accessibility.vf_enabled: it starts from the native value and a commit writes it back.
 */
public class VoiceFeedbackProperty extends BooleanProperty {

    private static final String NATIVE_NAME = "device.accessibility.vf_enabled";

    public VoiceFeedbackProperty() {
        super(readNative());
    }

    private static boolean readNative() {
        try {
            return NativePropertyManager.getBooleanProperty(NATIVE_NAME);
        } catch (NativePropertyManager.GetPropFailedException e) {
            // When the native setting cannot be read, the switch starts as false.
            return false;
        }
    }

    public boolean commit() {
        try {
            NativePropertyManager.setBooleanProperty(NATIVE_NAME, getValue());
        } catch (NativePropertyManager.SetPropFailedException e) {
            if (TraceDefaults.checkLevel(cip.logger.Level.WARN)) {
                TraceDefaults.traceInterface.warn(getClass().getName(), "commit", e.getMessage());
            }
        }
        return super.commit();
    }
}
