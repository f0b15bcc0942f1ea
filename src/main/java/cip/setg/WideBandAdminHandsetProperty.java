/*
 * Holds the admin wideband-handset setting as an integer, where 1 means enabled and 0, the
 * default, means disabled. Any other value reads as not enabled and shows a third phrase.
 * setWideBandHandsetValue() sets and commits the value only when it differs from the current one,
 * and returns whether it did.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

public final class WideBandAdminHandsetProperty extends IntegerProperty
{
  public WideBandAdminHandsetProperty()
  {
    this(DISABLED);
  }

  public WideBandAdminHandsetProperty(int enabled)
  {
    super(enabled);
  }

  public static final int DISABLED = 0;
  public static final int ENABLED  = 1;

  public boolean isAdminWidebandHandsetEnabled()
  {
    switch(getValue())
    {
      case ENABLED:  return true;
      case DISABLED: return false;
      default:       return false;
    }
  }

  public String toString()
  {
    switch ( getValue() ) {
      case ENABLED:
        return PhraseTags.getPhraseText(772);
      case DISABLED:
        return PhraseTags.getPhraseText(773);
      default:
        return PhraseTags.getPhraseText(931);
    }
  }

  public boolean setWideBandHandsetValue(int val)
  {
    boolean changed = false;
    if(getValue() != val)
    {
      setValue(val);
      commit();
      changed = true;
    }
    return changed;
  }
}
