/*
 * Declares a row list that a model shows but does not own, together with its softkeys, a callback
 * for a feature invoked on one row, and observer registration. Implementations notify their
 * observers when the rows change.
 */
package cip.comp;

import cip.app.Feature;
import cip.util.List;

import java.util.Observer;

/**
 * A list of rows a model shows, kept apart from the model (e.g. the search
 * lists of the dial page). Observers are told when the rows change.
 */
public abstract class AbstractModelList {

    /**
     * @return the rows shown
     */
    public abstract List getList();

    /**
     * @return the softkeys for the list
     */
    public abstract Feature[] getFeatures();

    /**
     * A feature was invoked on the row at the given index.
     */
    public abstract void featureInvoked(Feature feature, int listIndex);

    /**
     * Observers registered here are the ones told when the rows change.
     */
    public abstract void addObserver(Observer observer);

    public abstract void deleteObserver(Observer observer);
}
