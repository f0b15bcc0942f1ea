/*
 * Integer property for the volume setting. Its initial value is read from the native property
 * store, and its commit pushes the current value back there first. If the native write fails, a
 * WARN trace is the only effect. getPropertyName gives the key the property is registered under.
 */
package cip.props;

/**
 * The voice feedback volume of the accessibility settings (device.accessibility.vf_volume.ui). It
 * mirrors the native setting device.accessibility.vf_volume: it starts from the native value and a
 * commit writes it back.
 */
public class VoiceFeedbackVolumeProperty extends IntegerProperty {

    private static final String PROPERTY_NAME = "device.accessibility.vf_volume.ui";
    private static final String NATIVE_NAME = "device.accessibility.vf_volume";

    public VoiceFeedbackVolumeProperty() {
        super(readNative());
    }

    /**
     * @return the name the property is kept under
     */
    public static String getPropertyName() {
        return PROPERTY_NAME;
    }

    private static int readNative() {
        try {
            return NativePropertyManager.getIntProperty(NATIVE_NAME);
        } catch (NativePropertyManager.GetPropFailedException e) {
            // When the native setting cannot be read, the volume starts at 0.
            return 0;
        }
    }

    public boolean commit() {
        try {
            NativePropertyManager.setIntProperty(NATIVE_NAME, getValue());
        } catch (NativePropertyManager.SetPropFailedException e) {
            if (TraceDefaults.checkLevel(cip.logger.Level.WARN)) {
                TraceDefaults.traceInterface.warn(getClass().getName(), "commit", e.getMessage());
            }
        }
        // This runs even after a failed native write, so the committed value can then differ from
        // the native one.
        return super.commit();
    }
}
