package cip.sec;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * This interface allows native implementations to communicate with Java
 * security API implementers.
 * <p>
 * The messages that are defined are:
 * <ul>
 *   <li>updateCtl This message reports the result of a CTL update.
 * </ul>
 */
public interface ISecurityListener extends Interface {
  /**
   * Dispatcher compares families with ==, so every message for this listener must carry this exact
   * instance, not an equal copy.
   */
  public static final MessageFamily FAMILY = new MessageFamily() {
    public short getID() {
      return PackageConstants.MESSAGE_FAMILY_SECURITY_LISTENER;
    }
    public InterfaceProxy createProxy(MessageSink sink) {
      return new ISecurityListener.Proxy(sink);
    }
  };
  
  /**
   * Reports the result of a CTL update.
   * @param updateResult the result of update
   */
  public abstract void updateCtl(int updateResult);

  public static class Dispatcher implements MessageSink {
    public Dispatcher(ISecurityListener instance_) {
      this.instance = instance_;
    }
    public void sinkMessage(Message message) {
      sinkMessage(instance, message);
    }
    
    private ISecurityListener instance;
    
    public static void sinkMessage(ISecurityListener instance, Message message) {
      // Messages of any other family are ignored without error.
      if (message.getFamily() == ISecurityListener.FAMILY) {
        ParamMessage paramMessage = (ParamMessage) message;
        switch (message.getID()) {
          case Proxy.ID_UPDATECTL_REQUEST: {
            // The parameter is cast to Integer and unboxed, so a null or non-Integer parameter
            // throws here. Proxy always sends a boxed int.
            int updateResult = (Integer) paramMessage.getParam1();
            TraceDefaults.traceInterface.notice(ISecurityListener.class.getName(),
                "---------updateCtl,result=" + updateResult, "-------------invoke dispatcher");
            instance.updateCtl(updateResult);
            break;
          }
        }
      }
    }
  }

  public static class Proxy extends InterfaceProxy {
    public Proxy(MessageSink sink_) {
      super(sink_);
    }

    public void updateCtl(int updateResult) {
      TraceDefaults.traceInterface.notice(ISecurityListener.class.getName(),
          "---------updateCtl,result=" + updateResult, "-------------invoke proxy");
      getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UPDATECTL_REQUEST, new Integer(updateResult)));
    }       

    /**
     * This ID must match the case in Dispatcher. Unknown IDs fall through the switch and are
     * dropped.
     */
    private static final short ID_UPDATECTL_REQUEST = 1;
  }
}
