/*
 * Gives the line label width for this key expansion module, which keeps every other size of the
 * 14-line module layout it extends.
 */
package cip.accessories.kem;

/**
 * Layout of the BEKEM key expansion module. Its screen is the size of the 14-line module and its elements keep
 * those sizes, but it shows 20 lines a page in two columns, so a line label gets the
 * two-column width unless the phone shows the KEM in one column.
 */
public class LKEMLayoutAttribute extends WKEMLayoutAttribute {

    /**
     * Label widths for the one-column and the two-column display.
     */
    private static final int   LINE_TEXT_WIDTH_ONE_COLUMN        = 264;
    private static final int   LINE_TEXT_WIDTH_TWO_COLUMN        = 127;

    /**
     * The line number and the pop-up flag make no difference. Only the current value of
     * KEMSessionUI.isOneColumn picks between the two widths.
     */
    @Override
    public int getLineTextWidth(final int lineNumber, final boolean popUpCurrentLine) {
        return KEMSessionUI.isOneColumn ? LINE_TEXT_WIDTH_ONE_COLUMN : LINE_TEXT_WIDTH_TWO_COLUMN;
    }
}
