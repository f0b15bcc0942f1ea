/*
 * Builds the media manager's trace support: a debug category whose level gates messages, and a set
 * of show and control commands. Each command is answered by a listener that builds a text reply
 * from live state. Stream commands read statistics from the session manager singleton, session
 * commands read the RTP handler's receive and transmit sessions, and the mute command goes through
 * the media control UI.
 */
package cip.msui;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.sys.Service;
import cip.sys.SystemManager;
import com.cisco.sessionapi.StreamStatistics;

class TraceDefaults {
  private TraceDefaults() {
  };

  /**
   * Looked up once at class load; the media manager registers the category and commands with
   * traceManager in its onPreload.
   */
  static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
  static final ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
  static final Service traceService = SystemManager.getService(ITrace.class);
  static final ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

  public static final String NEWLINE = "\n";

  /**
   * Messages below this level are dropped. It starts at NOTICE and is changed through
   * listener.setLevel.
   */
  private static Level level = Level.NOTICE;

  final static String TRACE_NAME = "cip.msui";
  final static String TRACE_DISPLAYNAME = "MediaManager";
  final static String TRACE_TOOLTIP = "";

  /**
   * Its level text is taken from level when the class loads, so it is always NOTICE whatever
   * setLevel sets later.
   */
  final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
      TRACE_TOOLTIP, level.toString());

  // show stream ...
  final static Category showStreamActiveAll = new Category(TRACE_NAME, "show", "stream active all", "", "", "");
  final static Category showStreamActiveAudio = new Category(TRACE_NAME, "show", "stream active audio", "", "", "");
  final static Category showStreamActiveVideo = new Category(TRACE_NAME, "show", "stream active video", "", "", "");
  final static Category showStreamActiveMulticast = new Category(TRACE_NAME, "show", "stream active multicast", "", "", "");
  final static Category showStreamIndex = new Category(TRACE_NAME, "show", "stream index", "", "", "");
  final static Category showStreamSession = new Category(TRACE_NAME, "show", "stream session", "", "", "");
  final static Category showStreamSummary = new Category(TRACE_NAME, "show", "stream summary", "", "", "");
  final static Category showMute = new Category(TRACE_NAME, "show", "mute", "", "", "");
  final static Category controlUSB = new Category(TRACE_NAME, "control", "usb", "", "", "");

  /**
   * Only this listener changes level; it answers no user request and returns null.
   */
  static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      TraceDefaults.level = level;
    }

    public String userRequest(String request) {
      return null;
    }
  };

  /**
   * A command listener whose answer is the text of a list of streams.
   */
  private static abstract class StreamListener implements TraceCmdListenerIF {
    public void setLevel(Level level) {
      // nothing
    }

    abstract boolean accepts(int type);

    /**
     * Builds one line per accepted stream, and answers with a fixed message when the session
     * manager is missing or nothing matched.
     */
    public String userRequest(String request) {
      SessionManagerImpl sm = SessionManagerImpl.getInstance();
      if (sm == null) {
        return "no session manager" + NEWLINE;
      }
      StreamStatistics[] stats = sm.getStreamStatistics();
      StringBuffer b = new StringBuffer();
      // The number printed is the position in the statistics array. With the audio filter, the
      // lines can read stream 0 and stream 2 when the stream at 1 is video.
      for (int i = 0; i < stats.length; i++) {
        if (accepts(stats[i].getType())) {
          int[] p = stats[i].getPegs();
          b.append("stream ").append(i).append(stats[i].getType() == StreamStatistics.TYPE_VIDEO ? " video" : " audio");
          // The pegs are appended only when there are at least 13 of them, because index 12 is
          // read; entries 1, 2 and 12 are printed as rx, tx and codec.
          if (p.length > 12) {
            b.append(" rx=").append(p[1]).append(" tx=").append(p[2]).append(" codec=").append(p[12]);
          }
          b.append(NEWLINE);
        }
      }
      // An empty buffer means no stream passed accepts, for example the video listener when only
      // audio streams exist.
      return b.length() == 0 ? "no active stream" + NEWLINE : b.toString();
    }
  }

  static TraceCmdListenerIF showStreamActiveAllListener = new StreamListener() {
    boolean accepts(int type) { return true; }
  };

  static TraceCmdListenerIF showStreamActiveAudioListener = new StreamListener() {
    boolean accepts(int type) { return type == StreamStatistics.TYPE_AUDIO; }
  };

  static TraceCmdListenerIF showStreamActiveVideoListener = new StreamListener() {
    boolean accepts(int type) { return type == StreamStatistics.TYPE_VIDEO; }
  };

  /**
   * The index command shares the all-streams listener, so both give the same list.
   */
  static TraceCmdListenerIF showStreamIndexListener = showStreamActiveAllListener;

  static TraceCmdListenerIF showStreamSummaryListener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
    }

    public String userRequest(String request) {
      SessionManagerImpl sm = SessionManagerImpl.getInstance();
      if (sm == null) {
        return "no session manager" + NEWLINE;
      }
      // Counts are read afresh from the session manager on every request; nothing is cached here.
      return "rx streams: " + sm.getNumberOfActiveRxStreams() + NEWLINE
          + "tx streams: " + sm.getNumberOfEgressChannels(0) + NEWLINE
          + "active stream: " + sm.getActiveStream() + NEWLINE;
    }
  };

  static TraceCmdListenerIF showStreamActiveMulticastListener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
    }

    public String userRequest(String request) {
      RTPSession rx = MsRTPHandler.getRTPRxSession();
      // Only a receive session that reports raw RTP counts as multicast; no session, or a non-raw
      // one, gives the same no-multicast answer.
      if (rx == null || !rx.isRawRTP()) {
        return "no multicast stream" + NEWLINE;
      }
      return "rx " + rx.getAddress() + ":" + rx.getPort() + NEWLINE;
    }
  };

  static TraceCmdListenerIF showStreamSessionListener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
    }

    public String userRequest(String request) {
      RTPSession rx = MsRTPHandler.getRTPRxSession();
      RTPSession tx = MsRTPHandler.getRTPTxSession();
      // Each side prints none on its own when null, so a missing transmit session still shows the
      // receive address.
      return "rx: " + (rx == null ? "none" : rx.getAddress() + ":" + rx.getPort()) + NEWLINE
          + "tx: " + (tx == null ? "none" : tx.getAddress() + ":" + tx.getPort()) + NEWLINE;
    }
  };

  static TraceCmdListenerIF showMuteListener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
    }

    public String userRequest(String request) {
      MediaControlUI ui = MediaControlUI.getInstance();
      // Either the UI singleton or its media control can be absent, and both cases give the same
      // answer.
      if (ui == null || ui.getMediaControl() == null) {
        return "no media manager" + NEWLINE;
      }
      return "mute: " + (ui.getMediaControl().isMuteOn() ? "on" : "off") + NEWLINE;
    }
  };

  static TraceCmdListenerIF controlUSBListener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
    }

    /**
     * "control usb callstate <n>" sends a call state to the USB headset.
     */
    public String userRequest(String request) {
      if (request != null) {
        // Trims and then splits on runs of whitespace, so "  callstate   3 " becomes the two words
        // callstate and 3.
        String[] w = request.trim().split("\\s+");
        // Exactly two words are required. "callstate 3" sends 3 and answers a bare newline, while
        // "callstate" alone, "callstate 3 4" or "callstate x" end in the usage text.
        if (w.length == 2 && w[0].equals("callstate")) {
          try {
            cip.sessionmgr.JniNativeMsApi.usbHeadsetCallState(Integer.parseInt(w[1]));
            return NEWLINE;
          } catch (NumberFormatException e) {
            // falls through to the usage
          }
        }
      }
      return "Usage:" + NEWLINE + "    control usb callstate <n>" + NEWLINE;
    }
  };

  static boolean checkLevel(Level level_) {
    // A message passes when its level is at or above the current one; with the default NOTICE, a
    // NOTICE message passes and a lower one is dropped.
    return level_.isGreaterOrEqual(level);
  }
}
