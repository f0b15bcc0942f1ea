/*
 * Holds the integer codes that tell voice feedback which kind of component it is describing; the
 * class cannot be instantiated.
 */
package cip.accessibility;

/**
 * The kinds of component a voice-feedback announcement describes.
 */
public final class SLComponentTypeAccessibility {

    /** A plain page or list. */
    public static final int TYPE_DEFAULT = 0;

    /** A page whose rows are choices; the selected one is announced. */
    public static final int TYPE_SELECTION = 1;

    private SLComponentTypeAccessibility() {
    }
}
