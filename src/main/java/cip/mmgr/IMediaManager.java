/*
 * Declares the audio media manager calls and the message plumbing that lets callers reach the
 * service without holding a reference to it. For each command, a Proxy builds a ParamMessage of
 * this FAMILY with a short ID, packs the arguments into an Object[] and hands the message to its
 * sink. On the service side, the Dispatcher unpacks the array and calls the same method on the
 * real implementation. Queries skip the queue and look the service up through SystemManager on
 * every call, so they run on the caller's thread and answer null, false or 0 while no service is
 * registered.
 */
package cip.mmgr;

import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;
import cip.sys.SystemManager;

/**
 * The media manager: the audio path, the ringer, the volume and the call
 * state the media follows. MediaControl provides it.
 * <p>
 * The Proxy queues the commands (the void methods, and callState,
 * startCall, endCall, startRinger, stopRinger, setVolumeState) to the
 * service's queue; a query, which returns a value, is answered by the
 * registered service directly.
 */
public interface IMediaManager extends Interface
{
	public int subscribe(IMediaManagerListener listener);
	public int unSubscribe(IMediaManagerListener listener);
	public int callState(CallControlState currentCallState, CallControlState previousCallState, CallHandle handle);
	public void callStateChanged(CallHandle ch, CallControlState callControlState);
	public void callInfoChanged(CallHandle ch, CallFeature callFeature);
	public int startCall();
	public int endCall();
	public int startRinger(MediaRingerRequest mrreq);
	public int stopRinger(MediaRingerRequest mrreq);
	public boolean isRingerPlaying();
	public MediaRingerRequest getActiveRinger();
	public VolumeState getVolumeState();
	public int setVolumeState(VolumeState volumeState);
	public boolean isHeadsetOn();
	public boolean isSpeakerOn();
	public boolean isUsbHeadsetOn();
	public boolean isAudioDeviceInUse();
	public String getCurrentHeadset();
	public boolean setBtHeadsetAsDefaultAudioPath();
	public void hfpMuteConfirmed(boolean result);
	public void btMute();
	public void popupAlert(int alertID, Object alertData, String str, String str1) throws MediaManagerException, MethodCanceledException;
	public void defaultOffHookProcessing() throws MediaManagerException, MethodCanceledException;
	public int getVersion();
	public String getDSPVersion(int dspID);
	public String getNetworkProtocol();
	public MediaCapabilities.CapabilityList getMediaCapabilityList();

	/**
	 * The family ID tags every message the Proxy sends, and the Dispatcher checks it first, so
	 * messages of other families are never dispatched here.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0301;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	/**
	 * Wraps the real service and turns queued messages back into calls on it.
	 */
	public final static class Dispatcher implements MessageSink
	{
		private final IMediaManager listener;
		public Dispatcher(IMediaManager listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Each message carries its arguments as one Object[] in param1.
		 */
		private static void sinkMessage(IMediaManager d, Message message)
		{
			// Messages of other families are ignored.
			if(message.getFamily().getID() != FAMILY.getID())
			{
				return;
			}
			// Assumes every message of this family is a ParamMessage built by the Proxy's send,
			// with the arguments in param1.
			Object[] a = (Object[]) ((ParamMessage) message).getParam1();
			try
			{
				// An ID without a case is ignored, and the int results of callState, startCall and
				// the other queued commands are dropped.
				switch(message.getID())
				{
				// Array positions must match the order in which the Proxy packs the arguments; a
				// mismatch fails a cast, which lands in the catch below.
				case Proxy.ID_1: d.callState((CallControlState) a[0], (CallControlState) a[1], (CallHandle) a[2]); break;
				case Proxy.ID_2: d.callStateChanged((CallHandle) a[0], (CallControlState) a[1]); break;
				case Proxy.ID_3: d.callInfoChanged((CallHandle) a[0], (CallFeature) a[1]); break;
				case Proxy.ID_4: d.startCall(); break;
				case Proxy.ID_5: d.endCall(); break;
				case Proxy.ID_6: d.startRinger((MediaRingerRequest) a[0]); break;
				case Proxy.ID_7: d.stopRinger((MediaRingerRequest) a[0]); break;
				case Proxy.ID_8: d.setVolumeState((VolumeState) a[0]); break;
				// Primitives travel boxed and are unwrapped here.
				case Proxy.ID_9: d.hfpMuteConfirmed(((Boolean) a[0]).booleanValue()); break;
				case Proxy.ID_10: d.btMute(); break;
				case Proxy.ID_11: d.popupAlert(((Integer) a[0]).intValue(), (Object) a[1], (String) a[2], (String) a[3]); break;
				case Proxy.ID_12: d.defaultOffHookProcessing(); break;
				}
			}
			catch(Exception e)
			{
				// A failed command has no caller left to tell; it is dropped.
			}
		}
	}

	public static final class Proxy extends InterfaceProxy implements IMediaManager
	{
		/**
		 * Each ID selects one case in the Dispatcher's switch, so the two must be changed
		 * together.
		 */
		final static private short ID_1 = 1;
		final static private short ID_2 = 2;
		final static private short ID_3 = 3;
		final static private short ID_4 = 4;
		final static private short ID_5 = 5;
		final static private short ID_6 = 6;
		final static private short ID_7 = 7;
		final static private short ID_8 = 8;
		final static private short ID_9 = 9;
		final static private short ID_10 = 10;
		final static private short ID_11 = 11;
		final static private short ID_12 = 12;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * The proxy itself is the message source; whether the call waits or returns at once
		 * depends on the sink.
		 */
		private void send(short id, Object[] args) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, args)); }

		/**
		 * The registered service, null while none is.
		 */
		private static IMediaManager target()
		{
			// Looked up on every call, so a service registered later is found without a new proxy;
			// a service of another type gives null.
			cip.sys.Service s = SystemManager.getService(IMediaManager.class);
			return (s instanceof IMediaManager) ? (IMediaManager) s : null;
		}

		public int subscribe(IMediaManagerListener listener)
		{
			IMediaManager t = target();
			// Without a registered service, the query answers 0 instead of failing.
			return t == null ? 0 : t.subscribe(listener);
		}
		public int unSubscribe(IMediaManagerListener listener)
		{
			IMediaManager t = target();
			return t == null ? 0 : t.unSubscribe(listener);
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int callState(CallControlState currentCallState, CallControlState previousCallState, CallHandle handle)
		{
			send(ID_1, new Object[] {currentCallState, previousCallState, handle});
			return 0;
		}
		public void callStateChanged(CallHandle ch, CallControlState callControlState) { send(ID_2, new Object[] {ch, callControlState}); }
		public void callInfoChanged(CallHandle ch, CallFeature callFeature) { send(ID_3, new Object[] {ch, callFeature}); }
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int startCall()
		{
			send(ID_4, new Object[] {});
			return 0;
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int endCall()
		{
			send(ID_5, new Object[] {});
			return 0;
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int startRinger(MediaRingerRequest mrreq)
		{
			send(ID_6, new Object[] {mrreq});
			return 0;
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int stopRinger(MediaRingerRequest mrreq)
		{
			send(ID_7, new Object[] {mrreq});
			return 0;
		}
		public boolean isRingerPlaying()
		{
			IMediaManager t = target();
			return t == null ? false : t.isRingerPlaying();
		}
		public MediaRingerRequest getActiveRinger()
		{
			IMediaManager t = target();
			return t == null ? null : t.getActiveRinger();
		}
		public VolumeState getVolumeState()
		{
			IMediaManager t = target();
			return t == null ? null : t.getVolumeState();
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int setVolumeState(VolumeState volumeState)
		{
			send(ID_8, new Object[] {volumeState});
			return 0;
		}
		public boolean isHeadsetOn()
		{
			IMediaManager t = target();
			return t == null ? false : t.isHeadsetOn();
		}
		public boolean isSpeakerOn()
		{
			IMediaManager t = target();
			return t == null ? false : t.isSpeakerOn();
		}
		public boolean isUsbHeadsetOn()
		{
			IMediaManager t = target();
			return t == null ? false : t.isUsbHeadsetOn();
		}
		public boolean isAudioDeviceInUse()
		{
			IMediaManager t = target();
			return t == null ? false : t.isAudioDeviceInUse();
		}
		public String getCurrentHeadset()
		{
			IMediaManager t = target();
			return t == null ? null : t.getCurrentHeadset();
		}
		public boolean setBtHeadsetAsDefaultAudioPath()
		{
			IMediaManager t = target();
			return t == null ? false : t.setBtHeadsetAsDefaultAudioPath();
		}
		/**
		 * The boolean is boxed because the argument array holds objects.
		 */
		public void hfpMuteConfirmed(boolean result) { send(ID_9, new Object[] {new Boolean(result)}); }
		public void btMute() { send(ID_10, new Object[] {}); }
		/**
		 * Queued like the other commands, so neither declared exception reaches this caller; a
		 * failure is dropped in the Dispatcher.
		 */
		public void popupAlert(int alertID, Object alertData, String str, String str1) throws MediaManagerException, MethodCanceledException { send(ID_11, new Object[] {new Integer(alertID), alertData, str, str1}); }
		public void defaultOffHookProcessing() throws MediaManagerException, MethodCanceledException { send(ID_12, new Object[] {}); }
		public int getVersion()
		{
			IMediaManager t = target();
			return t == null ? 0 : t.getVersion();
		}
		public String getDSPVersion(int dspID)
		{
			IMediaManager t = target();
			return t == null ? null : t.getDSPVersion(dspID);
		}
		public String getNetworkProtocol()
		{
			IMediaManager t = target();
			return t == null ? null : t.getNetworkProtocol();
		}
		public MediaCapabilities.CapabilityList getMediaCapabilityList()
		{
			IMediaManager t = target();
			// Like every query here, it falls back to null when no service is registered.
			return t == null ? null : t.getMediaCapabilityList();
		}
	}
}
