/*
 * Integer property starting at 0 under PROPERTY_NAME. PBAPSyncing is a plain static shared by all
 * readers and is not part of the property value.
 */
package cip.accessories;

import cip.props.IntegerProperty;

/**
 * The phone book list read from a connected mobile phone (PBAP). PBAPSyncing is 1 while the phone
 * book is being read.
 */
public class BtPBAPListProperty extends IntegerProperty
{
    /** Name of this property */
    public static final String PROPERTY_NAME = "device.accessories.bt.pbaplist";

    /** 1 while a phone book is being read, 0 otherwise. */
    public static int PBAPSyncing = 0;

    public BtPBAPListProperty()
    {
        super(0);
    }
}
