/*
 * Collects per-call headset statistics from two kinds of string messages. Format records each
 * define one slot's data width, statistical method and description. Data records carry values for
 * those slots. Formats fill arrays sized by the first format's slot count. Data strings are split
 * using those widths, and each value is stored in a HeadsetStatistics object keyed by the
 * currently active call. collectHeadsetStatistics renders the active call's values as
 * description=value pairs, so formats must arrive before data and before collection.
 */
package cip.headset;

import cip.callagent.CallHandle;
import cip.sipcc.ObservedCallList;

import java.util.Hashtable;

public class HeadsetStatisticsMgr
{
	/**
	 * Eagerly created single instance returned by getInstance; the static fields below are shared
	 * through it.
	 */
	private static HeadsetStatisticsMgr headsetStatisticsMgr = new HeadsetStatisticsMgr();
	/**
	 * Maps each CallHandle to its HeadsetStatistics; entries are added lazily by getHSCallStats
	 * and dropped by rmHSCallStats or initHSCallStats.
	 */
	private Hashtable headsetCallStatisticsList = new Hashtable();

	/**
	 * Slot count from the latest format string; isValidIndex and collectHeadsetStatistics use it
	 * as the bound.
	 */
	private static int amount = 0;
	private static int[] dataBytes;
	private static int[] statisticalMethods;
	private String[] description;
	/**
	 * Once true, later format strings reuse the existing arrays; resetStatisticFmt clears it so
	 * the next format reallocates them with a new size.
	 */
	private boolean isFormatInitialized = false;

	public static HeadsetStatisticsMgr getInstance()
	{
		return headsetStatisticsMgr;
	}

	private void initStatisticFormat(int size)
	{
		TraceDefaults.debug(getClass().getName(), "initStatisticFormat", "format.length():" + size);
		// A size of zero leaves the arrays unallocated and the flag false, so the next format
		// string tries again.
		if (size > 0)
		{
			dataBytes = new int[size];
			statisticalMethods = new int[size];
			description = new String[size];
			isFormatInitialized = true;
		}
	}

	public void setCallStatisticsFormat(String format)
	{
		if (format.length() > 5)    // first byte: index, the second byte: amount, others: parameters
		{
			try
			{
				// Example: chars with codes 3, 5, 4 and 1 followed by "Jitter" give index 2,
				// amount 5, data width 4, method 1 and description "Jitter"; amount is overwritten
				// on every call.
				int index = format.charAt(0) - 1;
				amount = (int) format.charAt(1);
				// Arrays are sized only by the first format seen; a later index at or past that
				// size throws and is logged below.
				if (!isFormatInitialized)
					initStatisticFormat(amount);
				dataBytes[index] = (int) format.charAt(2);
				statisticalMethods[index] = (int) format.charAt(3);
				description[index] = format.substring(4);

				HeadsetUtils.debug(getClass().getName(), "setCallStatisticsFormat", "" +
				        "index:" + index +
				        " amount:" + amount +
				        " dataLength:" + dataBytes[index] +
				        " statisticalMethods:" + statisticalMethods[index] +
				        " description:" + description[index]);
			}
			catch (RuntimeException rex)
			{
				HeadsetUtils.error(getClass().getName(), "setCallStatisticsFormat", "Exception when parse Format.");
			}
		}
	}

	public void setCallStatisticsData(int package_length, String dataString)
	{
		HeadsetUtils.debug(getClass().getName(), "setCallStatisticsData", "package.length():" + package_length + " dataString.length:" + dataString.length());
		// The expected length counts one unit more than the data string, and any mismatch discards
		// the whole message.
		if (package_length == (dataString.length() + 1))
		{
			// Each record is one index char (code minus 1) followed by dataBytes[index] digit
			// chars; e.g. with dataBytes[0] = 4, the char with code 1 followed by "  42" stores 42
			// in slot 0 and moves i to 5.
			for (int i = 0, index = 0, step = 0; i < dataString.length(); i += step + 1)
			{
				try
				{
					index = dataString.charAt(i) - 1;
					step = dataBytes[index];
					String data = dataString.substring(i + 1, i + step + 1).trim();
					updateHSCallStats(index, Integer.parseInt(data));
				}
				catch (RuntimeException rex)
				{
					HeadsetUtils.error(getClass().getName(), "setCallStatisticsData", "Invalid data! index:" + index + " step:" + step);
				}
			}
		}
	}

	public CallHandle getActiveCall()
	{
		return ObservedCallList.getActiveCall();
	}

	public int getStatisticalMethods(int index)
	{
		return statisticalMethods[index];
	}

	public void initHSCallStats()
	{
		headsetCallStatisticsList.clear();
	}

	public HeadsetStatistics getHSCallStats()
	{
		// The entry is created on first use, so data arriving during a call allocates its
		// statistics; with no active call it returns null.
		CallHandle cur_ch = getActiveCall();
		if (cur_ch != null)
		{
			if (!headsetCallStatisticsList.containsKey(cur_ch))
			{
				HeadsetUtils.debug(getClass().getName(), "getHSCallStats", "new HeadsetStatistics");
				HeadsetStatistics hsStats = new HeadsetStatistics();
				headsetCallStatisticsList.put(cur_ch, hsStats);
			}
			return (HeadsetStatistics) headsetCallStatisticsList.get(cur_ch);
		}
		else
			return null;
	}

	public void updateHSCallStats(int index, int value)
	{
		// Values received while no call is active are dropped.
		HeadsetStatistics hsStats = getHSCallStats();
		if (hsStats != null)
			hsStats.setData(index, value);
	}

	public void rmHSCallStats(CallHandle ch)
	{
		if (headsetCallStatisticsList.containsKey(ch))
		{
			headsetCallStatisticsList.remove(ch);
		}
	}

	public static int getAmount()
	{
		return amount;
	}

	public static boolean isValidIndex(int idx)
	{
		// Accepts 0 through amount - 1, the slots HeadsetStatistics holds.
		if (idx >= 0 && idx < getAmount())
			return true;
		else
		{
			HeadsetUtils.error("HeadsetStatisticsMgr", "isValidIndex()", "Invalid index=" + idx + " amount=" + amount);
			return false;
		}
	}

	public static int getStatisticalMethod(int idx)
	{
		return statisticalMethods[idx];
	}

	public String collectHeadsetStatistics(boolean rmAfterCollect)
	{
		HeadsetUtils.debug(getClass().getName(), "collectHeadsetStatistics", "");
		//get stats with current call
		CallHandle cur_ch = getActiveCall();
		if (cur_ch != null && headsetCallStatisticsList.containsKey(cur_ch))
		{
			HeadsetUtils.debug(getClass().getName(), "collectHeadsetStatistics", "prepare data.");
			HeadsetStatistics hsStats = (HeadsetStatistics) headsetCallStatisticsList.get(cur_ch);
			//generate data string
			StringBuffer sb = new StringBuffer();
			// Guards against a later format string having changed amount after the arrays were
			// sized.
			if (amount == description.length)
			{
				for (int idx = 0; idx < amount; idx++)
				{
					// Output looks like "Jitter=12;Loss=0", with no separator after the last pair.
					sb.append(description[idx]).append("=").append(Integer.toString(hsStats.getData(idx)));
					if (idx < amount - 1)
						sb.append(";");
				}
				if (rmAfterCollect)
					rmHSCallStats(cur_ch);
				return sb.toString();
			}
			else
			{
				HeadsetUtils.debug(getClass().getName(), "stats format error! ", "descriptor.length=" + description.length);
				// The entry is removed on request even when formatting fails, so it is not kept.
				if (rmAfterCollect)
					rmHSCallStats(cur_ch);
				return "";
			}
		}
		else
		{
			HeadsetUtils.debug(getClass().getName(), "NO active call ", "No stats");
			return "";
		}
	}

	public void resetStatisticFmt()
	{
		isFormatInitialized = false;
	}
}
