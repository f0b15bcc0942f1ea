/*
 * Starts the program under test and what it depends on as separate processes: a private bus, the
 * services started from stubs, a keystore made with keytool, and the program's own JVM. It then
 * gives tests one growing list of every line those processes print. await, lineOf, last and token
 * search that list by position, and mark hands out the current size so a test can look only at
 * what comes after an action it takes. Input goes out through dbus-send signals or the program's
 * standard input. One shared run serves most tests; start makes a separate run in a given folder.
 */
package cip;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Runs the program as the README's start command does: a private dbus-daemon with stubs/dbus.conf,
 * then java cip.sys.SystemManager with the native stand-ins of target/native, in a run folder of
 * its own. Tests read what the program and the GUI stand-in print ("gui <method> <args>") and send
 * input as the GUI does, with dbus-send, or as a user of the debug console does, on standard input.
 */
public final class PhoneRun {

    /**
     * Created lazily under the class lock, so tests running at the same time start at most one
     * shared run.
     */
    private static PhoneRun shared;

    /** The build folder: classes, native and classpath.txt (Maven's target by default). */
    private static final String BUILD = System.getProperty("phone.build", "target");

    private final File root;
    private final String busAddress;
    private final Process bus;
    private final Process phone;
    private final Writer console;
    private final List<String> lines = new ArrayList<>();

    /**
     * @return the run all tests of this JVM share, started on first use and up (systemstate 3)
     */
    public static synchronized PhoneRun shared() throws Exception {
        if (shared == null) {
            // Each JVM's shared run gets a fresh temporary folder, prefixed "run", inside the
            // build folder.
            shared = new PhoneRun(Files.createTempDirectory(new File(BUILD).toPath(), "run").toFile());
            shared.await("system is up", 0, 120000);
            // Stops the shared run's program and bus when the test JVM exits, because no test
            // stops the shared run itself.
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
        }
        return shared;
    }

    /**
     * Starts the program in the given run folder and waits until it is up. The shared run starts
     * first, so that it holds the seed's server ports; a run of its own does without them.
     * environment: NAME=value settings the program's process gets besides the test's own, e.g. the
     * call-control stand-in's SIPCC_LINES.
     */
    public static PhoneRun start(File root, String... environment) throws Exception {
        // Makes sure the shared run exists first, even for tests that use only their own run.
        shared();
        PhoneRun run = new PhoneRun(root, environment);
        run.await("system is up", 0, 120000);
        return run;
    }

    private PhoneRun(File root, String... environment) throws IOException {
        this.root = root;
        root.mkdirs();
        // The bus starts first because every later process is given its address.
        bus = new ProcessBuilder("dbus-daemon", "--config-file=stubs/dbus.conf", "--nofork", "--print-address")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // With --print-address the daemon's first line of output is the address. Only that line is
        // read; the rest of that stream is left unread.
        busAddress = new BufferedReader(new InputStreamReader(bus.getInputStream())).readLine();
        // the stand-in services on the bus; each ends with the bus
        read(new ProcessBuilder("stubs/voicefeedback", busAddress).redirectErrorStream(true).start());
        read(new ProcessBuilder("stubs/calendar-service", busAddress, root.getAbsolutePath()).redirectErrorStream(true).start());
        read(new ProcessBuilder("stubs/thousandeyes.py", busAddress, root.getAbsolutePath()).redirectErrorStream(true).start());
        // the key and certificate of the directory stand-in (HTTPS, in servers.py), which the phone trusts
        File keys = new File(root, "servers/uds.p12");
        keys.getParentFile().mkdirs();
        // onExit().join() waits for keytool to finish, so the keystore exists before servers.py
        // and the program's trust store setting use it.
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-keystore",
            keys.getPath(), "-storetype", "PKCS12", "-storepass", "stand-in", "-alias", "uds", "-keyalg", "RSA",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "3650")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().onExit().join();
        read(new ProcessBuilder("stubs/servers.py", busAddress, root.getAbsolutePath(), BUILD + "/classes/seed.properties").redirectErrorStream(true).start());
        String classPath = BUILD + "/classes" + File.pathSeparator
            + new String(Files.readAllBytes(new File(BUILD, "classpath.txt").toPath()), StandardCharsets.UTF_8).trim();
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djavax.net.ssl.trustStore=" + keys.getPath(), "-Djavax.net.ssl.trustStorePassword=stand-in",
            "-Djava.library.path=" + BUILD + "/native", "-Dcip.root=" + root.getAbsolutePath(),
            "-cp", classPath, "cip.sys.SystemManager"));
        // Points the program's system bus at the private daemon.
        pb.environment().put("DBUS_SYSTEM_BUS_ADDRESS", busAddress);
        pb.environment().put("CIP_ROOT", root.getAbsolutePath());
        for (String setting : environment) {
            // Splits at the first '=', so "SIPCC_LINES=2" sets SIPCC_LINES to 2, and "A=b=c" sets
            // A to "b=c". A setting with no '=' makes substring throw
            // StringIndexOutOfBoundsException.
            pb.environment().put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        // Merges stderr into stdout, so one reader sees all the program's output in order.
        pb.redirectErrorStream(true);
        phone = pb.start();
        console = new OutputStreamWriter(phone.getOutputStream(), StandardCharsets.UTF_8);
        // The program's lines join the same list as the service processes' lines, so line numbers
        // count output from all of them.
        read(phone);
    }

    /** Adds the lines the process prints to the lines await looks at. */
    private void read(Process process) {
        // One daemon thread per process, so an unfinished read never keeps the JVM alive. Each
        // line is echoed to the test log, appended under the list's lock, and followed by
        // notifyAll to wake lineOf.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println(line);
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException e) {
                // the program ended
            }
        }, "PhoneRun output");
        reader.setDaemon(true);
        reader.start();
    }

    public File root() {
        return root;
    }

    /**
     * @return the number of lines printed so far, to wait for lines printed after now
     */
    public int mark() {
        // Reading the size under the lock gives a consistent starting point; passing it as from
        // skips everything printed before the call.
        synchronized (lines) {
            return lines.size();
        }
    }

    /**
     * Waits for a line printed at or after line number from that contains a match of regex.
     *
     * @return the line
     * @throws AssertionError when no such line is printed in time
     */
    public String await(String regex, int from, long millis) throws InterruptedException {
        // Finds the line's position first and then reads it under the lock. The list only grows,
        // so the position stays valid.
        int i = lineOf(regex, from, millis);
        synchronized (lines) {
            return lines.get(i);
        }
    }

    /**
     * Waits as await(regex, from, millis) does.
     *
     * @return the line's number
     */
    public int lineOf(String regex, int from, long millis) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        // The deadline is set once, so repeated wakeups do not extend the total wait.
        long end = System.currentTimeMillis() + millis;
        synchronized (lines) {
            for (int i = from; ; i++) {
                // Waits while the scan has caught up with the output. The wait caps at 200 ms so
                // that the program's death is noticed without any new line arriving. It fails once
                // the deadline passes, or once the program has ended with nothing left to read.
                while (i >= lines.size()) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0 || !phone.isAlive() && i >= lines.size()) {
                        throw new AssertionError("no line matching \"" + regex + "\" after line " + from);
                    }
                    // wait releases the lock, so the reader threads can append while this thread
                    // waits.
                    lines.wait(Math.min(left, 200));
                }
                // find matches anywhere in the line, which is why callers anchor with ^ when the
                // text must start the line.
                if (pattern.matcher(lines.get(i)).find()) {
                    return i;
                }
            }
        }
    }

    /**
     * Waits for a callback token of page given at or after line number from (the softkey bar gives
     * one each time the page takes the focus or its softkeys change, e.g. right after the page
     * shows) and returns the page's latest token, the one its softkeys act with.
     */
    public String token(String page, int from) throws InterruptedException {
        await("^gui setPageCallbackToken " + page + " ", from);
        // Field 3 is the token: "gui setPageCallbackToken FontSize abc" gives "abc". await only
        // proves one exists, and last picks the newest.
        return last("^gui setPageCallbackToken " + page + " ", from).split(" ")[3];
    }

    /**
     * Waits until page shows at or after line number from and returns the token the page is given
     * after it shows (a page may set one as it is built and a new one as it takes the focus).
     */
    public String shownToken(String page, int from) throws InterruptedException {
        // Starting one line after the showPage line skips any token set while the page was being
        // built.
        return token(page, lineOf("^gui showPage " + page + " true", from, 20000) + 1);
    }

    /**
     * @return the last line printed so far, at or after line number from, that contains a match of
     *         regex; null when there is none
     */
    public String last(String regex, int from) {
        Pattern pattern = Pattern.compile(regex);
        synchronized (lines) {
            // Scans backward from the newest line to from and does not wait. Lines printed before
            // from are ignored.
            for (int i = lines.size() - 1; i >= from; i--) {
                if (pattern.matcher(lines.get(i)).find()) {
                    return lines.get(i);
                }
            }
        }
        return null;
    }

    /** As await(regex, from, 20000). */
    public String await(String regex, int from) throws InterruptedException {
        return await(regex, from, 20000);
    }

    /**
     * Sends one signal of com.cisco.GuiAppService as the GUI does, e.g.
     * signal("postKeyEvent", "string:Home", "int32:49", "int32:2").
     */
    public void signal(String member, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("dbus-send", "--bus=" + busAddress, "--type=signal",
            "/com/cisco/GuiAppService", "com.cisco.GuiAppService." + member));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // waitFor makes the signal fully sent before the test goes on. A non-zero exit fails the
        // test with dbus-send's output.
        if (p.waitFor() != 0) {
            throw new AssertionError("dbus-send failed: " + new String(p.getInputStream().readAllBytes()));
        }
    }

    /** Types one line on the debug console (standard input). */
    public void console(String line) throws IOException {
        console.write(line + "\n");
        // Flushing sends the line at once; without it the command could sit in the writer's
        // buffer.
        console.flush();
    }

    public String busAddress() {
        return busAddress;
    }

    /** Ends the program (as Ctrl-C does) and the bus; returns the program's exit code. */
    public int stop() {
        try {
            // waitFor before exitValue, because exitValue throws while the process is still
            // running.
            phone.destroy();
            phone.waitFor();
            return phone.exitValue();
        } catch (InterruptedException e) {
            // An interrupted wait returns -1; the finally block still ends the bus.
            return -1;
        } finally {
            bus.destroy();
        }
    }
}
