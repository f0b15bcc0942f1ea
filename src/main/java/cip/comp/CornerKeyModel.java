/*
 * Holds the labels of the screen's top-left, top-right and bottom-left corner keys plus an
 * optional array of right-side keys, and serializes them into one JSON string for the UI. The
 * labels come from the built-in screen table, from explicit constructor arguments or from the
 * setters, and RightKey entries carry per-key enablement and badge counts. updateBadgeCount
 * changes a RightKey in place, so the next makeCornerKeyJson call reflects the new count.
 */
package cip.comp;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CornerKeyModel
{
	/**
	 * Each row is screen identifier, then top-left, top-right and bottom-left labels; the fallback
	 * row must stay last because the lookup loop treats the final row as the match for any
	 * identifier.
	 */
	String[][] pageCornerKeyTable = {
									// Screen             Left-Top   Right-Top    Left-Bottom
									{ "NotFound",         "",        "",          ""  },
									{ "CallUi",           "",     	   "",          ""  },
									{ "default",          "back",     "",          ""  }
									};

	private String topleft = "";
	private String topright = "";
	private String bottomleft = "";
	private RightKey[] right;

	/**
	 * identifier must be non-null because equals is called on it. Example: "CallUi" matches the
	 * second row and leaves all three labels empty, while "Settings" matches nothing and falls to
	 * the last row, giving topleft "back".
	 */
	public CornerKeyModel(final String identifier)
	{
		// The last table row is used when no screen matches
		boolean useDefault = false;
        for (int i = 0; i < pageCornerKeyTable.length; i++)
        {
        	if (i == pageCornerKeyTable.length - 1) {
        		useDefault = true;
        	}
        	if (identifier.equals(pageCornerKeyTable[i][0]) || useDefault) {
        		this.topleft = pageCornerKeyTable[i][1];
        		this.topright = pageCornerKeyTable[i][2];
        		this.bottomleft = pageCornerKeyTable[i][3];
        		break;
        	} 
        }
           		
	}

	public CornerKeyModel(final String topleft, final String topright, final String bottomleft)
	{
		this.topleft = topleft;
		this.topright = topright;
		this.bottomleft = bottomleft;

	}

	public CornerKeyModel(final String topleft, final String topright, final String bottomleft, final RightKey[] right)
	{
		this.topleft = topleft;
		this.topright = topright;
		this.bottomleft = bottomleft;
		this.right = right;
	}

    public void setTopLeft(final String topleft)
    {
    	this.topleft = topleft;
    }

    public void setTopRight(final String topright)
    {
    	this.topright = topright;
    }
    public void setBottomLeft(final String bottomleft)
    {
    	this.bottomleft = bottomleft;
    }

    /**
     * The array is kept by reference, so badge updates made through updateBadgeCount change the
     * caller's RightKey objects too.
     */
    public void setRightKeys(final RightKey[] right)
    {
    	this.right = right;
    }

    /**
     * Matches the feature name case-insensitively and updates only the first matching key; nothing
     * happens when no right keys are set or no name matches.
     */
    public void updateBadgeCount(String name, int badgecount)
    {
    	if (right != null) {
    		for (int i = 0; i < right.length; i++) {
    			if (name.equalsIgnoreCase(right[i].getFeature())) {
    				right[i].setBadgeCount(badgecount);
    				break;
    			}
    		}
    	}
    }

    @SuppressWarnings("unchecked")
    public String makeCornerKeyJson()
    {
    	JSONArray ja = new JSONArray();
    	if (right != null) {
    		for (int i = 0; i < right.length; i++) {
    			String name = right[i].getFeature();
    			boolean enablement =  right[i].isEnabled();
    			int badgeCount = right[i].getBadgeCount();
    			// A voicemail key without messages is not shown
    			if (name.equalsIgnoreCase("voicemail") && badgeCount == 0) {
    				continue;
    			}    			
    	        JSONObject json = new JSONObject();
    	        
    	        json.put("feature"      , name);
    	        json.put("enabled"   , enablement);
    	        json.put("badgeCount", badgeCount);
    	        ja.add(json);
    		}    		
    	}
    	
        JSONObject json = new JSONObject();
        json.put("topleft"      , this.topleft);
        json.put("topright"      , this.topright);
        json.put("bottomleft" , this.bottomleft);
        json.put("right"		, ja);
        return json.toJSONString();
    }
    
	/**
	 * Mutable per-key state; the badge count is the value both updateBadgeCount writes and
	 * makeCornerKeyJson reads to decide whether a voicemail key is shown.
	 */
	public static class RightKey 
	{
		private String feature = null;
		private boolean isEnabled = false;
		private int badgeCount = 0;

		public RightKey(String feature, boolean isEnabled, int badgeCount) 
		{
			this.feature = feature;
			this.isEnabled = isEnabled;
			this.badgeCount = badgeCount;
		}

		public String getFeature() 
		{
			return feature;
		}
		
		public boolean isEnabled() 
		{
			return isEnabled;
		}

		public void setEnabled(final boolean isEnabled)
		{
			this.isEnabled = isEnabled;
		}
	
		public int getBadgeCount ()
		{
			return badgeCount;
		}
	
		public void setBadgeCount (final int badgeCount)
		{
			this.badgeCount = badgeCount;
		}
	}
}
