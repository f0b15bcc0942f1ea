/*
 * Persists the key-press mapping lines as a named property, together with a version string and a
 * flag for whether the lines came from the bundled file; the initialiser reads and rewrites it.
 */
package cip.vvm.ui;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class KeyPressMapProperty extends Property
{
	public static final String KEY_PRESS_MAP_PROPERTY_NAME = "device.settings.vvm.keypressmap";
	
	/**
	 * Version of the loaded key press map, or 0 if not specified
	 */
	private String version = "0";

	private boolean fromLocal=true; //whether the key press map came from the local resource file
	
	/**
	 * Each element is one raw "context:keys:action" line, parsed later by KeyPressMapping.valueOf.
	 */
	private Vector keyPressMap = new Vector();
	
	
	public boolean isFromLocal()
	{
		return fromLocal;
	}

	public void setFromLocal(boolean fromLocal)
	{
		this.fromLocal = fromLocal;
	}

	public KeyPressMapProperty()
	{
		super();
	}
	
	public Vector getKeyPressMap()
	{
		return keyPressMap;
	}
	
	public void setKeyPressMap(Vector keyPressMap)
	{
		this.keyPressMap = keyPressMap;
	}

	public void clear()
	{
		keyPressMap.removeAllElements();
	}
	
	public String getKeyPressMapVersion()
	{
		return version;
	}
	
	public void setKeyPressMapVersion(String version)
	{
		this.version = version;
	}
	
	/**
	 * Counts the stored lines; the initialiser treats zero as needing a reload.
	 */
	public int getNumRecords()
	{
		return keyPressMap.size();
	}

	public int getClassVersion()
	{
		return 0;
	}

	/**
	 * Fields must be read in the same order writeAttributes writes them: record count, version,
	 * fromLocal flag, then one UTF string per mapping line.
	 */
	public void readAttributes(DataInput input) throws EOFException, IOException
	{
		int numRecords = input.readInt();
		version = input.readUTF();
		fromLocal=input.readBoolean();

		keyPressMap.removeAllElements();
		for (int i = 0; i < numRecords; i++)
		{
			keyPressMap.add(input.readUTF());
		}
	}

	public void writeAttributes(DataOutput output) throws IOException
	{
		output.writeInt(keyPressMap.size());
		output.writeUTF(version);
		output.writeBoolean(this.fromLocal);
		for (int i = 0; i < keyPressMap.size(); i++)
		{
			output.writeUTF((String)keyPressMap.elementAt(i));
		}
	}
}
