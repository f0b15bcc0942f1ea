/*
 * Fetches files for ITftp callers by queueing each request and serving the queue on one background
 * thread. tftpRequest appends to a Vector, which is also the wait/notify monitor. workLoop takes
 * the head, runs transfer, removes the request and then reports a result code to its listener.
 * transfer answers from an existing file when caching is allowed; otherwise it tries each
 * configured server through fetch, which speaks the read side of TFTP over UDP into a temporary
 * file. Only requests made while onLoad's worker runs get served, and onUnload stops that worker
 * once it wakes.
 */
package cip.tftp;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.Property;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The TFTP module: it registers ITftp and reads files from the configuration server
 * (device.settings.network.tftpaddress1, then tftpaddress2) with TFTP read requests in octet mode
 * (RFC 1350), one transfer after the other on its own thread.
 */
public final class TftpTask extends Module implements ITftp, Service {
    /**
     * Read in this order by transfer; the second server is asked only when the first timed out or
     * its name could not be resolved.
     */
    static final String[] SERVER_PROPERTIES = {
        "device.settings.network.tftpaddress1", "device.settings.network.tftpaddress2"
    };
    /** The server port; a system property of this name sets another (e.g. for tests). */
    static final String PORT_PROPERTY = "cip.tftp.port";
    /** The server port as a setting (the seed points it at the stand-in), when no system property does. */
    static final String PORT_SETTING = "device.settings.network.tftpport";
    static final int DEFAULT_PORT = 69;
    /**
     * Receive timeout per packet; since the fourth consecutive timeout gives up, the longest
     * silent wait for one block is 4 × 3000 ms = 12 s.
     */
    static final int TIMEOUT_MS = 3000;
    static final int RETRIES = 3;
    /**
     * Payload of a full DATA packet; the receive buffer adds 4 header bytes, making 516.
     */
    static final int BLOCK_SIZE = 512;

    /**
     * Opcodes as read from the first two bytes of each packet, big-endian.
     */
    private static final short OP_RRQ = 1;
    private static final short OP_DATA = 3;
    private static final short OP_ACK = 4;
    private static final short OP_ERROR = 5;

    /** One pending transfer. */
    private static final class Request {
        final String src;
        final String dest;
        final ITftpListener listener;
        final boolean useCache;
        /**
         * Set by tftpCancel on a caller's thread and read by the worker between packets, hence
         * volatile.
         */
        volatile boolean cancelled = false;

        Request(String src, String dest, ITftpListener listener, boolean useCache) {
            this.src = src;
            this.dest = dest;
            this.listener = listener;
            this.useCache = useCache;
        }

        /**
         * Strings compare by value but the listener by identity, so a cancel must pass the same
         * listener object that was queued.
         */
        boolean matches(String s, String d, ITftpListener l) {
            return src.equals(s) && dest.equals(d) && listener == l;
        }
    }

    /**
     * Pending requests in arrival order; the head stays in place during its transfer so tftpCancel
     * can still flag it.
     */
    private final Vector queue = new Vector();
    private Thread worker = null;
    /**
     * Cleared by onUnload; the worker checks it after every wakeup and before taking a new
     * request.
     */
    private volatile boolean running = false;

    public TftpTask() {
        super();
    }

    protected boolean onPreload() {
        if (!super.onPreload()) {
            return false;
        }
        // Registered before the worker exists; requests made in between just wait in the queue.
        SystemManager.registerService(ITftp.class, this);
        return true;
    }

    protected boolean onLoad() {
        if (!super.onLoad()) {
            return false;
        }
        running = true;
        // Daemon, so this thread does not keep the VM alive.
        worker = new Thread(this::workLoop, "TftpTask");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    protected void onUnload() {
        // The notify wakes a waiting worker so it sees running false and returns; a transfer in
        // progress still finishes and is reported first.
        running = false;
        synchronized (queue) {
            queue.notifyAll();
        }
        SystemManager.unregisterService(ITftp.class);
        super.onUnload();
    }

    public Interface getInterface(Class theClass) {
        if (theClass.equals(ITftp.class)) {
            return this;
        }
        return super.getInterface(theClass);
    }

    /*------------------------------ ITftp ------------------------------*/

    public void tftpRequest(String srcFilename, String destFilename, ITftpListener listener) {
        tftpRequest(srcFilename, destFilename, listener, true);
    }

    public void tftpRequest(String srcFilename, String destFilename, ITftpListener listener,
            boolean useCache) {
        // Duplicates are allowed; each queued request is transferred and reported on its own.
        Request r = new Request(srcFilename, destFilename, listener, useCache);
        synchronized (queue) {
            queue.addElement(r);
            queue.notifyAll();
        }
    }

    /**
     * Only flags matching requests: a flagged request not yet started is reported as
     * TFTP_ERR_CANCELLED without network use, and a running fetch stops at its next loop pass.
     */
    public void tftpCancel(String srcFilename, String destFilename, ITftpListener listener) {
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                Request r = (Request) queue.elementAt(i);
                if (r.matches(srcFilename, destFilename, listener)) {
                    r.cancelled = true;
                }
            }
        }
    }

    /*------------------------------ transfers ------------------------------*/

    private void workLoop() {
        while (running) {
            Request r;
            synchronized (queue) {
                while (running && queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running) {
                    return;
                }
                // Peeks without removing; removal happens only after the result is known.
                r = (Request) queue.elementAt(0);
            }
            int rc = r.cancelled ? TFTP_ERR_CANCELLED : transfer(r);
            synchronized (queue) {
                queue.removeElement(r);
            }
            trace(Level.INFO, "tftp " + r.src + " -> " + r.dest + " rc=" + rc);
            // The listener runs on this worker thread, so a slow one delays the next transfer; a
            // RuntimeException from it is logged and the loop goes on.
            if (r.listener != null) {
                try {
                    r.listener.tftpRequest(r.src, r.dest, rc);
                } catch (RuntimeException e) {
                    trace(Level.WARN, "listener failed: " + e);
                }
            }
        }
    }

    private int transfer(Request r) {
        File target = new File(FileSystem.getActualPath(r.dest));
        // A non-empty existing target counts as cached; an empty file is fetched again.
        if (r.useCache && target.isFile() && target.length() > 0) {
            return TFTP_CACHED;
        }
        // A system property wins; otherwise a non-empty setting replaces 69. E.g. no property and
        // setting "1069" gives 1069; property "70" gives 70 whatever the setting holds.
        int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT).intValue();
        if (System.getProperty(PORT_PROPERTY) == null && setting(PORT_SETTING).length() != 0) {
            port = Integer.parseInt(setting(PORT_SETTING));
        }
        // Stays TFTP_ERR_TIMEOUT when every server entry is blank or 0.0.0.0.
        int rc = TFTP_ERR_TIMEOUT;
        for (int i = 0; i < SERVER_PROPERTIES.length; i++) {
            String server = setting(SERVER_PROPERTIES[i]);
            if (server.length() == 0 || server.equals("0.0.0.0")) {
                continue;
            }
            rc = fetch(server, port, r, target);
            // Any answer other than a timeout, including a server error, ends the search.
            if (rc != TFTP_ERR_TIMEOUT) {
                break;
            }
        }
        return rc;
    }

    /**
     * Returns the trimmed property text, or an empty string when the property is missing, null or
     * its lookup throws, so callers only test for length zero.
     */
    private static String setting(String name) {
        try {
            if (SystemManager.getPropertyManager().propertyExists(name)) {
                Property p = SystemManager.getPropertyManager().getProperty(name);
                return p == null ? "" : p.toString().trim();
            }
        } catch (Exception e) {
            // absent
        }
        return "";
    }

    /**
     * One read request: the file arrives in 512-byte blocks, each acknowledged; a shorter block
     * ends it. It is written to a temporary file that replaces the target at the end.
     */
    private int fetch(String server, int port, Request r, File target) {
        // E.g. target /cfg/a.xml is written as /cfg/a.xml.part; the finally block deletes it on
        // every path, which does nothing after a successful rename.
        File tmp = new File(target.getPath() + ".part");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        DatagramSocket socket = null;
        OutputStream out = null;
        try {
            InetAddress address = InetAddress.getByName(server);
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT_MS);
            out = new FileOutputStream(tmp);
            byte[] rrq = readRequest(r.src);
            DatagramPacket request = new DatagramPacket(rrq, rrq.length, new InetSocketAddress(address, port));
            // What a timeout resends: first the request, later the newest ACK.
            DatagramPacket last = request;
            // The first reply fixes the server's transfer address and port, which may differ from
            // the request port; packets from elsewhere are dropped and ACKs go only there.
            InetSocketAddress peer = null;
            int expected = 1;
            byte[] buf = new byte[BLOCK_SIZE + 4];
            int tries = 0;
            socket.send(request);
            while (true) {
                // Checked between packets, so a cancel takes effect at most one receive timeout
                // later.
                if (r.cancelled) {
                    return TFTP_ERR_CANCELLED;
                }
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(in);
                } catch (SocketTimeoutException e) {
                    // tries counts consecutive timeouts and is reset only by a new in-order block.
                    if (++tries > RETRIES) {
                        return TFTP_ERR_TIMEOUT;
                    }
                    socket.send(last);
                    continue;
                }
                if (peer == null) {
                    peer = (InetSocketAddress) in.getSocketAddress();
                } else if (!peer.equals(in.getSocketAddress())) {
                    continue;
                }
                // Opcode and block number are unsigned 16-bit big-endian values from bytes 0-1 and
                // 2-3.
                int op = ((buf[0] & 0xff) << 8) | (buf[1] & 0xff);
                if (op == OP_ERROR) {
                    int code = ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
                    trace(Level.INFO, "server error " + code + " for " + r.src);
                    // Server code 1 maps to not found, 2 to access, anything else to
                    // TFTP_ERR_OTHER; the partial file is dropped in finally.
                    return code == 1 ? TFTP_ERR_NOT_FOUND : code == 2 ? TFTP_ERR_ACCESS : TFTP_ERR_OTHER;
                }
                // Packets that are not DATA or are too short for a header are skipped without
                // counting as a try.
                if (op != OP_DATA || in.getLength() < 4) {
                    continue;
                }
                int block = ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
                // The ACK echoes the received block number bytes unchanged.
                byte[] ack = new byte[] { 0, (byte) OP_ACK, buf[2], buf[3] };
                DatagramPacket ackPacket = new DatagramPacket(ack, ack.length, peer);
                // The counter wraps at 16 bits: after block 65535, expected is 65536 and 65536 &
                // 0xffff = 0, so the next accepted block is numbered 0.
                if (block == (expected & 0xffff)) {
                    out.write(buf, 4, in.getLength() - 4);
                    socket.send(ackPacket);
                    last = ackPacket;
                    tries = 0;
                    expected++;
                    // A file of exactly 1024 bytes needs a third, empty block to finish: blocks 1
                    // and 2 carry 512 each, block 3 carries 0.
                    if (in.getLength() - 4 < BLOCK_SIZE) {
                        break;
                    }
                } else {
                    // a repeated block: acknowledge it again
                    socket.send(ackPacket);
                }
            }
            // Closed before delete and rename so the data is written out and the file is no longer
            // held open.
            out.close();
            out = null;
            // The old target is removed first because File.renameTo can fail onto an existing
            // file; if that delete fails, the old file stays and the result is TFTP_ERR_WRITE.
            if (target.exists() && !target.delete()) {
                return TFTP_ERR_WRITE;
            }
            return tmp.renameTo(target) ? TFTP_OK : TFTP_ERR_WRITE;
        } catch (IOException e) {
            trace(Level.INFO, "transfer of " + r.src + " from " + server + " failed: " + e);
            // An unresolvable server name counts as a timeout so transfer tries the next server;
            // any other I/O failure, socket errors included, becomes TFTP_ERR_WRITE.
            return e instanceof java.net.UnknownHostException ? TFTP_ERR_TIMEOUT : TFTP_ERR_WRITE;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            tmp.delete();
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Builds opcode, name, zero byte, "octet", zero byte; the zero bytes come from the new array's
     * defaults. E.g. "a.cfg" gives 2 + 5 + 1 + 5 + 1 = 14 bytes, with the mode starting at index
     * 8.
     */
    private static byte[] readRequest(String file) {
        byte[] name = file.getBytes(StandardCharsets.US_ASCII);
        byte[] mode = "octet".getBytes(StandardCharsets.US_ASCII);
        byte[] p = new byte[2 + name.length + 1 + mode.length + 1];
        p[1] = (byte) OP_RRQ;
        System.arraycopy(name, 0, p, 2, name.length);
        System.arraycopy(mode, 0, p, 3 + name.length, mode.length);
        return p;
    }

    /**
     * WARN goes to warn and every other level to info, both behind the package's level check, so
     * at the starting NOTICE level the INFO messages here are dropped.
     */
    private static void trace(Level level, String msg) {
        if (TraceDefaults.checkLevel(level)) {
            if (level == Level.WARN) {
                TraceDefaults.traceInterface.warn("TftpTask", "?", msg);
            } else {
                TraceDefaults.traceInterface.info("TftpTask", "?", msg);
            }
        }
    }
}
