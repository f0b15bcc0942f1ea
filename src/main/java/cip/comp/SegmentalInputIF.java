package cip.comp;

/**
 * An input field made of several segments (e.g. the four parts of an IPv4
 * address), edited one at a time.
 */
public interface SegmentalInputIF {

    /** @return the number of segments */
    int getCount();

    /** @return the index of the segment being edited */
    int getEditingIndex();

    /** @return the text of the segment being edited */
    String getEditingString();

    /** Moves the editing to the segment at the given index. */
    void changeEditingField(int index);
}
