/*
 * Extends LinkedList so that the first and last accessors return null on an empty list, and so
 * that iterators track their place by index instead of failing when the list changes under them;
 * every step calls get(index), so a position stays meaningful after elements are added or removed
 * elsewhere.
 */
package cip.util;

import java.util.LinkedList;

/**
 * A doubly linked list. Its iterators are not fail-fast: they keep their position by index while
 * the list changes (see ListIterator).
 */
public class DoublyLinkedList extends LinkedList implements List
{
  public DoublyLinkedList()
  {
    super();
  }

  public DoublyLinkedList(java.util.Collection c)
  {
    super(c);
  }

  public Object getFirst()
  {
    // An empty list gives null here, where LinkedList would throw NoSuchElementException.
    return isEmpty() ? null : super.getFirst();
  }

  public Object getLast()
  {
    return isEmpty() ? null : super.getLast();
  }

  public Object removeFirst()
  {
    return isEmpty() ? null : super.removeFirst();
  }

  public Object removeLast()
  {
    return isEmpty() ? null : super.removeLast();
  }

  public Iterator iterator()
  {
    return new Itr(0);
  }

  public ListIterator listIterator()
  {
    return new Itr(0);
  }

  public ListIterator listIterator(int index)
  {
    return new Itr(index);
  }

  /**
   * An index-based iterator over this list.
   */
  private final class Itr implements ListIterator
  {
    /**
     * Index of the element the next call to next() returns; it can exceed size after the list
     * shrinks, which hasNext reports as exhausted and previous rejects.
     */
    private int cursor;
    /**
     * Index of the element last given by next or previous, or -1 after a remove or add, which
     * makes remove and set throw IllegalStateException.
     */
    private int lastReturned = -1;

    Itr(int index)
    {
      cursor = index;
    }

    public void resetToBeginning()
    {
      cursor = 0;
      lastReturned = -1;
    }

    public boolean hasNext()
    {
      return cursor < size();
    }

    public Object next()
    {
      if (cursor >= size())
      {
        throw new java.util.NoSuchElementException();
      }
      lastReturned = cursor;
      return get(cursor++);
    }

    public boolean hasPrevious()
    {
      return cursor > 0 && size() > 0;
    }

    public Object previous()
    {
      if (cursor <= 0 || cursor > size())
      {
        throw new java.util.NoSuchElementException();
      }
      lastReturned = --cursor;
      return get(cursor);
    }

    public int nextIndex()
    {
      return cursor;
    }

    public int previousIndex()
    {
      return cursor - 1;
    }

    public void remove()
    {
      if (lastReturned < 0 || lastReturned >= size())
      {
        throw new IllegalStateException();
      }
      DoublyLinkedList.this.remove(lastReturned);
      // Only a removal before the cursor shifts it: after next() returned index 2 the cursor is 3
      // and drops to 2, so the following next() gives the element after the removed one; after
      // previous() the cursor already equals that index and stays.
      if (lastReturned < cursor)
      {
        cursor--;
      }
      lastReturned = -1;
    }

    public void set(Object o)
    {
      if (lastReturned < 0 || lastReturned >= size())
      {
        throw new IllegalStateException();
      }
      DoublyLinkedList.this.set(lastReturned, o);
    }

    public void add(Object o)
    {
      // Clamped so an insert still works when the list has shrunk below the cursor.
      DoublyLinkedList.this.add(Math.min(cursor, size()), o);
      cursor++;
      lastReturned = -1;
    }

    public void addBefore(Object o)
    {
      int at = lastReturned >= 0 ? lastReturned : Math.min(cursor, size());
      DoublyLinkedList.this.add(at, o);
      // After next() returned index 2 (cursor 3), the new element goes in at 2, the cursor moves
      // to 4 and lastReturned to 3, so the same element stays current for set or remove.
      if (at < cursor)
      {
        cursor++;
      }
      if (lastReturned >= 0)
      {
        lastReturned++;
      }
    }
  }
}
