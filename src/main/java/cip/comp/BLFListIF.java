package cip.comp;

/**
 * A list whose rows show the busy lamp field (BLF) state of the numbers
 * they hold.
 */
public interface BLFListIF {

    /**
     * The BLF state of some rows changed; the list is shown again.
     */
    void updateList();

    /**
     * BLF was turned on or off.
     * @param enable true to show the BLF states
     */
    void enableBlf(boolean enable);
}
