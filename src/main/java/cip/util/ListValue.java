/*
 * Wraps a replaceable list; every operation first fetches the current list through the
 * synchronized get(), so it acts on whichever list was set last, but the operation itself runs
 * outside this holder's lock.
 */
package cip.util;

/**
 * A holder of a list, used by list models. get() and look() both return the held list (a new
 * DoublyLinkedList until one is set); the list operations below act on it.
 */
public class ListValue
{
  /**
   * May be null after set(null) or the list constructor; get() then puts a fresh empty
   * DoublyLinkedList in its place.
   */
  private List list;

  public ListValue()
  {
    this(new DoublyLinkedList());
  }

  public ListValue(List list)
  {
    this.list = list;
  }

  /**
   * @return the held list, for reading and changing
   */
  public synchronized List get()
  {
    // Creating the list lazily means get() never returns null, so the delegating methods below
    // need no null checks.
    if (list == null)
    {
      list = new DoublyLinkedList();
    }
    return list;
  }

  /**
   * @return the held list, for reading
   */
  public List look()
  {
    // Returns the same list as get(); nothing stops a caller from changing it.
    return get();
  }

  public synchronized void set(List list)
  {
    this.list = list;
  }

  public Object get(int index)
  {
    return get().get(index);
  }

  public void add(Object o)
  {
    get().add(o);
  }

  public void add(int index, Object o)
  {
    get().add(index, o);
  }

  /**
   * Same as add(Object).
   */
  public void addElement(Object o)
  {
    get().add(o);
  }

  public void addFirst(Object o)
  {
    get().addFirst(o);
  }

  public void addLast(Object o)
  {
    get().addLast(o);
  }

  /**
   * With the default DoublyLinkedList, an empty list gives null here instead of throwing.
   */
  public Object getFirst()
  {
    return get().getFirst();
  }

  public Object getLast()
  {
    return get().getLast();
  }

  public Object removeFirst()
  {
    return get().removeFirst();
  }

  public Object removeLast()
  {
    return get().removeLast();
  }

  public boolean remove(Object o)
  {
    return get().remove(o);
  }

  public boolean removeElement(Object o)
  {
    return get().remove(o);
  }

  public int indexOf(Object o)
  {
    return get().indexOf(o);
  }

  public boolean contains(Object o)
  {
    return get().contains(o);
  }

  public int size()
  {
    return get().size();
  }

  public boolean isEmpty()
  {
    return get().isEmpty();
  }

  public void clear()
  {
    get().clear();
  }

  public Object[] toArray()
  {
    return get().toArray();
  }

  public ListIterator listIterator()
  {
    return get().listIterator();
  }

  public String toString()
  {
    return String.valueOf(get());
  }
}
