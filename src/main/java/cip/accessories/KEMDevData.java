/*
 * Builds the accessory-list row for one key expansion module, identified only by its 0-based
 * index. Live state comes from KEMProperty.getInstance(index) on each call. Its online state
 * drives isActive, the status text and the details; its UDI record fills the inventory line.
 * Constructing a row also registers the KEM's brightness property, persistent and at the device
 * default, when it is missing.
 */
package cip.accessories;

import cip.accessories.kem.KEMBrightnessProperty;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sys.SystemManager;

import java.util.List;
import java.util.Vector;

/**
 * Row data for one key expansion module. The KEM is not in the accessory list; AccessoryData makes
 * a row for each KEM whose KEMProperty reports it attached, and the row reads its state from that
 * property.
 */
public class KEMDevData extends AccDevData
{
    /** Device type of KEM rows. */
    public static final int KEMDevType = 64;

    /**
     * Shared by all KEM rows and filled once in the static block: exit, details, configure.
     */
    private static Feature[] kemFList = new Feature[3];

    /** 0-based KEM index, as KEMProperty counts. */
    private final int index;

    static {
        kemFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
        kemFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
        kemFList[2] = Features.createApplicationFeature(Features.CONFIGURE, 0);
    }

    /**
     * Also creates the brightness property of the KEM (kept over a restart) where it is missing,
     * since configuring the row opens it.
     */
    public KEMDevData(int index)
    {
        this.index = index;
        String brightness = KEMBrightnessProperty.createPropertyName(index);
        // Checked first so an existing brightness property, possibly with a user-changed value, is
        // kept; only a missing one gets the default.
        if (!Property.propertyExists(brightness))
        {
            SystemManager.getPropertyManager().addProperty(
                new KEMBrightnessProperty(DeviceInputCapabilities.getDefaultBrightness()), brightness, true);
        }
    }

    @Override
    public String getName()
    {
        // The phrase gets the 1-based number, so index 0 is passed as 1.
        return PhraseTags.KEM_D.toString(index + 1);
    }

    @Override
    public Feature[] getFeatures()
    {
        return kemFList;
    }

    @Override
    public boolean isCiscoKEM()
    {
        return true;
    }

    /**
     * A KEM is active while it is online.
     */
    @Override
    public boolean isActive()
    {
        return KEMProperty.getInstance(index).isOnline();
    }

    @Override
    public int getInstanceNum()
    {
        // The instance number is index + 1 while getDeviceId returns the bare index: index 2 gives
        // instance 3 and ID 2.
        return index + 1;
    }

    @Override
    public int getDeviceId()
    {
        return index;
    }

    @Override
    public int getDeviceType()
    {
        return KEMDevType;
    }

    /**
     * Nothing of a KEM comes from the accessory list.
     */
    @Override
    public boolean update(AccessoryDevice device)
    {
        return false;
    }

    @Override
    public String getRightStatusText()
    {
        // Follows isActive, so the text is re-read from the KEM's online state on every call.
        return isActive() ? PhraseTags.getPhraseText(PhraseTags.INSERVICE) : PhraseTags.getPhraseText(PhraseTags.OOS);
    }

    /**
     * Name, state, load and the inventory the KEM reported.
     */
    @Override
    public List getDetailsData()
    {
        Vector<Info> list = new Vector<Info>();
        KEMProperty kem = KEMProperty.getInstance(index);
        list.add(new Info(PhraseTags.getPhraseText(1021) + ":", getName()));
        list.add(new Info(PhraseTags.getPhraseText(1138) + ":", getRightStatusText()));
        KEMProperty.KEMUDI udi = kem.getKEMUDI();
        // The inventory line appears only once the KEM has reported a UDI; its five fields are
        // joined with single spaces.
        if (udi != null)
        {
            list.add(new Info(PhraseTags.getPhraseText(PhraseTags.KEM_UDI) + ":", udi.getClazz() + " " + udi.getName()
                + " " + udi.getDescription() + " " + udi.getSerialNumber() + " " + udi.getVersion()));
        }
        return list;
    }
}
