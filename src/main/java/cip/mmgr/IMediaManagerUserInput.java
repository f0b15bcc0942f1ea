/*
 * Lets other components drive keypad tones, earcons and the microphone mute through a Proxy that
 * calls the registered service directly. Each call looks the service up in SystemManager and
 * returns its answer. While no service is registered, the Proxy answers 0, false or null and does
 * nothing else. No method here is queued, so the Dispatcher has nothing to unpack.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.sys.Interface;
import cip.sys.MethodCanceledException;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * The user input side of the media manager: keypad tones (DTMF), other
 * tones and earcons, and the microphone mute.
 * <p>
 * The Proxy queues the commands (the void methods) to the service's queue;
 * a query, which returns a value, is answered by the registered service
 * directly.
 */
public interface IMediaManagerUserInput extends Interface
{
	public int dtmfOn(KeypadKey key, ToneDirection toneDirection);
	public int dtmfOff() throws MediaManagerException, MethodCanceledException;
	public int dtmfBurst(KeypadKey key, ToneDirection toneDirection, int iDurationMillis) throws MediaManagerException, MethodCanceledException;
	public int stopTone(ToneType toneType, int iDefault);
	public int playEarcon(String earconUri);
	public int preLoadEarcon(String earconUri);
	public int setMicMode(boolean on, boolean muteAvailable);
	public boolean isMuteOn();
	public Feature getMuteFeature();

	/**
	 * Family 0x0302 sets these messages apart from the other media manager families. createProxy
	 * builds this interface's Proxy around the given sink.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0302;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IMediaManagerUserInput listener;
		public Dispatcher(IMediaManagerUserInput listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Every method of this interface returns a value, so the Proxy sends no
		 * message; nothing arrives here.
		 */
		private static void sinkMessage(IMediaManagerUserInput d, Message message)
		{
		}
	}

	public static final class Proxy extends InterfaceProxy implements IMediaManagerUserInput
	{

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * The registered service, null while none is.
		 */
		private static IMediaManagerUserInput target()
		{
			// The service is looked up on every call. Anything registered under this class that is
			// not an IMediaManagerUserInput counts as absent.
			cip.sys.Service s = SystemManager.getService(IMediaManagerUserInput.class);
			return (s instanceof IMediaManagerUserInput) ? (IMediaManagerUserInput) s : null;
		}

		public int dtmfOn(KeypadKey key, ToneDirection toneDirection)
		{
			IMediaManagerUserInput t = target();
			// With no service, 0 is returned and no tone is started.
			return t == null ? 0 : t.dtmfOn(key, toneDirection);
		}
		public int dtmfOff() throws MediaManagerException, MethodCanceledException
		{
			IMediaManagerUserInput t = target();
			return t == null ? 0 : t.dtmfOff();
		}
		public int dtmfBurst(KeypadKey key, ToneDirection toneDirection, int iDurationMillis) throws MediaManagerException, MethodCanceledException
		{
			IMediaManagerUserInput t = target();
			// A MediaManagerException or MethodCanceledException from the service reaches the
			// caller unchanged. With no service, 0 is returned and nothing is thrown.
			return t == null ? 0 : t.dtmfBurst(key, toneDirection, iDurationMillis);
		}
		public int stopTone(ToneType toneType, int iDefault)
		{
			IMediaManagerUserInput t = target();
			return t == null ? 0 : t.stopTone(toneType, iDefault);
		}
		public int playEarcon(String earconUri)
		{
			IMediaManagerUserInput t = target();
			// The URI is passed on exactly as given; the service alone decides what it may name.
			return t == null ? 0 : t.playEarcon(earconUri);
		}
		public int preLoadEarcon(String earconUri)
		{
			IMediaManagerUserInput t = target();
			return t == null ? 0 : t.preLoadEarcon(earconUri);
		}
		public int setMicMode(boolean on, boolean muteAvailable)
		{
			IMediaManagerUserInput t = target();
			return t == null ? 0 : t.setMicMode(on, muteAvailable);
		}
		public boolean isMuteOn()
		{
			IMediaManagerUserInput t = target();
			// Without a service, mute reads as off.
			return t == null ? false : t.isMuteOn();
		}
		public Feature getMuteFeature()
		{
			IMediaManagerUserInput t = target();
			// Without a service there is no mute Feature, so callers must handle null.
			return t == null ? null : t.getMuteFeature();
		}
	}
}
