/*
 * Immutable pair of a command string and its delay. The getters are package-private, so only this
 * package can read them.
 */
package cip.prt;

/**
 * A debug shell command collected into the report, and how long to wait (ms) before it runs.
 */
public class PRTDebugCommand {
    private final String cmd;
    private final int delay;

    public PRTDebugCommand(String cmd, int delay) {
        this.cmd = cmd;
        this.delay = delay;
    }

    String getCmd() {
        return cmd;
    }

    int getDelay() {
        return delay;
    }
}
