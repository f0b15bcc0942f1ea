/*
 * Holds the headset data that btHfgGetInfo fills in, as plain fields that start at 0 and false;
 * features, the mic gain and the connected flag have setters.
 */
package cip.accessories.bluetooth;

/**
 * What the hands-free gateway knows of the connected headset, filled in by btHfgGetInfo: the
 * headset's supported features, its speaker and microphone gains, and whether in-band ringing and
 * the service link are on.
 */
public class BtHfgInfo
{
    private int features;
    private int speakerGain;
    private int micGain;
    private boolean inbandRing;
    private boolean connected;

    public BtHfgInfo()
    {
    }

    public int getFeatures()
    {
        return features;
    }

    public void setFeatures(int value)
    {
        this.features = value;
    }

    public void setMicGain(int value)
    {
        this.micGain = value;
    }

    public void setConnected(boolean value)
    {
        this.connected = value;
    }

    /**
     * A fresh object gives {BtHfgInfo:
     * features=0,speakerGain=0,micGain=0,inbandRing=false,connected=false}.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{BtHfgInfo: ");
        sb.append("features=").append(features);
        sb.append(",speakerGain=").append(speakerGain);
        sb.append(",micGain=").append(micGain);
        sb.append(",inbandRing=").append(inbandRing);
        sb.append(",connected=").append(connected);
        sb.append("}");
        return sb.toString();
    }
}
