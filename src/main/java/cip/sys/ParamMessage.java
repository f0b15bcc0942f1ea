/*
 * General message with a family, an id and six untyped parameter slots. The constructors chain,
 * each adding one parameter to the next narrower one, so a constructor with n parameters leaves
 * the rest null. A pooled instance is filled through setFamily, setId, setSource and setParam
 * instead. The class gives the slots no type, and a receiver casts what each getter returns.
 */
package cip.sys;

/**
 * A message carrying up to six parameters. A pooled ParamMessage (made with the no-argument
 * constructor) is filled in with the setters before each use.
 */
public class ParamMessage extends Message
{
  private MessageFamily family;
  /**
   * A short, as getID returns it; a pooled message has id 0 until setId is called.
   */
  private short id;
  private Object param1;
  private Object param2;
  private Object param3;
  private Object param4;
  private Object param5;
  private Object param6;

  public ParamMessage()
  {
  }

  public ParamMessage(MessageFamily family, Object source, short id)
  {
    super(source);
    this.family = family;
    this.id = id;
  }

  public ParamMessage(MessageFamily family, Object source, short id, Object param1)
  {
    this(family, source, id);
    this.param1 = param1;
  }

  public ParamMessage(MessageFamily family, Object source, short id, Object param1, Object param2)
  {
    this(family, source, id, param1);
    this.param2 = param2;
  }

  public ParamMessage(MessageFamily family, Object source, short id, Object param1, Object param2,
      Object param3)
  {
    this(family, source, id, param1, param2);
    this.param3 = param3;
  }

  public ParamMessage(MessageFamily family, Object source, short id, Object param1, Object param2,
      Object param3, Object param4)
  {
    this(family, source, id, param1, param2, param3);
    this.param4 = param4;
  }

  public ParamMessage(MessageFamily family, Object source, short id, Object param1, Object param2,
      Object param3, Object param4, Object param5)
  {
    this(family, source, id, param1, param2, param3, param4);
    this.param5 = param5;
  }

  public ParamMessage(MessageFamily family, Object source, short id, Object param1, Object param2,
      Object param3, Object param4, Object param5, Object param6)
  {
    this(family, source, id, param1, param2, param3, param4, param5);
    this.param6 = param6;
  }

  public void setFamily(MessageFamily family)
  {
    this.family = family;
  }

  public void setId(short id)
  {
    this.id = id;
  }

  public void setSource(Object source)
  {
    // Writes the inherited package-visible field, for which Message offers no setter.
    this.source = source;
  }

  /**
   * Sets parameter 1 to 6.
   */
  public void setParam(int index, Object value)
  {
    // Example: setParam(3, x) fills the slot that getParam3 returns; indexes 0 and 7 throw
    // IllegalArgumentException and leave every slot unchanged.
    switch (index)
    {
      case 1: param1 = value; break;
      case 2: param2 = value; break;
      case 3: param3 = value; break;
      case 4: param4 = value; break;
      case 5: param5 = value; break;
      case 6: param6 = value; break;
      default: throw new IllegalArgumentException("parameter " + index);
    }
  }

  public MessageFamily getFamily()
  {
    return family;
  }

  public short getID()
  {
    return id;
  }

  public Object getParam1()
  {
    return param1;
  }

  public Object getParam2()
  {
    return param2;
  }

  public Object getParam3()
  {
    return param3;
  }

  public Object getParam4()
  {
    return param4;
  }

  public Object getParam5()
  {
    return param5;
  }

  public Object getParam6()
  {
    return param6;
  }
}
