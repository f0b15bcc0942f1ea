/*
 * Runs a TftpTask inside the JVM against a small TFTP server on a loopback UDP socket, served from
 * a background thread. start fills FILE, opens the server, points the task at it through the port
 * system property and a server property, and then loads the task. fetch issues a request and waits
 * for the callback's result code on a shared queue. The tests thus check block reassembly, error
 * mapping and cache use without a phone run.
 */
package cip.tftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cip.io.FileSystem;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManager;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of a TFTP read from the configuration server: a file arrives in acknowledged 512-byte
 * blocks, the server's "file not found" becomes TFTP_ERR_NOT_FOUND, and a file already in the
 * cache is not fetched again.
 */
public class TftpRulesTest {

    /** 1100 bytes: two full blocks and a short one. */
    static final byte[] FILE = new byte[1100];
    /**
     * Port 0 lets the system pick a free port, which start publishes through
     * TftpTask.PORT_PROPERTY.
     */
    static DatagramSocket server;
    static TftpTask task;
    /**
     * Each fetch takes one result, so a result that arrives after a fetch has timed out would be
     * read by the next fetch.
     */
    static final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);

    /** Serves FILE under the name "sk.xml" and answers error 1 for any other name. */
    static void serve() {
        // 600 bytes hold a read request's opcode, file name and mode.
        byte[] buf = new byte[600];
        try {
            while (true) {
                DatagramPacket rrq = new DatagramPacket(buf, buf.length);
                server.receive(rrq);
                // Skips the two-byte opcode and keeps the text up to the first NUL, which is the
                // file name; the mode string after it is ignored.
                String name = new String(buf, 2, rrq.getLength() - 2, "US-ASCII").split("\0")[0];
                // Each transfer is answered from a new socket on its own port, as TFTP does, and
                // the client continues with that port.
                DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                if (!name.equals("sk.xml")) {
                    // A TFTP ERROR packet: opcode 5, error code 1 (file not found), a short
                    // message and a closing NUL.
                    byte[] err = { 0, 5, 0, 1, 'n', 'o', 0 };
                    s.send(new DatagramPacket(err, err.length, rrq.getSocketAddress()));
                } else {
                    // The loop runs while (block - 1) * 512 <= FILE.length. For 1100 bytes, blocks
                    // 1 to 3 carry 512, 512 and 76 bytes, and the short block ends the transfer.
                    // For a length that is a multiple of 512, the last pass sends an empty block.
                    for (int block = 1; (block - 1) * 512 <= FILE.length; block++) {
                        int from = (block - 1) * 512;
                        int n = Math.min(512, FILE.length - from);
                        byte[] data = new byte[n + 4];
                        // Opcode 3 (DATA) goes in bytes 0 and 1, and the block number in byte 3.
                        // The high byte stays 0, which is enough here because there are only three
                        // blocks.
                        data[1] = 3;
                        data[3] = (byte) block;
                        System.arraycopy(FILE, from, data, 4, n);
                        s.send(new DatagramPacket(data, data.length, rrq.getSocketAddress()));
                        // Waits for the client's ACK before sending the next block; the content of
                        // the ACK is not checked.
                        s.receive(new DatagramPacket(new byte[4], 4));
                    }
                }
                s.close();
            }
        } catch (Exception e) {
            // the server socket was closed
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("cip.root", Files.createTempDirectory("tftp").toString());
        // The trace services are registered only when missing, since another test in the same JVM
        // may have done so already.
        if (SystemManager.getService(ITrace.class) == null) {
            TraceManager trace = new TraceManager();
            SystemManager.registerService(ITrace.class, trace);
            SystemManager.registerService(ITraceCmd.class, trace);
        }
        for (int i = 0; i < FILE.length; i++) {
            // The bytes count up and wrap at 256, so a block stored at the wrong offset fails the
            // array comparison.
            FILE[i] = (byte) i;
        }
        server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        new Thread(TftpRulesTest::serve).start();
        System.setProperty(TftpTask.PORT_PROPERTY, "" + server.getLocalPort());
        // The property manager is shared, so the server property is added only when it is absent.
        if (!SystemManager.getPropertyManager().propertyExists(TftpTask.SERVER_PROPERTIES[0])) {
            SystemManager.getPropertyManager().addProperty(new StringProperty("127.0.0.1"), TftpTask.SERVER_PROPERTIES[0]);
        }
        task = new TftpTask();
        // onLoad is called directly, without starting the task as a module.
        task.onLoad();
    }

    @AfterClass
    public static void stop() {
        server.close();
        System.clearProperty(TftpTask.PORT_PROPERTY);
    }

    static int fetch(String name, String dest, boolean useCache) throws InterruptedException {
        // The callback puts the result code on the queue. fetch waits up to 20 s and returns -1
        // when nothing arrives.
        task.tftpRequest(name, dest, (src, d, rc) -> results.add(rc), useCache);
        Integer rc = results.poll(20, TimeUnit.SECONDS);
        return rc == null ? -1 : rc;
    }

    @Test
    public void blocksArriveWholeAndCacheIsKept() throws Exception {
        String dest = FileSystem.RAM_FILESYSTEM + "sk.xml";
        assertEquals(ITftp.TFTP_OK, fetch("sk.xml", dest, false));
        assertArrayEquals(FILE, Files.readAllBytes(new File(FileSystem.getActualPath(dest)).toPath()));
        // With useCache true and the file already at dest, the task answers TFTP_CACHED.
        assertEquals(ITftp.TFTP_CACHED, fetch("sk.xml", dest, true));
    }

    @Test
    public void missingFileIsNotFound() throws Exception {
        String dest = FileSystem.RAM_FILESYSTEM + "none.xml";
        assertEquals(ITftp.TFTP_ERR_NOT_FOUND, fetch("none.xml", dest, false));
        // A failed read leaves no file at the destination.
        assertEquals(false, new File(FileSystem.getActualPath(dest)).exists());
    }
}
