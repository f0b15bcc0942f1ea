package cip.util;

import java.net.InetAddress;

public class InputValidation
{

/**
 * A helper function to check if a string contains a valid IPv4 address.
 *
 */
static public boolean validateIPv4Address(String address)
{
    try
    {

        // Requires exactly four dot-separated parts.
        String[] components 	= StringUtil.split(address, '.');

        boolean isAllFFs        = true;
        boolean isAllZeros      = true;

        // erroneous if there aren't 4 components. Note that 1.2
        // and 1.2.3.4.5 are NOT valid IPdotted component addresses.
        if (components.length != 4)
            return false;

        for (int i = 0; i < components.length; ++i)
        {
            String component = components[i];

            // we expect no empty string components, but
            // otherwise allow leading 0's. I.e. -
            // "2.2.2.2" and "02.002.2.2" are both valid.
            int value = Integer.parseInt(component);

            if (component.length() == 0)
            {
                return false;
            }
            else if ((value < 0) || (value > 255))
            {
                return false;
            }

            if (isAllFFs && value == 255)
            {
                // still all FF's
            }
            else
            {
                isAllFFs = false;
            }

            if (isAllZeros && value == 0)
            {
                // still all Zero's
            }
            else
            {
                isAllZeros = false;
            }
        }

        // If all places are 255 or all places are zero, then that is not valid
        if (isAllFFs ||isAllZeros)
            return false;

        return true;
    }
    catch (Exception ex)
    {
        return false;
    }

}

/**
 * A helper function to check if a string contains a valid IPv6 address.
 *
 */
static public boolean validateIPv6Address(String address)
{
    boolean zeroSequenceFound = false;
    boolean isAllFFFFs                  = true;
    try
    {
        String[] components = StringUtil.split(address, ':');
        // A bare "::" is rejected outright. Other forms may contain at most one empty part.
        if (address.equals("::"))
            return false;
        
        // valid INET6 addresses have 0 to 8 components inclusive
        if (components.length > 8)
            return false;

        for (int i = 0; i < components.length; ++i)
        {
            String  component = components[i].toLowerCase();

            // A component can have 4 hex digits at max
            if (component.length() > 4)
                return false;

            // Every character in the component has to be a valid
            // hexadecimal character sequence
            if (!isHexNumber(component))
                return false;

            // There should be only one 0's sequence in the middle of two
            // colons
            if (component.equals(""))
            {
                if (zeroSequenceFound)
                    return false;
                else
                    zeroSequenceFound = true;
            }

            if (isAllFFFFs && component.equals("ffff"))
            {
                // still all FFFF's
            }
            else
            {
                isAllFFFFs = false;
            }

        }

        // An address made only of "ffff" parts is rejected.
        if (isAllFFFFs)
            return false;

        return true;
    }
    catch (Exception ex)
    {
        return false;
    }

}

/**
 * A helper function to check if given string is a number in hexadecimal
 * format or not
 *
 */
static public boolean isHexNumber(String number)
{

    // An empty string returns true.
    for (int i = 0; i < number.length(); ++i)
    {
        char c = number.charAt(i);

        if (((c != '0') && (c != '1') && (c != '2') &&
             (c != '3') && (c != '4') && (c != '5') &&
             (c != '6') && (c != '7') && (c != '8') &&
             (c != '9') && (c != 'A') && (c != 'B') &&
             (c != 'C') && (c != 'D') && (c != 'E') &&
             (c != 'F') && (c != 'a') && (c != 'b') &&
             (c != 'c') && (c != 'd') && (c != 'e') &&
             (c != 'f')))
        {
            return false;
        }
    }

    return true;
}

/**
 * Checks whether the specified dotted decimal address is a valid
 * IPv4 subnet mask or not.
 */
static public boolean validateIPv4Subnet(String address)
{
    // The dotted-form checks run first, so all-ones and all-zeros masks are already rejected here.
    if (validateIPv4Address(address) == false)
        return false;

    byte[] bytes;
    
	try
    {
            bytes = InetAddress.getByName(address).getAddress();
    }
    catch(Exception ex)
    {
            return false;
    }

    long b = ((long)bytes[0] << 24L) & 0xff000000;
    b |= ((long)bytes[1] << 16L) & 0x00ff0000;
    b |= ((long)bytes[2] << 8L) & 0x0000ff00;
    b |= ((long)bytes[3] << 0L) & 0x000000ff;

    // The maximum number of trailing zero bits in a subnet mask
    int maxZeroBits = 32;

    // find the position of the lowest set bit
    int value = Float.floatToIntBits( b & -b ) >> 23;
    value = value - 0x7f;
    // An index of 0 means bit 0 is set, so no mask ending in an odd octet passes.
    if (value <= 0)
    {
        // this is an invalid address
        return false;
    }

    if (value >= maxZeroBits)
    {
        // this is an invalid address
        return false;
    }

    // We have a count of the lowest bits to look at
    // create a mask
    long mask = 1;

    // For index 8 this gives 0x100, then 0xFF, then a complement with every bit from 8 upward set.
    mask <<= value;

    mask -= 1;

    // Take the complement
    mask = ~mask;

    // all bits above the lowest set bit must be set
    long missingBits = ~b & mask;

    if (missingBits != 0)
    {
        return false;
    }

    return true;
}

} // end class InputValidation
