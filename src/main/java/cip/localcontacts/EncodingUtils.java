/*
 * Converts contact text to and from its escaped ASCII form. unicodeToAscii keeps printable ASCII
 * other than the escape character and writes everything else as an escape. asciiToUnicode scans
 * for escapes and rebuilds each code unit, with isHex checking that four hex digits follow. Both
 * return null for null input.
 */
package cip.localcontacts;

/**
 * The escapes of the contacts CSV file. The file holds printable ASCII only: every other
 * character, and '-' itself, is written as '-' and four lower-case hex digits of its UTF-16 code
 * unit ("\r" is "-000d", "\n" is "-000a", "-" is "-002d"). asciiToUnicode exactly reverses
 * unicodeToAscii.
 */
public final class EncodingUtils
{
        private static final char ESCAPE = '-';
        private static final char[] HEX = "0123456789abcdef".toCharArray();

        private EncodingUtils()
        {
        }

        /**
         * Escapes every character that is not printable ASCII, and '-'.
         */
        public static String unicodeToAscii(String text)
        {
                if (text == null)
                {
                        return null;
                }
                StringBuilder out = new StringBuilder(text.length());
                for (int i = 0; i < text.length(); i++)
                {
                        char c = text.charAt(i);
                        // Example: "a-b\n" becomes "a-002db-000a"; a character above U+FFFF is two
                        // UTF-16 code units, so U+1F600 becomes "-d83d-de00".
                        if (c >= 0x20 && c <= 0x7e && c != ESCAPE)
                        {
                                out.append(c);
                        }
                        else
                        {
                                out.append(ESCAPE);
                                // Takes the 16-bit code unit four bits at a time, most significant
                                // first, which always gives exactly four digits.
                                out.append(HEX[(c >> 12) & 0xf]);
                                out.append(HEX[(c >> 8) & 0xf]);
                                out.append(HEX[(c >> 4) & 0xf]);
                                out.append(HEX[c & 0xf]);
                        }
                }
                return out.toString();
        }

        /**
         * Turns each '-' followed by four hex digits back into its character. A '-' without four
         * hex digits after it is kept as it is.
         */
        public static String asciiToUnicode(String text)
        {
                if (text == null)
                {
                        return null;
                }
                StringBuilder out = new StringBuilder(text.length());
                int i = 0;
                while (i < text.length())
                {
                        char c = text.charAt(i);
                        // Character.digit also accepts upper-case hex, so "-004A" decodes to "J"
                        // even though the encoder writes only lower case.
                        if (c == ESCAPE && isHex(text, i + 1, 4))
                        {
                                // Four hex digits fit in 16 bits, so the cast to char loses
                                // nothing; "-0041" gives "A".
                                out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                                i += 5;
                        }
                        else
                        {
                                out.append(c);
                                i++;
                        }
                }
                return out.toString();
        }

        private static boolean isHex(String text, int from, int count)
        {
                // Guards the end of the text: a '-' with fewer than four characters after it, as
                // in "x-00", fails here and is copied as it is.
                if (from + count > text.length())
                {
                        return false;
                }
                for (int i = from; i < from + count; i++)
                {
                        if (Character.digit(text.charAt(i), 16) < 0)
                        {
                                return false;
                        }
                }
                return true;
        }
}
