/*
 * Declares the video media manager calls with the same Proxy and Dispatcher shape as the audio
 * media manager. Every method returns a value, so the Proxy queues nothing: each call looks up the
 * registered service through SystemManager and runs on the caller's thread. With no service
 * registered, int methods answer 0 and the capability list is null, and no call is made. The
 * Dispatcher exists only so this family can be wired like the others.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.io.IpAddress;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * The video side of the media manager: video ports and channels, their
 * flow control, and the camera listeners.
 * <p>
 * The Proxy queues the commands (the void methods) to the service's queue;
 * a query, which returns a value, is answered by the registered service
 * directly.
 */
public interface IMediaManagerMultiMedia extends Interface
{
	/**
	 * The PortReqAckIF is handed to the service unchanged; when it is called depends on the
	 * service.
	 */
	public int requestMultiMediaPort(int groupId, CallHandle handle, int mediaDirection, int ipDeviceType, int streamType, int PDTypes, PortReqAckIF portIf);
	public int closeMultiMediaPort(int groupId, CallHandle handle, int mediaDirection, int ipDeviceType);
	public int openMultiMediaIngress(int groupId, int sessionGroupId, int rtpPayloadType, IpAddress addr, int videoPortId, CallHandle handels, int[] videoCodeSettings, int clientId, int[] rtpPayloadTypeToo, VideoCommandIF vcif);
	/**
	 * OpenChannelAckIF and VideoCommandIF are passed through to the service as they are.
	 */
	public int openMultiMediaEgress(int groupId, int egressId, int videoPayloadType, int videoPeakBitRate, int[] videoCodecCapabilities, int rtpPayloadType, int[] videoCodecSettings, CallHandle handle, OpenChannelAckIF ie, VideoCommandIF vcif);
	public int closeMultiMediaIngress(int groupId, int sessionId, CallHandle handle);
	public int closeMultiMediaEgress(int groupId, int sessionGroupId, CallHandle handle);
	public int flowControlCommand(int groupId, int commandID, CallHandle handle, int bitsPerSecondLimit);
	public int flowControlNotify(int groupId, int commandID, int opCode, int bitsPerSecondLimit);
	public int miscVideoCommand(int groupId, int commandID, CallHandle handle, int streamType, int[] commandData);
	public int[] getVideoCapabilityList();
	/**
	 * The four subscribe and unSubscribe pairs are overloads chosen by the argument's static type,
	 * so a listener that implements more than one of these interfaces must be cast to choose the
	 * list it joins.
	 */
	public int subscribe(IMediaCameraListener cameraListener);
	public int unSubscribe(IMediaCameraListener cameraListener);
	public int subscribe(IMediaBrightListener cameraListener);
	public int unSubscribe(IMediaBrightListener cameraListener);
	public int subscribe(IMediaPanListener cameraListener);
	public int unSubscribe(IMediaPanListener cameraListener);
	public int subscribe(IMediaZoomListener cameraListener);
	public int unSubscribe(IMediaZoomListener cameraListener);

	/**
	 * Only the ID and the proxy factory are used here; the Proxy never sends a message of this
	 * family.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0304;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IMediaManagerMultiMedia listener;
		public Dispatcher(IMediaManagerMultiMedia listener)
		{
			this.listener = listener;
		}

		/**
		 * Accepts messages only to satisfy MessageSink; every one is discarded.
		 */
		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Every method of this interface returns a value, so the Proxy sends no
		 * message; nothing arrives here.
		 */
		private static void sinkMessage(IMediaManagerMultiMedia d, Message message)
		{
		}
	}

	/**
	 * Holds no state of its own, and nothing is ever written to the sink given to its constructor.
	 */
	public static final class Proxy extends InterfaceProxy implements IMediaManagerMultiMedia
	{

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * The registered service, null while none is.
		 */
		private static IMediaManagerMultiMedia target()
		{
			// Looked up on every call, so the proxy follows whichever service is registered at
			// that moment; a service of another type gives null.
			cip.sys.Service s = SystemManager.getService(IMediaManagerMultiMedia.class);
			return (s instanceof IMediaManagerMultiMedia) ? (IMediaManagerMultiMedia) s : null;
		}

		public int requestMultiMediaPort(int groupId, CallHandle handle, int mediaDirection, int ipDeviceType, int streamType, int PDTypes, PortReqAckIF portIf)
		{
			IMediaManagerMultiMedia t = target();
			// Answers 0 without a service, so a 0 alone does not show whether a service handled
			// the request.
			return t == null ? 0 : t.requestMultiMediaPort(groupId, handle, mediaDirection, ipDeviceType, streamType, PDTypes, portIf);
		}
		public int closeMultiMediaPort(int groupId, CallHandle handle, int mediaDirection, int ipDeviceType)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.closeMultiMediaPort(groupId, handle, mediaDirection, ipDeviceType);
		}
		public int openMultiMediaIngress(int groupId, int sessionGroupId, int rtpPayloadType, IpAddress addr, int videoPortId, CallHandle handels, int[] videoCodeSettings, int clientId, int[] rtpPayloadTypeToo, VideoCommandIF vcif)
		{
			IMediaManagerMultiMedia t = target();
			// The arrays are passed by reference, so the service sees the caller's arrays, not
			// copies.
			return t == null ? 0 : t.openMultiMediaIngress(groupId, sessionGroupId, rtpPayloadType, addr, videoPortId, handels, videoCodeSettings, clientId, rtpPayloadTypeToo, vcif);
		}
		public int openMultiMediaEgress(int groupId, int egressId, int videoPayloadType, int videoPeakBitRate, int[] videoCodecCapabilities, int rtpPayloadType, int[] videoCodecSettings, CallHandle handle, OpenChannelAckIF ie, VideoCommandIF vcif)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.openMultiMediaEgress(groupId, egressId, videoPayloadType, videoPeakBitRate, videoCodecCapabilities, rtpPayloadType, videoCodecSettings, handle, ie, vcif);
		}
		public int closeMultiMediaIngress(int groupId, int sessionId, CallHandle handle)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.closeMultiMediaIngress(groupId, sessionId, handle);
		}
		public int closeMultiMediaEgress(int groupId, int sessionGroupId, CallHandle handle)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.closeMultiMediaEgress(groupId, sessionGroupId, handle);
		}
		public int flowControlCommand(int groupId, int commandID, CallHandle handle, int bitsPerSecondLimit)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.flowControlCommand(groupId, commandID, handle, bitsPerSecondLimit);
		}
		public int flowControlNotify(int groupId, int commandID, int opCode, int bitsPerSecondLimit)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.flowControlNotify(groupId, commandID, opCode, bitsPerSecondLimit);
		}
		public int miscVideoCommand(int groupId, int commandID, CallHandle handle, int streamType, int[] commandData)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.miscVideoCommand(groupId, commandID, handle, streamType, commandData);
		}
		public int[] getVideoCapabilityList()
		{
			IMediaManagerMultiMedia t = target();
			// Null, not an empty array, when no service is registered, so callers must check
			// before reading it.
			return t == null ? null : t.getVideoCapabilityList();
		}
		public int subscribe(IMediaCameraListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			// A subscription made while no service is registered is not remembered by the proxy,
			// so the listener must subscribe again once a service exists.
			return t == null ? 0 : t.subscribe(cameraListener);
		}
		public int unSubscribe(IMediaCameraListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.unSubscribe(cameraListener);
		}
		public int subscribe(IMediaBrightListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.subscribe(cameraListener);
		}
		public int unSubscribe(IMediaBrightListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.unSubscribe(cameraListener);
		}
		public int subscribe(IMediaPanListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.subscribe(cameraListener);
		}
		public int unSubscribe(IMediaPanListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.unSubscribe(cameraListener);
		}
		public int subscribe(IMediaZoomListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			return t == null ? 0 : t.subscribe(cameraListener);
		}
		public int unSubscribe(IMediaZoomListener cameraListener)
		{
			IMediaManagerMultiMedia t = target();
			// Unsubscribing also answers 0 without a service, and no call is made.
			return t == null ? 0 : t.unSubscribe(cameraListener);
		}
	}
}
