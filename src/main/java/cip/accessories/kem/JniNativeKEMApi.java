/*
 * Binds to a native key expansion module library and exposes its functions as static native
 * methods, together with the integer codes exchanged with it: event types, module status values,
 * line information flags and module types. All constants and most methods are package-private, so
 * only code in this package can drive the module; generatePRT and setFontSize are the two public
 * methods. The class holds no Java state.
 */
package cip.accessories.kem;

public class JniNativeKEMApi
{
    static {
        // A failed load is only printed; the class still initialises and each native method throws
        // UnsatisfiedLinkError when first called.
        try {
            System.loadLibrary("onpremkemd");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * The private constructor leaves the static members as the only way in.
     */
    private JniNativeKEMApi() { }

    static final int EV_ONLINE = 1;
    static final int EV_OFFLINE = 2;
    static final int EV_ADJUST_BRIGHTNESS = 3;
    static final int EV_LOADINFO = 4;
    static final int EV_KEYRESEALSED = 16;
    static final int EV_KEYPRESSED = 17;

    // Module status
    static final int STATUS_OFFLINE = 0;
    static final int STATUS_ONLINE = 1;
    static final int STATUS_UPGRADE = 2;
    static final int STATUS_OUTOFSERVICE = 3;
    static final int STATUS_NOT_CONFIGURED = 4;
    static final int STATUS_ONLINE_NOT_REG = 5;
    /**
     * STATUS_UNKNOWN sits at 0xFF (255), apart from the consecutive range 0 to 5.
     */
    static final int STATUS_UNKNOWN = 0xFF;


    // Line information show flags
    static final int LINEINFOFLAG_CALLCOUNT = 0x1;
    static final int LINEINFOFLAG_RECORDING = 0x2;
    static final int LINEINFOFLAG_DURATION = 0x4;

    //KemType
    static final int KEM_TYPE_UNKNOWN = 0;
    static final int KEM_TYPE_LKEM = 1;
    static final int KEM_TYPE_WKEM = 2;
    static final int KEM_TYPE_EKEM = 3;

    static final char KEM_ALERT_NO_ICON = 0;
    static final char KEM_ALERT_WARNING= 1;

    static native int init(int type);
    static native void setLangCode(String langcode);
    static native void inService(int isConfigured, int LineNums, String langDirPath, int ekemmode);
    static native void outOfService();
    static native void setText(int idx, int type, String text, int formatType, int fontSize);
    static native void setTextImage(int idx, int type, int fontSize, int formatType, byte[] imgFile);
    static native void freetypeGeneratebitmap(String fontFile, int fontSize, int cx, int cy, int textlen, byte[] textBuffer);
    static native void setSessionTextImage(int idx, int type, int fontSize, int formatType, byte[] imgFile, byte[] sessionInfoImg);
    static native void setStateWithText(int idx, int status, int line, int confid, int cntDisplay,
                                        int color, int formatType, String text);
    static native void setLineInfo(int idx, int recordState, int displayMode, int fontSize, long durationSecond, int mode);
    /**
     * Unlike setStateWithText, which takes a String, this call takes its text as a byte array, so
     * the caller picks the encoding.
     */
    static native void setState(int idx, int status, int lineType, int numOfCalls, int idleInfoType, int color, int duration,
                                int fontSize, int formatType, byte[] text);
    static native void setCallState(int idx, int callState, int brightness, int mode, int reserved, byte[] text,
                                    int sessionCount, int sessionState, int curSession, byte[] sessionText, int sessionFlag, int fontSize, int formatType);
    static native void animationSync(int flag, int highlight);
    static native void sysTimeSync(int ZoneStamp);
    static native void adjustBrightness(int brightness, int type);
    static native void setAlignedType(int idx, int alignedtype);
    static native void displayOn(boolean bOn);
    static native int  pressKey(int key, int eventtype);
    static native int  shutDown();
    static native int  startStatusManager();
    static native int  processStatusEvent();
    static native int  stopStatusManager();
    static native void setWallpaper(int idx, int font, int fontSize, String stringInHex);
    /**
     * alertType is a char, the same type as the KEM_ALERT_* constants.
     */
    static native void setAlertMessage(int idx, char alertType, String message);

    public static native void generatePRT(String imgPath);
    
    public static native void setFontSize(int fontidx);
    
    static native int setColumnType(int idx, int types);

}
