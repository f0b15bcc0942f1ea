/*
 * Maps an RTP payload type number to a codec name for the media statistics.
 */
package cip.sessionmgr.impl.ccprovider;

/**
 * Names of the codecs the media statistics report by payload type.
 */
public final class CallStats
{
    private CallStats()
    {
    }

    /**
     * @return the codec name of an RTP payload type, the number itself when unknown
     */
    public static String getCodec(int payloadType)
    {
        // A type not listed, for example 96, comes back as the text "96".
        switch (payloadType) {
        case 0: return "G711u";
        case 8: return "G711a";
        case 9: return "G722";
        case 18: return "G729";
        case 4: return "G723";
        case 15: return "G728";
        case 102: return "iLBC";
        case 114: return "OPUS";
        default: return String.valueOf(payloadType);
        }
    }
}
