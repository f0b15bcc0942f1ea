/*
 * Adds deque methods to java.util.List and narrows iterator and listIterator to the cip.util
 * types, so callers get resetToBeginning and addBefore without casts.
 */
package cip.util;

/**
 * A list with deque operations. Unlike java.util.LinkedList, getFirst/getLast/removeFirst/
 * removeLast give null on an empty list.
 */
public interface List extends java.util.List
{
  public void addFirst(Object o);

  public void addLast(Object o);

  public Object getFirst();

  public Object getLast();

  public Object removeFirst();

  public Object removeLast();

  public Iterator iterator();

  public ListIterator listIterator();
}
