/*
 * Keeps an in-memory phone book keyed by the contact ID that ContactDataManager derives from each
 * CSV row, with every key mapped to the list of rows sharing that ID. The book is persisted as a
 * CSV file under a fixed directory, headed by a fixed header line. initPhoneBook ensures the
 * directory and file exist and then empties memory, so a caller must still call readFile to load
 * rows. readFile adds to whatever is already held, and writeFile overwrites the file from memory.
 * Capacity is counted in distinct keys, not rows.
 */
package cip.localcontacts;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class CSV
{
	public final static String DEFAULT_FILENAME = "contacts.csv";
	/**
	 * File names are appended directly to this path, so it keeps its trailing slash.
	 */
	public final static String DEFAULT_DIRECTORY = "/usr/local/localphonebook/";

	/**
	 * A TreeMap keeps keys sorted, so writeFile emits contacts in key order, with rows of the same
	 * ID kept together.
	 */
	private TreeMap<String, List<String[]>> phoneContactRecords =
			new TreeMap<String, List<String[]>>();

	/**
	 * Written as the file's first line; readFile compares it exactly but only logs a mismatch.
	 */
	private String headerString = "First name, Last name, Nickname, Company, Work number, "+
					"Home number, Mobile number, Email address, Work primary, Home primary, Mobile primary, "+
					"Work favorite, Home favorite, Mobile favorite";

	public static final int MAX_ENTRIES = 200;

	public static int SUCCESS   =0;
	public static int FAILED    =-1;
	public static int IOFAILURE =-2;
	public static int SEC_EXCEPTION =-3;

    public int initPhoneBook()
    {
    	return initPhoneBook(DEFAULT_FILENAME);
    }

    /**
     * Returns FAILED if the directories cannot be created, SEC_EXCEPTION if access is denied, and
     * IOFAILURE if a new file cannot be written. An existing file is left untouched and is not
     * read here.
     */
    public int initPhoneBook(String filename)
    {
    	notice("initPhoneBook(): Init from file ["+DEFAULT_DIRECTORY + filename + "]");
		File dir = new File(DEFAULT_DIRECTORY);
        try
        {
	        if (dir.isDirectory())
	        {
        		notice("initPhoneBook(): Directories already exists.");
	        }
	        else if (!dir.mkdirs())
	        {
	        	notice("initPhoneBook(): Directories were not created.");
	        	return FAILED;
	        }
        }
        catch(SecurityException se)
        {  // Catch the exception and don't create directories
        	TraceDefaults.printStackTrace(se);
        	return SEC_EXCEPTION;
        }
        File phoneBookFile = new File(DEFAULT_DIRECTORY + filename);
        if (phoneBookFile.isFile())
        {
        	notice("initPhoneBook(): File already exists.  Using present phone contacts.");
        }
        else
        {
			try
            {
				// A new file holds only the header with no newline after it; writeFile and
				// readFile both work with that, since each written row starts with "\n".
				FileWriter fw = new FileWriter(phoneBookFile.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(headerString );
				bw.close();
			}
            catch (IOException e)
            {
				TraceDefaults.printStackTrace(e);
	        	return IOFAILURE;
			}
        }

        notice("initPhoneBook(): to clear phone book");
        // Memory is emptied whether or not the file already existed.
        clearPhoneBook(); //start with an empty phone book
        notice("initPhoneBook(): Exiting initPhoneBook()");
        return SUCCESS;
    }

    
    public static int getMaxEntries() 
    {
    	return MAX_ENTRIES;
    }

    
    /**
     * Returns the live map, not a copy, so changes made through it are what writeFile will save.
     */
    public TreeMap<String, List<String[]>> getPhoneBook()
    {
    	return phoneContactRecords;
    }

    private void notice(String msg)
    {
    	TraceDefaults.notice(getClass().getName(), "?", msg);
    }

    private void debug(String msg)
    {
    	TraceDefaults.debug(getClass().getName(), "?", msg);
    }

	/**
	 * A map with more than MAX_ENTRIES keys is rejected and the current contents are kept.
	 * Otherwise the keys are copied in, but the row lists are shared with the caller's map.
	 * Returns 0, the SUCCESS value.
	 */
	public int setPhoneBook(TreeMap<String, List<String[]>> phoneContactRecords)
	{
		if (phoneContactRecords.size() > MAX_ENTRIES) return FAILED;
		this.phoneContactRecords.clear();
		this.phoneContactRecords.putAll(phoneContactRecords);
		return 0;
	}

	/**
	 * The first row of each contact is prefixed "<key>: " and later rows are indented by key
	 * length + 4 spaces, which matches that prefix: key "abc" gives "<abc>: " and 7 spaces.
	 */
	public void dumpPhonebook()
	{
		debug("dumpPhonebook(): Entering...");
		for(Map.Entry<String, List<String[]>> entry : phoneContactRecords.entrySet())
		{
			@SuppressWarnings("unchecked")
			List<String[]> lines = (List<String[]>)entry.getValue();
			String headerStr = "";
			String contactStr = "";
			for (int i = 0; i < lines.size(); i++)
			{
				if (i > 0)
				{
					for (int j = 0; j < entry.getKey().length()+4; j++)
						contactStr += " ";
				}
				if (i == 0)
				{
					headerStr += "<" + entry.getKey() + ">: ";
				}
				debug(headerStr + contactStr + myToString(lines.get(i)));
				headerStr = "";
				contactStr = "";
			}
	  	}
		debug("dumpPhonebook(): Exiting...");
    }

    /**
     * Appends rather than replaces, so repeated rows with the same ID accumulate under one key.
     */
    private void updateRecord(String key, String[] fields)
    {
    	if (phoneContactRecords.get(key) == null)
    	{
    		List<String[]> record = new ArrayList<String[]>();
	        record.add(fields);
	        phoneContactRecords.put(key, record);
    	}
    	else
    	{
    		@SuppressWarnings("unchecked")
			List<String[]> record = (List<String[]>)phoneContactRecords.get(key); 
			record.add(fields);
			phoneContactRecords.put(key, record);
    	}
    }
    
    /**
     * Joins the fields with commas without quoting; an empty array gives "".
     */
    private static String myToString(String[] fields)
    {
    	String retVal = "";
    	for (int i = 0; i < fields.length; i++)
    	{
    		retVal += fields[i];
    		if (i != (fields.length-1))
    			retVal += ",";
    	}
    	return retVal;
    }


    /**
     * Splits str at each occurrence of the literal separator, keeping empty fields
     * between separators.
     */
    public static String[] mySplit(String str, String regex)
    {
        // Each match adds the text before it, or "" for adjacent separators. A trailing separator
        // adds no empty field, because the tail is added only when text remains. For "a,,b" this
        // gives ["a","","b"], and "a," gives ["a"].
        Vector<String> v = new Vector<String>(str.length());
        int offset = 0;
        int i = str.indexOf(regex);
        while (i >= offset)
        {

        	if (i > offset)
        		v.add(str.substring(offset, i));
        	else if (i == offset)
        		v.add("");
        	offset = i + regex.length();
        	i = str.indexOf(regex,offset);
        }
        // get the tail appended
        if (offset < str.length())
            v.add(str.substring(offset));
        // convert the result vector in the string array to return
        return v.toArray(new String[0]);
    }

    /**
     * Replaces each literal occurrence of the second argument in input with the third argument.
     */
    public static String myReplaceAll(String input, String newChar, String oldChar)
    {
        String retVal = "";

        int offset = 0;
        // Every match is replaced by the third argument; for example input "a;b" with ";" and ","
        // gives "a,b".
        int i = input.indexOf(newChar);
        while (i >= offset)
        {

        	if (i > offset)
        		retVal += input.substring(offset, i);
        	offset = i + newChar.length();
        	retVal += oldChar;
        	i = input.indexOf(newChar,offset);
        }
        // get the tail appended
        if (offset < input.length())
            retVal += input.substring(offset);

        return retVal;

    }

    /**
     * The ID becomes the map key, so rows that produce the same ID are grouped under one entry.
     */
    public static String createUniqueID(String[] line)
    {
    	return ContactDataManager.arrayToContactData(line).getContactId();
    }

    public void readFile() {
    	readFile(DEFAULT_FILENAME);
    }
    
    /**
     * Returns the number of non-empty data lines in the file, including those skipped once the
     * limit is reached; for a header, 3 rows and 1 blank line it returns 3. The loaded rows add to
     * the current map without clearing it. I/O failures are rethrown as RuntimeException.
     */
    public int readFile(String filename)
    {
    	String line = "";
        String riLine = "";
        String[] lineSplit = null;
    	BufferedReader br = null;
    	int totalLines = 0;
    	int countedLines = 0;
    	String filePathName = DEFAULT_DIRECTORY + filename;

    	notice("readCsvFile(): Reading from file ["+filePathName+"]");

        try
        {
            br = new BufferedReader(new FileReader(filePathName));
            // Consumes the header; for an empty file this is null, so the mismatch is logged and
            // the method returns 0.
            line = br.readLine(); //header
			if (!headerString.equals(line))
			{
				notice(" Just fyi, unknown file headers = " + line);
			}
			debug("readFile(): contacts size before read:"+phoneContactRecords.size());
            while ((line = br.readLine()) != null)
            {
            	if (!"".equals(line))
            		totalLines++;
            	// The limit counts keys, so once MAX_ENTRIES distinct IDs are held, later lines
            	// are skipped even when they share an existing ID.
            	if (phoneContactRecords.size() >= MAX_ENTRIES)
            	{
            		continue;
            	}
            	countedLines++;
            	if ("".equals(line))
            		continue;
                // Lines are decoded from their ASCII form before splitting; writeFile applies the
                // reverse encoding.
                lineSplit = mySplit(EncodingUtils.asciiToUnicode(line), ",");
                riLine = createUniqueID(lineSplit);
                updateRecord(riLine, lineSplit);
            }
        }
        catch (FileNotFoundException e)
        {
			TraceDefaults.printStackTrace(e);
			throw new RuntimeException(e);
        }
        catch (IOException e)
        {
        	TraceDefaults.printStackTrace(e);
			throw new RuntimeException(e);
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                	TraceDefaults.printStackTrace(e);
					throw new RuntimeException(e);
                }
            }
        }
        return totalLines;
	}

    public void writeFile() {
    	writeFile(DEFAULT_FILENAME);
	}
    
    /**
     * Overwrites the file with the header, then each row on a new line, with no trailing newline.
     * The map size does not change inside the loop, so a map holding more than MAX_ENTRIES keys
     * gets only the header written.
     */
    public void writeFile(String filename)
    {
        BufferedWriter bw = null;
        String filePathName = DEFAULT_DIRECTORY + filename;

        notice("writeCsvFile(): Writing to file ["+filePathName+"]");
        try
        {
        	bw = new BufferedWriter(new FileWriter(filePathName));
        	bw.write(headerString);
        	Set<?> set = phoneContactRecords.entrySet();

        	debug("writeCsvFile(): size:"+phoneContactRecords.size()+ ", entrySet.size:"+set.size());

        	Iterator<?> iter = set.iterator();
        	while (iter.hasNext() && phoneContactRecords.size() <= MAX_ENTRIES)
        	{
        		Map.Entry<?, ?> e = (Map.Entry<?, ?>)iter.next();
        		@SuppressWarnings("unchecked")
				List<String[]> record = (List<String[]>)e.getValue();
        		String headerStr = "";
        		for (int i = 0; i < record.size(); i++)
        		{
        			bw.write("\n" +
        		    EncodingUtils.unicodeToAscii(myToString(record.get(i))));
        		}

        	}
        	notice("writeCsvFile(): success");
        }
        catch(FileNotFoundException e)
        {
            if (TraceDefaults.traceInterface!= null) TraceDefaults.traceInterface.printStackTrace(e);
            throw new RuntimeException(e);
        }
        catch(IOException e)
        {
            if (TraceDefaults.traceInterface!= null) TraceDefaults.traceInterface.printStackTrace(e);
            throw new RuntimeException(e);
        }
        finally
        {
        	// Flushes and closes even after a failure; a close error is also rethrown as
        	// RuntimeException.
        	if (bw != null)
        	{
        		try
        		{
					bw.flush();
	        		bw.close();
				}
        		catch (IOException e)
        		{
        			TraceDefaults.printStackTrace(e);
					throw new RuntimeException(e);
				}
        	}
        }
    }

    /**
     * Unlike the other overloads, clearFile(String) takes a full path, so the directory is
     * prepended here.
     */
    public void clearFile() {
    	clearFile(DEFAULT_DIRECTORY + DEFAULT_FILENAME);
    }
    
    void clearPhoneBook()
    {
    	phoneContactRecords.clear();
    }

    /**
     * Empties memory, then rewrites the file with the header followed by a line separator. An
     * IOException is only logged, leaving memory cleared while the file may be unchanged.
     */
    public void clearFile(String file)
    {
    	FileWriter fileWriter = null;
    	PrintWriter printWriter = null;

    	clearPhoneBook();
    	
    	try
    	{
    		//Clearing by clearing in memory phonebook
    		phoneContactRecords.clear();
    		fileWriter = new FileWriter(file);
    		printWriter = new PrintWriter(fileWriter);
    		printWriter.println(headerString);
			printWriter.close();
		}
    	catch(IOException e)
    	{
    		TraceDefaults.printStackTrace(e);
    	}
    }
}
