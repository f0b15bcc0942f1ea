/*
 * Runs one command line in a child process and collects stdout and stderr together as UTF-8 text.
 * run() waits out the delay and picks the debug shell or /bin/sh. It drains the output on a second
 * thread while waiting up to TIMEOUT_MS, then optionally chops the text and appends it to dstFile.
 * getResult and getExitCode are read after run() returns.
 */
package cip.prt;

import cip.logger.Level;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs one command and keeps its output. Debug shell commands ("show ...", "debug ...") go to the
 * phone's debug shell, anything else to /bin/sh. The output can also be appended to a file.
 */
public class CommandExecuter implements Runnable {
    /** The debug shell; a system property of this name points elsewhere. */
    static final String DEBUGSH_PROPERTY = "cip.prt.debugsh";
    static final String DEFAULT_DEBUGSH = "/usr/bin/debugsh";
    /** No command may take longer. */
    static final long TIMEOUT_MS = 120000;

    /**
     * Each verb is matched against the trimmed command, either as a prefix with its trailing space
     * or as the bare word. "show" and "show version" both match, but "shower" does not.
     */
    private static final String[] DEBUGSH_VERBS = {
        "show ", "debug ", "set ", "clear ", "test ", "delete ", "erase "
    };

    private final String command;
    private final boolean chopData;
    private final int delay;
    private final String dstFile;
    private String result = "";
    /**
     * Stays -1 when the command is empty, cannot start, times out or is interrupted; only a normal
     * exit sets it.
     */
    private int exitCode = -1;

    /**
     * @param command  the command
     * @param chopData true to drop blank lines and trailing blanks from the output
     * @param delay    ms to wait before the command runs
     * @param dstFile  file the output is appended to, null for none
     */
    public CommandExecuter(String command, boolean chopData, int delay, String dstFile) {
        this.command = command == null ? "" : command;
        this.chopData = chopData;
        this.delay = delay;
        this.dstFile = dstFile;
    }

    static boolean isDebugShellCommand(String cmd) {
        String c = cmd.trim();
        for (int i = 0; i < DEBUGSH_VERBS.length; i++) {
            if (c.startsWith(DEBUGSH_VERBS[i]) || c.equals(DEBUGSH_VERBS[i].trim())) {
                return true;
            }
        }
        return false;
    }

    public void run() {
        if (command.length() == 0) {
            return;
        }
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupted sleep restores the interrupt flag and returns without running the
                // command.
                Thread.currentThread().interrupt();
                return;
            }
        }
        String[] argv;
        if (isDebugShellCommand(command)) {
            String debugsh = System.getProperty(DEBUGSH_PROPERTY, DEFAULT_DEBUGSH);
            // With no executable debug shell, the result is empty and an INFO trace is written; no
            // process is started.
            if (!new File(debugsh).canExecute()) {
                result = "";
                trace(Level.INFO, "no debug shell at " + debugsh + " for: " + command);
                return;
            }
            // The whole command is passed as one -c argument, so the shell does its own word
            // splitting and quoting.
            argv = new String[] { debugsh, "-c", command };
        } else {
            argv = new String[] { "/bin/sh", "-c", command };
        }
        Process p = null;
        try {
            ProcessBuilder pb = new ProcessBuilder(argv);
            // Merging stderr into stdout means one reader drains everything, so an unread second
            // pipe cannot fill up and stall the child.
            pb.redirectErrorStream(true);
            p = pb.start();
            // Closing stdin gives the child end-of-file at once, so a command that reads input
            // does not sit until the timeout.
            p.getOutputStream().close();
            final InputStream in = p.getInputStream();
            // The one-element array lets the lambda hand its bytes back, since a lambda can only
            // capture locals that are effectively final.
            final byte[][] holder = new byte[1][];
            Thread reader = new Thread(() -> {
                try {
                    holder[0] = readAll(in);
                } catch (IOException e) {
                    holder[0] = new byte[0];
                }
            });
            reader.setDaemon(true);
            reader.start();
            if (p.waitFor(TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                exitCode = p.exitValue();
            } else {
                // After a forced kill exitCode stays -1, but the output read before the kill is
                // still collected below.
                p.destroyForcibly();
                trace(Level.WARN, "timed out: " + command);
            }
            // If the reader has not finished within a further TIMEOUT_MS, holder[0] may still be
            // null and the result becomes "".
            reader.join(TIMEOUT_MS);
            byte[] out = holder[0] == null ? new byte[0] : holder[0];
            result = new String(out, "UTF-8");
            if (chopData) {
                result = chop(result);
            }
            if (dstFile != null) {
                // An IOException here lands in the catch below after result has already been set.
                // The output is kept, and the failure is traced as "cannot run".
                append(dstFile, result);
            }
        } catch (IOException e) {
            trace(Level.WARN, "cannot run " + command + ": " + e.getMessage());
        } catch (InterruptedException e) {
            if (p != null) {
                p.destroyForcibly();
            }
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static String chop(String text) {
        StringBuffer b = new StringBuffer();
        // Splits on LF or CRLF, removes trailing whitespace from each line and drops lines left
        // empty. For example, "a  \r\n\r\nb\n" becomes "a\nb\n".
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i].replaceAll("\\s+$", "");
            if (l.length() != 0) {
                b.append(l).append('\n');
            }
        }
        return b.toString();
    }

    static void append(String file, String text) throws IOException {
        // Opens in append mode, which creates the file when it is absent.
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Any level other than WARN is written as info.
     */
    private void trace(Level level, String msg) {
        if (TraceDefaults.checkLevel(level)) {
            if (level == Level.WARN) {
                TraceDefaults.traceInterface.warn(getClass().getName(), "run", msg);
            } else {
                TraceDefaults.traceInterface.info(getClass().getName(), "run", msg);
            }
        }
    }

    /** The output; "" before run() or when the command could not run. */
    public String getResult() {
        return result;
    }

    public int getExitCode() {
        return exitCode;
    }
}
