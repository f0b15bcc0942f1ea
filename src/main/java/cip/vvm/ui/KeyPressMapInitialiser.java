/*
 * Builds the in-memory key map for a KeyPressHandler from a persisted property, refreshing that
 * property first when needed. initialise runs three steps in order: the stored property is loaded
 * or refilled, its lines are parsed into KeyPressMapping objects and added to the handler, and
 * only then is the handler told that mappings exist. The property is refilled from a downloaded
 * file when a location is configured, or otherwise from the bundled mapping resource. Both streams
 * go through the same line parser, which skips blank lines and # comments.
 */
package cip.vvm.ui;

import cip.sys.SystemManager;
import cip.vvm.log.Log;
import cip.vvm.util.InputStreamProcessor;
import cip.vvm.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class KeyPressMapInitialiser
{
	private static final String MAPPING_FILE_NAME = "/resources/xml/mapping.txt";

	private KeyPressHandler handler;
	
	private String locationOfMappingsFile;

	private String currentVersionOfMappingsFile;

	private boolean mustReinitializeKeyPressMappings;

	private KeyPressMapProperty keyPressMapProperty;
	
	private static final String VERSION = "version:";
	
	private boolean newKeyPressMapFile=true;
	
	private Vector newKeyPressMap=null;

	public KeyPressMapInitialiser(KeyPressHandler handler, String locationOfMappingsFile,
			String currentVersionOfMappingsFile, boolean mustReinitializeKeyPressMappings)
	{
		this.handler = handler;
		this.locationOfMappingsFile = locationOfMappingsFile;
		this.currentVersionOfMappingsFile = currentVersionOfMappingsFile;
		this.mustReinitializeKeyPressMappings = mustReinitializeKeyPressMappings;
	}

	/**
	 * If loading or downloading throws IOException, the handler is never marked initialised, so it
	 * keeps logging every non-hard key as unmapped.
	 */
	public void initialise() throws IOException
	{
		loadMappingsIntoRecordStoreIfNecessary();
		copyMappingsIntoMemory();
		handler.markMappingsAsInitialised();
	}

	private boolean recordStoreExists()
	{
		return SystemManager.getPropertyManager().propertyExists(KeyPressMapProperty.KEY_PRESS_MAP_PROPERTY_NAME);
	}

	private void copyMappingsIntoMemory()
	{
		Vector keyPressMap = keyPressMapProperty.getKeyPressMap();
		if (Log.isDebugEnabled()) Log.debug(getClass().getName(), "About to copy mappings into memory: " + keyPressMap.size());
		for (int i = 0; i < keyPressMap.size(); i++)
		{
			String mapping = (String) keyPressMap.get(i);
			handler.addMappingToMap(KeyPressMapping.valueOf(mapping));
		}
	}
	
	private class RecordStorePopulator implements InputStreamProcessor
	{
		private boolean fromlocal=false;
		public RecordStorePopulator(boolean fromlocal){
			this.fromlocal=fromlocal;
		}
		public void process(InputStream stream, long length) throws IOException
		{
			loadMappingsFromInputStreamIntoRecordStore(stream, length,fromlocal);
		}


	}

	/**
	 * Lines are collected into a fresh Vector and committed only at the end, so a rejected bundled
	 * file leaves the stored lines unchanged.
	 */
	private void loadMappingsFromInputStreamIntoRecordStore(InputStream inputStream, long length,boolean fromlocal) throws IOException
	{
		newKeyPressMapFile=true;
		newKeyPressMap=new Vector();
		
		InputStreamReader reader = new InputStreamReader(inputStream);
		StringBuffer buffer = new StringBuffer();
		
		int value;
		long totalRead = 0;
		
		// Reading stops at the declared length, at the end of the stream, or as soon as a bundled
		// file's version line rejects the file.
		while (!finishedReadingData(length, totalRead) && (value = reader.read()) != -1&&newKeyPressMapFile)
		{
			totalRead++;
			processCharacter(value, buffer,fromlocal);
		}
		
		//if get key press mapping information  from loacl file,but not the newest version, then Keeping default mappings without updating
		if (fromlocal&&!newKeyPressMapFile){
			Log.debug(getClass().getName(), "get key press mapping information from local file, but current version is newer then update version, keeping current mapping!");
		}else{		

			// A downloaded map stores the configured version. A bundled map keeps the version set
			// from its own version line, or the previous version if the file had no such line.
			keyPressMapProperty.setFromLocal(fromlocal);
			if(!fromlocal)
				// downloaded mappings take the configured version
				keyPressMapProperty.setKeyPressMapVersion(currentVersionOfMappingsFile);
			
			keyPressMapProperty.setKeyPressMap(newKeyPressMap);
			keyPressMapProperty.commit();
					
			if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Finished processing input stream for mappings");
			
		}
	}

	/**
	 * The stored property is reused when it is current and no reset is forced; otherwise the
	 * existing property is kept, or a new empty one is registered, and then refilled.
	 */
	private void loadMappingsIntoRecordStoreIfNecessary() throws IOException
	{
		if(recordStoreExists())
		{
			keyPressMapProperty =(KeyPressMapProperty)SystemManager.getPropertyManager().getProperty(KeyPressMapProperty.KEY_PRESS_MAP_PROPERTY_NAME);
			if(mustReinitializeKeyPressMappings || !recordStoreContainsLatestVersionOfMappings())
			{
				if(Log.isDebugEnabled()) Log.debug(getClass().getName(),
						"Deleting key mapping record store, because it is not up to date");
			}
			else
			{
				return;
			}
		} else {
			keyPressMapProperty = new KeyPressMapProperty();
			SystemManager.getPropertyManager().addProperty(keyPressMapProperty, KeyPressMapProperty.KEY_PRESS_MAP_PROPERTY_NAME);
		}
		
		populateRecordStoreWithMappings();
	}

	/**
	 * Returns true only when records exist and the stored version equals the non-empty configured
	 * one; an empty configured version always counts as out of date.
	 */
	private boolean recordStoreContainsLatestVersionOfMappings()
	{
		if(keyPressMapProperty.getNumRecords() > 0)
		{
			String mappingVersion = keyPressMapProperty.getKeyPressMapVersion();
			if(!currentVersionOfMappingsFile.equals("") && 
			   currentVersionOfMappingsFile.equals(mappingVersion))
			{
				return true;
			}
			else
			{
				if(Log.isDebugEnabled()) Log.debug(getClass().getName(),
					"Newer version of key mapping available: " + currentVersionOfMappingsFile + " (old version: " + mappingVersion + ")");
			}
		}
		
		return false;
	}
	
	private void loadMappingFromFile() throws IOException
	{
		if (Log.isDebugEnabled()) Log.debug(getClass().getName(), "About to load mappings from file");
		ResourceLoader.getResourceFromClassloader(MAPPING_FILE_NAME, new RecordStorePopulator(true));
	}

	private void populateRecordStoreWithMappings() throws IOException
	{
		if(locationOfMappingsFile == null || locationOfMappingsFile.equals(""))
		{
			if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Location of mappings file not specified. Loading default values");
			// With no server location, the bundled file is read only if the store is empty or was
			// itself filled from the bundled file, so a previously downloaded map is kept.
			if(keyPressMapProperty.getKeyPressMap().size()==0||(keyPressMapProperty.getKeyPressMap().size()>0&&keyPressMapProperty.isFromLocal()))
			{
				loadMappingFromFile();
			}
		}
		else
		{
			loadMappingsFromServer();
		}
	}

	private void loadMappingsFromServer() throws IOException
	{
		ResourceLoader.downloadFromWeb(locationOfMappingsFile, new RecordStorePopulator(false));
	}

	/**
	 * CR and LF each end a line, so a CRLF pair produces an extra empty line, which processLine
	 * skips.
	 */
	private void processCharacter(int value, StringBuffer buffer, boolean fromlocal)
	{
		if(value == 13 || value == 10)
		{
			processLine(buffer.toString().trim(),fromlocal);
			buffer.setLength(0);
			return;
		}
		
		buffer.append((char) value);
	}

	/**
	 * A length of -1 means unknown, so reading continues until the end of the stream.
	 */
	private boolean finishedReadingData(long length, long totalRead)
	{
		return length == -1 ? false : totalRead >= length;
	}

	private void processLine(String line,boolean fromlocal)
	{
		if(line.equals("") || line.startsWith("#")) return;
		if(fromlocal&&line.toLowerCase().startsWith(VERSION.toLowerCase())){

			try{
				String tempstr=line.toLowerCase();
				int index_temp=tempstr.indexOf(VERSION.toLowerCase())+VERSION.length();
				String version_str=tempstr.substring(index_temp);
				int version	=Integer.parseInt(version_str);
				// For example, version:3 against a stored "0" gives 3 > 0, so the version becomes
				// "3", while version:2 against a stored "3" rejects the file. A number that fails
				// to parse on either side also rejects it.
				if(version > Integer.parseInt(keyPressMapProperty.getKeyPressMapVersion())){
					//update current version mapping
					keyPressMapProperty.setKeyPressMapVersion(String.valueOf(version));
				}else{
					//Keeping default mappings without updating
						newKeyPressMapFile=false;
				}
			}catch (Exception e) {
				//get key press mapping information from local file, but the version is wrong
				e.printStackTrace();
				Log.debug(getClass().getName(), "get key press mapping information from local file, but the version is wrong, update fail!");
				newKeyPressMapFile=false;
			}

		}else{
			newKeyPressMap.add(line);
		}
	}
}
