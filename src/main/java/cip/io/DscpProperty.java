/*
 * Holds a DSCP setting as an integer property. The no-argument constructor starts the value at 0.
 */
package cip.io;

import cip.props.IntegerProperty;

/**
 *
 * a DSCP (differentiated services code point) value, 0 to 63, as set by the configuration for
 * a kind of traffic.
 *
 */
public class DscpProperty extends IntegerProperty {

   public DscpProperty() {
      super(0);
   }

   public DscpProperty(int value) {
      super(value);
   }
}
