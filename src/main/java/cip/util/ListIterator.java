package cip.util;

/**
 * A list iterator over a cip.util.List. It is not fail-fast: it keeps its position across
 * changes made to the list, and resetToBeginning() starts it over.
 */
public interface ListIterator extends Iterator, java.util.ListIterator
{
  /**
   * Moves the iterator back before the first element.
   */
  public void resetToBeginning();

  /**
   * Inserts the object before the element last returned by next() (at the cursor if none).
   */
  public void addBefore(Object o);
}
