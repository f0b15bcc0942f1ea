/*
 * A plain mutable holder for four path volumes, set together by the constructor. The public fields
 * can be changed later and have no range check.
 */
package cip.mmgr;

/**
 * The volumes of the audio paths at one moment.
 */
public class VolumeState
{
    public int ringerVolume;
    public int speakerVolume;
    public int handsetVolume;
    public int headsetVolume;

    public VolumeState(int ringerVolume, int speakerVolume, int handsetVolume, int headsetVolume)
    {
        this.ringerVolume = ringerVolume;
        this.speakerVolume = speakerVolume;
        this.handsetVolume = handsetVolume;
        this.headsetVolume = headsetVolume;
    }
}
