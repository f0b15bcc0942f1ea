/*
 * Reads the WLAN profile file into memory, wraps byte messages in password-based OpenPGP
 * encryption, and turns such encrypted bytes back into text. encryptWlanConfig feeds the output of
 * readFileIntoByteArray into encryptByteMessage. decryptByteMessage undoes what encryptByteMessage
 * builds: a literal data packet inside a password-encrypted packet. The reader, encrypt and
 * decrypt methods report failure by returning null rather than throwing, and trace through
 * TraceDefaults when its level check allows. All methods are static and share no state; configWlan
 * only traces the length of a decrypted configuration.
 */
package cip.cfg;

import cip.logger.Level;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Date;

import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPBEEncryptedData;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcPBEDataDecryptorFactory;
import org.bouncycastle.openpgp.operator.bc.BcPBEKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.util.test.UncloseableOutputStream;

public class WlanConfigImportExport 
{
    /**
     * Absolute path of the profile file that encryptWlanConfig reads and encrypts.
     */
    public static final String WLAN_CONFIG_FILE = "/usr/local/wifi/wlan_profiles_u.xml";
    public static final String IMPORT_CREDENTIALS_FILE = "/usr/local/wifi/import_credentials.xml";

    /**
     * Returns the whole file as one array, or null if the file is too large, the read comes up
     * short, or anything throws. A missing file also yields null, because the FileInputStream
     * constructor runs inside the try.
     */
    public static byte[] readFileIntoByteArray(String filePath) 
    {
        File file = new File(filePath);
        try (java.io.FileInputStream fis = new java.io.FileInputStream(file)) 
        {
            // File.length() is a long, but a Java array is indexed by int, so a file over
            // Integer.MAX_VALUE bytes cannot fit in one array.
            long lengthTemp = file.length();
            if(lengthTemp > Integer.MAX_VALUE) 
            {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(WlanConfigImportExport.class.getName(), "?",
                            "File is too large");
                }
                return null;
            }
            int length = (int) lengthTemp;
            byte[] byteArray = new byte[length];
            int offset = 0;
            // A single read may return fewer bytes than asked for, so the loop keeps advancing
            // offset until the array is full or read returns -1 at end of stream. For example, a
            // 10-byte file read as 6 and then 4 bytes ends with offset 10.
            while (offset < byteArray.length)
            {
                int numRead = fis.read(byteArray, offset, byteArray.length - offset);
                if(numRead < 0)
                    break;
                offset += numRead;
            }
            // Check if all bytes were read
            if(offset < byteArray.length) 
            {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(WlanConfigImportExport.class.getName(), "?",
                            "Unable to read the complete file");
                }
                return null;
            } 
            return byteArray;
        }
        catch (Exception e) 
        {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(WlanConfigImportExport.class.getName(), "?",
                        "Exception " + e.toString());
            }
            return null;
        }
    }

    /**
     * Encrypts the profile file with the given password, or returns null if the file could not be
     * read.
     */
    public static byte[] encryptWlanConfig(char[] password)
    {
        byte [] configByteArray = readFileIntoByteArray(WLAN_CONFIG_FILE);
        if(configByteArray == null) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(WlanConfigImportExport.class.getName(), "?",
                        "File reading returned null");
            }
            return null;
        }
        return encryptByteMessage(password, configByteArray);
    }

    /**
     * Works in two stages: it wraps the message in a binary literal data packet in dataBytes, then
     * encrypts those packet bytes under a password-derived key into encOut. It returns null on any
     * exception.
     */
    public static byte[] encryptByteMessage(char[] password, byte[] message)
     {
        ByteArrayOutputStream dataBytes = new ByteArrayOutputStream();
        // The time is cut to whole seconds because the literal packet stores its timestamp in
        // seconds; for example, 12345 ms becomes 12000 ms.
        Date date = new Date( System.currentTimeMillis()/1000*1000);

        PGPLiteralDataGenerator literalData = new PGPLiteralDataGenerator();
        OutputStream  pOut = dataBytes;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(WlanConfigImportExport.class.getName(), "?",
                    "Entering encryptByteMessage...");
        }
        try
        {
            // The UncloseableOutputStream wrapper lets pOut.close() finish the literal packet
            // without closing dataBytes. The packet is written with the fixed length
            // message.length under the name "_CONSOLE".
            pOut = literalData.open(
            new UncloseableOutputStream(pOut),
            PGPLiteralData.BINARY,
            "_CONSOLE",
            message.length,
            date);
    		
            pOut.write(message);
            // The literal packet must be closed before dataBytes.toByteArray() is read, or the
            // copied packet would be incomplete.
            pOut.close();
            dataBytes.close();
    		
            ByteArrayOutputStream encOut = new ByteArrayOutputStream();

            // Each call creates a fresh SecureRandom for the cipher's random material, so
            // encrypting the same message twice gives different output.
            PGPEncryptedDataGenerator encGen = new PGPEncryptedDataGenerator(
			new BcPGPDataEncryptorBuilder(PGPEncryptedData.CAST5)     .setSecureRandom(new SecureRandom()));
            // Adds password-based key encryption; decryptByteMessage needs the same password to
            // recover the data.
            encGen.addMethod(new BcPBEKeyEncryptionMethodGenerator(password));
            // The encrypted stream is opened with the exact length of the literal packet. cOut
            // must be closed before encOut is read so that the encrypted packet is complete.
            OutputStream cOut = encGen.open(new UncloseableOutputStream(encOut), dataBytes.toByteArray().length);

            cOut.write(dataBytes.toByteArray());
            cOut.close();
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(WlanConfigImportExport.class.getName(), "?",
                        "Encrypted data length: " + encOut.toByteArray().length);
            }
            return encOut.toByteArray();
        }
        catch(Exception e)
        {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(WlanConfigImportExport.class.getName(), "?",
                        "Exception Encrypt message" + e.toString());
            }
            return null;
        }
    }

    /**
     * Expects the first object to be an encrypted data list whose first entry is password-based,
     * and the decrypted stream to start directly with a literal data packet, which is the layout
     * encryptByteMessage produces. Any other layout, a wrong password or a parse error throws
     * inside the try and ends in null.
     */
    public static String decryptByteMessage(char[] password, byte[] message)
    {
        String clearXml = null; 
        try
        {
            PGPObjectFactory pgpF = new BcPGPObjectFactory(message);
            PGPEncryptedDataList enc = (PGPEncryptedDataList)pgpF.nextObject();

            PGPPBEEncryptedData pbe = (PGPPBEEncryptedData)enc.get(0);
            InputStream clear = pbe.getDataStream(new BcPBEDataDecryptorFactory(password, new BcPGPDigestCalculatorProvider()));
            pgpF = new BcPGPObjectFactory(clear);
            PGPLiteralData ld = (PGPLiteralData)pgpF.nextObject();
            ByteArrayOutputStream clearOut = new ByteArrayOutputStream();
            InputStream unc = ld.getInputStream();
            int ch;

            // Copies the decrypted literal content byte by byte until end of stream, so the whole
            // data has been consumed before the integrity check below runs.
            while ((ch = unc.read()) >= 0)
            {
                clearOut.write(ch);
            }

            // Packets without integrity protection skip this check and are accepted as they stand.
            if (pbe.isIntegrityProtected())
            {
                if (!pbe.verify())
                {
                    if (TraceDefaults.checkLevel(Level.NOTICE)) {
                        TraceDefaults.traceInterface.notice(WlanConfigImportExport.class.getName(), "?",
                                "Integrity Check failed");
                    }
                    return null;
                }
            }

            // The bytes are turned into text using the platform default charset.
            clearXml = clearOut.toString();
    	}
        catch(Exception e)
        {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(WlanConfigImportExport.class.getName(), "?",
                        "Exception in Decrypt message" + e.toString());
                return null;
            }
        }
        return clearXml;
    }

    /**
     * Traces only the length of the decrypted text, using 0 for null; the content itself is never
     * written to the trace.
     */
    public static void configWlan(String decryptedConfig)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(WlanConfigImportExport.class.getName(), "?",
                    "DECRYPTED configuration, length " + (decryptedConfig == null ? 0 : decryptedConfig.length()));
            
        }
    }
}
