/*
 * Wraps a named group of features as one Feature whose data is a private MyData holder. The holder
 * carries the set name, a status line, the member features and a drop-call-on-cancel flag. Each
 * getter casts getData back to MyData, and setFeatureSet swaps the member array inside that
 * holder.
 */
package cip.callagent;

import cip.app.Feature;

/**
 * Represents a feature list.
 */
public class CallControlFeatureList extends Feature
{
	/**
	 * This should construct the Feature and create the content.
	 */
	public CallControlFeatureList(String featureName, String statusLine, String featureSetName, Feature[] featureSet, boolean dropCallOnCancelSK)
	{
		super(featureName, true, 0, new MyData(featureSetName, statusLine, featureSet, dropCallOnCancelSK));
	}
	
    /**
     * Invoking the list itself does nothing.
     */
    public void onInvoke(int subFeatureIndex)
    {
    }
	
	public final String getStatusLine()
	{
		return ((MyData)getData()).statusLine;
	}
		
	public final String getFeatureSetName()
	{
		return ((MyData)getData()).featureSetName;
	}

	public final Feature[] getFeatureSet()
	{
		return ((MyData)getData()).featureSet;
	}

	public final boolean dropCallOnCancel()
	{
		return ((MyData)getData()).dropCallOnCancelSK;
	}
	
	public final void setFeatureSet(Feature[] features)
	{
		((MyData)getData()).featureSet = features;
	}

	/**
	 * Only featureSet can change after construction. Arrays are stored by reference, so changes
	 * made through the caller's array show through getFeatureSet.
	 */
	private static final class MyData
	{
		final String featureSetName;
		Feature[] featureSet;
        final String statusLine;	
		final boolean dropCallOnCancelSK;
		
		MyData(String name, String status,
				 Feature[] features, boolean dropCallOnCancel)
		{
			featureSetName = name;
            statusLine = status;
			featureSet = features;
			dropCallOnCancelSK = dropCallOnCancel;
		}
	}
}
