package cip.sys;

public interface IResourceListener extends Interface
{
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			// Must stay distinct from every other family's ID, because the Dispatcher below routes
			// by this number alone.
			return 1539;
		}
		
		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new IResourceListener.Proxy(sink);
		}
	};
	
	/**
	 * Called when a resource is added to the resource request.
	 * 
	 * @param reservation	The resource reservation object.
	 * @param resource		The resource that was added.
	 */
	public void resourceAdded(ResourceReservation reservation, Resource resource);
	
	/**
	 * Called when a resource is removed from the resource request.
	 * 
	 * @param reservation	The resource reservation object.
	 * @param resource		The resource that was removed.
	 */
	public void resourceRemoved(ResourceReservation reservation, Resource resource);

	/**
	 * Called when the requested resource is granted.  Note that this does not
	 * imply the reservation request is complete, as there may be other resources
	 * requested that have not been reserved yet.
	 * 
	 * @param reservation	The resource reservation object.
	 * @param resource		The resource that was granted.
	 */
	public void reservationGranted(ResourceReservation reservation, Resource resource);

	/**
	 * Called when a reservation is revoked.  The <code>isFatal</code> flag indicates
	 * whether the reservation can resume where it left off, or whether it must
	 * restart the reservation request completely.
	 * 
	 * @param reservation	The resource reservation object.
	 * @param resource		The resource that was revoked.
	 * @param isFatal		<code>true</code> if non-recoverable.
	 */
	public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean isFatal);

	/**
	 * Interface proxy used to invoke the listener interface via messages.
	 */
	public static final class Proxy extends InterfaceProxy implements IResourceListener
	{
		/**
		 * Create an interface proxy to the specified access point.
		 */
		public Proxy(MessageSink sink) { super(sink); }
		
		/**
		 * Called when a resource is added to the resource request. 
		 * @param reservation	the resource reservation object
		 * @param resource		the resource that was added
		 */
		public void resourceAdded(ResourceReservation reservation, Resource resource)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESOURCE_ADDED, reservation, resource));
		}

		/**
		 * Called when a resource is removed from the resource request. 
		 * @param reservation	the resource reservation object
		 * @param resource		the resource that was removed
		 */
		public void resourceRemoved(ResourceReservation reservation, Resource resource)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESOURCE_REMOVED, reservation, resource));
		}

		/**
		 * Called when the requested resource is granted.
		 * Note that this does not imply the reservation request is complete, 
		 * as there may be other resources requested that have not been reserved yet.
		 *  
		 * @param reservation	the resource reservation object
		 * @param resource		the resource that was granted
		 */
		public void reservationGranted(ResourceReservation reservation, Resource resource)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESERVATION_GRANTED, reservation, resource));
		}

		/**
		 * Called when a reservation is revoked.  
		 * The <code>isFatal</code> flag indicates whether the reservation can resume where it
		 * left off, or whether it must restart the reservation request completely.
		 *  
		 * @param reservation	the resource reservation object
		 * @param resource		the resource that was revoked
		 * @param isFatal		<code>true</code> if non-recoverable
		 */
		public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean isFatal)
		{
			// The flag is boxed because message params are objects; the Dispatcher unboxes param 3
			// only for the revoke ID.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESERVATION_REVOKED, reservation, resource, new Boolean(isFatal)));
		}

		/**
		 * These IDs are shared with the Dispatcher switch; renumbering one side only would deliver
		 * a call to the wrong listener method.
		 */
		private static final short ID_RESOURCE_ADDED			= 1;
		private static final short ID_RESOURCE_REMOVED			= 2;
		private static final short ID_RESERVATION_GRANTED		= 3;
		private static final short ID_RESERVATION_REVOKED		= 4;
	}
	
	/**
	 * Message sink class to direct resource messages to this interface.
	 */
	public static final class Dispatcher implements MessageSink
	{
		/**
		 * Create a new message sink owned by the specified listener.
		 * @param listener		the listener that owns the sink
		 */
		public Dispatcher(IResourceListener listener)
		{
			this.listener = listener;
		}
		
		private final IResourceListener listener;
		
		public void sinkMessage(Message message)
		{
			sinkMessage(listener, message);
		}

		/**
		 * Direct a IResourceListener message to the specified IResourceListener interface object 
		 * @param listener	the resource listener
		 * @param message	the message
		 */
		public static void sinkMessage(IResourceListener listener, Message message)
		{
			// Messages of other families pass through without any call; an unrecognised ID within
			// this family is dropped.
			if(message.getFamily().getID() == FAMILY.getID())
		 	{
		 		ParamMessage pm = (ParamMessage)message;
		 		// All four IDs are cast here before the switch, so every message of this family
		 		// must hold a ResourceReservation as param 1 and a Resource as param 2, or a
		 		// ClassCastException is thrown.
		 		ResourceReservation rr = (ResourceReservation)pm.getParam1();
		 		Resource r = (Resource)pm.getParam2();
		 		
		 		switch(message.getID())
		 		{
		 			case Proxy.ID_RESOURCE_ADDED:
		 				listener.resourceAdded(rr, r);
		 				break;
		 			case Proxy.ID_RESOURCE_REMOVED:
		 				listener.resourceRemoved(rr, r);
		 				break;
		 			case Proxy.ID_RESERVATION_GRANTED:
		 				listener.reservationGranted(rr, r);
		 				break;
		 			case Proxy.ID_RESERVATION_REVOKED:
		 				listener.reservationRevoked(rr, r, ((Boolean)pm.getParam3()).booleanValue());
		 				break;
		 		}
		 	}
			
		}
	}
}
