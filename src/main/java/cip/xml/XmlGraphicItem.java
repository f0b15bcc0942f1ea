/*
 * Decodes hexadecimal pixel text into a packed, immutable bit stream and checks it against the
 * declared image size. The constructor validates the sizes, decodes through HexByteArrayValue, and
 * keeps exactly as many bytes as the image needs. Any extra bytes are dropped.
 */
package cip.xml;

/**
 * A packed pixel image of a CiscoIPPhone object: width by height pixels of depth bits each, given
 * as hexadecimal data, row by row.
 */
public final class XmlGraphicItem {

    public final int width;
    public final int height;
    public final int depth;
    /** the pixel bytes, exactly (width * height * depth + 7) / 8 of them */
    public final byte[] bitStream;

    /**
     * @param data the pixels as hexadecimal text
     * @throws XmlParserException when a size is not positive, the data is not hexadecimal or it
     *             holds fewer bytes than the image needs
     */
    public XmlGraphicItem(int width, int height, int depth, String data) throws XmlParserException {
        // Depth must lie from 1 to 32 bits, and width and height must be at least 1, so the byte
        // count below is always positive.
        if (width <= 0 || height <= 0 || depth <= 0 || depth > 32) {
            throw new XmlParserException("bad image size " + width + "x" + height + "x" + depth);
        }
        if (data == null) {
            throw new XmlParserException("no image data");
        }
        byte[] bytes = HexByteArrayValue.decode(data);
        // The product is taken as a long so that large sizes cannot overflow an int, and 7 is
        // added to round partial bytes up. For example, 10 x 3 pixels at depth 2 give 60 bits, and
        // (60 + 7) / 8 = 8 bytes.
        long needed = ((long) width * height * depth + 7) / 8;
        if (bytes.length < needed) {
            throw new XmlParserException("image data has " + bytes.length + " bytes, " + needed
                + " needed");
        }
        this.width = width;
        this.height = height;
        this.depth = depth;
        // When the decoded array is exactly the right size, it is kept as is. A longer array is
        // cut to the first needed bytes, and the cast to int cannot overflow because needed is at
        // most bytes.length.
        if (bytes.length == needed) {
            this.bitStream = bytes;
        } else {
            this.bitStream = new byte[(int) needed];
            System.arraycopy(bytes, 0, bitStream, 0, (int) needed);
        }
    }
}
