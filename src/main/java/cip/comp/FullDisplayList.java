/*
 * A synchronized stack of pages in an ArrayList, bottom first and top last; add moves a page it
 * already holds to the top.
 */
package cip.comp;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of pages shown on the GUI. The first page is the bottom one
 * (the home page), the last is the one on top. A page is held at most once:
 * adding a page already held moves it to the top.
 */
public class FullDisplayList {

    private final List pages = new ArrayList();

    public synchronized void add(SLFullDisplay page) {
        // Removing before adding keeps each page at most once, so for [A, B, C] adding A gives [B,
        // C, A].
        pages.remove(page);
        pages.add(page);
    }

    public synchronized boolean remove(SLFullDisplay page) {
        return pages.remove(page);
    }

    /**
     * @return the page at the given place from the bottom
     */
    public synchronized SLFullDisplay get(int index) {
        // An index outside 0..size()-1 makes ArrayList throw IndexOutOfBoundsException.
        return (SLFullDisplay) pages.get(index);
    }

    /**
     * @return the page on top, null when there is none
     */
    public synchronized SLFullDisplay getTop() {
        return pages.isEmpty() ? null : (SLFullDisplay) pages.get(pages.size() - 1);
    }

    public synchronized int size() {
        return pages.size();
    }

    public synchronized boolean contains(SLFullDisplay page) {
        return pages.contains(page);
    }

    /**
     * @return the list of pages itself, bottom first
     */
    public List getList() {
        // This is not synchronized and returns the live list, not a copy, so changes made through
        // it change the stack.
        return pages;
    }
}
