/*
 * Package-private copy of the values in LampPhoneStateValues, identical number for number, from
 * INV (-1) through MAX (6).
 */
package cip.userio;

class NativeLampPhoneStateValues {
	
	static final int INV = -1;
	static final int NORM=0;
	static final int DOFF_SLPON_NOTIOFF=1;
	static final int DOFF_SLPON_NOTION=2;
	static final int DOFF_SLPOFF_NOTIOFF=3;
	static final int DOFF_SLPOFF_NOTION=4;
	static final int SILENT_EMERG=5;
	static final int MAX=6;
	
	private NativeLampPhoneStateValues() { }
	
}
