/*
 * Buffers a servlet's reply in a scratch file while it is written, then reads it back and sends it
 * in one go with a known length. The sent flag makes flushBuffer and flushError one-shot and
 * mutually exclusive, so whichever runs first owns the exchange.
 */
package cip.http;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.io.FileWriter;
import cip.logger.Level;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The answer to one MicroServlet request. The servlet writes the document into getFileWriter(),
 * sets status and error, and MicroServletTaskMan sends it with flushBuffer().
 */
public class HttpMicroServletResponse {
    /** setStatus value: the document is complete. */
    public static final int STATUS_DOC_READY = 3;

    private final HttpExchange exchange;
    private final HttpMicroServletRequest request;
    private String fileName = null;
    private FileWriter writer = null;
    private int contentType = HttpDefs.eRpDataTypeHtml;
    private int status = 0;
    private int error = 0;
    private boolean sent = false;

    HttpMicroServletResponse(HttpExchange exchange, HttpMicroServletRequest request) {
        this.exchange = exchange;
        this.request = request;
    }

    /**
     * The writer of the document; the same writer on each call.
     */
    public FileWriter getFileWriter() {
        // The scratch file is made on first use; if opening fails, the writer stays null, the
        // failure is traced, and the next call tries again with a new name.
        if (writer == null) {
            fileName = FileSystem.getActualPath(FileUtil.createScratchFileName("SRVLT"));
            try {
                writer = new FileWriter(fileName, "UTF-8");
            } catch (Exception e) {
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.warn(getClass().getName(), "getFileWriter",
                            "cannot open " + fileName + ": " + e);
                }
            }
        }
        return writer;
    }

    /**
     * The document type: HttpDefs.eRpDataTypeHtml (0) or eRpDataTypeXml (12).
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The HTTP error code; 0 means none (200).
     */
    public void setError(int error) {
        this.error = error;
    }

    /**
     * Called by the request when it makes a session; it has to happen before flushBuffer, since
     * headers are fixed once sent.
     */
    void setSessionCookie(String id) {
        exchange.getResponseHeaders().add("Set-Cookie",
                HttpMicroServletRequest.SESSION_COOKIE + "=" + id + "; Path=/; HttpOnly");
    }

    private String mimeText() {
        // Only XML and plain text differ; every other code, eRpDataTypeHtml included, is sent as
        // HTML.
        switch (contentType) {
            case HttpDefs.eRpDataTypeXml:
                return "text/xml; charset=utf-8";
            case HttpDefs.eRpDataTypeText:
                return "text/plain; charset=utf-8";
            default:
                return "text/html; charset=utf-8";
        }
    }

    /**
     * Sends the document written so far with the status code set by setError.
     */
    public synchronized void flushBuffer() throws IOException {
        if (sent) {
            return;
        }
        sent = true;
        byte[] body = new byte[0];
        // With no writer the reply has no body; otherwise the file is closed, read whole into
        // memory and deleted before sending.
        if (writer != null) {
            writer.close();
            body = Files.readAllBytes(new File(fileName).toPath());
            new File(fileName).delete();
        }
        // Example: setError(404) sends 404, and the default 0 sends 200.
        int code = error == 0 ? 200 : error;
        exchange.getResponseHeaders().set("Content-Type", mimeText());
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        // A length of -1 tells the JDK server there is no body at all, whereas 0 would mean a
        // chunked body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /**
     * Sends 500 when the servlet failed.
     */
    public synchronized void flushError() {
        if (sent) {
            return;
        }
        sent = true;
        try {
            if (writer != null) {
                writer.close();
                new File(fileName).delete();
            }
            // An error set earlier, such as 403, is kept; only 0 becomes 500. If even this reply
            // fails, the exchange is closed so the connection is not left hanging.
            HttpTask.sendPlain(exchange, error == 0 ? 500 : error, "Internal Server Error");
        } catch (IOException e) {
            exchange.close();
        }
    }
}
