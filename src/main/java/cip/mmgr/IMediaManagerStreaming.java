/*
 * Exposes the media manager's channel operations and stream queries through a Proxy that calls the
 * service registered in SystemManager directly, on the caller's thread. Every method returns a
 * value, so the Proxy never builds a message. It looks the service up on each call and returns
 * that service's answer, or a neutral default (0, false or null) while none is registered. The
 * Dispatcher accepts messages of any kind and does nothing with them.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.SystemManager;

/**
 * The streaming side of the media manager: the RTP channels of the calls,
 * their streams and their statistics (pegs).
 * <p>
 * The Proxy queues the commands (the void methods) to the service's queue;
 * a query, which returns a value, is answered by the registered service
 * directly.
 */
public interface IMediaManagerStreaming extends Interface
{
	public int setLocalIPPorts(int iStart, int iEnd);
	public int updateEgressChannelAudio(int lineId, int dialPlanId, CallHandle callHandle, int ifId, int ipAddress, int port, int droptype, short maxDrops, short invalidSize, byte[] rtpPayloadTypes, byte[] mediaFormatId, int sessionId, MixingMode mixingMode, MixingParty mixingParty) throws MediaManagerException, MethodCanceledException;
	public int closeAllChannels();
	public int closeTheseIpChannels(int arg1);
	public int getActiveStream();
	public int getActiveStreamId();
	public int getLastActiveStream();
	public boolean isActiveStream(int streamId);
	public int getChannelByStreamId(int streamId);
	public int getNumberOfActiveRxStreams();
	public int getNumberOfEgressChannels(int groupId);
	public int getNumberOfIngressChannels(int groupId);
	public int getPartyID(int streamId);
	public int getRTCPEnabled();
	public int[] getPegs(int portId);
	public int[] getPegsByIndex(int index);
	public int clearPegs(int flag) throws MediaManagerException, MethodCanceledException;
	public int getCodecList(int portId);
	public int getActiveGroupEncryption();
	public int getActiveGroupId();

	/**
	 * Family 0x0303 is distinct from the other media manager families. createProxy wraps the given
	 * sink in this interface's Proxy, although that Proxy never sends on it.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0303;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IMediaManagerStreaming listener;
		public Dispatcher(IMediaManagerStreaming listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Every method of this interface returns a value, so the Proxy sends no
		 * message; nothing arrives here.
		 */
		private static void sinkMessage(IMediaManagerStreaming d, Message message)
		{
		}
	}

	/**
	 * Each method looks the service up afresh. It therefore follows whichever service is
	 * registered at the time of the call and runs that service's code on the caller's thread.
	 */
	public static final class Proxy extends InterfaceProxy implements IMediaManagerStreaming
	{

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * The registered service, null while none is.
		 */
		private static IMediaManagerStreaming target()
		{
			// An object registered under this class that does not implement the interface is
			// treated the same as no service.
			cip.sys.Service s = SystemManager.getService(IMediaManagerStreaming.class);
			return (s instanceof IMediaManagerStreaming) ? (IMediaManagerStreaming) s : null;
		}

		public int setLocalIPPorts(int iStart, int iEnd)
		{
			IMediaManagerStreaming t = target();
			// With no service the answer is 0, which a caller cannot tell apart from a service
			// that returned 0.
			return t == null ? 0 : t.setLocalIPPorts(iStart, iEnd);
		}
		public int updateEgressChannelAudio(int lineId, int dialPlanId, CallHandle callHandle, int ifId, int ipAddress, int port, int droptype, short maxDrops, short invalidSize, byte[] rtpPayloadTypes, byte[] mediaFormatId, int sessionId, MixingMode mixingMode, MixingParty mixingParty) throws MediaManagerException, MethodCanceledException
		{
			IMediaManagerStreaming t = target();
			// A MediaManagerException or MethodCanceledException from the service reaches the
			// caller unchanged. With no service, nothing is thrown and 0 is returned.
			return t == null ? 0 : t.updateEgressChannelAudio(lineId, dialPlanId, callHandle, ifId, ipAddress, port, droptype, maxDrops, invalidSize, rtpPayloadTypes, mediaFormatId, sessionId, mixingMode, mixingParty);
		}
		public int closeAllChannels()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.closeAllChannels();
		}
		public int closeTheseIpChannels(int arg1)
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.closeTheseIpChannels(arg1);
		}
		public int getActiveStream()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getActiveStream();
		}
		public int getActiveStreamId()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getActiveStreamId();
		}
		public int getLastActiveStream()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getLastActiveStream();
		}
		public boolean isActiveStream(int streamId)
		{
			IMediaManagerStreaming t = target();
			// With no service, every stream reads as inactive.
			return t == null ? false : t.isActiveStream(streamId);
		}
		public int getChannelByStreamId(int streamId)
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getChannelByStreamId(streamId);
		}
		public int getNumberOfActiveRxStreams()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getNumberOfActiveRxStreams();
		}
		public int getNumberOfEgressChannels(int groupId)
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getNumberOfEgressChannels(groupId);
		}
		public int getNumberOfIngressChannels(int groupId)
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getNumberOfIngressChannels(groupId);
		}
		public int getPartyID(int streamId)
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getPartyID(streamId);
		}
		public int getRTCPEnabled()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getRTCPEnabled();
		}
		public int[] getPegs(int portId)
		{
			IMediaManagerStreaming t = target();
			// Without a service the peg array is null rather than empty, so callers must check for
			// null before reading its length.
			return t == null ? null : t.getPegs(portId);
		}
		public int[] getPegsByIndex(int index)
		{
			IMediaManagerStreaming t = target();
			return t == null ? null : t.getPegsByIndex(index);
		}
		public int clearPegs(int flag) throws MediaManagerException, MethodCanceledException
		{
			IMediaManagerStreaming t = target();
			// Exceptions from the service's clearPegs pass straight through. Without a service, 0
			// is returned and no pegs are touched.
			return t == null ? 0 : t.clearPegs(flag);
		}
		public int getCodecList(int portId)
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getCodecList(portId);
		}
		public int getActiveGroupEncryption()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getActiveGroupEncryption();
		}
		public int getActiveGroupId()
		{
			IMediaManagerStreaming t = target();
			return t == null ? 0 : t.getActiveGroupId();
		}
	}
}
