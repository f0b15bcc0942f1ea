/*
 * Input item that carries a prefix string and sends it as inputPrefix in both the full and the
 * changed JSON output.
 */
package cip.comp;

import cip.l10n.KateProperty;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;

import org.json.simple.JSONObject;

/**
 * This model is derived from InputItemModel to show control in a Page.
 *
 */
 
public class PrefixInputItemModel extends InputItemModel {

	/**
	 * Change bit ORed into the inherited changeMask.
	 */
	protected final static int FIELD_PREFIX = 0x100;

	private String prefixStr;
	
    public PrefixInputItemModel(String name, int id, String label, String prefixStr, Property property) {
		super(name, id, KateProperty.KATE_ALPHA, property);
		this.type = 17;
		setLabel(label);
		setEditable(false);
		setShowKate(false);
		setNeedResetOnInputStart(true);
		// setPrefixStr also sets the prefix change bit, so the next changed-JSON output includes
		// the prefix.
		setPrefixStr(prefixStr);
		// The validator is installed only when a property is given.
		if (property != null) {
			property.setValidator(SettingsMediatorFactory.getMediator());
		}
   	}

	public String getPrefixStr() {
		return prefixStr;
	}

	public void setPrefixStr(String prefixStr) {
		this.prefixStr = prefixStr;
		changeMask |= FIELD_PREFIX;
	}

	public JSONObject makeJsonObject(){
		JSONObject jsonObj = super.makeJsonObject();
		jsonObj.put("inputPrefix", prefixStr);
		return jsonObj;
	}
	
	protected JSONObject makeChangedJsonObject(){
		JSONObject jsonObj = super.makeChangedJsonObject();
		// inputPrefix is added only when its change bit is set.
		if ((changeMask & (FIELD_PREFIX)) != 0) {
			jsonObj.put("inputPrefix", prefixStr);
		}
		return jsonObj;
	}	
}
