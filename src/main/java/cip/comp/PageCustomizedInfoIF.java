package cip.comp;

import org.json.simple.JSONObject;

/**
 * Interface for customized data for Web page item information.
 */
public interface PageCustomizedInfoIF {
	/**
	 * make Page Customized Info Json Object
	 * @return Page Customized Info Json Object.
	 */
	public JSONObject makeChangedJsonObject();
	
}
