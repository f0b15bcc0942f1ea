package cip.wlan;

import cip.comp.ListItemModel;
import cip.props.Property;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanClientCertType;
import cip.setg.WlanSecConfigProperty;

/**
 * List item whose label value is derived from its property, with the WLAN band, security mode and
 * certificate type shown in display form.
 */
public class WlanListItemModel extends ListItemModel
{
    public WlanListItemModel(int iconId, String id, int position, String labelText,
        String labelValue, Property property, boolean usable, boolean nextPage)
    {
        super(iconId, id, position, labelText, labelValue, property, usable, nextPage);
        // Computed after super so the property field is already set.
        setLabelValue(getPropertyValue());
    }

    /**
     * Initializes a newly created WlanListItemModel.
     *
     * @param nNormalIcon normal icon
     * @param id item Id
     * @param nPosition position in list
     * @param labelText label text
     * @param labelValue label value
     * @param property Property
     * @param usable usable
     * @param nextPage true if a new page opens when selected
     * @param data data of the label
     * @param nIconInfo icon info
     * @param show show icon only for selected item
     */
    public WlanListItemModel(int nNormalIcon, String id, int nPosition,
        String labelText, String labelValue,
        Property property, boolean usable, boolean nextPage, Object data, int nIconInfo,
        boolean show)
    {
        super(nNormalIcon, id, nPosition, labelText, labelValue, property, usable, nextPage,
            data, nIconInfo, show);
        setLabelValue(getPropertyValue());
    }

    /**
     * return the value of this item model as a string
     *
     * @return label value string
     */
    public String getValue()
    {
        String value = "";
        if (property != null)
        {
            String propertyName = property.getName();
            TraceDefaults.debug(this.getClass().getName(), "getValue",
                                "property name:" + propertyName);

            // check provisional value
            if (property.getProvisionalIF().hasProvisionalValue() )
            {
                // band mode
                if (propertyName.equals("device.settings.wlan.80211mode"))
                {
                    // Band and security mode provisional values are Integers, mapped to display
                    // text instead of showing the raw number.
                    value = WlanBandConfigProperty.getDisplayValue(( ( Integer )property.getProvisionalIF().getProvisionalValue() ).intValue());
                    return value;
                }
                // security mode
                else if (propertyName.equals("device.settings.wlan.securitymode"))
                {
                    value = WlanSecConfigProperty.getDisplayValue(( ( Integer )property.getProvisionalIF().getProvisionalValue() ));
                    return value;
                }

                else if (propertyName.equals("device.settings.wlan.clientcerttype"))
                {
                    // The certificate type text comes from WlanClientCertType in both the
                    // provisional and stored cases, not from the property value itself.
                    value = WlanClientCertType.getCertTypeString();
                    return value;
                }
                else
                {
                    return property.getProvisionalIF().getProvisionalValue().toString();
                }
            }

            // band mode
            if (propertyName.equals("device.settings.wlan.80211mode"))
            {
                value = ((WlanBandConfigProperty)property).toString();
                return value;
            }
            // security mode
            else if (propertyName.equals("device.settings.wlan.securitymode"))
            {
                value = ((WlanSecConfigProperty)property).toString();
                return value;
            }
            else if (propertyName.equals("device.settings.wlan.clientcerttype"))
            {
                value = WlanClientCertType.getCertTypeString();
                return value;
            }
            else
            {
                return property.toString();
            }
        }
        // With no property, the fixed label value from construction is returned.
        return labelValue;
    }

    /**
     * Returns the display value of the List Item.
     */
    public String getDisplayValue()
    {
        return getValue();
    }


}
