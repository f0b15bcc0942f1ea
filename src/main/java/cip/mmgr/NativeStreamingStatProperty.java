/*
 * Turns one stream's raw peg array into the 69 strings of the streaming page and into an XML
 * fragment. update() is the only writer of values: it picks the stream by index from the session
 * manager, then asks value() for each label index in turn. getValue() hands out a copy of the last
 * result, while toXml() refreshes first. Until update() runs, or when the stream index is out of
 * range, the result is an empty array. When the pegs are too short, all 69 entries are blank.
 */
package cip.mmgr;

import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.ccprovider.CallStats;
import cip.util.XmlUtil;
import cip.xml.XmlFrameable;
import com.cisco.sessionapi.StreamStatistics;

import java.io.DataInput;
import java.io.DataOutput;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The statistics of one media stream ("device.statistics.streaming.N") as
 * the web pages show them: update() reads the stream's pegs from the
 * session manager, getValue() gives one text per label of the streaming page
 * (ServiceabilityServlet), in its order. Nothing is stored.
 * The local address and host name are the phone's, the start time is when
 * the connected call (whose stream it is) connected; the remote address and
 * the rows no peg feeds stay empty, since the media layer hands only the pegs
 * to this side. Rows of the other stream type (video rows of an audio stream
 * and the other way round) stay empty too.
 */
public class NativeStreamingStatProperty extends Property implements XmlFrameable
{
    /**
     * Index into the session manager's statistics array, fixed for the life of the instance.
     */
    private final int stream;
    /**
     * Starts empty so that getValue returns an empty array, not null, before the first update.
     */
    private String[] values = new String[0];

    public NativeStreamingStatProperty(int stream)
    {
        this.stream = stream;
    }

    public void update()
    {
        SessionManagerImpl sm = SessionManagerImpl.getInstance();
        // A missing session manager is treated as no streams, so the range check below empties
        // values.
        StreamStatistics[] stats = (sm == null) ? new StreamStatistics[0] : sm.getStreamStatistics();
        if (stream < 0 || stream >= stats.length) {
            values = new String[0];
            return;
        }
        int[] pegs = stats[stream].getPegs();
        // The stream type decides which of the two type-specific label groups value() fills in.
        boolean video = stats[stream].getType() == StreamStatistics.TYPE_VIDEO;
        // Once a stream exists, values always has LABELS entries, even if every one of them is
        // blank.
        values = new String[LABELS];
        for (int i = 0; i < LABELS; i++) {
            values[i] = value(i, pegs, video);
        }
    }

    /** The number of labels of the streaming page. */
    private static final int LABELS = 69;

    /**
     * @return the text of the page's label number label, "" where nothing gives it
     */
    private static String value(int label, int[] p, boolean video)
    {
        // The highest peg read below is p[172], so a shorter array blanks every label instead of
        // throwing ArrayIndexOutOfBoundsException.
        if (p.length < 173) {
            return "";
        }
        // Labels shared by both stream types are handled first. Labels 0 and 3, and any number not
        // listed in any switch, end up blank.
        switch (label) {
        case 1: return Property.getProperty("device.settings.network.activeipaddress").toString(); // LocalAddress
        case 2: return startTime(); // StartTime
        case 4: return Property.getProperty("device.settings.network.hostname").toString(); // HostName
        case 5: return String.valueOf(p[2]); // SenderPackets
        case 7: return CallStats.getCodec(p[11]);
        case 10: return String.valueOf(p[6]); // RcvrLostPackets
        case 11: return String.valueOf(p[3]);
        case 12: return CallStats.getCodec(p[12]);
        case 15: return String.valueOf(p[1]); // RcvrPackets
        case 22: return String.valueOf(p[44]);
        case 23: return String.valueOf(p[4]);
        case 28: return String.valueOf(p[5]);
        }
        // An audio stream answers only the audio rows. For example, label 33 on an audio stream
        // returns blank here and never reaches the video switch.
        if (!video) {
            switch (label) {
            case 17: return StreamStatistics.formatFloat(p[38], 1);
            case 18: return StreamStatistics.formatFloat(p[39], 1);
            case 19: return StreamStatistics.formatFloat(p[40], 1);
            case 20: return String.valueOf(p[32]);
            case 21: return String.valueOf(p[33]);
            case 24: return PhraseTags.MILLISECONDS_ADDENDUM.toString(p[9]);
            case 27: return PhraseTags.MILLISECONDS_ADDENDUM.toString(p[10]);
            case 50: return StreamStatistics.formatFloat(p[171], 2);
            case 51: return StreamStatistics.formatFloat(p[172], 2);
            }
            return "";
        }
        // Only video streams reach this point, so audio-only labels such as 17 or 24 come out
        // blank for them.
        switch (label) {
        case 33: return String.valueOf(p[63]);
        case 36: return String.valueOf(p[66]);
        case 37: return String.valueOf(p[74]);
        case 38: return String.valueOf(p[89]);
        // Joins two pegs with " * ": p[92]=3 and p[93]=4 give "3 * 4".
        case 39: return p[92] + " * " + p[93];
        case 40: return String.valueOf(p[68]);
        case 43: return String.valueOf(p[71]);
        case 44: return String.valueOf(p[82]);
        case 45: return String.valueOf(p[76]);
        case 48: return String.valueOf(p[91]);
        case 49: return p[94] + " * " + p[95];
        }
        return "";
    }

    /**
     * @return the date and time the connected call connected, "" when no call is
     */
    private static String startTime()
    {
        CallAgent agent = CallAgent.getInstance();
        Call call = (agent == null) ? null : agent.getConnectedCall();
        // With no agent or no connected call the time is 0, and 0 is also how a connected time
        // that is not known shows up.
        long at = (call == null) ? 0 : call.getCallFeature().getCallDuration().getConnectedDisplayTime();
        // A new formatter is made on each call and uses the JVM's default time zone.
        return (at == 0) ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at));
    }

    public String[] getValue()
    {
        // Returns a copy so a caller cannot replace entries in the stored array.
        return (String[]) values.clone();
    }

    public void readAttributes(DataInput in)
    {
        // nothing is stored
    }

    public void writeAttributes(DataOutput out)
    {
        // nothing is stored
    }

    public void toXml(FileWriter fw)
    {
        // Refreshes first, so the XML reflects the stream's current pegs, unlike getValue.
        update();
        fw.print("<StreamingStatistics>");
        for (int i = 0; i < values.length; i++) {
            // Each value is encoded with XmlUtil before it enters the markup. An empty values
            // array yields only the enclosing element.
            fw.print("<value>" + XmlUtil.encode(values[i]) + "</value>");
        }
        fw.print("</StreamingStatistics>");
    }
}
