/*
 * Runs headset firmware upgrades over TFTP, in one of two ways. In the legacy path,
 * checkFirmwareVersion downloads an XML list of firmware per model. The tftpRequest callback then
 * parses that list, picks the entry for this headset, compares versions and, if needed, requests
 * the bundle. In the other path, retrieveFirmwareBundle requests a named bundle directly and marks
 * the upgrade pending. A second callback hands the bundle to the controller, with configVersion
 * and loadFilename carrying state between request and callback. Property listeners delete cached
 * files when the headset disconnects and start a waiting DDP upgrade once the phone is idle.
 */
package cip.headset;

import cip.base.HeadsetHelper;
import cip.base.PhoneHelper;
import cip.io.FileSystem;
import cip.logger.HeadsetUpgradeFailAlarm;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.util.StringUtil;
import cip.xml.NewXmlCiscoHeadsetElement;
import cip.xml.NewXmlCiscoHeadsetsObject;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class HeadsetFirmwareConfig implements ITftpListener,IPropertyListener
{
	HeadsetController headsetController;
	IHeadsetStatus statusViewer;
	
	/**
	 * headsetModel is taken once from the controller at construction. configVersion and
	 * loadFilename change only through setters that ignore empty strings, so each keeps its last
	 * non-empty value. loadFilename is also the name the TFTP callback matches to recognise a
	 * bundle download.
	 */
	private String headsetModel = "";
	private String configVersion = "";
	private String loadFilename = "";
	
	private PropertyManagerServices propertyManager = null;
	
	public static final String LEGACY_FIRMWARE_CFG_FILE = "ciscoheadsetfirmware.xml";
	public static final String DDP_DEFAULT_FILENAME = "Cisco_Creek_Patch.ptc";
	
	private final String UPGRADE_MODEL_DDP = "ddp";
	private final String UPGRADE_MODEL_MD = "md";
	private final String UPGRADE_MODEL_SUNKIST = "sk";

	//tftp related
	private ITftp tftp;	

	public HeadsetFirmwareConfig(HeadsetController headsetController)
	{
		// The TFTP service is fetched before initialize, so it is ready before any listener can
		// fire.
		tftp = (ITftp)SystemManager.getService(ITftp.class).getInterface(ITftp.class);
		this.headsetController = headsetController;
		headsetModel = headsetController.getModelType();
		// initialize must run after headsetModel is set, because setDefaultFilename reads it.
		initialize();
	}
	
	public void initialize()
	{
		setDefaultFilename();
		
		// The property manager is looked up only once; a later initialize after dispose reuses it
		// and re-adds the three listeners.
		if (propertyManager == null)
			propertyManager = SystemManager.getPropertyManager();
		// add related property listener
		HeadsetUtils.debug(this.getClass().getName(), "initialize", 
			"add related property listener");
		propertyManager.addListener(this, "device.accessories.usb.headsetconnected");
		propertyManager.addListener(this, "device.accessories.aux.headsetconnected");
		propertyManager.addListener(this, "device.callagent.callcount");
		
		// The viewer comes from a static field and may be null, so every use below checks it
		// first.
		statusViewer = Headset.statusViewer;
	}
	
	public void dispose()
	{
		// remove property listeners
		HeadsetUtils.debug(this.getClass().getName(), "dispose", 
			"remove related property listener");
		propertyManager.removeListener(this, "device.accessories.usb.headsetconnected");
		propertyManager.removeListener(this, "device.accessories.aux.headsetconnected");
		propertyManager.removeListener(this, "device.callagent.callcount");
			
		// Clearing the viewer stops TFTP callbacks that arrive after dispose from updating status.
		statusViewer = null;
	}
	//get full path of the xml legacy firmware config file
	private String getConfigFileFullPath()
	{
		return FileSystem.CACHE_FILESYSTEM + LEGACY_FIRMWARE_CFG_FILE;
	}

	//get full path of the firmware bundle file
	public String getFirmwareFileFullPath(String fileName)
	{
		String fullPath = "";
		String baseName = getBaseName(fileName);
		// Only the base name is kept, so "fw/abc.ptc" maps to the cache directory plus "abc.ptc".
		// A name ending in a separator, ".", or ".." yields "".
		if(baseName.length() > 0)
			fullPath = FileSystem.CACHE_FILESYSTEM + baseName;
		return fullPath;
	}

	//get the last path component of a file name, or "" if it names a directory
	private String getBaseName(String fileName)
	{
		// Both separator styles count. With none, sep is -1 and the whole name is kept; for
		// "a\\b/c.ptc" sep is 3, giving "c.ptc".
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		String baseName = fileName.substring(sep + 1);
		if (baseName.equals(".") || baseName.equals(".."))
			return "";
		return baseName;
	}
	
		
	public void checkFirmwareVersion()
	{
		HeadsetUtils.notice(this.getClass().getName(), "checkFirmwareVersion", 
			"phone registered to legacy CUCM (<= 12.0.1), download ciscoheadsetfirmware.xml");
		//start downloading the ciscoheadsetfirmware.xml file
		tftp.tftpRequest(LEGACY_FIRMWARE_CFG_FILE, getConfigFileFullPath(), this, false);
	}
		
	public void retrieveFirmwareBundle(String firmwareVersion, String firmwareFilename)
	{
		//start downloading the firmware bundle file
		HeadsetUtils.notice(this.getClass().getName(), "retrieveFirmwareBundle", 
			"request from lib, firmwareVersion: " + firmwareVersion + ", firmwareFilename: " + firmwareFilename);
		
		setConfigVersion(firmwareVersion);
		setLoadFilename(firmwareFilename);
		
		// The bundle is always saved into the cache directory under its base name, whatever path
		// the server-side name carries.
		tftp.tftpRequest(firmwareFilename, getFirmwareFileFullPath(firmwareFilename), this, false);
		// Pending starts right after the request is queued; the failure branch of the callback
		// ends it.
		headsetController.upgradePendingBegin();
		
		HeadsetUtils.debug(this.getClass().getName(), "retrieveFirmwareBundle", "exiting");
	}
	
	/**
	 * Tftp listener - implements ITftpListener
	 * Callback after tftp file transfer completes.
	 */
	@Override
	public void tftpRequest(String srcFilename, String destFilename, int retCode) 
	{
		HeadsetUtils.notice(this.getClass().getName(), "tftpRequest response", 
			"srcFilename: " + srcFilename +
			", destFilename: " + destFilename + ", retcode: " + retCode);
		
		// Codes 0 and 18 both take the success path. Any other code reports status -1 and raises
		// an alarm naming loadFilename, which may still hold an earlier or default name. It then
		// ends the pending state.
		if ((retCode != 0) && (retCode != 18))
	    {
			if (statusViewer != null)
				statusViewer.updateStatus(-1);
			
			HeadsetUtils.error("HeadsetFirmwareConfig", "tftpRequest", "error happen");
			
			HeadsetHelper.sendUpgradeFailAlarm(loadFilename, 
				HeadsetUpgradeFailAlarm.mapTftpErrToAlarmDownloadFailReasons(retCode), headsetController.getPortType());
			
			//end the headset upgrade pending state
			headsetController.upgradePendingEnd();
	    }
		else
		{
			// The source name, compared without case, tells which stage finished. A successful
			// download matching neither name is ignored.
			if ((LEGACY_FIRMWARE_CFG_FILE.equalsIgnoreCase(srcFilename)))//filename of xml file
			{
				boolean upgradeTftpStarted = processLegacyFirmwareConfigFile(destFilename);
							
				// Status 0 is reported only when no bundle download followed. Otherwise the
				// bundle's own callback carries the outcome.
				if ((statusViewer != null) && (!upgradeTftpStarted))
					statusViewer.updateStatus(0);
			}
			else if(loadFilename.equalsIgnoreCase(srcFilename)) //firmware bundle file
			{
				headsetController.upgradeFirmware(configVersion, destFilename);
			}
		}
	}
	
	private boolean processLegacyFirmwareConfigFile(String fileName)
	{
		HeadsetUtils.notice(this.getClass().getName(), "processLegacyFirmwareConfigFile", 
			"fileName: " + fileName);
		boolean upgradeTftpStarted = false;
		
		// A null document means the file could not be opened or parsed.
		XmlDocument xmlObject = parseLegacyFirmwareConfigFile(fileName);

		if(xmlObject != null)
		{
			parseLegacyConfigInfo(xmlObject);
			
			String currentFirmwareVersion=headsetController.getFirmwareVersion();

			// If no XML entry matched, both fields keep their earlier values; for a "ddp" model
			// loadFilename starts as the default patch name.
			if((loadFilename.length() > 0) && (isNeedUpgrade(configVersion, currentFirmwareVersion)))
			{
				HeadsetUtils.notice(this.getClass().getName(), "processLegacyFirmwareConfigFile", 
					"upgrade is needed, download " + loadFilename );
				
				tftp.tftpRequest(loadFilename, getFirmwareFileFullPath(loadFilename), this, false);
				upgradeTftpStarted = true;
			}
		}
		else
		{
			// A parse failure is reported through the same TFTP error mapping, using a fixed code.
			HeadsetHelper.sendUpgradeFailAlarm(loadFilename, 
				HeadsetUpgradeFailAlarm.mapTftpErrToAlarmDownloadFailReasons(8), 
				headsetController.getPortType());	
		}
		
		return upgradeTftpStarted;
	}
	
	private XmlDocument parseLegacyFirmwareConfigFile(String fileName)
	{
		InputStream  inStream = null;
		XmlParserIF  xpif = null;
		XmlDocument  xmlObject = null;
		
		try
		{					
			XmlDocumentFactory xdfactory = new XmlDocumentFactory( "ciscoheadsets", NewXmlCiscoHeadsetsObject.class);
			
			inStream = new FileInputStream(FileSystem.getActualPath(fileName));
			
			xpif = XmlParserFactory.createParser(xdfactory);	
			xmlObject = xpif.parse(inStream, true );				

			HeadsetUtils.info(this.getClass().getName(), "parseConfigFile", "succeed");
		}
		catch (XmlParserException e)
		{
			HeadsetUtils.error(this.getClass().getName(), "parseConfigFile", "XmlParser Error");
		}
		catch (FileNotFoundException e)
		{
			HeadsetUtils.error(this.getClass().getName(), "parseConfigFile", "FileNotFound Error");
		}
		
		// Cleanup runs whether or not parsing succeeded. A close failure is only printed, and the
		// parsed document is still returned.
		try
		{
			if (xpif != null) {xpif.clearCaches();}
            if (inStream != null) {inStream.close();}
		}
		catch (IOException e)
		{
            e.printStackTrace();
		}
		
		return xmlObject;
	}
	
	private void parseLegacyConfigInfo(XmlDocument xmlObject)
	{
		// Without a model no upgrade token can be built, so both fields stay unchanged.
		if(headsetModel.length() == 0)
		{
			HeadsetUtils.error(this.getClass().getName(), "parseLegacyConfigInfo", "invalid headsetmodel");
			return;
		}	
		
		if(xmlObject instanceof NewXmlCiscoHeadsetsObject)
		{	
			//create headsetModel symbol according headset model
			String upgradeModel = getUpgradeModel(headsetModel);
			
			HeadsetUtils.notice(this.getClass().getName(), "parseLegacyConfigInfo", 
				"headsetModel: " + headsetModel + ", upgradeModel: " + upgradeModel);
						
			Iterator<NewXmlCiscoHeadsetElement> iter = ((NewXmlCiscoHeadsetsObject) xmlObject ).getCiscoHeadsetIter();
			
			while(iter.hasNext()) 
			{
				NewXmlCiscoHeadsetElement ciscoHeadsetElem = iter.next();
				// Matching is substring containment and the first hit wins. For example, token
				// "md" matches any model string that contains "md".
				if (ciscoHeadsetElem.getCiscoHeadsetModel().indexOf(upgradeModel) != -1)
				{
					setConfigVersion(ciscoHeadsetElem.getCiscoHeadsetVerison());
					setLoadFilename(ciscoHeadsetElem.getCiscoHeadsetFilename());
					
					HeadsetUtils.notice(this.getClass().getName(), "parseLegacyConfigInfo", 
						"find matching loadVersion: " + configVersion + ", loadFilename: " + loadFilename);
					break;
				}
			}
		}
		else
		{
			HeadsetUtils.error(this.getClass().getName(), "parseLegacyConfigInfo", 
				"xmlObject not instance of NewXmlCiscoHeadsetsObject");
		}
	}
	
	private boolean isNeedUpgrade(String configVersion, String currentVersion)
	{
		boolean needUpgrade = false;
		
		// A null version logs an error and yields false.
		if ((currentVersion == null) || (configVersion == null))
		{
			HeadsetUtils.error(this.getClass().getName(), "isNeedUpgrade", "current or config version is null");
		}
		else
		{
			// If either version is empty, the result stays false.
			if((configVersion.length() > 0) && (currentVersion.length() > 0))
			{
				// Any textual difference counts as an upgrade, including an older config version.
				// For non-DDP headsets this is the final answer.
				if (configVersion.compareTo(currentVersion) != 0)
				{
					needUpgrade = true;
				}
					
				//DDP headsets: compare the '-' separated version numbers
				if (HeadsetHelper.isCiscoDdpHeadset(headsetModel))
				{
					if (needUpgrade)
					{
						// If either string contains a letter, any difference is enough to upgrade.
						if (hasLetter(configVersion) || hasLetter(currentVersion))
						{
							//as long as containing a letter case, we always upgrade
							needUpgrade = true;
						}
						else
						{
							// Segments are compared as integers from the left; "1-2-10" against
							// "1-2-9" upgrades because 10 > 9. Strings that differ only in leading
							// zeros, such as "01-2" and "1-2", finish the loop still true. A
							// segment that is not a plain integer, such as "1.2", makes parseInt
							// throw NumberFormatException, which is not caught here.
							String [] configVerArray = StringUtil.split(configVersion, '-');
							String [] curVerArray = StringUtil.split(currentVersion, '-');
							
							if (configVerArray.length == curVerArray.length)
							{
								for (int i=0;i<configVerArray.length;++i)
								{
									int configNum = Integer.parseInt(configVerArray[i]);
									int curNum = Integer.parseInt(curVerArray[i]);
									
									if (configNum > curNum)
									{
										needUpgrade = true;
										break;
									}
									else if (configNum < curNum)
									{
										needUpgrade = false;
										break;
									}
								}
							}
							else
							{
								// Different segment counts always mean upgrade.
								needUpgrade = true;
							}
						}
					}
					
					//else keep equal, do not do upgrade.
					
				}
			}
		}
		
		HeadsetUtils.debug(this.getClass().getName(), "isNeedUpgrade", 
			"configVersion: " + configVersion + ", currentVersion: " + currentVersion + 
			", needUpgrade: " + needUpgrade);
		
		return needUpgrade;
	}
	
	private boolean hasLetter(String str)
	{
		// Scans from the end, and any Unicode letter counts.
		for (int i = str.length(); --i >= 0;) 
		{
	          char c = str.charAt(i);
	          if (Character.isLetter(c))
	          {
	        	  return true;
	          }
	    }
		
		return false;
	}

	/**   
	 * Implements IPropertyListener
	 */
	@Override
	public void propertyChanged(Property a_property) 
	{
		String propName = a_property.getName();
		
		HeadsetUtils.debug(this.getClass().getName(), "propertyChanged", " propertyName = "  +  propName );
			
		// delete headset config file if its headset gets disconnected
		if (propName.equals("device.accessories.usb.headsetconnected")
			|| propName.equals("device.accessories.aux.headsetconnected"))  
		{
			// Files are removed only once no Cisco headset remains connected on either port.
			if (!HeadsetHelper.isCiscoHeadsetConnected())
			{
				HeadsetUtils.deleteFile(getConfigFileFullPath());
				
				// The bundle file is left in place while an OTP upgrade is running on this
				// controller's port.
				if(!HeadsetHelper.isInOTPUpgrading(headsetController.getPortType()))
				{
					HeadsetUtils.deleteFile(getFirmwareFileFullPath(loadFilename));
				}
			}
		}
		else if (propName.equals("device.callagent.callcount"))
		{
			// don't do DDP upgrade during on call
			if (PhoneHelper.isIDLE() && HeadsetHelper.isCiscoDDPHeadsetConnected() && headsetController.getDdpUpgradeWaiting()) 
			{
				// deal with the case if DDP upgrade pending
				JniNativeMsApi.usbHeadsetUpgrade(headsetController.getDdpUpgradeFilePath());
				// The waiting flag is cleared right after the native call, so later call-count
				// changes do not start it again.
				headsetController.setDdpUpgradeWaiting(false);
			}
		}	
    }
    
    @Override
    public void propertyAdded( Property a_property ){ }
    @Override
    public void propertyRemoved( Property a_property ){ }
	
    private void setDefaultFilename()
    {
    	// Only the model string "ddp" (any case) gets the default patch name, so a bundle callback
    	// can be recognised even before any XML has been parsed.
    	if (headsetModel.equalsIgnoreCase(UPGRADE_MODEL_DDP))
		{
			loadFilename = DDP_DEFAULT_FILENAME;
		}
    }
    
    private void setConfigVersion(String configVersion)
    {
    	// An empty argument leaves the earlier version in place.
    	if(configVersion.length() > 0)
		{
			this.configVersion = configVersion;
		}
    }
    
    
    private void setLoadFilename(String loadFilename)
    {
    	// An empty argument leaves the earlier file name in place.
    	if(loadFilename.length() > 0)
		{
			this.loadFilename = loadFilename;
		}
    }
    
    private String getUpgradeModel(String headsetModel)
    {
    	String upgradeModel = "";
    	
    	// Dock headsets map to "md" and DDP headsets to "ddp". For other headsets, the port's
    	// model number has its last digit forced to 0, so "561" becomes "560" and "560" stays the
    	// same.
    	if (HeadsetHelper.isCiscoDockHeadset(headsetModel))
		{
    		upgradeModel = UPGRADE_MODEL_MD;
		}
		else if (HeadsetHelper.isCiscoDdpHeadset(headsetModel))
		{
			upgradeModel = UPGRADE_MODEL_DDP;
		}
		else
		{
			upgradeModel = HeadsetHelper.getHeadsetModelNumber(headsetController.getPortType());
			if (upgradeModel.endsWith("0"))
			{
				//Nothing to do
			}
			else
			{
				upgradeModel = upgradeModel.substring(0, upgradeModel.length() - 1).concat("0");
			}
		}
    	
    	return upgradeModel;
    }
    
}
