package cip.util;

/**
 * An iterator over a cip.util.List.
 */
public interface Iterator extends java.util.Iterator
{
}
