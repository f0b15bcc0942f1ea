package cip.comp;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.TouchFeature;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

import java.util.Collection;

/**
 * Models the context menu component in as model-viewer pair.
 */
public class SLContextMenuModel extends SLComponentModel
        implements IPropertyListener
{

    /**
     * Base context menu type.
     */
    public static final int BASE_CONTEXT_MENU_TYPE = 0;

    /**
     * Widget used by call list and info list.
     */
    public static final int LINE_LIST_MENU_TYPE = 1;

    /**
     * When true, item touches and key features not otherwise handled are passed on through
     * deferFeature. For keys, the menu closes afterwards.
     */
    private boolean deferItemEvents = false;

    private BooleanProperty menuActiveProperty;

    private IntegerProperty availableLinesProperty;

    private IPropertyListener.Proxy propertyProxy;

    /**
     * Only LINE_LIST_MENU_TYPE adds the available-lines listener. The type is set by the
     * constructor before initialize runs.
     */
    private int type = BASE_CONTEXT_MENU_TYPE;

    /**
     * Constructor.
     */
    public SLContextMenuModel()
    {
        super("ContextMenu");
        setFullscreen(false);
    }

    /**
     * Constructor.
     *
     * @param type
     *        The type as defined by static values in this class.
     */
    public SLContextMenuModel(int type)
    {
        // this() sets the component name and the non-fullscreen mode first.
        this();
        this.type = type;
    }

    /**
     * Constructor.
     *
     * @param deferItemEvents
     *        Whether to keep track of selection
     *        events.
     */
    public SLContextMenuModel(boolean deferItemEvents)
    {
        this();
        this.deferItemEvents = deferItemEvents;
    }

    /**
     * Called when the component has been created.
     */
    @Override
    protected void initialize()
    {
        // Subclasses that override this must call it. Otherwise menuActiveProperty stays null and
        // dispose fails on it.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy()
                .getQueueManager().createProxy(new IPropertyListener.Dispatcher(
                        this), IPropertyListener.FAMILY);

        // Set the menuactive property; the menu closes when it changes to 'false'.
        menuActiveProperty = (BooleanProperty) SystemManager
                .getPropertyManager().getProperty(
                        "device.settings.contextmenu.active");
        // The value is set to true before the listener is added, so this model is not notified of
        // its own change.
        menuActiveProperty.setValue(true);
        menuActiveProperty.addListener(propertyProxy);

        if (type == LINE_LIST_MENU_TYPE)
        {
            availableLinesProperty = (IntegerProperty) SystemManager
                    .getPropertyManager()
                    .getProperty("device.sessionui.availablelines");
            availableLinesProperty
                    .addListener(propertyProxy);
        }

        setTitle(PhraseTags.getPhraseText(5410));
    }

    /**
     * Called when the component has been destroyed.
     */
    @Override
    protected void dispose()
    {
        // The listener is removed before the value is set to false, so this model does not react
        // to its own reset with removeMe.
        menuActiveProperty.removeListener(propertyProxy);

        if (availableLinesProperty != null)
        {
            availableLinesProperty.removeListener(propertyProxy);
        }

        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        // Any other context menu model still listening to this property closes itself on this
        // change.
        menuActiveProperty.setValue(false);

        super.dispose();
    }

    /**
     * Activates the component model by opening it.
     */
    @Override
    protected void activate()
    {
        // Subclasses that override this must call it, or the menu never opens.
        openMe();
    }

    /**
     * Event handler for features.
     *
     * @param input
     *        The received feature.
     * @param goStateId
     *        The GO state id.
     */
    @Override
    protected void featureInvoked(Feature input, int goStateId)
    {
        // SET and SELECT are checked first, so they take priority even over touch features.
        if (input.getData().equals(Features.SET)
                || input.getData().equals(Features.SELECT))
        {
            performDefaultAction();
        }
        else if (input.getClass() == TouchFeature.class)
        {
            invokeTouchFeature((TouchFeature) input, goStateId);
        }
        else if (deferItemEvents)
        {
            // Features not matched here are dropped unless deferItemEvents is set.
            deferFeature(input, goStateId);
            removeMe();
        }
    }

    /**
     * Method to handle the case when a touch feature is received.
     *
     * @param input
     *        Feature to be processed.
     * @param goStateId
     *        The GO state id.
     */
    @Override
    protected void invokeTouchFeature(TouchFeature input, int goStateId)
    {
        int actionTarget = input.getTouchEvent().getTarget();
        int widgetType = input.getTouchEvent().getWidgetType();
        int index = input.getTouchEvent().getIndex();
        if (actionTarget == 4)
        {
            int action = input.getTouchEvent().getEventType();

            // Exit button is press_up, close the context menu
            if (widgetType == 1
                    && action == 1)
            {
                removeMe();
            }
        }
        else if (actionTarget == 6)
        {
            super.updateFocusElement(widgetType, index);
        }
        else
        {
            debug("receive touch event target:" + actionTarget
                    + " deferItemEvents:" + deferItemEvents);

            // An item touch is forwarded when deferring. The menu then closes unless voice
            // feedback is active, in which case it stays open.
            if (deferItemEvents)
            {
                deferFeature(input, goStateId);
            }

            if (VF_Service.isEnabled() && VF_Service
                    .getDoVoiceFeedback())
            {
                return;
            }

            removeMe();
        }

    }

    /**
     * Retrieves the initial voice feedback text.
     *
     * @return The first step summary text
     */
    @Override
    protected Collection getInitializeSummaryVF()
    {
        int index = getSelectedIndex();
        ListItemModel item = null;

        // An out-of-range selection, such as -1 on an empty list, returns null.
        if (index >= 0 && index < getSize())
        {
            item = (ListItemModel) getSelectedEntry();
        }

        return item != null ? item.getSummaryTextVF(1)
                : null;
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel listItem)
    {
        return null;
    }

    @Override
    protected Feature[] getFeatures()
    {
        return null;
    }

    /**
     * Called when a property has been changed.
     *
     * @param property The property that has changed.
     */
    @Override
    public void propertyChanged(Property property)
    {
        // Only a change to false closes the menu; changes to true are ignored.
        if (property.getName().equals(
                "device.settings.contextmenu.active")
                && !((BooleanProperty) property).getValue())
        {
            removeMe();
        }
    }

    /**
     * Called when a property has been added.
     *
     * @param property The property that has been added.
     */
    @Override
    public void propertyAdded(Property property)
    {
        // Not needed.
    }

    /**
     * Called when a property has been removed.
     *
     * @param property The property that has been removed.
     */
    @Override
    public void propertyRemoved(Property property)
    {
        // Not needed.
    }

    /**
     * Utility method to print debug messages.
     *
     * @param text The message to print.
     */
    protected void debug(String text)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.debug(getClass().getName(), "?", text);
        }
    }

    /**
     * Utility method to print notices.
     *
     * @param text The message to print.
     */
    protected void notice(String text)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.notice(getClass().getName(), "?", text);
        }
    }

}
