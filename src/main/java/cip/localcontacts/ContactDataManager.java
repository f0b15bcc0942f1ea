package cip.localcontacts;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the phonebook in memory as a sorted map from contact ID to the list of records sharing
 * that ID. The whole map is written back through dataFile after every change. All state is static,
 * so the static methods work on the same data whether or not getInstance was called.
 */
public class ContactDataManager {

	// Fields
	private boolean isMgrInit = false;
	/**
	 * Public and static. 200 holds only until initContactDataManager replaces it with
	 * CSV.getMaxEntries().
	 */
	public static int maxEntries = 200;
	private static int EXP_RECORD_LENGTH = ContactsData.MAX_SIZE;
	private static ContactDataManager instance = null;
	private static TreeMap<String,List<ContactsData>> phoneContacts = new TreeMap<String,List<ContactsData>>();
	private static String currentFilename = null;
	private static CSV dataFile = new CSV();

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Return values
	///////////////////////////////////////////////////////////////////////////////////////////////
	public final static int SUCCESS = 0;
	public final static int FAILED = -1;
	public final static int IOFAILURE = -2;
	public final static int SEC_EXCEPTION = -3;
	public final static int INCOMPATIBLE_TYPE = -4;
	public final static int MGR_INIT = -5;
	public final static int UPDATE_NEEDED = -6;
	public final static int IS_EMPTY = -7;
	public final static int IS_MAX_SIZE = -8;
	public final static int INVALID_NAME = -9;
	public final static int INVALID_NUMBER = -10;
	public final static int NO_CONTACTS = -11;

	private ContactDataManager() {	}
	
	public static ContactDataManager getInstance() {
		return (getInstance(""));
	}
	
	/**
	 * Every call resets currentFilename, even when the instance already exists, and a null or
	 * empty name selects "contacts.csv". Only initContactDataManager reads the name, and it loads
	 * once, so changing it after a successful init leaves the loaded data as it was.
	 */
	public static ContactDataManager getInstance(String filename) {

		if (instance == null)
			instance = new ContactDataManager();

		if (filename != null && filename.length() > 0)
			currentFilename = filename;
		else
			currentFilename = "contacts.csv";

		return instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Function:            int initContactDataManager()
	// Description:         Performs any initialization needed.
	//                      This function should be called after the instance has been created
	// Return value:        int indicating success or failure
	///////////////////////////////////////////////////////////////////////////////////////////////
	public int initContactDataManager()
	{	
		int rc = CSV.FAILED;
	    int maxAttempts = 2;
		int i;
		TreeMap<String, List<String[]>> phoneBookMap = new TreeMap<String, List<String[]>>();
		
		// Check if we have already been initialized		
		if (isMgrInit == true)
		{
			// A second call returns SUCCESS without reloading, even if getInstance changed the
			// filename since.
			notice("initContactDataManager(): Contact Data Manager already initalized");
			return(SUCCESS);
		}
		
		// Up to two attempts. i reaches maxAttempts only when both fail, since a success breaks
		// early.
		for ( i = 0; i < maxAttempts; i++ )
		{
			notice("initContactDataManager(): Attempting to init phonebook [" + i +"]");
			rc = dataFile.initPhoneBook(currentFilename);

			if (rc == CSV.SUCCESS)
				break;
		}
		
		if ( i == maxAttempts )
		{
			notice("initContactDataManager(): Failed to initialize phonebook...[rc: " + rc + " ]");
			return(FAILED);
		}
		
		phoneContacts.clear();
	
		notice("initContactDataManager(): Reading file.");
		// The entry count returned by readFile is not used here.
		dataFile.readFile(currentFilename);

		notice("initContactDataManager(): Pulling phonebook.");
		phoneBookMap.putAll(dataFile.getPhoneBook());
			
		// This replaces the static map, so a reference taken earlier from getPhoneBook no longer
		// sees the loaded data.
		phoneContacts = cdPhoneBook(phoneBookMap);
					
		notice("initContactDataManager(): Grab raw data specific data.");
		// From here on, maxEntries is the CSV limit instead of the default 200.
		maxEntries = CSV.getMaxEntries();		
		isMgrInit = true;
			
		return (SUCCESS);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Printing functions
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static void notice(String str) {
		TraceDefaults.notice("ContactDataManager", "?", str);
		return;
	}
	
	private static void debug(String str) {
		TraceDefaults.debug("ContactDataManager", "?",str);
		return;
	}
	
	public static void printSArray(String[] strArr) {
		notice(toString(strArr));
	}
	
	/**
	 * Joins with commas and no trailing comma: {"a","b"} gives "a,b", and an empty array gives "".
	 */
	private static String toString(String[] strArr) {
		String retStr = "";
		
		for ( int i = 0; i < strArr.length; i++ ) {
            retStr = retStr + strArr[i];
    		if (i != strArr.length - 1)
    			retStr = retStr + ",";
        }
		return retStr;
	}
	
	/**
	 * Replaces every occurrence of searchStr and skips empty pieces between adjacent matches. ("a
	 * b  c", " ", "") gives "abc". searchStr must be non-empty for start to move forward.
	 */
	private static String myReplaceAll(String srcStr, String searchStr, String replaceStr) 
	{
		String replacedStr = "";
		int start = 0;
		int end = srcStr.indexOf(searchStr);
		
		// indexOf returns -1 when no match is left, which ends the loop.
		while(end >= start)
		{
			if ( end > start )
				replacedStr = replacedStr + srcStr.substring(start, end);
			
			start = end + searchStr.length();			
			replacedStr = replacedStr + replaceStr;

			end = srcStr.indexOf(searchStr, start);
		}
		
		if ( start < srcStr.length() )
		{
			replacedStr = replacedStr + srcStr.substring(start);
		}

		return replacedStr;
	}

    //---------------------------------------------------------------------------------------------
	// Converts List of ContactsData to list for array 
	//---------------------------------------------------------------------------------------------
	private static List<String[]> contactDataToListOfArray(List<ContactsData> listData) 
    {
		List<String[]> listOfArray = new ArrayList<String[]>();
		
		for (int i = 0; i < listData.size(); i++)
		{
			listOfArray.add(ContactDataToStringArray(listData.get(i)));
		}
		
		return listOfArray;
    }

    //---------------------------------------------------------------------------------------------
	// Converts ContactsData to String array 
	//---------------------------------------------------------------------------------------------
    private static String[] ContactDataToStringArray(ContactsData contact)
    {
		String [] arrayData = null;

    	arrayData = contact.toArray();
    	
		return arrayData;
    }

    //---------------------------------------------------------------------------------------------
	// Converts list of arrays to List of ContactsData 
	//---------------------------------------------------------------------------------------------
	private static List<ContactsData> listOfArrayToContactDataList(List<String[]> listOfArray) 
    {
		List<ContactsData> listData = new ArrayList<ContactsData>();
		
		for (int i = 0; i < listOfArray.size(); i++)
		{
			listData.add(arrayToContactData(listOfArray.get(i)));		
		}
		
		return listData;
    }

	
    //---------------------------------------------------------------------------------------------
	// Converts a String array to ContactsData, padding a missing last field 
	//---------------------------------------------------------------------------------------------
    public static ContactsData arrayToContactData(String[] contactArr)
    {
		ContactsData contact = null;
		List<String> listOfStrings = new ArrayList<String>();

    	for (int i = 0; i < contactArr.length; i++)
    	{
    		listOfStrings.add(contactArr[i]);
    	}
    	
    	// Pads only when the row is exactly one field short of ContactsData.MAX_SIZE, so a row
    	// with its last field absent still builds. Rows of any other length pass through
    	// unchanged.
    	if ( listOfStrings.size() == (EXP_RECORD_LENGTH-1) )
    	{
    		listOfStrings.add("");
    	}
    	
    	contactArr = listOfStrings.toArray(new String[0]);
    	    	    	
		contact = new ContactsData(contactArr);
    	    	
		return contact;
    }

   
    //---------------------------------------------------------------------------------------------
	// Prints the phonebook data 
	//---------------------------------------------------------------------------------------------
	public static void printPhonebook() 
    {	
		printPhonebook(phoneContacts);
    }

    //---------------------------------------------------------------------------------------------
	// Prints the phonebook data 
	//---------------------------------------------------------------------------------------------
	public static void printPhonebook(TreeMap<String, List<ContactsData>> searchResults) 
    {
		List<ContactsData> contactList;
		ContactsData contact;
		String phoneNumTitle = "";
		String sp = "";
		
		for(Map.Entry<String, List<ContactsData>> entry : searchResults.entrySet())
		{
			contactList = entry.getValue();
			phoneNumTitle = "";
			sp = "";
			
			for (int i = 0; i < contactList.size(); i++)
			{
				// Set the places spaces for additional entries
				if ( i > 0 )
				{
					// The indent is the key length plus 4, the width of "<" and ">: " around the
					// key. Key "555" gives "<555>: " on the first line and 7 spaces on later
					// lines.
					for ( int j = 0; j < entry.getKey().length() + 4; j++ )
					    sp = sp + " ";							
				}

				// Print the number and then the entry
				if (i == 0)
				{	
					phoneNumTitle = phoneNumTitle + "<" + entry.getKey() + ">: ";
				}
				notice(phoneNumTitle + sp + contactList.get(i).printContact());			
				
				phoneNumTitle = "";
				sp = "";
			}
		}
	}
	

	//---------------------------------------------------------------------------------------------
	// Converts the raw phonebook data to ContactsData 
	//---------------------------------------------------------------------------------------------
	private static TreeMap<String, List<ContactsData>> cdPhoneBook(TreeMap<String, List<String[]>> rawData)
    {
		TreeMap<String, List<ContactsData>> cdData = new TreeMap<String, List<ContactsData>>();
		
		for(Map.Entry<String, List<String[]>> entry : rawData.entrySet())
		{		
			cdData.put(entry.getKey(), listOfArrayToContactDataList(entry.getValue()));
		}

		return(cdData);
    }

    //---------------------------------------------------------------------------------------------
	// Converts ContactsData phonebook back to raw phonebook data 
	//---------------------------------------------------------------------------------------------
	private static TreeMap<String, List<String[]>> rawPhoneBook(TreeMap<String, List<ContactsData>> cooData)
    {
		TreeMap<String, List<String[]>> rawData = new TreeMap<String, List<String[]>>();
		
		for(Map.Entry<String, List<ContactsData>> entry : cooData.entrySet())
		{		      		
			rawData.put(entry.getKey(), contactDataToListOfArray(entry.getValue()));
		}
		
		return(rawData);
	}


	//---------------------------------------------------------------------------------------------
	// Import encoded data and write it to a file
	//---------------------------------------------------------------------------------------------	
	public static void importData(byte[] importUrl, String filename) 
	{
		BufferedWriter out = null;
		String vCardData = "";
		String importData = "";
		
		// Change the byte array series to a string series
		try 
	    {
			// The bytes are decoded as UTF-8 before the marker handling below.
			vCardData = new String( importUrl, "UTF8" );
	    }
	    catch (UnsupportedEncodingException ex) 
	    {
			notice("import Data(): Unsupported encoding exception.");	    	
	        System.out.print(ex);		
			throw new RuntimeException(ex);
	    }
		
		// Create a file writer output stream		
		try 
		{
			// FileWriter(String) truncates an existing file, so the import replaces filename
			// instead of appending to it.
			out = new BufferedWriter(new FileWriter(filename));		
			
			// Convert from the unicode encoding back to ascii		
			importData = EncodingUtils.unicodeToAscii(vCardData);
			
			// Get rid of line feeds
			importData = CSV.myReplaceAll(importData, "-000a", "");
			
			// Split on the cariage returns
			String[] lines = CSV.mySplit(importData, "-000d");
			
			// The text was split on "-000d" after "-000a" markers were removed. This reverses the
			// "-000d-000a" that exportData appends to each line, and each piece is written back
			// with "\n".
			for (int i = 0; i < lines.length; i++)
				out.write(lines[i] + "\n");					
		} 		
		catch (FileNotFoundException ex) 
		{
			notice("import Data(): File not found exception.");
	        System.out.print(ex);
	        throw new RuntimeException(ex); 
		} 
		catch (IOException ex) 
		{
			notice("import Data(): write failed.");	    	
	        System.out.print(ex);			        
	        throw new RuntimeException(ex); 
		} 
		finally 
		{
			try 
			{			 		        	
				if (out != null)
					out.close();
			}
			catch (IOException ex) 
			{
				notice("importData: File close exception.");
	        	System.out.print(ex);        	
				// A close failure is also rethrown as RuntimeException. Thrown from finally, it
				// replaces any exception already propagating.
				throw new RuntimeException(ex); 				
			} 
		}  
		
		return;
	}	

	//---------------------------------------------------------------------------------------------
	// Export the contacts file as encoded UTF-8 bytes
	//---------------------------------------------------------------------------------------------
	public static byte[] exportData() throws IOException {

		BufferedReader in = null;
		byte[] returnBytes;
		String inputLine = "";
		String exportData = "";
		
		// Reads /usr/local/localphonebook/contacts.csv whatever currentFilename holds.
		try 
		{
			
			// Create the file reader
			in = new BufferedReader(new FileReader("/usr/local/localphonebook/" + "contacts.csv"));
			
			// Read the whole file in
			while ( (inputLine = in.readLine()) != null ) 
			{				
				// Blank lines are dropped, so they are lost in an export/import round trip.
				if ( "".equals(inputLine))
					continue;

				// The marker is appended before asciiToUnicode. importData removes "-000a" and
				// splits on "-000d" to restore the lines. An empty or all-blank file gives an
				// empty array.
				inputLine = inputLine + "-000d-000a";
				inputLine = EncodingUtils.asciiToUnicode(inputLine);
				exportData = exportData + inputLine; 					
			}

			//Change the string to a byte array 
			returnBytes = exportData.getBytes("UTF8");
				
		}
		finally 
		{
			try {
				if ( in != null ) {
					in.close();
					in = null;
				}
			} 
			catch(IOException ioe) 
			{
				throw new RuntimeException(ioe);
			}
		}
		
		return returnBytes;
	}
	
	//---------------------------------------------------------------------------------------------
	// Import phone book (or add to phone book from another)
	//---------------------------------------------------------------------------------------------
	public static int importPhoneBook(String sourceFilename) 
	{			
		int totalEntries = 0;
		int rc = -1;
		CSV foreignDataFile = new CSV();
		
		TreeMap<String, List<String[]>> importPhoneBook = new TreeMap<String, List<String[]>>();
		TreeMap<String, List<ContactsData>> importCons = new TreeMap<String, List<ContactsData>>();
				
		// Check the phone book file, temp object
		rc = foreignDataFile.initPhoneBook(sourceFilename);
		if (rc != CSV.SUCCESS)
		{
			notice("importPhoneBook(): Failed to init phonebook...[rc: " + rc + " ]");
			return(-1);
		}

		// Read in the phonebook
		totalEntries = foreignDataFile.readFile(sourceFilename);
		
		// Grab the raw phone book data
		importPhoneBook = foreignDataFile.getPhoneBook();
		
		// Check for empty phone book
		if ( importPhoneBook.size() == 0 )
		{
			notice("importPhoneBook(): Empty phonebook");
			return(NO_CONTACTS);
		}
		
		// Convert import phone book to a cleaned object
		importCons = cdPhoneBook(importPhoneBook);
		
		// Check if our current phone book is empty and that the file data is larger than the max size
		if ( phoneContacts.size() == 0 && totalEntries > CSV.getMaxEntries() )
		{
			// Clear up the file
			foreignDataFile.clearPhoneBook();			
			// Refused when the current book is empty and the file alone holds more than
			// CSV.getMaxEntries() records.
			return(-1);
		}
		else 
		{
			// Check to be sure that the total phone book size won't be too big
			if ( (phoneContacts.size() + importCons.size()) <= CSV.getMaxEntries() )
			{
				// The size check above counts contact IDs, not records. putAll replaces the whole
				// list of any ID already present instead of merging records. cflush writes to the
				// current file, not to sourceFilename.
				phoneContacts.putAll(importCons);
				cflush();
			}
			else 
			{
				// Clear up the file
				foreignDataFile.clearPhoneBook();		
				return(-1);
			}
		}		
					
		return 0;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Function:            cflush()
	// Description:         Write in mem data to storage file
	// Return value:        none
	///////////////////////////////////////////////////////////////////////////////////////////////	
	private static void cflush() 
	{
		// Rebuilds raw rows from the whole in-memory map and rewrites the file. Every mutation
		// calls this, so its cost grows with the size of the book.
		dataFile.setPhoneBook(rawPhoneBook(phoneContacts));
		dataFile.writeFile();
		return;
	}

	//---------------------------------------------------------------------------------------------
	// Get data
	//---------------------------------------------------------------------------------------------
	public static TreeMap<String, List<ContactsData>> getPhoneBook() 
    {	
		// Returns the live map, not a copy. Changes made through it are written by the next
		// cflush.
		return(phoneContacts);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Function:            isPhonebookValid()
	// Description:         Verify phonebook data
	// Return value:        success or fail of function
	///////////////////////////////////////////////////////////////////////////////////////////////	
	public static boolean isPhonebookValid(TreeMap<String, List<ContactsData>> cData) 
	{
		List<ContactsData> contactList;
		
		notice("isPhonebookValid(): Entering isPhonebookValid...");
		// Go through the phonebook, validate
		for (Map.Entry<String, List<ContactsData>> entry : cData.entrySet())
		{
			contactList = entry.getValue();
			
			for ( int i = 0; i < contactList.size(); i++ )
			{
				notice(contactList.get(i).printContact());	
				if ( isContactValid(contactList.get(i)) == -1 )
				{
					notice("isPhonebookValid(): Entry in the phonebook was not valid.  Phonebook corrupted.");
					return false;
				}				
			}			
		}
		notice("isPhonebookValid: Exiting isPhonebookValid...");
		return true;
	}
	
	/**
	 * Empty gives IS_EMPTY, and a '+' anywhere but the first character gives FAILED. "+15551234"
	 * passes and "555+1234" fails. A null number throws NullPointerException.
	 */
	public static int isNumberValid(String number) 
    {
		int ret = SUCCESS; 

		if ( "".equals(number) )
		{
			notice("isNumberValid(): number is empty.");
			return (IS_EMPTY);
		}
		
		if ( number.indexOf('+') > 0 )
		{
			notice("isNumberValid(): number is not the correct format.");
			ret = FAILED;
		}
		
		return ret;
	}	

	public static int isContactValid(ContactsData contact) 
	{
		int ret = SUCCESS; 

		// A name counts if either the first or the last name is non-empty.
		if ( "".equals(contact.getFirstName()) && "".equals(contact.getLastName()) )
		{
			notice("isContactValid(): record must have a name.");
			return (INVALID_NAME);
		}

		// Valid when at least one of the three numbers passes isNumberValid.
		if ( (isNumberValid(contact.getWorkNumber()) != SUCCESS) && 
			 (isNumberValid(contact.getMobileNumber()) != SUCCESS) &&
		     (isNumberValid(contact.getHomeNumber()) != SUCCESS) )
		{
			notice("isContactValid(): record must have a valid number.");
			return (INVALID_NUMBER);
		}
		
		return ret;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Function:            collisionCheck()
	// Description:         checks if a different record with the same ID is in the phone book
	// Return value:        index of the colliding record, or -1
	///////////////////////////////////////////////////////////////////////////////////////////////	
	private static int collisionCheck(final ContactsData contact)
	{
		List<ContactsData> contactList;
		ContactsData checkContact;
		
		notice("collisionCheck(): New record - " + contact.printContact());
		
		// Only records stored under the same contact ID are compared.
		contactList = phoneContacts.get(contact.getContactId());

		if ( contactList != null )
		{
    	    for (int i = 0; i < contactList.size(); i++)  
    	    {    	    	
    	    	checkContact = contactList.get(i);
    	        notice("collisionCheck(): Stored Record - " + checkContact.printContact());

    	        if (checkContact.getContactId() == contact.getContactId() )
    	        {
    	        	// Since not identical anymore (ie first and last vs number)
    	        	// must be a collision
    	        	if ( !contact.equals(checkContact) )
    	        	{
    	        		notice("collisionCheck(): Collision record found...");
    	        		notice("collisionCheck(): " + checkContact.printContact());
        	    	    // This is the first record under this ID that differs from contact. Equal
        	    	    // records are skipped.
        	    	    return i;    	        		
    	        	}
    	        }    	        
    	    }			
		}
		else
		{
			notice("collisionCheck(): No record found.");
		}
		
		return (-1) ;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Function:            duplicateCheck()
	// Description:         checks if the record is present in the phone book
	// Return value:        index of records found
	///////////////////////////////////////////////////////////////////////////////////////////////	
	private static int duplicateCheck(final ContactsData contact)
	{
		List<ContactsData> contactList;
		ContactsData checkContact;
		
		notice("duplicateCheck(): New record - " + contact.printContact());
		
		contactList = phoneContacts.get(contact.getContactId());

		if ( contactList != null )
		{
    	    for (int i = 0; i < contactList.size(); i++)  
    	    {    	    	
    	    	checkContact = contactList.get(i);
    	        notice("duplicateCheck(): Stored Record - " + checkContact.printContact());

    	        // Since all data is identical then its a duplicate
    	        if ( (contact.equals(checkContact)) )
    	        {
    	        	notice("duplicateCheck(): Duplicate record found...");
    	        	notice("duplicateCheck(): " + checkContact.printContact());
        	    	// Index of the first stored record under the same ID that equals contact.
        	    	return i;    	        		
    	        }    	        
    	    }			
		}
		else
		{
			notice("duplicateCheck(): No record found.");
		}
		
		return (-1);
	}
	
	//---------------------------------------------------------------------------------------------
	// Adds an entry to the phone book
	//---------------------------------------------------------------------------------------------
	public static int add(final ContactsData contact)
	{
		try 
		{		
			List<ContactsData> contactList;

			int iRet;
			
			// Verify the contact info
			iRet = isContactValid(contact);
			// Validation runs before any size check, so an invalid contact returns its validation
			// code even when the book is full.
			if ( iRet != SUCCESS )
			{
				notice("add(): Contact data not valid.");
				return(iRet);
			}
			
			// Grab the print ID
			notice("add(): Print ID: " + contact.getContactId());
			
			// Grab the contact list
			contactList = phoneContacts.get(contact.getContactId());	

			// If a list is not there then its a new contact
			if ( contactList == null && phoneContacts.size() <= maxEntries )
			{
				// A new ID is accepted while the map holds at most maxEntries IDs. The limit
				// counts IDs, not records.
				notice("add(): Record is new.");
				contactList = new ArrayList<ContactsData>();
				contactList.add(contact);
				phoneContacts.put(contact.getContactId(), contactList);
				cflush();
			}
			else if ( phoneContacts.size() > maxEntries )
			{
				// Once the map is over the limit, this also refuses records for an ID that already
				// exists.
				notice("add(): Too many entries.");
				return(IS_MAX_SIZE);
			}
			else {
				notice("add(): Checking for collisions");
		    	int index = collisionCheck(contact);
		    	
		    	// No record under this ID differs from contact, so any match is a duplicate.
		    	// Removing it before appending keeps a single copy.
		    	if ( index < 0 )
		    	{
		    		// Check for duplicate, then erase it
		    		notice("add(): Since no collision detected, duplicate must be present, find and replace...");
					int dIndex = duplicateCheck(contact);
					notice("add(): duplicateCheck result:" + dIndex);
					if ( dIndex >= 0 )					
						contactList.remove(dIndex);
					
					contactList.add(contact);
				}
		    	else
		    	{
		    		// Collision
		    		notice("add(): Found collision at [" + index + "]");
		    		// The new record joins the existing list. The put stores the same list object
		    		// already mapped to that key.
		    		contactList.add(contact);
					phoneContacts.put(contact.getContactId(), contactList);
		    	}
				cflush();
			}
		}
		catch (Exception e) { TraceDefaults.printStackTrace(e); return FAILED;}
		
		return (SUCCESS);
	}

	//---------------------------------------------------------------------------------------------
	// Checks whether an identical contact is stored in the phone book
	//---------------------------------------------------------------------------------------------
	public static boolean isContactPresent(final ContactsData searchItem)
	{
    	// True only when an equal record is stored under the same contact ID.
    	if ( duplicateCheck(searchItem) == -1)
    	{
			return false;
    	}
    	return true;
	}
	
	//---------------------------------------------------------------------------------------------
	// Searches the phone book for a particular string
	//---------------------------------------------------------------------------------------------
	public static  TreeMap<String, List<ContactsData>> find(String searchStr, boolean book, boolean number, boolean nameSearch)
	{
		List<ContactsData> entryList = null;
		// Results hold the same list objects as the phonebook, one entry per matching ID with all
		// of its records.
		TreeMap<String, List<ContactsData>> searchResults = new TreeMap<String, List<ContactsData>>();
		
		notice("find(): Search String: " + searchStr);
		
		// Lowercased and stripped of spaces, so "Ann Lee" becomes "annlee" and can match fullName,
		// which joins first and last name without a space.
		String lCase = myReplaceAll(searchStr.toLowerCase(), " ", "");
		
    	entryList = null;

		for(Map.Entry<String, List<ContactsData>> entry : phoneContacts.entrySet())
		{
			entryList = entry.getValue();
			
			// Literal search
			for (int i = 0; i < entryList.size(); i++)  
    	    {
				ContactsData record = entryList.get(i);
				
				String firstName = record.getFirstName().toLowerCase();
				String lastName = record.getLastName().toLowerCase();
				String fullName = firstName + lastName;
				String niceName = record.getNickName().toLowerCase();
    	    	String workNumber = record.getWorkNumber();
    	    	String homeNumber = record.getHomeNumber();
    	    	String mobileNumber = record.getMobileNumber();
    	    	
    	    	/*
    	    	 * Search for contacts with the name first
    	    	 */           	    	
    	    	// Handle empty string case
    	    	if ( ( lCase.length() == 0 && book == true ) || 
    	    		 ( nameSearch == true && firstName.indexOf(lCase) != -1) || 
    	    		 ( nameSearch == false && firstName.indexOf(lCase) == 0))
    	    	{	
    	    		// nameSearch true matches anywhere in the field, false only at the start. An
    	    		// empty search string matches every record, since indexOf("") is 0.
    	    		searchResults.put(entry.getKey(), entryList);
    	    	}
    	    	// Handle empty string case
    	    	else if ((lCase.length() == 0 && book == true) ||
    	    			(nameSearch == true && lastName.indexOf(lCase) != -1) || 
    	    		    (nameSearch == false && lastName.indexOf(lCase) == 0)) 
    	    	{	
        	    	searchResults.put(entry.getKey(), entryList);    	    		
    	    	}
    	    	// Handle empty string case
    	    	else if ((lCase.length() == 0 && book == true) ||
						 (nameSearch == true && fullName.indexOf(lCase) != -1) || 
						(nameSearch == false && fullName.indexOf(lCase) == 0)) {
    	    		searchResults.put(entry.getKey(), entryList);    	    		    	
    	    	}
    	    	else if ((lCase.length() == 0 && book == true) ||
   				     	  (nameSearch == true && niceName.indexOf(lCase) != -1) || 
   				        (nameSearch == false && niceName.indexOf(lCase) == 0)) {
    	    		
    	    		searchResults.put(entry.getKey(), entryList);     	    		
    	    	}	    	
    	    	// Only search numbers if requested
    	    	else if(number == true && 
    	    			( (lCase.length() == 0 && book == true) ||
    	    			  (workNumber.indexOf(lCase) != -1) ||
    	    			  (lCase.length() == 0 && book == true) ||
    	    			  (homeNumber.indexOf(lCase) != -1) ||
    	    			  (lCase.length() == 0 && book == true) ||
    	    			  (mobileNumber.indexOf(lCase) != -1) ) ) {    	    		

    	    		// Numbers are searched only when number is true and no name field matched.
    	    		// They are compared as stored, without lowercasing.
    	    		searchResults.put(entry.getKey(), entryList);      	    		    	
    	    	}
    	    }
    	}
		
		notice("find(): Search Results...");
		printPhonebook(searchResults);
		
		return searchResults;
	}
	
    //---------------------------------------------------------------------------------------------
	// Modifies an entry to the phone book
	//---------------------------------------------------------------------------------------------
	public static int modify(final ContactsData oldContact, final ContactsData newContact)
	{
		int iRet = FAILED;
		List<ContactsData> savedList = null;
				
		if ( oldContact != null )
		{
			if ( phoneContacts.get(oldContact.getContactId()) != null )
				savedList = new ArrayList<ContactsData>(phoneContacts.get(oldContact.getContactId()));
			// Find old record and delete it		
			iRet = deleteRecord(oldContact);
			// A failed delete does not stop the add, so modify also works as a plain add. The
			// delete is flushed before add runs, so if add rejects newContact the old records
			// under that ID are put back and flushed again.
			if ( iRet != SUCCESS )
			{
				notice("modify(): Record not found.  Doing an add()");
				savedList = null;
			}			
		}

		// Write the new record
		iRet = add(newContact);
		if ( iRet != SUCCESS )
		{
			notice("modify(): Couldn't add(), error encountered, rc:" + iRet);
			if ( savedList != null )
			{
				phoneContacts.put(oldContact.getContactId(), savedList);
				cflush();
			}
			return(iRet);
		}

		return SUCCESS;	
	}

	//---------------------------------------------------------------------------------------------
	// Removes records from records stored in memory
	//---------------------------------------------------------------------------------------------
	public static int deleteRecord(final ContactsData oldContact)
	{
		List<ContactsData> contactList;
		
		try 
		{
			contactList = phoneContacts.get(oldContact.getContactId());
		
			if ( contactList != null )
			{			
				notice("deleteRecord(): Record is present.");
				// With a single record the whole key is removed without comparing it to
				// oldContact, so any contact with that ID deletes it.
				if ( contactList.size() == 1 )
				{
					// We know there is only ever one record in the below, so just remove the whole thing
					phoneContacts.remove(oldContact.getContactId());
					cflush();
					return SUCCESS;
				}
				else  		 // Multiple entry case for a single print ID
				{
	    			// Removes only the first equal record. The list keeps at least one entry,
	    			// since it held two or more.
	    			for (int i = 0; i < contactList.size(); i++)  
	    	    	{    	    	
	    				if ( oldContact.equals(contactList.get(i)) )
	    				{
	    					contactList.remove(i);
	    					cflush();
	    					return SUCCESS;
	    				}
	    	    	}			
	    			
	    			notice("deleteRecord(): Record couldn't be found.");
	    	    	return (FAILED);
				}			
			}			
			else {
				// A missing ID falls through to FAILED.
				notice("deleteRecord(): Record already deleted.");
			}
			
		}
		catch (Exception e) { TraceDefaults.printStackTrace(e); return FAILED;}
		
		return (FAILED);
	}
	
	//---------------------------------------------------------------------------------------------
	// Delete all in memory contacts
	//---------------------------------------------------------------------------------------------	
	public static void deleteAll() 
	{
		// Order: reset the file handler, drop the in-memory contacts, then clear the file.
		dataFile.initPhoneBook();
		phoneContacts.clear();
		dataFile.clearFile();
		
		return;
	}

}
