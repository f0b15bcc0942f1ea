package cip.accessories;

/**
 * A page showing one accessory. The accessory lists call close when that accessory goes away, so
 * the page can close itself.
 */
public interface AccessoryIf {

    /**
     * The accessory behind data is gone or being removed.
     */
    public void close(AccDevDataIF data);
}
