package cip.comp;

import cip.app.Feature;

/**
 * A Dummy model. This model should only ever exist prior to the real one being initialized.
 */
public class DummyComponentModel extends SLComponentModel
{
	/**
	 * Constructor.
	 * 
	 * @param screenName the screen name
	 */
	public DummyComponentModel(final String screenName)
	{
		// A placeholder screen. It builds nothing, ignores every feature and has no softkeys or
		// child screens.
		super(screenName);
	}
	
    @Override
	protected void initialize()
    {
    }
	
    @Override
	protected void featureInvoked(final Feature sk, final int keyId)
    {
    }
	
    @Override
    protected Feature[] getFeatures()
    {
		return null;
    }
    
    @Override
	protected SLComponentModel createChildModel(final ListItemModel item)
    {
    	return null;
    }
}
