package cip.callui;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.callagent.CallControlFeature;
import cip.comp.IconListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLContextMenuModel;
import cip.go4.Features;
import cip.util.List;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Context menu listing the features available for a line.
 */
public class LineMenuModel extends SLContextMenuModel
{
	/**
	 * Line whose call-forward-all state sets the forward entry's label and soft key, and whose
	 * model decides the filter on selection.
	 */
	private int lineInstance;
	private boolean filterRetained = false;
	/**
	 * Remapped copy built by setFeatureSet, with null entries dropped. Touch indexes are used
	 * directly as positions in this array.
	 */
	private Feature featureSet[]; /* local copy of supersets list of features */
	/**
	 * Stays null when the feature set has no call-forward-all entry. updateCfwdAll then does
	 * nothing.
	 */
	private IconListItemModel callForwardItem = null;
	
	/**
	 * Constructor
	 * @param lineInstance		Line instance whose state is shown by the menu.
	 * @param featureList		Features to be listed.
	 */
	public LineMenuModel(int lineInstance, Feature featureList[])
    {
		this.lineInstance = lineInstance;
		// featureList must not be null, because setFeatureSet reads its length.
		setFeatureSet(featureList);		
    }

	/**
	 * Initializes the menu and fills the list.
	 */
	@Override
	protected void initialize()
	{
		super.initialize();
		updateList();
	}

	/** Builds the list entries from the feature set.
	 * 
	 */
	protected void updateList()
	{
		List theList = getList().get();
		// Cleared first so each call rebuilds the list instead of appending duplicates.
		theList.clear();
		for (int i = 0; i < featureSet.length; i++)
		{
			if (featureSet[i] == null)
				continue;
			
			String predicate = featureSet[i].getLabel();
			IconListItemModel listItem;
			// The call-forward-all entry takes its label value and soft key from the line's
			// current state, so a refresh keeps that state.
			if (isCallFwdAllFeature(featureSet[i]))
			{
				/* The summary label of Cfa is passed so that the listener will
				 * know the value it was assigned.  If we don't do this, each time
				 * we refresh the list, the summary label will be retrieved 
				 * from the model and we will lose the preserved Cfa state.
				 */
				boolean isCfa = 
					CallUi.getCallUIModel().getLine(lineInstance).isCallForwardAll();
				listItem = new IconListItemModel(18,
														"",
														i,
														predicate,
														Boolean.toString(isCfa), 
														null, /* action */
														isCfa ? "SK_NCFWD" : "SK_CFWD");
				// If several entries match, the last one is the one updateCfwdAll changes.
				callForwardItem = listItem; /* stash a local copy for later use */
			}
			else
			{
				listItem = new IconListItemModel(i, predicate,
												featureSet[i].getSkFeatureId());
			}
            theList.add(listItem);
		}    
	} 

	/** Simple helper to check the different cfwdAll features
	 * 
	 * @param f
	 * @return true if f is a cfwdAll feature
	 */
	private boolean isCallFwdAllFeature(Feature f)
	{
		if (CallControlFeature.CALL_FWD_ALL.equals(f))
			return true;
		
		// Any CallControlFeature with id 102 also counts, not only the CALL_FWD_ALL constant.
		if (f instanceof CallControlFeature)
			return ((CallControlFeature)f).getFeatureId() == 102;
		
		return false;
	}
	/**
	 * We re-map Recents and Messages to versions which are specific to 
	 * this session.  
	 * 
	 * @param featureSet 
	 */
	protected void setFeatureSet(Feature featureSet[])
	{
		ArrayList localCopy = new ArrayList();
		
		/* remap Recents and Messages features from the superset list */
		for (int i = 0; i < featureSet.length; i++)
		{
			if (featureSet[i] == null)
				continue;
			
			// getData() must not return null, since equals is called on its result.
			if (featureSet[i].getData().equals(Features.RECENTS))
				localCopy.add(Features.createApplicationFeature(Features.RECENTS_FOR_LINE));
			else
				if (featureSet[i].getData().equals(Features.MESSAGES))
					localCopy.add(Features.createApplicationFeature(Features.MESSAGES_FOR_LINE));
				else
					localCopy.add(featureSet[i]);
		}
		
		// Order is kept and nulls are gone, so this array can be shorter than the argument. For
		// example, 5 entries with 2 nulls give 3.
		this.featureSet = (Feature[]) localCopy.toArray(new Feature[0]);		
	}
	
	/** Checks the line model for the Cfwd state and sets the summary
	 * value in the UI.  This allows us to insure that if this is called
	 * with the menu active, the menu is updated.
	 * 
	 */
	public void updateCfwdAll()
	{
		boolean isCfa = 
			CallUi.getCallUIModel().getLine(lineInstance).isCallForwardAll();
		/* set the new label (and the persistent one) 
		 */
		if (callForwardItem != null)
		{
			// Only the label value changes. The soft key set in updateList stays until the list is
			// rebuilt.
			callForwardItem.setLabelValue(Boolean.toString(isCfa));
		}
	}

	/**
	 * Resets the active filter unless the invoked feature retained it.
	 *
	 */
	protected void dispose()
	{
		SLComponentModel parent = getParent();

		// filterRetained starts false, so closing the menu without a selection resets the filter
		// to 1. This happens only when the parent is a CallUiModel.
		if (filterRetained != true && (parent instanceof CallUiModel))
		{
			CallUi.getCallUIModel().setActiveFilter(1);
		}
		super.dispose();
	}

	/**
	 * Handles touch selection of a menu entry or feature key.
	 */
	@Override
	protected void invokeTouchFeature(TouchFeature feature, int instance)
	{
		// Only target 1 is handled here. Every other target goes to the superclass.
		if(feature.getTouchEvent().getTarget() == 1)
        {
       		int widgetType = feature.getTouchEvent().getWidgetType();
       		int index = feature.getTouchEvent().getIndex();
       		switch(widgetType)
            {
       		case 0:
       			// A true result ends handling: no feature is deferred and the menu stays open.
       			if(doVFOnSelectItem(index) == true)
                {
       				return;
                }
       			deferFeature(featureSet[index], 7);
				filterRetained = true;
				// The exact-class check means subclasses of CallControlFeature always keep the
				// filter retained.
				if (featureSet[index].getClass() == CallControlFeature.class)
				{
					CallControlFeature ccf = (CallControlFeature) featureSet[index];
					// These ids release the filter so that dispose resets it.
					if (ccf.getFeatureId() == 69 ||
							ccf.getFeatureId() == 35 ||
							ccf.getFeatureId() == 1 ||
							ccf.getFeatureId() == 20)
					{
						filterRetained = false;
					}
				}
				removeMe();
                break;
            case 2:
            	deferFeature(featureSet[index], 7);
				filterRetained = true;
				if (featureSet[index].getClass() == CallControlFeature.class)
				{
					CallControlFeature ccf = (CallControlFeature) featureSet[index];
					// 102 is the id isCallFwdAllFeature also accepts. The filter is released only
					// if the line currently forwards all calls.
					if (ccf.getFeatureId() == 5 ||
							ccf.getFeatureId() == 102)
					{

						LineItemModel model = CallUi.getCallUIModel().getLine(lineInstance);
						if (model.isCallForwardAll())
						{
							filterRetained = false;
						}
					}
				}
				removeMe();
                break;
            default:
            	// Unknown widget types still close the menu, with nothing deferred.
            	debug("receive unknown touch event, widgetType:" + widgetType);
                removeMe();
                break;
            }
        }
		else
		{
			super.invokeTouchFeature(feature,instance);
	    }
	}

	@Override
	protected Collection getInitializeSummaryVF()
	{
		/* There are no summary values to initialize 
		 */
		return null;
	}
	
}
