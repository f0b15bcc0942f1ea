/*
 * Holds the outcome of a server command as a status, an error code that only means something when
 * the status is APPLICATION_ERROR, and the command object that produced it. The proxy builds one
 * per call through success or applicationError, so callers can reach the command's data through
 * getCommand. The two shared instances stand for results with no command.
 */
package cip.vvm.ui.serverproxy;

/**
 * The outcome of a server command: success, an application error with its code (wrong PIN,
 * mailbox full, ...), or a fatal error after which the application exits. The command gives the
 * details of its result.
 */
public class RetCode {
    public static final int SUCCESS = 0;
    public static final int APPLICATION_ERROR = 1;
    public static final int FATAL_ERROR = 2;

    /**
     * These shared results carry no command. They are returned where only the status matters, such
     * as when no one is signed in.
     */
    public static final RetCode RET_CODE_SUCCESS = new RetCode(SUCCESS, 0, null);
    public static final RetCode RET_CODE_FATAL_ERROR = new RetCode(FATAL_ERROR, 0, null);

    private final int status;
    private final int applicationErrorCode;
    private final Object command;

    public RetCode(int status, int applicationErrorCode, Object command) {
        this.status = status;
        this.applicationErrorCode = applicationErrorCode;
        this.command = command;
    }

    static RetCode success(Object command) {
        return new RetCode(SUCCESS, 0, command);
    }

    static RetCode applicationError(int code, Object command) {
        return new RetCode(APPLICATION_ERROR, code, command);
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public boolean isApplicationError() {
        return status == APPLICATION_ERROR;
    }

    public boolean isFatalError() {
        return status == FATAL_ERROR;
    }

    public int getApplicationErrorCode() {
        return applicationErrorCode;
    }

    /** The command this is the result of; null for the shared results. */
    public Object getCommand() {
        return command;
    }

    public String toString() {
        // For example, applicationError(1, a LoginCommand) prints RetCode[error 1 LoginCommand].
        // Any status other than SUCCESS or FATAL_ERROR prints as an error with its code.
        return "RetCode[" + (status == SUCCESS ? "success" : status == FATAL_ERROR ? "fatal"
                : "error " + applicationErrorCode) + (command == null ? "" : " " + command) + "]";
    }
}
