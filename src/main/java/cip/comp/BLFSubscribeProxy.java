/*
 * Tracks which BLF list rows are subscribed and relays BLF events to the owning list. initialize
 * registers a property listener on device.config.blfenabled through the application proxy, and
 * dispose removes it, so the two calls are meant to be paired. Changes to the BLF setting reach
 * the owner as enableBlf. Incoming subscription states are matched to rows by identity and pushed
 * into them, followed by one updateList.
 */
package cip.comp;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.snf.BLFSubscriptionData;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the BLF subscriptions of the rows of a BLF list. It follows the
 * BLF setting (device.config.blfenabled) and tells the list when it changes;
 * the state notified for a subscription is set on its rows and the list is
 * shown again.
 */
public class BLFSubscribeProxy implements IPropertyListener {

    private static final String BLF_ENABLED_PROPERTY = "device.config.blfenabled";

    private final BLFListIF owner;
    private final SLTaskModel.ApplicationProxy appProxy;
    /**
     * This field stays null until initialize succeeds, and dispose sets it back to null.
     */
    private IPropertyListener.Proxy propertyProxy;

    /** The rows subscribed. */
    private final List subscribedItems = new ArrayList();

    public BLFSubscribeProxy(BLFListIF owner, SLTaskModel.ApplicationProxy appProxy) {
        this.owner = owner;
        this.appProxy = appProxy;
    }

    /**
     * Starts following the BLF setting.
     */
    public void initialize() {
        // The guard makes a second initialize call a no-op and skips registration entirely when
        // there is no application proxy.
        if (propertyProxy == null && appProxy != null) {
            // The listener is wrapped in a dispatcher subscribed through the application proxy, so
            // property events are delivered through that proxy rather than by direct calls.
            propertyProxy = (IPropertyListener.Proxy) appProxy.subscribe(IPropertyListener.FAMILY,
                                                                         new IPropertyListener.Dispatcher(this));
            if (propertyProxy != null) {
                // Only the BLF setting is watched.
                SystemManager.getPropertyManager().addListener(propertyProxy, BLF_ENABLED_PROPERTY);
            }
        }
    }

    /**
     * Stops following the BLF setting.
     */
    public void dispose() {
        if (propertyProxy != null) {
            // The listener is removed from the property manager before the proxy is unsubscribed,
            // and the field is then cleared so that a later initialize can register again.
            SystemManager.getPropertyManager().removeListener(propertyProxy, BLF_ENABLED_PROPERTY);
            appProxy.unsubscribe(propertyProxy);
            propertyProxy = null;
        }
    }

    /**
     * @return true when BLF is turned on
     */
    public boolean isBlfEnabled() {
        // A missing property, or one that is not a BooleanProperty, counts as BLF off.
        Property p = SystemManager.getPropertyManager().getProperty(BLF_ENABLED_PROPERTY);
        return (p instanceof BooleanProperty) && ((BooleanProperty) p).getValue();
    }

    /**
     * Subscribes to the BLF state of a row.
     */
    public synchronized void subscribeItem(BLFListItemModel item) {
        // Null rows and rows already held, as judged by equals, are ignored, so a row is enabled
        // only once.
        if (item != null && !subscribedItems.contains(item)) {
            subscribedItems.add(item);
            item.setBlfEnabled(true);
        }
    }

    /**
     * Removes the subscription of a row.
     */
    public synchronized void unsubscribeItem(BLFListItemModel item) {
        // setBlfEnabled(false) runs only when the row was actually held; for a null row or an
        // unknown row nothing happens.
        if (subscribedItems.remove(item)) {
            item.setBlfEnabled(false);
        }
    }

    /**
     * Removes all the subscriptions.
     * @param updateList true to show the list again
     */
    public void removeSubscriptions(boolean updateList) {
        // Rows are switched off and cleared under the lock, while updateList below runs after the
        // lock is released.
        synchronized (this) {
            for (int i = 0; i < subscribedItems.size(); i++) {
                ((BLFListItemModel) subscribedItems.get(i)).setBlfEnabled(false);
            }
            subscribedItems.clear();
        }
        if (updateList) {
            owner.updateList();
        }
    }

    /**
     * The BLF state of a subscription changed: its rows take the state and
     * the list is shown again.
     * @param data the subscription
     * @param state the new state (BLFStates)
     */
    public void blfStateChanged(BLFSubscriptionData data, int state) {
        // This flag collects the result over all matching rows, so the owner is asked to update
        // once rather than once per row.
        boolean changed = false;
        synchronized (this) {
            for (int i = 0; i < subscribedItems.size(); i++) {
                BLFListItemModel item = (BLFListItemModel) subscribedItems.get(i);
                // The match is by identity (==), not equals, and several rows may share the same
                // subscription data; each of them takes the new state.
                if (item.getBLFSubscriptionData() == data) {
                    item.setState(state);
                    changed = true;
                }
            }
        }
        if (changed) {
            owner.updateList();
        }
    }

    /*
     * IPropertyListener
     */

    public void propertyChanged(Property property) {
        // The setting is read again rather than taken from the event, so a non-Boolean value is
        // reported as false.
        owner.enableBlf(isBlfEnabled());
    }

    public void propertyAdded(Property property) {
        owner.enableBlf(isBlfEnabled());
    }

    public void propertyRemoved(Property property) {
        // A removed setting always turns BLF off in the owner.
        owner.enableBlf(false);
    }
}
