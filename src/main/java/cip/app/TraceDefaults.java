/*
 * Registers a set of diagnostic trace commands, such as show, simulate, handset_hookswitch and
 * autoscreendump, and answers each one with a text report or a device action. Static
 * initialization runs in text order: the trace services are looked up, the first static block
 * builds the Category objects, the listener fields are created, and the last static block pairs
 * each category with its listener through registerCmd. Most show listeners build a tab-separated
 * table with a header row and return it. On a RuntimeException they log through traceInterface and
 * return whatever was built so far. A single static threshold, level, is shared by every logging
 * helper and by the error checks inside the listeners.
 */
package cip.app;

import cip.accessories.Bluetooth;
import cip.accessories.kem.IKeyExpansionModule;
import cip.accessories.kem.KEMCapabilities;
import cip.base.SimulationHelper;
import cip.callagent.LineProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.BooleanProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.XmlProperty;
import cip.qt.QtProvider;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.userio.NativeEvent;
import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TraceDefaults
{

	/**
	 * Shared threshold read by checkLevel. It starts at NOTICE in the static block and can be
	 * replaced only by the setLevel of the listeners that assign it (listener and the three
	 * softkey listeners); the other listeners ignore setLevel.
	 */
	private static Level level;
	
	/**
	 * Resolved during class initialization, so both the trace command service and the trace
	 * service must already be registered with SystemManager before this class is first touched; a
	 * null Service here fails class initialization.
	 */
	static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
	static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
	static final Service traceService = SystemManager.getService(ITrace.class);
	static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);

	static final String TRACE_NAME = "cip.app";
	static final String TRACE_DISPLAYNAME = "Application";
	static final String TRACE_TOOLTIP = "";
	static final Category category;

	static final String TRACE_SOFTKEYALL = "ui softkey all";
	static final Category show_softkeyall;
	
	static final String TRACE_SOFTKEYDISPLAYED = "ui softkey displayed";
	static final Category show_softkeydisplayed;

	static final String TRACE_SOFTKEYEXPAND = "ui softkey expanded";
	static final Category show_softkeyexpand;

	static final String TRACE_APPLICATION = "applications";
	static final Category show_application;

	static final String TRACE_CONTACTS = "contacts";
	static final Category show_contacts;
	
	static final String TRACE_MESSAGES = "messages";
	static final Category show_messages;

	static final String TRACE_RINGTONES = "ringtones";
	static final Category show_ringtones;

	static final String TRACE_SHOWAPP = "running-applications";
	static final Category show_runningapp;
	
	static final String TRACE_SHOWSTATNETWORK = "statistics network";
	static final Category show_statnetwork;
	
	static final String TRACE_SHOWSTATACCESS = "statistics access";
	static final Category show_stataccess;
	
	static final String TRACE_SHOW_APP_ENVIRONMENTS = "app-envs";
	static final Category show_apps;

	static final Category handset_hookswitch_on;    
	static final Category handset_hookswitch_off; 
	static final Category handset_hookswitch_status; 

	static final String TRACE_SHOW_MODE = "mode";
	static final Category show_mode;

	static final Category category_autoscreendumpenable;
	static final Category category_autoscreendumpdisable;
	static final Category category_autoscreendumphold;
	static final Category category_autoscreendumpresume;
	static final Category category_autoscreendumprestart;
	static final Category category_autoscreendumpcontinue;	
	
	/**
	 * Runs before the listener field initializers further down, so every category already exists
	 * when the last static block registers it.
	 */
	static
	{
		level = Level.NOTICE;
		category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());

		// The three softkey categories get the current threshold string as an extra argument,
		// while the other show categories pass empty strings in that position.
		show_softkeyall = new Category(TRACE_NAME, "show", TRACE_SOFTKEYALL, "", level.toString(), "");
		show_softkeydisplayed = new Category(TRACE_NAME, "show", TRACE_SOFTKEYDISPLAYED, "", level.toString(), "");
		show_softkeyexpand = new Category(TRACE_NAME, "show", TRACE_SOFTKEYEXPAND, "", level.toString(), "");
		show_application = new Category(TRACE_NAME, "show", TRACE_APPLICATION, "", "", "");
		show_contacts = new Category(TRACE_NAME, "show", TRACE_CONTACTS, "", "", "");
		show_messages = new Category(TRACE_NAME, "show", TRACE_MESSAGES, "", "", "");
		show_ringtones = new Category(TRACE_NAME, "show", TRACE_RINGTONES, "", "", "");
		show_runningapp = new Category(TRACE_NAME, "show", TRACE_SHOWAPP, "", "", "");
		show_statnetwork = new Category(TRACE_NAME, "show", TRACE_SHOWSTATNETWORK, "", "", "");
		show_stataccess = new Category(TRACE_NAME, "show", TRACE_SHOWSTATACCESS, "", "", "");
		show_apps = new Category(TRACE_NAME, "show", TRACE_SHOW_APP_ENVIRONMENTS, "", "", "");

		handset_hookswitch_on = new Category(TRACE_NAME, "handset_hookswitch", "enable", "", "", "");       
		handset_hookswitch_off = new Category(TRACE_NAME, "handset_hookswitch", "disable", "", "", "");       
		handset_hookswitch_status = new Category(TRACE_NAME, "handset_hookswitch", "status", "", "", "");    

		show_mode = new Category(TRACE_NAME, "show", TRACE_SHOW_MODE, "", "", "");

		category_autoscreendumpenable = new Category(TRACE_NAME, "autoscreendump", "enable", "", "", "");
		category_autoscreendumpdisable = new Category(TRACE_NAME, "autoscreendump", "disable", "", "", "");
		category_autoscreendumphold = new Category(TRACE_NAME, "autoscreendump", "hold", "", "", "");
		category_autoscreendumpresume = new Category(TRACE_NAME, "autoscreendump", "resume", "", "", "");
		category_autoscreendumprestart = new Category(TRACE_NAME, "autoscreendump", "restart", "", "", "");
		category_autoscreendumpcontinue = new Category(TRACE_NAME, "autoscreendump", "continue", "", "", "");
	}
	
	private TraceDefaults()
	{	
	}
	
	static boolean decide(String arg)
	{
		return true;
	}
	
	/**
	 * Returns whether a message at arg would pass the shared threshold. With the initial NOTICE
	 * threshold, a message passes only if its level compares greater than or equal to NOTICE.
	 */
	static boolean checkLevel(Level arg)
	{
		return arg.isGreaterOrEqual(level);
	}
	
	/**
	 * Category-level listener whose only effect is to move the shared threshold; a user request
	 * returns null.
	 */
	static TraceCmdListenerIF listener = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
			level = arg;
		}
		
		public String userRequest(String arg)
		{
			return null;
		}		
	};

	/**
	 * Backs "show ui softkey all": delegates to getSoftkeys and also lets the trace manager change
	 * the shared threshold.
	 */
	static TraceCmdListenerIF listener_softkeyall = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
			level = arg;
		}
		
		public String userRequest(String arg)
		{
			return getSoftkeys();
		}		
	};

	/**
	 * Builds the full softkey table in one of two ways. On touch devices it reads the application
	 * manager's complete feature set and labels each entry through getFeatureLabel. Otherwise it
	 * asks the UI layer for a JSON dump of the same command name and prints id, status and label
	 * from each object. If parsing or casting fails, the header and any rows already appended are
	 * returned.
	 */
	public static String getSoftkeys()
	{
		String retstr = "";

		traceInterface.debug("", "", "handle softkeyall");

		try
		{
			retstr += "\n";
			retstr += "Id";
			retstr += "\t";
			retstr += StringUtil.formatStringByLength("Status", 15);
			retstr += "Label";
			retstr += "\n";

			if(DeviceInputCapabilities.supportsTouch())
			{
				// On this path the Id column is array position plus one, so skipped NULL_FEATURE
				// slots leave gaps, for example ids 1, 2, 4 when slot 3 is empty.
				Feature[] features = SystemManager.getApplicationManager().getAllFeatureSet();

				for(int i = 0; i < features.length; i ++)
				{
					if(!features[i].equals(Feature.NULL_FEATURE))
					{
						retstr += (i+1);
						retstr += "\t" ;
						String status = features[i].getEnabled() ? "Enabled" : "Disabled";
						retstr += StringUtil.formatStringByLength(status, 15);
						retstr += getFeatureLabel(features[i]);
						retstr += "\n";
					}
				}
			}
			else
			{
				JSONParser parser = new JSONParser();
				// The command text TRACE_SOFTKEYALL is passed straight to the UI layer, and the
				// reply must be a JSON array of objects; anything else ends up in one of the two
				// catch blocks.
				String softkeysAll = QtProvider.DebugShowCommand(TRACE_SOFTKEYALL);

				// A reply that parses but is not an array throws ClassCastException, which is
				// handled by the RuntimeException branch rather than the ParseException branch.
				JSONArray array = (JSONArray) parser.parse(softkeysAll);
				int len = array.size();
				for (int i=0;i<len;i++)
				{
					JSONObject tmp = (JSONObject)array.get(i);
					retstr += tmp.get("id");
					retstr += "\t" ;
					// The status value is cast to String, so a non-string status also aborts the
					// loop through ClassCastException, keeping only the rows already built.
					String status = (String) tmp.get("status");
					retstr += StringUtil.formatStringByLength(status, 15);
					retstr += tmp.get("label");
					retstr += "\n";
				}

			}
			
		}
		catch(RuntimeException e)
		{
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);				
			}
		} catch (ParseException e) {
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);
			}
		}

		return retstr;
	}
	
	/**
	 * Backs "show ui softkey displayed". It always uses the JSON reply from the UI layer, with no
	 * touch branch, and formats it exactly like the non-touch path of getSoftkeys.
	 */
	static TraceCmdListenerIF listener_softkeydisplayed = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
			level = arg;
		}
		
		public String userRequest(String arg)
		{
			String retstr = "";

			traceInterface.debug("", "", "handle softkeydisplayed");

			try
			{
				retstr += "\n";
				retstr += "Id";
				retstr += "\t";
				retstr += StringUtil.formatStringByLength("Status", 15);
				retstr += "Label";
				retstr += "\n";

				
				JSONParser parser = new JSONParser();
				String softkeysDisplay = QtProvider.DebugShowCommand(TRACE_SOFTKEYDISPLAYED);

				JSONArray array = (JSONArray) parser.parse(softkeysDisplay);
				int len = array.size();
				for (int i = 0; i < len; i++) {
					JSONObject tmp = (JSONObject) array.get(i);
					retstr += tmp.get("id");
					retstr += "\t";
					String status = (String) tmp.get("status");
					retstr += StringUtil.formatStringByLength(status, 15);
					retstr += tmp.get("label");
					retstr += "\n";
				}

			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			} catch (ParseException e) {
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr;
		}		
	};

	/**
	 * Backs "show ui softkey expanded": prints one block per visible feature, with identifier,
	 * status and content on separate lines.
	 */
	static TraceCmdListenerIF listener_softkeyexpand = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
			level = arg;
		}
		
		public String userRequest(String arg)
		{
			String retstr = "";

			try
			{
				retstr += "\n";

				Feature[] features = SystemManager.getApplicationManager().getVisibileFeatureSet();

				// Each feature has its own try, so a feature whose getters throw contributes a
				// blank line and the loop moves on to the next one instead of abandoning the
				// report.
				for(int i = 0; i < features.length; i ++)
				{
					try
					{
						if(!features[i].equals(Feature.NULL_FEATURE))
						{
							retstr += "\n";
							retstr += "Identifier : ";
							// Identifier is position plus one in the visible set, matching the
							// numbering used for the touch path of getSoftkeys.
							retstr += (i+1);

							retstr += "\n";
							retstr += "Status : ";
							String status = features[i].getEnabled() ? "Enabled" : "Disabled";
							retstr += StringUtil.formatStringByLength(status, 15);

							retstr += "\n";
							retstr += "Content : ";
							retstr += getFeatureLabel(features[i]);

							retstr += "\n";
							retstr += "x/y/width/height : ";
							retstr += "\n";
						}
					}
					catch(RuntimeException e)
					{
						retstr += "\n";
						if(checkLevel(Level.ERROR))
						{
							traceInterface.printStackTrace(e);
						}
					}
				}
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr;
		}		
	};

	/**
	 * Chooses the text shown for a feature. Types 2 and 3 show the label followed by the icon file
	 * name when there is one, for example "Hold,hold.png". All other types show only the icon file
	 * name when present and fall back to the label. The type numbers are compared as they are,
	 * with no named constants.
	 */
	private static String getFeatureLabel(Feature fet)
	{
		String strImg = getIconString(fet);
		String label = fet.getLabel();
		String retstr;
		
		if(fet.getType() == 2 || fet.getType() == 3)
		{
			// label,<strImg>
			if(strImg != null && !strImg.equals(""))
			{
				retstr = label + "," + strImg;
			}
			else
			{
				retstr = label;
			}
		}
		else
		{
			if(strImg != null && !strImg.equals(""))
			{
				retstr = strImg;
			}
			else
			{
				retstr = label;				
			}
		}
		
		return retstr;
	}

	/**
	 * Picks the enabled or disabled icon path depending on the feature's state and keeps only the
	 * part after the last slash. For example, "img/keys/hold.png" gives "hold.png", and a path
	 * with no slash gives lastIndexOf -1, so the whole string is kept. If the matching path is
	 * null or empty the result is "", even when the other icon is set.
	 */
	private static String getIconString(Feature fet)
	{
		String retstr;
		boolean enabled = fet.getEnabled();
		String strImg = fet.getIcon();
		String strImgDisabled = fet.getDisabledIcon();
		
		if(enabled && strImg != null && !strImg.equals(""))	
		{
			retstr = strImg.substring(strImg.lastIndexOf("/") + 1);	
		}
		else if(!enabled && strImgDisabled != null && !strImgDisabled.equals(""))
		{
			retstr = strImgDisabled.substring(strImgDisabled.lastIndexOf("/") + 1);
		}
		else
		{
			retstr = "";
		}

		return retstr;
	}

	static TraceCmdListenerIF listener_showapp = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			return getApplications();
		}
	};

	/**
	 * Lists the application entries from AppDataRepository with a 23-character name column and the
	 * icon name, or "-" when the icon is null or empty.
	 */
	public static String getApplications()
	{
		String retstr = "";

		try
		{
			int dataLocation = 1;
			retstr += "\n";
			retstr += "Id";
			retstr += "\t";
			retstr += StringUtil.formatStringByLength("Name", 23);
			retstr += "Image";
			retstr += "\n";

			List listApp = null;

			// The repository location switches from 1 to 4 only when the RT-like softkey template
			// is in use and the device lacks Go4 keys.
			if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate() && !DeviceInputCapabilities.hasGo4Keys())
			{
				listApp = AppDataRepository.getApplicationsList(4);  
			}
			else
			{
				listApp = AppDataRepository.getApplicationsList(dataLocation);
			}

			int i = 1;
			for (ListIterator iter = listApp.listIterator(); iter.hasNext();)
			{
				ApplicationDataIF adi = (ApplicationDataIF)iter.next();
				// BLANK_DATA is matched by identity. Blank entries print nothing but still advance
				// i, so ids stay equal to list positions, for example 1, 3 when the second entry
				// is blank.
				if(adi != ApplicationDataIF.BLANK_DATA)
				{
					retstr += i;
					retstr += "\t";
					retstr += StringUtil.formatStringByLength(adi.getDisplayName(), 23);
					if(adi.getIconName() == null || adi.getIconName().equals(""))
					{
						retstr += "-" ;
					}
					else
					{
						retstr += adi.getIconName().toString();
					}
					retstr += "\n";
				}
				i += 1;
			}
		}
		catch(RuntimeException e)
		{
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);				
			}
		}

		return retstr;
	}

	static TraceCmdListenerIF listener_showcontacts = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			return getContacts();
		}
	};

	/**
	 * Reports whether phone services are configured for the secure protocol. The result is true
	 * only when the phoneservices property exists, its parsed object is non-null, and getProtocol
	 * returns exactly "true". A null protocol string throws NullPointerException to the caller.
	 */
	static private boolean httpsEnabled()
	{
		if(SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
		{
			XmlServicesObject servicesTemp = ((XmlServicesObject)((XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices")).getParsedItem()); 
			if(servicesTemp != null)
			{
				String phoneServicesSecure = servicesTemp.getProtocol();
				if(phoneServicesSecure.equals("true"))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Builds the contacts table from phone services whose service type is "1", then appends up to
	 * two Bluetooth contact source names when the device supports the hands-free profile. A single
	 * counter, id, numbers both parts, so the Bluetooth rows continue after the last service row.
	 */
	static public String getContacts()
	{
		String retstr = "";

		int id = 1; 

		try
		{
			String serviceName = "";
			String serviceURL = "";

			retstr += "\n";
			retstr += "Id";
			retstr += "\t";
			retstr += StringUtil.formatStringByLength("Name", 23);
			retstr += "URL";
			retstr += "\n";

			// Without the phoneservices property, or when it does not parse into a services
			// object, only the header row is returned.
			if(!SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
			{
				return retstr;
			}

			XmlServicesObject objServices = ((XmlServicesObject)((XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices")).getParsedItem()); 
			if(objServices == null)
			{
				return retstr;
			}

			Iterator serviceiter = objServices.getServiceIter();

			while (serviceiter.hasNext())
			{
				XmlServiceObject objservice = (XmlServiceObject)serviceiter.next();

				if(objservice.getServiceType().equals("1"))
				{
					boolean skip = false;
					serviceURL = objservice.getUrl();
					if (serviceURL != null && serviceURL.startsWith("Application:"))
					{  	
						// The missed, placed and received call application URLs are left out of
						// the contacts list and do not consume an id.
						if (serviceURL.equals("Application:Cisco/MissedCalls") ||
								serviceURL.equals("Application:Cisco/PlacedCalls") ||
								serviceURL.equals("Application:Cisco/ReceivedCalls"))
						{
							skip = true;
						}
					}

					if (!skip)
					{
						retstr += id++;
						retstr += "\t";
						retstr += StringUtil.formatStringByLength(objservice.getName(), 23);
						// A null URL is not skipped by the check above, so the equals call here
						// throws. The catch at the end then returns only the rows built before
						// that service, and the Bluetooth rows are not reached.
						if(serviceURL.equals("Application:Cisco/PersonalDirectory") || serviceURL.equals("Application:Cisco/CorporateDirectory"))
						{
							String svrURL = "";
							String protocol = "http://";
							String port = ":8080";

							if(httpsEnabled())
							{
								protocol = "https://";
								port = ":8443";
							}

							// The activeserver property object is concatenated directly, so its
							// toString supplies the host text. The MAC property below goes through
							// toString explicitly, and a missing property there throws and ends
							// the report.
							svrURL = protocol + SystemManager.getPropertyManager().getProperty("device.settings.activeserver");
							svrURL += port;

							String macName = "device.settings.network.macaddress";
							macName = SystemManager.getPropertyManager().getProperty(macName).toString();
							macName = "SEP" + macName;

							String pdUrl = "/ccmpd/pdCheckLogin.do?name=";
							String dirUrl = "/ccmcip/xmldirectoryinput.jsp?name=";

							pdUrl = svrURL + pdUrl + macName;
							dirUrl = svrURL + dirUrl + macName;


							if(serviceURL.equals("Application:Cisco/PersonalDirectory"))
							{
								retstr += pdUrl;
							}
							else
							{
								retstr += dirUrl;
							}  
						}
						else
						{
							retstr += serviceURL;
						}  

						retstr += "\n";
					}  	  
				}
			} // Ends of While


			if(DeviceOtherCapabilities.supportsBtHFP())
			{
				// Each Bluetooth name is added only when non-empty; the saved contacts name comes
				// before the current one.
				String str = Bluetooth.getSavedBtContactsName();
				
				if(!str.equals(""))
				{
					retstr += id++;
					retstr += "\t";
					retstr += str;
					retstr += "\n";
				}

				str = Bluetooth.getBtContactsName();

				if(!str.equals(""))
				{
					retstr += id++;
					retstr += "\t";
					retstr += str;
					retstr += "\n";
				}		  
			}  	
		}
		catch(RuntimeException e)
		{
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);				
			}
		}

		return retstr;
	}

	static TraceCmdListenerIF listener_showmessages = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			return getMessages();
		}
	};

	/**
	 * Same table and URL rewriting as getContacts, but it selects services of type "2" and adds no
	 * Bluetooth rows. The missed, placed and received call URLs are still skipped, and a null URL
	 * stops the loop in the same way.
	 */
	static public String getMessages()
	{
		String retstr;

		int id = 1; 

		retstr = "";

		try
		{
			String serviceName = "";
			String serviceURL = "";

			retstr += "\n";
			retstr += "Id";
			retstr += "\t";
			retstr += StringUtil.formatStringByLength("Name", 23);
			retstr += "URL";
			retstr += "\n";

			XmlServicesObject objServices;
			XmlServiceObject objservice;

			if(!SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
			{
				return retstr;
			}

			objServices = ((XmlServicesObject)((XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices")).getParsedItem()); 
			if(objServices == null)
			{
				return retstr;
			}

			Iterator serviceiter = objServices.getServiceIter();


			while (serviceiter.hasNext())
			{

				objservice = (XmlServiceObject)serviceiter.next();

				if(objservice.getServiceType().equals("2"))
				{
					boolean skip = false;
					serviceURL = objservice.getUrl();
					if (serviceURL != null && serviceURL.startsWith("Application:"))
					{  	
						if (serviceURL.equals("Application:Cisco/MissedCalls") ||
								serviceURL.equals("Application:Cisco/PlacedCalls") ||
								serviceURL.equals("Application:Cisco/ReceivedCalls"))
						{
							skip = true;
						}
					}

					if (!skip)
					{

						retstr += id++;
						retstr += "\t";
						retstr += StringUtil.formatStringByLength(objservice.getName(), 23);
						if(serviceURL.equals("Application:Cisco/PersonalDirectory") || serviceURL.equals("Application:Cisco/CorporateDirectory"))
						{
							String svrURL = "";
							String protocol = "http://";
							String port = ":8080";

							if(httpsEnabled())
							{
								protocol = "https://";
								port = ":8443";

							}

							svrURL = protocol + SystemManager.getPropertyManager().getProperty("device.settings.activeserver");
							svrURL += port;

							String macName = "device.settings.network.macaddress";
							macName = SystemManager.getPropertyManager().getProperty(macName).toString();
							macName = "SEP" + macName;

							String pdUrl = "/ccmpd/pdCheckLogin.do?name=";
							String dirUrl = "/ccmcip/xmldirectoryinput.jsp?name=";

							pdUrl = svrURL + pdUrl + macName;
							dirUrl = svrURL + dirUrl + macName;


							if(serviceURL.equals("Application:Cisco/PersonalDirectory"))
							{
								retstr += pdUrl;
							}
							else
							{
								retstr += dirUrl;
							}  
						}
						else
						{
							retstr += serviceURL;
						}  

						retstr += "\n";
					}   
				}
			} // Ends of While
		}
		catch(RuntimeException e)
		{
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);				
			}
		}

		return retstr;
	}

	public static TraceCmdListenerIF listener_showringtones = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			return getRingtones();
		}
	};
    
	/**
	 * Lists each registered line of type 1 with its directory number, label and ringtone display
	 * name, each padded to 23 characters. Empty values print as "-".
	 */
	static public String getRingtones() {
		StringBuffer strbuf;
		LineProperty lbp;
		Enumeration enumLineProp;
		strbuf = new StringBuffer("");
		try {
			RingListProperty ringList = (RingListProperty) SystemManager.getPropertyManager()
					.getProperty(PropertyNames.RING_INFO);
			LineRingProperty lineRingProp = (LineRingProperty) SystemManager.getPropertyManager()
					.getProperty(PropertyNames.RING_LINES);
			try {
				// A PropertyException from the wildcard lookup is turned into a null enumeration,
				// which leaves just the header row in the output.
				enumLineProp = SystemManager.getPropertyManager().getProperties(
						"device.callagent.lines.*");
			} catch (PropertyException e) {
				enumLineProp = null;
			}
			int index = 0;
			String devLabel = "-";
			String devDirNum = "-";        	
			String ringToneName = "-";
			strbuf.append("\n");
			strbuf.append("Id");
			strbuf.append("\t");
			strbuf.append(StringUtil.formatStringByLength("PhoneNumber", 23));
			strbuf.append("\t");
			strbuf.append(StringUtil.formatStringByLength("UserName", 23));
			strbuf.append("\t");
			strbuf.append(StringUtil.formatStringByLength("Ringtone", 23));
			strbuf.append("\n");
			if (enumLineProp != null) {
				while (enumLineProp.hasMoreElements()) {
					lbp = (LineProperty) enumLineProp.nextElement();
					if (lbp.getLineType() == 1) {
						int lineInstance = lbp.getInstance();
						// Lines are printed only when the line-to-ring mapping exists and the
						// line's feature object is present and registered. Skipped lines do not
						// advance index, so ids stay consecutive.
						if (lineRingProp != null && lbp.getLineFeature() != null && lbp.getLineFeature().isRegistered()) {
							devLabel = lbp.getLabel();
							if (devLabel == null || devLabel.length() == 0) {
								devLabel = "-";
							}
							devDirNum = lbp.getDn();
							if (devDirNum == null || devDirNum.length() == 0) {
								devDirNum = "-";
							}
							// The ring lookup goes in two steps: the line instance selects an
							// entry in the line-ring property, and that value selects the ringtone
							// in the ring list. A null ring list or a null lookup result throws,
							// and the broad catch below returns the rows built so far.
							ringToneName = ringList.getValue(lineRingProp.get(lineInstance)).getDisplayName();
							if (ringToneName == null || ringToneName.length() == 0) {
								ringToneName = "-";
							}

							strbuf.append(++index);
							strbuf.append("\t");
							strbuf.append(StringUtil.formatStringByLength(devDirNum, 23));
							strbuf.append("\t");
							strbuf.append(StringUtil.formatStringByLength(devLabel, 23));
							strbuf.append("\t");
							strbuf.append(StringUtil.formatStringByLength(ringToneName, 23));
							strbuf.append("\n");
						}
					}
				}
			}
		} catch (Exception ex) {
			if (checkLevel(Level.ERROR)) {
				traceInterface.printStackTrace(ex);
			}
		}
		return strbuf.toString();

	}
	
	static TraceCmdListenerIF listener_running = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			return getRunningApps();
		}
	};

	/**
	 * Lists the running applications reported by the application manager, with "-" when the icon
	 * name is null. An empty icon name is printed as is, unlike getApplications.
	 */
	public static String getRunningApps()
	{
		String retstr;

		retstr = "";

		int id = 1;

		try
		{
			retstr += "\n";
			retstr += "Id";
			retstr += "\t";
			retstr += StringUtil.formatStringByLength("Name", 23);
			retstr += "Image";
			retstr += "\n";

			for (ListIterator iter = SystemManager.getApplicationManager().getRunningAppsDataList().listIterator(); iter.hasNext();)
			{
				ApplicationDataIF adi = (ApplicationDataIF)iter.next();
				if(adi != null)
				{
					retstr += id;
					retstr += "\t";
					retstr += StringUtil.formatStringByLength(adi.getDisplayName(), 23);
					if(adi.getIconName() == null)
					{
						retstr += "-";
					}
					else
					{
						retstr += adi.getIconName();
					}
					retstr += "\n";
				}
				// id advances for null entries too, so the numbering follows list positions.
				id += 1;
			}

		}
		catch(RuntimeException e)
		{
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);				
			}
		}

		return retstr;
	}

	static TraceCmdListenerIF listener_statnetwork = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			// The network statistics and access statistics commands differ only in the selector
			// passed here, 5 and 4 respectively; the meaning of these values is defined by
			// NativePortInfoProperty.
			return NativePortInfoProperty.getNetworkStatistics(5);		
		}
	};
	
	static TraceCmdListenerIF listener_stataccess = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			return NativePortInfoProperty.getNetworkStatistics(4);
		}
	};

	static TraceCmdListenerIF listener_show_app_envs = new TraceCmdListenerIF()
        {
                public void setLevel(Level arg)
                {
                }

                public String userRequest(String arg)
                {
			return getAppEnvs();
                }
        };

	/**
	 * Reports the environment of the focused, focus-requesting and focus-lowering applications,
	 * then one line per application by array index. The focused application is marked with a
	 * leading "*". An empty string is returned when there is no application manager or the
	 * application list is null or empty.
	 */
	public static String getAppEnvs()
	{
		Application[] applications;
		Application appInFocus;
		Application appRequestingFocus;
		Application appLoweringFocus;

		String retstr = "";

		if(SystemManager.getApplicationManager() == null)
			return retstr;

		StringBuffer strbuf = new StringBuffer();

		applications = SystemManager.getApplicationManager().getApplications();

		if(applications == null || applications.length == 0)
			return retstr;

		appInFocus = SystemManager.getApplicationManager().getApplicationInFocus();

		appLoweringFocus = SystemManager.getApplicationManager().getApplicationLoweringFocus();

		appRequestingFocus = SystemManager.getApplicationManager().getApplicationRequestingFocus();

		try
		{
			// When no application holds a role, the string concatenation prints null inside the
			// quotes, for example appInFocus:"null".
			strbuf.append("appInFocus:\"" + ((appInFocus!=null) ? appInFocus.getEnvironment():null) + "\"\n");

			strbuf.append("appRequestingFocus:\"" + ((appRequestingFocus!=null) ? appRequestingFocus.getEnvironment() : null) + "\"\n");

			strbuf.append("appLoweringFocus:\"" + ((appLoweringFocus!=null) ? appLoweringFocus.getEnvironment():null)  + "\"\n");

			for(int i = 0; i < applications.length; i ++)
			{
				Application app = applications[i];

				// Focus is matched by reference identity, so only the exact instance returned by
				// getApplicationInFocus gets the star.
				if(appInFocus != null && appInFocus == app)
				{
					strbuf.append("*[" + i + "]=\"" + app.getEnvironment() + "\"\n");				
				}
				else
				{
					strbuf.append("[" + i + "]=\"" + app.getEnvironment() + "\"\n");
				}
			}
		}
		catch(RuntimeException e)
		{
			if(checkLevel(Level.ERROR))
			{
				traceInterface.printStackTrace(e);				
			}
		}

		return strbuf.toString();
	}

	/**
	 * Turns the handset hookswitch on by committing true to the vendor config property; the reply
	 * is always empty.
	 */
	static TraceCmdListenerIF listener_handset_hookswitch_on = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			traceInterface.debug("handset ", "hookswitch ", "on");
			PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.handsethookswitch", true);
			return "";
		}
	};

	static TraceCmdListenerIF listener_handset_hookswitch_off = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			traceInterface.debug("handset ", "hookswitch ", "off");
			PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.handsethookswitch", false);
			return "";
		}
	};

	/**
	 * Reports the hookswitch setting from the vendor config property. When the property does not
	 * exist, the reply is "enabled", the same as the on state.
	 */
	static TraceCmdListenerIF listener_handset_hookswitch_status = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			boolean hookswitch = true;

			if(Property.propertyExists("device.settings.config.vendorconfig.handsethookswitch"))
			{
				// The property is cast to BooleanProperty, so a property of another type throws
				// ClassCastException out of this listener, which has no catch.
				hookswitch = (((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.handsethookswitch"))).getValue();


				if(hookswitch)
				{
					return "Handset hookswitch enabled";
				}
				else
				{
					return "Handset hookswitch disabled";
				}
			}
			else
			{
				return "Handset hookswitch enabled";
			}
		}
	};

	/**
	 * Answers "NA" on devices with Go4 keys. Every other device gets the fixed FULL_MODE line,
	 * with no lookup.
	 */
	static TraceCmdListenerIF listener_show_mode = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "";

			if(DeviceInputCapabilities.hasGo4Keys())
			{
				retstr += "NA";
			}
			else
			{
				retstr += "\n";
				retstr += "Phone Mode: ";
				retstr += "FULL_MODE";
				retstr += "\n";
			}

			return retstr;
		}
	};

	static final String SIMULATESCREENTOUCH = "touch";
	static final String TRACE_HELP_SCREENTOUCH = "simulate touch <item>";
	/**
	 * Unlike the show categories, the help text is passed in two argument positions, so the same
	 * usage line travels with the command.
	 */
	static final Category category_simulatescreentouch = new Category(TRACE_NAME, "simulate", SIMULATESCREENTOUCH, TRACE_HELP_SCREENTOUCH, TRACE_HELP_SCREENTOUCH, "");

	static TraceCmdListenerIF listener_simulatescreentouch = new TraceCmdListenerIF()
	{

		public void setLevel(Level arg) {}

		// Simulates a touch on a named screen item. The trimmed argument must be accepted by
		// SimulationHelper.hasScreenItem, and a NumberFormatException from that check is also
		// treated as failure. The event string sent to the UI is the focus model name from the
		// call agent's TraceDefaults, a space, then the item, for example "<model> item3".
		public String userRequest(String arg)
		{
			StringBuffer strbuf = new StringBuffer("\n");
			
			try
			{
				try
				{
					if(!SimulationHelper.hasScreenItem(arg.trim()))
					{
						// Failure replies carry the usage line so the operator sees the expected
						// syntax.
						return "\ncommand failed\n" + TRACE_HELP_SCREENTOUCH;
					}
				}
				catch( NumberFormatException e)
				{
					return "\ncommand failed\n" + TRACE_HELP_SCREENTOUCH;
				}

				String str = cip.callagent.TraceDefaults.getFocusModelName();

				StringBuffer bf = new StringBuffer(str);
				bf.append(" " + arg.trim());
				QtProvider.handleScreenTouch(bf.toString());

				strbuf.append("screen item touched : " + bf.toString());
				strbuf.append("\n");
			}
			catch (RuntimeException e)
			{
				// When the UI call throws, the reply is only the initial newline, without the
				// "touched" confirmation.
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}					

			return strbuf.toString();
		}
	};	

	static final String SIMULATESCREENDRAG = "drag";
	static final String TRACE_HELP_SCREENDRAG = "simulate drag <item>";
	static final Category category_simulatescreendrag = new Category(TRACE_NAME, "simulate", SIMULATESCREENDRAG, TRACE_HELP_SCREENDRAG, TRACE_HELP_SCREENDRAG, "");

	static TraceCmdListenerIF listener_simulatescreendrag = new TraceCmdListenerIF()
	{

		public void setLevel(Level arg) {}

		// Same validation and event-string format as the touch command, but the string is handed
		// to handleScreenDrag and the confirmation says "dragged".
		public String userRequest(String arg)
		{
			StringBuffer strbuf = new StringBuffer("\n");
			try
			{
				try
				{
					if(!SimulationHelper.hasScreenItem(arg.trim()))
					{
						return "\ncommand failed\n" + TRACE_HELP_SCREENDRAG;
					}
				}
				catch( NumberFormatException e)
				{
					return "\ncommand failed\n" + TRACE_HELP_SCREENDRAG;
				}

				String str = cip.callagent.TraceDefaults.getFocusModelName();

				StringBuffer bf = new StringBuffer(str);
				bf.append(" " + arg.trim());
				QtProvider.handleScreenDrag(bf.toString());

				strbuf.append("screen item dragged : " + bf.toString());
				strbuf.append("\n");
			}
			catch (RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}	

			return strbuf.toString();
		}
	};	

	/**
	 * Template for the touch and drag listeners above. userRequest does the item check, builds the
	 * "<model> <item>" string and reports the result, while a subclass supplies the action through
	 * handleScreenEvent and its usage text through traceHelpString.
	 */
	abstract static class SimulateScreenEventListener implements TraceCmdListenerIF
	{
		public void setLevel(Level arg) {}

		public String userRequest(String arg)
		{
			StringBuffer strbuf = new StringBuffer("\n");
			try
			{
				try
				{
					if(!SimulationHelper.hasScreenItem(arg.trim()))
					{
						return "\ncommand failed\n" + traceHelpString();
					}
				}
				catch( NumberFormatException e)
				{
					return "\ncommand failed\n" + traceHelpString();
				}

				String str = cip.callagent.TraceDefaults.getFocusModelName();

				StringBuffer bf = new StringBuffer(str);
				bf.append(" " + arg.trim());
				handleScreenEvent(bf.toString());

				strbuf.append("screen item handled : " + bf.toString());
				strbuf.append("\n");
			}
			catch (RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}   
			return strbuf.toString();
		}
		
		protected abstract void handleScreenEvent(String str);
		protected abstract String traceHelpString();
	}

	static final String SIMULATEHARDKEY = "hardkey";
	static final String TRACE_HELP_HARDKEY = "simulate hardkey <key>";
	/**
	 * Allowed optional second tokens for the hardkey command. The contains check is
	 * case-sensitive, so "Press" is rejected.
	 */
	static final List<String> KEY_ACTION_LIST = new ArrayList(Arrays.asList(new String[] { "press","release"}));
	static final Category category_simulatehardkey = new Category(TRACE_NAME, "simulate", SIMULATEHARDKEY, TRACE_HELP_HARDKEY, TRACE_HELP_HARDKEY, "");
	static TraceCmdListenerIF listener_simulatehardkeyclick = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg) {}

		// Parses "<key> [press|release]", maps the key name through phoneKeyToHardKey and then
		// picks a path. Key_Line keys within the device line count are forwarded to the UI.
		// Key_Line keys beyond that, up to the maximum line count, go to the key expansion module
		// as a page press plus a native event. Key_Kem<n>Page<m> keys press a module page. Any
		// other key must pass hasHardKey. A null argument throws NullPointerException here,
		// outside the try.
		public String userRequest(String arg)
		{

			StringBuffer strbuf = new StringBuffer("\n");
			// Split is on single spaces, so two spaces in a row yield an empty second token and
			// the command fails. Tokens after the second are ignored.
			String[] args = arg.split(" ");
			String key = SimulationHelper.phoneKeyToHardKey(args[0].trim());
			boolean res = false;
			
			try
			{
				if(args.length > 1)
				{
					if(KEY_ACTION_LIST.contains(args[1]))
					{
						res = true;
					}
					else
					{
						res = false;
					}
				}
				else
				{
					res = true;
				}

				if(res == false)
				{
					return "\ncommand failed\n" + TRACE_HELP_HARDKEY + " [press|release]";
				}

				// res is reused: from here on it means "forward to the UI" rather than "action
				// token valid".
				res = false;

				if(key.startsWith("Key_Line"))
				{

					int lineInstance = SimulationHelper.getLineInstance(key);

					// Line instances are 1-based. Values from 1 up to the device's own line count
					// are handled by the UI as ordinary line keys.
					if(lineInstance > 0 && lineInstance <= DeviceLines.getLineCount())
					{
						//on-device lineaccessfeature - accept native key event
						res = true;						
					}
					else if(lineInstance > DeviceLines.getLineCount() && lineInstance <= DeviceLines.getMaxLineCount())
					{
						//kem - call key expansion module directly
						InputManager obj = getInputManager();

						if(obj == null)
						{
							return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
						}
						
						IKeyExpansionModule kem = getKemProxy();

						if(kem == null)
						{
							return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
						}
						
						// Maps an overall line instance to a module and page. For example, with 10
						// device lines, 28 lines per module and 14 per page, instance 53 gives
						// absLineNumber 43, kemIndex (43-1)/28 = 1, newLineInstance 43-28 = 15 and
						// pageIndex (15-1)/14+1 = 2. So page 2 of the second module (index 1) is
						// shown before the line key event is injected.
						int absLineNumber = lineInstance - DeviceLines.getLineCount();
						int kemIndex = ( absLineNumber - 1) / KEMCapabilities.getMaxLines();
						int newLineInstance = absLineNumber - kemIndex * KEMCapabilities.getMaxLines();
						int pageIndex = (newLineInstance - 1) / KEMCapabilities.getLinesPerPage() + 1;

						kem.pressPageKey(kemIndex, pageIndex);

						// send key to the line property to simulate click
						NativeEvent ne = new NativeEvent(3, lineInstance, 2);

						// This path leaves res false, so the key is not sent to the UI as well.
						// The reply still says "hardkey clicked".
						obj.processNativeEvents(ne);
					}
					else
					{
						//bad data

						return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
					}
				}
				else if(key.startsWith("Key_Kem"))
				{

					int kemIndex, pageIndex;

					try
					{
						// Splits a name such as "Key_Kem2Page3" at "Page" into kemIndex 2 and
						// pageIndex 3. A missing "Page" gives index -1, so substring throws, and a
						// non-numeric part fails parseInt; both return the failure text.
						int index = key.indexOf("Page");
						String kemString = key.substring(0, index);
						String pageString = key.substring(index);
						kemIndex = Integer.parseInt(kemString.substring("Key_Kem".length()));

						pageIndex = Integer.parseInt(pageString.substring("Page".length()));
					}
					catch(Exception e)
					{
						return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
					}

					// The user-facing module number is 1-based and checked against the supported
					// module count, then passed to pressPageKey as 0-based (kemIndex - 1). The
					// Key_Line path passes its computed kemIndex, which is already 0-based.
					if(kemIndex > 0 && kemIndex <= DeviceLines.getMaxKEMSupported())
					{
						if(pageIndex > 0 && pageIndex <= KEMCapabilities.getMaxPages())
						{
							IKeyExpansionModule kem = getKemProxy();

							if(kem != null)
							{
								kem.pressPageKey(kemIndex - 1, pageIndex);
							}
							else
							{
								return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
							}
						}
						else
						{
							return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
						}
					}
					else
					{
						return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
					}
				}
				else
				{
					if(SimulationHelper.hasHardKey(key))
					{
						res = true;
					}
					else
					{
						return "\ncommand failed\n" + TRACE_HELP_HARDKEY;
					}
				}

				// keys already handled by the key expansion module are not passed on to the UI
				if(res)
				{
					// The UI receives the mapped key name plus the optional press or release
					// token, for example "Key_Select press". Without a token only the key name is
					// sent.
					StringBuffer bf = new StringBuffer(key);

					if(args.length > 1)
					{
						bf.append(" " + args[1]);
					}

					QtProvider.handleHardkey(bf.toString());
				}

				strbuf.append("hardkey clicked : " + key);
				strbuf.append("\n");
			}
			catch (RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}   
			return strbuf.toString();
		}

		// Looks up the input manager service on every call and returns null when it is not
		// registered, which the caller turns into a failure reply.
		private InputManager getInputManager()
		{
			Service inputManagerService = SystemManager.getService(InputManager.class);

			if(inputManagerService != null)
			{
				return (InputManager)inputManagerService.getInterface(InputManager.class);
			}

			return null;
		}

		// Looks up the key expansion module service on every call and returns null when it is not
		// registered.
		private IKeyExpansionModule getKemProxy()
		{
			Service kemService = SystemManager.getService(IKeyExpansionModule.class);

			if(kemService != null)
			{
				return (IKeyExpansionModule)kemService.getInterface(IKeyExpansionModule.class);
			}

			return null;
		}
	};	

	/**
	 * The six autoscreendump listeners differ only in the code passed to enableonPremUIAutomation:
	 * enable 1, disable 0, hold 2, resume 3, restart 4, continue 5. Each replies with its own
	 * listener name and a newline, even when the call throws.
	 */
	static TraceCmdListenerIF listener_autoscreendumpenable = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "listener_autoscreendumpenable";
			
			try
			{
				QtProvider.enableonPremUIAutomation(1);
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}
			return retstr + "\n";
		}
	};

	static TraceCmdListenerIF listener_autoscreendumpdisable = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "listener_autoscreendumpdisable";
			
			try
			{
				QtProvider.enableonPremUIAutomation(0);
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr + "\n";
		}
	};

	static TraceCmdListenerIF listener_autoscreendumphold = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "listener_autoscreendumphold";
			
			try
			{
				QtProvider.enableonPremUIAutomation(2);
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr + "\n";
		}
	};

	static TraceCmdListenerIF listener_autoscreendumpresume = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "listener_autoscreendumpresume";
			
			try
			{
				QtProvider.enableonPremUIAutomation(3);
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr + "\n";
		}
	};

	static TraceCmdListenerIF listener_autoscreendumprestart = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "listener_autoscreendumprestart";
			
			try
			{
				QtProvider.enableonPremUIAutomation(4);
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr + "\n";
		}
	};

	static TraceCmdListenerIF listener_autoscreendumpcontinue = new TraceCmdListenerIF()
	{
		public void setLevel(Level arg)
		{
		}
		
		public String userRequest(String arg)
		{
			String retstr = "listener_autoscreendumpcontinue";
			
			try
			{
				QtProvider.enableonPremUIAutomation(5);
			}
			catch(RuntimeException e)
			{
				if(checkLevel(Level.ERROR))
				{
					traceInterface.printStackTrace(e);
				}
			}

			return retstr + "\n";
		}
	};

	// registration runs once all categories and listeners above are initialized
	static
	{
		// Every category built above is bound to its listener here. This block must stay after all
		// the listener fields, because a static block placed earlier would pass null listeners.
		// The "debug" category and the plain listener are not registered in this block.
		traceManager.registerCmd(show_softkeyall, listener_softkeyall);
		traceManager.registerCmd(show_softkeydisplayed, listener_softkeydisplayed);
		traceManager.registerCmd(show_softkeyexpand, listener_softkeyexpand);
		traceManager.registerCmd(show_application, listener_showapp);
		traceManager.registerCmd(show_contacts, listener_showcontacts);
		traceManager.registerCmd(show_ringtones, listener_showringtones);
		traceManager.registerCmd(show_runningapp, listener_running);
		traceManager.registerCmd(show_statnetwork, listener_statnetwork);
		traceManager.registerCmd(show_stataccess, listener_stataccess);
		traceManager.registerCmd(show_messages, listener_showmessages);
		traceManager.registerCmd(show_apps, listener_show_app_envs);

		traceManager.registerCmd(handset_hookswitch_on, listener_handset_hookswitch_on);
		traceManager.registerCmd(handset_hookswitch_off, listener_handset_hookswitch_off);
		traceManager.registerCmd(handset_hookswitch_status, listener_handset_hookswitch_status);
    
		traceManager.registerCmd(show_mode, listener_show_mode);
		traceManager.registerCmd(category_simulatescreentouch, listener_simulatescreentouch);
		traceManager.registerCmd(category_simulatescreendrag, listener_simulatescreendrag);
		traceManager.registerCmd(category_simulatehardkey, listener_simulatehardkeyclick);
		
		traceManager.registerCmd(category_autoscreendumpenable, listener_autoscreendumpenable);
		traceManager.registerCmd(category_autoscreendumpdisable, listener_autoscreendumpdisable);
		traceManager.registerCmd(category_autoscreendumphold, listener_autoscreendumphold);
		traceManager.registerCmd(category_autoscreendumpresume, listener_autoscreendumpresume);
		traceManager.registerCmd(category_autoscreendumprestart, listener_autoscreendumprestart);
		traceManager.registerCmd(category_autoscreendumpcontinue, listener_autoscreendumpcontinue);
	}


	/**
	 * Each logging helper forwards only when its level passes the shared threshold. Prefixing ""
	 * turns a null argument into the text "null" rather than passing null to the trace service.
	 */
	public static void debug(String a, String b, String c)
	{
		if(checkLevel(Level.DEBUG))
		{
			traceInterface.debug("" + a, "" + b, "" + c);
		}
	}
	
	public static void info(String a, String b, String c)
	{
		if(checkLevel(Level.INFO))
		{
			traceInterface.info("" + a, "" + b, "" + c);
		}
	}

	public static void notice(String a, String b, String c)
	{
		if(checkLevel(Level.NOTICE))
		{
			traceInterface.notice("" + a, "" + b, "" + c);
		}
	}
	
	public static void warn(String a, String b, String c)
	{
		if(checkLevel(Level.WARN))
		{
			traceInterface.warn("" + a, "" + b, "" + c);
		}
	}

	/**
	 * Errors are filtered like the other levels, so they are dropped only if the threshold is set
	 * above ERROR.
	 */
	public static void error(String a, String b, String c)
	{
		
		if(checkLevel(Level.ERROR))
		{
			traceInterface.error("" + a, "" + b, "" + c);
		}
	}
}
