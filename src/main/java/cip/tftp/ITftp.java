package cip.tftp;

import cip.sys.Interface;

/**
 * File transfer from the configuration (TFTP) server, registered by TftpTask. The listener is told
 * the result; it may be a queue proxy or a plain object, which is then called on the transfer's
 * own thread.
 */
public interface ITftp extends Interface {
    /** The file was transferred. */
    int TFTP_OK = 0;
    /** No server answered, or none is configured. */
    int TFTP_ERR_TIMEOUT = 1;
    /** The server has no such file. */
    int TFTP_ERR_NOT_FOUND = 2;
    /** The server refused the file. */
    int TFTP_ERR_ACCESS = 3;
    /** The file could not be written here. */
    int TFTP_ERR_WRITE = 4;
    /** Any other error of the server or the transfer. */
    int TFTP_ERR_OTHER = 5;
    /** The request was cancelled. */
    int TFTP_ERR_CANCELLED = 6;
    /** The file was already here and was not transferred again. */
    int TFTP_CACHED = 18;

    /**
     * Fetches srcFilename into destFilename; a file already there is kept (TFTP_CACHED).
     */
    void tftpRequest(String srcFilename, String destFilename, ITftpListener listener);

    /**
     * Fetches srcFilename into destFilename; with useCache false the file is always fetched again.
     */
    void tftpRequest(String srcFilename, String destFilename, ITftpListener listener, boolean useCache);

    /**
     * Cancels a request that has not finished; its listener is told TFTP_ERR_CANCELLED.
     */
    void tftpCancel(String srcFilename, String destFilename, ITftpListener listener);
}
