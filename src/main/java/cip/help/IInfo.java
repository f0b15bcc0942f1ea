package cip.help;

import cip.sys.Interface;

/**
 * The interface of the help manager, registered as a service under IInfo.class.
 */
public interface IInfo extends Interface
{
}
