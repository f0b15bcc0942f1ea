/*
 * Four life-cycle calls, none taking arguments or returning values, that a controlled component
 * implements.
 */
package cip.comp;

/**
 * Life cycle of a controlled component: initialize it, dispose it alone,
 * dispose it and tell its parent, or dispose it with all its children.
 */
public interface SLControllerIF {

    void initializeControl();

    void disposeMeControl();

    void disposeControl();

    void disposeHierarchyControl();
}
