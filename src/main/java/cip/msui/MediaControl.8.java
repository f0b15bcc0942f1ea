package cip.msui;

import cip.app.IFeatureListener;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
import cip.io.FileSystem;
import cip.l10n.TonesProperty;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionImpl;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.LineRingProperty;
import cip.setg.RecordingToneProperty;
import cip.setg.RingListProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

public class MediaControl implements IPropertyListener, IFeatureListener,
    ISessionListener, IMediaManager, IMediaManagerMultiMedia,
    IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate,
    IMediaResourceManager, IVieo, Service {

  private ISessionListener.Proxy sessionLsnrProxy = null;
  private SessionManagerImpl sessionMgr = null;
  private MsProvider msProvider = null;
  private LineRingProperty lineRingProperty;  // Relates lines to RingInfo
  private RingListProperty ringListProperty;  // Filenames and ringtypes
  private BooleanProperty ringerActiveProperty;
  private Session primaryRingerSession = null;
  /**
   * Starts true so the first updateRingers is not blocked.
   */
  private boolean volumeRingerDone = true;
  private Session[] ringerSessions = null;
  private int[] lineRingerArray = null;
  private String[] ringfiles = null;
  private boolean ringerUpdatePending = false;
  private int defaultRecToneDuration;

  /**
   * Accepts null. Closes the session, then removes it from the provider's registry.
   */
  private void closeSession(Session session) {
    if (session != null) {
      session.close();
      SessionManagerImpl.getInstance().getSessionProvider().removeSession(session);
    }
  }

  private void updateLineRingers() {
        for (int i = 0; i < DeviceLines.getEffectiveLineFeatureCount(); i++) {
                // lineRingProperty is indexed by 1-based line number and yields a slot in
                // ringerSessions, so each value must fall in 0..6. The handle is pushed only when
                // that slot has a session whose id differs from the one last sent, so unchanged
                // lines cause no provider call.
                if(ringerSessions[lineRingProperty.get(i+1)] != null && ringerSessions[lineRingProperty.get(i+1)].getSid().intValue() != lineRingerArray[i]) {
                        lineRingerArray[i] = ringerSessions[lineRingProperty.get(i+1)].getSid().intValue();
                        msProvider.setLineRingerHandle(i+1,lineRingerArray[i]);
                }
        }
  }

  /**
   * Deferred while the phone rings, with ringerUpdatePending set, or while a ringer is still
   * playing, where the pending flag is left unchanged. Otherwise it rebuilds changed slot ringers,
   * then the primary and MLPP ringers.
   */
  private void updateRingers() {
      if (ringerActiveProperty.getValue()) {
        debug(this.getClass().getName(), "?","Phone is ringing. Delay ringer update until phone stops ringing");
        ringerUpdatePending = true;
        return;
      }
      if (!volumeRingerDone) {
        debug(this.getClass().getName(), "?","Ringer is playing. Delay ringer update until sessionUpdate for FILEPLAYER_PLAYED is processed");
        return;
      }

      ringerUpdatePending = false;
      ringListProperty = (RingListProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
      lineRingProperty = (LineRingProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);
      
      // Slots are allocated lazily on the first update and kept afterwards, so ringfiles remembers
      // what each slot was last built from.
      if(ringfiles == null) {
        ringfiles = new String[7];
      }
      if(ringerSessions == null) {
        ringerSessions = new Session[7];
      }
        if(lineRingerArray == null) {
                // Sized by the maximum line count, while updateLineRingers walks only the
                // effective count. A value of 0 means no handle has been sent for that line.
                lineRingerArray = new int[DeviceLines.getMaxLineCount()];
                for(int i = 0; i < lineRingerArray.length; i++) {
                        lineRingerArray[i] = 0;
                }
        }

      for (int i = 0; i < 7; i++) {
      	if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()){
      		if (ringListProperty.getValue(i).getRingtoneType() == 2){
      			if (ringListProperty.getValue(i).getDisplayName().length() != 0 &&
                      !ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])) {
                        // The old session is closed and removed from the provider before being
                        // replaced, so a slot never holds two live sessions.
                        closeSession(ringerSessions[i]);
                        if (TraceDefaults.checkLevel(Level.INFO)){
                            TraceDefaults.traceInterface.info(getClass().getName(), "?", 
                                "++++++++++creating a ringer for file: "+
                                ringListProperty.getValue(i).getDisplayName()+
                                "and Filename is: "+ringListProperty.getValue(i).getFilename());
                        }

                        String ringUri = ringListProperty.getRingUri(
                             ringListProperty.getValue(i).getDisplayName(),
                             FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
                             ringListProperty.getValue(i).getRingtoneType(), 0, 0);
                        ringerSessions[i] = sessionMgr.createSession(ringUri);
                        // The key remembered here is the display name, so a change to only the
                        // filename will not rebuild this slot.
                        ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
                   }
      		}
      		else if((ringListProperty.getValue(i).getFilename().length() != 0 &&
                      !ringListProperty.getValue(i).getFilename().equals(ringfiles[i]))||(ringListProperty.getValue(i).getRingtoneType() == 2)) {
                        closeSession(ringerSessions[i]);
                        System.out.println("+++++++++++++"+"creating a ringer for file: "+ringListProperty.getValue(i).getFilename());
                        String ringUri = ringListProperty.getRingUri(
                             ringListProperty.getValue(i).getDisplayName(),
                             FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
                             ringListProperty.getValue(i).getRingtoneType(), 0, 0);
                        ringerSessions[i] = sessionMgr.createSession(ringUri);
                        // In this branch the filename is the change key instead of the display
                        // name.
                        ringfiles[i] = new String(ringListProperty.getValue(i).getFilename());
            }
      	}
      	else {
	        if (ringListProperty.getValue(i).getDisplayName().length() != 0
	                        && !ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])) {
	                closeSession(ringerSessions[i]);
	
	                 String ringUri = ringListProperty.getRingUri(
	                      FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
	                      ringListProperty.getValue(i).ringNameToRingNumber(ringListProperty.getValue(i).getDisplayName()), 0, 0);
	                 if (TraceDefaults.checkLevel(Level.INFO)){
	                     TraceDefaults.traceInterface.info(getClass().getName(), "?", 
	                         "++++++++++creating a ringer for file: "+ringListProperty.getValue(i).getDisplayName()+
	                         "and Filename is: "+ringListProperty.getValue(i).getFilename()+
	                         "getRingUir: "+ringUri);
	                 }
	         	 ringerSessions[i] = sessionMgr.createSession(ringUri);
	               
	                ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
           	 }
      	}
      }

      if (TraceDefaults.checkLevel(Level.INFO)){
          TraceDefaults.traceInterface.info(getClass().getName(), "?", 
              "Checkpoint: LineCount: "+DeviceLines.getEffectiveLineFeatureCount()+" lineRingProperty length: "+lineRingProperty.get().length);
      }
      // Must run after the slot sessions are rebuilt so the provider receives the new session ids.
      updateLineRingers();

      // The primary ringer is rebuilt on every update. Its listener is detached first so the
      // closed session delivers no further updates here.
      if (primaryRingerSession != null) {
        ((SessionImpl) primaryRingerSession).removeListener(sessionLsnrProxy);
        closeSession(primaryRingerSession);
      }
      int i = lineRingProperty.get(1);
      String ringUri = null;
      if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()){
    	  // Same URI as the slot ringers except the last argument is 1 instead of 0.
    	  ringUri = ringListProperty.getRingUri(
                  ringListProperty.getValue(i).getDisplayName(),
                  FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
                  ringListProperty.getValue(i).getRingtoneType(), 0, 1);
      }
      else{	  
      	  ringUri = ringListProperty.getRingUri(
	                 FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
	                 ringListProperty.getValue(i).ringNameToRingNumber(ringListProperty.getValue(i).getDisplayName()), 0, 1);
	    }
      primaryRingerSession = sessionMgr.createSession(ringUri);
      // createSession may return null. Then no listener is attached and only a warning is traced.
      if (primaryRingerSession != null) {
        ((SessionImpl) primaryRingerSession).addListener(sessionLsnrProxy);
      } else if (TraceDefaults.checkLevel(Level.WARN)) {
        TraceDefaults.traceInterface.warn(getClass().getName(), "?","failed to create primaryRingerSession for "+ringUri);
      }

      if (mlppRingerSession != null) {
        closeSession(mlppRingerSession);
      }
      // The MLPP ringer uses a fixed URI, independent of the ring list. Its handle is passed to
      // the provider only when creation succeeds.
      String mlppRingUri = ringListProperty.getRingUri("token/chirp1.raw", 1, 0, 1);
      mlppRingerSession = sessionMgr.createSession(mlppRingUri);
      if (mlppRingerSession != null) {
        msProvider.setMlppRingerHandle(mlppRingerSession.getSid().intValue());
      } else if (TraceDefaults.checkLevel(Level.WARN)) {
        TraceDefaults.traceInterface.warn(getClass().getName(), "?","failed to create mlppRingerSession for "+mlppRingUri);
      }

  }

  private Session mlppRingerSession;

  /**
   * Only the seven slot ringers are adjusted; the primary and MLPP sessions are not.
   * ringerSessions must already be allocated by updateRingers.
   */
  private void updateRingerVolume(int level) {
    for (int i = 0; i < 7; i++) {
      if (ringerSessions[i] != null) {
        ((AVSession) ringerSessions[i]).setLevel(level);
      }
    }
  }
  /**
   * Returns the first cadence value of the recording tone. Any exception falls back to the first
   * built-in default cadence value.
   */
  private static final int getDefaultRecToneDuration() {
    short[] nl_recordingToneCadence;
    try {
      TonesProperty tones = (TonesProperty)
          TonesProperty.getProperty("device.localization.tones");
      nl_recordingToneCadence = tones.getCadencePairs(
          TonesProperty.TONES_RECORDING);
    }
    catch(Exception e) {
      return TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES[0];
    }
    return nl_recordingToneCadence[0];
  }
  /**
   * Update the DefaultRecToneDuration cached value.
   * If this value has updated then:
   *   - Update the recToneDuration (if 'unedited')
   *   - Update the defaultRecToneDuration cache value
   */
  private void updateDefaultRecToneDuration() {
    // If the configured duration still equals the old cached default, it counts as unedited and
    // follows the new default; otherwise it is kept. Example: default 500 becomes 400, configured
    // 500 is set to 400 and committed, configured 300 stays 300.
    int newDefaultRecToneDuration = getDefaultRecToneDuration();
    int currentDefault = newDefaultRecToneDuration;
    if (currentDefault != defaultRecToneDuration) {
      IntegerProperty recToneDurationProperty =
          (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtoneduration");

      int recToneDurationValue = recToneDurationProperty.getValue();
      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "updateDefaultRecToneDuration--(" +
            "currentDefault:" + currentDefault +
            ",defaultRecToneDuration:" + defaultRecToneDuration +
            ",recToneDurationValue:" + recToneDurationValue + ")\n");
      }
      if (recToneDurationValue == defaultRecToneDuration) {
        recToneDurationProperty.setValue(currentDefault);
        recToneDurationProperty.commit();
      }
      // The field starts at 0, so the first call always counts as a change.
      defaultRecToneDuration = newDefaultRecToneDuration;
    }
  }

  private void setRecordingToneConfiguration() {
    IntegerProperty recToneLocalVolume;
    IntegerProperty recToneRemoteVolume;
    IntegerProperty recToneDuration;
    try {
      recToneLocalVolume = (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtonelocalvolume");
      recToneRemoteVolume = (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtoneremotevolume");
      recToneDuration = (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtoneduration");
    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.printStackTrace(e);
      return ;
    }
    int nl_recordingToneInterval = 0;
    short[] nl_recordingToneCadence = new short[8];
    // Cast to short, so values above 32767 wrap.
    short recordingToneDurationValue = (short) recToneDuration.getValue();
    short[] nl_recordingToneAttack;
    short[] nl_recordingToneDecay;
    short nl_recordingToneDescriptor;
    int nl_recordingToneRepeat;

    try {
      TonesProperty tones = (TonesProperty)
          TonesProperty.getProperty("device.localization.tones");
      nl_recordingToneAttack = tones.getMemory(
          TonesProperty.TONES_RECORDING);
      nl_recordingToneDecay = tones.getCoefficients(
          TonesProperty.TONES_RECORDING);
      short[] tempCadencePairs = tones.getCadencePairs(
          TonesProperty.TONES_RECORDING);
      // Copied into a local 8-entry array so entry 0 can be overwritten without writing into the
      // array tones returned. A source with fewer than 8 entries throws an index exception that
      // the PropertyException handler does not catch.
      for (int i = 0; i < 8 ; i ++) {
        nl_recordingToneCadence[i] = tempCadencePairs[i];
      }

      for (int i = 0; i < 8; i++) {
        nl_recordingToneInterval += nl_recordingToneCadence[i];
      }
      nl_recordingToneDescriptor = tones.getDescriptor(TonesProperty.
          TONES_RECORDING);
      nl_recordingToneRepeat = tones.getRepeatCount(TonesProperty.
          TONES_RECORDING);

      // update first field of cadence list with configured value
      // however need to utilize a sanity check...
      if ( recordingToneDurationValue <= (nl_recordingToneInterval/3) ) {
        nl_recordingToneCadence[0] = recordingToneDurationValue;
      } else {
        if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), "?",
              "setRecordingTone--, WARNING:DURATION VALUE SPECIFIED " +
              "EXCEEDED LIMIT, USING DEFAULTS(" +
              "recordingToneDurationValue:" + recordingToneDurationValue +
              ",nl_recordingToneInterval/3:" + (nl_recordingToneInterval/3) +
              ")\n");
        }
      }
      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
          "setPeriodicTone, "+
          "VALUES PASSED TO MEDIATERMINATION--"+
          tones.printString(TonesProperty.TONES_RECORDING)+
          "Local Volume = "+recToneLocalVolume.getValue()+"\n"+
          "Remote Volume = "+recToneRemoteVolume.getValue()+"\n"+
          "ToneType = " + ToneType.RECORDING_TONE.getId());
      }
    }
    catch (PropertyException e) {
      // Fallback when the tones property fails: built-in defaults are used whole, and the
      // configured duration is never applied.
      nl_recordingToneDescriptor = 1;
      nl_recordingToneRepeat     = 65535;
      nl_recordingToneAttack     = TonesProperty.DEFAULT_RECORDING_TONE_YN2;
      nl_recordingToneDecay      = TonesProperty.DEFAULT_RECORDING_TONE_COEF;
      nl_recordingToneCadence    = TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES;
      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "setRecordingTone--, EXCEPTION, DEFAULTS USED--()\n");
      }
    }

    // The cadence sent here always has eight entries on the normal path; the local and remote
    // volumes come straight from configuration.
    msProvider.setBeepToneConfiguration(ToneType.RECORDING_TONE.getId(),
        nl_recordingToneDescriptor,
        nl_recordingToneCadence,
        nl_recordingToneRepeat,
        nl_recordingToneAttack,
        nl_recordingToneDecay,
        recToneLocalVolume.getValue(),
        recToneRemoteVolume.getValue(),
        ToneDirection.NETWORK_PCM.getId());
  }

  private void setMonitoringToneConfiguration() {
    TonesProperty tones =
        (TonesProperty)TonesProperty.getProperty("device.localization.tones");
    // Without a tones property, no monitoring tone configuration is sent.
    if (tones != null) {
      // Fixed volumes: 100 locally, 50 toward the far end.
      int masterVolumeValue = 100;
      int monitoringVolumeValue = 50;
      if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "setPeriodicTone, VALUES PASSED TO MEDIATERMINATION--"+
            tones.printString(TonesProperty.TONES_MONITORING)+
            "Local Volume = "+masterVolumeValue+"\n"+
            "Remote Volume = "+monitoringVolumeValue+"\n"+
            "ToneType = " + ToneType.MONITORING_TONE.getId());
      }
      System.out.println("setting beep tone configuration");

	msProvider.setBeepToneConfiguration(ToneType.MONITORING_TONE.getId(),
          tones.getDescriptor(TonesProperty.TONES_MONITORING), //Descriptor
             tones.getCadencePairs(TonesProperty.TONES_MONITORING), //Cadence, CadencePairs
             tones.getRepeatCount(TonesProperty.TONES_MONITORING), //RepeatCount
             tones.getMemory(TonesProperty.TONES_MONITORING), //Memory, YN2
             tones.getCoefficients(TonesProperty.TONES_MONITORING), //Coef_N1
             masterVolumeValue, //LocalVolume
             monitoringVolumeValue, //RemoteVolume MonitoringVolume
             ToneDirection.NETWORK_PCM.getId());
    }
  }

  /**
   * If the recording tone property cannot be read, the tone is reported as disabled. Returns
   * whatever the provider returns; the initial -1 is always overwritten.
   */
  private int controlRecordingToneConfiguration() {
    int ret = -1;
    boolean recordingToneEnabled = false;
    try {
      RecordingToneProperty tempProperty =
          (RecordingToneProperty) (SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtone"));
      recordingToneEnabled = tempProperty.isEnabled();

    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.printStackTrace(e);
    }
    if (TraceDefaults.checkLevel(Level.INFO)) {
      TraceDefaults.traceInterface.info(getClass().getName(), "?",
          "controlRecordingToneConfiguration, "+
          "VALUES PASSED TO MEDIATERMINATION--"
          +"(type:2"
          +",recordingToneEnabled:"+recordingToneEnabled
          +")\n");
    }
    ret = msProvider.setConfiguration(2, recordingToneEnabled);
    return ret;
  }

}
