/*
 * Shows a single-label page with only a back feature while a problem report runs. initialize
 * subscribes to the PRT state property through a queue proxy, and dispose removes both the
 * listener and the proxy. The page closes itself on EXIT, BACK, or when the PRT state reaches 9,
 * and on activation it removes the "ReportProblem" child from its parent.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.PageLabel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.prt.PRTStateProperty;

import java.util.ArrayList;
import java.util.Collection;

public class PRTAnimateModel extends SLComponentModel implements IPropertyListener
{
	final static String pageId = "PrtAnimate";
	private PRTStateProperty prtStateProperty;
	private IPropertyListener.Proxy propertyProxy;

	public PRTAnimateModel()
	{
		super(pageId);
		pageLabel = new PageLabel("PRTAnimate", null, false, 0, this);
		
	}

	protected void initialize()
	{
		// The listener is wrapped in a proxy from the application's queue manager, and that same
		// proxy object must later be given to removeListener and removeProxy.
		propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		prtStateProperty = (PRTStateProperty)Property.getProperty("device.settings.config.prt.state");
		prtStateProperty.addListener(propertyProxy);

		pageLabel.setLabel(PhraseTags.getPhraseText(8099));

		setDynamicFeatures(getFeatures());
	}

	protected SLComponentModel createChildModel(ListItemModel item)
	{
		return null; // no sub-menus
	}

	protected Feature[] getFeatures()
	{
		return MenuFeatureSets.backFeatureSet;
	}

	/**
	 * EXIT and BACK both close the page, and any other feature is ignored.
	 */
	protected void featureInvoked(Feature feature, int index)
	{
		if (feature.getData().equals(Features.EXIT))
		{
			removeMe();
		}
		else if (feature.getData().equals(Features.BACK))
		{
				removeMe();
		}
	}
	protected void activated(int depthDelta)
	{
		super.activated(depthDelta);

		SLComponentModel parent = getParent();

		// remove the PRT menu item when prt menu animate is activated
		parent.removeChild(parent.getChild("ReportProblem"));
	}

	protected void dispose()
	{
		// The null check covers a dispose that runs before initialize has looked up the property.
		if (prtStateProperty != null)
		{
			prtStateProperty.removeListener(propertyProxy);
			prtStateProperty = null;
		}

		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

		super.dispose();
	}

	public void propertyChanged(Property property)
	{
		if (property == null)
		{
			return;
		}

		String name = property.getName();

		try
		{
			// The state is read through the static getState rather than from the passed property.
			// Any exception is printed and swallowed, so it does not propagate out of the
			// callback.
			if ("device.settings.config.prt.state".equals(name) && PRTStateProperty.getState()==9)
			{
				removeMe(); 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
	}

	public void propertyAdded(Property property)
	{
	}

	public void propertyRemoved(Property property)
	{
	}
	
	protected Collection getInitializeSummaryVF()
	{
		ArrayList detailInfo = new ArrayList();
		detailInfo.add(PhraseTags.getPhraseText(8099));
		return detailInfo;
	}
}
