/*
 * Phone-state codes for lamps. The valid values run from NORM (0) to SILENT_EMERG (5); MAX (6) is
 * one past the last and INV (-1) lies outside the range.
 */
package cip.userio;

public class LampPhoneStateValues {
	
	public static final int INV = -1;
	public static final int NORM=0;
	public static final int DOFF_SLPON_NOTIOFF=1;
	public static final int DOFF_SLPON_NOTION=2;
	public static final int DOFF_SLPOFF_NOTIOFF=3;
	public static final int DOFF_SLPOFF_NOTION=4;
	public static final int SILENT_EMERG=5;
	public static final int MAX=6;
	
	private LampPhoneStateValues() { }
	
}
