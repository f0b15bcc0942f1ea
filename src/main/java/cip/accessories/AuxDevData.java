/*
 * Supplies the accessory-list row for a headset on the aux port, reading everything
 * device-specific from the AuxDevice passed in. The row always reports itself an active headset
 * and ignores accessory-list updates. Its name and details therefore change only through what the
 * AuxDevice returns at the moment of each call.
 */
package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.List;
import java.util.Vector;

/**
 * Row data for the headset docked on the aux port. AccListModel puts it in place of the analog
 * headset row while a Cisco aux headset is connected.
 */
public class AuxDevData extends AccDevData
{
    /**
     * One static array shared by every aux row and filled once in the static block below, in
     * soft-key order: exit, details, setup.
     */
    private static Feature[] auxFList = new Feature[3];

    private final AuxDevice device;

    static {
        auxFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
        auxFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
        auxFList[2] = Features.createApplicationFeature(Features.SETUP, 0);
    }

    public AuxDevData(AuxDevice device)
    {
        this.device = device;
    }

    /**
     * The product name where the dock is a Cisco one, else the aux port.
     */
    @Override
    public String getName()
    {
        String name = device.getProductName();
        // A null or empty product name falls back to the localized aux-port phrase, so the row
        // never shows a blank name.
        return (name == null || name.length() == 0) ? PhraseTags.getPhraseText(PhraseTags.AUX_PORT) : name;
    }

    @Override
    public Feature[] getFeatures()
    {
        return auxFList;
    }

    @Override
    public boolean isHeadset()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public int getDeviceId()
    {
        return device.getDeviceID();
    }

    /**
     * Same type as the analog headset row, since the headset sits on that port.
     */
    @Override
    public int getDeviceType()
    {
        return 1;
    }

    @Override
    public boolean update(AccessoryDevice device)
    {
        // Always false, because the row keeps no data from the accessory list and so has nothing
        // to replace on an update.
        return false;
    }

    @Override
    public List getDetailsData()
    {
        Vector<Info> list = new Vector<Info>();
        list.add(new Info(PhraseTags.getPhraseText(1021) + ":", getName()));
        // The type line is added only when the device reports a non-empty dock model type, so the
        // details hold one or two entries.
        String type = device.getDockModelType();
        if (type != null && type.length() > 0)
        {
            list.add(new Info(PhraseTags.getPhraseText(PhraseTags.ACCESSORY_DEVICE_TYPE) + ":", type));
        }
        return list;
    }
}
