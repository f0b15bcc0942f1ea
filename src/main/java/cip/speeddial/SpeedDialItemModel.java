/*
 * A list item of model type 27 for a line or speed dial key. It carries the key's Feature and a
 * display state derived from BLF state ids, and serializes itself to JSON, either in full or with
 * only the fields flagged in changeMask since the last change.
 */
package cip.speeddial;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.guiapp.GUILineStateMap;
import cip.snf.BLFStates;
import cip.util.StringUtil;

import org.json.simple.JSONObject;

/* 
*   For Speed dial item, add/edit custom 
*/
public class SpeedDialItemModel extends ListItemModel
{

    /**
     * Copied unchanged into the full JSON. featureID also decides whether setDynamicFeatureState
     * remaps the incoming mode.
     */
    private int lineKeyType;
    private int featureID;
    /**
     * Holds the already-mapped state; it starts at 0 and both JSON builders pass it through
     * GUILineStateMap.
     */
    public int dynamicFeatureState;
    private Feature feature;

    /**
     * The id is the decimal text of mainIndex; for example, 5 gives "5".
     */
    public SpeedDialItemModel(int mainIndex, int lineKeyType, String label, String sublabel,
            int featureID, Feature feature)
    {
        // do not show index in small item
        super(27,                                           //modelType;
                Integer.toString(mainIndex),                //id;
                mainIndex,                                  //main_index;
                label,                                      //primary_title;
                sublabel,                                   //secondary_title;
                null, true, false);
        this.lineKeyType = lineKeyType; //LocalSpeedDialKey, PFK
        this.featureID = featureID; //Line Features or new Custom
        this.dynamicFeatureState = 0;
        this.feature = feature;
    }

    public Feature getFeature()
    {
        return feature;
    }

    public void setFeature(Feature newFeature)
    {
        feature = newFeature;
    }

    public void setDynamicFeatureState(int mode)
    {
        dynamicFeatureState = mapToDynamicFeatureState(mode);
        // Setting bit 0x8000 makes the next makeChangedJsonObject include featureState.
        changeMask |= 0x8000;
    }

    /**
     * Map a BLF state to the dynamic feature state; other features keep the given mode.
     */
    private int mapToDynamicFeatureState(int mode)
    {
        // Any mode is returned unchanged unless featureID is 21 and the mode matches one of the
        // listed BLF ids.
        int mappedMode = mode;

        // With featureID 21, ALERTING, DND, IN_USE, IDLE and UNKNOWN map to 4, 3, 2, 1 and 0; any
        // other id passes through.
        if (featureID == 21)
        {
            if (mode == BLFStates.ALERTING.getId())
            {
                mappedMode = 4;
            }
            else if (mode == BLFStates.DND.getId())
            {
                mappedMode = 3;
            }
            else if (mode == BLFStates.IN_USE.getId())
            {
                mappedMode = 2;
            }
            else if (mode == BLFStates.IDLE.getId())
            {
                mappedMode = 1;
            }
            else if (mode == BLFStates.UNKNOWN.getId())
            {               
                mappedMode = 0;
            }
        }
        return mappedMode;
    }

    public JSONObject makeJsonObject()
    {
        JSONObject ret = new JSONObject();
        // The full object always carries every field, whatever changeMask holds.
        ret.put("type", 27);
        ret.put("index", this.index);
        ret.put("lineKeyType", this.lineKeyType);
        ret.put("featureId", this.featureID);
        ret.put("featureState", new Integer(GUILineStateMap.getLineFeatureState(this.dynamicFeatureState)));       
        // When the label is empty, the item's value is used as labelName instead; a null in either
        // becomes "".
        if (StringUtil.isEmpty(this.getLabel()))
        {
            ret.put("labelName", (this.getValue() == null) ? "" : this.getValue());
        }
        else
        {
            ret.put("labelName", (this.getLabel() == null) ? "" : this.getLabel());
        }
        return ret;
    }

    protected JSONObject makeChangedJsonObject()
    {
        JSONObject ret = new JSONObject();
        // Any set change bit adds the index, but only bit 0x8000 adds featureState. A zero mask
        // yields an empty object.
        if (this.changeMask != 0)
        {
            ret.put("index", this.index);
        }
        if ((this.changeMask & 0x8000) != 0)
        {
            ret.put("featureState", new Integer(
                    GUILineStateMap.getLineFeatureState(this.dynamicFeatureState)));
        }
        return ret;
    }
}
