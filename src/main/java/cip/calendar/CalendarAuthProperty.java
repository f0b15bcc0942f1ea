/*
 * Persisted authentication state: an authenticated flag, the last login time and the last refresh
 * time. writeAttributes writes them as boolean, long, long, and readAttributes reads them back in
 * that order under class version 3. readOldAttributes reads a stream that holds only the flag and
 * stamps the login time with the current clock. Only a change of the flag marks the property
 * changed and notifies listeners.
 */
package cip.calendar;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public class CalendarAuthProperty extends Property {
	
	public static final String PROPERTY_NAME = "device.calendar.authentication";
	
	private boolean isAuthenticated = false;
	/**
	 * Stays -1 until the first call to setAuthenticated that changes the flag.
	 */
	private long    lastLoginTime = -1;  // last time we acquired an authentication token
	private long    lastRefreshTime;     // last time we requested a refresh token
	
	public boolean isAuthenticated() {
		return isAuthenticated;
	}
	
	/**
	 * The login time is stored only when the flag flips; for example, if already true,
	 * setAuthenticated(true, t) leaves lastLoginTime and the change state untouched.
	 */
	public void setAuthenticated(boolean isAuthenticated, long lastLoginTime) {
		if (this.isAuthenticated != isAuthenticated) {
			this.isAuthenticated = isAuthenticated;
			this.lastLoginTime = lastLoginTime;
			setPropertyChanged(true);
			notifyChanged();
		}
	}
	
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	
	/**
	 * Sets no change flag and sends no notification, so a new refresh time alone does not mark the
	 * property changed.
	 */
	public void setLastRefreshTime(long lastRefTime){
		this.lastRefreshTime = lastRefTime;
	}
	
	public long getLastRefreshTime(){
		return this.lastRefreshTime;
	}

	
	@Override
	public void readAttributes(DataInput inInput) throws EOFException, IOException {
		// The read order must match writeAttributes; an IOException is logged and swallowed,
		// leaving any values read before it in place.
		try {
			setAuthenticated( inInput.readBoolean(), inInput.readLong());
			setLastRefreshTime(inInput.readLong());
		}
		catch (IOException inEx) {
			TraceDefaults.error(getClass().getName(),"?","Encountered IO Exception " + inEx.toString());
		}
	}
	
	public boolean readOldAttributes(DataInput inInput) {
		try {
			setAuthenticated( inInput.readBoolean(), System.currentTimeMillis() );
		}
		catch (IOException inEx) {
			TraceDefaults.traceInterface.info(getClass().getName(),"?",
					"Failed to read old attributes " + inEx.toString());
			return false;
		}
		return true;
	}
	
	public void writeAttributes(DataOutput inOutput) throws IOException {
		inOutput.writeBoolean(isAuthenticated);
		inOutput.writeLong(lastLoginTime);
		inOutput.writeLong(lastRefreshTime);
	}
	
	@Override
	public int getClassVersion() {
		return 3;
	}
}
