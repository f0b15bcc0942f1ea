/*
 * Value holder for one ring menu entry: the line number and file name are fixed, while the ring
 * number and fully qualified DN can change through setters. The three-argument constructor sets
 * the DN to an empty string rather than null.
 */
package cip.prefs;

final class RingMenuData {
    // the ring number
    private int ringNumber;

    // defines a property index
    private final int lineNumber;

    // file name
    private final String fileName;

    private String fullyQualifiedDn = null;

    public RingMenuData(int line, int ringNum, String fName, String fQualifiedDn) {
		this.ringNumber = ringNum;
		this.lineNumber = line;
		this.fileName = fName;
		this.fullyQualifiedDn = fQualifiedDn;
	}

    public RingMenuData(int line, int ringNum, String fName) {
        this(line, ringNum, fName, "");
    }

    public int getRingNumber() {
        return ringNumber;
    }
    /**
     * Assigns only when the number differs; the end state is the same as a plain assignment.
     */
    public void setRingNumber(int newRingNumber) {
      if (ringNumber != newRingNumber)
      {
        ringNumber = newRingNumber;
      }
    }

    public int getLineNumber() {
        return lineNumber;
    }

	public String getFileName() {
		return fileName;
	}

	public String getFullyQualifiedDn() {
		return fullyQualifiedDn;
	}

	public void setFullyQualifiedDn(String dn) {
		this.fullyQualifiedDn = dn;
	}

}
