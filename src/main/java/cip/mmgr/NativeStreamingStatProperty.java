package cip.mmgr;

import cip.io.FileWriter;
import cip.props.Property;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.util.XmlUtil;
import cip.xml.XmlFrameable;
import com.cisco.sessionapi.StreamStatistics;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * The statistics of one media stream ("device.statistics.streaming.N") as
 * the web pages show them: update() reads the stream's pegs from the
 * session manager, getValue() gives them as text. Nothing is stored.
 */
public class NativeStreamingStatProperty extends Property implements XmlFrameable
{
    private final int stream;
    private String[] values = new String[0];

    public NativeStreamingStatProperty(int stream)
    {
        this.stream = stream;
    }

    public void update()
    {
        SessionManagerImpl sm = SessionManagerImpl.getInstance();
        StreamStatistics[] stats = (sm == null) ? new StreamStatistics[0] : sm.getStreamStatistics();
        if (stream < 0 || stream >= stats.length) {
            values = new String[0];
            return;
        }
        int[] pegs = stats[stream].getPegs();
        values = new String[pegs.length];
        for (int i = 0; i < pegs.length; i++) {
            values[i] = String.valueOf(pegs[i]);
        }
    }

    public String[] getValue()
    {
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
        fw.print("<StreamingStatistics>");
        for (int i = 0; i < values.length; i++) {
            fw.print("<value>" + XmlUtil.encode(values[i]) + "</value>");
        }
        fw.print("</StreamingStatistics>");
    }
}
