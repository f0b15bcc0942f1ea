package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.LogListModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.util.ListIterator;

import java.util.StringTokenizer;

public class StatusMessagesModel extends LogListModel implements IPropertyListener {
    private static final String pageId = "StatusMessages";
    private StatusProperty statusProperty;
    private IPropertyListener.Proxy propertyProxy;

    public StatusMessagesModel() {
        // The page id is passed to the log-list base, and index numbers are hidden.
        super(pageId, null);
        setShowIndex(false);
    }
    
    protected void initialize() {
        // create our proxy and attach to the right property
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                 new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

         // save off a reference to the property in case we need it again
         statusProperty = (StatusProperty) getProperty("device.settings.status.messages");

         // attach to the property
        statusProperty.addListener(propertyProxy);
        // The listener is attached before the base initialize runs.
        super.initialize();
        setTitle(PhraseTags.getPhraseText(375));
        setDynamicFeatures(getFeatures());
    }
    
    protected void dispose()
    {
    	// remove from the property
        statusProperty.removeListener(propertyProxy);
        // The listener is removed before the proxy, in the same order as the other settings
        // models.
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    protected void updateStatusMessages()
    {
    	// Property new text
    	String newText = getText();
    	
    	// Get number of rows from property value
        StringTokenizer st = new StringTokenizer(newText,"\n");
        
        // Get number of rows in model
    	int modelSize= getSize();
        
        // if model size not equal to property size, whole model has to be replaced
        if (modelSize != st.countTokens())
        	setMenuItems(createMenuItems());
        
        // otherwise, message label is changed, model is updated with listener.
        else
        {
        	ListIterator it = getList().look().listIterator();
        	for (int i = 0 ; i < modelSize ; i++)
        	{
        		// Rows and tokens are matched by position, top to bottom, and only changed labels
        		// are rewritten.
        		ListItemModel lim = (ListItemModel) it.next();
        		String labelValue = lim.getLabelValue();
        		String token = st.nextToken();
        		if (!labelValue.equals(token))
        			lim.setLabelValue(token);
        	}
        	// notify
        	notifyUpdateToView();
        }   
    }

    public void propertyChanged(Property property) {
    	updateStatusMessages();
    }

    public void propertyAdded(Property property) {
    	// NOT CALLED
    }

    public void propertyRemoved(Property property) {
    	// NOT CALLED
    }  
    
    protected void featureInvoked(Feature feature, int scope) {    	

    	// Network Info
    	if (feature.getData().equals(Features.NETWORK_INFO)) {
    		NetworkInfoModel model = new NetworkInfoModel();
    		new SLComponentView(model, new SLFullDisplay(""));
    		addChild(model);
    		openChild(model.getName());
    	}   	
    	
    	// Clear
    	else if (feature.getData().equals(Features.CLEAR)) {
    		// Clearing stores an empty array, marks the change, commits it, and moves the
    		// selection back to the top.
    		statusProperty.setValue(new String[0]);
    		statusProperty.setPropertyChanged();
    		statusProperty.commit();
    		setSelectedIndex(0);
    	}    	
    	// All others
    	else {
    		super.featureInvoked( feature, scope );
    	}
    }
    
    private Feature[] myFeatureSet;
    // softkey features: on non-mobile devices Clear and Back take slots 1 and 3
    protected Feature[] getFeatures() {
    	if (DeviceOtherCapabilities.isMobileDevice())
    	{
    		myFeatureSet = new Feature[2];
    		
    		// 0 - Back
        	myFeatureSet[0] = Features.createApplicationFeature(Features.BACK);
        	
        	// 1 - Clear
        	myFeatureSet[1] = Features.createApplicationFeature(Features.CLEAR);
    	}else
    	{		
    	// define an array of Features 
    	myFeatureSet = new Feature[4];
    	// Slots 0 and 2 are left null, which keeps Clear and Back in softkey positions 1 and 3.
    	myFeatureSet[1] = Features.createApplicationFeature(Features.CLEAR);
    	myFeatureSet[3] = Features.createApplicationFeature(Features.BACK);
    	}
    	
    	return myFeatureSet;
    }

    /**
     * Get the status messages as a string
     * @return  String with all the status messages
     */
    public String getText()
    {
        // Null entries are skipped. A property with no messages yields "", which replaces the
        // model with an empty one.
        String value[] = statusProperty.getValue();
        StringBuffer messages = new StringBuffer();
        // append messages in reverse order so they go in correct order in view
        for (int i = value.length - 1; i >= 0; i--) {
        	
        	if (value[i] != null)
        	{
        		System.out.println("row str:"+value[i]);
        		messages.append(value[i]);
        		messages.append('\n');
        	}
        }
        return messages.toString();
    }
}
